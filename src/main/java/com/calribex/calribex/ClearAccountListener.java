/*
 * Clears the account field when the edit text's delete touch fires, leaving the password field as
 * it is.
 */
package com.calribex.calribex;

import com.calribex.view.XmwEditText;

class ClearAccountListener
implements XmwEditText.OndelTouched
{
	final XmwLoginActivity activity;

	ClearAccountListener(final XmwLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onItemOntouch()
	{
		activity.et_account.setText("");
	}
}
