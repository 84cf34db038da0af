package com.calribex.calribex;

import android.view.View;

import com.calribex.view.WKDialog;

class FastAccountDialogListener
        implements View.OnClickListener {
    final XmwLoginActivity this$0;
    final WKDialog val$dialog;

    FastAccountDialogListener(final XmwLoginActivity activity, final WKDialog dialog) {
        super();
        this$0 = activity;
        val$dialog = dialog;
    }

    public void onClick(final View view) {
        val$dialog.dismiss();
        XmwLoginActivity.access$500(this$0).sendEmptyMessage(15);
    }
}
