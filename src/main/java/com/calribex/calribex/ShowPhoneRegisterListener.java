package com.calribex.calribex;

import android.view.View;

class ShowPhoneRegisterListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    ShowPhoneRegisterListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        XmwLoginActivity.access$700(activity, XmwLoginActivity.access$800(activity));
    }
}
