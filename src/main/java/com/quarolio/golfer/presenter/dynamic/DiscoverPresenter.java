/*
 * Fetches the discover data through a DiscoverModel; no request arguments follow the callback. The
 * view is told to show loading before the request and to hide it on success or error. After that,
 * the tag and the result or message pass unchanged to the HTTP listener.
 */
package com.quarolio.golfer.presenter.dynamic;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.dynamic.DiscoverModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;

public class DiscoverPresenter extends BasePresenter {

    public DiscoverPresenter(IViewActionListener listener) {
        super(listener);
        mBaseModel = new DiscoverModel();
    }

    public void getDiscoverFrd() {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        // Unlike the other presenters' requests, nothing is passed after the callback here.
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DISCOVER, new IHttpDataResponse() {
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
        });
    }
}
