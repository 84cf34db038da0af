package com.calribex.calribex;

import android.content.Intent;
import android.view.View;

class UpgradeAccountListener
        implements View.OnClickListener {
    final XmwLoginActivity this$0;

    UpgradeAccountListener(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onClick(final View view) {
        XmwLoginActivity.access$2002(this$0, true);
        final Intent intent = new Intent(this$0, UpdataUserActivity.class);
        this$0.startActivityForResult(intent, 100);
    }
}
