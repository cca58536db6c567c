/*
 * Parses one round's JSON object into a MatchDetailBean and returns it directly, with no caching.
 * A JSON null body gives null.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.match.MatchDetailBean;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 描述: 某轮比赛详情的回调
 */

public abstract class MatchDetailCallback extends Callback<MatchDetailBean> {

    @Override
    public MatchDetailBean parseNetworkResponse(String value) throws Exception {
        MatchDetailBean matchDetailBean = new Gson().fromJson(value, MatchDetailBean.class);
        return matchDetailBean;
    }

    @Override
    public MatchDetailBean parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
