/*
 * Title bar layout with a left button, a right button and a title, filled from XML attributes,
 * that reports button taps to one listener as action codes. The constructor reads the
 * leftDrawable, rightDrawable and titleText attributes before inflating titlebar_layout, then Init
 * applies whichever ones were given.
 */
package com.quarolio.golfer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.utils.AppConstants;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
    private ImageButton mbtnLeft;
    private ImageButton mbtnRight;
    private TextView mTitle;

    private Drawable mdLeft;
    private Drawable mdRight;
    private String mTextTitle;

    private Context mContext;
    private IBarClickListener mBarListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Title_Bar, defStyle, 0);
        mdLeft = a.getDrawable(R.styleable.Title_Bar_leftDrawable);
        mdRight = a.getDrawable(R.styleable.Title_Bar_rightDrawable);
        mTextTitle = a.getString(R.styleable.Title_Bar_titleText);
        // Recycled once the three values are copied out; Init must come after this because it
        // applies them to the inflated views.
        a.recycle();
        Init(context);
    }

    private void Init(Context context) {
        mContext = context;
        // Attaches the layout's children directly to this RelativeLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.titlebar_layout, this, true);

        mbtnLeft = (ImageButton) findViewById(R.id.bar_left);
        mbtnRight = (ImageButton) findViewById(R.id.bar_right);
        mTitle = (TextView) findViewById(R.id.bar_title);

        mbtnLeft.setOnClickListener(this);
        mbtnRight.setOnClickListener(this);

        if (mdLeft != null) {
            mbtnLeft.setImageDrawable(mdLeft);
        }
        if (mdRight != null) {
            mbtnRight.setImageDrawable(mdRight);
        }
        if (mTextTitle != null) {
            mTitle.setText(mTextTitle);
        }
    }

    public void setTitleText(String text) {
        // Null or empty text keeps the current title.
        if (text == null || text.isEmpty()) {
            return;
        }
        mTitle.setText(text);
    }

    public void setBarClickListener(IBarClickListener listener) {
        mBarListener = listener;
    }

    public interface IBarClickListener {
        void titleBarEvent(int index);
    }

    @Override public void onClick(View v) {
        if (mBarListener != null) {
            // Maps the two button ids to AppConstants codes; other ids and a missing listener are
            // ignored.
            switch (v.getId()) {
                case R.id.bar_left:
                    mBarListener.titleBarEvent(AppConstants.ACTION_CODE_TITLE_BAR_LEFT);
                    break;
                case R.id.bar_right:
                    mBarListener.titleBarEvent(AppConstants.ACTION_CODE_TITLE_BAR_RIGHT);
                    break;
            }
        }
    }
}
