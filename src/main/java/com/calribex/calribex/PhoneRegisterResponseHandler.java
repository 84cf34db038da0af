package com.calribex.calribex;

import android.util.Log;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneRegisterResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity activity;
    final String newpass;
    final String phone;

    PhoneRegisterResponseHandler(final XmwLoginActivity activity, final String newpass, final String phone) {
        this.activity = activity;
        this.newpass = newpass;
        this.phone = phone;
    }

    protected void onResponse(final String content, final URL url, final int code) {
        switch (code) {
            case 1001: {
                XmwLoginActivity.access$1200(activity, "请求超时");
                break;
            }

            case 1002: {
                Log.e("1002 : ", content);
                XmwLoginActivity.access$1200(activity, "网络连接失败");
                break;
            }

            case 200: {
                try {
                    final JSONObject jsb = new JSONObject(content);
                    activity.repass = newpass;
                    XmwLoginActivity.access$1402(activity, jsb.optString("username"));
                    activity.updatausers(XmwLoginActivity.access$1400(activity), activity.repass, phone);
                    XmwLoginActivity.access$1500(activity);
                } catch (JSONException e) {
                    XmwLoginActivity.access$1200(activity, "网络连接失败");
                    e.printStackTrace();
                }
                break;
            }

            default: {
                try {
                    JSONObject jsb = new JSONObject(content);
                    String error_description = jsb.optString("error_description", "");
                    XmwLoginActivity.access$1200(activity, error_description);
                } catch (JSONException e) {
                    XmwLoginActivity.access$1200(activity, "网络连接失败");
                    e.printStackTrace();
                }
                break;
            }
        }
        activity.dismissProcess();
    }
}
