/*
 * Opens a QQ chat with the given number through the "mqqwpa" scheme, or shows a toast when no
 * installed app handles that scheme.
 */
package com.calribex.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开 QQ 客服会话
 */
public class AppUtilConstants {

    public static void QQ(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Tools.toast(context, "请先安装QQ");
        }
    }
}
