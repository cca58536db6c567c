/*
 * Contract used by StickyRecyclerHeadersDecoration: header ids group positions, one header view is
 * created and bound per id, and getItemCount bounds the positions checked.
 */
package com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 带分组悬停头部的列表适配器
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * 返回该位置所属分组的头部id，小于0表示没有头部
     */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
