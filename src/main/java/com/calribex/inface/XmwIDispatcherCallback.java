/*
 * Single result callback from the SDK to the game: logoutXMW reports code 0, and the
 * account-switch flow reports code 1 through changeUserCallback.
 */
package com.calribex.inface;

/**
 * SDK 向游戏回调结果
 */
public interface XmwIDispatcherCallback {
    void onFinished(int code, String data);
}
