/*
 * Adds no behavior to TextView and declares only the two-argument constructor used when inflating
 * from XML.
 */
package com.quarolio.golfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带图标的文字按钮（评论、点赞、分享），点赞用 selected 状态切换图标
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
