/*
 * Requests an update for one dynamic item through ApiConstants.requestDynamicUpdate and passes the
 * parsed DynamicItem or the error message to the listener under the caller's action code; every
 * action code triggers this same request.
 */
package com.quarolio.golfer.model.dynamic;

import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.callback.DynamicUpdateCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.utils.ApiConstants;

import okhttp3.Request;

public class dynamicUpdateModel extends BaseModel {
    @Override
    public void actionRequest(int actionCode, IOkHttpRespListener listener, Object... params) {

    }

    @Override
    public void actionRequestNew(final int actionCode, final IHttpDataResponse listener, Object... params) {
        // params[0] must be a String or null; any other type throws ClassCastException before the
        // request is sent.
        ApiConstants.requestDynamicUpdate((String) params[0], new DynamicUpdateCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A null listener is allowed here, and the result is then silently dropped.
                if (listener != null) {
                    listener.onHttpRecvError(actionCode, e.getMessage());
                }
            }

            @Override
            public void onResponse(DynamicItem response) {
                if (listener != null) {
                    listener.onHttpRecvOK(actionCode, response);
                }
            }
        });
    }
}
