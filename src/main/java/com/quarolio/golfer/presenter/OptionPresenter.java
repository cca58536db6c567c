/*
 * Sends the option request through an OptionModel and wraps it in loading actions for the view.
 * Show loading is sent before the request, and hide loading is sent on either outcome. The tag and
 * the result or message are then passed to the listener set through setIHttpListener.
 */
package com.quarolio.golfer.presenter;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.OptionModel;
import com.quarolio.golfer.utils.AppConstants;

public class OptionPresenter extends BasePresenter {

    public OptionPresenter(IViewActionListener listener) {
        super(listener);
        mBaseModel = new OptionModel();
    }

    public void requestOption(String option) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_OPTION, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                // Hide comes first on both paths, so each show is paired with exactly one hide
                // whatever the outcome.
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvOK(tag, result);
            }

            @Override
            public void onHttpRecvError(int tag, String msg) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIHttpListener.onHttpRecvError(tag, msg);
            }
        }, option);
    }
}
