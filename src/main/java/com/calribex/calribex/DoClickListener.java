/*
 * Forwards every click on the views it is attached to to the activity's doClick, passing the
 * clicked view.
 */
package com.calribex.calribex;

import android.view.View;

class DoClickListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    DoClickListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        activity.doClick(view);
    }
}
