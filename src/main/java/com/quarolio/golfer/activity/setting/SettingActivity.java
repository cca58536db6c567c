/*
 * Settings hub: rows open the account, push and about screens, a dialog collects feedback, and a
 * button logs out. Two presenters, one for logout and one for feedback, both report to this
 * activity as HTTP listener. onHttpRecvOK therefore tells their replies apart by tag, while an
 * error from either just shows its message. A successful logout clears the stored user,
 * disconnects RongIM and restarts the login screen on a fresh task. Loading codes from the
 * presenters toggle the progress bar through actionPerformed.
 */
package com.quarolio.golfer.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.user.LoginActivity;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.OptionPresenter;
import com.quarolio.golfer.presenter.user.UserLogoutPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

import io.rong.imkit.RongIM;

public class SettingActivity extends AppBaseActivity implements TitleBar.IBarClickListener, View.OnClickListener,
        IViewActionListener, IHttpDataResponse
{
	// view
	private TitleBar mTitleBar;
	private RelativeLayout mRlAccount, mRlMsgPush, mRlAbout, mRlFeedback;
	private Button mBtnLogout;

	private UserLogoutPresenter mUserLogoutPresenter;
	private OptionPresenter mOptionPresenter;

	/**
	 * Unlike the other screens, this only builds the Intent; the caller must start it.
	 */
	public static Intent actionStart(Context context)
	{
		return new Intent(context, SettingActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_setting);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initVariables()
	{
		// Both presenters get this activity as HTTP listener, which is why onHttpRecvOK switches
		// on the request tag.
		mUserLogoutPresenter = new UserLogoutPresenter(this);
		mUserLogoutPresenter.setIHttpListener(this);
		mOptionPresenter = new OptionPresenter(this);
		mOptionPresenter.setIHttpListener(this);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_setting);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar_setting);
		mTitleBar.setBarClickListener(this);

		mRlAccount = (RelativeLayout) findViewById(R.id.rl_account);
		mRlAccount.setOnClickListener(this);
		mRlMsgPush = (RelativeLayout) findViewById(R.id.rl_msg_push);
		mRlMsgPush.setOnClickListener(this);
		mRlAbout = (RelativeLayout) findViewById(R.id.rl_about);
		mRlAbout.setOnClickListener(this);
		mRlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		mRlFeedback.setOnClickListener(this);
		mBtnLogout = (Button) findViewById(R.id.btn_logout);
		mBtnLogout.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{

	}

	/**
	 * 意见反馈
	 */
	private void showFeedbackDialog()
	{
		final EditText etOption = new EditText(this);
		etOption.setHint(R.string.module_setting_feedback_hint);
		new AlertDialog.Builder(this).setTitle(R.string.module_setting_feedback)
				.setView(etOption)
				.setPositiveButton(R.string.module_setting_feedback_submit, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Input is trimmed, so text of only spaces counts as empty and shows the
						// hint as an error instead of being sent. The dialog button still closes
						// the dialog, so the user has to reopen it to try again.
						String option = etOption.getText().toString().trim();
						if (TextUtils.isEmpty(option))
						{
							showErrorMsg(getString(R.string.module_setting_feedback_hint));
							return;
						}
						mOptionPresenter.requestOption(option);
					}
				})
				.setNegativeButton(R.string.common_nav_bar_cancel, null)
				.show();
	}

	// region interface
	@Override
	public void titleBarEvent(int type)
	{
		switch (type)
		{
			case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
				finish();
				break;
		}
	}

	@Override
	public Object actionPerformed(int actionCode, Object... args)
	{
		switch (actionCode)
		{
			case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
				showProgressBar();
				break;
			case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
				hideProgressBar();
				break;
		}
		return null;
	}

	@Override
	public void onHttpRecvOK(int tag, Object result)
	{
		switch (tag)
		{
			case BaseModel.ACTION_CODE_REQUEST_LOGOUT:
				// 退出登录：清空用户信息，断开融云，回到登录页
				UserInfoManager.getInstance().clearUserInfo();
				// The RongIM instance is checked for null before disconnecting, so logout still
				// completes when no instance exists.
				if (RongIM.getInstance() != null)
				{
					RongIM.getInstance().disconnect();
				}
				// LoginActivity.actionStart clears the task, so neither this screen nor any
				// earlier one stays behind the login page. No error message is passed.
				LoginActivity.actionStart(this, AppConstants.LOGIN_FROM_SPLASH, null);
				finish();
				break;
			// Feedback success only shows a message; the dialog has already closed.
			case BaseModel.ACTION_CODE_REQUEST_OPTION:
				showSuccessMsg(getString(R.string.module_setting_feedback_success));
				break;
		}
	}

	@Override
	public void onHttpRecvError(int tag, String msg)
	{
		// Errors from logout and feedback share this path and show the passed message unchanged.
		showErrorMsg(msg);
	}
	// endregion

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rl_account:
				AccountManagerActivity.actionStart(SettingActivity.this);
				break;
			case R.id.rl_msg_push:
				MessagePushActivity.actionStart(SettingActivity.this);
				break;
			case R.id.rl_about:
				AboutActivity.actionStart(SettingActivity.this);
				break;
			case R.id.rl_feedback:
				showFeedbackDialog();
				break;
			case R.id.btn_logout:
				mUserLogoutPresenter.requestLogout();
				break;
		}
	}
}
