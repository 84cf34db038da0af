/*
 * Shows in a WebView whichever agreement page XmwTimeData.AgreementUrl points at; callers must set
 * that field before starting the activity.
 */
package com.calribex.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.calribex.app.lib.Rxmw;
import com.calribex.data.XmwTimeData;

public class H5Private extends Activity{
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Rxmw.layout.xmw_h5private);
		webview=findViewById(Rxmw.id.private_web);
		webview.loadUrl(XmwTimeData.getInstance().AgreementUrl);
	}
}
