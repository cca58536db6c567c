/*
 * Logs a user in and forwards the result to an IOkHttpRespListener. Success delivers a UserBean
 * parsed by UserCallback with ACTION_CODE_COMMON_HTTP_REQ_SUCCESS, and failure delivers the
 * exception message with ACTION_CODE_COMMON_HTTP_REQ_FAILED.
 */
package com.quarolio.golfer.model.user;

import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.callback.UserCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;

import okhttp3.Request;

public class UserLoginModel extends BaseModel{
	public final static String TAG = "UserLoginModel";
	
	/**
	 * params[0] is the account and params[1] the password, each converted with String.valueOf, so
	 * null becomes the text "null" and fewer than two params throws. Other codes fall to default,
	 * and nothing is sent or reported.
	 */
	@Override
	public void actionRequest(int actionCode, IOkHttpRespListener listener, Object... params) {
		switch (actionCode) {
		case ACTION_CODE_REQUEST_LOGIN:
			login(String.valueOf(params[0]), String.valueOf(params[1]), listener);
			break;

		default:
			break;
		}
	}

	@Override
	public void actionRequestNew(int actionCode, IHttpDataResponse listener, Object... params) {

	}

	public void login(String userAccount, String userPwd, final IOkHttpRespListener listener){
		ApiConstants.requestLogin(userAccount, userPwd, new UserCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED, e.getMessage());
			}

			@Override
			public void onResponse(UserBean response) {
				listener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS, response);
			}

		});
	}
}
