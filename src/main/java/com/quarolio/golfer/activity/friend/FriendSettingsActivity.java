/*
 * Shows one friend's avatar, nick and remark name, and opens remark editing or deletes the friend.
 * The friend comes from the intent extra and is replaced whenever a GolferBean event is posted;
 * setViewValue then redraws the fields. Delete goes through FriendPresenter, and its success code
 * leads to deleteSuccess. That method clears the friend from local state and the chat context,
 * posts DeleteFriendBean and finishes.
 */
package com.quarolio.golfer.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.EventBus.DeleteFriendBean;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.friend.conversation.RongIMContext;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.presenter.friend.FriendPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

import de.greenrobot.event.EventBus;

public class FriendSettingsActivity extends AppBaseActivity implements
		View.OnClickListener, IViewActionListener, TitleBar.IBarClickListener {

	/**
	 * Key for the Serializable GolferBean that actionStart writes and initVariables reads.
	 */
	public final static String EXTRA_GOLFER_BEAN = "extra_golfer_bean";

	private TitleBar mTitleBar;
	private SimpleDraweeView mFriendHeadIcon;
	private TextView mTvNick;
	private TextView mTvRemarkName;
	private Button mBtnDelete;
	private FriendPresenter mFriendPresenter;
	private GolferBean mGolferBean;
	private RelativeLayout mRlRemark;
	private TextView mTvFriendRemark;

	public static Intent actionStart(Context context, GolferBean golferBean) {
		Intent intent = new Intent(context, FriendSettingsActivity.class);
		intent.putExtra(EXTRA_GOLFER_BEAN, golferBean);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_friend_settings);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Replaces the shown friend with any posted GolferBean and redraws every field.
	 */
	public void onEventMainThread(GolferBean golferBean) {
		mGolferBean = golferBean;
		mTvRemarkName.setText(golferBean.getRemarkName());
		setViewValue();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initVariables() {
		mFriendPresenter = new FriendPresenter(this);
		EventBus.getDefault().register(this);
		// Null if the extra is missing; setViewValue then leaves the views untouched.
		mGolferBean = (GolferBean) getIntent().getSerializableExtra(EXTRA_GOLFER_BEAN);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar_friend_settings);
		mTitleBar.setBarClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_friend_setting);
		mFriendHeadIcon = (SimpleDraweeView) findViewById(R.id.icon_friend);
		mTvNick = (TextView) findViewById(R.id.tv_friend_nick);
		mTvRemarkName = (TextView) findViewById(R.id.tv_remark_name);
		mBtnDelete = (Button) findViewById(R.id.btn_delete);
		mRlRemark = (RelativeLayout) findViewById(R.id.rl_friend_remark);
		mTvFriendRemark = (TextView) findViewById(R.id.tv_friend_remark);
		mBtnDelete.setOnClickListener(this);
		mRlRemark.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		setViewValue();
	}

	/**
	 * Copies the friend into the views. The remark label under the nick is hidden when the remark
	 * name is empty, while tv_remark_name is simply set to that empty text.
	 */
	private void setViewValue() {
		if (mGolferBean != null) {
			mFriendHeadIcon.setImageURI(Uri.parse(mGolferBean.getHeadIcon()));
			mTvNick.setText(mGolferBean.getNick());
			String remarkName = mGolferBean.getRemarkName();
			mTvRemarkName.setText(remarkName);
			mTvFriendRemark.setText(remarkName);
			if (TextUtils.isEmpty(remarkName)) {
				mTvFriendRemark.setVisibility(View.GONE);
			} else {
				mTvFriendRemark.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_friend_remark:
				toEditRemarkNameActivity();
				break;
			case R.id.btn_delete:
				// Only sends the request; the outcome comes back through actionPerformed.
				mFriendPresenter.requestDeleteFriend(mGolferBean.getId());
				break;
			default:
				break;
		}
	}

	@Override
	public void titleBarEvent(int type) {
		switch (type) {
			case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
				finish();
				break;
			default:
				break;
		}
	}

	private void toEditRemarkNameActivity() {
		Intent intent = EditRemarkNameActivity.actionStart(this, mGolferBean);
		startActivity(intent);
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
			// On this screen, a common success code is taken as a completed delete.
			case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS:
				showSuccessMsg(getString(R.string.module_friend_delete_success));
				deleteSuccess();
				break;
			case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
				showErrorMsg(String.valueOf(args[0]));
				break;
			default:
				break;
		}
		return null;
	}

	/**
	 * Re-requests the friend list, then removes the friend from UserInfoManager and RongIMContext
	 * by id. DeleteFriendBean is posted before finish, so subscribers such as FriendListActivity
	 * close too.
	 */
	private void deleteSuccess() {
		mFriendPresenter.requestFriends(false);
		UserInfoManager.getInstance().removeRequestGolferBean(mGolferBean.getId());
		RongIMContext.getInstance().deleteFriend(mGolferBean.getId());
		EventBus.getDefault().post(new DeleteFriendBean());
		finish();
	}
}
