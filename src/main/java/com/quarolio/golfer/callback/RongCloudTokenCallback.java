/*
 * Abstract callback that parses the response body string into one token bean, using a new Gson
 * instance on each call.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.RongCloudTokenBean;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class RongCloudTokenCallback extends Callback<RongCloudTokenBean> {

    @Override
    public RongCloudTokenBean parseNetworkResponse(String response) throws Exception {
        return new Gson().fromJson(response, RongCloudTokenBean.class);
    }

    @Override
    public RongCloudTokenBean parseNetworkResponse(Response response) throws Exception {
        return null;
    }

}
