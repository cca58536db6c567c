/*
 * Drives password recovery: actionRequest maps an action code to one of three server calls. Each
 * call reports its outcome to the caller's IOkHttpRespListener through actionPerformed, with a
 * result code picked by call and outcome. The class keeps no state between calls, so nothing here
 * enforces requesting a code, verifying it and then resetting in that order.
 */
package com.quarolio.golfer.model.user;

import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.callback.UserCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;

import okhttp3.Request;

public class FindPwdModel extends BaseModel {
    public final static String TAG = "FindPwdModel";

    /**
     * Each branch reads the first two params through String.valueOf, so a null entry becomes the
     * text "null" and fewer than two entries throws ArrayIndexOutOfBoundsException. An action code
     * that matches no case sends no request and never calls the listener.
     */
    @Override
    public void actionRequest(int actionCode, IOkHttpRespListener listener, Object... params) {
        switch (actionCode) {
            case ACTION_CODE_REQUEST_GET_SMS:
                getVerifyCode(String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;

            case ACTION_CODE_REQUEST_VERIFY_SMS:
                verify(String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;

            case ACTION_CODE_REQUEST_FIND_PWD:
                resetPwd(String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;
        }
    }

    @Override
    public void actionRequestNew(int actionCode, IHttpDataResponse listener, Object... params) {

    }


    /**
     * Asks the server to send a verification code for the account, passing goal through unchanged.
     * Failure reports ACTION_CODE_VERIFY_REQ_FAILED with the exception message, which may be null,
     * and success reports ACTION_CODE_VERIFY_REQ_SUCCESS with the raw response text.
     */
    public void getVerifyCode(String account, String goal, final IOkHttpRespListener listener) {
        ApiConstants.requestVerifyCode(account, goal, new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.e(TAG, e.getMessage());
                listener.actionPerformed(AppConstants.ACTION_CODE_VERIFY_REQ_FAILED, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, response);
                listener.actionPerformed(AppConstants.ACTION_CODE_VERIFY_REQ_SUCCESS, response);
            }

        });
    }

    /**
     * The reset result arrives parsed as a UserBean and is reported with the generic
     * COMMON_HTTP_REQ codes, the same ones UserLoginModel.login uses, so the code alone does not
     * tell a reset from a login.
     */
    public void resetPwd(final String account, final String pwd, final IOkHttpRespListener listener) {
        ApiConstants.requestResetPwd(account, pwd, new UserCallback() {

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

    /**
     * Checks the typed code against the account and reports VERIFY_SUCCESS or VERIFY_FAILED, which
     * are distinct from the codes used when requesting the code.
     */
    public void verify(String account, String verifyCode, final IOkHttpRespListener listener) {
        ApiConstants.verify(account, verifyCode, new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.e(TAG, e.getMessage());
                listener.actionPerformed(AppConstants.ACTION_CODE_VERIFY_FAILED, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, response);
                listener.actionPerformed(AppConstants.ACTION_CODE_VERIFY_SUCCESS, response);
            }

        });
    }
}
