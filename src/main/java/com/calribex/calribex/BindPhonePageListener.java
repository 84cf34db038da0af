/*
 * Opens CommentActivity as the bind-phone web page, with type "0" and request code 100;
 * CommentActivity returns result 12 whichever back path is taken.
 */
package com.calribex.calribex;

import android.content.Intent;
import android.view.View;

class BindPhonePageListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    BindPhonePageListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        final Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("title", "绑定手机号");
        intent.putExtra("type", "0");
        activity.startActivityForResult(intent, 100);
    }
}
