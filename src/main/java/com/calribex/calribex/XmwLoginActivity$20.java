package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

class XmwLoginActivity$20
        extends StringResponseHandler {
    final XmwLoginActivity this$0;

    XmwLoginActivity$20(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void onResponse(final String string, final URL url, final int method) {
    }
}
