/*
 * Handles the user's home data requested after config. On a reply it copies avatar, nickname, coin
 * and mobile values into XmwTimeData. It also sets the guest and valid-mobile flags on the
 * activity, and the guest flag in XmwTimeData as well. Every path ends by sending message 14,
 * which shows the welcome view for the last account, so a failed or unparsable reply still moves
 * the flow on.
 */
package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.control.XmwLog;
import com.calribex.data.XmwTimeData;

import java.net.URL;

import org.json.JSONObject;

class HomeResponseHandler
        extends StringResponseHandler {
    final XmwLoginActivity activity;

    HomeResponseHandler(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final String content, final URL url, final int method) {
        activity.dismissProcess();
        XmwLog.i("gethome_content:" + content);
        try {
            // A timeout or connection failure skips parsing; the early return keeps 14 from being
            // sent twice.
            if (method == 1001 || method == 1002) {
                activity.handler.sendEmptyMessage(14);
                return;
            } else {
                // Any other status, error statuses included, is parsed as user data; a non-JSON
                // body throws and is caught below.
                JSONObject object = new JSONObject(content);
                String is_guest = object.optString("is_guest", "");
                String is_valid_mobile = object.optString("is_valid_mobile", "");
                XmwTimeData.getInstance().avatar = object.optString("avatar", "");
                XmwTimeData.getInstance().nickname = object.optString("nickname", "");
                XmwTimeData.getInstance().coin = object.optString("coin", "");
                XmwTimeData.getInstance().mobile = object.optString("mobile", "");
                XmwTimeData.getInstance().is_valid_mobile = object.optString("is_valid_mobile", "");

                // Only "1" marks a guest; an empty or other value clears the flag, both here and
                // in XmwTimeData.
                if (is_guest.equalsIgnoreCase("1")) {
                    activity.IS_GUEST = true;
                    XmwTimeData.getInstance().IS_GUEST = true;
                } else {
                    activity.IS_GUEST = false;
                    XmwTimeData.getInstance().IS_GUEST = false;
                }

                if (is_valid_mobile.equalsIgnoreCase("1")) {
                    activity.is_valid_mobile = true;
                } else {
                    activity.is_valid_mobile = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(14);
    }
}
