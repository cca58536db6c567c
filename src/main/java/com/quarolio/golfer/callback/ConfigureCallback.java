/*
 * Parses the configuration JSON into a ConfigureBean, stores it through MainPreference and returns
 * that same object.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.ConfigureBean;
import com.quarolio.golfer.okhttp.callback.Callback;
import com.quarolio.golfer.utils.MainPreference;

import okhttp3.Response;

/**
 * 描述: 用于处理 获取app配置的网络请求结果回调的基类，同时缓存得到的配置
 */

public abstract class ConfigureCallback extends Callback<ConfigureBean> {

    @Override
    public ConfigureBean parseNetworkResponse(String value) throws Exception {
        Gson gson = new Gson();
        ConfigureBean configureBean = gson.fromJson(value, ConfigureBean.class);
        // This step runs only after fromJson succeeds, because malformed JSON throws first. The
        // same reference is both stored and returned.
        MainPreference.cacheCongifureBean(configureBean);
        return configureBean;
    }

    @Override
    public ConfigureBean parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
