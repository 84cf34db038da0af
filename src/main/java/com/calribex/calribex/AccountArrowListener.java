/*
 * Opens the saved-account dropdown. The popup is built on the first click only, and each click
 * refills the adapter from the stored names so that additions and deletions show before
 * showAccounts runs.
 */
package com.calribex.calribex;

import android.view.View;

class AccountArrowListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    AccountArrowListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        if (activity.accountPopup == null) {
            activity.createAccountPopup();
        }
        activity.accountAdapter.setList(activity.mMainNames
                .getAllValueList());
        activity.accountAdapter.notifyDataSetChanged();
        activity.showAccounts();
    }
}
