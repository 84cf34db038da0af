/*
 * Handles the "later" choice on the real-name prompt: when verification is compulsory it sends the
 * user to the home screen and ends the process, otherwise it only closes the dialog.
 */
package com.calribex.calribex;

import android.content.Intent;
import android.view.View;

import com.calribex.view.WKDialog;

class RealNameLaterListener
implements View.OnClickListener
{
	final XmwLoginActivity activity;
	final boolean isMast;
	final WKDialog dialog;

	RealNameLaterListener(final XmwLoginActivity activity, final boolean isMast, final WKDialog dialog)
	{
		this.activity = activity;
		this.isMast = isMast;
		this.dialog = dialog;
	}

	public void onClick(final View v)
	{
		if (isMast)
		{
			dialog.dismiss();
			final Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			// The home screen is started before the process is killed so the user lands on the
			// launcher instead of a blank screen.
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(home);
			// This ends the whole process, the game included, without notifying any callback.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else
		{
			dialog.dismiss();
		}
	}
}
