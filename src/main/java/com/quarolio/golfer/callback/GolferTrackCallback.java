/*
 * Converts a JSON object into a GolferTrackBean with a new Gson and returns it, with no caching. A
 * JSON null body gives null.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.match.GolferTrackBean;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 描述: 用于好友的足迹请求数据的基类
 */

public abstract class GolferTrackCallback extends Callback<GolferTrackBean> {

    @Override
    public GolferTrackBean parseNetworkResponse(String value) throws Exception {
        return new Gson().fromJson(value, GolferTrackBean.class);
    }

    @Override
    public GolferTrackBean parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
