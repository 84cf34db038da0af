package com.calribex.calribex;

import android.view.MotionEvent;
import android.view.View;

import com.calribex.app.lib.Rxmw;

class LoginViewTouchListener
        implements View.OnTouchListener {
    final XmwLoginActivity this$0;

    LoginViewTouchListener(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        if (XmwLoginActivity.access$3700(this$0) != null) {
            XmwLoginActivity.access$3700(this$0).dismiss();
            XmwLoginActivity.access$4100(this$0).setBackgroundResource(Rxmw.drawable
                    .xmw_new_dropdown);
        }
        return false;
    }
}
