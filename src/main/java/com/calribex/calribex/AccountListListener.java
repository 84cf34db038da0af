package com.calribex.calribex;

import com.calribex.view.XmwAccountAdapter;

class AccountListListener
        implements XmwAccountAdapter.OnClicked {
    final XmwLoginActivity activity;

    AccountListListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(final int index) {
        XmwLoginActivity.access$3300(activity);
        XmwLoginActivity.access$2200(activity, XmwLoginActivity.access$2800(activity).getValue(index),
                XmwLoginActivity.access$3400(activity).getValue(index));
        XmwLoginActivity.access$3500(activity, XmwLoginActivity.access$2800(activity).getValue(index),
                XmwLoginActivity.access$3400(activity).getValue(index),
                index);
    }

    public void onItemDelete(final int index) {
        activity.removeAccount(index);
        activity.storeAccounts(null);
        XmwLoginActivity.access$3600(activity).setList(XmwLoginActivity.access$2800(activity)
                .getAllValueList());
        XmwLoginActivity.access$3600(activity).notifyDataSetChanged();
    }
}
