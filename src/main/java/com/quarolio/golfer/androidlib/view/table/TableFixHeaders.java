/*
 * Builds the whole table at once. Each adapter row is split into a fixed part holding the first
 * mBase columns and a part inside a horizontal scroll view holding the rest. Both parts use the
 * same 36dp row height, so rows stay aligned across the two halves.
 */
package com.quarolio.golfer.androidlib.view.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 表格：按适配器逐行生成单元格，表头列固定在左边，其余列可以左右滑动
 */
public class TableFixHeaders extends LinearLayout {

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(MatrixTableAdapter adapter) {
        // Clearing first lets setAdapter be called again to replace the table.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // At density 2, rows are 72 px high, fixed columns 120 px wide and the other columns 80 px
        // wide.
        int height = (int) (36 * density);
        LinearLayout fixed = new LinearLayout(getContext());
        LinearLayout scroll = new LinearLayout(getContext());
        fixed.setOrientation(VERTICAL);
        scroll.setOrientation(VERTICAL);
        for (int row = 0; row < adapter.getRowCount(); row++) {
            LinearLayout fixedRow = new LinearLayout(getContext());
            LinearLayout scrollRow = new LinearLayout(getContext());
            for (int column = 0; column < adapter.getColumnCount(); column++) {
                boolean isFixed = column < adapter.mBase;
                (isFixed ? fixedRow : scrollRow).addView(adapter.getView(row, column),
                        new LayoutParams((int) ((isFixed ? 60 : 40) * density), height));
            }
            fixed.addView(fixedRow);
            scroll.addView(scrollRow);
        }
        addView(fixed);
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.addView(scroll);
        // Zero width with weight 1 gives the scroll view whatever width the fixed columns leave.
        addView(scrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
