/*
 * Shows push and friend notification switches under a title bar whose left button closes the
 * screen. Nothing here reads or stores the switch states; initViews only flips each switch once
 * from its layout default.
 */
package com.quarolio.golfer.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.androidlib.view.switchbutton.SwitchButton;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

public class MessagePushActivity extends AppBaseActivity implements TitleBar.IBarClickListener
{
	// view
	private TitleBar      mTitleBar;
	private SwitchButton  mSwitchPush;
	private SwitchButton  mSwitchFriend;

	public static void actionStart(Context context)
	{
		Intent intent = new Intent(context, MessagePushActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_message_push);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initVariables()
	{

	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		mTitleBar = (TitleBar) findViewById(R.id.title_bar_msg_push);
        mTitleBar.setBarClickListener(this);

        mSwitchPush = (SwitchButton) findViewById(R.id.switch_push);
        mSwitchFriend = (SwitchButton) findViewById(R.id.switch_friend);
        // Each toggle inverts whatever state the layout gave the switch, so a switch that starts
        // off ends up on.
        mSwitchPush.toggle();
        mSwitchFriend.toggle();
	}

	@Override
	protected void loadData()
	{

	}

	// region interface
	@Override
	public void titleBarEvent(int type)
	{
		switch (type)
		{
			// Other title bar events are ignored.
			case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
				finish();
				break;
		}
	}
	// endregion
}
