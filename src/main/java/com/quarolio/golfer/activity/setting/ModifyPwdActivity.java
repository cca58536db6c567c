/*
 * Lets a signed-in user change the password: the new password is checked locally, then
 * ModifyPwdPresenter sends it together with the old one. The activity is the presenter's view
 * listener, which turns the progress bar on and off for loading codes. It is also its HTTP
 * listener, which reports the outcome. It overrides the base activity's initVariables, initViews
 * and loadData hooks, and it sets its layout before calling super.onCreate.
 */
package com.quarolio.golfer.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.presenter.user.ModifyPwdPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.StringUtil;
import com.quarolio.golfer.view.TitleBar;

public class ModifyPwdActivity extends AppBaseActivity implements TitleBar.IBarClickListener, View.OnClickListener,
        IViewActionListener, IHttpDataResponse
{
	// view
	private TitleBar mTitleBar;
	private EditText mEtOldPwd, mEtNewPwd;
	private Button mBtnModifyPwd;

	private ModifyPwdPresenter mModifyPwdPresenter;

	public static void actionStart(Context context)
	{
		Intent intent = new Intent(context, ModifyPwdActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_modify_pwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initVariables()
	{
		// Registering this activity as the HTTP listener is what routes the request's success and
		// error to onHttpRecvOK and onHttpRecvError below.
		mModifyPwdPresenter = new ModifyPwdPresenter(this);
		mModifyPwdPresenter.setIHttpListener(this);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_modify_pwd);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar_modify_pwd);
		mTitleBar.setBarClickListener(this);

		mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		mBtnModifyPwd = (Button) findViewById(R.id.btn_modify_pwd);
		mBtnModifyPwd.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{

	}

	/**
	 * Validation stops at the first failure, so a password that breaks both rules only reports the
	 * character rule. The old password is sent as typed, with no local check.
	 */
	private void modifyPwd()
	{
		String newPwd = mEtNewPwd.getText().toString();
		// Each character of the new password is passed to StringUtil.isCnHz; the first one for
		// which it returns true aborts with MSG_PWD_CH before any length check.
		for (int i = 0; i < newPwd.length(); i++)
		{
			if (StringUtil.isCnHz(newPwd.charAt(i)))
			{
				showErrorMsg(AppConstants.MSG_PWD_CH);
				return;
			}
		}
		// Both bounds are inclusive: if the minimum were 6 and the maximum 16, lengths 6 through
		// 16 would pass and 5 or 17 would be rejected with MSG_PWD_HINT_NEW.
		if (newPwd.length() < AppConstants.LENGTH_PWD_MINIMUM || newPwd.length() > AppConstants.LENGTH_PWD_LONGEST)
		{
			showErrorMsg(AppConstants.MSG_PWD_HINT_NEW);
			return;
		}
		hideSoftInputFromWindow();
		// The keyboard is hidden only once validation has passed; the presenter takes the new
		// password first, then the old.
		mModifyPwdPresenter.requestModifyPwd(newPwd, mEtOldPwd.getText().toString());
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

	/**
	 * Any success, whatever the tag, shows the message and closes the screen; the result object is
	 * not read.
	 */
	@Override
	public void onHttpRecvOK(int tag, Object result)
	{
		showSuccessMsg(getString(R.string.module_modify_pwd_success));
		finish();
	}

	@Override
	public void onHttpRecvError(int tag, String msg)
	{
		showErrorMsg(msg);
	}
	// endregion

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_modify_pwd:
				modifyPwd();
				break;
		}
	}
}
