/*
 * Process-wide singleton holding server base addresses, app parameters and the logged-in user's
 * data as public mutable fields with defaults. Other classes read it at the moment they need a
 * value; SdkTest points the hosts at its test server, and XmwMatrix.logoutXMW clears the token and
 * account fields.
 */
package com.calribex.data;

import com.calribex.network.AsynImageLoader;

/**
 * SDK 运行时数据：服务器地址、应用参数与当前登录用户的信息
 */
public class XmwTimeData {

    private static XmwTimeData instance;

    public String ohost = "https://api.paysdk.example";
    /**
     * Base for account requests; UpdataUserActivity appends "/users/upgrade" to it.
     */
    public String ahost = "https://api.paysdk.example/v2";
    public String OAppId = "";
    public String agent_id = "";
    public String SDKVersion = "1.0";
    public String userFileName = "xmw_users.txt";
    public String UserAgreementUrl = "https://api.paysdk.example/agreement/user";
    public String PrivacyAgreementUrl = "https://api.paysdk.example/agreement/privacy";
    public String AgreementUrl = "";
    public String KFQQ = "";
    public String bbslink = "";
    public String UID = "";
    /**
     * Appended to the real-name page URL when the user clicks through, and set back to an empty
     * string on logout.
     */
    public String access_token = "";
    public String access_token_new = "";
    public String account = "";
    public String accountId = "";
    public String adt_id = "";
    public String avatar = "";
    public String coin = "";
    public String has_set_pay_password = "";
    public String is_valid_mobile = "";
    public String mobile = "";
    public String nickname = "";
    public String required_pay_password = "0";
    public String small_amount = "100";
    /**
     * Set back to true by XmwMatrix.logoutXMW.
     */
    public boolean isLoginShow = true;
    public boolean IS_GUEST = false;
    public boolean islandscape = false;
    /** 头像等网络图片的加载器 */
    public AsynImageLoader loader2;

    /**
     * Created lazily and synchronized so concurrent first callers share one object; SdkTest clears
     * it through reflection before each test.
     */
    public static synchronized XmwTimeData getInstance() {
        if (instance == null) {
            instance = new XmwTimeData();
        }
        return instance;
    }
}
