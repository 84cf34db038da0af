/*
 * Dialog button handler that ends the whole process with System.exit(0), whichever dialog or
 * button invoked it.
 */
package com.calribex.calribex;

import android.content.DialogInterface;

class ExitListener
        implements DialogInterface.OnClickListener {
    final XmwLoginActivity activity;

    ExitListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        System.exit(0);
    }
}
