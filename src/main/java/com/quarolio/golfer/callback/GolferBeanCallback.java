/*
 * Parses one golfer's JSON object into a GolferBean and returns it without caching. A JSON null
 * body gives null.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 描述: 用于处理 获取好友信息 的网络请求结果回调的基类
 */

public abstract class GolferBeanCallback extends Callback<GolferBean> {
    @Override
    public GolferBean parseNetworkResponse(String value) throws Exception {
        Gson gson = new Gson();
        GolferBean result = gson.fromJson(value, GolferBean.class);
        return result;
    }

    @Override
    public GolferBean parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
