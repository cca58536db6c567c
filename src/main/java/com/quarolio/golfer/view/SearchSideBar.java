/*
 * Vertical index bar that draws a list of strings stacked top to bottom and reports which entry
 * the finger is over. setNavigationList stores the entries and sizes the view to fit them. onDraw
 * splits the height evenly and highlights the chosen index. dispatchTouchEvent maps the touch y to
 * an index, notifies the listener and an optional popup TextView, and clears the highlight when
 * the touch ends.
 */
package com.quarolio.golfer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.utils.CommonUtils;

import java.util.List;

public class SearchSideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private List<String> mNavigationList;
    /**
     * -1 means no entry is highlighted.
     */
    private int choose = -1;// 选中
    private Paint paint = new Paint();

    /**
     * Optional label that shows the current entry while touching and is hidden on release.
     */
    private TextView mTextDialog;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public SearchSideBar(Context context) {
        super(context);
    }

    public SearchSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNavigationList(List<String> list) {
        mNavigationList = list;

        // Fixes the size at 20dp wide and (n + 1) * 15dp tall, right-aligned and vertically
        // centered in a RelativeLayout parent; for 26 entries the height is 405dp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            CommonUtils.dipToPixels(getContext(), 20), CommonUtils.dipToPixels(getContext(), (mNavigationList.size() + 1) * 15));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        setLayoutParams(lp);
        invalidate();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNavigationList != null && !mNavigationList.isEmpty()) {
            int height = getHeight();// 获取对应高度
            int width = getWidth(); // 获取对应宽度
            // Integer division: 400px tall with 26 entries gives 15px slots, and the 10px
            // remainder stays empty at the bottom.
            int singleHeight = height / mNavigationList.size();// 获取每一个字母的高度
            for (int i = 0; i < mNavigationList.size(); i++) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.color_hint));
                paint.setTypeface(Typeface.DEFAULT);
                paint.setAntiAlias(true);
                paint.setTextSize(CommonUtils.dip2px(getContext(), 13));

                if (i == choose) {
                    paint.setColor(Color.rgb(33, 65, 98));
                    paint.setFakeBoldText(true);
                }

                float xPos = (width / 2) - (paint.measureText(mNavigationList.get(i)) / 2);
                // The baseline sits three quarters into the slot; with 15px slots, entry 2 is
                // drawn at 30 + 11 = 41.
                float yPos = singleHeight * i + (singleHeight * 3) / 4;
                canvas.drawText(mNavigationList.get(i), xPos, yPos, paint);
                // Resetting on each pass clears the bold flag and color, so only the chosen entry
                // is highlighted.
                paint.reset();
            }
        }

    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Fraction of the height times the entry count, truncated; height 390, 26 entries and y
        // 100 give 6.66, index 6.
        final int c = (int) (y / getHeight() * mNavigationList.size());// 点击y坐标所占总高度的比例*列表的长度就等于点击的索引.

        switch (action) {
            // The default case falls through to the move case, so ACTION_DOWN selects an entry the
            // same way.
            default:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                // Listener and label fire only when the index changes and lies within the list, so
                // dragging within one slot or past either end reports nothing.
                if (oldChoose != c) {
                    if (c >= 0 && c < mNavigationList.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(mNavigationList.get(c));
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(mNavigationList.get(c));
                            mTextDialog.setVisibility(View.VISIBLE);
                        }

                        choose = c;
                        invalidate();
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // Always consumes the event so the whole gesture reaches this view.
        return true;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
        OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }
}
