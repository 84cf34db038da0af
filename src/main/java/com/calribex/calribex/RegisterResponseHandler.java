package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity activity;
    final boolean isFast;
    final String name;
    final String password;

    RegisterResponseHandler(final XmwLoginActivity activity, final boolean isFast, final String name, final String password) {
        this.activity = activity;
        this.isFast = isFast;
        this.name = name;
        this.password = password;
    }

    protected void onResponse(final String content, final URL url, final int code) {
        switch (code) {
            case 200: {
                try {
                    JSONObject obj = new JSONObject(content);
                    if (!isFast) {
                        XmwLoginActivity.access$1402(activity, name);
                        activity.repass = password;
                        XmwLoginActivity.access$1200(activity, "注册成功");
                    } else {
                        XmwLoginActivity.access$1402(activity, obj.optString("username", ""));
                        activity.repass = obj.optString("password", "");
                        activity.saveXmwuserAndName();
                    }
                    if (!isFast) {
                        activity.dismissProcess();
                        XmwLoginActivity.access$1500(activity);
                    } else {
                        activity.dismissProcess();
                        XmwLoginActivity.access$1600(activity);
                    }
                } catch (Exception e) {
                    activity.dismissProcess();
                    XmwLoginActivity.access$1200(activity, "数据异常");
                    e.printStackTrace();
                }
                break;
            }

            case 1001: {
                activity.dismissProcess();
                XmwLoginActivity.access$1200(activity, "请求超时");
                break;
            }

            case 1002: {
                activity.dismissProcess();
                XmwLoginActivity.access$1200(activity, "网络连接失败");
                break;
            }

            default: {
                activity.dismissProcess();
                try {
                    JSONObject obj = new JSONObject(content);
                    String error_description = obj.optString("error_description",
                            "");
                    XmwLoginActivity.access$1200(activity, error_description);
                } catch (JSONException e1) {
                    XmwLoginActivity.access$1200(activity, "网络连接失败");
                    e1.printStackTrace();
                }
                break;
            }
        }

    }
}
