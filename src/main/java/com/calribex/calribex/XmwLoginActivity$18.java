package com.calribex.calribex;

class XmwLoginActivity$18
        implements Runnable {
    final XmwLoginActivity this$0;

    XmwLoginActivity$18(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void run() {
        if (!XmwLoginActivity.access$2000(this$0)) {
            XmwLoginActivity.access$500(this$0).sendEmptyMessage(15);
        }
    }
}
