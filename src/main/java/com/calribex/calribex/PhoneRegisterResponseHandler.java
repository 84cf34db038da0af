/*
 * Handles the server's reply to a phone registration. Codes 1001 and 1002 are treated as timeout
 * and connection failure, 200 as success, and any other code as an error whose text comes from the
 * body. On success the password entered by the user and the username returned by the server are
 * stored on the login activity, saved to the account list with the phone number, and used to log
 * in at once. The progress indicator is dismissed after every outcome.
 */
package com.calribex.calribex;

import android.util.Log;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.util.Tools;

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
        // Codes 1001 and 1002 sit beside HTTP statuses in the same switch and are answered with
        // timeout and connection-failure toasts.
        switch (code) {
            case 1001: {
                Tools.toast(activity, "请求超时");
                break;
            }

            case 1002: {
                Log.e("1002 : ", content);
                Tools.toast(activity, "网络连接失败");
                break;
            }

            case 200: {
                try {
                    final JSONObject jsb = new JSONObject(content);
                    // The password comes from the constructor, not the response; only the username
                    // is read from the body, and optString yields an empty string when it is
                    // absent.
                    activity.repass = newpass;
                    activity.rename = jsb.optString("username");
                    // The account is saved before login is started, using the stored name and
                    // password plus the registering phone number.
                    activity.updatausers(activity.rename, activity.repass, phone);
                    activity.doLogin(activity.rename, activity.repass);
                } catch (JSONException e) {
                    Tools.toast(activity, "网络连接失败");
                    e.printStackTrace();
                }
                break;
            }

            default: {
                try {
                    JSONObject jsb = new JSONObject(content);
                    // A body without error_description shows an empty toast.
                    String error_description = jsb.optString("error_description", "");
                    Tools.toast(activity, error_description);
                } catch (JSONException e) {
                    Tools.toast(activity, "网络连接失败");
                    e.printStackTrace();
                }
                break;
            }
        }
        // Reached after every branch, including JSON failures, so the progress indicator never
        // stays up after a reply.
        activity.dismissProcess();
    }
}
