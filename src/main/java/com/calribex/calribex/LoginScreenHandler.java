/*
 * Drives the login screen as a state machine. Listeners, response handlers and the activity post
 * numbered messages, and handleMessage runs the matching view change or next request on this
 * handler's looper. A login runs 12, which reports to the game and queues 13 and 101. 13 fetches
 * config, whose handler fetches home data ending in 14, which shows the welcome view; 15 then
 * hides it and closes the activity unless an account change is under way, while 101 requests
 * devices. Failures lead into 81, which shows the login view again.
 */
package com.calribex.calribex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;
import com.calribex.control.XmwLog;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.util.AppUtilConstants;

class LoginScreenHandler
        extends Handler {
    final XmwLoginActivity activity;

    LoginScreenHandler(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                activity.showloginAuto((String) msg.obj);
                break;
            }

            case 4: {
                activity.showView(Rxmw.id.xmw_login_view);
                activity.setLoginText(activity.rename, activity.repass);
                break;
            }

            case 7: {
                // Fills the fields with the remembered credentials and logs in with them straight
                // away.
                activity.setLoginText(activity.rename, activity.repass);
                activity.doLogin(activity.rename, activity.repass);
                break;
            }

            case 12: {
                Log.e("dev", "\u767b\u5f55\u6210\u529f\uff01\uff01\uff01\uff01\uff01");
                activity.findViewById(Rxmw.id.xmw_panel).setVisibility(View.GONE);
                activity.findViewById(Rxmw.id.xmw_login_view).setVisibility(View.GONE);
                XmwTimeData.getInstance().isLoginShow = false;
                // The host must set curcallback beforehand; the authorization JSON built by
                // LoginResponseHandler arrives as msg.obj and is passed on with code 0.
                XmwMatrix.getInstance().curcallback.onFinished(0, (String) msg.obj);
                // 13 and 101 are queued rather than run here, so getConfig and getDevices start
                // only after this message has been handled.
                activity.handler.sendEmptyMessage(13);
                this.sendEmptyMessage(101);
                break;
            }

            case 13: {
                activity.getConfig();
                break;
            }

            case 14: {
                activity.showWelcome(activity.rename);
                break;
            }

            case 15: {
                activity.rl_welcome.setVisibility(View.GONE);
                activity.rl_update_user.setVisibility(View.GONE);
                Log.e("XmwConfigData.buoy.", XmwConfigData.getInstance().buoy);
                XmwMatrix.getInstance().showXMWFloating();
                // isOnChange keeps the activity open; otherwise the login activity closes itself
                // here.
                if (!activity.isOnChange) {
                    activity.killMe();
                }
                break;
            }

            case 20: {
                // isqiehuan "1" in the xmw preferences is a one-shot flag. It shows the pre-filled
                // login form instead of starting login, then is reset to "0" synchronously through
                // commit.
                final SharedPreferences preferences = activity.getSharedPreferences("xmw", Context.MODE_PRIVATE);
                final String isqiehuan = preferences.getString("isqiehuan", "0");
                if (isqiehuan.equalsIgnoreCase("1")) {
                    activity.setLoginText(activity.rename, activity.repass);
                    activity.showView(Rxmw.id.xmw_login_view);
                    preferences.edit().putString("isqiehuan", "0").commit();
                } else {
                    activity.startLogin();
                }
                break;
            }

            case 21: {
                XmwTimeData.getInstance().isLoginShow = false;
                // Reports code 99 with empty data to the game, after clearing isLoginShow, then
                // closes the activity.
                XmwMatrix.getInstance().curcallback.onFinished(99, "");
                activity.killMe();
                break;
            }

            case 30: {
                final LinearLayout more_dl = activity.findViewById(Rxmw.id.more_dl);
                // The more-accounts control is shown only when at least one name is stored.
                if (null != more_dl && activity.mMainNames.size() > 0) {
                    more_dl.setVisibility(View.VISIBLE);
                } else {
                    more_dl.setVisibility(View.INVISIBLE);
                }
                if (activity.is_toLogin) {
                    // Cleared before 20 is queued, so the automatic login step runs once each time
                    // the flag is set.
                    activity.is_toLogin = false;
                    this.sendEmptyMessage(20);
                }
                break;
            }

            case 80: {
                final TextView helptencentnum = activity.findViewById(Rxmw.id.xmw_helptencentnum);
                // The label shows KFQQ as it is now, while the click handler reads KFQQ when
                // tapped and so picks up later changes.
                helptencentnum.setText("客服QQ:" + activity.KFQQ);
                helptencentnum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                helptencentnum.setOnClickListener(new View
                        .OnClickListener() {

                    public void onClick(final View view) {
                        AppUtilConstants.QQ(XmwLoginActivity.con, activity.KFQQ);
                    }
                });
                activity.showView(Rxmw.id.xmw_help_view);
                break;
            }

            case 81: {
                XmwLog.i("login fail  切换到登陆界面");
                activity.showView(Rxmw.id.xmw_login_view);
                break;
            }

            case 100: {
                final Button getCodeButton = (Button) msg.obj;
                // Counts down 60000 ms in 1000 ms ticks on the button that requested the code;
                // RephoneTimeCount is an inner class of the activity, hence activity.new.
                activity.new RephoneTimeCount(60000, 1000, getCodeButton).start();
                break;
            }

            case 90: {
                activity.initXmwLoginActivity();
                break;
            }

            case 91: {
                activity.showProcess2((String) msg.obj);
                break;
            }

            case 92: {
                activity.dismissProcess2();
                break;
            }

            case 101: {
                activity.getDevices();
                break;
            }
        }

    }

}
