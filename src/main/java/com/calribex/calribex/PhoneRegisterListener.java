package com.calribex.calribex;

import android.view.View;

class PhoneRegisterListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    PhoneRegisterListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        final String tel = XmwLoginActivity.access$900(activity).getText().toString();
        final String pwd = XmwLoginActivity.access$1000(activity).getText().toString();
        final String phonecode = XmwLoginActivity.access$1100(activity).getText().toString();
        if (tel.length() < 11) {
            XmwLoginActivity.access$1200(activity, "请输入正确的电话号码");
        } else {
            if ("".equalsIgnoreCase(pwd)) {
                XmwLoginActivity.access$1200(activity, "密码不能为空!");
            } else {
                if (pwd.length() < 6) {
                    XmwLoginActivity.access$1200(activity, "密码不能少于6位!");
                } else {
                    XmwLoginActivity.access$1300(activity, null, tel, phonecode, pwd);
                }
            }
        }
    }
}
