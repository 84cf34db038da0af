/*
 * Lets a guest upgrade to a regular account. A tap on the OK button posts the typed username and
 * password to the "/users/upgrade" endpoint under ahost. On HTTP 200 the activity finishes with
 * result code 11 and returns the new name, the password and IS_GUEST false to the caller. Any
 * other reply leaves the screen open and shows the server's error text. The back key finishes with
 * result code 99 and no data.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.calribex.app.lib.Rxmw;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;
import com.calribex.util.Tools;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客账号升级为正式账号（改账号名和密码）
 */
public class UpdataUserActivity extends Activity {

    private EditText nameEdit;
    private EditText pwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Rxmw.layout.xmw_updata_user);
        nameEdit = findViewById(Rxmw.id.xmw_updata_name);
        pwdEdit = findViewById(Rxmw.id.xmw_updata_pwd);
        // Each tap sends a new request; the fields are not checked first, and nothing stops
        // repeated taps while a request is pending.
        findViewById(Rxmw.id.xmw_updata_ok).setOnClickListener(v -> upgrade());
    }

    /**
     * 提交新账号和密码，成功后把它们带回登录页
     */
    private void upgrade() {
        // The values are captured before the request, so the result carries what was submitted
        // even if the fields are edited while it is pending.
        final String name = nameEdit.getText().toString();
        final String pwd = pwdEdit.getText().toString();
        ParamsWrapper params = new ParamsWrapper();
        params.put("username", name);
        params.put("password", pwd);
        AsyncHttpConnection.getInstance().Bpost(XmwTimeData.getInstance().ahost + "/users/upgrade", params,
                new StringResponseHandler() {
                    @Override
                    protected void onResponse(String content, URL url, int code) {
                        // Only 200 counts as success; any other code, timeout-style codes
                        // included, goes to the error path.
                        if (code == 200) {
                            Intent data = new Intent();
                            data.putExtra("newUser", name);
                            data.putExtra("newPsw", pwd);
                            data.putExtra("IS_GUEST", false);
                            // UpgradeAccountListener starts this activity with request code 100,
                            // so the login activity receives 11 together with the extras newUser,
                            // newPsw and IS_GUEST under that request code.
                            setResult(11, data);
                            finish();
                            return;
                        }
                        String reason;
                        try {
                            // A JSON body without error_description gives an empty reason, so an
                            // empty toast is shown.
                            reason = new JSONObject(content).optString("error_description");
                        } catch (JSONException e) {
                            // A body that is not JSON, such as an empty reply, falls back to a
                            // fixed connection-failure message.
                            reason = "网络连接失败";
                        }
                        Tools.toast(UpdataUserActivity.this, reason);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(99);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
