/*
 * Sends a logout request with no parameters and relays the outcome to an IHttpDataResponse. It
 * passes back the action code it was invoked with, together with either the raw response text or
 * the exception message.
 */
package com.quarolio.golfer.model.user;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;

import okhttp3.Request;

public class UserLogoutModel extends BaseModel {

    @Override
    public void actionRequest(int actionCode, IOkHttpRespListener listener, Object... params) {

    }

    /**
     * Only ACTION_CODE_REQUEST_LOGOUT does anything, and params are never read. Any other code
     * produces neither a request nor a callback.
     */
    @Override
    public void actionRequestNew(int actionCode, IHttpDataResponse listener, Object... params) {
        switch (actionCode) {
            case ACTION_CODE_REQUEST_LOGOUT:
                requestLogout(actionCode, listener);
                break;
        }
    }


    public void requestLogout(final int actionCode, final IHttpDataResponse iHttpDataResponse) {
        ApiConstants.requestLogout(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                iHttpDataResponse.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                iHttpDataResponse.onHttpRecvOK(actionCode, response);
            }
        });
    }

}
