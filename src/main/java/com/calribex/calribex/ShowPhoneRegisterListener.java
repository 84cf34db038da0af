/*
 * Click handler that switches the login activity to its phone registration view.
 */
package com.calribex.calribex;

import android.view.View;

import com.calribex.app.lib.Rxmw;

class ShowPhoneRegisterListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    ShowPhoneRegisterListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        activity.showView(Rxmw.id.xmw_phone_view);
    }
}
