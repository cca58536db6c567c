/*
 * Builds its whole view tree in code: a SwipeRefreshLayout wrapping a vertical RecyclerViewEx,
 * plus a full-size status TextView layered above it. Callers get the list and the refresh layout
 * through the getters and wire the refresh listener. After a load, they call onLoadedComplete,
 * onLoadError or onLoadEmpty; each of these stops the spinner and then hides or shows the status
 * text.
 */
package com.quarolio.golfer.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新 + 加载更多列表，附带加载失败/无数据的提示
 */
public class CustomRefreshLayout extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerViewEx mRecyclerViewList;
    private TextView mTvState;

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerViewList = new RecyclerViewEx(context);
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // SwipeRefreshLayout expects a single scrolling child, which is the list.
        mSwipeRefreshLayout.addView(mRecyclerViewList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mSwipeRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTvState = new TextView(context);
        mTvState.setGravity(Gravity.CENTER);
        mTvState.setVisibility(View.GONE);
        // Added after the refresh layout, so it draws on top of the list while visible.
        addView(mTvState, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public RecyclerViewEx getRecyclerViewList() {
        return mRecyclerViewList;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public void setSwipRefreshEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    public void setSwipeRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void onLoadedComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Hiding the status is needed after an earlier error or empty result.
        mTvState.setVisibility(View.GONE);
    }

    public void onLoadError() {
        mSwipeRefreshLayout.setRefreshing(false);
        showState("加载失败");
    }

    public void onLoadEmpty() {
        mSwipeRefreshLayout.setRefreshing(false);
        showState("暂无数据");
    }

    private void showState(String text) {
        mTvState.setText(text);
        mTvState.setVisibility(View.VISIBLE);
    }
}
