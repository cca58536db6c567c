/*
 * Handles sign-up: requesting an SMS code, checking it, and creating the account. actionRequestNew
 * selects each step by action code, and each reports through IHttpDataResponse with that same code
 * echoed back. Registration is chained into login, so a successful sign-up ends with the listener
 * receiving a UserBean from login rather than the registration reply. No state is kept between the
 * steps, which are independent requests.
 */
package com.quarolio.golfer.model.user;

import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.callback.UserCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;

import okhttp3.Request;

import org.json.JSONObject;

public class UserRegisterModel extends BaseModel {
    public final static String USER_ICON_DEFAULT = "http://headicon.example/default-headicon.png";


    @Override
    public void actionRequest(int actionCode, IOkHttpRespListener listener, Object... params) {

    }

    /**
     * Every branch reads params[0] as the account and params[1] as the second value, which is the
     * goal, the typed code or the password. Null entries become the text "null", and unmatched
     * codes send nothing.
     */
    @Override
    public void actionRequestNew(int actionCode, IHttpDataResponse listener, Object... params) {
        switch (actionCode) {
            case ACTION_CODE_REQUEST_GET_SMS:
                getVerifyCode(actionCode, String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;

            case ACTION_CODE_REQUEST_VERIFY_SMS:
                verify(actionCode, String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;

            case ACTION_CODE_REQUEST_REGISTER:
                register(actionCode, String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;
        }
    }

    /**
     * Makes the same request as FindPwdModel.getVerifyCode, but results go to IHttpDataResponse
     * under the caller's code rather than dedicated verify codes.
     */
    public void getVerifyCode(final int actionCode, String account, String goal, final IHttpDataResponse listener) {
        ApiConstants.requestVerifyCode(account, goal, new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }

    public void verify(final int actionCode, String account, String verifyCode, final IHttpDataResponse listener) {
        ApiConstants.verify(account, verifyCode, new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }

    /**
     * The register reply itself is discarded, and only the follow-up login decides what the
     * listener sees. A register error is reported and stops the chain. A login failure after a
     * successful register is reported under the same action code, so the code does not show which
     * step failed.
     */
    public void register(final int actionCode, final String account, final String pwd, final IHttpDataResponse listener) {
        ApiConstants.requestRegister(getUserInfo(account, pwd), new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Registered: log in right away with the same credentials
                login(actionCode, account, pwd, listener);
            }
        });
    }

    /**
     * The login result is delivered as a parsed UserBean, so a successful registration hands the
     * listener a user object, not a string.
     */
    public void login(final int actionCode, String userAccount, String userPwd, final IHttpDataResponse listener) {
        ApiConstants.requestLogin(userAccount, userPwd, new UserCallback() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(UserBean response) {
                listener.onHttpRecvOK(actionCode, response);
            }

        });
    }

    /**
     * Builds the register body with an empty nick, sex fixed at "1", and the account stored under
     * tel. For example, account "alice" with pwd "pw1" yields nick "", sex "1", password "pw1",
     * tel "alice". If building throws, the stack trace is printed and null is returned.
     */
    private String getUserInfo(String account, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nick", "");
            jsonObject.put("sex", "1");
            jsonObject.put("password", pwd);
            jsonObject.put("tel", account);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
