package com.calribex.calribex;

import android.util.Log;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneRegisterResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity this$0;
    final String val$newpass;
    final String val$phone;

    PhoneRegisterResponseHandler(final XmwLoginActivity activity, final String newpass, final String phone) {
        super();
        this$0 = activity;
        val$newpass = newpass;
        val$phone = phone;
    }

    protected void onResponse(final String content, final URL url, final int code) {
        switch (code) {
            case 1001: {
                XmwLoginActivity.access$1200(this$0, "请求超时");
                break;
            }

            case 1002: {
                Log.e("1002 : ", content);
                XmwLoginActivity.access$1200(this$0, "网络连接失败");
                break;
            }

            case 200: {
                try {
                    final JSONObject jsb = new JSONObject(content);
                    this$0.repass = val$newpass;
                    XmwLoginActivity.access$1402(this$0, jsb.optString("username"));
                    this$0.updatausers(XmwLoginActivity.access$1400(this$0), this$0.repass, val$phone);
                    XmwLoginActivity.access$1500(this$0);
                } catch (JSONException e) {
                    XmwLoginActivity.access$1200(this$0, "网络连接失败");
                    e.printStackTrace();
                }
                break;
            }

            default: {
                try {
                    JSONObject jsb = new JSONObject(content);
                    String error_description = jsb.optString("error_description", "");
                    XmwLoginActivity.access$1200(this$0, error_description);
                } catch (JSONException e) {
                    XmwLoginActivity.access$1200(this$0, "网络连接失败");
                    e.printStackTrace();
                }
                break;
            }
        }
        this$0.dismissProcess();
    }
}
