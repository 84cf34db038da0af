/*
 * Runs a payment page in a WebView and turns its outcome into a result for the caller. onCreate
 * reads the amount and serial extras, builds the order URL and loads it. The page talks back
 * through the OnPayGo JavaScript bridge, and a return-URL redirect, a payCallback call or the back
 * key lead to CheckOrder, which asks the server to verify the serial. Verification results and
 * load errors are posted as numbered messages to the handler, which owns the dialogs and toasts,
 * reports success or failure to XmwMatrix's current callback and then finishes the activity half a
 * second later.
 */
package com.calribex.calribex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.gdt.action.GDTAction;
import com.calribex.app.lib.Rxmw;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.util.Tools;
import com.calribex.view.H5PayDialog;
import com.calribex.view.XmwProgressDialog;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {
	private Context mContext;
	private WebView payWebView;
	private H5PayDialog payDialog;
	private XmwProgressDialog progressDialog;
	/**
	 * Both come from intent extras; serial is later overwritten by the page through sendOrderId or
	 * openDialog, so verification checks whichever order the page reported last.
	 */
	private String amount = null;
	private String serial =null;
	/**
	 * Built when the activity object is constructed, from the host held in XmwTimeData; its host
	 * also decides which links shouldOverrideUrlLoading will follow.
	 */
	private String PayUrl = XmwTimeData.getInstance().ahost + "/orders/androidPay?";
	/**
	 * Created during construction on the main thread, so messages sent from the JavaScript bridge
	 * or HTTP callbacks are handled there. Codes: 0 shows and 1 hides the progress dialog, 2
	 * toasts a load error, 4 finishes, 5 opens the pay dialog, 6 reports success and 7 reports
	 * failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (mContext != null) {
					// The progress dialog is created lazily on first use and reused for later
					// shows.
					if (progressDialog == null) {
						progressDialog = new XmwProgressDialog(mContext);
						progressDialog.setCanceledOnTouchOutside(true);
						progressDialog.setCancelable(true);
					}
					// show() can throw once the activity's window is no longer valid, so the error
					// is only printed.
					try {
						if (!progressDialog.isShowing())
							progressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				if (mContext != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				break;
			case 2:
				Tools.toast(mContext, "页面加载失败，请检查网络后重试");
				// Finishes through message 4 after 500 ms, the same delayed close used after
				// success and failure.
				handler.sendEmptyMessageDelayed(4, 500);
				break;
			case 4:
				finish();
				break;
			case 5:
				Log.e("WebPayActivity", "H5PayDialog");
				// Any pay dialog already open is dismissed first, so only one is shown; msg.obj
				// carries the https URL from openDialog.
				if (payDialog != null)
					payDialog.dismiss();
				payDialog = new H5PayDialog(PayActivity.this,(String) msg.obj);
				payDialog.setCancelable(true);
				payDialog.setCanceledOnTouchOutside(true);
				payDialog.show();
				break;
			case 6:
				Tools.toast(mContext, "支付成功");
				JSONObject gdtEvent=new JSONObject();
				try {
					gdtEvent.put("name","GDT_BUY");
					// amount is a string extra parsed as a whole number and multiplied by 100, so
					// an amount of "6" is logged as 600.
					gdtEvent.put("value", Integer.valueOf(amount)*100);
					GDTAction.logAction("PURCHASE", gdtEvent);
					Log.e("XMWPAY", "GDT 支付接口已走");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Success is reported with code 0, and failure below with code 99, before the
				// delayed finish.
				XmwMatrix.getInstance().curcallback.onFinished(0, "支付成功");
				XmwMatrix.getInstance().super_order();
				handler.sendEmptyMessageDelayed(4, 500);
				break;
			case 7:
				Tools.toast(mContext, "支付失败");
				XmwMatrix.getInstance().curcallback.onFinished(99, "支付失败");
				handler.sendEmptyMessageDelayed(4, 500);
				break;
			}
		}
	};

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Orientation is locked from the islandscape flag on every API level except 26 (O), where
		// no request is made.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			if(!XmwTimeData.getInstance().islandscape){
				this.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}else{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}

		setContentView(Rxmw.layout.xmw_c_pay);

		// Either extra may be missing, in which case the URL below carries the text null for it.
		amount = getIntent().getStringExtra("amount");
		serial = getIntent().getStringExtra("serial");
		WebViewInit();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public void WebViewInit() {
		// Must run after setContentView because it looks up the WebView from the layout.
		payWebView = findViewById(Rxmw.id.wv_pay);
		payWebView.setWebViewClient(new MyWebViewClient());
		payWebView.setBackgroundColor(Color.TRANSPARENT);
		payWebView.getSettings().setJavaScriptEnabled(true);
		payWebView.getSettings().setDomStorageEnabled(false);
		payWebView.getSettings().setBlockNetworkImage(false);
		// Page scripts report order ids, payment results and dialog requests through this object,
		// registered under the same name.
		payWebView.addJavascriptInterface(new OnPayGo(), "OnPayGo");
		payWebView.getSettings().setCacheMode(
				android.webkit.WebSettings.LOAD_NO_CACHE);
		payWebView.setWebChromeClient(new WebViewPayChromeClient());
		// Query order is account, client_id, serial, amount, agent_id; values are appended as they
		// are.
		String url = PayUrl + ("account=" + XmwConfigData.getInstance().account) + ("&client_id=" + XmwTimeData.getInstance().OAppId)
				+ ("&serial=" + serial) + ("&amount=" + amount) 
				+ ("&agent_id=" + XmwTimeData.getInstance().agent_id)
			;
		Log.e("[WFWEB]", url);
		// Cookies are removed before the load, so the page starts without any earlier session.
		clearWebViewCache();
		payWebView.loadUrl(url);
	}
	
	
	
	/**
	 * Load errors are treated as a failed payment: message 7 reports failure to the callback and
	 * closes the activity.
	 */
	private void showErrorPage() {
		handler.sendEmptyMessage(7);
	}
	
	private void showProgress() {
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	private void disProgress() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	/**
	 * Posts the serial to the verify endpoint. Only an HTTP 200 whose JSON has status "success"
	 * counts as paid; any other code, any other status or an unparsable body sends failure.
	 * Results go through the handler rather than touching views here.
	 */
	public void CheckOrder(String serialNo){
		AsyncHttpConnection asyCon =AsyncHttpConnection.getInstance();
		ParamsWrapper param = new ParamsWrapper();
		param.put("serial",serialNo);
		asyCon.Bpost(XmwTimeData.getInstance().ahost + "/orders/verify", param, new StringResponseHandler() {
			@Override
			protected void onResponse(String resp, URL url, int code) {
				Log.d("payCallback", resp);
				if(code != 200)
				{
					handler.sendEmptyMessage(7);	
					return;
				}

				try {
					JSONObject jsonObject = new JSONObject(resp);
					if(jsonObject.optString("status").equals("success"))
					{
						handler.sendEmptyMessage(6);
					}else handler.sendEmptyMessage(7);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(7);
				}
			}
		});
	}

	/**
	 * Methods here run when page script calls them, on the WebView's bridge thread rather than the
	 * main thread, so UI work is posted to the handler; close() instead finishes directly.
	 */
	public class OnPayGo{
		
		@JavascriptInterface
		public void payCallback(String message) {
			// An empty message leaves no serial to verify and is reported as failure at once.
			if(TextUtils.isEmpty(message)){
				handler.sendEmptyMessage(7);	
			}else{
				CheckOrder(message);
			}
		}

		@JavascriptInterface
		public void sendOrderId(String curSerial) {
			serial=curSerial;
		}
		@JavascriptInterface
		public void close() {
			finish();
		}
		
		@JavascriptInterface
		public void openDialog(String payUrl,String rechargeAmount) {
		    Log.e("WebPayActivity", "H5PayDialog:"+payUrl+"\n"+rechargeAmount);
		    // The serial is everything after the first 36 characters of the URL once http: is
		    // turned into https:; a URL shorter than that throws here.
		    serial=payUrl.replace("http:", "https:").substring(36);
		    Message msg = new Message();
			msg.what = 5;
			msg.obj = payUrl.replace("http:", "https:");
			handler.sendMessage(msg);
		}
		
	}
	private class WebViewPayChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.e("WebPayActivity", "onProgressChanged: ------->Progress"+newProgress);
            // Hides the spinner at 100; a second dismiss from onPageFinished is harmless because
            // case 1 checks isShowing.
            if(newProgress == 100) {
                disProgress();
            }
        }
    }
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("WebPayActivity", "shouldOverrideUrlLoading:" + url);
			// 只在支付页所在的服务器内跳转，别处的页面拿不到 OnPayGo
			if (Uri.parse(PayUrl).getHost().equals(Uri.parse(url).getHost()))
				view.loadUrl(url);
			// Always true, so the WebView never follows a link on its own; links to other hosts,
			// and schemes without a host, are dropped.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.e("WebPayActivity", "onPageStarted:" + url);
			if(payWebView != null)
				showProgress();
			// The return URL is matched in its http form, so an https ahost is rewritten first; a
			// match stops the page and verifies the current serial instead of showing it.
			if (url.contains(XmwTimeData.getInstance().ahost.replaceFirst("^https:", "http:") + "/webpay/return_url")) {
				view.loadUrl("");
				CheckOrder(serial);
			} else
				super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) 
		{

			Log.e("WebPayActivity", "onPageFinished:" + url);
			super.onPageFinished(view, url);
			if(payWebView != null)
				disProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) 
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("WebPayActivity", "onReceivedError: ------->errorCode"+errorCode+":"+description);
			// payWebView is null once onDestroy has run, so late callbacks then skip the spinner
			// and failure messages.
			if(payWebView != null){
				disProgress();
				showErrorPage();
			}
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every SSL error cancels the load instead of proceeding.
			handler.cancel();
		}

	}
	/**
	 * Back never closes the page directly: with no serial yet it reports failure, otherwise it
	 * verifies the order, and either result finishes the activity through the handler.
	 */
	@Override
	public void onBackPressed() {
		if(TextUtils.isEmpty(serial)){
			handler.sendEmptyMessage(7);
		}
		else{
			CheckOrder(serial);
		}
	}
	public void clearWebViewCache() {
        CookieSyncManager.createInstance(mContext);
        CookieManager.getInstance().removeAllCookie();
    }
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) 
			progressDialog.dismiss();	
		if(payDialog != null && payDialog.isShowing()){
			payDialog.dismiss();
			payDialog=null;
		}
		if (payWebView != null) {
			// The WebView is detached from its parent and emptied before destroy(), and its
			// clients are cleared so its callbacks no longer point at this activity.
			ViewGroup parent = ((ViewGroup) payWebView.getParent());
			if (parent != null) {
				parent.removeView(payWebView);
			}
			payWebView.removeAllViews();
			payWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			payWebView.stopLoading();
			payWebView.setWebChromeClient(null);
			payWebView.setWebViewClient(null);
			payWebView.destroy();
			payWebView = null;
			Log.e("WebPayActivity", "onDestroy()");
		}
		super.onDestroy();
	}
}
