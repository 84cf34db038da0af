/*
 * Gives a device identifier: the system ANDROID_ID when one exists, otherwise a random UUID
 * generated once and kept in the app's "xmw_device" preferences, so later calls return the same
 * value.
 */
package com.calribex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class WKDevice {

    private final Context context;

    public WKDevice(Context context) {
        this.context = context;
    }

    /** ANDROID_ID，取不到时用保存下来的 UUID */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both null and an empty string count as unavailable.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("xmw_device", Context.MODE_PRIVATE);
        id = prefs.getString("uuid", null);
        // A UUID is generated only when none is stored; apply writes in the background, so the
        // value is returned before it reaches disk.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
