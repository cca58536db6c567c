/*
 * Passes the response string through unchanged with no JSON parsing, and the Response overload
 * yields null.
 */
package com.quarolio.golfer.callback;

import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 描述: 直接返回原始响应字符串的网络请求结果回调的基类
 */

public abstract class DataCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(String value) throws Exception {
        return value;
    }

    @Override
    public String parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
