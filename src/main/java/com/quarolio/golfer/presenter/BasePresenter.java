/*
 * Base for presenters: holds the model that each subclass creates, the view listener, and the
 * result listener that subclass callbacks forward to.
 */
package com.quarolio.golfer.presenter;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;

public class BasePresenter {
    protected BaseModel mBaseModel;
    protected IViewActionListener mIViewActionListener;
    protected IHttpDataResponse mIHttpListener;

    public BasePresenter(IViewActionListener listener) {
        mIViewActionListener = listener;
    }

    /**
     * Call this before issuing requests, because subclass callbacks call this listener without a
     * null check.
     */
    public void setIHttpListener(IHttpDataResponse listener) {
        mIHttpListener = listener;
    }

}
