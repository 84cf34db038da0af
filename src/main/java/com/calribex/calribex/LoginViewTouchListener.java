/*
 * Closes the account dropdown on any touch of the login view and resets the arrow image. Returning
 * false leaves the touch unconsumed, so the touched view still handles it as usual.
 */
package com.calribex.calribex;

import android.view.MotionEvent;
import android.view.View;

import com.calribex.app.lib.Rxmw;

class LoginViewTouchListener
        implements View.OnTouchListener {
    final XmwLoginActivity activity;

    LoginViewTouchListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        if (activity.accountPopup != null) {
            activity.accountPopup.dismiss();
            activity.iv_more.setBackgroundResource(Rxmw.drawable
                    .xmw_new_dropdown);
        }
        return false;
    }
}
