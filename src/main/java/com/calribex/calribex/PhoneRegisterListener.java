/*
 * Validates the phone registration form on the login activity and, only when the phone and
 * password pass, hands the phone, verification code and password to activity.phoneRegister.
 */
package com.calribex.calribex;

import android.view.View;

import com.calribex.util.Tools;

class PhoneRegisterListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    PhoneRegisterListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        final String tel = activity.et_phone.getText().toString();
        final String pwd = activity.et_phone_pwd.getText().toString();
        final String phonecode = activity.et_phone_code.getText().toString();
        // Only the length is checked: "1380000000" (10 characters) is rejected, while any 11 or
        // more characters pass, digits or not.
        if (tel.length() < 11) {
            Tools.toast(activity, "请输入正确的电话号码");
        } else {
            // The empty check runs before the length check so an empty password gets its own
            // message; the verification code is passed on unchecked, even when empty.
            if ("".equalsIgnoreCase(pwd)) {
                Tools.toast(activity, "密码不能为空!");
            } else {
                if (pwd.length() < 6) {
                    Tools.toast(activity, "密码不能少于6位!");
                } else {
                    // Argument order is phone, code, password.
                    activity.phoneRegister(tel, phonecode, pwd);
                }
            }
        }
    }
}
