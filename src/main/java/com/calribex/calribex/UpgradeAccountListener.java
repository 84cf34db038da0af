/*
 * Marks the login activity as showing the upgrade flow and opens UpdataUserActivity with request
 * code 100; its result (11 on success, 99 on back) comes back to the login activity's
 * activity-result handling.
 */
package com.calribex.calribex;

import android.content.Intent;
import android.view.View;

class UpgradeAccountListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    UpgradeAccountListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        activity.isShowUpdate = true;
        final Intent intent = new Intent(activity, UpdataUserActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
