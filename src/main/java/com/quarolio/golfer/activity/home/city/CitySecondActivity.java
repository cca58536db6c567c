/*
 * Lets the user pick a second-level city from the sub-list of a parent CityBean passed in the
 * launching intent, then posts the picked bean on the EventBus and closes. loadData fills the main
 * list and the letter side bar from that sub-list, which also serves as the search source. Each
 * change to the search text filters the same list into a second adapter shown in its own panel,
 * and a click in either list goes through actionResult. showSearchView swaps the main and search
 * panels, and back or cancel returns to the main panel.
 */
package com.quarolio.golfer.activity.home.city;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.adapter.CityAdapter;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersDecoration;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.city.CityBean;
import com.quarolio.golfer.manager.CityManager;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CharacterParser;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.view.SearchSideBar;
import com.quarolio.golfer.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CitySecondActivity extends AppBaseActivity implements
		View.OnClickListener, TitleBar.IBarClickListener {
	/**
	 * Intent extra key under which actionStart stores the parent city bean and initVariables reads
	 * it back.
	 */
	public static final String EXTRA_CITY_BEAN = "city_bean";

	/**
	 * Only builds the launch intent; the caller is the one who starts it.
	 */
	public static Intent actionStart(Context context, CityBean cityBean) {
		Intent intent = new Intent(context, CitySecondActivity.class);
		intent.putExtra(EXTRA_CITY_BEAN, cityBean);
		return intent;
	}

	private TitleBar mTitleBar;
	private TextView mTvSearchInput;
	private RelativeLayout mRlSearch;
	private RelativeLayout mRlMain;
	private TextView mTvSearchCancel;
	private EditText mEtSearchInput;
	private ImageView mIvSearchDelete;
	private TextView mTvSearchNull;
	private RecyclerView mRecyclerViewSearch;
	private SearchSideBar mSearchSideBar;
	private TextView mTvSearchResultDialog;
	private RecyclerView mRecyclerView;

	private List<CityBean> mCityBeans;
	private CityAdapter mCityAdapter;
	private CityAdapter mCityAdapterSearch;
	/**
	 * Parent city whose sub-list is shown; actionResult uses its name as the first part of the
	 * server name.
	 */
	private CityBean mCityBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate, so the views exist for anything super.onCreate
		// runs.
		setContentView(R.layout.act_city);

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initVariables() {
		mCityBean = (CityBean) getIntent().getSerializableExtra(EXTRA_CITY_BEAN);

		// Both adapters start with no data, and loadData and executeSearchHint fill them later;
		// initViews attaches them to the lists, so this has to run first.
		mCityAdapter = new CityAdapter(this, null);
		mCityAdapterSearch = new CityAdapter(this, null);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar_city);
		mTitleBar.setTitleText(getString(R.string.module_city_second_title));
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
		mSearchSideBar.setTextView(mTvSearchResultDialog);

		mSearchSideBar
				.setOnTouchingLetterChangedListener(new SearchSideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// Only the main list is indexed. The touched letter's first char is looked
						// up in the main adapter, and -1 means no city has that letter, so the
						// list stays where it is.
						int position = mCityAdapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							mRecyclerView.scrollToPosition(position);
						}
					}
				});

		initMainRecyclerView();

		initSearchRecyclerView();

		setListener();
	}

	private void initMainRecyclerView() {

		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_city);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				CitySecondActivity.this, LinearLayoutManager.VERTICAL, false);
		// 设置RecyclerView属性
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mCityAdapter);
		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(
				mCityAdapter);
		mRecyclerView.addItemDecoration(headersDecor);
		mRecyclerView.addItemDecoration(new DividerDecoration(this));
		// Data changes make the sticky header decoration drop its cached headers, so the headers
		// match the new list.
		mCityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		});
		mCityAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, Object itemData) {
				actionResult(itemData);
			}
		});
	}

	private void initSearchRecyclerView() {
		mRecyclerViewSearch = (RecyclerView) findViewById(R.id.recycler_view_city_search);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				CitySecondActivity.this, LinearLayoutManager.VERTICAL, false);
		// 设置RecyclerView属性
		mRecyclerViewSearch.setLayoutManager(layoutManager);
		mRecyclerViewSearch.setAdapter(mCityAdapterSearch);
		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(
				mCityAdapterSearch);
		mRecyclerViewSearch.addItemDecoration(headersDecor);
		mRecyclerViewSearch.addItemDecoration(new DividerDecoration(this));
		// Same header invalidation as the main list, needed here because the search results are
		// replaced on every keystroke.
		mCityAdapterSearch.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		});
		mCityAdapterSearch.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, Object itemData) {
				actionResult(itemData);
			}
		});
	}

	/**
	 * Tags the picked child with a server name made of both formatted names joined by "@". For
	 * example, a parent formatted as "X" and a child formatted as "Y" give "X@Y". It then posts
	 * the bean and closes the screen, and it needs mCityBean to be non-null.
	 */
	private void actionResult(Object itemData) {
		CityBean entityBean = (CityBean) itemData;
		String firstCityName = CityManager.getInstance().getFormatCityName(
				mCityBean.getName());
		String secondCityName = CityManager.getInstance().getFormatCityName(
				entityBean.getName());
		String serverName = firstCityName + "@" + secondCityName;
		entityBean.setServerName(serverName);
		EventBus.getDefault().post(entityBean);
		finish();
	}

	private void setListener() {

		mEtSearchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The search runs on every text change. Clearing the text takes the empty branch,
				// which hides the result views.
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
				// The search key only hides the keyboard and consumes the action, since results
				// already follow each text change. Any other action returns false, so default
				// handling applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftInputFromWindow();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 模糊查询
	 */
	private void executeSearchHint(String keyWord) {
		// An empty keyword hides both the no-result text and the list, and the search adapter
		// keeps its last results unseen.
		if (TextUtils.isEmpty(keyWord)) {
			mTvSearchNull.setVisibility(View.GONE);
			mRecyclerViewSearch.setVisibility(View.GONE);
		} else {
			List<CityBean> cityBeanResult = new ArrayList<>();
			for (CityBean cityBean : mCityBeans) {
				// When getInputType returns 0 the keyword is lowercased, and it stays lowercased
				// for the remaining cities.
				int inputType = CommonUtils.getInputType(keyWord);
				if (inputType == 0) {
					keyWord = keyWord.toLowerCase();
				}
				String selling = CharacterParser.getInstance().getSelling(
						cityBean.getName());
				// A city matches if the keyword is a substring of its name or of the getSelling
				// string for its name. Matches keep their order from mCityBeans.
				if (cityBean.getName().contains(keyWord)
						|| selling.contains(keyWord)) {
					cityBeanResult.add(cityBean);
				}
			}

			// With no match only the no-result text shows, and the adapter is left unchanged.
			if (cityBeanResult.size() == 0) {
				mTvSearchNull.setVisibility(View.VISIBLE);
				mRecyclerViewSearch.setVisibility(View.GONE);
			} else {
				mTvSearchNull.setVisibility(View.GONE);
				mRecyclerViewSearch.setVisibility(View.VISIBLE);
				mCityAdapterSearch.setCityBeans(cityBeanResult);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While the search panel is showing, back returns to the main list instead of leaving the
		// screen.
		if (mRlSearch.isShown()) {
			showSearchView(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void loadData() {
		// Without a parent bean nothing is loaded: mCityBeans stays null and both lists stay
		// empty.
		if (mCityBean != null) {
			mCityBeans = mCityBean.getSub();

			refreshSearchSideBarList();

			mCityAdapter.setCityBeans(mCityBeans);
		}
	}

	/**
	 * Collects each distinct sort letter once, in order of first appearance, for the side bar. For
	 * example, letters A, A, B, A give [A, B].
	 */
	private void refreshSearchSideBarList() {
		List<String> tempNavigationList = new ArrayList<>();
		for (int i = 0; i < mCityBeans.size(); i++) {
			String sortLetters = mCityBeans.get(i).getSortLetters();
			if (!tempNavigationList.contains(sortLetters)) {
				tempNavigationList.add(sortLetters);
			}
		}

		mSearchSideBar.setNavigationList(tempNavigationList);
	}

	@Override
	public void titleBarEvent(int actionCode) {
		switch (actionCode) {
		// Only the left title-bar button is handled, and it closes the screen without posting a
		// city.
		case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_input:
			showSearchView(true);
			toggleSoftInput(); // 如果软键盘是开启的会关闭，如果是关闭的会开启
			break;
		case R.id.iv_search_delete:
			// Clearing the text fires the TextWatcher, which hides the results and the delete
			// icon.
			mEtSearchInput.setText("");
			break;
		case R.id.tv_search_cancel:
			// The text is cleared before the panel is hidden, so the next time the panel opens the
			// search is empty.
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
}
