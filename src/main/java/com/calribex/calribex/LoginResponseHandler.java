/*
 * Handles the login reply. A timeout, a connection failure, a missing authorization_code or any
 * exception each dismiss the progress dialog, toast and send message 81, which shows the login
 * view again. With a code, the handler makes the name and password current and saves them. It then
 * requests a token and sends message 12 carrying {"authorization_code": ...} as JSON text, which
 * LoginScreenHandler passes to the game's curcallback with code 0.
 */
package com.calribex.calribex;

import android.os.Message;
import android.util.Log;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.control.XmwLog;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.util.Tools;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler
	extends StringResponseHandler
{
	final XmwLoginActivity activity;
	final String name;
	final String pwd;

	LoginResponseHandler(final XmwLoginActivity activity, final String name, final String pwd)
	{
		this.activity = activity;
		this.name = name;
		this.pwd = pwd;
	}

	public void onResponse(final String content, final URL url, final int method)
	{
		XmwLog.i("url:" + url);
		if (1001 == method)
		{
			Tools.toast(activity, "登录超时!");
			activity.dismissProcess();
			activity.handler.sendEmptyMessage(81);
			return;
		}
		if (1002 == method)
		{
			Tools.toast(activity, "网络连接失败");
			activity.dismissProcess();
			activity.handler.sendEmptyMessage(81);
			return;
		}
		try
		{
			JSONObject jsb = new JSONObject(content);
			activity.real_name_auth = jsb.optString("real_name_auth", "");
			String message = jsb.optString("authorization_code","");
			// Set before the success check, so any parsed reply overwrites access_token_new, with
			// an empty string when token is absent.
			XmwTimeData.getInstance().access_token_new = jsb.optString("token", "");
			// Success is judged only by a non-empty authorization_code, not by the HTTP status.
			if(!"".equalsIgnoreCase(message)){
				JSONObject customercode  = new JSONObject();
				customercode.put("authorization_code", message);
				XmwConfigData.getInstance().account = name;
				// The accepted name and password become the activity's current credentials, and
				// only then are they saved and sent with OAppId to xmw_settoken.
				activity.rename = name;
				activity.repass = pwd;
				activity.updatausers(activity.rename, activity.repass);
				XmwTimeData.getInstance().account = name;
				activity.xmw_settoken(activity.rename, activity.repass, XmwTimeData.getInstance().OAppId);

				// Sent last, after the credentials are stored; this path leaves the progress
				// dialog to later steps.
				final Message msg = new Message();
				msg.what = 12;
				msg.obj = customercode.toString();
				activity.handler.sendMessage(msg);
			}else{
				String error_description = jsb.optString("error_description", "");
				Tools.toast(activity, "登录失败\n" + error_description);
				activity.dismissProcess();
				activity.handler.sendEmptyMessage(81);
			}
		}
		catch (JSONException e1)
		{
			Log.e("JSONException : ", e1.toString());
			activity.dismissProcess();
			Tools.toast(activity, "网络连接失败");
			activity.handler.sendEmptyMessage(81);
			e1.printStackTrace();
		}
		catch (final Exception e) {
			Log.e("Exception : ", e.toString());
			Tools.toast(activity, "网络连接失败");
			activity.dismissProcess();
			activity.handler.sendEmptyMessage(81);
			e.printStackTrace();
		}
	}
}
