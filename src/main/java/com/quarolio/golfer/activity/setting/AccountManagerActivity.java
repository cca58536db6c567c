/*
 * Shows the saved phone number in masked form and links to the password change screen. The number
 * is read from MainPreference in initVariables, before initViews formats it, so setTvTel depends
 * on that call order. The title bar's left button closes the screen.
 */
package com.quarolio.golfer.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.MainPreference;
import com.quarolio.golfer.view.TitleBar;

public class AccountManagerActivity extends AppBaseActivity implements TitleBar.IBarClickListener, View.OnClickListener
{
	// view
	private TitleBar mTitleBar;
	private TextView mTvTel;
	private RelativeLayout mRlModifyPwd;

	// data
	private String mUserTel;

	public static void actionStart(Context context)
	{
		Intent intent = new Intent(context, AccountManagerActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_account_manager);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initVariables()
	{
        // Read here, before initViews formats it into mTvTel.
        mUserTel = MainPreference.getUserTel();
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		mTitleBar = (TitleBar) findViewById(R.id.title_bar_account_manager);
        mTitleBar.setBarClickListener(this);

        mTvTel = (TextView) findViewById(R.id.tv_tel);
        setTvTel();

        mRlModifyPwd = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
        mRlModifyPwd.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{

	}

	private void setTvTel()
	{
		// An empty or null number, or one of six characters or fewer, hides the field; the length
		// check keeps the substring calls in getFormatTel in range.
		if (TextUtils.isEmpty(mUserTel) || mUserTel.length() <= 6)
		{
			mTvTel.setVisibility(View.GONE);
			mTvTel.setText("");
			return;
		}

        mTvTel.setVisibility(View.VISIBLE);
		mTvTel.setText(getFormatTel(mUserTel));
	}

	/**
	 * for example -> 123****4567
 	 */
	private String getFormatTel(String tel)
	{
		// Keeps the first three characters, drops characters 3 to 6 and keeps the rest, so
		// 12345678 becomes 123****8; a seven-character number keeps no tail.
		return tel.substring(0, 3) + "****" + tel.substring(7);
	}

	// region interface
	@Override
	public void titleBarEvent(int type)
	{
		// Only the left button is handled, and it closes the screen.
		switch (type)
		{
			case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
				finish();
				break;
		}
	}
	// endregion

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rl_modify_pwd:
				ModifyPwdActivity.actionStart(AccountManagerActivity.this);
				break;
		}
	}
}
