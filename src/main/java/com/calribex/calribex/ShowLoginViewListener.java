package com.calribex.calribex;

import android.view.View;

class ShowLoginViewListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    ShowLoginViewListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        XmwLoginActivity.access$700(activity, XmwLoginActivity.access$600(activity));
    }
}
