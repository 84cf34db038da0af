/*
 * Dismisses its dialog and then sends message 15. LoginScreenHandler handles 15 by hiding the
 * welcome and update views, showing the floating button and closing the login activity unless
 * isOnChange is set.
 */
package com.calribex.calribex;

import android.view.View;

import com.calribex.view.WKDialog;

class FastAccountDialogListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;
    final WKDialog dialog;

    FastAccountDialogListener(final XmwLoginActivity activity, final WKDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        dialog.dismiss();
        activity.handler.sendEmptyMessage(15);
    }
}
