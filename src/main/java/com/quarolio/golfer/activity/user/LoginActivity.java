/*
 * Entry screen. It skips straight to the main screen when a user is already stored, shows an
 * expiry message when restarted for an invalid token, and launches the welcome guide once after
 * install. Otherwise UserLoginPresenter logs in with the typed account and password and reports
 * back through actionPerformed codes. The activity registers with EventBus in initVariables and
 * unregisters in onDestroy. That lets onEventMainThread close it when RegisterSuccessBean is
 * posted, as FindPwdActivity does after a reset.
 */
package com.quarolio.golfer.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolio.golfer.EventBus.RegisterSuccessBean;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.activity.setting.WelcomeActivity;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.presenter.user.UserLoginPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.MainPreference;

import de.greenrobot.event.EventBus;

/**
 * 登录页（启动页）：已登录直接进入主页
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener, IViewActionListener {

    private EditText mEtAccount, mEtPwd;
    private Button mBtnLogin;
    private TextView mTvRegister, mTvFindPwd;

    private UserLoginPresenter mUserLoginPresenter;
    private int mLoginFlag;

    /** 启动登录页并清空之前的页面 */
    public static void actionStart(Context context, int loginFlag, String errorMsg) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AppConstants.EXTRA_INTENT_LOGIN_FLAG, loginFlag);
        intent.putExtra(AppConstants.EXTRA_ERROR_MSG, errorMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initVariables; without it the bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initVariables() {
        // Registering during setup means the subscriber is live before any screen started from
        // here can post RegisterSuccessBean.
        EventBus.getDefault().register(this);
        mUserLoginPresenter = new UserLoginPresenter(this);
        // When the extra is missing, the flag falls back to LOGIN_FROM_SPLASH, so the stored-user
        // check in loadData runs.
        mLoginFlag = getIntent().getIntExtra(AppConstants.EXTRA_INTENT_LOGIN_FLAG, AppConstants.LOGIN_FROM_SPLASH);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_login);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        mTvFindPwd = (TextView) findViewById(R.id.tv_find_pwd);
        mTvFindPwd.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The token-invalid branch only shows the message and does not go to the main screen, even
        // if a user is still stored. Any other flag goes to main when a current user exists.
        if (mLoginFlag == AppConstants.LOGIN_FROM_TOKEN_INVALID) {
            // token 失效，重新登录
            showErrorMsg(getIntent().getStringExtra(AppConstants.EXTRA_ERROR_MSG));
        } else if (UserInfoManager.getInstance().getCurrentUser() != null) {
            toMainActivity();
        }
        // 安装后第一次启动：先看引导页，看完回到登录页（或主页）
        if (MainPreference.getInstallAppFirstTime()) {
            MainPreference.setInstallAppFirstTime(false);
            WelcomeActivity.actionStart(this);
        }
    }

    /** 注册成功后关闭登录页 */
    public void onEventMainThread(RegisterSuccessBean bean) {
        finish();
    }

    private void toMainActivity() {
        startActivity(MainActivity.actionStart(this));
        finish();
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
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS:
                /** 缓存登录手机号 */
                MainPreference.cacheUserTel(mEtAccount.getText().toString());
                toMainActivity();
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
            case AppConstants.ACTION_CODE_COMMON_ERROR_TEL:
                // Both failure codes show args[0], so the presenter must pass the message as the
                // first argument.
                showErrorMsg(String.valueOf(args[0]));
                break;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                hideSoftInputFromWindow();
                mUserLoginPresenter.login(mEtAccount.getText().toString(), mEtPwd.getText().toString());
                break;
            case R.id.tv_register:
                RegisterActivity.actionStart(this);
                break;
            case R.id.tv_find_pwd:
                FindPwdActivity.actionStart(this);
                break;
        }
    }
}
