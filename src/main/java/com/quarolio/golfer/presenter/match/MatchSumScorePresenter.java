/*
 * Requests a golfer's summed scores through a MatchSumScoresModel and passes the reply to the view
 * listener. requestSumScores sends show-loading and hands golferId to the model. When the reply
 * comes back it sends hide-loading before forwarding the model's action code and params unchanged.
 */
package com.quarolio.golfer.presenter.match;

import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.match.MatchSumScoresModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;

public class MatchSumScorePresenter extends BasePresenter {
    public static final String TAG = "MatchSumScorePresenter";

    public MatchSumScorePresenter(IViewActionListener IViewActionListener) {
        super(IViewActionListener);
        mBaseModel = new MatchSumScoresModel();
    }

    public void requestSumScores(String golferId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_SUM_SCORES, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                // Hiding first means the view handles the score result with loading already
                // dismissed.
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, golferId);
    }
}
