/*
 * Sends each action on a single dynamic through one DynamicDetailModel. Every method passes an
 * action code, an anonymous callback and its string arguments to actionRequestNew, and every
 * callback forwards the tag and the result or message unchanged to mIHttpListener. Most methods
 * bracket the request with show and hide loading actions. requestLike and requestComments send
 * none, and requestDynamicDetail sends them only when its flag asks for it.
 */
package com.quarolio.golfer.presenter.dynamic;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.dynamic.DynamicDetailModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;

public class DynamicDetailPresenter extends BasePresenter {

    public DynamicDetailPresenter(IViewActionListener listener) {
        super(listener);
        mBaseModel = new DynamicDetailModel();
    }

    /**
     * Sends no loading actions, so the view gets only the forwarded result or error; the dynamic
     * id is the sole request argument.
     */
    public void requestLike(String dynamicId) {
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_LIKE, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                mIHttpListener.onHttpRecvOK(tag, result);
            }

            @Override
            public void onHttpRecvError(int tag, String msg) {
                // Errors are forwarded without any loading action, matching the success path.
                mIHttpListener.onHttpRecvError(tag, msg);
            }
        }, dynamicId);
    }

    /**
     * isNeedLoading is final so the anonymous callbacks can read it. The same flag gates both show
     * and hide: true sends both, and false sends neither.
     */
    public void requestDynamicDetail(String dynamicId, final boolean isNeedLoading) {
        if (isNeedLoading) {
            mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        }
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_DETAIL, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                // Checking the flag again keeps hide paired with show, so with false no hide
                // action reaches the view.
                if (isNeedLoading) {
                    mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                }
                mIHttpListener.onHttpRecvOK(tag, result);
            }

            @Override
            public void onHttpRecvError(int tag, String msg) {
                if (isNeedLoading) {
                    mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                }
                mIHttpListener.onHttpRecvError(tag, msg);
            }
        }, dynamicId);
    }

    /**
     * Arguments reach the model in the order dynamicId, golfer, content; loading is shown before
     * the call and hidden in both callbacks.
     */
    public void requestDynamicComment(String dynamicId, String golfer, String content) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_COMMENT,
                new IHttpDataResponse() {
                    @Override
                    public void onHttpRecvOK(int tag, Object result) {
                        // Hide is sent before forwarding, so the loading state is reset even if
                        // the listener call that follows throws.
                        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                        mIHttpListener.onHttpRecvOK(tag, result);
                    }

                    @Override
                    public void onHttpRecvError(int tag, String msg) {
                        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                        mIHttpListener.onHttpRecvError(tag, msg);
                    }
                }, dynamicId, golfer, content);
    }

    /**
     * Passes dynamicId and then commentId under the delete-comment action code, with loading
     * paired as in requestDynamicComment.
     */
    public void requestDeleteComment(String dynamicId, String commentId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DELETE_COMMENT,
                new IHttpDataResponse() {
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
                }, dynamicId, commentId);
    }

    /**
     * Runs without any loading actions, so the view receives only the forwarded tag and result or
     * message; the argument order is dynamicId, then commentId.
     */
    public void requestComments(String dynamicId, String commentId) {
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_COMMENTS,
                new IHttpDataResponse() {
                    @Override
                    public void onHttpRecvOK(int tag, Object result) {
                        mIHttpListener.onHttpRecvOK(tag, result);
                    }

                    @Override
                    public void onHttpRecvError(int tag, String msg) {
                        mIHttpListener.onHttpRecvError(tag, msg);
                    }
                }, dynamicId, commentId);
    }

    /**
     * type and content follow dynamicId as the report arguments; a failure still hides loading
     * before the error message reaches the listener.
     */
    public void requestDynamicReport(String dynamicId, String type, String content) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_REPORT,
                new IHttpDataResponse() {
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
                }, dynamicId, type, content);
    }

    /**
     * Only the dynamic id is sent; loading is shown before the call and hidden whichever callback
     * fires.
     */
    public void requestDeleteDynamic(String dynamicId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DELETE_DYNAMIC,
                new IHttpDataResponse() {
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
                }, dynamicId);
    }

    /**
     * Differs from requestDynamicLikeListMore only in the action code it passes, so any difference
     * between the two results comes from how the model handles each code.
     */
    public void requestDynamicLikeList(String dynamicId, String likeId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_LIKES,
                new IHttpDataResponse() {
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
                }, dynamicId, likeId);
    }

    /**
     * Same shape as requestDynamicLikeList but with the likes-more action code. The tag from the
     * model is passed on unchanged, which lets the listener tell the two responses apart if the
     * model gives them different tags.
     */
    public void requestDynamicLikeListMore(String dynamicId, String likeId) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_DYNAMIC_LIKES_MORE,
                new IHttpDataResponse() {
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
                }, dynamicId, likeId);
    }
}
