/*
 * Process-wide singleton that the game and the login screens share. It holds the game context and
 * the callbacks the game registers, shows or hides one progress dialog over the login screen, adds
 * or removes a floating icon window over the game, and performs logout. progress and disprogress
 * must be paired, and the floating icon needs mcontext set before showXMWFloating is called.
 */
package com.calribex.control;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calribex.app.lib.Rxmw;
import com.calribex.calribex.XmwLoginActivity;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.util.Tools;
import com.calribex.view.XmwProgressDialog;

/**
 * SDK 总控：回调、进度框、悬浮图标与注销
 */
public class XmwMatrix {

    /**
     * Created lazily by getInstance; SdkTest clears it through reflection to start each test from
     * a fresh object.
     */
    private static XmwMatrix instance;

    /** 游戏的 Activity */
    public Context mcontext;
    /** 登录、支付结果回调 */
    public XmwIDispatcherCallback curcallback;
    /** 切换账号回调 */
    public XmwIDispatcherCallback changeUserCallback;
    public boolean isRonghe;

    private XmwProgressDialog progressDialog;
    private ImageView floatingView;

    /**
     * synchronized so that concurrent first calls all receive the same object.
     */
    public static synchronized XmwMatrix getInstance() {
        if (instance == null) {
            instance = new XmwMatrix();
        }
        return instance;
    }

    /** 在登录界面上显示进度框 */
    public void progress() {
        // At most one dialog exists: a second call while one is showing does nothing, and it uses
        // the login activity's static context, so the login activity must have set con.
        if (progressDialog == null) {
            progressDialog = new XmwProgressDialog(XmwLoginActivity.con);
            progressDialog.show();
        }
    }

    /**
     * Clearing the field after dismissal lets the next progress call create a fresh dialog;
     * calling this with no dialog does nothing.
     */
    public void disprogress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** 配置允许时在游戏界面左上角显示悬浮图标 */
    public void showXMWFloating() {
        // Returns early unless the config value is exactly "1" (the default "0" hides the icon) or
        // when an icon is already attached, so repeated calls add one window at most.
        if (!"1".equals(XmwConfigData.getInstance().buoy) || floatingView != null) {
            return;
        }
        // 48 is passed through Tools.dip2px, giving the icon's width and height.
        int size = Tools.dip2px(mcontext, 48);
        // TYPE_APPLICATION ties the window to the game's activity, and FLAG_NOT_FOCUSABLE keeps
        // key input going to the game.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        floatingView = new ImageView(mcontext);
        floatingView.setImageResource(Rxmw.drawable.xmw_floating);
        ((WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE)).addView(floatingView, lp);
    }

    /** 移除悬浮图标 */
    public void closeXmw(Context context) {
        // The caller's context supplies the window manager, so it should be the one the icon was
        // added with; clearing the field afterwards lets showXMWFloating add the icon again later.
        if (floatingView != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(floatingView);
            floatingView = null;
        }
    }

    /** 注销：清除登录信息，移除悬浮图标 */
    public void logoutXMW(Context context, XmwIDispatcherCallback callback) {
        // Tokens and account names in both singletons are cleared, and isLoginShow goes back to
        // true.
        XmwTimeData time = XmwTimeData.getInstance();
        time.access_token = "";
        time.access_token_new = "";
        time.account = "";
        XmwConfigData.getInstance().account = "";
        time.isLoginShow = true;
        // Removing the icon here makes a later closeXmw call a no-op.
        closeXmw(context);
        // The callback runs synchronously, before logoutXMW returns, and always with code 0; a
        // null callback throws after the state has already been cleared.
        callback.onFinished(0, "注销成功");
    }

    /**
     * Both methods below only write a log line.
     */
    public void super_login() {
        XmwLog.i("super_login");
    }

    public void super_order() {
        XmwLog.i("super_order");
    }
}
