/*
 * Base for screens: onCreate runs the framework call and then initVariables, initViews and
 * loadData in that order, so subclasses set their content view before calling super.onCreate, or
 * initViews finds no views. It also supplies progress bar and toast helpers that hop onto the UI
 * thread, a loading dialog created once and reused, soft keyboard helpers, a counter that enables
 * a button once every required input is filled, and a verification-code countdown whose timer
 * onDestroy cancels.
 */
package com.quarolio.golfer.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarolio.golfer.R;
import com.quarolio.golfer.dialog.CustomLoadingDialog;
import com.quarolio.golfer.utils.AppConstants;

/**
 * Activity 基类：子类先 setContentView 再调用 super.onCreate
 */
public abstract class AppBaseActivity extends FragmentActivity {

    /**
     * Resolved at runtime, so it holds the concrete subclass name, e.g. "WebActivity".
     */
    protected String TAG = getClass().getSimpleName();

    protected ProgressBar mProgressBar;
    protected ImageView mIvNavLeft;
    protected TextView mTvNavLeft;
    protected TextView mTvNavCenter;
    protected TextView mTvNavRight;
    protected Dialog mAlertDialog;

    /** 注册、完善资料等页面的输入项是否已计数 */
    protected boolean isFirstInput, isSecondInput, isThirdInput;
    /** 验证码倒计时中 */
    protected boolean isCounting;
    /**
     * Count of filled inputs shared by every updateInfoInputNum call on this screen.
     */
    private int mInputNum;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending onTick and onFinish callbacks from touching the button after the screen is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /** 初始化变量（Intent 参数、Presenter 等） */
    protected abstract void initVariables();

    /** 初始化控件 */
    protected abstract void initViews(Bundle savedInstanceState);

    /** 加载数据 */
    protected abstract void loadData();

    protected void showProgressBar() {
        setProgressBarVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        setProgressBarVisibility(View.GONE);
    }

    /**
     * Posted to the UI thread so network callbacks may call it; does nothing if the subclass never
     * assigned mProgressBar.
     */
    private void setProgressBarVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(visibility);
                }
            }
        });
    }

    protected void showProgressDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new CustomLoadingDialog(this, R.style.Theme_loading);
        }
        mAlertDialog.show();
    }

    protected void hideProgressDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    protected void showErrorMsg(String msg) {
        showToast(msg);
    }

    protected void showSuccessMsg(String msg) {
        showToast(msg);
    }

    /**
     * Posted to the UI thread so background callbacks can report messages.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void hideSoftInputFromWindow() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 统计已填写的输入项，全部填写后按钮可用
     */
    protected void updateInfoInputNum(Button btn, boolean filled, int total) {
        // Each call records one input becoming filled or empty, and the count never drops below 0.
        // With total 3, three filled calls give 3 and enable btn; clearing one gives 2 and
        // disables it again.
        mInputNum = filled ? mInputNum + 1 : Math.max(0, mInputNum - 1);
        btn.setEnabled(mInputNum == total);
    }

    /**
     * 获取验证码的倒计时
     */
    protected void startCountDownTimer(final Button btn) {
        // Saved so onFinish can restore the original label.
        final CharSequence text = btn.getText();
        isCounting = true;
        btn.setEnabled(false);
        mCountDownTimer = new CountDownTimer(AppConstants.VERIFY_COUNT_TIME, AppConstants.VERIFY_TIME_TICK) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; COUNT_DOWN_TIME_ERROR is added before the integer
                // division by 1000, shifting where each displayed second rounds down.
                btn.setText((millisUntilFinished + AppConstants.COUNT_DOWN_TIME_ERROR) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                isCounting = false;
                btn.setText(text);
                btn.setEnabled(true);
            }
        }.start();
    }
}
