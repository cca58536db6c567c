/*
 * Loads lists of dynamics and handles likes through a DynamicListModel. The two list methods
 * without a user delegate to the user-scoped ones with the user id "0", so all four list calls
 * share one request path with paired show and hide loading actions. A successful like chains into
 * a detail fetch for the same dynamic. requestLike sends show loading once, and the hide comes
 * from the detail callback, or from requestLike's own error path if the like fails.
 */
package com.quarolio.golfer.presenter.dynamic;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.dynamic.DynamicListModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;

public class DynamicPresenter extends BasePresenter {

    public DynamicPresenter(IViewActionListener listener) {
        super(listener);
        mBaseModel = new DynamicListModel();
    }

    /**
     * Delegates with "0" as the user id; for example, getDynamicList("12") issues the list request
     * with ("12", "0").
     */
    public void getDynamicList(String dynamicId) {
        getMyDynamicList(dynamicId, "0");
    }

    public void getDynamicMoreList(String dynamicId) {
        getMyDynamicMoreList(dynamicId, "0");
    }

    public void getMyDynamicList(String dynamicId, String userId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_LIST, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvOK(tag, result);
            }

            @Override
            public void onHttpRecvError(int tag, String msg) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvError(tag, msg);
            }
        }, dynamicId, userId);
    }

    public void getMyDynamicMoreList(String dynamicId, String userId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_MORE, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvOK(tag, result);
            }

            @Override
            public void onHttpRecvError(int tag, String msg) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvError(tag, msg);
            }
        }, dynamicId, userId);
    }

    /**
     * dynamicId is final because the success callback reads it to refresh that item.
     */
    public void requestLike(final String dynamicId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_LIKE, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                // Loading is left showing here; requestDynamicItemDetail sends the matching hide
                // when its own response arrives.
                requestDynamicItemDetail(dynamicId);
            }

            @Override
            public void onHttpRecvError(int tag, String msg) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvError(tag, msg);
            }
        }, dynamicId);
    }

    /**
     * Sends no show action of its own, yet still sends a hide on completion. After a like, that
     * hide closes the loading requestLike opened; when called directly, the view gets a hide with
     * no preceding show.
     */
    public void requestDynamicItemDetail(String dynamicId) {
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_DETAIL, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvOK(tag, result);
            }

            @Override
            public void onHttpRecvError(int tag, String msg) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvError(tag, msg);
            }
        }, dynamicId);
    }
}
