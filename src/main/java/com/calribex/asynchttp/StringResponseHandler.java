package com.calribex.asynchttp;

import java.net.URL;

/**
 * 请求结果回调，在主线程执行；code 为 HTTP 状态码，1001 超时，1002 连接失败
 */
public abstract class StringResponseHandler {
    protected abstract void onResponse(String content, URL url, int code);
}
