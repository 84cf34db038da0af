/*
 * Shows a titled web page from the ahost server, chosen by the intent's type extra, with
 * JavaScript enabled. Both the title-bar back button and the back key go through leave. leave sets
 * result 12 and finishes, so the caller receives 12 rather than RESULT_OK or RESULT_CANCELED.
 */
package com.calribex.calribex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;
import com.calribex.data.XmwTimeData;

/**
 * 网页功能页（如绑定手机），离开时返回结果12
 */
public class CommentActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Rxmw.layout.xmw_comment);
        ((TextView) findViewById(Rxmw.id.xmw_comment_title)).setText(getIntent().getStringExtra("title"));
        findViewById(Rxmw.id.xmw_comment_back).setOnClickListener(v -> leave());
        WebView web = findViewById(Rxmw.id.xmw_comment_web);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        web.setWebViewClient(new WebViewClient());
        // For type "0" the page is ahost + "/pages/0"; a missing extra yields "/pages/null".
        web.loadUrl(XmwTimeData.getInstance().ahost + "/pages/" + getIntent().getStringExtra("type"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void leave() {
        setResult(12);
        finish();
    }
}
