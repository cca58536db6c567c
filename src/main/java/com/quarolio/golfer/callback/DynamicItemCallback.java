/*
 * Parses one JSON object into a DynamicItem with a new Gson instance and returns it without
 * caching. A JSON null body gives null.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 描述: 用于处理单个动态的网络请求结果回调的基类
 */

public abstract class DynamicItemCallback extends Callback<DynamicItem> {
    @Override
    public DynamicItem parseNetworkResponse(String value) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(value, DynamicItem.class);
    }

    @Override
    public DynamicItem parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
