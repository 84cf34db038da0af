/*
 * Receives a response and discards it entirely: the body, URL and status are all ignored.
 */
package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

class DevicesResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity activity;

    DevicesResponseHandler(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onResponse(final String string, final URL url, final int method) {
    }
}
