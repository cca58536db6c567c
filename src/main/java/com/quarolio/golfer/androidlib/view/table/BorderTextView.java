/*
 * TextView that draws one-pixel lines on its right and bottom edges, so cells placed side by side
 * form a grid, and that takes a background colour by type index.
 */
package com.quarolio.golfer.androidlib.view.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 表格单元格：右边和下边画细线，setBackGround 设置底色
 */
public class BorderTextView extends TextView {

    /**
     * 底色：0 透明，1 白色，2 浅灰（表头），3 浅绿（合计）
     */
    private static final int[] BACKGROUNDS = {0x00000000, 0xFFFFFFFF, 0xFFF2F2F2, 0xFFE6F4EA};

    private final Paint mPaint = new Paint();

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFDDDDDD);
    }

    public void setBackGround(int type) {
        // Out-of-range types fall back to index 0, which is transparent.
        setBackgroundColor(BACKGROUNDS[type >= 0 && type < BACKGROUNDS.length ? type : 0]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text at width-1 and height-1 so the lines fall inside the view; the
        // default stroke width draws a hairline.
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), mPaint);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mPaint);
    }
}
