/*
 * Draws the scan overlay: a translucent mask around a centred frame, a white border and a green
 * line sweeping down the frame. The frame is recomputed from the view size and decoder type on
 * every draw. onDraw re-invalidates just the frame area every 20 ms until release is called.
 */
package com.quarolio.golfer.qrcodeScan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描框：框外半透明遮罩，框线和上下移动的扫描线
 */
public class DefaultScanCursorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    /**
     * Starts as 2, so the frame is square until setDecoderType changes it.
     */
    private int mDecoderType = 2;
    private int mLineOffset;
    private boolean mReleased;

    public DefaultScanCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 1 条形码：宽而扁的框；2 二维码：正方形框
     */
    void setDecoderType(int type) {
        mDecoderType = type;
        invalidate();
    }

    /**
     * 扫描框在本控件中的位置，控件还没有大小时返回 null
     */
    Rect getFrameRect() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // Example for a 1080x1920 view: width 756 and left 162; a square frame has height 756 and
        // top 582, while type 1 gives height 378 and top 771.
        int width = getWidth() * 7 / 10;
        int height = mDecoderType == 1 ? width / 2 : width;
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        // The returned Rect is the shared mFrame field, overwritten on each call.
        mFrame.set(left, top, left + width, top + height);
        return mFrame;
    }

    public void release() {
        mReleased = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        if (frame == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x60000000);
        // Four strips cover everything but the frame: the full width above it, the sides level
        // with it, and the full width below it.
        canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mPaint);
        mPaint.setColor(0xFF3CB371);
        // Moves 5 px per draw and wraps inside the frame; with a height of 756 the offset runs 5,
        // 10 … 755, then (755 + 5) % 756 = 4.
        mLineOffset = (mLineOffset + 5) % frame.height();
        canvas.drawRect(frame.left, frame.top + mLineOffset, frame.right, frame.top + mLineOffset + 3, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawRect(frame, mPaint);
        if (!mReleased) {
            // Only the frame is redrawn, and after release the line stops on its current position.
            postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
