/*
 * Closes the real-name prompt and opens RealNameAuthActivity on the verification page, passing on
 * whether verification is compulsory.
 */
package com.calribex.calribex;

import android.content.Intent;
import android.view.View;

import com.calribex.data.XmwTimeData;
import com.calribex.view.WKDialog;
import com.calribex.webview.RealNameAuthActivity;

class RealNameAuthListener
implements View.OnClickListener
{
	final XmwLoginActivity activity;
	final WKDialog dialog;
	final boolean isMast;

	RealNameAuthListener(final XmwLoginActivity activity, final WKDialog dialog, final boolean isMast)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.isMast = isMast;
	}

	public void onClick(final View v)
	{
		dialog.dismiss();
		final Intent intent = new Intent(activity, RealNameAuthActivity.class);
		// The token and agent id are read from XmwTimeData when clicked and appended to the query
		// as they are, so a logout that cleared the token leaves that parameter empty.
		intent.putExtra("url", "https://m.gamesdk.example/sdk/v1/users/real_name?access_token=" + XmwTimeData.getInstance().access_token + "&agent_id=" + XmwTimeData.getInstance().agent_id);
		// When true, the verification page ignores the back key, so the user cannot leave it that
		// way.
		intent.putExtra("isMast", isMast);
		activity.startActivity(intent);
	}
}
