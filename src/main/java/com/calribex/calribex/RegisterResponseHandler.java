package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity this$0;
    final boolean val$isfast;
    final String val$name;
    final String val$password;

    RegisterResponseHandler(final XmwLoginActivity activity, final boolean isFast, final String name, final String password) {
        super();
        this$0 = activity;
        val$isfast = isFast;
        val$name = name;
        val$password = password;
    }

    protected void onResponse(final String content, final URL url, final int code) {
        switch (code) {
            case 200: {
                try {
                    JSONObject obj = new JSONObject(content);
                    if (!val$isfast) {
                        XmwLoginActivity.access$1402(this$0, val$name);
                        this$0.repass = val$password;
                        XmwLoginActivity.access$1200(this$0, "注册成功");
                    } else {
                        XmwLoginActivity.access$1402(this$0, obj.optString("username", ""));
                        this$0.repass = obj.optString("password", "");
                        this$0.saveXmwuserAndName();
                    }
                    if (!val$isfast) {
                        this$0.dismissProcess();
                        XmwLoginActivity.access$1500(this$0);
                    } else {
                        this$0.dismissProcess();
                        XmwLoginActivity.access$1600(this$0);
                    }
                } catch (Exception e) {
                    this$0.dismissProcess();
                    XmwLoginActivity.access$1200(this$0, "数据异常");
                    e.printStackTrace();
                }
                break;
            }

            case 1001: {
                this$0.dismissProcess();
                XmwLoginActivity.access$1200(this$0, "请求超时");
                break;
            }

            case 1002: {
                this$0.dismissProcess();
                XmwLoginActivity.access$1200(this$0, "网络连接失败");
                break;
            }

            default: {
                this$0.dismissProcess();
                try {
                    JSONObject obj = new JSONObject(content);
                    String error_description = obj.optString("error_description",
                            "");
                    XmwLoginActivity.access$1200(this$0, error_description);
                } catch (JSONException e1) {
                    XmwLoginActivity.access$1200(this$0, "网络连接失败");
                    e1.printStackTrace();
                }
                break;
            }
        }

    }
}
