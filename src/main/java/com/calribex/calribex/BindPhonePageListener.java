package com.calribex.calribex;

import android.content.Intent;
import android.view.View;

class BindPhonePageListener
        implements View.OnClickListener {
    final XmwLoginActivity this$0;

    BindPhonePageListener(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onClick(final View view) {
        final Intent intent = new Intent(this$0, CommentActivity.class);
        intent.putExtra("title", "绑定手机号");
        intent.putExtra("type", "0");
        this$0.startActivityForResult(intent, 100);
    }
}
