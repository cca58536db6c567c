/*
 * Loads the discover list through ApiConstants.requestDiscover and hands the parsed
 * List<DiscoverItem> or the error message to a listener. Both entry points make the same request
 * and differ only in how they report: actionRequest uses IOkHttpRespListener with shared success
 * and failure codes, while actionRequestNew echoes the caller's action code to an
 * IHttpDataResponse. Neither reads params.
 */
package com.quarolio.golfer.model.dynamic;

import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.bean.dynamic.DiscoverItem;
import com.quarolio.golfer.callback.DiscoverCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;

import java.util.List;

import okhttp3.Request;

public class DiscoverModel extends BaseModel
{

    public final static String TAG = DiscoverModel.class.getSimpleName();

    @Override
    public void actionRequest(int actionCode, final IOkHttpRespListener listener,
            Object... params)
    {
        ApiConstants.requestDiscover(new DiscoverCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                LogUtil.e(TAG, "onError " + e.getMessage());
                // The caller's actionCode is ignored here; the listener tells outcomes apart only
                // by the common failure and success codes from AppConstants.
                listener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED, e.getMessage());
            }

            @Override
            public void onResponse(List<DiscoverItem> response)
            {
                listener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS, response);
            }
        });
    }

    @Override
    public void actionRequestNew(final int actionCode, final IHttpDataResponse listener,
            Object... params)
    {
        ApiConstants.requestDiscover(new DiscoverCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                LogUtil.e(TAG, "onError " + e.getMessage());
                // The error is logged as well as reported, and e.getMessage() may be null, so a
                // listener cannot count on getting a message.
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(List<DiscoverItem> response)
            {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }
}
