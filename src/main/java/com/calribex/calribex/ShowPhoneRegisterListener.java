package com.calribex.calribex;

import android.view.View;

class ShowPhoneRegisterListener
        implements View.OnClickListener {
    final XmwLoginActivity this$0;

    ShowPhoneRegisterListener(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onClick(final View view) {
        XmwLoginActivity.access$700(this$0, XmwLoginActivity.access$800(this$0));
    }
}
