/*
 * Shows the first-launch guide as swipeable pages, one centered text for each entry of the
 * welcome_guides string array. The array is loaded in initVariables, and the pager adapter reads
 * its length and texts. A page listener reveals the enter button only on the last page, and that
 * button closes the guide. LoginActivity starts this screen on the first launch after install.
 */
package com.quarolio.golfer.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;

/**
 * 引导页
 */
public class WelcomeActivity extends AppBaseActivity implements View.OnClickListener
{
	// view
	private ViewPager mViewPager;
	private Button mBtnEnter;

	// data
	private String[] mGuides;

	public static void actionStart(Context context)
	{
		Intent intent = new Intent(context, WelcomeActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_welcome);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initVariables()
	{
		// The adapter's count and page texts both come from this array, so it has to be loaded
		// before the pager is set up.
		mGuides = getResources().getStringArray(R.array.welcome_guides);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		mBtnEnter = (Button) findViewById(R.id.btn_welcome_enter);
		mBtnEnter.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.vp_welcome);
		mViewPager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return mGuides.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// Each page is a new full-size TextView that is added to the container and
				// returned as its own key. That is why isViewFromObject can compare by identity
				// and destroyItem can remove the object directly.
				TextView tvGuide = new TextView(WelcomeActivity.this);
				tvGuide.setGravity(Gravity.CENTER);
				tvGuide.setText(mGuides[position]);
				container.addView(tvGuide, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return tvGuide;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
		// The listener fires only on page changes, so the button's state on the first page comes
		// from the layout. With three guides it becomes visible at position 2 and hides again when
		// swiping back.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// 最后一页显示进入按钮
				mBtnEnter.setVisibility(position == mGuides.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	protected void loadData()
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_welcome_enter:
				// Finishing returns to whichever screen started the guide.
				finish();
				break;
		}
	}
}
