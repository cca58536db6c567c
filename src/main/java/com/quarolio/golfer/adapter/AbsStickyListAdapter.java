/*
 * Adds sticky group headers to AbsListAdapter. Subclasses supply each row's header text, the
 * default header id is that text's first character, and the header view is a TextView showing the
 * text. getPositionForSection maps a header id back to the first row that carries it, for jumping
 * to a letter.
 */
package com.quarolio.golfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 带分组悬停头部的列表，默认按头部文字的首字母分组
 */
public abstract class AbsStickyListAdapter<T> extends AbsListAdapter<T>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    protected LayoutInflater mInflater;

    /**
     * The given list is stored directly, with no refresh call.
     */
    public AbsStickyListAdapter(Context context, List<T> dataList) {
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    /**
     * 该位置所属分组显示的文字
     */
    protected abstract String getHeaderText(int position);

    /**
     * 该字母首次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top: for section 'C' (67) it returns the first row whose header
        // id is 67. It returns -1 when no row matches or the list is empty.
        for (int i = 0; i < getItemCount(); i++) {
            if (getHeaderId(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        // The header text must be non-empty; "Beijing" gives id 66, the code of 'B'.
        return getHeaderText(position).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_sticky_header, parent, false);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The root of item_sticky_header must be a TextView, since it is cast directly when binding.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getHeaderText(position));
    }
}
