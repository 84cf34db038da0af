/*
 * Process-wide singleton holding configuration values as public strings with defaults; other code
 * reads and overwrites the fields directly.
 */
package com.calribex.data;

/**
 * 服务器下发的配置
 */
public class XmwConfigData {

    private static XmwConfigData instance;

    public String account = "";
    /** 是否显示悬浮图标，"1" 显示 */
    public String buoy = "0";
    public String changeUser = "1";
    public String deny_xmbpay = "0";
    public String force_real_name_auth = "";
    public String real_name_auth = "";
    /** 微信支付是否走 weixin_new */
    public boolean isOld;

    /**
     * Created lazily and synchronized so concurrent first callers share one object; SdkTest clears
     * it between tests.
     */
    public static synchronized XmwConfigData getInstance() {
        if (instance == null) {
            instance = new XmwConfigData();
        }
        return instance;
    }
}
