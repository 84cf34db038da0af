package com.calribex.calribex;

import android.view.View;

class AccountArrowListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    AccountArrowListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        if (XmwLoginActivity.access$3700(activity) == null) {
            XmwLoginActivity.access$3800(activity);
        }
        XmwLoginActivity.access$3600(activity).setList(XmwLoginActivity.access$2800(activity)
                .getAllValueList());
        XmwLoginActivity.access$3600(activity).notifyDataSetChanged();
        XmwLoginActivity.access$3300(activity);
    }
}
