/*
 * Exercises XmwLoginActivity through its views as a player would, with the test server supplying
 * accounts, tokens, SMS codes and config values. Helpers write and read the saved-accounts file
 * through FileService, look up views, type into them and click, and find the newest custom dialog
 * by its title view. Most flows end in loggedIn, which waits for the welcome panel and checks that
 * the first game answer carries an authorization code. The tests cover auto-login, the
 * saved-accounts dropdown, several ways to register, guest upgrade, phone binding, account
 * switching, customer service, real-name prompts, the storage permission, the back key, and
 * reading an old encrypted account from SharedPreferences.
 */
package com.calribex.calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calribex.SdkTest;
import com.calribex.app.lib.Rxmw;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.util.FileService;
import com.calribex.util.SimpleCrypto;
import com.calribex.webview.RealNameAuthActivity;

import java.io.File;
import java.lang.reflect.Field;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The login screen's jobs, worked as a player would against the stand-in server. */
public class XmwLoginActivityTest extends SdkTest {
    /**
     * start() sets this, and every view and dialog helper reads from it. A test that calls start()
     * twice works on the newer screen from then on.
     */
    private XmwLoginActivity a;

    private XmwLoginActivity start() {
        // Portrait with theme style 2. setup() runs create, start and resume, so the screen's
        // startup work, including auto-login, begins before this returns.
        Intent intent = new Intent(app, XmwLoginActivity.class).putExtra("isLandScape", false).putExtra("themeStyle", 2);
        return a = Robolectric.buildActivity(XmwLoginActivity.class, intent).setup().get();
    }

    /** Writes the saved accounts file: the last account, then name, password, phone of each. */
    private void saved(String last, String... accounts) throws Exception {
        JSONArray list = new JSONArray();
        // Accounts come in triples of name, password and phone, so the loop steps by 3. A count
        // that is not a multiple of 3 throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < accounts.length; i += 3) {
            list.put(new JSONObject().put("name", accounts[i]).put("pass", accounts[i + 1]).put("phone", accounts[i + 2]));
        }
        // The top-level pass is always the first account's password when a last name is given, and
        // empty when last is "". The list is stored as a JSON string inside the object. For
        // example, saved("alice", "alice", "secret1", "0") writes name alice and pass secret1.
        new FileService(app).saveToSDCard(XmwTimeData.getInstance().userFileName, new JSONObject().put("name", last)
                .put("pass", last.isEmpty() ? "" : accounts[1]).put("lists", list.toString()).toString());
    }

    private String savedFile() {
        // Returns null when no file has been written (see UtilTest), so contains() on it would
        // then throw.
        return new FileService(app).readFromSDCard(XmwTimeData.getInstance().userFileName);
    }

    private View view(int id) {
        return a.findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        // Idles with no delay after the click so the work the click queued has run before the test
        // checks.
        idleFor(0);
    }

    /** The latest WKDialog shown (progress dialogs come and go between). */
    private Dialog wkDialog() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Goes through every shown dialog in order and keeps the last one that has an
            // xmw_dialog_title view. Returns null if no such dialog was shown.
            found = dialog.findViewById(Rxmw.id.xmw_dialog_title) != null ? dialog : found;
        }
        return found;
    }

    private void clickDialog(int id) {
        // Throws NullPointerException when no titled dialog has been shown, so call it only after
        // one is expected.
        wkDialog().findViewById(id).performClick();
        idleFor(0);
    }

    private void loggedIn() throws Exception {
        // Waits for the welcome panel, then expects the first answer to be code 0 followed by JSON
        // that begins with authorization_code. Tests that log in a second time clear results first
        // so index 0 is fresh.
        waitFor(() -> view(Rxmw.id.rl_welcome).getVisibility() == View.VISIBLE);
        assertTrue(results.get(0).startsWith("0:{\"authorization_code\":"));
    }

    @Test
    public void autoLoginWithTheLastSavedAccount() throws Exception {
        server.addAccount("alice", "secret1", "13800000001", false);
        // The server config turns buoy on and leaves out weixin; buoy's value must reach
        // XmwConfigData.
        server.config.put("buoy", "1");
        server.config.remove("weixin");
        // With a saved last account, start() logs in with it without any input.
        saved("alice", "alice", "secret1", "13800000001");
        start();
        loggedIn();
        assertEquals("欢迎回来，alice", ((TextView) view(Rxmw.id.xmw_welcome_name)).getText().toString());
        // The server received a device report for alice.
        assertEquals("alice", server.devices.get(0).get("account"));
        assertEquals("1", XmwConfigData.getInstance().buoy);
        assertEquals("13800000001", XmwTimeData.getInstance().mobile);
        // alice has a phone on the server, so the bind-phone panel stays hidden.
        assertEquals(View.GONE, view(Rxmw.id.rl_update_user).getVisibility());
        // The file written through saveToSDCard is not in the root of external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), XmwTimeData.getInstance().userFileName).exists());
        click(Rxmw.id.xmw_welcome_bind);
        // The welcome bind button starts another screen with type "0".
        assertEquals("0", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
        // The welcome screen closes by itself within 3 seconds of idle time.
        idleFor(3000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void typedLoginRefusedThenAccepted() throws Exception {
        server.addAccount("alice", "secret1", "13800000001", false);
        start();
        type(Rxmw.id.xmw_login_account, "alice");
        type(Rxmw.id.xmw_login_password, "wrong");
        click(Rxmw.id.xmw_login_btn);
        // A wrong password gives a failure toast, sends no answer to the game, and leaves the
        // login view up.
        waitFor(() -> "登录失败".equals(toast()));
        assertEquals(View.VISIBLE, view(Rxmw.id.xmw_login_view).getVisibility());
        assertTrue(results.isEmpty());
        type(Rxmw.id.xmw_login_password, "secret1");
        click(Rxmw.id.xmw_login_btn);
        loggedIn();
        assertTrue(savedFile().contains("alice"));
    }

    @Test
    public void savedAccountsDropdownPickDeleteAndClear() throws Exception {
        // No last account; two saved: alice with phone "0", and bob with a phone number.
        saved("", "alice", "secret1", "0", "bob", "secret2", "13800000002");
        start();
        click(Rxmw.id.more_dl);
        assertTrue(a.accountPopup.isShowing());
        TextView row = (TextView) a.accountAdapter.getView(1, null, null).findViewById(Rxmw.id.xmw_account_name);
        // Row 1 shows bob's phone rather than his name.
        assertEquals("13800000002", row.getText().toString());
        row.performClick();
        assertFalse(a.accountPopup.isShowing());
        assertEquals("13800000002", ((TextView) view(Rxmw.id.xmw_login_account)).getText().toString());
        // The field shows the phone, but rename keeps the account name bob for the login.
        assertEquals("bob", a.rename);
        click(Rxmw.id.more_dl);
        // Deleting row 0 removes alice from the adapter and rewrites the saved file without her.
        a.accountAdapter.getView(0, null, null).findViewById(Rxmw.id.xmw_account_delete).performClick();
        assertEquals(1, a.accountAdapter.getCount());
        assertFalse(savedFile().contains("alice"));
        // A touch on the login view outside the popup closes it.
        view(Rxmw.id.xmw_login_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(a.accountPopup.isShowing());
        View field = view(Rxmw.id.xmw_login_account);
        // A touch-up at the field's right edge (x = width - 1) empties the field.
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
        assertEquals("", ((TextView) field).getText().toString());
    }

    @Test
    public void pickedPhoneBoundAccountLogsInUnderItsName() throws Exception {
        server.addAccount("bob", "secret2", "13800000002", false);
        saved("", "alice", "secret1", "0", "bob", "secret2", "13800000002");
        start();
        click(Rxmw.id.more_dl);
        // Picks bob's row, which fills in his phone; the login below goes out under rename, so the
        // welcome shows bob.
        a.accountAdapter.getView(1, null, null).findViewById(Rxmw.id.xmw_account_name).performClick();
        click(Rxmw.id.xmw_login_btn);
        loggedIn();
        assertEquals("欢迎回来，bob", ((TextView) view(Rxmw.id.xmw_welcome_name)).getText().toString());
        // Logging in again keeps both saved accounts and adds no duplicate.
        assertEquals(2, new JSONArray(new JSONObject(savedFile()).getString("lists")).length());
    }

    @Test
    public void registerSavesAndLogsIn() throws Exception {
        start();
        type(Rxmw.id.xmw_login_account, "carol");
        type(Rxmw.id.xmw_login_password, "secret3");
        // carol does not exist on the server, so register creates her, shows a success toast, then
        // logs in.
        click(Rxmw.id.xmw_register_btn);
        waitFor(() -> "注册成功".equals(toast()));
        loggedIn();
        assertTrue(server.hasAccount("carol"));
        assertTrue(savedFile().contains("carol"));
    }

    @Test
    public void fastRegisterShowsTheNewAccount() throws Exception {
        start();
        // Fast register invents a name and password, kept in rename and repass, shows them in a
        // titled dialog, saves them and logs in.
        click(Rxmw.id.xmw_fast_btn);
        // Waits until both the dialog and a game answer are present.
        waitFor(() -> wkDialog() != null && !results.isEmpty());
        String name = a.rename;
        assertTrue(server.hasAccount(name));
        String shown = ((TextView) wkDialog().findViewById(Rxmw.id.xmw_dialog_message)).getText().toString();
        assertTrue(shown.contains(name) && shown.contains(a.repass));
        assertTrue(savedFile().contains(name));
        loggedIn();
        // Confirming the dialog closes the login screen.
        clickDialog(Rxmw.id.xmw_dialog_positive);
        assertTrue(a.isFinishing());
    }

    @Test
    public void oneKeyRegisterLogsIn() throws Exception {
        start();
        click(Rxmw.id.xmw_onekey_btn);
        loggedIn();
        // One-key register creates a guest account on the server.
        assertTrue(server.isGuest(a.rename));
        assertTrue(savedFile().contains(a.rename));
    }

    @Test
    public void guestUpgradeSavesTheNewNameForTheNextStart() throws Exception {
        server.addAccount("guest1001", "gpass01", null, true);
        // A saved guest as the last account is logged in at start, and the welcome then offers an
        // upgrade.
        saved("guest1001", "guest1001", "gpass01", "0");
        start();
        loggedIn();
        click(Rxmw.id.xmw_update_upgrade);
        // Upgrade starts UpdataUserActivity and keeps the login screen open until a result comes
        // back.
        assertFalse(a.isFinishing());
        Intent upgrade = shadowOf(a).getNextStartedActivity();
        UpdataUserActivity page = Robolectric.buildActivity(UpdataUserActivity.class, upgrade).setup().get();
        ((TextView) page.findViewById(Rxmw.id.xmw_updata_name)).setText("player88");
        ((TextView) page.findViewById(Rxmw.id.xmw_updata_pwd)).setText("newpass1");
        page.findViewById(Rxmw.id.xmw_updata_ok).performClick();
        waitFor(page::isFinishing);
        // Hands the upgrade screen's result code and intent back to the login screen, as the
        // system would once that screen finishes.
        shadowOf(a).receiveResult(upgrade, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idleFor(0);
        assertTrue(a.isFinishing());
        // The new name replaces the last account in the saved file, so the second start below logs
        // in as player88.
        assertEquals("player88", new JSONObject(savedFile()).getString("name"));
        results.clear();
        start();
        loggedIn();
        assertEquals("欢迎回来，player88", ((TextView) view(Rxmw.id.xmw_welcome_name)).getText().toString());
    }

    @Test
    public void phoneRegisterChecksCountsDownAndLogsIn() throws Exception {
        start();
        click(Rxmw.id.xmw_phone_link);
        assertEquals(View.VISIBLE, view(Rxmw.id.xmw_phone_view).getVisibility());
        // Checks run in this order: phone format, then empty password, then a password shorter
        // than 6. "1380000" has 7 digits and fails the first.
        type(Rxmw.id.xmw_phone_number, "1380000");
        click(Rxmw.id.xmw_phone_register);
        assertEquals("请输入正确的电话号码", toast());
        type(Rxmw.id.xmw_phone_number, "13800000003");
        click(Rxmw.id.xmw_phone_register);
        assertEquals("密码不能为空!", toast());
        type(Rxmw.id.xmw_phone_password, "12345");
        click(Rxmw.id.xmw_phone_register);
        assertEquals("密码不能少于6位!", toast());
        Button getCode = (Button) view(Rxmw.id.xmw_phone_getcode);
        // The get-code button disables itself while its countdown runs and shows the seconds left,
        // ending in the seconds character.
        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());
        assertEquals("验证码请求发送成功", toast());
        assertTrue(getCode.getText().toString().endsWith("秒"));
        // After 61 s of idle time the button is enabled again.
        idleFor(61000);
        assertTrue(getCode.isEnabled());
        // codeFor returns the code the server issued for this number.
        type(Rxmw.id.xmw_phone_code, server.codeFor("13800000003"));
        type(Rxmw.id.xmw_phone_password, "secret4");
        click(Rxmw.id.xmw_phone_register);
        loggedIn();
        assertTrue(savedFile().contains("13800000003"));
    }

    @Test
    public void bindPhoneFromTheWelcome() throws Exception {
        server.addAccount("dave", "secret5", null, false);
        // dave has no phone, so the welcome shows the bind panel, and the screen stays open past 5
        // seconds.
        saved("dave", "dave", "secret5", "0");
        start();
        loggedIn();
        assertEquals(View.VISIBLE, view(Rxmw.id.rl_update_user).getVisibility());
        idleFor(5000);
        assertFalse(a.isFinishing());
        type(Rxmw.id.xmw_bind_phone, "13800000005");
        click(Rxmw.id.xmw_bind_getcode);
        waitFor(() -> "验证码请求发送成功".equals(toast()));
        type(Rxmw.id.xmw_bind_code, server.codeFor("13800000005"));
        click(Rxmw.id.xmw_bind_ok);
        waitFor(() -> "绑定成功".equals(toast()));
        assertEquals("13800000005", server.mobileOf("dave"));
        // After binding, mMainNames maps dave to the new phone, and the saved file records it too.
        assertEquals("13800000005", a.mMainNames.getValue("dave"));
        assertTrue(savedFile().contains("13800000005"));
        // Skip closes the screen shortly after.
        click(Rxmw.id.xmw_bind_skip);
        idleFor(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void switchAccountThenNextStartShowsTheLoginView() throws Exception {
        server.addAccount("alice", "secret1", "13800000001", false);
        saved("alice", "alice", "secret1", "13800000001");
        start();
        loggedIn();
        click(Rxmw.id.xmw_welcome_change);
        // The negative button confirms the switch: the change callback gets code 1, and
        // isLoginShow is set.
        clickDialog(Rxmw.id.xmw_dialog_negative);
        assertEquals("1:切换账号", changes.get(0));
        assertTrue(XmwTimeData.getInstance().isLoginShow);
        idleFor(3000);
        results.clear();
        start();
        // With isLoginShow set, the next start shows the login view filled with alice and sends no
        // answer, even after 3 seconds.
        idleFor(3000);
        assertTrue(results.isEmpty());
        assertEquals(View.VISIBLE, view(Rxmw.id.xmw_login_view).getVisibility());
        assertEquals("alice", ((TextView) view(Rxmw.id.xmw_login_account)).getText().toString());
    }

    @Test
    public void customerServiceShowsQqAndOpensChat() throws Exception {
        start();
        // The customer-service number arrives from the server after start, so the test waits for
        // it before opening help.
        waitFor(() -> "800012345".equals(XmwTimeData.getInstance().KFQQ));
        click(Rxmw.id.xmw_help_btn);
        TextView qq = (TextView) view(Rxmw.id.xmw_helptencentnum);
        assertEquals(View.VISIBLE, view(Rxmw.id.xmw_help_view).getVisibility());
        assertEquals("客服QQ:800012345", qq.getText().toString());
        qq.performClick();
        // Tapping the number starts a chat intent whose data ends with uin= and that number.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("uin=800012345"));
    }

    @Test
    public void realNamePromptAndItsMandatoryForm() throws Exception {
        server.addAccount("alice", "secret1", "13800000001", false);
        // With real_name_auth on, the screen asks about real-name auth after login.
        server.config.put("real_name_auth", "1");
        saved("alice", "alice", "secret1", "13800000001");
        start();
        loggedIn();
        clickDialog(Rxmw.id.xmw_dialog_positive);
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(RealNameAuthActivity.class.getName(), auth.getComponent().getClassName());
        // The auth URL is https and carries alice's access token. isMast is false because auth is
        // not forced here.
        assertTrue(auth.getStringExtra("url").matches("https://.*access_token=alice_.*"));
        assertFalse(auth.getBooleanExtra("isMast", true));

        // Forcing it makes the prompt mandatory: the screen stays open past 5 seconds, and
        // declining sends the user home and kills the process.
        server.config.put("force_real_name_auth", "1");
        results.clear();
        start();
        loggedIn();
        idleFor(5000);
        assertFalse(a.isFinishing());
        clickDialog(Rxmw.id.xmw_dialog_negative);
        assertEquals(Intent.CATEGORY_HOME, shadowOf(a).getNextStartedActivity().getCategories().iterator().next());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void refusedStoragePermissionLeadsToSettings() {
        start();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with a denial brings up an alert whose positive button opens the app's
        // details settings.
        a.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void backKeyAsksToExit() {
        start();
        // The back key opens an exit dialog; its negative button closes the dialog without
        // quitting.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = wkDialog();
        assertEquals("退出游戏", ((TextView) dialog.findViewById(Rxmw.id.xmw_dialog_title)).getText().toString());
        clickDialog(Rxmw.id.xmw_dialog_negative);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oldSavedAccountJoinsTheList() throws Exception {
        // Reads SimpleCrypto's private KEY by reflection so the password can be stored in the
        // format the screen expects under yxq_xmw_info: DESede/ECB/PKCS5Padding, then Base64.
        Field key = SimpleCrypto.class.getDeclaredField("KEY");
        key.setAccessible(true);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((byte[]) key.get(null), "DESede"));
        String old = Base64.encodeToString(cipher.doFinal("oldpass1".getBytes("UTF-8")), Base64.DEFAULT);
        // commit() writes synchronously, so the values are in place before start() reads them.
        app.getSharedPreferences("yxq_xmw_info", 0).edit().putString("username", "olduser").putString("password", old).commit();
        start();
        // At start the old account is decrypted into mPasswords, isnewsdk is set true, and the
        // dropdown arrow appears because there is now a saved account.
        assertEquals("oldpass1", a.mPasswords.getValue("olduser"));
        assertTrue(app.getSharedPreferences("yxq_xmw_info", 0).getBoolean("isnewsdk", false));
        assertEquals(View.VISIBLE, view(Rxmw.id.more_dl).getVisibility());
    }
}
