/*
 * Sends a dynamic-update request for one dynamic id through a dynamicUpdateModel. The tag and the
 * result or error message go to the listener set through setIHttpListener, and no loading actions
 * are sent to the view.
 */
package com.quarolio.golfer.presenter.dynamic;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.dynamic.dynamicUpdateModel;
import com.quarolio.golfer.presenter.BasePresenter;

public class dynamicUpdatePresenter extends BasePresenter {

    public dynamicUpdatePresenter(IViewActionListener listener) {
        super(listener);
        mBaseModel = new dynamicUpdateModel();
    }

    /**
     * Nothing is shown while the request runs, so the view sees only the forwarded outcome.
     */
    public void dynamicUpdate(String dynamicId) {
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_UPDATE, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                mIHttpListener.onHttpRecvOK(tag, result);
            }

            @Override
            public void onHttpRecvError(int tag, String msg) {
                mIHttpListener.onHttpRecvError(tag, msg);
            }
        }, dynamicId);
    }
}
