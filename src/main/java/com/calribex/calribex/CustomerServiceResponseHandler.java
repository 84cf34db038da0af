/*
 * Stores the customer-service contact sent by the server. On a 200 the qq value goes into both the
 * activity's KFQQ and XmwTimeData.KFQQ, and bbs_link goes into XmwTimeData.bbslink; missing keys
 * become empty strings. Timeouts, connection failures and other statuses change nothing.
 */
package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.data.XmwTimeData;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerServiceResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity activity;

    CustomerServiceResponseHandler(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    protected void onResponse(final String content, final URL url, final int code) {
        switch (code) {
            case 200: {
                try {
                    JSONObject jsb = new JSONObject(content);
                    activity.KFQQ = jsb.optString("qq", "");
                    // XmwTimeData.KFQQ is the value the GameHost example polls to know the screen
                    // has loaded.
                    XmwTimeData.getInstance().KFQQ = activity.KFQQ;
                    XmwTimeData.getInstance().bbslink = jsb.optString("bbs_link", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 1001: {
                break;
            }

            case 1002: {
                break;
            }
        }

    }
}
