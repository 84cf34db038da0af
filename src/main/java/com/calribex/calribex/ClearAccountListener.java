package com.calribex.calribex;

import com.calribex.view.XmwEditText;

class ClearAccountListener
implements XmwEditText.OndelTouched
{
	final XmwLoginActivity this$0;

	ClearAccountListener(final XmwLoginActivity activity)
	{
		super();
		this$0 = activity;
	}

	public void onItemOntouch()
	{
		XmwLoginActivity.access$4200(this$0).setText("");
	}
}
