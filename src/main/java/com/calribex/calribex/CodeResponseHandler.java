/*
 * Handles the reply to a verification-code request, and toasts timeouts and connection failures. A
 * 200 sends message 100, carrying the requesting button, to the activity's handler.
 * LoginScreenHandler turns that message into a 60-second countdown on the button in one-second
 * ticks. Any other status shows the server's error_description.
 */
package com.calribex.calribex;

import android.os.Message;
import android.util.Log;
import android.widget.Button;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.util.Tools;

import java.net.URL;

import org.json.JSONObject;

class CodeResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity activity;
    final Button getCodeView;

    CodeResponseHandler(final XmwLoginActivity activity, final Button getCodeView) {
        this.activity = activity;
        this.getCodeView = getCodeView;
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
                final Message msg = new Message();
                msg.what = 100;
                // The button travels in msg.obj so that the countdown runs on the very button that
                // asked for the code.
                msg.obj = getCodeView;
                activity.handler.sendMessage(msg);
                Tools.toast(activity, "验证码请求发送成功");
            } else {
                // A non-JSON error body throws and is reported as a network failure by the catch
                // below.
                JSONObject jsb = new JSONObject(content);
                String error_description = jsb.optString("error_description", "");
                Tools.toast(activity, error_description);
            }
        } catch (Exception e) {
            Tools.toast(activity, "网络连接失败");
            Log.e("catch e", e.toString());
            e.printStackTrace();
        }
    }
}
