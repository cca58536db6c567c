package com.quarolio.golfer.presenter.dynamic;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.dynamic.DiscoverModel;
import com.quarolio.golfer.presenter.BasePresenter;

public class DiscoverPresenter extends BasePresenter {

    public DiscoverPresenter(IViewActionListener listener) {
        super(listener);
        mBaseModel = new DiscoverModel();
    }

    public void getDiscoverFrd() {
        mIViewActionListener.actionPerformed(1000);
        mBaseModel.actionRequestNew(10, new IHttpDataResponse() {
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
        });
    }
}
