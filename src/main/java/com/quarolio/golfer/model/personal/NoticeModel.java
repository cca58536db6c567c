/*
 * Routes notice actions to three asynchronous ApiConstants requests: fetching a notice list,
 * clearing the notices of a type, and deleting one notice. actionRequestNew picks the request from
 * the action code and turns the positional params into strings. Each request's callback hands its
 * outcome to the caller's IHttpDataResponse, tagged with the same action code, so one listener can
 * tell several actions apart.
 */
package com.quarolio.golfer.model.personal;

import com.quarolio.golfer.bean.NoticeBean;
import com.quarolio.golfer.callback.NoticeCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;

import java.util.List;

import okhttp3.Request;

public class NoticeModel extends BaseModel {

    @Override
    public void actionRequest(final int actionCode, final IOkHttpRespListener callback, Object... params) {
    }

    @Override
    public void actionRequestNew(int actionCode, IHttpDataResponse listener, Object... params) {
        // params must hold at least one element, and two for the list fetch, or indexing throws
        // ArrayIndexOutOfBoundsException; String.valueOf turns a null element into the text "null"
        // rather than failing.
        switch (actionCode) {
            case ACTION_CODE_REQUEST_CLEAR_NOTICES:
                requestClearNotices(actionCode, String.valueOf(params[0]), listener);
                break;
            case ACTION_CODE_REQUEST_DELETE_NOTICE:
                requestDeleteNotice(actionCode, String.valueOf(params[0]), listener);
                break;
            default:
                // any other action code fetches the notice list
                requestNotices(actionCode, String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;
        }
    }

    /**
     * 获取消息通知列表
     */
    public void requestNotices(final int actionCode, String type, String noticeId, final IHttpDataResponse listener) {
        // NoticeCallback delivers a success already parsed into a list of NoticeBean. On failure
        // the listener gets only the exception message and never sees the Request.
        ApiConstants.requestMyNotices(type, noticeId, new NoticeCallback() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(List<NoticeBean> response) {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }

    /**
     * 清空消息通知列表
     */
    public void requestClearNotices(final int actionCode, String type, final IHttpDataResponse listener) {
        // Clearing hands the raw response string to the listener unparsed, under the clear action
        // code.
        ApiConstants.requestClearNotices(type, new StringCallback() {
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

    /**
     * 删除单条消息通知
     */
    public void requestDeleteNotice(final int actionCode, String noticeId, final IHttpDataResponse listener) {
        // Works like clearing, but it is keyed by a single notice id instead of a type.
        ApiConstants.requestDeleteNotice(noticeId, new StringCallback() {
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
