package com.calribex.calribex;

import android.view.View;

class XmwLoginActivity$31
        implements View.OnClickListener {
    final XmwLoginActivity this$0;

    XmwLoginActivity$31(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onClick(final View view) {
        this$0.doClick(view);
    }
}
