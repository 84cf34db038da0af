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
        if (XmwLoginActivity.access$3700(activity) != null) {
            XmwLoginActivity.access$3700(activity).dismiss();
            XmwLoginActivity.access$4100(activity).setBackgroundResource(Rxmw.drawable
                    .xmw_new_dropdown);
        }
        return false;
    }
}
