package com.calribex.calribex;

import com.calribex.view.XmwAccountAdapter;

class AccountListListener
        implements XmwAccountAdapter.OnClicked {
    final XmwLoginActivity this$0;

    AccountListListener(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onItemSelected(final int index) {
        XmwLoginActivity.access$3300(this$0);
        XmwLoginActivity.access$2200(this$0, XmwLoginActivity.access$2800(this$0).getValue(index),
                XmwLoginActivity.access$3400(this$0).getValue(index));
        XmwLoginActivity.access$3500(this$0, XmwLoginActivity.access$2800(this$0).getValue(index),
                XmwLoginActivity.access$3400(this$0).getValue(index),
                index);
    }

    public void onItemDelete(final int index) {
        this$0.removeAccount(index);
        this$0.storeAccounts(null);
        XmwLoginActivity.access$3600(this$0).setList(XmwLoginActivity.access$2800(this$0)
                .getAllValueList());
        XmwLoginActivity.access$3600(this$0).notifyDataSetChanged();
    }
}
