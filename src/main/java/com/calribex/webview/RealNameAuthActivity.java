/*
 * Shows the URL passed in the "url" extra in a WebView with JavaScript on. When the "isMast" extra
 * is true the back key is ignored, so the page can only be left by some other route.
 */
package com.calribex.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 实名认证页；强制认证时返回键不能离开
 */
public class RealNameAuthActivity extends Activity {

    /** 是否强制实名 */
    private boolean isMast;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false when absent, so back works unless the caller asks otherwise.
        isMast = getIntent().getBooleanExtra("isMast", false);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so when the flag is true the key press has no effect at all.
        if (!isMast) {
            finish();
        }
    }
}
