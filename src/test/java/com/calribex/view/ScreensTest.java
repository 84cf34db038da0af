/*
 * Tests the login choice dialog, the agreement page, the guest upgrade page and the comment page
 * under Robolectric. They click views by id and check the listener calls, the activities started,
 * the URLs loaded into WebViews, toasts and the result code. Each test builds its own activity.
 * Where a test sets XmwTimeData fields or adds accounts on the test server, it does so before
 * `setup()`, so the created page finds them already in place.
 */
package com.calribex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calribex.SdkTest;
import com.calribex.app.lib.Rxmw;
import com.calribex.calribex.CommentActivity;
import com.calribex.calribex.UpdataUserActivity;
import com.calribex.data.XmwTimeData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Login choice dialog, agreement page and the two web/account pages the login screen opens. */
public class ScreensTest extends SdkTest {

    @Test
    public void loginDialogButtonsAndAgreements() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
        List<String> fired = new ArrayList<>();
        // The listeners are set after `show()`, and each appends a tag to `fired`, so the final
        // assertion checks both which callbacks ran and their order.
        dialog.setLeftButton(v -> fired.add("wx"));
        dialog.setRightButton(v -> fired.add("qq"));
        dialog.setCheckBox((box, checked) -> fired.add("box:" + checked));
        dialog.findViewById(Rxmw.id.btn_rl_wx).performClick();
        dialog.findViewById(Rxmw.id.btn_rl_qq).performClick();
        // The expected "box:true" means the checkbox starts unchecked, so one click checks it.
        dialog.findViewById(Rxmw.id.checkBox_login).performClick();
        assertEquals(List.of("wx", "qq", "box:true"), fired);

        XmwTimeData time = XmwTimeData.getInstance();
        // The first agreement link copies UserAgreementUrl into the shared AgreementUrl field and
        // starts H5Private.
        dialog.findViewById(Rxmw.id.xieyi1_login).performClick();
        assertEquals(time.UserAgreementUrl, time.AgreementUrl);
        // `getNextStartedActivity` removes the intent it returns. The check after the second link
        // therefore sees that link's own launch, not the first one.
        assertEquals(H5Private.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(Rxmw.id.xieyi2_login).performClick();
        assertEquals(time.PrivacyAgreementUrl, time.AgreementUrl);
        assertEquals(H5Private.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementPageLoadsUrl() {
        // Set before the page is built, so the WebView is expected to load this test-server URL
        // when the page is set up.
        XmwTimeData.getInstance().AgreementUrl = server.ohost() + "/agreement/user";
        H5Private page = Robolectric.buildActivity(H5Private.class).setup().get();
        WebView web = page.findViewById(Rxmw.id.private_web);
        // The shadow WebView records `loadUrl` calls without any network traffic, so this checks
        // only the URL the page requested.
        assertEquals(server.ohost() + "/agreement/user", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void guestUpgradeRefusesATakenName() throws Exception {
        // A guest account, and an ordinary account whose name the guest will try to take.
        server.addAccount("guest1001", "gpass01", null, true);
        server.addAccount("taken01", "tpass01", null, false);
        // Gives the page a token as if the guest had just logged in.
        XmwTimeData.getInstance().access_token_new = server.issueToken("guest1001");
        UpdataUserActivity page = Robolectric.buildActivity(UpdataUserActivity.class).setup().get();
        ((EditText) page.findViewById(Rxmw.id.xmw_updata_pwd)).setText("newpass1");
        ((EditText) page.findViewById(Rxmw.id.xmw_updata_name)).setText("taken01");
        page.findViewById(Rxmw.id.xmw_updata_ok).performClick();
        // The refusal shows up as a toast reading "账号已存在" ("account already exists"). The test
        // waits for that text rather than asserting right after the click.
        waitFor(() -> "账号已存在".equals(toast()));
        // A refused upgrade must leave the page open and keep the account a guest on the server.
        assertFalse(page.isFinishing());
        assertTrue(server.isGuest("guest1001"));
    }

    @Test
    public void commentPageShowsTitleLoadsPageAndLeaves() {
        // The "type" extra "0" is expected to select the page at `ahost()` + "/pages/0". The
        // "title" extra fills the title view.
        Intent intent = new Intent(app, CommentActivity.class).putExtra("title", "绑定手机号").putExtra("type", "0");
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        assertEquals("绑定手机号", ((TextView) page.findViewById(Rxmw.id.xmw_comment_title)).getText().toString());
        WebView web = page.findViewById(Rxmw.id.xmw_comment_web);
        assertEquals(server.ahost() + "/pages/0", shadowOf(web).getLastLoadedUrl());
        page.findViewById(Rxmw.id.xmw_comment_back).performClick();
        assertTrue(page.isFinishing());
        // The back button is expected to finish the page with result code 12.
        assertEquals(12, shadowOf(page).getResultCode());
    }
}
