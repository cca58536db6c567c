/*
 * Shows a static about screen. The title bar's back button closes it, and its two rows open the
 * welcome screen and the service agreement page in WebActivity. Nothing is loaded, since
 * initVariables and loadData are empty.
 */
package com.quarolio.golfer.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.WebActivity;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

public class AboutActivity extends AppBaseActivity implements TitleBar.IBarClickListener, View.OnClickListener
{
	// view
	private TitleBar mTitleBar;
	private RelativeLayout mRlWelcome;
	private RelativeLayout mRlService;

	public static void actionStart(Context context)
	{
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Because the layout is set before super.onCreate, any view lookup made during base setup
		// already finds these views.
		setContentView(R.layout.act_about);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initVariables()
	{

	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		mTitleBar = (TitleBar) findViewById(R.id.title_bar_about);
        mTitleBar.setBarClickListener(this);

        mRlWelcome = (RelativeLayout) findViewById(R.id.rl_welcome);
        mRlWelcome.setOnClickListener(this);

        mRlService = (RelativeLayout) findViewById(R.id.rl_service);
        mRlService.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{

	}

	// region interface
	@Override
	public void titleBarEvent(int type)
	{
		// Only the left button is handled; other title bar events are ignored.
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
			case R.id.rl_welcome:
				WelcomeActivity.actionStart(AboutActivity.this);
				break;
			case R.id.rl_service:
				// WebActivity.actionStart returns an Intent instead of starting it, so this screen
				// starts it with the service title and the service protocol address constant.
				Intent intent = WebActivity.actionStart(AboutActivity.this,
						getString(R.string.common_web_view_title_service),
						ApiConstants.API_SERVICE_PROTOCOL);
				startActivity(intent);
				break;
		}
	}
}
