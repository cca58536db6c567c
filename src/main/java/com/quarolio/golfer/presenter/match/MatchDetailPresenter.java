/*
 * Fetches the details of one match score through a MatchDetailModel and forwards the reply to the
 * view listener. requestMatchDetail sends show-loading and passes scoreId to the model. When the
 * reply comes back it sends hide-loading before handing the model's action code and params to the
 * view unchanged.
 */
package com.quarolio.golfer.presenter.match;

import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.match.MatchDetailModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;

public class MatchDetailPresenter extends BasePresenter {
    public static final String TAG = "MatchDetailPresenter";

    public MatchDetailPresenter(IViewActionListener IViewActionListener) {
        super(IViewActionListener);
        mBaseModel = new MatchDetailModel();
    }

    public void requestMatchDetail(String scoreId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_MATCH_DETAIL, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                // Hiding first means the view handles the detail result with loading already
                // dismissed.
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, scoreId);
    }
}
