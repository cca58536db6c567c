/*
 * Requests a golfer's match record list and track data through a MatchRecordModel, relaying each
 * reply's action code and params to the view listener. The record request is bracketed by
 * show-loading and hide-loading. The track request sends no loading actions, so only its reply
 * reaches the view.
 */
package com.quarolio.golfer.presenter.match;

import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.match.MatchRecordModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;

public class MatchRecordPresenter extends BasePresenter {
    public static final String TAG = "MatchRecordPresenter";

    public MatchRecordPresenter(IViewActionListener IViewActionListener) {
        super(IViewActionListener);
        mBaseModel = new MatchRecordModel();
    }

    /**
     * limit and scoreId are passed to the model in that order as extra arguments after the
     * listener.
     */
    public void requestMatchRecord(String limit, String scoreId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_MATCH_RECORD, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                // Loading is hidden before the record reply is forwarded, so the view sees the
                // result with the spinner gone.
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, limit, scoreId);
    }

    /**
     * golferId is the only argument; the reply is forwarded as soon as it arrives.
     */
    public void requestGolferTrack(String golferId) {
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_GOLFER_TRACK, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, golferId);
    }
}
