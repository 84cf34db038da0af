/*
 * Full-screen login dialog whose two buttons get their click listeners from the caller, while the
 * two agreement texts are handled here by opening H5Private on the matching URL. The setters work
 * only after onCreate has run, which happens on the first show(), because the views are looked up
 * there.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.mm.opensdk.utils.Log;
import com.calribex.app.lib.Rxmw;
import com.calribex.data.XmwTimeData;

public class LoginDialog extends Dialog implements View.OnClickListener
{
	protected ImageButton WXBtn;
	protected ImageButton QQBtn;
	Context mContext=null;
	protected TextView xieyi1_login;
	protected TextView xieyi2_login;
	protected CheckBox checkBox_login;
	/**
	 * Uses the transparentDialog style; the content view is inflated later in onCreate.
	 */
	public LoginDialog(Context context) {
	super(context,Rxmw.style.transparentDialog);
	mContext = context;
}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCancelable(true);
		
		View loginview =  View.inflate(mContext, Rxmw.layout.xmw_c_login_ysdk, null);
		
		setContentView(loginview);
	    // Touching outside does not dismiss it, and onKeyDown swallows back, so neither an outside
	    // touch nor the back key closes it.
	    setCanceledOnTouchOutside(false);
	    Window dialogWindow = getWindow();
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    lp.height= WindowManager.LayoutParams.MATCH_PARENT;
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    dialogWindow.setAttributes(lp);
	    
	    WXBtn = findViewById(Rxmw.id.btn_rl_wx);
	    QQBtn = findViewById(Rxmw.id.btn_rl_qq);
	    xieyi1_login = findViewById(Rxmw.id.xieyi1_login);
	    xieyi2_login = findViewById(Rxmw.id.xieyi2_login);
	    checkBox_login = findViewById(Rxmw.id.checkBox_login);
		xieyi1_login.setOnClickListener(this);
		xieyi2_login.setOnClickListener(this);
		// The checkbox is also routed to onClick, where it matches neither text and nothing
		// happens; its state changes reach the caller through setCheckBox.
		checkBox_login.setOnClickListener(this);
	}
	/**
	 * Binds QQBtn; call after show() because the field is set in onCreate.
	 */
	public void setRightButton(View.OnClickListener listener)
	{
		QQBtn.setOnClickListener(listener);
	}
	public void setCheckBox(CompoundButton.OnCheckedChangeListener listener)
	{
		checkBox_login.setOnCheckedChangeListener(listener);
	}
	public void setTextview(String smsContent,String smsContent3)
	{
		xieyi1_login.setText(smsContent);
		xieyi2_login.setText(smsContent3);

		Log.e("xieyi1",""+xieyi1_login.getText());
		Log.e("xieyi2",""+xieyi2_login.getText());
	}
	public void setLeftButton(View.OnClickListener listener)
	{
		WXBtn.setOnClickListener(listener);
	}
	@Override
	public void onClick(View view) {
		if(view == xieyi1_login)
		{

			// The target URL is passed through the shared AgreementUrl field, which H5Private
			// reads when it starts, so it is set before startActivity.
			XmwTimeData.getInstance().AgreementUrl = XmwTimeData.getInstance().UserAgreementUrl;
			Intent intent = new Intent();
			intent.setClass(mContext, H5Private.class);
			mContext.startActivity(intent);
		}else if(view == xieyi2_login)
		{

			XmwTimeData.getInstance().AgreementUrl = XmwTimeData.getInstance().PrivacyAgreementUrl;
			Intent intent = new Intent();
			intent.setClass(mContext, H5Private.class);
			mContext.startActivity(intent);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){

	            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
}
