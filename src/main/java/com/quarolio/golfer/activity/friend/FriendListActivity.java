/*
 * Lists the user's friends in a letter-indexed list with sticky headers, and offers an in-place
 * search over the same list. Friends come from UserInfoManager's cache, or from FriendPresenter
 * when the cache is empty. Both paths end in notifyMainRecyclerView, which keeps mGolferBeans, the
 * side letter bar and the main adapter in step. Search hides the main panel and, on each
 * keystroke, filters mGolferBeans into a second adapter. EventBus events update a changed remark
 * name in place or close the screen. initVariables must run before initViews and initViews before
 * loadData, because later steps use the adapters and views that earlier ones create.
 */
package com.quarolio.golfer.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolio.golfer.EventBus.DeleteFriendBean;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.adapter.FriendAdapter;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersDecoration;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.presenter.friend.FriendPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CharacterParser;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.view.SearchSideBar;
import com.quarolio.golfer.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FriendListActivity extends AppBaseActivity implements
		IViewActionListener, View.OnClickListener, TitleBar.IBarClickListener {

	private TitleBar mTitleBar;
	private RecyclerView mRecyclerView;
	private RecyclerView mRecyclerViewSearch;
	private FriendPresenter mFriendPresenter;
	private TextView mTvSearchInput;
	private RelativeLayout mRlSearch;
	private RelativeLayout mRlMain;
	private EditText mEtSearchInput;
	/**
	 * Current friend list, shared by the main list, the side bar and the search filter. It is
	 * whatever the cache or presenter last supplied, so it can be null.
	 */
	private List<GolferBean> mGolferBeans;
	/**
	 * Separate adapters for the full list and the search results, so filtering never replaces the
	 * main list's data.
	 */
	private FriendAdapter mFriendAdapter;
	private FriendAdapter mFriendAdapterSearch;
	private TextView mTvSearchNull;
	private TextView mTvSearchCancel;
	private ImageView mIvSearchDelete;
	private SearchSideBar mSearchSideBar;
	private TextView mTvSearchResultDialog;

	/**
	 * Only builds the intent; the caller starts it.
	 */
	public static Intent actionStart(Context context) {
		Intent intent = new Intent(context, FriendListActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist while the base
		// class's onCreate runs.
		setContentView(R.layout.act_friend_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initVariables. Without it, this destroyed activity would
		// stay subscribed and keep receiving events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Any posted DeleteFriendBean closes this screen; the event's contents are not read.
	 */
	public void onEventMainThread(DeleteFriendBean deleteFriendBean) {
		finish();
	}

	/**
	 * Receives a friend whose remark name changed. It copies the new remark onto the entry with
	 * the same id, writes the list back to the cache and reloads it from there, then leaves search
	 * mode and refreshes the main list. If no id matches, the list is re-cached unchanged.
	 */
	public void onEventMainThread(GolferBean golferBean) {
		if (golferBean != null) {
			for (GolferBean golferBeanTemp : mGolferBeans) {
				if (golferBean.getId().equals(golferBeanTemp.getId())) {
					golferBeanTemp.setRemarkName(golferBean.getRemarkName());
					break;
				}
			}
			// The list is read back after caching, so the screen shows the cache's copy rather
			// than the local one.
			UserInfoManager.getInstance().cacheUserFriends(mGolferBeans);
			mGolferBeans = UserInfoManager.getInstance().getUserFriends();
			showSearchView(false);
			notifyMainRecyclerView(mGolferBeans);
		}
	}

	@Override
	protected void initVariables() {
		EventBus.getDefault().register(this);
		mFriendPresenter = new FriendPresenter(this);
		// Both adapters start with null data and are filled later through setGolferBeans.
		mFriendAdapter = new FriendAdapter(this, null);
		mFriendAdapterSearch = new FriendAdapter(this, null);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_friend_list);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar_friend_list);
		mTitleBar.setBarClickListener(this);
		mTvSearchInput = (TextView) findViewById(R.id.tv_search_input);
		mTvSearchInput.setOnClickListener(this);
		mRlSearch = (RelativeLayout) findViewById(R.id.rl_search);
		mRlMain = (RelativeLayout) findViewById(R.id.rl_main);
		mTvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
		mTvSearchCancel.setOnClickListener(this);
		mEtSearchInput = (EditText) findViewById(R.id.et_search_input);
		mIvSearchDelete = (ImageView) findViewById(R.id.iv_search_delete);
		mIvSearchDelete.setOnClickListener(this);
		mTvSearchNull = (TextView) findViewById(R.id.tv_search_null);
		mSearchSideBar = (SearchSideBar) findViewById(R.id.search_sidebar);
		mTvSearchResultDialog = (TextView) findViewById(R.id.tv_search_result_dialog);
		// The side bar shows the letter currently being touched in this text view.
		mSearchSideBar.setTextView(mTvSearchResultDialog);
		mSearchSideBar
				.setOnTouchingLetterChangedListener(new SearchSideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// Only the first character of the touched label is used. A result of -1
						// means the adapter has no row for that section, so the list does not
						// move.
						int position = mFriendAdapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							mRecyclerView.scrollToPosition(position);
						}
					}
				});
		initMainRecyclerView();
		initSearchRecyclerView();
		setListener();
	}

	@Override
	protected void loadData() {
		// An empty or missing cache triggers a request. Its result arrives in actionPerformed as
		// ACTION_CODE_FRIEND_LIST_REQ_SUCCESS.
		mGolferBeans = UserInfoManager.getInstance().getUserFriends();
		if (mGolferBeans == null || mGolferBeans.size() == 0) {
			mFriendPresenter.requestFriends(true);
		} else {
			notifyMainRecyclerView(mGolferBeans);
		}
	}

	private void initMainRecyclerView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_friend_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mFriendAdapter);
		// Headers are invalidated by the observer below on each full data change, so they match
		// the new rows.
		StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(
				mFriendAdapter);
		mRecyclerView.addItemDecoration(headersDecor);
		mRecyclerView.addItemDecoration(new DividerDecoration(this));
		mFriendAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		});
		mFriendAdapter
				.setOnItemClickListener(new FriendAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, Object object) {
						toFriendDetailActivity((GolferBean) object);
					}
				});
	}

	private void initSearchRecyclerView() {
		mRecyclerViewSearch = (RecyclerView) findViewById(R.id.recycler_view_friend_list_search);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerViewSearch.setLayoutManager(layoutManager);
		mRecyclerViewSearch.setAdapter(mFriendAdapterSearch);
		StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(
				mFriendAdapterSearch);
		mRecyclerViewSearch.addItemDecoration(headersDecor);
		mRecyclerViewSearch.addItemDecoration(new DividerDecoration(this));
		// Any change in scroll state hides the soft keyboard, so it does not cover the results.
		mRecyclerViewSearch
				.setOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView,
							int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						hideSoftInputFromWindow();
					}
				});
		mFriendAdapterSearch
				.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
					@Override
					public void onChanged() {
						headersDecor.invalidateHeaders();
					}
				});
		mFriendAdapterSearch
				.setOnItemClickListener(new FriendAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, Object object) {
						toFriendDetailActivity((GolferBean) object);
					}
				});
	}

	private void toFriendDetailActivity(GolferBean golferBean) {
		// Both lists open the same detail screen, in its send-message mode.
		Intent intent = FriendDetailActivity.actionStart(this, golferBean, FriendDetailActivity.TYPE_SEND_MSG);
		startActivity(intent);
	}

	private void setListener() {
		mEtSearchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Runs on every change, including clearing the text. An empty keyword hides both
				// the result list and the no-result message.
				executeSearchHint(s.toString());
				if (TextUtils.isEmpty(s)) {
					mIvSearchDelete.setVisibility(View.GONE);
				} else {
					mIvSearchDelete.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEtSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The search key only hides the keyboard, since filtering already happened as the
				// text changed. Returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftInputFromWindow();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Matches the keyword as a plain substring of each friend's display name (remark name, or nick
	 * if the remark is empty), or of that name's spelling from CharacterParser. When getInputType
	 * returns 0 the keyword is lower-cased; the name is not. Example: "Ab" becomes "ab", which
	 * matches a name "tabby".
	 */
	private void executeSearchHint(String searchKeyword) {
		if (TextUtils.isEmpty(searchKeyword)) {
			mTvSearchNull.setVisibility(View.GONE);
			mRecyclerViewSearch.setVisibility(View.GONE);
		} else {
			List<GolferBean> golferBeansResult = new ArrayList<GolferBean>();
			// A null list is treated as empty, which ends in the no-result message.
			for (GolferBean golferBean : mGolferBeans != null ? mGolferBeans : new ArrayList<GolferBean>()) {
				if (CommonUtils.getInputType(searchKeyword) == 0) {
					searchKeyword = searchKeyword.toLowerCase();
				}
				String value = golferBean.getRemarkName();
				if (TextUtils.isEmpty(value)) {
					value = golferBean.getNick();
				}
				String pinyin = CharacterParser.getInstance().getSelling(value);
				if (value.contains(searchKeyword) || pinyin.contains(searchKeyword)) {
					golferBeansResult.add(golferBean);
				}
			}
			// With no matches the search adapter keeps its old results, but its list is hidden
			// behind the empty message.
			if (golferBeansResult.size() == 0) {
				mTvSearchNull.setVisibility(View.VISIBLE);
				mRecyclerViewSearch.setVisibility(View.GONE);
			} else {
				mTvSearchNull.setVisibility(View.GONE);
				mRecyclerViewSearch.setVisibility(View.VISIBLE);
				mFriendAdapterSearch.setGolferBeans(golferBeansResult);
			}
		}
	}

	/**
	 * mGolferBeans is assigned first because refreshSearchSideBarList reads it.
	 */
	private void notifyMainRecyclerView(List<GolferBean> golferBeans) {
		mGolferBeans = golferBeans;
		refreshSearchSideBarList();
		mFriendAdapter.setGolferBeans(golferBeans);
	}

	/**
	 * Collects each distinct sort letter in first-seen order. For example, friends with letters A,
	 * A, B, D give [A, B, D], so the bar lists only letters that have friends.
	 */
	private void refreshSearchSideBarList() {
		List<String> tempNavigationList = new ArrayList<>();
		for (int i = 0; i < mGolferBeans.size(); i++) {
			String sortLetter = mGolferBeans.get(i).getSortLetters();
			if (!tempNavigationList.contains(sortLetter)) {
				tempNavigationList.add(sortLetter);
			}
		}
		mSearchSideBar.setNavigationList(tempNavigationList);
	}

	@Override
	public void onBackPressed() {
		// While search is open, back closes the search instead of leaving the screen.
		if (mRlSearch.isShown()) {
			showSearchView(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void titleBarEvent(int type) {
		switch (type) {
			case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
				finish();
				break;
			case AppConstants.ACTION_CODE_TITLE_BAR_RIGHT:
				toAddFriendActivity();
				break;
			default:
				break;
		}
	}

	private void toAddFriendActivity() {
		Intent intent = AddFriendActivity.actionStart(this);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_search_input:
				showSearchView(true);
				toggleSoftInput();
				break;
			case R.id.iv_search_delete:
				// Setting empty text fires onTextChanged, which hides the delete icon and the
				// result views.
				mEtSearchInput.setText("");
				break;
			case R.id.tv_search_cancel:
				// The keyword is cleared before returning to the main list, so the next search
				// starts empty.
				mEtSearchInput.setText("");
				showSearchView(false);
				hideSoftInputFromWindow();
				break;
			default:
				break;
		}
	}

	private void showSearchView(boolean isShow) {
		if (isShow) {
			mRlSearch.setVisibility(View.VISIBLE);
			mRlMain.setVisibility(View.GONE);
		} else {
			mRlMain.setVisibility(View.VISIBLE);
			mRlSearch.setVisibility(View.GONE);
		}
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
			case AppConstants.ACTION_CODE_FRIEND_LIST_REQ_SUCCESS:
				// args[0] is cast without a check, so it must be a List<GolferBean>.
				notifyMainRecyclerView((List<GolferBean>) args[0]);
				break;
			case AppConstants.ACTION_CODE_FRIEND_LIST_REQ_FAILED:
				showErrorMsg(String.valueOf(args[0]));
				break;
			default:
				break;
		}
		return null;
	}
}
