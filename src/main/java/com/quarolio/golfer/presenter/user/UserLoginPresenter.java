/*
 * Logs a user in by checking the mobile number and password length locally. Only when both checks
 * pass does it send them through a UserLoginModel while a loading indicator is shown. The server
 * reply hides loading and goes to the view with the model's action code and parameters.
 */
package com.quarolio.golfer.presenter.user;

import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.user.UserLoginModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CommonUtils;

public class UserLoginPresenter extends BasePresenter {

	public static final String TAG = "UserLoginPresenter";

	public UserLoginPresenter(IViewActionListener iViewActionListener) {
		super(iViewActionListener);
		mBaseModel = new UserLoginModel();
	}

	public void login(String account, String pwd) {
		// 判断手机号是否合法
		if (CommonUtils.isMobileNumberValid(account)) {
			// 判断密码是否合法
			if ((pwd.length() < AppConstants.LENGTH_PWD_MINIMUM) || (pwd.length() > AppConstants.LENGTH_PWD_LONGEST)) {
				// A length outside LENGTH_PWD_MINIMUM to LENGTH_PWD_LONGEST is reported under
				// ACTION_CODE_COMMON_ERROR_TEL with an error message. No loading is shown and no
				// request is made. There is no per-character check here.
				mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_ERROR_TEL, 
						"\u8bf7\u8f93\u51656-18\u4f4d\u5bc6\u7801");
				return;
			}
			mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
			mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_LOGIN,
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
					}, account, pwd);
		} else {
			mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_ERROR_TEL,
					"\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		}
	}
}
