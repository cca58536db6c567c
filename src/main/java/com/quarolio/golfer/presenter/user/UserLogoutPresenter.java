/*
 * Logs the user out with a single request through a UserLogoutModel, sending no parameters.
 * Loading is shown first and hidden on either reply, before the tag and result, or the error
 * message, go to mIHttpListener.
 */
package com.quarolio.golfer.presenter.user;

import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.user.UserLogoutModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;

public class UserLogoutPresenter extends BasePresenter {
	public UserLogoutPresenter(IViewActionListener iViewActionListener) {
		super(iViewActionListener);
		mBaseModel = new UserLogoutModel();
	}

	public void requestLogout() {
		mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
		// Both callbacks hide loading, so the indicator is cleared whether logout succeeds or
		// fails.
		mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_LOGOUT,
				new IHttpDataResponse() {

					@Override
					public void onHttpRecvOK(int tag, Object obj) {
						mIViewActionListener
								.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
						mIHttpListener.onHttpRecvOK(tag, obj);
					}

					@Override
					public void onHttpRecvError(int tag, String msg) {
						mIViewActionListener
								.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
						mIHttpListener.onHttpRecvError(tag, msg);
					}
				});
	}
}
