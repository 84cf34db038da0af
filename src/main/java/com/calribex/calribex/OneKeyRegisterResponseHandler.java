package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;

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
                XmwLoginActivity.access$1200(activity, "请求超时");
                return;
            }
            if (code == 1002) {
                XmwLoginActivity.access$1200(activity, "网络连接失败");
                return;
            }
            if (code == 200) {
                final JSONObject jsb = new JSONObject(content);
                final String onlyName = jsb.optString("username");
                final String onlyPass = jsb.optString("password");
                XmwLoginActivity.access$1402(activity, onlyName);
                activity.repass = onlyPass;
                activity.updatausers(XmwLoginActivity.access$1400(activity), activity.repass);
                XmwLoginActivity.access$1500(activity);
            } else {
                JSONObject jsb = new JSONObject(content);
                String error_description = jsb.optString("error_description", "");
                XmwLoginActivity.access$1200(activity, error_description);
            }
        } catch (Exception e1) {
            XmwLoginActivity.access$1200(activity, "网络连接失败");
            e1.printStackTrace();
        }
    }
}
