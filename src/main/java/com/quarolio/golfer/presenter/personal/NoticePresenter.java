/*
 * Loads, pages, clears and deletes notices through a NoticeModel using actionRequestNew, whose
 * IHttpDataResponse callback separates success from error. Each callback forwards the request code
 * and the result or error string unchanged to the inherited mIHttpListener. The view therefore
 * learns the outcome there, while mIViewActionListener carries only loading actions in this class.
 * Refreshing and loading more send no loading actions; clearing and deleting show loading first
 * and hide it on both success and error.
 */
package com.quarolio.golfer.presenter.personal;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.personal.NoticeModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;

public class NoticePresenter extends BasePresenter {
    public NoticePresenter(IViewActionListener IViewActionListener) {
        super(IViewActionListener);
        mBaseModel = new NoticeModel();
    }

    /**
     * 刷新消息
     *
     * @param notify_type 消息类型
     * @param notice_id   消息id
     */
    public void requestNotices(final String notify_type, String notice_id) {
        // notify_type and notice_id are passed to the model in that order; this request and the
        // load-more one differ only in their action code.
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_NOTICES, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int requestCode, Object result) {
                // requestCode is passed through as received, so one listener can tell refresh
                // replies from load-more replies.
                mIHttpListener.onHttpRecvOK(requestCode, result);
            }

            @Override
            public void onHttpRecvError(int requestCode, String error) {
                // Errors are forwarded as the model's error string with no retry or local
                // handling.
                mIHttpListener.onHttpRecvError(requestCode, error);
            }
        }, notify_type, notice_id);
    }

    /**
     * 加载更多消息
     *
     * @param notify_type 消息类型
     * @param notice_id   消息id
     */
    public void requestNoticesMore(final String notify_type, String notice_id) {
        // Uses the load-more action code with the same two arguments in the same order.
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_NOTICES_MORE, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int requestCode, Object result) {
                mIHttpListener.onHttpRecvOK(requestCode, result);
            }

            @Override
            public void onHttpRecvError(int requestCode, String error) {
                mIHttpListener.onHttpRecvError(requestCode, error);
            }
        }, notify_type, notice_id);
    }

    /**
     * 清除消息
     *
     * @param notify_type 消息类型
     */
    public void requestClearNotices(final String notify_type) {
        // Loading is shown before the request and must be matched by a hide on each callback path
        // below.
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_CLEAR_NOTICES, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int requestCode, Object result) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvOK(requestCode, result);
            }

            @Override
            public void onHttpRecvError(int requestCode, String error) {
                // Hide-loading also runs on the error path, so a failed clear does not leave the
                // spinner showing.
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvError(requestCode, error);
            }
        }, notify_type);
    }

    /**
     * 删除消息
     *
     * @param notice_id 消息id
     */
    public void requestDeleteNotice(final String notice_id) {
        // Only notice_id is sent, so the deletion is keyed to a single notice and not to a type.
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DELETE_NOTICE, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int requestCode, Object result) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvOK(requestCode, result);
            }

            @Override
            public void onHttpRecvError(int requestCode, String error) {
                // As with clearing, loading is hidden before the error is forwarded.
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvError(requestCode, error);
            }
        }, notice_id);
    }
}
