/*
 * Draws a ring percentage indicator from a text value. setText stores the string and requests a
 * redraw. onDraw parses the string, clamps it to 0–100 and sweeps that share of a circle clockwise
 * from the top.
 */
package com.quarolio.golfer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 百分比圆环：灰色底环上按百分比画一段彩色圆弧，中间显示 "xx%"
 */
public class CustomCircleBar extends View {

    private String mText = "0";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CustomCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param percent 百分比数字，如 "45"
     */
    public void setText(String percent) {
        mText = percent;
        setContentDescription(percent + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 4 * density;
        float size = Math.min(getWidth(), getHeight());
        // Takes a square of the shorter side, insets it by the stroke and then centers it. At
        // density 2, a 200x120 view gets stroke 8 and rect (48,8,152,112).
        mRect.set(stroke, stroke, size - stroke, size - stroke);
        mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        float percent;
        try {
            // "150" clamps to 100 and non-numeric text to 0, but the label still shows mText as
            // given.
            percent = Math.max(0, Math.min(100, Float.parseFloat(mText)));
        } catch (NumberFormatException e) {
            percent = 0;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(0xFF3CB371);
        // Sweeps 3.6 degrees per percent, starting at -90 (the top), so 45 sweeps 162 degrees.
        canvas.drawArc(mRect, -90, percent * 3.6F, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(16 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent centers the glyphs vertically on the ring
        // center.
        canvas.drawText(mText + "%", mRect.centerX(), mRect.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
