package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

import org.json.JSONObject;

class OneKeyRegisterResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity this$0;

    OneKeyRegisterResponseHandler(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    protected void onResponse(final String content, final URL url, final int code) {
        this$0.dismissProcess();
        try {
            if (code == 1001) {
                XmwLoginActivity.access$1200(this$0, "请求超时");
                return;
            }
            if (code == 1002) {
                XmwLoginActivity.access$1200(this$0, "网络连接失败");
                return;
            }
            if (code == 200) {
                final JSONObject jsb = new JSONObject(content);
                final String onlyName = jsb.optString("username");
                final String onlyPass = jsb.optString("password");
                XmwLoginActivity.access$1402(this$0, onlyName);
                this$0.repass = onlyPass;
                this$0.updatausers(XmwLoginActivity.access$1400(this$0), this$0.repass);
                XmwLoginActivity.access$1500(this$0);
            } else {
                JSONObject jsb = new JSONObject(content);
                String error_description = jsb.optString("error_description", "");
                XmwLoginActivity.access$1200(this$0, error_description);
            }
        } catch (Exception e1) {
            XmwLoginActivity.access$1200(this$0, "网络连接失败");
            e1.printStackTrace();
        }
    }
}
