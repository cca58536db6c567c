/*
 * Plain data holder that pairs an area row's title with a field click listener.
 */
package com.quarolio.golfer.dialog;

import android.app.Dialog;
import android.view.View;

public class ChooseFieldItem {
    public String mGolfCourseTitle;
    public OnFieldItemClickListener mOnFieldItemClickListener;

    /**
     * The no-argument form leaves both fields null, which gives the row view an empty title.
     */
    public ChooseFieldItem(){}

    public ChooseFieldItem(String title, OnFieldItemClickListener listener){
        this.mGolfCourseTitle = title;
        this.mOnFieldItemClickListener = listener;
    }


    public interface OnFieldItemClickListener {
        void onClick(View view, Dialog dialog, int whichField);
    }
}
