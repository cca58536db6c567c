package com.quarolio.golfer.presenter;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.OptionModel;

public class OptionPresenter extends BasePresenter {

    public OptionPresenter(IViewActionListener listener) {
        super(listener);
        mBaseModel = new OptionModel();
    }

    public void requestOption(String option) {
        mIViewActionListener.actionPerformed(1000);
        mBaseModel.actionRequestNew(24, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                mIViewActionListener.actionPerformed(1001);
                mIHttpListener.onHttpRecvOK(tag, result);
            }

            @Override
            public void onHttpRecvError(int tag, String msg) {
                mIViewActionListener.actionPerformed(1001);
                mIHttpListener.onHttpRecvError(tag, msg);
            }
        }, option);
    }
}
