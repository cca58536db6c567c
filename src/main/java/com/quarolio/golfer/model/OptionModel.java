/*
 * Sends option text to ApiConstants.requestOption and passes the outcome to an IHttpDataResponse
 * listener, tagged with the caller's action code. Only actionRequestNew does work, routing
 * ACTION_CODE_REQUEST_OPTION to requestOption.
 */
package com.quarolio.golfer.model;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;

import okhttp3.Request;

public class OptionModel extends BaseModel
{
    @Override
    public void actionRequest(int actionCode, IOkHttpRespListener listener,
            Object... params)
    {

    }

    @Override
    public void actionRequestNew(int actionCode, final IHttpDataResponse listener,
            Object... params)

    {
        // Action codes other than ACTION_CODE_REQUEST_OPTION fall through the switch, so no
        // request is made and the listener is never called.
        switch (actionCode)
        {
        case ACTION_CODE_REQUEST_OPTION:
            // params needs at least one element; String.valueOf turns a null first element into
            // the text "null" rather than failing.
            requestOption(actionCode, String.valueOf(params[0]), listener);
            break;
        }
    }

    public void requestOption(final int actionCode, String content, final IHttpDataResponse listener)
    {
        ApiConstants.requestOption(content, new StringCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {

                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response)
            {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }
}
