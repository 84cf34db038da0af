/*
 * Static wrappers that write to the Android log at info and error levels under one fixed tag.
 */
package com.calribex.control;

import android.util.Log;

/**
 * SDK 日志
 */
public class XmwLog {

    private static final String TAG = "XmwLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
