package com.calribex.calribex;

import android.content.Intent;
import android.view.View;

import com.calribex.data.XmwTimeData;
import com.calribex.view.WKDialog;
import com.calribex.webview.RealNameAuthActivity;

class RealNameAuthListener
implements View.OnClickListener
{
	final XmwLoginActivity this$0;
	final WKDialog val$dialog;
	final boolean val$isMast;

	RealNameAuthListener(final XmwLoginActivity activity, final WKDialog dialog, final boolean isMast)
	{
		super();
		this$0 = activity;
		val$dialog = dialog;
		val$isMast = isMast;
	}

	public void onClick(final View v)
	{
		val$dialog.dismiss();
		final Intent intent = new Intent(this$0, RealNameAuthActivity.class);
		intent.putExtra("url", "https://m.gamesdk.example/sdk/v1/users/real_name?access_token=" + XmwTimeData.getInstance().access_token + "&agent_id=" + XmwTimeData.getInstance().agent_id);
		intent.putExtra("isMast", val$isMast);
		this$0.startActivity(intent);
	}
}
