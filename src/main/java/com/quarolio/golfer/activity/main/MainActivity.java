/*
 * Hosts the home, dynamic and personal fragments in a ViewPagerEx and keeps three tab labels in
 * step with the current page. A tab click sets the page, and the page change listener then marks
 * the matching tab, so the indexes 0, 1 and 2 must follow the fragment list order. loadData starts
 * the token request and the version checks. remind shows or hides the tip icons on two tabs, and
 * the back key exits only on a second press within two seconds.
 */
package com.quarolio.golfer.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.dynamic.DynamicFragment;
import com.quarolio.golfer.activity.home.HomeFragment;
import com.quarolio.golfer.activity.personal.PersonalFragment;
import com.quarolio.golfer.listener.IUpdateRemindListener;
import com.quarolio.golfer.model.ConfigureModel;
import com.quarolio.golfer.model.RongCloudTokenModel;
import com.quarolio.golfer.utils.MainPreference;
import com.quarolio.golfer.view.ViewPagerEx;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppBaseActivity implements View.OnClickListener, IUpdateRemindListener {

	public static Intent actionStart(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		return intent;
	}

	private ViewPagerEx mViewPager;
	/**
	 * The order of this list sets the page index that onClick and refreshCurrentTabStatus use.
	 */
	private List<Fragment> mFragments = new ArrayList<>();
	private FragmentPagerAdapter mPagerAdapter;

	private TextView mTvHome;
	private TextView mTvDynamic;
	private TextView mTvPersonal;
	private ImageView mDynamicTips;
	private ImageView mPersonalTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.act_main);

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initVariables() {
		HomeFragment homeFragment = new HomeFragment();
		DynamicFragment dynamicFragment = new DynamicFragment();
		PersonalFragment personalFragment = new PersonalFragment();
		mFragments.add(homeFragment);
		mFragments.add(dynamicFragment);
		mFragments.add(personalFragment);
		// The adapter is built here because configViewPager, called from initViews, sets it on the
		// pager.
		initFragmentAdapter();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		mViewPager = (ViewPagerEx) findViewById(R.id.vp_main);
		// Passed false; page changes come from the tab clicks in onClick.
		mViewPager.setScrollble(false);

		mTvHome = (TextView) findViewById(R.id.tv_home);
		mTvHome.setOnClickListener(this);
		mTvDynamic = (TextView) findViewById(R.id.tv_dynamic);
		mTvDynamic.setOnClickListener(this);
		mTvPersonal = (TextView) findViewById(R.id.tv_personal);
		mTvPersonal.setOnClickListener(this);

		// 提示消息
		mDynamicTips = (ImageView) findViewById(R.id.tv_dynamic_tips);
		mPersonalTips = (ImageView) findViewById(R.id.tv_personal_tips);

		configViewPager();
	}

	@Override
	protected void loadData() {
		new RongCloudTokenModel().requestRongCloudToken();
		ConfigureModel.checkAppVersion(MainPreference.getConfigureBean(), this);
		new ConfigureModel().checkUpgradeFromServer();									// 调用配置接口
	}
	
	/**
	 * Time of the last back press that showed the toast. It starts at 0, so the first press always
	 * shows the toast.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, a press 1500 ms after the toast finishes the activity, while a press
			// 2500 ms after shows the toast again and restarts the window. Returning true consumes
			// the back key in both cases.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page tracking that onResume started under the same TAG, so the two calls stay
		// paired.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	private void initFragmentAdapter() {
		mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int i) {
				// Returns the prebuilt instances, so the pages are always the fragments in
				// mFragments.
				return mFragments.get(i);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		};
	}

	private void configViewPager() {
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				refreshCurrentTabStatus(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// With three pages no page is more than two away from another, so a limit of 3 keeps every
		// fragment alive once it has been created.
		mViewPager.setOffscreenPageLimit(3); // 设置预加载Fragment个数
		// Marks the home tab at start, because the listener only reports later page changes.
		refreshCurrentTabStatus(0);
	}

	private void refreshCurrentVPItem(int currentItem) {
		// Switches without animation; the resulting page change updates the tabs through
		// onPageSelected.
		mViewPager.setCurrentItem(currentItem, false);
	}

	private void refreshCurrentTabStatus(int pagePosition) {
		// All tabs are cleared first so that exactly one stays selected. A position outside 0 to 2
		// leaves no tab selected.
		clearTabSelectedStatus();
		switch (pagePosition) {
		case 0:
			mTvHome.setSelected(true);
			break;
		case 1:
			mTvDynamic.setSelected(true);
			break;
		case 2:
			mTvPersonal.setSelected(true);
			break;
		default:
			break;
		}
	}

	private void clearTabSelectedStatus() {
		mTvHome.setSelected(false);
		mTvDynamic.setSelected(false);
		mTvPersonal.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home:
			refreshCurrentVPItem(0);
			break;
		case R.id.tv_dynamic:
			refreshCurrentVPItem(1);
			break;
		case R.id.tv_personal:
			refreshCurrentVPItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void remind(int status) {
		// Each status toggles one tip icon, and any other value is ignored.
		switch (status) {
		case DYNAMIC_HIDE:
			mDynamicTips.setVisibility(View.GONE);
			break;
		case DYNAMIC_REMIND:
			mDynamicTips.setVisibility(View.VISIBLE);
			break;
		case PERSONAL_REMIND:
			mPersonalTips.setVisibility(View.VISIBLE);
			break;
		case PERSONAL_HIDE:
			mPersonalTips.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
