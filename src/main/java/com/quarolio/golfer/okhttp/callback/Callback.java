/*
 * Base for request callbacks with result type T. OkHttpUtils.execute calls the String overload
 * with the flattened data field, then delivers its return value to onResponse, or any failure to
 * onError.
 */
package com.quarolio.golfer.okhttp.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求回调：parseNetworkResponse 在工作线程解析服务端返回的 data，onError/onResponse 在主线程回调
 */
public abstract class Callback<T>
{
    public abstract T parseNetworkResponse(String data) throws Exception;

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
