/*
 * Drives AsyncHttpConnection against the test server and records each answer as a "code content"
 * string in got, through one StringResponseHandler per request. Requests return before any answer
 * arrives, so each check first waits for got to reach a count and then parses the text after the
 * first space as JSON. The form-post test covers three cases in order: accepted credentials (200),
 * a wrong password (401), and a port with no listener, which gives code 1002 and empty content.
 * The other test shows that Bget succeeds only once access_token_new holds a token for the
 * account.
 */
package com.calribex.asynchttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calribex.SdkTest;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;

import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AsyncHttpConnectionTest extends SdkTest {
    /**
     * Every handler from record() appends here. JUnit builds a new test instance per test method,
     * so each test starts with an empty list and counts its answers from 1.
     */
    private final List<String> got = new ArrayList<>();

    private StringResponseHandler record() {
        return new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                got.add(code + " " + content);
            }
        };
    }

    /**
     * Waits until at least n answers are in, then takes the nth one (1-based) and parses
     * everything after its first space. For example, "200 {\"authorization_code\":...}" yields
     * that object. A body that is not JSON throws here.
     */
    private JSONObject await(int n) throws Exception {
        waitFor(() -> got.size() >= n);
        String last = got.get(n - 1);
        return new JSONObject(last.substring(last.indexOf(' ') + 1));
    }

    /**
     * Every request in this file uses client_id 1001 and version 1.0; only the password varies.
     */
    private ParamsWrapper login(String password) {
        ParamsWrapper p = new ParamsWrapper();
        p.put("account", "小明01");
        p.put("password", password);
        p.put("version", "1.0");
        p.put("client_id", "1001");
        return p;
    }

    @Test
    public void formPostAnswersStatusAndBodyOr1002() throws Exception {
        server.addAccount("小明01", "secret1", null, false);
        AsyncHttpConnection http = AsyncHttpConnection.getInstance();
        http.post(server.ohost() + "/oauth2/authorize", login("secret1"), record());
        // post has returned but the handler has not run yet, so nothing is recorded.
        assertTrue(got.isEmpty());
        JSONObject ok = await(1);
        assertTrue(got.get(0).startsWith("200 "));
        assertTrue(ok.getString("authorization_code").length() > 0);

        http.post(server.ohost() + "/oauth2/authorize", login("wrong1"), record());
        JSONObject bad = await(2);
        assertTrue(got.get(1).startsWith("401 "));
        assertEquals("账号或密码错误", bad.getString("error_description"));

        int port;
        // Binding port 0 picks a free local port. The try-with-resources closes the socket, so
        // nothing listens there when the post below tries to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        http.post("http://127.0.0.1:" + port + "/x", login("secret1"), record());
        waitFor(() -> got.size() == 3);
        // A connection failure is reported as code 1002 with empty content, which is why the
        // expected text ends in a space.
        assertEquals("1002 ", got.get(2));
    }

    @Test
    public void bRequestsSendTheBearerToken() throws Exception {
        server.addAccount("小明01", "secret1", "13800000000", false);
        ParamsWrapper p = new ParamsWrapper();
        p.put("account", "小明01");
        p.put("client_id", "1001");
        // No token has been stored yet, and the server refuses the request with 401.
        AsyncHttpConnection.getInstance().Bget(server.ahost() + "/users/home", p, record());
        await(1);
        assertTrue(got.get(0).startsWith("401 "));

        // Bget takes the bearer token from XmwTimeData.access_token_new, so storing a
        // server-issued token here is what lets the same request through.
        XmwTimeData.getInstance().access_token_new = server.issueToken("小明01");
        AsyncHttpConnection.getInstance().Bget(server.ahost() + "/users/home", p, record());
        JSONObject home = await(2);
        assertTrue(got.get(1).startsWith("200 "));
        assertEquals("13800000000", home.getString("mobile"));
    }
}
