package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

class DevicesResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity this$0;

    DevicesResponseHandler(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onResponse(final String string, final URL url, final int method) {
    }
}
