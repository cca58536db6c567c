/*
 * Parses a JSON array into DiscoverItem objects held in an ArrayList and returns that list without
 * caching it.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.dynamic.DiscoverItem;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 用于处理 获取发现列表的网络请求结果回调的基类
 */

public abstract class DiscoverCallback extends Callback<List<DiscoverItem>> {
    @Override
    public List<DiscoverItem> parseNetworkResponse(String value) throws Exception {
        // Capturing ArrayList<DiscoverItem> in an anonymous TypeToken subclass lets Gson know the
        // element class at runtime. Without it the elements would come back as generic maps.
        Type classType = new TypeToken<ArrayList<DiscoverItem>>() {
        }.getType();
        Gson gson = new Gson();
        List<DiscoverItem> discoverItems = gson.fromJson(value, classType);
        return discoverItems;
    }

    @Override
    public List<DiscoverItem> parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
