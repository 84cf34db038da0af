package com.calribex.calribex;

import android.content.DialogInterface;

class XmwLoginActivity$23
        implements DialogInterface.OnClickListener {
    final XmwLoginActivity this$0;

    XmwLoginActivity$23(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        System.exit(0);
    }
}
