/*
 * Lets the user pick a city from a letter-indexed list or by typing a search, then opens a second
 * city screen for the chosen entry. loadData takes the city list from CityManager and feeds it to
 * both the main adapter and the side bar's letters. The search panel filters that same list on
 * every keystroke into a second adapter, matching by name or pinyin. The main and search panels
 * are shown one at a time, and back, cancel and the search field switch between them. A CityBean
 * posted on the default EventBus finishes the screen, so registration in initVariables is paired
 * with unregistration in onDestroy.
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
import com.quarolio.golfer.bean.city.CityList;
import com.quarolio.golfer.manager.CityManager;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CharacterParser;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.view.SearchSideBar;
import com.quarolio.golfer.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择界面
 */
public class CityFirstActivity extends AppBaseActivity implements View.OnClickListener, TitleBar.IBarClickListener {

    // members
    private TitleBar mTitleBar;
    private CityAdapter mCityAdapter;
    /**
     * Holds only the current search matches shown in the search panel, while mCityAdapter keeps
     * the full list.
     */
    private CityAdapter mCityAdapterSearch;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewSearch;
    /**
     * Set in loadData and stays null when CityManager has no list; both the search and the side
     * bar read from it.
     */
    private List<CityBean> mCityBeans;
    private SearchSideBar mSearchSideBar;
    private TextView mTvSearchResultDialog;
    private RelativeLayout mRlMain;
    private RelativeLayout mRlSearch;

    private TextView mTvSearchInput;
    private EditText mEtSearchInput;
    private TextView mTvSearchCancel;
    private ImageView mIvSearchDelete;
    private TextView mTvSearchNull;


    public static Intent actionStart(Context context) {
        Intent intent = new Intent(context, CityFirstActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_city);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for any CityBean posted on the default EventBus while this
     * activity is registered; the bean itself is not used.
     */
    public void onEventMainThread(CityBean cityBean) {
        finish();
    }

    @Override
    protected void initVariables() {
        // Registered here and removed in onDestroy, so events are received for the whole span
        // between the two calls.
        EventBus.getDefault().register(this);
        mCityAdapter = new CityAdapter(this, null);
        mCityAdapterSearch = new CityAdapter(this, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_city);
        mTitleBar.setTitleText(getString(R.string.module_city_first_title));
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
        // The side bar shows the touched letter in this text view.
        mSearchSideBar.setTextView(mTvSearchResultDialog);
        mSearchSideBar.setOnTouchingLetterChangedListener(new SearchSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mCityAdapter.getPositionForSection(s.charAt(0));
                // A letter with no city gives -1, so touching it leaves the list where it is; only
                // the main list scrolls, and the side bar never moves the search list.
                if(position != -1){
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
        // RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mCityAdapter);
        // Sticky section headers and dividers between list items
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mCityAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        // Refresh the headers whenever the data changes
        mCityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged clears the cached headers, so header positions follow whole-data
                // notifications but not item range notifications.
                headersDecor.invalidateHeaders();
            }
        });

        mCityAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // Both the main list and the search list route a tap to the same second screen
                // with the tapped CityBean.
                toCitySecondActivity((CityBean) data);
            }
        });
    }

    private void initSearchRecyclerView() {
        mRecyclerViewSearch = (RecyclerView) findViewById(R.id.recycler_view_city_search);
        // RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewSearch.setLayoutManager(layoutManager);
        mRecyclerViewSearch.setAdapter(mCityAdapterSearch);
        // Sticky section headers and dividers between list items
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mCityAdapterSearch);
        mRecyclerViewSearch.addItemDecoration(headersDecor);
        mRecyclerViewSearch.addItemDecoration(new DividerDecoration(this));
        // Refresh the headers whenever the data changes
        mCityAdapterSearch.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        mCityAdapterSearch.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                toCitySecondActivity((CityBean) data);
            }
        });
    }

    private void setListener() {
        mEtSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the search on every text change, including the clearing done by the delete
                // and cancel buttons, which hides the results.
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search key is consumed, and it just closes the keyboard because results
                // already update while typing; other actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInputFromWindow();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void executeSearchHint(String inputKeywords) {
        // Empty input hides both the no-result text and the search list; the search adapter keeps
        // its last results until the next non-empty query.
        if (TextUtils.isEmpty(inputKeywords)) {
            mTvSearchNull.setVisibility(View.GONE);
            mRecyclerViewSearch.setVisibility(View.GONE);
        } else {
            List<CityBean> cityBeanResult = new ArrayList<>();
            // A null list is replaced by an empty one, so without loaded data every non-empty
            // query ends with the no-result message.
            for (CityBean item : mCityBeans != null ? mCityBeans : new ArrayList<CityBean>()) {
                // input type 0: letters, matched against the lower-case pinyin
                if (CommonUtils.getInputType(inputKeywords) == 0) {
                    // Lower-casing inside the loop repeats for each item but only changes the text
                    // the first time; other input types are matched exactly as typed.
                    inputKeywords = inputKeywords.toLowerCase();
                }
                String cityName = item.getName();
                String cityPinyin = CharacterParser.getInstance().getSelling(item.getName());
                // A city matching by both name and pinyin is added only once, and matches keep the
                // order of mCityBeans; for example, with letters lower-cased first, input "Sh" is
                // compared as "sh" against both the name and the pinyin.
                if (cityName.contains(inputKeywords) || cityPinyin.contains(inputKeywords)) {
                    cityBeanResult.add(item);
                }
            }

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
        // While the search panel is visible, back returns to the main panel instead of leaving;
        // the typed text is not cleared, so it is still there when the panel is reopened.
        if (mRlSearch.isShown()) {
            showSearchView(false);
        } else {
            super.onBackPressed();
        }

    }

    private void toCitySecondActivity(CityBean cityBean) {
        Intent intent = CitySecondActivity.actionStart(this, cityBean);
        startActivity(intent);
    }


    @Override
    protected void loadData() {
        // With no list from CityManager nothing is set: the main list stays empty and the side bar
        // gets no navigation list.
        final CityList cityList = CityManager.getInstance().getCityList();
        if (cityList != null) {
            mCityBeans = cityList.getCitylist();
            // Must run after mCityBeans is assigned, since it reads that list.
            refreshSearchSideBarList();
            mCityAdapter.setCityBeans(mCityBeans);
        }
    }

    private void refreshSearchSideBarList() {
        final List<String> tempNavigationList = new ArrayList<>();
        // Collects each distinct sort letter in order of first appearance, so letters A, A, B, C,
        // C give A, B, C; the side bar letters therefore follow the list's order, not an alphabet
        // of their own.
        for (int i = 0; i < mCityBeans.size(); i++) {
            String navigation = mCityBeans.get(i).getSortLetters();
            if (!tempNavigationList.contains(navigation)) {
                tempNavigationList.add(navigation);
            }
        }
        mSearchSideBar.setNavigationList(tempNavigationList);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_input:
                showSearchView(true);
                // Opens the search panel and toggles the soft keyboard for typing.
                toggleSoftInput();
                break;

            case R.id.iv_search_delete:
                // Clearing fires onTextChanged, which hides the results and the delete icon.
                mEtSearchInput.setText("");
                break;

            case R.id.tv_search_cancel:
                // Clears the text first so the text watcher resets the search panel before it is
                // hidden, then closes the keyboard.
                mEtSearchInput.setText("");
                showSearchView(false);
                hideSoftInputFromWindow();
                break;
            default:
                break;
        }
    }

    private void showSearchView(boolean isShow) {
        // The two panels are always set to opposite visibility, so exactly one is shown after any
        // call.
        if (isShow) {
            mRlSearch.setVisibility(View.VISIBLE);
            mRlMain.setVisibility(View.GONE);
        } else {
            mRlMain.setVisibility(View.VISIBLE);
            mRlSearch.setVisibility(View.GONE);
        }
    }
}
