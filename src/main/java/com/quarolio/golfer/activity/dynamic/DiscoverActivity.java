/*
 * Shows a single list of suggested golfers, loaded once through DiscoverPresenter; tapping an
 * entry opens that golfer in add-friend mode. The activity passes itself to the presenter as the
 * HTTP listener, so onHttpRecvOK and onHttpRecvError drive the refresh layout's loaded, empty and
 * error states. Swipe refresh is turned off, and the refresh and load-more listeners only stop the
 * spinner or log.
 */
package com.quarolio.golfer.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.friend.FriendDetailActivity;
import com.quarolio.golfer.adapter.AbsListAdapter;
import com.quarolio.golfer.adapter.DiscoverAdapter;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.dynamic.DiscoverItem;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.presenter.dynamic.DiscoverPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.LogUtil;
import com.quarolio.golfer.view.CustomRefreshLayout;
import com.quarolio.golfer.view.RecyclerViewEx;
import com.quarolio.golfer.view.TitleBar;

import java.util.List;

public class DiscoverActivity extends Activity implements TitleBar.IBarClickListener,
        IViewActionListener, IHttpDataResponse {

    private static final String TAG = DiscoverActivity.class.getSimpleName();
    private DiscoverPresenter mPresenter;
    private TitleBar mTitleBar;
    private CustomRefreshLayout mRefreshLayout;
    private RecyclerViewEx mRecyclerView;
    private DiscoverAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.discover_title_bar);
        mRefreshLayout = (CustomRefreshLayout) findViewById(R.id.discover_custom_layout);
        // Pull-to-refresh is disabled; the listener set in initListener only clears the refreshing
        // flag.
        mRefreshLayout.setSwipRefreshEnabled(false);
        mRecyclerView = mRefreshLayout.getRecyclerViewList();


        mRecyclerView.addItemDecoration(new DividerDecoration(DiscoverActivity.this));

        // The adapter starts empty and is filled only by onHttpRecvOK.
        mAdapter = new DiscoverAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mTitleBar.setBarClickListener(this);
        mRecyclerView.setLoadMoreListener(new RecyclerViewEx.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only logs, so no further pages are ever requested.
                LogUtil.v(TAG, "-----");
            }
        });

        mRefreshLayout.setSwipeRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.getSwipeRefreshLayout().setRefreshing(false);
            }
        });

        mAdapter.setOnItemClickListener(new AbsListAdapter.OnItemClickListener<DiscoverItem>() {
            @Override
            public void onItemClick(View view, DiscoverItem discoverItem) {
                LogUtil.v(TAG , "onItemClick");
                // The clicked item's golfer is handed to FriendDetailActivity in add-friend mode.
                Intent intent = FriendDetailActivity.actionStart(DiscoverActivity.this, discoverItem.getGolfer(), FriendDetailActivity.TYPE_ADD_FRIEND);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // Assigning the listener before getDiscoverFrd means the response has somewhere to go; the
        // tag argument is not checked in either callback.
        mPresenter = new DiscoverPresenter(this);
        mPresenter.setIHttpListener(this);

        mPresenter.getDiscoverFrd();
    }

    @Override
    public void titleBarEvent(int clickID) {
        switch (clickID) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Object actionPerformed(int actionCode, Object... params) {
        // No action codes are handled, so this always returns null.
        switch (actionCode) {
        }
        return null;
    }

    @Override
    public void onHttpRecvOK(int tag, Object result) {
        // The result is cast unchecked to a list of DiscoverItem.
        List<DiscoverItem> items = (List<DiscoverItem>) result;
        // Only a non-null empty list shows the empty state; any other result, null included, goes
        // to the adapter and is marked loaded.
        if(items != null && items.isEmpty()) {
            mRefreshLayout.onLoadEmpty();
        } else {
            mAdapter.addDataList(items);
            mRecyclerView.notifyDataChange();
            mRecyclerView.notifyMoreFinish(false);
            mRefreshLayout.onLoadedComplete();
        }
    }

    @Override
    public void onHttpRecvError(int tag, String errDesc) {
        // Any HTTP error shows the layout's error state; errDesc is not shown.
        mRefreshLayout.onLoadError();

    }
}
