package com.calribex.calribex;

import android.content.DialogInterface;

class ExitListener
        implements DialogInterface.OnClickListener {
    final XmwLoginActivity this$0;

    ExitListener(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        System.exit(0);
    }
}
