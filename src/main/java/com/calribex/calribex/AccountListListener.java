/*
 * Reacts to rows of the saved-account list. The row index addresses the activity's name store and
 * password store alike.
 */
package com.calribex.calribex;

import com.calribex.view.XmwAccountAdapter;

class AccountListListener
        implements XmwAccountAdapter.OnClicked {
    final XmwLoginActivity activity;

    AccountListListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(final int index) {
        activity.showAccounts();
        // Name and password are read at the same index, so the two stores must stay aligned.
        activity.setLoginText(activity.mMainNames.getValue(index),
                activity.mPasswords.getValue(index));
        activity.setAccount(activity.mPasswords.getValue(index), index);
    }

    public void onItemDelete(final int index) {
        activity.removeAccount(index);
        // The deletion is saved at once, then the adapter is refilled so that row indexes match
        // the stores again.
        activity.storeAccounts(null);
        activity.accountAdapter.setList(activity.mMainNames
                .getAllValueList());
        activity.accountAdapter.notifyDataSetChanged();
    }
}
