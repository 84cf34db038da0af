/*
 * Runs the SDK's account login screen. It reads launch extras to set orientation and theme, loads
 * saved accounts from a file into six parallel ordered maps, and can log in automatically with the
 * last account. A login posts the account and password; a returned authorization code updates the
 * saved list and the shared XmwTimeData state, then goes to the handler as message 12. In the
 * switch built by createHandler, code 12 reports the code to the current callback, uploads device
 * info (101) and fetches config after two seconds (13). getConfig always chains into gethome,
 * whose reply sets the guest and mobile flags before code 14 closes the screen. Network callbacks
 * reach the UI through handler messages with integer codes, and every account change rewrites the
 * JSON account file.
 */
package com.calribex.calribex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwLog;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.util.FileService;
import com.calribex.util.ListOrderedMap;
import com.calribex.util.SimpleCrypto;
import com.calribex.util.Tools;
import com.calribex.util.WKDevice;
import com.calribex.view.WKDialog;
import com.calribex.view.XmwAccountAdapter;
import com.calribex.view.XmwEditText;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登陆页
 */
public class XmwLoginActivity extends Activity {

    /** 日志标签 */
    private static final String TAG = "XmwLoginActivity";
    /** 登陆界面的上下文 */
    public static Context con;
    /** 登陆账号名称 */
    String rename = "";
    /** 登陆密码 */
    public String repass = "";
    boolean isqie = false;
    /** 登陆请求路径 */
    private String loginUrl = XmwTimeData.getInstance().ohost + "/oauth2/authorize";
    /** 用户信息请求路径 */
    private String home = XmwTimeData.getInstance().ahost + "/users/home";
    /** 登陆进度条提示条 */
    private ProgressDialog m_Dialog;
    /** 欢迎界面 */
    RelativeLayout rl_welcome;
    /** 更新用户信息界面 */
    RelativeLayout rl_update_user;
    /** 是否横屏 */
    private boolean islandscape = false;
    /**
     * When true, codes 14 and 15 in createHandler's switch leave the activity open instead of
     * finishing it.
     */
    boolean isOnChange = false;
    /** 上传设备信息路径 */
    private String deviceUrl = XmwTimeData.getInstance().ahost + "/devices";
    /** 是否为游客账号标志位 */
    boolean IS_GUEST = false;
    /** 是否手机验证标志位 */
    boolean is_valid_mobile = false;

    /**
     * Supplies the device id that getDevices uploads.
     */
    private WKDevice uuid;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and the keep-screen-on flag are set before super.onCreate and
        // setContentView, because requestWindowFeature must run before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        Log.i(TAG, "----->login create");
        // Static reference to this activity, used as the context for the WKDialog instances built
        // in handler callbacks and in ExitGame.
        con = XmwLoginActivity.this;
        // The handler must exist before initXmwLoginActivity, because openfile and updatausers
        // send messages to it during setup.
        handler = new LoginScreenHandler(this);
        // Must be opened before initaccount, since openfile calls getoldname, which reads these
        // preferences.
        yxq_xmw_info = this.getSharedPreferences("yxq_xmw_info", MODE_PRIVATE);
        uuid = new WKDevice(getApplicationContext());

        initXmwLoginActivity();
    }
    /**
     * Holds the legacy username, the encoded password and the isnewsdk flag that getoldname uses
     * for its one-time migration.
     */
    private SharedPreferences yxq_xmw_info;
    @SuppressLint("NewApi")
    void initXmwLoginActivity() {
        Bundle mBundle = this.getIntent().getExtras();
        islandscape = mBundle.getBoolean("isLandScape", false);
        // Copies the orientation into the XmwTimeData singleton so the value is shared beyond this
        // activity.
        XmwTimeData.getInstance().islandscape = islandscape;
        // Defaults to -1 when absent; only the value 2 changes the background.
        int themeStyle = mBundle.getInt("themeStyle", -1);
        isqie = false;

        if (!islandscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // The layout must be inflated before initViews, because every findViewById lookup there
        // depends on it.
        this.setContentView(Rxmw.layout.xmw_c_user);

        if (themeStyle == 2) {
            this.findViewById(Rxmw.id.user_view).setBackgroundResource(Rxmw.drawable.xmw_nomalbg);
        }

        initViews();
        // Runs after initViews, because loading accounts ends with message 30, which looks up the
        // more_dl view.
        initaccount();
    }

    /**
     * 执行登陆操作
     */
    void doLogin(String name, String pwd) {
        Log.i(TAG, "调用doLogin");
        // Shows progress only when no dialog is tracked in m_Dialog.
        showloginAuto("登录中...");
        AsyncHttpConnection httpConnection = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("account", name);
        params.put("password", pwd);
        params.put("version", XmwTimeData.getInstance().SDKVersion);
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        // agent_id is sent only when it is neither null nor empty; other requests in this class
        // send it unconditionally.
        if (XmwTimeData.getInstance().agent_id != null && !XmwTimeData.getInstance().agent_id.equalsIgnoreCase(""))
            params.put("agent_id", XmwTimeData.getInstance().agent_id);
        httpConnection.post(loginUrl, params,
                new StringResponseHandler() {

                    @Override
                    public void onResponse(String content, URL url, int method) {
                        switch (method) {
                            case 200:
                                try {
                                    JSONObject obj = new JSONObject(content);
                                    // Success depends only on authorization_code. A reply such as
                                    // {"token":"t","id":"5"} still stores the token and account
                                    // id, but reports failure because the code is missing.
                                    String authorization_code = obj.optString("authorization_code", "");
                                    XmwTimeData.getInstance().access_token_new = obj.optString("token", "");
                                    String id = obj.optString("id", "");
                                    if (!TextUtils.isEmpty(id)) {
                                        XmwTimeData.getInstance().accountId = id;
                                    }
                                    if (!"".equalsIgnoreCase(authorization_code)) {
                                        JSONObject customercode = new JSONObject();
                                        customercode.put("authorization_code", authorization_code);
                                        XmwConfigData.getInstance().account = name;
                                        // rename and repass are set before updatausers and
                                        // xmw_settoken so that both work with the credentials that
                                        // just succeeded.
                                        rename = name;
                                        repass = pwd;
                                        // Adds or updates the saved entry and rewrites the account
                                        // file before success is reported.
                                        updatausers(rename, repass);
                                        XmwTimeData.getInstance().account = name;
                                        xmw_settoken(rename, repass, XmwTimeData.getInstance().OAppId);

                                        Message msg = new Message();
                                        msg.what = 12;
                                        // The payload is a small JSON string such as
                                        // {"authorization_code":"abc"}, which code 12 in
                                        // createHandler's switch passes to curcallback.onFinished
                                        // with status 0.
                                        msg.obj = customercode.toString();
                                        handler.sendMessage(msg);
                                    } else {
                                        // Every failure path hides progress first, then posts the
                                        // retry dialog through showMessage.
                                        dismissProcess();
                                        showMessage("登录失败");
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    dismissProcess();
                                    showMessage("登录失败");
                                }

                                break;

                            case 1001:
                                dismissProcess();
                                showMessage("登录超时");
                                break;
                            case 1002:
                                dismissProcess();
                                showMessage("网络连接失败");
                                break;

                            default:
                                dismissProcess();
                                showMessage("登录失败");
                                break;
                        }
                    }
                });
    }

    /**
     * 处理子页面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the child screen's result code; codes 11, 12 and 99 all end by sending
        // message 15, and other codes do nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 11:
                // Assumes the child returns a data intent with extras for code 11; the new
                // credentials are saved only when both the name and the password are non-empty.
                Bundle bundle = data.getExtras();
                String newName = bundle.getString("newUser");
                String newPass = bundle.getString("newPsw");
                if (!TextUtils.isEmpty(newName) && !TextUtils.isEmpty(newPass))
                    updatausers(newName, newPass);
                handler.sendEmptyMessage(15);
                break;
            case 12:
                handler.sendEmptyMessage(15);
                break;
            case 99:
                // Clears the local guest flag when the shared flag is false; nothing here sets it
                // to true.
                if (!XmwTimeData.getInstance().IS_GUEST) {
                    IS_GUEST = false;
                }
                handler.sendEmptyMessage(15);
                break;
        }
    }

    /**
     * 弹出提示语
     */
    private void showMessage(String hint) {
        // Code 81 in createHandler's switch opens a non-cancelable retry-or-exit dialog with this
        // hint; the toast is shown in addition to it.
        Message msg = new Message();
        msg.what = 81;
        msg.obj = hint;
        handler.sendMessage(msg);
        Tools.toast(this, hint);
    }

    /**
     * 赋值access_token
     */
    public void xmw_settoken(String rname, String pwd, String appId) {

        // In isRonghe mode only the progress indicator is closed; the token is not built and the
        // floating view is not shown.
        if (XmwMatrix.getInstance().isRonghe) {
            XmwMatrix.getInstance().disprogress();
        } else {
            try {
                // Hashes the account name and password separately, then hashes the concatenated
                // hex strings. For name "a", appId "7" and agent "3", the token reads
                // a_<hash>_7_3; a null agent_id appears as the text null.
                String pwdmd5 = Tools.EncodeMD5Hex(Tools.EncodeMD5Hex(rname)
                        + Tools.EncodeMD5Hex(pwd));
                XmwTimeData.getInstance().access_token = rname + "_" + pwdmd5 + "_" + appId
                        + "_" + XmwTimeData.getInstance().agent_id;
            } catch (Exception e) {
                Log.e("xmw_settoken : ", e.toString());
                e.printStackTrace();
            }
            // With isLoginShow false, onKeyDown stops offering the exit dialog on the back key.
            XmwTimeData.getInstance().isLoginShow = false;
            XmwMatrix.getInstance().showXMWFloating();
        }
    }

    /**
     * 弹出进度窗口
     */
    public void showProcess(String message) {
        // Progress requests go through the handler as code 91 so they run on the handler's thread
        // instead of inside a network callback.
        Message msg = new Message();
        msg.obj = message;
        msg.what = 91;
        handler.sendMessage(msg);
    }

    /**
     * 弹出进度窗口
     */
    public void showProcess2(String message) {
        // The text is only printed; XmwMatrix.progress takes no message.
        System.out.println("sdk tip2:" + message);
        XmwMatrix.getInstance().progress();
    }

    /**
     * 取消进度窗口
     */
    public void dismissProcess() {
        // Code 92 in createHandler's switch maps to dismissProcess2.
        Message msg = new Message();
        msg.what = 92;
        handler.sendMessage(msg);
    }

    /**
     * 取消进度窗口
     */
    public void dismissProcess2() {
        XmwMatrix.getInstance().disprogress();
    }

    /**
     * 未显示进度窗口时弹出进度窗口
     */
    void showloginAuto(String addStr) {

        // Returns early only when m_Dialog is non-null; otherwise it requests progress through the
        // handler.
        if (m_Dialog != null)
            return;
        showProcess(addStr);
    }

    final void killMe() {
        // Hides progress before finishing so the indicator does not outlive the screen.
        dismissProcess();
        this.finish();
    }

    Handler handler;

    /**
     * Builds a handler whose switch maps integer message codes to login steps, dialogs and screen
     * closing; codes not listed are ignored.
     */
    @SuppressLint("ResourceAsColor")
    private Handler createHandler() {
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 12:
                        Log.e("dev", "登录成功！！！！！");
                        XmwTimeData.getInstance().isLoginShow = false;
                        // Hands the authorization-code JSON to the current callback with status 0.
                        XmwMatrix.getInstance().curcallback.onFinished(0, (String) msg.obj);
                        // Config is fetched two seconds later (code 13), while the device upload
                        // (code 101) is queued immediately, so device info is sent first.
                        handler.sendEmptyMessageDelayed(13, 2000);
                        sendEmptyMessage(101);
                        break;
                    case 13:
                        // 配置信息
                        getConfig();
                        break;
                    case 14:
                        // Sent after gethome finishes; the screen closes unless an account change
                        // is in progress.
                        if (!isOnChange)
                            killMe();
                        break;
                    case 15:
                        // Hides the welcome and account-safety panels and restores the floating
                        // view before possibly finishing.
                        rl_welcome.setVisibility(View.GONE);
                        rl_update_user.setVisibility(View.GONE);
                        XmwMatrix.getInstance().showXMWFloating();
                        if (!isOnChange) {
                            killMe();
                        }
                        break;
                    case 20:
                        SharedPreferences sp = getSharedPreferences("xmw", MODE_PRIVATE);
                        // A stored isqiehuan value of "1" skips the automatic login once and
                        // resets the flag to "0"; commit writes it synchronously.
                        String phone = sp.getString("isqiehuan", "0");
                        if (phone.equalsIgnoreCase("1")) {
                            sp.edit().putString("isqiehuan", "0").commit();
                        } else {
                            startLogin();
                        }
                        break;
                    case 21:
                        XmwTimeData.getInstance().isLoginShow = false;
                        XmwMatrix.getInstance().curcallback.onFinished(99, "");
                        killMe();
                        break;
                    case 30:
                        LinearLayout more_dl = (LinearLayout) XmwLoginActivity.this
                                .findViewById(Rxmw.id.more_dl);
                        // Shows the arrow for the saved-account list when at least one saved name
                        // exists.
                        if (null != more_dl && mMainNames.size() > 0)
                            more_dl.setVisibility(View.VISIBLE);
                        else
                            more_dl.setVisibility(View.INVISIBLE);

                        // is_toLogin is set only by openfile, so only the first refresh after
                        // loading starts the automatic login through code 20.
                        if (is_toLogin) {
                            is_toLogin = false;
                            this.sendEmptyMessage(20);
                        }
                        break;
                    case 81: {
                        Log.i(TAG, "login fail 切换到提示重新登陆界面");
                        final WKDialog dialog = new WKDialog(con, "温馨提示", (String) msg.obj);
                        dialog.setButtonText("重新登录", "退出游戏");
                        dialog.setCancelable(false);
                        // The listener given to setPositiveButton ends the whole process.
                        dialog.setPositiveButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Log.e(TAG, "System.exit(0)");
                                // Kills the process and then calls System.exit.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        });
                        // The listener given to setNegitiveButton retries with the last stored
                        // name and password.
                        dialog.setNegitiveButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                doLogin(rename, repass);
                            }
                        });
                        dialog.show();
                        break;
                    }
                    case 90:
                        initXmwLoginActivity();
                        break;

                    case 91:
                        // Cast is needed because showProcess stores the text in msg.obj.
                        showProcess2((String) msg.obj);
                        break;

                    case 92:
                        dismissProcess2();
                        break;
                    // Uploads device info right after a successful login.
                    case 101:
                        // 上传设备信息
                        getDevices();
                        break;
                    case 102:
                        // 退出游戏提示
                        ExitGame();
                        break;
                }
            }
        };
    }

    public void getDevices() {
        // Any exception while collecting the values skips the upload.
        String imei = "";
        try {
            String mac = getMac();
            imei = uuid.getDeviceId();
            String name = android.os.Build.MODEL;
            String release = android.os.Build.VERSION.RELEASE;
            // Gives text such as "android 9" from the OS release string.
            String platform = "android " + release;

            // Uses the account stored in XmwTimeData, which doLogin sets before posting message
            // 12.
            postDevices(XmwTimeData.getInstance().account, imei, mac, name, platform);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the Wi-Fi interface address by running cat on the sysfs file and keeps the first line,
     * trimmed.
     */
    private String getMac() {
        // 获取mac地址：
        String macSerial = null;
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Stops at the first non-null line or at the end of the stream.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Falls back to "cantget" when the command fails, prints nothing or prints only spaces.
        if (macSerial == null || macSerial.equalsIgnoreCase(""))
            macSerial = "cantget";
        return macSerial;
    }

    /**
     * 上传设备信息
     */
    private void postDevices(String account, String imei, String mac, String name, String platform) {
        AsyncHttpConnection httpConnection = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("account", account);
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("name", name);
        params.put("platform", platform);
        Log.e("postDevices", "client_id :" + XmwTimeData.getInstance().OAppId
                + "\naccount :" + account
                + "\nplatform :" + platform
                + "\nimei :" + imei
                + "\nmac :" + mac
                + "\nname :" + name
                + "\n");
        // The reply is not used; the upload is fire-and-forget.
        httpConnection.Bpost(deviceUrl, params, new StringResponseHandler() {

            @Override
            public void onResponse(String string, URL url, int method) {

            }
        });
    }

    /** 获取配置信息 */
    protected void getConfig() {
        AsyncHttpConnection httpConnection = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("agent_id", XmwTimeData.getInstance().agent_id);
        params.put("account", XmwTimeData.getInstance().account);
        httpConnection.Bpost(XmwTimeData.getInstance().ahost + "/config", params,
                new StringResponseHandler() {

                    @Override
                    protected void onResponse(String content, URL url, int method) {
                        Log.e("config:", content);
                        switch (method) {
                            case 200:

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
                                    // Defaults to "100" when the server leaves the field out.
                                    XmwTimeData.getInstance().small_amount = object.optString("small_amount",
                                            "100");

                                    // The nested object is parsed from its string form, with "{}"
                                    // as the default. When the value is already an object,
                                    // optString returns its JSON text, so the parse still
                                    // succeeds.
                                    JSONObject weixin = new JSONObject(object.optString("weixin", "{}"));
                                    // isOld changes only when payment is present: "weixin_new"
                                    // sets it to true and any other value sets it to false; an
                                    // absent key keeps the previous value.
                                    if (!TextUtils.isEmpty(weixin.optString("payment"))) {
                                        if (weixin.optString("payment").equals("weixin_new")) {
                                            XmwConfigData.getInstance().isOld = true;
                                        } else {
                                            XmwConfigData.getInstance().isOld = false;
                                        }
                                    }

                                    XmwConfigData.getInstance().buoy = object.optString("buoy", "0");
                                    XmwConfigData.getInstance().changeUser = object.optString(
                                            "changeuser", "1");
                                    XmwConfigData.getInstance().deny_xmbpay = object.optString(
                                            "deny_xmbpay",
                                            "0");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                break;

                            default:
                                break;
                        }
                        // Runs after every outcome, including errors and non-200 replies, so the
                        // home request always follows the config request.
                        gethome();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // 关闭activity时
        if (!TextUtils.isEmpty(rename)) {
            storeAccounts(rename);
        }
        dismissProcess();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 监听按键
        // The back key is always consumed, so it never closes the screen. The exit dialog appears
        // only while the login screen is marked as showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (con != null && XmwTimeData.getInstance().isLoginShow == true) {
                ExitGame();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出游戏提示框
     */
    private void ExitGame() {
        final WKDialog dialog = new WKDialog(con, "退出游戏", "是否退出游戏?");
        dialog.setButtonText("再玩一会", "退出游戏");
        dialog.setCancelable(false);
        // The positive listener exits the JVM; the negative listener only closes the dialog.
        dialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                System.exit(0);
            }
        });
        dialog.setNegitiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Hides progress when the configuration changes.
        dismissProcess();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Parallel ordered maps keyed by account name. mUserNames maps each name to itself; the others
     * hold the password, the phone ("0" when none), the guest flag and the timeless flag.
     * mMainNames holds the name shown to the user: the phone when it is not "0", otherwise the
     * name. getStringParams and the index-based removals pair entries by position, so all six maps
     * must keep the same insertion order.
     */
    private ListOrderedMap mUserNames;
    ListOrderedMap mPasswords;
    private ListOrderedMap mUserPhone;
    private ListOrderedMap mUsersetguest;
    private ListOrderedMap mUsertimeless;
    ListOrderedMap mMainNames;

    private void initaccount() {
        // The maps must exist before openfile, which clears and fills them.
        mMainNames = new ListOrderedMap();
        mUserNames = new ListOrderedMap();
        mPasswords = new ListOrderedMap();
        mUserPhone = new ListOrderedMap();
        mUsersetguest = new ListOrderedMap();
        mUsertimeless = new ListOrderedMap();
        openfile();
    }

    /**
     * Set by openfile and cleared by code 30 in createHandler's switch, so the automatic login is
     * attempted once per load.
     */
    boolean is_toLogin = false;

    // 首次进入游戏时自动登陆
    public void startLogin() {
        Log.i(TAG, "自动登录");
        // Needs at least one saved name and a last-used name restored by openfile; otherwise
        // nothing happens.
        if (mMainNames.size() > 0 && !rename.equalsIgnoreCase(""))
            doLogin(rename, repass);
    }

    public void storeAccounts(String name) {
        // The argument does not affect the result; all maps are serialized and written.
        savefile();
    }

    public void updatausers(String name, String password) {
        rename = name;
        repass = password;
        // A new name gets "0" for phone, guest and timeless. A known name only gets a new
        // password, and its display name is reset to the account name.
        if (mUserNames.getValue(rename) == null) {
            mUserNames.put(name, name);
            mMainNames.put(name, name);
            mPasswords.put(name, password);
            mUserPhone.put(rename, "0");
            mUsersetguest.put(rename, "0");
            mUsertimeless.put(rename, "0");
        } else {
            mUserNames.put(name, name);
            mMainNames.put(name, name);
            mPasswords.put(name, password);
        }
        // Code 30 refreshes the arrow for the saved-account list before the file is written.
        handler.sendEmptyMessage(30);
        storeAccounts(rename);

    }

    /**
     * Saves an account bound to a phone. First it drops any entry whose account name equals the
     * phone, then any entry whose stored phone equals it, and then it adds the new entry with
     * guest "1".
     */
    public void updatausers(String name, String password, String phone) {
        rename = name;
        repass = password;
        int index = 0;
        // Each loop removes at most one entry and breaks immediately, so the list being iterated
        // is not touched again after a removal.
        for (String number : mUserNames.getAllValueList()) {
            if (number.equalsIgnoreCase(phone)) {
                mMainNames.remove(mUserNames.getValue(index));
                mUserPhone.remove(mUserNames.getValue(index));
                mPasswords.remove(mUserNames.getValue(index));
                mUsersetguest.remove(mUserNames.getValue(index));
                mUsertimeless.remove(mUserNames.getValue(index));
                mUserNames.remove(mUserNames.getValue(index));
                break;
            }
            index++;
        }
        int nameindex = 0;
        // Uses the position in mUserPhone to look up the key in mUserNames, which relies on the
        // shared ordering. Example: saved "bob" with phone "138"; a call with name "u1" and phone
        // "138" removes bob and adds u1, shown as "138".
        for (String number : mUserPhone.getAllValueList()) {
            if (number.equalsIgnoreCase(phone)) {
                mMainNames.remove(mUserNames.getValue(nameindex));
                mUserPhone.remove(mUserNames.getValue(nameindex));
                mPasswords.remove(mUserNames.getValue(nameindex));
                mUsersetguest.remove(mUserNames.getValue(nameindex));
                mUsertimeless.remove(mUserNames.getValue(nameindex));
                mUserNames.remove(mUserNames.getValue(nameindex));
                break;
            }
            nameindex++;
        }
        mUserNames.put(name, name);
        mPasswords.put(name, password);
        mUserPhone.put(name, phone);
        mUsersetguest.put(name, "1");
        mUsertimeless.put(name, "0");
        // A phone of "0" means none, so the account name is shown instead.
        if (!phone.equals("0")) {
            mMainNames.put(name, phone);
        } else {
            mMainNames.put(name, name);
        }

        handler.sendEmptyMessage(30);
        storeAccounts(rename);
    }

    /**
     * The index follows mUserNames order. mUserNames is removed from last, because each earlier
     * line reads the key at that index from it. The file is not rewritten here.
     */
    public void removeAccount(int index) {
        mMainNames.remove(mUserNames.getValue(index));
        mUserPhone.remove(mUserNames.getValue(index));
        mPasswords.remove(mUserNames.getValue(index));
        mUsersetguest.remove(mUserNames.getValue(index));
        mUsertimeless.remove(mUserNames.getValue(index));
        mUserNames.remove(mUserNames.getValue(index));
        handler.sendEmptyMessage(30);
    }

    private void savefile() {
        FileService service = new FileService(getApplicationContext());
        // Writes the JSON from getStringParams to the file named in XmwTimeData, replacing the
        // list that openfile reads.
        service.saveToSDCard(XmwTimeData.getInstance().userFileName,
                getStringParams());
    }

    /** 生成账号列表的JSON字符串 */
    public String getStringParams() {
        // Output shape is {"name":last,"pass":last,"lists":"[...]"}. lists is a string containing
        // JSON array text, which openfile parses again with new JSONArray.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsa = new JSONArray();
        try {
            int index = 0;
            for (String username : mUserNames.getAllValueList()) {
                JSONObject tempuser = new JSONObject();
                tempuser.put("name", username);
                // The password and flags are read by the same index as the name, which relies on
                // the maps sharing their order.
                tempuser.put("pass", mPasswords.getValue(index));
                tempuser.put("phone", mUserPhone.getValue(index));
                tempuser.put("isguest", mUsersetguest.getValue(index));
                tempuser.put("timeless", mUsertimeless.getValue(index));
                jsa.put(tempuser);
                index++;
            }
            jsonObject.put("name", rename);
            jsonObject.put("pass", repass);
            jsonObject.putOpt("lists", jsa.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * One-time import of a single account from older preferences. It is skipped once isnewsdk is
     * true, and the password is Base64-decoded and then decrypted with SimpleCrypto.
     */
    private void getoldname(){
        SharedPreferences pref = yxq_xmw_info;
        boolean has = pref.getBoolean("isnewsdk", false);
        if(has){
            return ;
        }
        String oldName = pref.getString("username", "");
        if(!"".equalsIgnoreCase(oldName)){//如果用户名不为空
            try {
                String oldpassword = pref.getString("password", "");
                byte[] passString = Base64.decode(oldpassword.getBytes("UTF-8"), Base64.DEFAULT);
                byte[] btpwd = SimpleCrypto.ees3DecodeECB(passString);
                String oldpwd = new String(btpwd, "UTF-8");
                mMainNames.put(oldName, oldName);
                mUserNames.put(oldName, oldName);
                mPasswords.put(oldName, oldpwd);
                mUserPhone.put(oldName,  "0");
                mUsersetguest.put(oldName, "0");
                mUsertimeless.put(oldName, "0");
                // The flag is set only after decoding succeeds, so a failed or empty import is
                // tried again on the next load.
                yxq_xmw_info.edit().putBoolean("isnewsdk", true).commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the maps, adds any legacy account, then adds the entries from the saved file in file
     * order.
     */
    private void openfile() {
        if (mUserNames != null && mPasswords != null) {
            mMainNames.clear();
            mUserNames.clear();
            mPasswords.clear();
            mUserPhone.clear();
            mUsersetguest.clear();
            mUsertimeless.clear();
        }

        FileService service = new FileService(getApplicationContext());
        String mgs = service.readFromSDCard(XmwTimeData.getInstance().userFileName);
        // Runs before the file entries are added, so a migrated account is inserted first.
        getoldname();
        // With no file, only a legacy account can be loaded, but the automatic login is still
        // attempted through code 30.
        if (mgs != null) {
            try {
                JSONObject object = new JSONObject(mgs);
                rename = object.optString("name", "");
                repass = object.optString("pass", "");
                // When lists is missing, optString returns "" and new JSONArray throws; the catch
                // keeps the name and password already restored and loads no list.
                String json = object.optString("lists");
                JSONArray jsonArray = new JSONArray(json);
                for (int k = 0; k < jsonArray.length(); k++) {
                    String tempname = jsonArray.getJSONObject(k).optString("name", "");
                    String temppwd = jsonArray.getJSONObject(k).optString("pass", "");
                    String timephone = jsonArray.getJSONObject(k).optString("phone", "0");
                    String timeguest = jsonArray.getJSONObject(k).optString("isguest", "0");
                    String timetimeless = jsonArray.getJSONObject(k).optString("timeless", "0");
                    mUserNames.put(tempname, tempname);
                    mPasswords.put(tempname, temppwd);
                    mUserPhone.put(tempname, timephone);
                    mUsersetguest.put(tempname, timeguest);
                    mUsertimeless.put(tempname, timetimeless);
                    // Display names follow the same phone rule as updatausers.
                    if (!timephone.equals("0")) {
                        mMainNames.put(tempname, timephone);
                    } else {
                        mMainNames.put(tempname, tempname);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Set before message 30 so that code 30 in createHandler's switch starts the automatic
        // login.
        is_toLogin = true;
        handler.sendEmptyMessage(30);
    }

    void gethome() {
        // Loads profile data for the logged-in account into XmwTimeData and sets the guest and
        // mobile flags that showWelcome reads.
        showProcess("获取信息..");
        AsyncHttpConnection httpConnection = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("account", XmwTimeData.getInstance().account);
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        httpConnection.Bget(home, params,
                new StringResponseHandler() {

                    @Override
                    public void onResponse(String content, URL url, int method) {
                        dismissProcess();
                        XmwLog.i("gethome_content:" + content);
                        try {
                            // Timeout and connection failures skip parsing and go straight to
                            // closing.
                            if (method == 1001 || method == 1002) {
                                handler.sendEmptyMessage(14);
                                return;
                            } else {
                                // Any other status is parsed as JSON; a parse error is caught and
                                // the flow still reaches code 14.
                                JSONObject object = new JSONObject(content);
                                String is_guest = object.optString("is_guest", "");
                                String is_valid_mobile1 = object.optString("is_valid_mobile", "");
                                XmwTimeData.getInstance().avatar = object.optString("avatar", "");
                                XmwTimeData.getInstance().nickname = object.optString("nickname", "");
                                XmwTimeData.getInstance().coin = object.optString("coin", "");
                                XmwTimeData.getInstance().mobile = object.optString("mobile", "");
                                XmwTimeData.getInstance().adt_id = object.optString("id", "");
                                XmwTimeData.getInstance().is_valid_mobile = object.optString(
                                        "is_valid_mobile",
                                        "");
                                // UID comes from optInt with default 0, so a missing or
                                // non-numeric id becomes "0", while adt_id keeps the raw string.
                                XmwTimeData.getInstance().UID = String.valueOf(object.optInt("id",
                                        0));
                                // Only the exact value "1" marks a guest; anything else clears
                                // both flags.
                                if (is_guest.equalsIgnoreCase("1")) {
                                    XmwLoginActivity.this.IS_GUEST = true;
                                    XmwTimeData.getInstance().IS_GUEST = true;
                                } else {
                                    XmwLoginActivity.this.IS_GUEST = false;
                                    XmwTimeData.getInstance().IS_GUEST = false;
                                }

                                if (is_valid_mobile1.equalsIgnoreCase("1")) {
                                    is_valid_mobile = true;
                                } else {
                                    is_valid_mobile = false;
                                }
                                // Called after the guest and mobile flags are set.
                                XmwMatrix.getInstance().super_login();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent after a parsed reply or a caught exception.
                        handler.sendEmptyMessage(14);
                    }
                });
    }

    /** 客服QQ */
    String KFQQ = "";
    /** 登录返回的实名认证标志 */
    String real_name_auth = "";
    /** 账号安全界面或强制实名提示显示时，欢迎界面不自动关闭 */
    boolean isShowUpdate = false;
    XmwEditText et_account;
    private EditText et_password;
    EditText et_phone;
    EditText et_phone_pwd;
    EditText et_phone_code;
    ImageView iv_more;
    XmwAccountAdapter accountAdapter;
    PopupWindow accountPopup;

    /**
     * 绑定登录、手机注册和客服界面的控件，请求客服信息和存储权限
     */
    private void initViews() {
        // Binds the login, phone-register and help views to listener objects, and requests
        // customer-service data as the screen starts.
        rl_welcome = findViewById(Rxmw.id.rl_welcome);
        rl_update_user = findViewById(Rxmw.id.rl_update_user);
        et_account = findViewById(Rxmw.id.xmw_login_account);
        et_account.setOnDelTouched(new ClearAccountListener(this));
        et_password = findViewById(Rxmw.id.xmw_login_password);
        et_phone = findViewById(Rxmw.id.xmw_phone_number);
        et_phone_pwd = findViewById(Rxmw.id.xmw_phone_password);
        et_phone_code = findViewById(Rxmw.id.xmw_phone_code);
        iv_more = findViewById(Rxmw.id.xmw_login_arrow);
        findViewById(Rxmw.id.more_dl).setOnClickListener(new AccountArrowListener(this));
        findViewById(Rxmw.id.xmw_login_view).setOnTouchListener(new LoginViewTouchListener(this));
        findViewById(Rxmw.id.xmw_phone_link).setOnClickListener(new ShowPhoneRegisterListener(this));
        findViewById(Rxmw.id.xmw_phone_register).setOnClickListener(new PhoneRegisterListener(this));
        findViewById(Rxmw.id.xmw_phone_back).setOnClickListener(new ShowLoginViewListener(this));
        findViewById(Rxmw.id.xmw_help_back).setOnClickListener(new ShowLoginViewListener(this));
        int[] buttons = {Rxmw.id.xmw_login_btn, Rxmw.id.xmw_register_btn, Rxmw.id.xmw_fast_btn,
                Rxmw.id.xmw_onekey_btn, Rxmw.id.xmw_help_btn, Rxmw.id.xmw_phone_getcode,
                Rxmw.id.xmw_bind_getcode, Rxmw.id.xmw_bind_ok, Rxmw.id.xmw_bind_skip};
        // Every button in the array gets its own DoClickListener.
        for (int id : buttons) {
            findViewById(id).setOnClickListener(new DoClickListener(this));
        }
        AsyncHttpConnection.getInstance().post(XmwTimeData.getInstance().ahost + "/customer_service",
                clientParams(), new CustomerServiceResponseHandler(this));
        // On API 23 and later, asks for write access to external storage when it is not granted,
        // using request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * 存储权限被拒绝时提示去设置或退出
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; a denial shows a non-cancelable dialog with settings
        // and exit choices.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setTitle("权限申请")
                    .setMessage("保存账号需要存储权限，请在设置中开启")
                    .setPositiveButton("去设置", new OpenSettingsListener(this, requestCode))
                    .setNegativeButton("退出", new ExitListener(this))
                    .setCancelable(false).show();
        }
    }

    /**
     * 登录界面和账号安全界面按钮的点击
     */
    public void doClick(View view) {
        // Handles a click by the clicked view's id; an id that is not listed does nothing.
        int id = view.getId();
        String ahost = XmwTimeData.getInstance().ahost;
        if (id == Rxmw.id.xmw_login_btn) {
            String account = et_account.getText().toString().trim();
            // When the typed text equals the display name of the last account (for example phone
            // "138" shown for account "u1"), the login uses the account name "u1" instead.
            doLogin(account.equals(mMainNames.getValue(rename)) ? rename : account, et_password.getText().toString());
        } else if (id == Rxmw.id.xmw_register_btn) {
            register(et_account.getText().toString().trim(), et_password.getText().toString(), false);
        } else if (id == Rxmw.id.xmw_fast_btn) {
            // Fast registration sends no account or password; the server supplies them.
            register("", "", true);
        } else if (id == Rxmw.id.xmw_onekey_btn) {
            showProcess("注册中...");
            AsyncHttpConnection.getInstance().post(ahost + "/users/onekey", clientParams(),
                    new OneKeyRegisterResponseHandler(this));
        } else if (id == Rxmw.id.xmw_help_btn) {
            handler.sendEmptyMessage(80);
        } else if (id == Rxmw.id.xmw_phone_getcode) {
            // The type value tells the SMS endpoint whether the code is for registration or for
            // binding.
            getCode(et_phone, "register", (Button) view);
        } else if (id == Rxmw.id.xmw_bind_getcode) {
            getCode(findViewById(Rxmw.id.xmw_bind_phone), "bind", (Button) view);
        } else if (id == Rxmw.id.xmw_bind_ok) {
            // The mobile number is also passed to the response handler along with the request.
            String mobile = ((EditText) findViewById(Rxmw.id.xmw_bind_phone)).getText().toString();
            ParamsWrapper params = new ParamsWrapper();
            params.put("mobile", mobile);
            params.put("code", ((EditText) findViewById(Rxmw.id.xmw_bind_code)).getText().toString());
            showProcess("绑定中...");
            AsyncHttpConnection.getInstance().Bpost(ahost + "/users/bind_mobile", params,
                    new BindMobileResponseHandler(this, mobile));
        } else if (id == Rxmw.id.xmw_bind_skip) {
            // Skipping the bind sends code 15, which hides both panels and may close the screen.
            handler.sendEmptyMessage(15);
        }
    }

    /** 带 client_id 和 agent_id 的请求参数 */
    private ParamsWrapper clientParams() {
        ParamsWrapper params = new ParamsWrapper();
        // Base parameters shared by the register, one-key and customer-service requests.
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("agent_id", XmwTimeData.getInstance().agent_id);
        return params;
    }

    /** 注册账号；快速注册时账号和密码由服务器生成 */
    private void register(String name, String pwd, boolean isFast) {
        showProcess("注册中...");
        ParamsWrapper params = clientParams();
        // Fast mode sends only the client and agent ids to /users/fast; otherwise the typed
        // credentials go to /users/register. Empty strings are passed on for fast mode.
        if (!isFast) {
            params.put("account", name);
            params.put("password", pwd);
        }
        AsyncHttpConnection.getInstance().post(XmwTimeData.getInstance().ahost
                        + (isFast ? "/users/fast" : "/users/register"), params,
                new RegisterResponseHandler(this, isFast, name, pwd));
    }

    /** 手机号注册 */
    void phoneRegister(String tel, String code, String pwd) {
        showProcess("注册中...");
        ParamsWrapper params = clientParams();
        params.put("mobile", tel);
        params.put("code", code);
        params.put("password", pwd);
        // The password and number are handed to the response handler for use after the reply
        // arrives.
        AsyncHttpConnection.getInstance().post(XmwTimeData.getInstance().ahost + "/users/mobile_register",
                params, new PhoneRegisterResponseHandler(this, pwd, tel));
    }

    /** 请求短信验证码，成功后按钮开始倒计时 */
    private void getCode(EditText phone, String type, Button getCodeView) {
        // The button is passed to the response handler so that a countdown can be started on it.
        showProcess("请稍候...");
        ParamsWrapper params = new ParamsWrapper();
        params.put("mobile", phone.getText().toString());
        params.put("type", type);
        AsyncHttpConnection.getInstance().post(XmwTimeData.getInstance().ahost + "/sms/code", params,
                new CodeResponseHandler(this, getCodeView));
    }

    /** 保存快速注册得到的账号 */
    public void saveXmwuserAndName() {
        // Relies on rename and repass already holding the new credentials before this is called.
        updatausers(rename, repass);
    }

    /** 快速注册后登录，并显示新账号和密码 */
    void showFastAccount() {
        // The login request starts before the dialog opens, so the request runs while the new
        // credentials are on screen.
        doLogin(rename, repass);
        WKDialog dialog = new WKDialog(this, "快速注册", "账号：" + rename + "\n密码：" + repass);
        dialog.setButtonText("确定", "进入游戏");
        dialog.setPositiveButton(new FastAccountDialogListener(this, dialog));
        dialog.setNegitiveButton(new FastAccountDialogListener(this, dialog));
        dialog.show();
    }

    /** 显示面板中的一个界面，隐藏其它界面 */
    void showView(int id) {
        // Makes the panel visible and shows only the child whose id matches; a non-matching id
        // hides every child.
        ViewGroup panel = findViewById(Rxmw.id.xmw_panel);
        panel.setVisibility(View.VISIBLE);
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            child.setVisibility(child.getId() == id ? View.VISIBLE : View.GONE);
        }
    }

    /** 填入登录账号和密码 */
    void setLoginText(String name, String pwd) {
        et_account.setText(name);
        et_password.setText(pwd);
    }

    /** 欢迎界面；游客或未验证手机的账号同时显示账号安全界面 */
    void showWelcome(String name) {
        // Hides the form panel, shows the welcome text and binds the switch-account and bind-phone
        // actions.
        findViewById(Rxmw.id.xmw_panel).setVisibility(View.GONE);
        ((TextView) findViewById(Rxmw.id.xmw_welcome_name)).setText("欢迎回来，" + name);
        findViewById(Rxmw.id.xmw_welcome_change).setOnClickListener(new SwitchAccountListener(this));
        findViewById(Rxmw.id.xmw_welcome_bind).setOnClickListener(new BindPhonePageListener(this));
        rl_welcome.setVisibility(View.VISIBLE);
        // The dialog appears only when real_name_auth is "1"; it is mandatory only when
        // force_real_name_auth is also "1".
        boolean realName = "1".equals(XmwConfigData.getInstance().real_name_auth);
        boolean isMast = realName && "1".equals(XmwConfigData.getInstance().force_real_name_auth);
        if (realName) {
            WKDialog dialog = new WKDialog(this, "实名认证", "根据国家规定，游戏用户需要完成实名认证");
            dialog.setButtonText(isMast ? "退出游戏" : "以后再说", "去认证");
            dialog.setCancelable(false);
            dialog.setPositiveButton(new RealNameAuthListener(this, dialog, isMast));
            dialog.setNegitiveButton(new RealNameLaterListener(this, isMast, dialog));
            dialog.show();
        }
        // Example: a verified non-guest account without forced authentication gives false, so the
        // welcome can close on its own.
        isShowUpdate = isMast || IS_GUEST || !is_valid_mobile;
        if (IS_GUEST || !is_valid_mobile) {
            // The upgrade button is shown only for guests; unverified non-guests see the panel
            // without it.
            findViewById(Rxmw.id.xmw_update_upgrade).setVisibility(IS_GUEST ? View.VISIBLE : View.GONE);
            findViewById(Rxmw.id.xmw_update_upgrade).setOnClickListener(new UpgradeAccountListener(this));
            rl_update_user.setVisibility(View.VISIBLE);
        }
        // Schedules the close task three seconds after the welcome appears.
        handler.postDelayed(new CloseWelcomeTask(this), 3000);
    }

    /** 创建已保存账号的下拉列表 */
    void createAccountPopup() {
        // The adapter lists display names in mMainNames order, which matches mUserNames order, so
        // a selected position can be used as an index.
        accountAdapter = new XmwAccountAdapter(this, mMainNames.getAllValueList(), new AccountListListener(this));
        ListView list = new ListView(this);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(accountAdapter);
        // Takes its width from et_account.getWidth, which is 0 until layout, so this must run
        // after the field is measured.
        accountPopup = new PopupWindow(list, et_account.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 显示或关闭已保存账号的下拉列表 */
    void showAccounts() {
        // Needs createAccountPopup to have run first. Each call toggles the popup, and the arrow
        // drawable is reset only when the popup closes.
        if (accountPopup.isShowing()) {
            accountPopup.dismiss();
            iv_more.setBackgroundResource(Rxmw.drawable.xmw_new_dropdown);
        } else {
            accountPopup.showAsDropDown(et_account);
        }
    }

    /** 选中已保存的账号 */
    void setAccount(String pwd, int index) {
        // The index follows mUserNames order; the password is supplied by the caller.
        rename = mUserNames.getValue(index);
        repass = pwd;
    }

    /**
     * Countdown that disables the code button and shows the remaining seconds until it finishes.
     */
    public class RephoneTimeCount extends CountDownTimer {
        public Button getCodeBtn;

        public RephoneTimeCount(long millisInFuture, long countDownInterval, Button bt) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
            getCodeBtn = bt;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the original text, the blue background and the enabled state.
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setBackgroundResource(Rxmw.drawable.xmw_corner_blue);
            getCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCodeBtn.setEnabled(false);
            getCodeBtn.setBackgroundResource(Rxmw.drawable.xmw_butbggray);
            // Seconds are whole seconds from integer division; for example 59500 ms shows 59.
            getCodeBtn.setText("" + (millisUntilFinished / 1000) + "秒");
        }
    }

}
