package com.calribex.calribex;

class CloseWelcomeTask
        implements Runnable {
    final XmwLoginActivity this$0;

    CloseWelcomeTask(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void run() {
        if (!XmwLoginActivity.access$2000(this$0)) {
            XmwLoginActivity.access$500(this$0).sendEmptyMessage(15);
        }
    }
}
