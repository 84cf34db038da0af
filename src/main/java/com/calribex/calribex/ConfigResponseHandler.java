/*
 * Applies the SDK configuration fetched after login. On a 200 it copies real-name, pay-password,
 * small-amount, WeChat payment, floating-button, account-switch and pay-deny values into
 * XmwConfigData and XmwTimeData. Keys missing from the reply take the defaults shown. Any other
 * status leaves those values untouched. Whatever the outcome, unparsable JSON included, it then
 * calls gethome to fetch the user's home data.
 */
package com.calribex.calribex;

import android.text.TextUtils;
import android.util.Log;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity activity;

    ConfigResponseHandler(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The parameter named method receives the HTTP status, or 1001/1002 from AsyncHttpConnection.
     */
    protected void onResponse(final String content, final URL url, final int method) {
        Log.e("config:", content);
        switch (method) {
            case 200: {
                try {
                    JSONObject object = new JSONObject(content);
                    XmwConfigData.getInstance().real_name_auth = object.optString("real_name_auth",
                            "");
                    XmwConfigData.getInstance().force_real_name_auth = object.optString(
                            "force_real_name_auth",
                            "");
                    XmwTimeData.getInstance().has_set_pay_password = object.optString(
                            "has_set_pay_password",
                            "");
                    XmwTimeData.getInstance().required_pay_password = object.optString(
                            "required_pay_password",
                            "0");
                    XmwTimeData.getInstance().small_amount = object.optString("small_amount", "100");

                    // weixin is read as text and parsed again. It can therefore arrive as a JSON
                    // string or as a nested object, which optString renders as JSON text. When it
                    // is absent, "{}" yields no payment.
                    JSONObject weixin = new JSONObject(object.optString("weixin", "{}"));
                    // isOld changes only when payment is non-empty: "weixin_new" sets it true and
                    // any other value sets it false; otherwise the earlier value stays.
                    if (!TextUtils.isEmpty(weixin.optString("payment"))) {
                        if (weixin.optString("payment").equals("weixin_new")) {
                            XmwConfigData.getInstance().isOld = true;
                        } else {
                            XmwConfigData.getInstance().isOld = false;
                        }
                    }

                    XmwConfigData.getInstance().buoy = object.optString("buoy", "0");
                    XmwConfigData.getInstance().changeUser = object.optString("changeuser", "1");
                    XmwConfigData.getInstance().deny_xmbpay = object.optString("deny_xmbpay", "0");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                break;
            }

            default: {
                break;
            }
        }
        // Placed outside the switch so that home data is requested even when the config request
        // failed.
        activity.gethome();
    }
}
