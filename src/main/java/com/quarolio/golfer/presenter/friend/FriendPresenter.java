/*
 * Sends friend-related requests through a FriendModel and relays each reply to the view listener
 * given at construction. The requests are the friend list, golfer search, best score, remark
 * change, friend request, confirmation and deletion. Every public method passes a BaseModel action
 * code and its string arguments to actionRequest, together with an anonymous IOkHttpRespListener
 * that forwards the reply's action and params unchanged to mIViewActionListener. Most methods wrap
 * the request in show-loading and hide-loading actions. The search never toggles loading, and the
 * friend list does so only when the caller asks.
 */
package com.quarolio.golfer.presenter.friend;

import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.friend.FriendModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;

public class FriendPresenter extends BasePresenter {
    public static final String TAG = "FriendPresenter";

    public FriendPresenter(IViewActionListener IViewActionListener) {
        super(IViewActionListener);
        // The model has to be assigned here, because every request method below calls mBaseModel
        // directly with no null check.
        mBaseModel = new FriendModel();
    }

    public void requestFriends(final boolean isNeedCallback) {
        // When isNeedCallback is false the request is still sent, but the view gets neither
        // loading action nor the reply, so the call only triggers the server request.
        if (isNeedCallback)
            mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_FRIEND_LIST, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                if (isNeedCallback) {
                    // Loading is hidden before the reply is forwarded, so the view handles the
                    // result with the spinner already dismissed; the other loading methods in this
                    // class keep the same order.
                    mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                    mIViewActionListener.actionPerformed(action, params);
                }
                return null;
            }
        });
    }

    /**
     * No loading actions are sent here, so the view receives only the search reply.
     */
    public void requestSearchGolfer(String golfer_name) {
        // golfer_name is appended after the listener as the request's single extra argument.
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_SEARCH_GOLFER, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, golfer_name);
    }

    /**
     * Shows loading before the request and hides it when the reply arrives, whatever the reply
     * contains.
     */
    public void requestBestScore(String golfer_id) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_BEST_SCORE, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, golfer_id);
    }

    /**
     * friend_id and remark are handed to the model as extra arguments in that order, after the
     * listener.
     */
    public void requestChangeRemark(String friend_id, String remark) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_CHANGE_REMARK, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, friend_id, remark);
    }

    /**
     * Sends only friend_id; the outcome reaches the view as the action code and params supplied by
     * the model.
     */
    public void requestMakeFriend(String friend_id) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_MAKE_FRIEND, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, friend_id);
    }

    /**
     * Same loading and forwarding order as requestMakeFriend, with the confirm action code in its
     * place.
     */
    public void requestConfirmFriend(String friend_id) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_CONFIRM_FRIEND, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, friend_id);
    }

    /**
     * Same pattern again with the delete action code; friend_id is the only argument.
     */
    public void requestDeleteFriend(String friend_id) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_DELETE_FRIEND, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, friend_id);
    }
}
