package com.calribex.calribex;

import android.content.Intent;
import android.view.View;

import com.calribex.view.WKDialog;

class RealNameLaterListener
implements View.OnClickListener
{
	final XmwLoginActivity this$0;
	final boolean val$isMast;
	final WKDialog val$dialog;

	RealNameLaterListener(final XmwLoginActivity activity, final boolean isMast, final WKDialog dialog)
	{
		super();
		this$0 = activity;
		val$isMast = isMast;
		val$dialog = dialog;
	}

	public void onClick(final View v)
	{
		if (val$isMast)
		{
			val$dialog.dismiss();
			final Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this$0.startActivity(home);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else
		{
			val$dialog.dismiss();
		}
	}
}
