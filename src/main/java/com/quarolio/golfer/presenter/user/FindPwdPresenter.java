/*
 * Runs the forgotten-password flow in three calls. getVerifyCode requests an SMS code for a valid
 * mobile number. verify checks the number and new password locally, then asks the server to check
 * the code. resetPwd sends the stored account and new password. verify keeps the account and
 * password in fields for resetPwd, so it must run first. Results go straight to the view listener
 * with the model's action code and parameters.
 */
package com.quarolio.golfer.presenter.user;

import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.user.FindPwdModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.StringUtil;

public class FindPwdPresenter extends BasePresenter {

	public static final String TAG = "FindPwdPresenter";

	private String mAccount;
	private String mPwd;

	public FindPwdPresenter(IViewActionListener iViewActionListener) {
		super(iViewActionListener);
		mBaseModel = new FindPwdModel();
	}

	public void getVerifyCode(String account, String goal) {
		// An invalid number is rejected locally with an error message, and no request is made.
		if (!CommonUtils.isMobileNumberValid(account)) {
			mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_ERROR_TEL,
					"\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		} else {
			mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
			mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_GET_SMS,
					new IOkHttpRespListener() {

						@Override
						public Object actionPerformed(int actionCode,
								Object... parameters) {
							mIViewActionListener
									.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
							mIViewActionListener
									.actionPerformed(actionCode, parameters);
							return null;
						}
					}, account, goal);
		}
	}

	public void verify(String account, String verifyCode, String pwd) {
		mAccount = account;
		mPwd = pwd;
		// 判断手机号是否合法
		if (CommonUtils.isMobileNumberValid(mAccount)) {
			// 判断密码是否合法
			for (int i = 0; i < pwd.length(); i++) {
				// The scan stops at the first character StringUtil.isCnHz accepts, and it runs
				// before the length checks, so a password that is too short and also has such a
				// character reports only the character error.
				char ch = pwd.charAt(i);
				if (StringUtil.isCnHz(ch)) {
					mIViewActionListener
							.actionPerformed(
									AppConstants.ACTION_CODE_COMMON_ERROR_PWD,
									"\u5bc6\u7801\u4e2d\u4e0d\u80fd\u5305\u542b\u4e2d\u6587");
					return;
				}
			}
			// The length must lie between LENGTH_PWD_MINIMUM and LENGTH_PWD_LONGEST inclusive;
			// both out-of-range cases send the same error message.
			if (mPwd.length() < AppConstants.LENGTH_PWD_MINIMUM) {
				mIViewActionListener
						.actionPerformed(
								AppConstants.ACTION_CODE_COMMON_ERROR_PWD,
								"\u8bf7\u8f93\u51656-18\u4f4d\u65b0\u5bc6\u7801");
				return;
			}
			if (mPwd.length() > AppConstants.LENGTH_PWD_LONGEST) {
				mIViewActionListener
						.actionPerformed(
								AppConstants.ACTION_CODE_COMMON_ERROR_PWD,
								"\u8bf7\u8f93\u51656-18\u4f4d\u65b0\u5bc6\u7801");
				return;
			}
			// The verify callback below does not hide this loading; only resetPwd's callback does,
			// so one indicator spans the code check and the reset when the view chains them.
			mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
			// 校验验证码
			mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_VERIFY_SMS,
					new IOkHttpRespListener() {
						@Override
						public Object actionPerformed(int actionCode,
								Object... parameters) {
							mIViewActionListener
									.actionPerformed(actionCode, parameters);
							return null;
						}
					}, mAccount, verifyCode);
		} else {
			mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_ERROR_TEL,
					"\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		}
	}

	/**
	 * Sends the mAccount and mPwd saved by the last verify call; before any verify call both are
	 * still null.
	 */
	public void resetPwd() {
		mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_FIND_PWD,
				new IOkHttpRespListener() {
					@Override
					public Object actionPerformed(int actionCode,
							Object... parameters) {
						mIViewActionListener
								.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
						mIViewActionListener
								.actionPerformed(actionCode, parameters);
						return null;
					}
				}, mAccount, mPwd);
	}
}
