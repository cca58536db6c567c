/*
 * Reserves space above the first item of each header group and draws that group's header there,
 * with the header of the topmost visible item pinned to the top padding. A group starts wherever a
 * position's header id differs from the previous one. Header views are built from the adapter once
 * per id, then measured, laid out and cached in mHeaderViews. The same cached view serves both the
 * offset and the drawing, so invalidateHeaders must be called when data changes, or headers keep
 * stale content.
 */
package com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分组头部：在每组第一项上方留出头部的位置并绘制头部，第一个可见项的头部悬停在顶部
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first position of a group gets the header's height as top space; every other
        // item keeps no offset.
        if (hasNewHeader(position)) {
            outRect.top = getHeaderView(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || mAdapter.getHeaderId(position) < 0) {
                continue;
            }
            // The topmost child draws its header even in the middle of a group, and this is what
            // makes the header stick.
            if (i == 0 || hasNewHeader(position)) {
                View header = getHeaderView(parent, position);
                // Each header sits right above its child; for the top child, a child top of 10 and
                // a header of 40 give -30, which is clamped up to the top padding.
                int top = child.getTop() - header.getHeight();
                if (i == 0) {
                    // 悬停
                    top = Math.max(parent.getPaddingTop(), top);
                }
                canvas.save();
                canvas.translate(parent.getPaddingLeft(), top);
                header.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * 数据变化后清除缓存的头部
     */
    public void invalidateHeaders() {
        mHeaderViews.clear();
    }

    private boolean hasNewHeader(int position) {
        if (position < 0 || position >= mAdapter.getItemCount() || mAdapter.getHeaderId(position) < 0) {
            return false;
        }
        // Example: ids 5, 5, 7 give new headers at positions 0 and 2 only.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        View header = mHeaderViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // A positive fixed layout height is measured exactly; anything else lets the header
            // take its content height.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // 列表还没有宽度时先按内容测量，不缓存
            header.measure(View.MeasureSpec.makeMeasureSpec(width,
                    width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            if (width > 0) {
                mHeaderViews.put(headerId, header);
            }
        }
        return header;
    }
}
