/*
 * Parses the current user's profile, and the parse step itself changes shared state in the user
 * info manager.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 解析用户信息，并缓存为当前用户
 */
public abstract class UserCallback extends Callback<UserBean> {
    @Override
    public UserBean parseNetworkResponse(String response) throws Exception {
        UserBean userBean = new Gson().fromJson(response, UserBean.class);
        // Caching runs inside parsing, so each parsed user is handed to the manager before the
        // result goes back to the caller.
        UserInfoManager.getInstance().cacheCurrentUser(userBean);
        return userBean;
    }

    @Override
    public UserBean parseNetworkResponse(Response response) throws Exception {
        return null;
    }
}
