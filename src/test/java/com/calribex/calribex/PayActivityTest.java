/*
 * Tests PayActivity, which loads the order page in its WebView and reports the outcome to the game
 * as "code:message" answers in results. Setup logs alice in with a server-issued token, opens the
 * screen for amount 6 and serial S1, and reads the loaded page once, as a browser would. The tests
 * then act as the page: payOnThePage posts the payment to the server, and page() returns the
 * OnPayGo object the activity registered, so its methods can be called directly. Verifying the
 * order, whether through payCallback, the back key or the return URL, gives 0 when S1 is paid and
 * 99 otherwise.
 */
package com.calribex.calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calribex.SdkTest;
import com.calribex.app.lib.Rxmw;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.view.H5PayDialog;
import com.qq.gdt.action.GDTAction;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** H5 pay: the test plays the pay page, which calls the screen through its OnPayGo interface. */
public class PayActivityTest extends SdkTest {
    private PayActivity pay;
    private ShadowWebView web;

    @Before
    public void openPayPage() throws Exception {
        XmwConfigData.getInstance().account = "alice";
        server.addAccount("alice", "secret1", null, false);
        XmwTimeData.getInstance().access_token_new = server.issueToken("alice");
        Intent intent = new Intent(app, PayActivity.class).putExtra("amount", "6").putExtra("serial", "S1");
        pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Robolectric's ShadowWebView does not render anything. It records loaded URLs, the
        // WebViewClient and the JavaScript interfaces, which is all these tests inspect.
        web = shadowOf((WebView) pay.findViewById(Rxmw.id.wv_pay));
        // The page is read to its end so the order request completes before any test starts.
        try (InputStream page = new URL(web.getLastLoadedUrl()).openStream()) {
            page.readAllBytes();
        }
    }

    /** What the page's pay button does on the server. */
    private void payOnThePage() throws Exception {
        // Marks order S1 paid on the server. Tests that skip this step leave the order unpaid, and
        // verification then fails with 99.
        HttpURLConnection post = (HttpURLConnection) new URL(server.ahost() + "/orders/pay").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("serial=S1".getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
    }

    private PayActivity.OnPayGo page() {
        // Looks up the object by the name the activity registered. A different name would return
        // null, and the call on it would throw NullPointerException.
        return (PayActivity.OnPayGo) web.getJavascriptInterface("OnPayGo");
    }

    @Test
    public void pageLoadsTheOrderWithItsParameters() {
        // The expected URL is built from XmwTimeData.agent_id because that value is not fixed by
        // this test.
        assertEquals(server.ahost() + "/orders/androidPay?account=alice&client_id=1001&serial=S1&amount=6&agent_id="
                + XmwTimeData.getInstance().agent_id, web.getLastLoadedUrl());
        WebView view = (WebView) pay.findViewById(Rxmw.id.wv_pay);
        // A link to another host is not followed: the last loaded URL stays on the server host.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example.com/pay");
        assertTrue(web.getLastLoadedUrl().startsWith(server.ahost()));
        // A link on the server host is loaded in the same view.
        web.getWebViewClient().shouldOverrideUrlLoading(view, server.ahost() + "/orders/next");
        assertEquals(server.ahost() + "/orders/next", web.getLastLoadedUrl());
    }

    @Test
    public void paidOrderReachesTheGame() throws Exception {
        payOnThePage();
        page().payCallback("S1");
        waitFor(() -> !results.isEmpty());
        assertEquals("0:支付成功", results.get(0));
        assertEquals("支付成功", toast());
        // The amount "6" shows up as 600 in the last PURCHASE action recorded by GDTAction, which
        // is 100 times the amount passed in the intent.
        assertTrue(GDTAction.actions.get(GDTAction.actions.size() - 1).matches("PURCHASE .*\"value\":600.*"));
        // The screen finishes only after a delay, which 500 ms of idle time covers.
        idleFor(500);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void unpaidOrEmptyAnswerFailure() throws Exception {
        // Nothing has been paid, so verifying S1 fails.
        page().payCallback("S1");
        waitFor(() -> !results.isEmpty());
        // An empty serial also fails. The test only idles here instead of waiting, so that answer
        // arrives with no server round trip.
        page().payCallback("");
        idleFor(0);
        assertEquals("[99:支付失败, 99:支付失败]", results.toString());
    }

    @Test
    public void backKeyVerifiesTheOrder() throws Exception {
        payOnThePage();
        pay.onBackPressed();
        waitFor(() -> !results.isEmpty());
        assertEquals("0:支付成功", results.get(0));
    }

    @Test
    public void openDialogShowsTheHttpsAddressAndTakesItsSerial() throws Exception {
        // The page hands over an http address; the dialog must load it as https.
        page().openDialog("http://pay.example.com/cashier/sno/S1", "6");
        idleFor(0);
        H5PayDialog dialog = (H5PayDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's WebView is the first child of its content frame.
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        WebView view = (WebView) content.getChildAt(0);
        assertEquals("https://pay.example.com/cashier/sno/S1", shadowOf(view).getLastLoadedUrl());
        payOnThePage();
        // Back is pressed on the activity, not the dialog, and this still verifies the paid order.
        pay.onBackPressed();
        waitFor(() -> !results.isEmpty());
        assertEquals("0:支付成功", results.get(0));
    }

    @Test
    public void returnUrlVerifiesTheOrder() throws Exception {
        payOnThePage();
        // Runs the page-loaded callbacks first, as a real load would, before the navigation to the
        // return URL.
        web.performSuccessfulPageLoadClientCallbacks();
        // Navigating to the return URL with serial S1 makes the activity verify that order with
        // the server.
        web.getWebViewClient().shouldOverrideUrlLoading((WebView) pay.findViewById(Rxmw.id.wv_pay), server.ahost() + "/webpay/return_url?serial=S1");
        waitFor(() -> !results.isEmpty());
        assertEquals("0:支付成功", results.get(0));
    }
}
