/*
 * Runs form-encoded HTTP requests on a pool of daemon threads and hands each result back on the
 * main looper. post, Bpost and Bget all lead into request. They differ only in the HTTP method and
 * in whether the shared access token goes out as a Bearer header. A request that completes or
 * fails with an IOException ends in one onResponse on the main thread. That call carries the body,
 * the URL used and either the HTTP status, 1001 for a socket timeout or 1002 for any other I/O
 * failure.
 */
package com.calribex.asynchttp;

import android.os.Handler;
import android.os.Looper;

import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 请求，结果回到主线程
 */
public class AsyncHttpConnection {

    /**
     * Created lazily under the class lock in getInstance; every caller shares one executor and one
     * main handler.
     */
    private static AsyncHttpConnection instance;
    private static final int TIMEOUT = 15000;
    /**
     * The cached pool creates threads on demand and reuses idle ones; daemon threads do not keep
     * the JVM alive at exit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xmw-http");
        t.setDaemon(true);
        return t;
    });
    /**
     * Bound to the main looper so that response handlers can touch views directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AsyncHttpConnection getInstance() {
        if (instance == null) {
            instance = new AsyncHttpConnection();
        }
        return instance;
    }

    /** 表单 POST */
    public void post(String url, ParamsWrapper params, StringResponseHandler handler) {
        request("POST", url, params, false, handler);
    }

    /** 带 Bearer 令牌的表单 POST */
    public void Bpost(String url, ParamsWrapper params, StringResponseHandler handler) {
        request("POST", url, params, true, handler);
    }

    /** 带 Bearer 令牌的 GET，参数放在查询串 */
    public void Bget(String url, ParamsWrapper params, StringResponseHandler handler) {
        request("GET", url, params, true, handler);
    }

    private void request(String method, String url, ParamsWrapper params, boolean bearer,
                         StringResponseHandler handler) {
        // The token is read on the calling thread when the request is queued, so a token stored
        // after this call does not reach this request.
        String token = XmwTimeData.getInstance().access_token_new;
        executor.execute(() -> {
            String content = "";
            int code;
            URL target = null;
            try {
                String form = params.encode();
                target = new URL("GET".equals(method) ? url + "?" + form : url);
                HttpURLConnection conn = (HttpURLConnection) target.openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod(method);
                if (bearer) {
                    conn.setRequestProperty("Authorization", "Bearer " + token);
                }
                if ("POST".equals(method)) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                }
                // getResponseCode performs the exchange. Statuses of 400 and above deliver their
                // body on the error stream, which may be null and then leaves content empty.
                code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (in != null) {
                    try (InputStream is = in) {
                        content = new String(is.readAllBytes(), "UTF-8");
                    }
                }
            } catch (SocketTimeoutException e) {
                // Caught before IOException because SocketTimeoutException is a subclass of it.
                // Both the connect and the read timeout end here after 15 s.
                code = 1001;
            } catch (IOException e) {
                code = 1002;
            }
            // Copied to final locals for the posted lambda. target stays null when encoding or
            // building the URL failed, and that failure is reported as 1002.
            final String body = content;
            final int status = code;
            final URL done = target;
            mainHandler.post(() -> handler.onResponse(body, done, status));
        });
    }
}
