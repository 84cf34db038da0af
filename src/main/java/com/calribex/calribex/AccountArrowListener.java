package com.calribex.calribex;

import android.view.View;

class AccountArrowListener
        implements View.OnClickListener {
    final XmwLoginActivity this$0;

    AccountArrowListener(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onClick(final View view) {
        if (XmwLoginActivity.access$3700(this$0) == null) {
            XmwLoginActivity.access$3800(this$0);
        }
        XmwLoginActivity.access$3600(this$0).setList(XmwLoginActivity.access$2800(this$0)
                .getAllValueList());
        XmwLoginActivity.access$3600(this$0).notifyDataSetChanged();
        XmwLoginActivity.access$3300(this$0);
    }
}
