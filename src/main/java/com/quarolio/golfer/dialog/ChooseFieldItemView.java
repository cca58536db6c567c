/*
 * Compound row view showing an area title and two field buttons, Front and Behind, inflated from a
 * layout and added as its only child. The buttons are public so the dialog can attach their
 * listeners and set their enabled and selected state.
 */
package com.quarolio.golfer.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;

public class ChooseFieldItemView extends LinearLayout {
    public Button mBtnFieldBehind;
    public Button mBtnFieldFront;
    private ChooseFieldItem mChooseFieldItem;
    private TextView mTvField;
    private View mViewLine;

    public ChooseFieldItemView(Context context, ChooseFieldItem chooseFieldItem) {
        super(context);
        // Must be set before initView, which reads it to fill in the title.
        mChooseFieldItem = chooseFieldItem;
        this.initView(context);
    }

    public ChooseFieldItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In this form the item is null, so the title keeps the layout's own text.
        this.initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the XML root's layout attributes are dropped and addView
        // supplies defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_field_item, null);

        this.mTvField = (TextView) view.findViewById(R.id.tv_field);
        if (mChooseFieldItem != null) {
            this.mTvField.setText(mChooseFieldItem.mGolfCourseTitle);
        }
        this.mBtnFieldFront = (Button) view.findViewById(R.id.btn_field_front);
        this.mBtnFieldBehind = (Button) view.findViewById(R.id.btn_field_behind);

        addView(view);
        // Centres the inflated row horizontally within this layout.
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
