/*
 * Searches golfers as the user types and opens a chosen one's detail page in add-friend mode.
 * Tapping the search entry swaps the main layout for a search layout. Each text change is passed
 * to FriendPresenter, which reports back through actionPerformed with loading, failure or result
 * codes. Results fill a FriendAdapter in a RecyclerView with sticky headers and dividers. An empty
 * query hides the list, and an empty result hides it too but shows the no-result view instead.
 * Back and Cancel leave search mode before the screen itself is closed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.adapter.FriendAdapter;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersDecoration;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.presenter.friend.FriendPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

import java.util.List;

public class AddFriendActivity extends AppBaseActivity implements IViewActionListener, View
        .OnClickListener, TitleBar.IBarClickListener {

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerViewSearch;
    private FriendAdapter mFriendAdapterSearch;
    /**
     * Sends search requests; its replies come back through actionPerformed.
     */
    private FriendPresenter mFriendPresenter;
    private TextView mTvSearchInput;
    private RelativeLayout mRlSearch;
    private RelativeLayout mRlMain;
    private TextView mTvSearchCancel;
    private EditText mEtSearchInput;
    private ImageView mIvSearchDelete;
    /**
     * Shown only when a non-empty query returns no golfers.
     */
    private TextView mTvSearchNull;

    /**
     * Returns the intent without starting it; the caller starts it.
     */
    public static Intent actionStart(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_friend_add);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mFriendPresenter = new FriendPresenter(this);
        // The adapter starts with null data and is filled only in notifyRecyclerView.
        mFriendAdapterSearch = new FriendAdapter(this, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_friend_add);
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

        initSearchRecyclerView();
        setListener();
    }

    @Override
    protected void loadData() {

    }

    private void initSearchRecyclerView() {
        mRecyclerViewSearch = (RecyclerView) findViewById(R.id.recycler_view_friend_add_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerViewSearch.setLayoutManager(layoutManager);
        mRecyclerViewSearch.setAdapter(mFriendAdapterSearch);
        // The decoration is kept final so the data observer below can invalidate its cached
        // headers whenever the results change.
        final StickyRecyclerHeadersDecoration headersDecor = new
                StickyRecyclerHeadersDecoration(mFriendAdapterSearch);
        mRecyclerViewSearch.addItemDecoration(headersDecor);
        mRecyclerViewSearch.addItemDecoration(new DividerDecoration(this));

        // Any scroll state change hides the keyboard so it does not cover the results.
        mRecyclerViewSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftInputFromWindow();
            }
        });
        mFriendAdapterSearch.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mFriendAdapterSearch.setOnItemClickListener(new FriendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                // The clicked item is cast to GolferBean and opened in FriendDetailActivity with
                // TYPE_ADD_FRIEND.
                toFriendDetailActivity((GolferBean) object);
            }
        });
    }

    private void toFriendDetailActivity(GolferBean golferBean) {
        Intent intent = FriendDetailActivity.actionStart(this, golferBean, FriendDetailActivity.TYPE_ADD_FRIEND);
        startActivity(intent);
    }

    private void setListener() {
        mEtSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search is fired on every change, including deletions, and the delete icon's
                // visibility follows whether any text is left.
                executeSearch(s.toString());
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
                // Returns true only for the search action, consuming it after hiding the keyboard;
                // other actions are left to default handling.
                boolean needHide = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInputFromWindow();
                    needHide = true;
                }
                return needHide;
            }
        });
    }

    private void executeSearch(String keywords) {
        // An empty query sends no request and hides both the list and the no-result view.
        if (TextUtils.isEmpty(keywords)) {
            mTvSearchNull.setVisibility(View.GONE);
            mRecyclerViewSearch.setVisibility(View.GONE);
        } else {
            mFriendPresenter.requestSearchGolfer(keywords);
        }
    }

    private void notifyRecyclerView(List<GolferBean> golferBeans) {
        // Rechecks the field when results arrive, because it may have been cleared after the
        // request was sent. This way a late reply does not show a list under an empty box.
        if (TextUtils.isEmpty(mEtSearchInput.getText().toString())) {
            mTvSearchNull.setVisibility(View.GONE);
            mRecyclerViewSearch.setVisibility(View.GONE);
        } else {
            if (golferBeans == null || golferBeans.size() == 0) {
                mTvSearchNull.setVisibility(View.VISIBLE);
                mRecyclerViewSearch.setVisibility(View.GONE);
            } else {
                mTvSearchNull.setVisibility(View.GONE);
                mRecyclerViewSearch.setVisibility(View.VISIBLE);
                mFriendAdapterSearch.setGolferBeans(golferBeans);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode when the search layout is on screen, and only otherwise
        // closes the activity.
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
            default:
                break;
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
            case AppConstants.ACTION_CODE_SEARCH_GOLFER_REQ_FAILED:
                showErrorMsg(String.valueOf(args[0]));
                break;
            case AppConstants.ACTION_CODE_SEARCH_GOLFER_REQ_SUCCESS:
                // On success, args[0] is expected to be the list of found golfers.
                notifyRecyclerView((List<GolferBean>) args[0]);
                break;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_input:
                showSearchView(true);
                toggleSoftInput();
                break;
            case R.id.iv_search_delete:
                // Clearing the text fires onTextChanged, which hides the results and the delete
                // icon.
                mEtSearchInput.setText("");
                break;
            case R.id.tv_search_cancel:
                // Cancel clears the query before leaving search mode, so reopening the search
                // starts empty.
                mEtSearchInput.setText("");
                showSearchView(false);
                hideSoftInputFromWindow();
                break;
        }
    }

    /**
     * Entering search mode also focuses the input; leaving it shows the main layout before hiding
     * the search one.
     */
    private void showSearchView(boolean isSearch) {
        if (isSearch) {
            mRlSearch.setVisibility(View.VISIBLE);
            mEtSearchInput.requestFocus();
            mRlMain.setVisibility(View.GONE);
        } else {
            mRlMain.setVisibility(View.VISIBLE);
            mRlSearch.setVisibility(View.GONE);
        }
    }
}
