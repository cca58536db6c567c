/*
 * Deserializes a JSON array of dynamic entries into a list of DynamicItem and returns it with no
 * caching.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 用于处理动态列表的网络请求结果回调的基类
 */

public abstract class DynamicCallback extends Callback<List<DynamicItem>> {

    @Override
    public List<DynamicItem> parseNetworkResponse(String value) throws Exception {
        // The anonymous TypeToken subclass preserves the element type that erasure would drop. As
        // a result Gson yields DynamicItem elements, and a JSON null body yields null.
        Type classType = new TypeToken<ArrayList<DynamicItem>>() {
        }.getType();
        Gson gson = new Gson();
        List<DynamicItem> dynamicItems = gson.fromJson(value, classType);
        return dynamicItems;
    }

    @Override
    public List<DynamicItem> parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
