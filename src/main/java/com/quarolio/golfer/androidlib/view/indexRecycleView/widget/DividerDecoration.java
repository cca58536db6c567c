/*
 * Reserves a thin gap below every item and paints it light grey across the list's content width.
 */
package com.quarolio.golfer.androidlib.view.indexRecycleView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的分割线：每项下方一条细线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public DividerDecoration(Context context) {
        mPaint.setColor(0xFFE5E5E5);
        // Half a dp, rounded and never under one pixel: density 3 gives 2, density 1 gives 1, and
        // density 0.75 rounds to 0 and becomes 1.
        mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each line starts at the child's bottom, which fills the gap reserved in
            // getItemOffsets.
            int top = parent.getChildAt(i).getBottom();
            canvas.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
