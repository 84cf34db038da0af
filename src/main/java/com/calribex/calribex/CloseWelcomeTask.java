package com.calribex.calribex;

class CloseWelcomeTask
        implements Runnable {
    final XmwLoginActivity activity;

    CloseWelcomeTask(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!XmwLoginActivity.access$2000(activity)) {
            XmwLoginActivity.access$500(activity).sendEmptyMessage(15);
        }
    }
}
