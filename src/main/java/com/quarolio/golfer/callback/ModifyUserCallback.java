/*
 * Parses the updated user JSON, carries over fields from the cached current user, caches the
 * result as the new current user and returns it.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 描述: 用于修改 用户自己的信息这个请求回调的基类
 */

public abstract class ModifyUserCallback extends Callback<UserBean> {

    @Override
    public UserBean parseNetworkResponse(String value) throws Exception {

        UserBean userBean = new Gson().fromJson(value, UserBean.class);
        // A current user must already be cached, because its result is dereferenced here. Its
        // token, timestamp and nowCity overwrite whatever the response carried for those fields,
        // so they survive the replacement.
        UserBean oldUserBean = UserInfoManager.getInstance().getCurrentUser();
        userBean.setToken(oldUserBean.getToken());
        userBean.setTimestamp(oldUserBean.getTimestamp());
        userBean.setNowCity(oldUserBean.getNowCity());
        UserInfoManager.getInstance().cacheCurrentUser(userBean);
        return userBean;
    }

    @Override
    public UserBean parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
