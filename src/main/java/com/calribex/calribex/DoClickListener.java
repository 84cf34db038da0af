package com.calribex.calribex;

import android.view.View;

class DoClickListener
        implements View.OnClickListener {
    final XmwLoginActivity this$0;

    DoClickListener(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onClick(final View view) {
        this$0.doClick(view);
    }
}
