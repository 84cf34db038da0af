package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

import org.json.JSONObject;

class BindMobileResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity this$0;
    final String val$mobile;

    BindMobileResponseHandler(final XmwLoginActivity activity, final String mobile) {
        super();
        this$0 = activity;
        val$mobile = mobile;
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
                XmwLoginActivity.access$1200(this$0, "绑定成功");
                this$0.updatausers(XmwLoginActivity.access$1400(this$0), this$0.repass, val$mobile);
            } else {
                JSONObject jsb = new JSONObject(content);
                String error_description = jsb.optString("error_description", "");
                XmwLoginActivity.access$1200(this$0, error_description);
            }
        } catch (Exception e) {
            XmwLoginActivity.access$1200(this$0, "网络连接失败");
            e.printStackTrace();
        }
    }
}
