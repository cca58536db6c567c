/*
 * Base RecyclerView adapter that holds one list of items and a single item click listener. Binding
 * stores each item as its row's tag and sets the adapter itself as click handler. onClick can then
 * hand the tapped item to the listener without looking up a position. Subclasses create and fill
 * their holders and call super.onBindViewHolder to keep this wiring.
 */
package com.quarolio.golfer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    protected List<T> mDataList;

    /**
     * item的监听
     */
    private OnItemClickListener<T> mOnItemClickListener;

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 替换数据
     */
    public void addDataList(List<T> list) {
        // The caller's list itself is kept, so later appends through addMoreDataList modify that
        // same list.
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多，追加数据
     */
    public void addMoreDataList(List<T> list) {
        // A null list is replaced by an empty ArrayList so the first results can be appended; a
        // null argument would throw in addAll.
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public T getObjectItem(int position) {
        // Returns null only when no list is set; an out-of-range position still throws.
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No null check is needed here, because getItemCount reports 0 for a null list and so no
        // row is bound then.
        holder.itemView.setTag(mDataList.get(position));
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The unchecked cast relies on the tag set during binding. Without a listener, taps
            // are ignored.
            mOnItemClickListener.onItemClick(v, (T) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        /**
         * item的点击事件
         *
         * @param view
         * @param item 该item的数据
         */
        void onItemClick(View view, T item);
    }
}
