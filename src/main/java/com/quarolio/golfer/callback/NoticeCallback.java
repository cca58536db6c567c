/*
 * Abstract callback that parses a JSON array response body into a list of notice beans, using a
 * new Gson instance on each call.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.NoticeBean;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class NoticeCallback extends Callback<List<NoticeBean>> {

    @Override
    public List<NoticeBean> parseNetworkResponse(String response) throws Exception {
        // The anonymous TypeToken subclass keeps the generic element type, which would otherwise
        // be erased, so Gson builds NoticeBean elements in an ArrayList instead of generic maps.
        Type type = new TypeToken<ArrayList<NoticeBean>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    @Override
    public List<NoticeBean> parseNetworkResponse(Response response) throws Exception {
        return null;
    }
}
