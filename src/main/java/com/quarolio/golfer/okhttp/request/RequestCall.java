/*
 * Holds one OkHttpRequest and the Call created from it when the request is executed.
 */
package com.quarolio.golfer.okhttp.request;

import com.quarolio.golfer.okhttp.OkHttpUtils;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * 一次请求；execute 为异步执行，cancel 取消已发出的请求
 */
public class RequestCall
{
    private OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request)
    {
        this.okHttpRequest = request;
    }

    public void execute(Callback callback)
    {
        // A new Call is made on every execute and must be stored before OkHttpUtils reads it
        // through getCall. It replaces the previous Call, so cancel reaches only the latest one;
        // before any execute, cancel does nothing.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall()
    {
        return call;
    }

    public void cancel()
    {
        if (call != null)
        {
            call.cancel();
        }
    }
}
