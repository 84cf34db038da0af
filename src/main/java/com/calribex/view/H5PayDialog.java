/*
 * Dialog whose whole content is a WebView with JavaScript on, loading the given payment URL.
 */
package com.calribex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calribex.app.lib.Rxmw;

/**
 * 在弹框里打开的H5支付页
 */
public class H5PayDialog extends Dialog {

    @SuppressLint("SetJavaScriptEnabled")
    public H5PayDialog(Activity activity, String url) {
        super(activity, Rxmw.style.transparentDialog);
        WebView web = new WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being sent to a
        // browser.
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        // Loading starts in the constructor, before show is called.
        web.loadUrl(url);
    }
}
