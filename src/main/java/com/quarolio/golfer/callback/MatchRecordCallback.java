/*
 * Parses a JSON array of rounds into a LinkedList of MatchDetailBean and returns it with no
 * caching.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.match.MatchDetailBean;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 比赛记录列表的回调
 */

public abstract class MatchRecordCallback extends Callback<List<MatchDetailBean>> {

    @Override
    public List<MatchDetailBean> parseNetworkResponse(String value) throws Exception {
        // Erasure would drop MatchDetailBean from the list type, and this anonymous TypeToken
        // subclass keeps it so that Gson creates typed elements.
        Type classType = new TypeToken<LinkedList<MatchDetailBean>>() {
        }.getType();
        List<MatchDetailBean> list = new Gson().fromJson(value, classType);
        return list;
    }

    @Override
    public List<MatchDetailBean> parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
