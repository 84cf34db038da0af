/*
 * Handles the one-key registration reply. On a 200 the server-chosen username and password become
 * the activity's current credentials; they are saved and used at once for doLogin. Other statuses
 * show error_description, and timeouts and connection failures get their own toasts.
 */
package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.util.Tools;

import java.net.URL;

import org.json.JSONObject;

class OneKeyRegisterResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity activity;

    OneKeyRegisterResponseHandler(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    protected void onResponse(final String content, final URL url, final int code) {
        activity.dismissProcess();
        try {
            if (code == 1001) {
                Tools.toast(activity, "请求超时");
                return;
            }
            if (code == 1002) {
                Tools.toast(activity, "网络连接失败");
                return;
            }
            if (code == 200) {
                final JSONObject jsb = new JSONObject(content);
                // optString without a default returns "" for a missing key, so a reply lacking
                // these keys saves and logs in with empty credentials.
                final String onlyName = jsb.optString("username");
                final String onlyPass = jsb.optString("password");
                activity.rename = onlyName;
                activity.repass = onlyPass;
                activity.updatausers(activity.rename, activity.repass);
                activity.doLogin(activity.rename, activity.repass);
            } else {
                JSONObject jsb = new JSONObject(content);
                String error_description = jsb.optString("error_description", "");
                Tools.toast(activity, error_description);
            }
        } catch (Exception e1) {
            // Also catches unparsable bodies, so a malformed reply is reported as a network
            // failure.
            Tools.toast(activity, "网络连接失败");
            e1.printStackTrace();
        }
    }
}
