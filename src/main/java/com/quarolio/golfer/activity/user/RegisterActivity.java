/*
 * Drives sign-up with a phone account, an SMS code and a password. UserRegisterPresenter does the
 * checks and requests, and reports back through actionPerformed for loading and errors and through
 * onHttpRecvOK/onHttpRecvError by request tag. Tapping the code button leads to a countdown once
 * the SMS request succeeds. Tapping register leads to SMS verification, and its success starts
 * registration. A successful registration caches the phone number, opens PerfectInfoActivity,
 * posts RegisterSuccessBean on EventBus and closes this screen.
 */
package com.quarolio.golfer.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolio.golfer.EventBus.RegisterSuccessBean;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.WebActivity;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.user.UserRegisterPresenter;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.MainPreference;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends AppBaseActivity implements View.OnClickListener, IViewActionListener, IHttpDataResponse {
    
    private EditText mEtAccount, mEtVerifyCode, mEtPwd;

    private Button mBtnVerifyCode, mBtnRegister;
    private TextView mTvRemindMsg;
    
    private UserRegisterPresenter mUserRegisterPresenter;

    /** 启动当前的Activity */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_register);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initVariables() {
        // The presenter gets this activity as its view-action target and as its HTTP listener, so
        // all results come back into this class.
        mUserRegisterPresenter = new UserRegisterPresenter(this);
        mUserRegisterPresenter.setIHttpListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_register);
        mIvNavLeft = (ImageView) findViewById(R.id.iv_common_nav_bar_left);
        mIvNavLeft.setVisibility(View.VISIBLE);
        mIvNavLeft.setOnClickListener(this);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        addTextWatcher();
        mBtnVerifyCode = (Button) findViewById(R.id.btn_verify_code);
        mBtnVerifyCode.setOnClickListener(this);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);

        mTvRemindMsg = (TextView) findViewById(R.id.tv_remind_msg);
        mTvRemindMsg.setOnClickListener(this);
        // The notice text is a string resource rendered with Html.fromHtml; tapping it opens the
        // service terms page.
        mTvRemindMsg.setText(Html.fromHtml(getString(R.string.module_register_tv_remind_message)));
    }

    @Override
    protected void loadData() {

    }

    private void addTextWatcher(){
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // isCounting comes from the base class; while it is set, typing does not
                    // re-enable the code button. Clearing the account always disables it.
                    if (!isCounting){
                        mBtnVerifyCode.setEnabled(true);
                    }
                    // Each field keeps its own latch (isFirstInput, isSecondInput, isThirdInput).
                    // It reports true once when the field fills and false each time it is emptied,
                    // so the register button follows how many of the three fields hold text.
                    if (!isFirstInput){
                        updateInfoInputNum(mBtnRegister, true, 3);
                        isFirstInput = true;
                    }
                }else {
                    isFirstInput = false;
                    mBtnVerifyCode.setEnabled(false);
                    updateInfoInputNum(mBtnRegister, false, 3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if (!isSecondInput){
                        updateInfoInputNum(mBtnRegister, true, 3);
                        isSecondInput = true;
                    }
                }else {
                    isSecondInput = false;
                    updateInfoInputNum(mBtnRegister, false, 3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if (!isThirdInput){
                        updateInfoInputNum(mBtnRegister, true, 3);
                        isThirdInput = true;
                    }
                }else {
                    isThirdInput = false;
                    updateInfoInputNum(mBtnRegister, false, 3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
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
            case AppConstants.ACTION_CODE_COMMON_ERROR_TEL:
                // Error codes need the message in args[0]. String.valueOf turns a null argument
                // into "null"; with no arguments the array access throws.
                showErrorMsg(String.valueOf(args[0]));
                break;
            case AppConstants.ACTION_CODE_COMMON_ERROR_PWD:
                showErrorMsg(String.valueOf(args[0]));
                break;
        }
        return null;
    }

    @Override
    public void onHttpRecvOK(int tag, Object result) {
        switch (tag) {
            case BaseModel.ACTION_CODE_REQUEST_GET_SMS:
                // The countdown starts only after the SMS request succeeds, not on the tap itself.
                startCountDownTimer(mBtnVerifyCode);
                break;
            case BaseModel.ACTION_CODE_REQUEST_VERIFY_SMS:
                // Registration is sent only after the SMS verification response comes back
                // successful, which keeps the two requests in order.
                mUserRegisterPresenter.register();
                break;
            case BaseModel.ACTION_CODE_REQUEST_REGISTER:
                /** 缓存注册的用户登录手机号 */
                MainPreference.cacheUserTel(mEtAccount.getText().toString());
                PerfectInfoActivity.actionStart(this);
                // The profile screen is started before this one finishes. Subscribers to
                // RegisterSuccessBean learn of the sign-up through EventBus.
                EventBus.getDefault().post(new RegisterSuccessBean());
                finish();
                break;
        }
    }

    @Override
    public void onHttpRecvError(int tag, String msg) {
        // Every tag shares this handler, so a failure at any step only shows the message, and the
        // countdown or the next step does not start.
        showErrorMsg(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_code:
                // Passes the raw account text with the "register" purpose; any phone number checks
                // are left to the presenter.
                mUserRegisterPresenter.getVedifyCode(mEtAccount.getText().toString(), "register");
                break;
            case R.id.btn_register:
                hideSoftInputFromWindow();
                // The keyboard is hidden first so it does not cover the progress bar or error that
                // the presenter may trigger.
                mUserRegisterPresenter.verify(mEtAccount.getText().toString(), mEtVerifyCode.getText().toString(), mEtPwd.getText().toString());
                break;
            case R.id.tv_remind_msg:
                toWebActivity();
                break;
            case R.id.iv_common_nav_bar_left:
                finish();
                break;
        }
    }

    /**
     * 点击此处跳转的到用户服务条款
     */
    private void toWebActivity(){
        // Opens WebActivity with the service-terms title and the ApiConstants.API_SERVICE_PROTOCOL
        // address.
        Intent intent = WebActivity.actionStart(this,getString(R.string.common_web_view_title_service), ApiConstants.API_SERVICE_PROTOCOL);
        startActivity(intent);
    }

}
