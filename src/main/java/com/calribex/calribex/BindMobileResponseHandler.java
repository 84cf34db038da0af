/*
 * Handles the reply to a mobile-binding request. It clears the progress dialog and toasts timeouts
 * and connection failures. A 200 saves the bound mobile together with the current account's name
 * and password; any other status shows the server's error_description.
 */
package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.util.Tools;

import java.net.URL;

import org.json.JSONObject;

class BindMobileResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity activity;
    final String mobile;

    BindMobileResponseHandler(final XmwLoginActivity activity, final String mobile) {
        this.activity = activity;
        this.mobile = mobile;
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
                Tools.toast(activity, "绑定成功");
                // rename and repass hold the credentials of the last login, so the mobile is
                // stored against that account.
                activity.updatausers(activity.rename, activity.repass, mobile);
            } else {
                // A non-200 body that is not JSON throws here and ends in the generic
                // network-failure toast.
                JSONObject jsb = new JSONObject(content);
                String error_description = jsb.optString("error_description", "");
                Tools.toast(activity, error_description);
            }
        } catch (Exception e) {
            Tools.toast(activity, "网络连接失败");
            e.printStackTrace();
        }
    }
}
