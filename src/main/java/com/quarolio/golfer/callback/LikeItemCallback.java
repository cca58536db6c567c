/*
 * Parses a JSON array into LikeItem objects held in an ArrayList and returns that list without
 * caching.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.dynamic.LikeItem;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 用于处理获取点赞列表的网络请求结果回调的基类
 */

public abstract class LikeItemCallback extends Callback<List<LikeItem>> {

    @Override
    public List<LikeItem> parseNetworkResponse(String value) throws Exception {
        // The anonymous TypeToken subclass keeps ArrayList<LikeItem> past erasure, so Gson builds
        // LikeItem elements rather than maps.
        Type classType = new TypeToken<ArrayList<LikeItem>>() {
        }.getType();
        Gson gson = new Gson();
        List<LikeItem> likeItems = gson.fromJson(value, classType);
        return likeItems;
    }

    @Override
    public List<LikeItem> parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
