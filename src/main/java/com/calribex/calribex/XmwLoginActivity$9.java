package com.calribex.calribex;

import android.view.View;

class XmwLoginActivity$9
        implements View.OnClickListener {
    final XmwLoginActivity this$0;

    XmwLoginActivity$9(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onClick(final View view) {
        XmwLoginActivity.access$700(this$0, XmwLoginActivity.access$600(this$0));
    }
}
