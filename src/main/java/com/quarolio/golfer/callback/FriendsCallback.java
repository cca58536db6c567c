/*
 * Parses a JSON array of golfers into a LinkedList of GolferBean, passes it to UserInfoManager's
 * friend cache and returns it.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 用于处理 获取好友列表 的网络请求结果回调的基类
 */

public abstract class FriendsCallback extends Callback<List<GolferBean>> {
    @Override
    public List<GolferBean> parseNetworkResponse(String value) throws Exception {
        // The TypeToken subclass keeps LinkedList<GolferBean> past erasure, so the elements are
        // real GolferBean objects.
        Type classType = new TypeToken<LinkedList<GolferBean>>() {
        }.getType();
        Gson gson = new Gson();
        List<GolferBean> list = gson.fromJson(value, classType);
        // This line is reached only if parsing succeeded. The reference given to the cache is the
        // same list the subclass receives.
        UserInfoManager.getInstance().cacheUserFriends(list);
        return list;
    }

    @Override
    public List<GolferBean> parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
