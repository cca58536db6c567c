/*
 * Loads lists of dynamic items, and can also like one item or fetch its detail. Each result goes
 * to an IHttpDataResponse listener tagged with the caller's action code. actionRequestNew sends
 * the like and detail codes to their own methods and treats every other code as a list request, so
 * a list caller can use any other code and get it echoed back.
 */
package com.quarolio.golfer.model.dynamic;

import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.callback.DynamicCallback;
import com.quarolio.golfer.callback.DynamicItemCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;

import java.util.List;

import okhttp3.Request;

public class DynamicListModel extends BaseModel
{
    private final static String TAG = DynamicListModel.class.getSimpleName();

    @Override
    public void actionRequest(int actionCode, IOkHttpRespListener listener,
            Object... params)
    {

    }

    @Override
    public void actionRequestNew(int actionCode, IHttpDataResponse listener,
            Object... params)
    {
        switch (actionCode)
        {
            case ACTION_CODE_REQUEST_LIKE:
                requestLike(actionCode, String.valueOf(params[0]), listener);
                break;
            case ACTION_CODE_REQUEST_DYNAMIC_DETAIL:
                requestDynamicDetail(actionCode, String.valueOf(params[0]), listener);
                break;
            // Any code besides the two above lands here, so an unknown code still triggers a list
            // request instead of being ignored.
            default:
                // Unlike the other branches, params are cast rather than converted: a null element
                // passes through as null, a non-String such as an Integer throws
                // ClassCastException, and at least two elements are required.
                getDynamicList(actionCode, (String) params[0], (String) params[1],
                        listener);
        }
    }

    /**
     * 获取动态列表
     *
     * @param dynamicId 动态id
     */
    private void getDynamicList(final int tag, String dynamicId, String userId,
            final IHttpDataResponse listener)
    {
        // The action code arrives as tag and is echoed back unchanged; the callback delivers a
        // parsed List<DynamicItem>.
        ApiConstants.requestDynamic(dynamicId, userId, new DynamicCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                listener.onHttpRecvError(tag, e.getMessage());
            }

            @Override
            public void onResponse(List<DynamicItem> response)
            {
                listener.onHttpRecvOK(tag, response);
            }
        });
    }

    /**
     * Same request and reporting as the like request in DynamicDetailModel, with the raw response
     * string passed on.
     */
    public void requestLike(final int actionCode, String dynamicId,
            final IHttpDataResponse listener)
    {
        ApiConstants.requestLike(dynamicId, new StringCallback()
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

    public void requestDynamicDetail(final int actionCode, String dynamicId,
            final IHttpDataResponse listener)
    {
        ApiConstants.requestDynamicDetail(dynamicId, new DynamicItemCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(DynamicItem response)
            {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }
}
