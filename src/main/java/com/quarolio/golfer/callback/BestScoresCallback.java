/*
 * Parses a JSON array string into a list of ScoreItem for subclasses, without caching anything.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.ScoreItem;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 用于处理获取最佳成绩列表的网络请求结果回调的基类
 */

public abstract class BestScoresCallback extends Callback<List<ScoreItem>> {
    @Override
    public List<ScoreItem> parseNetworkResponse(String value) throws Exception {
        // The anonymous TypeToken subclass keeps the full generic type past erasure, so Gson
        // builds real ScoreItem objects inside a LinkedList instead of untyped maps. A JSON null
        // body gives null, not an empty list.
        Type classType = new TypeToken<LinkedList<ScoreItem>>() {
        }.getType();
        Gson gson = new Gson();
        List<ScoreItem> list = gson.fromJson(value, classType);
        return list;
    }

    @Override
    public List<ScoreItem> parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
