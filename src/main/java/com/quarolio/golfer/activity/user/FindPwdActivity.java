/*
 * Resets a forgotten password in two phases through FindPwdPresenter: the code button asks for an
 * SMS code for the account, and the reset button verifies the account, code and new password. The
 * screen handles presenter results only in actionPerformed. A sent code starts the button
 * countdown, and a verified code triggers resetPwd. The final success caches the phone number,
 * opens the main screen and posts RegisterSuccessBean so that LoginActivity closes. Every failure
 * code shows its first argument as the message.
 */
package com.quarolio.golfer.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.quarolio.golfer.EventBus.RegisterSuccessBean;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.presenter.user.FindPwdPresenter;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.MainPreference;
import com.quarolio.golfer.view.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * 忘记密码：短信验证后重置密码并登录
 */
public class FindPwdActivity extends AppBaseActivity implements View.OnClickListener, IViewActionListener,
        TitleBar.IBarClickListener {

    private TitleBar mTitleBar;
    private EditText mEtAccount, mEtVerifyCode, mEtPwd;
    private Button mBtnVerifyCode, mBtnResetPwd;

    private FindPwdPresenter mFindPwdPresenter;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FindPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_find_pwd);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // No HTTP listener is set here, unlike the settings screens; results are handled as action
        // codes.
        mFindPwdPresenter = new FindPwdPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_find_pwd);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_find_pwd);
        mTitleBar.setBarClickListener(this);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnVerifyCode = (Button) findViewById(R.id.btn_verify_code);
        mBtnVerifyCode.setOnClickListener(this);
        mBtnResetPwd = (Button) findViewById(R.id.btn_reset_pwd);
        mBtnResetPwd.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        switch (actionCode) {
            case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
                showProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
                hideProgressBar();
                break;
            case AppConstants.ACTION_CODE_VERIFY_REQ_SUCCESS:
                // The countdown on the code button starts only after the presenter reports that
                // the request for a code succeeded.
                startCountDownTimer(mBtnVerifyCode);
                break;
            case AppConstants.ACTION_CODE_VERIFY_SUCCESS:
                // 验证码正确，重置密码
                mFindPwdPresenter.resetPwd();
                break;
            case AppConstants.ACTION_CODE_VERIFY_FAILED:
                // Unlike the other failure codes, this one also hides the progress bar itself
                // before showing args[0].
                hideProgressBar();
                showErrorMsg(String.valueOf(args[0]));
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS:
                /** 缓存登录手机号 */
                MainPreference.cacheUserTel(mEtAccount.getText().toString());
                startActivity(MainActivity.actionStart(this));
                // LoginActivity subscribes to RegisterSuccessBean and finishes on it; this screen
                // then finishes too, so the main screen is left alone on top.
                EventBus.getDefault().post(new RegisterSuccessBean());
                finish();
                break;
            case AppConstants.ACTION_CODE_VERIFY_REQ_FAILED:
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
            case AppConstants.ACTION_CODE_COMMON_ERROR_TEL:
            case AppConstants.ACTION_CODE_COMMON_ERROR_PWD:
                // These codes expect the message in args[0]. A null argument would display as the
                // text null, and a call with no arguments would throw.
                showErrorMsg(String.valueOf(args[0]));
                break;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_code:
                // GOAL_GET_PASSWORD is passed so the presenter requests the code for the password
                // reset purpose.
                mFindPwdPresenter.getVerifyCode(mEtAccount.getText().toString(), ApiConstants.GOAL_GET_PASSWORD);
                break;
            case R.id.btn_reset_pwd:
                hideSoftInputFromWindow();
                mFindPwdPresenter.verify(mEtAccount.getText().toString(), mEtVerifyCode.getText().toString(),
                        mEtPwd.getText().toString());
                break;
        }
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
        }
    }
}
