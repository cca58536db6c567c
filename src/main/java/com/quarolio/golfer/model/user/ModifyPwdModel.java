/*
 * Sends a password change and reports the outcome through IHttpDataResponse. The caller's action
 * code is echoed back on both the error and the success path, so one listener can serve several
 * requests.
 */
package com.quarolio.golfer.model.user;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;

import okhttp3.Request;

public class ModifyPwdModel extends BaseModel {

    @Override
    public void actionRequest(int actionCode, IOkHttpRespListener listener, Object... params) {

    }

    /**
     * params[0] is the new password and params[1] the old one, the order requestModifyPwd expects,
     * so swapping them would send the old password as the new. Any other action code is ignored
     * without a callback.
     */
    @Override
    public void actionRequestNew(int actionCode, IHttpDataResponse listener, Object... params) {
        switch (actionCode) {
            case ACTION_CODE_REQUEST_MODIFY_PWD:
                requestModifyPwd(actionCode, String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;
        }
    }

    public void requestModifyPwd(final int actionCode, String newPwd, String oldPwd, final IHttpDataResponse listener) {
        ApiConstants.requestModifyPwd(newPwd, oldPwd, new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }

}
