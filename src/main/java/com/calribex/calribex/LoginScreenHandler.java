package com.calribex.calribex;

import android.content.SharedPreferences;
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
                XmwLoginActivity.access$2100(activity, (String) msg.obj);
                break;
            }

            case 4: {
                XmwLoginActivity.access$700(activity, XmwLoginActivity.access$600(activity));
                XmwLoginActivity.access$2200(activity, XmwLoginActivity.access$1400(activity), activity.repass);
                break;
            }

            case 7: {
                XmwLoginActivity.access$2200(activity, XmwLoginActivity.access$1400(activity), activity.repass);
                XmwLoginActivity.access$2300(activity, XmwLoginActivity.access$1400(activity), activity.repass);
                break;
            }

            case 12: {
                Log.e("dev", "\u767b\u5f55\u6210\u529f\uff01\uff01\uff01\uff01\uff01");
                activity.findViewById(XmwLoginActivity.access$2400(activity)).setVisibility(View.GONE);
                activity.findViewById(XmwLoginActivity.access$600(activity)).setVisibility(View.GONE);
                XmwTimeData.getInstance().isLoginShow = false;
                XmwMatrix.getInstance().curcallback.onFinished(0, (String) msg.obj);
                XmwLoginActivity.access$500(activity).sendEmptyMessage(13);
                this.sendEmptyMessage(101);
                break;
            }

            case 13: {
                activity.getConfig();
                break;
            }

            case 14: {
                XmwLoginActivity.access$2500(activity, XmwLoginActivity.access$1400(activity));
                break;
            }

            case 15: {
                XmwLoginActivity.access$2600(activity).setVisibility(View.GONE);
                XmwLoginActivity.access$2700(activity).setVisibility(View.GONE);
                Log.e("XmwConfigData.buoy.", XmwConfigData.getInstance().buoy);
                XmwMatrix.getInstance().showXMWFloating();
                if (!XmwLoginActivity.access$1800(activity)) {
                    XmwLoginActivity.access$1900(activity);
                }
                break;
            }

            case 20: {
                final SharedPreferences preferences = activity.getSharedPreferences("xmw", 0);
                final String isqiehuan = preferences.getString("isqiehuan", "0");
                if (isqiehuan.equalsIgnoreCase("1")) {
                    XmwLoginActivity.access$2200(activity, XmwLoginActivity.access$1400(activity), activity.repass);
                    XmwLoginActivity.access$200(activity, XmwLoginActivity.access$600(activity));
                    preferences.edit().putString("isqiehuan", "0").commit();
                } else {
                    activity.startLogin();
                }
                break;
            }

            case 21: {
                XmwTimeData.getInstance().isLoginShow = false;
                XmwMatrix.getInstance().curcallback.onFinished(99, "");
                XmwLoginActivity.access$1900(activity);
                break;
            }

            case 30: {
                final LinearLayout more_dl = (LinearLayout) activity.findViewById(Rxmw.id.more_dl);
                if (null != more_dl && XmwLoginActivity.access$2800(activity).size() > 0) {
                    more_dl.setVisibility(View.VISIBLE);
                } else {
                    more_dl.setVisibility(View.INVISIBLE);
                }
                if (XmwLoginActivity.access$2900(activity)) {
                    XmwLoginActivity.access$2902(activity, false);
                    this.sendEmptyMessage(20);
                }
                break;
            }

            case 80: {
                final TextView helptencentnum = (TextView) activity.findViewById(Rxmw.id.xmw_helptencentnum);
                helptencentnum.setText("客服QQ:" + XmwLoginActivity.access$300(activity));
                helptencentnum.getPaint().setFlags(8);
                helptencentnum.setOnClickListener(new View
                        .OnClickListener() {

                    public void onClick(final View view) {
                        AppUtilConstants.QQ(XmwLoginActivity.con, XmwLoginActivity.access$300(activity));
                    }
                });
                XmwLoginActivity.access$200(activity, XmwLoginActivity.access$3000(activity));
                break;
            }

            case 81: {
                XmwLog.i("login fail  切换到登陆界面");
                XmwLoginActivity.access$200(activity, XmwLoginActivity.access$600(activity));
                break;
            }

            case 100: {
                final Button getCodeButton = (Button) msg.obj;
                activity.new RephoneTimeCount(60000, 1000, getCodeButton).start();
                break;
            }

            case 90: {
                XmwLoginActivity.access$3100(activity);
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
