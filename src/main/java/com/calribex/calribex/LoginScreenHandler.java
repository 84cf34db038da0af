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
    final XmwLoginActivity this$0;

    LoginScreenHandler(final XmwLoginActivity activity) {
        super();
        this$0 = activity;
    }

    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                XmwLoginActivity.access$2100(this$0, (String) msg.obj);
                break;
            }

            case 4: {
                XmwLoginActivity.access$700(this$0, XmwLoginActivity.access$600(this$0));
                XmwLoginActivity.access$2200(this$0, XmwLoginActivity.access$1400(this$0), this$0.repass);
                break;
            }

            case 7: {
                XmwLoginActivity.access$2200(this$0, XmwLoginActivity.access$1400(this$0), this$0.repass);
                XmwLoginActivity.access$2300(this$0, XmwLoginActivity.access$1400(this$0), this$0.repass);
                break;
            }

            case 12: {
                Log.e("dev", "\u767b\u5f55\u6210\u529f\uff01\uff01\uff01\uff01\uff01");
                this$0.findViewById(XmwLoginActivity.access$2400(this$0)).setVisibility(View.GONE);
                this$0.findViewById(XmwLoginActivity.access$600(this$0)).setVisibility(View.GONE);
                XmwTimeData.getInstance().isLoginShow = false;
                XmwMatrix.getInstance().curcallback.onFinished(0, (String) msg.obj);
                XmwLoginActivity.access$500(this$0).sendEmptyMessage(13);
                this.sendEmptyMessage(101);
                break;
            }

            case 13: {
                this$0.getConfig();
                break;
            }

            case 14: {
                XmwLoginActivity.access$2500(this$0, XmwLoginActivity.access$1400(this$0));
                break;
            }

            case 15: {
                XmwLoginActivity.access$2600(this$0).setVisibility(View.GONE);
                XmwLoginActivity.access$2700(this$0).setVisibility(View.GONE);
                Log.e("XmwConfigData.buoy.", XmwConfigData.getInstance().buoy);
                XmwMatrix.getInstance().showXMWFloating();
                if (!XmwLoginActivity.access$1800(this$0)) {
                    XmwLoginActivity.access$1900(this$0);
                }
                break;
            }

            case 20: {
                final SharedPreferences preferences = this$0.getSharedPreferences("xmw", 0);
                final String isqiehuan = preferences.getString("isqiehuan", "0");
                if (isqiehuan.equalsIgnoreCase("1")) {
                    XmwLoginActivity.access$2200(this$0, XmwLoginActivity.access$1400(this$0), this$0.repass);
                    XmwLoginActivity.access$200(this$0, XmwLoginActivity.access$600(this$0));
                    preferences.edit().putString("isqiehuan", "0").commit();
                } else {
                    this$0.startLogin();
                }
                break;
            }

            case 21: {
                XmwTimeData.getInstance().isLoginShow = false;
                XmwMatrix.getInstance().curcallback.onFinished(99, "");
                XmwLoginActivity.access$1900(this$0);
                break;
            }

            case 30: {
                final LinearLayout more_dl = (LinearLayout) this$0.findViewById(Rxmw.id.more_dl);
                if (null != more_dl && XmwLoginActivity.access$2800(this$0).size() > 0) {
                    more_dl.setVisibility(View.VISIBLE);
                } else {
                    more_dl.setVisibility(View.INVISIBLE);
                }
                if (XmwLoginActivity.access$2900(this$0)) {
                    XmwLoginActivity.access$2902(this$0, false);
                    this.sendEmptyMessage(20);
                }
                break;
            }

            case 80: {
                final TextView helptencentnum = (TextView) this$0.findViewById(Rxmw.id.xmw_helptencentnum);
                helptencentnum.setText("客服QQ:" + XmwLoginActivity.access$300(this$0));
                helptencentnum.getPaint().setFlags(8);
                helptencentnum.setOnClickListener(new View
                        .OnClickListener() {

                    public void onClick(final View view) {
                        AppUtilConstants.QQ(XmwLoginActivity.con, XmwLoginActivity.access$300(this$0));
                    }
                });
                XmwLoginActivity.access$200(this$0, XmwLoginActivity.access$3000(this$0));
                break;
            }

            case 81: {
                XmwLog.i("login fail  切换到登陆界面");
                XmwLoginActivity.access$200(this$0, XmwLoginActivity.access$600(this$0));
                break;
            }

            case 100: {
                final Button getCodeButton = (Button) msg.obj;
                this$0.new RephoneTimeCount(60000, 1000, getCodeButton).start();
                break;
            }

            case 90: {
                XmwLoginActivity.access$3100(this$0);
                break;
            }

            case 91: {
                this$0.showProcess2((String) msg.obj);
                break;
            }

            case 92: {
                this$0.dismissProcess2();
                break;
            }

            case 101: {
                this$0.getDevices();
                break;
            }
        }

    }

}
