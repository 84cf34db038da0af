/*
 * Handles the reply to account registration in two modes. For a normal registration the name and
 * password typed by the user become the activity's credentials and login starts straight away. For
 * a fast registration the server chooses the credentials, which are read from the body, saved, and
 * then shown to the user. Codes 1001 and 1002 are treated as timeout and connection failure, and
 * any other code shows the body's error_description. Each branch dismisses the progress indicator
 * itself.
 */
package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.util.Tools;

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
                    // The body is parsed in both modes, so a 200 reply that is not JSON goes to
                    // the catch block even when the parsed object is not used.
                    JSONObject obj = new JSONObject(content);
                    if (!isFast) {
                        activity.rename = name;
                        activity.repass = password;
                        Tools.toast(activity, "注册成功");
                    } else {
                        // Missing fields become empty strings, which are then saved and shown as
                        // they are.
                        activity.rename = obj.optString("username", "");
                        activity.repass = obj.optString("password", "");
                        // The generated credentials are saved before they are shown, so they are
                        // stored even if the user leaves the screen.
                        activity.saveXmwuserAndName();
                    }
                    if (!isFast) {
                        activity.dismissProcess();
                        activity.doLogin(activity.rename, activity.repass);
                    } else {
                        activity.dismissProcess();
                        activity.showFastAccount();
                    }
                } catch (Exception e) {
                    activity.dismissProcess();
                    Tools.toast(activity, "数据异常");
                    e.printStackTrace();
                }
                break;
            }

            case 1001: {
                activity.dismissProcess();
                Tools.toast(activity, "请求超时");
                break;
            }

            case 1002: {
                activity.dismissProcess();
                Tools.toast(activity, "网络连接失败");
                break;
            }

            default: {
                // Dismissed before parsing so the indicator is cleared even when the body is not
                // JSON.
                activity.dismissProcess();
                try {
                    JSONObject obj = new JSONObject(content);
                    String error_description = obj.optString("error_description",
                            "");
                    Tools.toast(activity, error_description);
                } catch (JSONException e1) {
                    Tools.toast(activity, "网络连接失败");
                    e1.printStackTrace();
                }
                break;
            }
        }

    }
}
