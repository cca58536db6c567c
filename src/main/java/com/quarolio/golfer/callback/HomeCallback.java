/*
 * Parses the JSON into a HomeBean, passes one parsed copy to UserInfoManager's current-user score
 * cache and returns another.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.home.HomeBean;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 描述: 首页数据的回调，同时缓存当前用户的成绩
 */

public abstract class HomeCallback extends Callback<HomeBean> {


    @Override
    public HomeBean parseNetworkResponse(String value) throws Exception {
        HomeBean homeBean = new Gson().fromJson(value, HomeBean.class);
        // The body is parsed twice from the same string. The bean cached here and the one returned
        // are therefore separate instances, and edits to one do not reach the other.
        UserInfoManager.getInstance().cacheCurrentUserScores(homeBean);
        return new Gson().fromJson(value, HomeBean.class);
    }

    @Override
    public HomeBean parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
