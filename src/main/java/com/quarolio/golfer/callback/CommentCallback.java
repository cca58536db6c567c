/*
 * Parses a JSON array of comments into CommentItem objects held in an ArrayList and returns the
 * list as is, with no caching.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.dynamic.CommentItem;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 用于处理获取评论列表的网络请求结果回调的基类
 */

public abstract class CommentCallback extends Callback<List<CommentItem>> {

    @Override
    public List<CommentItem> parseNetworkResponse(String value) throws Exception {
        // Without this anonymous TypeToken subclass the element type would be lost to erasure, and
        // Gson would fill the list with generic maps instead of CommentItem objects.
        Type classType = new TypeToken<ArrayList<CommentItem>>() {
        }.getType();
        Gson gson = new Gson();
        List<CommentItem> commentItems = gson.fromJson(value, classType);
        return commentItems;
    }

    @Override
    public List<CommentItem> parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
