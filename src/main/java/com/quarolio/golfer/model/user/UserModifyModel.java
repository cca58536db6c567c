/*
 * Submits edited user details and reports back through IHttpDataResponse with the caller's action
 * code. The listener gets the server's reply parsed as a UserBean by ModifyUserCallback, or the
 * exception message on failure.
 */
package com.quarolio.golfer.model.user;

import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.callback.ModifyUserCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.utils.ApiConstants;

import okhttp3.Request;

public class UserModifyModel extends BaseModel {

    @Override
    public void actionRequest(int actionCode, IOkHttpRespListener listener, Object... params) {

    }

    /**
     * The whole set of changes travels as one string in params[0], passed on after String.valueOf,
     * and no other param is read. Unmatched codes are ignored without a callback.
     */
    @Override
    public void actionRequestNew(int actionCode, IHttpDataResponse listener, Object... params) {
        switch (actionCode) {
            case ACTION_CODE_REQUEST_MODIFY_USER_INFO:
                requestModifyUserInfo(actionCode, String.valueOf(params[0]), listener);
                break;
        }
    }

    public void requestModifyUserInfo(final int actionCode, String userInfo, final IHttpDataResponse listener) {
        ApiConstants.requestModifyUserInfo(userInfo, new ModifyUserCallback() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(UserBean response) {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }
}
