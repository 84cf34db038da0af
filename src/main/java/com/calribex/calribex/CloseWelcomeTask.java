/*
 * Closes the welcome view by sending message 15, unless isShowUpdate is set, in which case it does
 * nothing.
 */
package com.calribex.calribex;

class CloseWelcomeTask
        implements Runnable {
    final XmwLoginActivity activity;

    CloseWelcomeTask(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!activity.isShowUpdate) {
            activity.handler.sendEmptyMessage(15);
        }
    }
}
