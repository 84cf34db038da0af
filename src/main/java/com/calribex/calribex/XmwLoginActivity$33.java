package com.calribex.calribex;

import com.calribex.view.XmwEditText;

class XmwLoginActivity$33
implements XmwEditText.OndelTouched
{
	final XmwLoginActivity this$0;

	XmwLoginActivity$33(final XmwLoginActivity activity)
	{
		super();
		this$0 = activity;
	}

	public void onItemOntouch()
	{
		XmwLoginActivity.access$4200(this$0).setText("");
	}
}
