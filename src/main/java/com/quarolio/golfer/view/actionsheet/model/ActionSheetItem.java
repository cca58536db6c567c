/*
 * Immutable row description for ActionSheetAlertDialog: the label, its text color as a color int,
 * and an optional click listener that the dialog skips when null.
 */
package com.quarolio.golfer.view.actionsheet.model;

import android.app.Dialog;
import android.view.View;

/**
 * 底部选择框中的一项
 */
public class ActionSheetItem {

    public final String title;
    public final OnSheetItemClickListener listener;
    public final int textColor;

    public ActionSheetItem(String title, OnSheetItemClickListener listener, int textColor) {
        this.title = title;
        this.listener = listener;
        this.textColor = textColor;
    }

    public interface OnSheetItemClickListener {
        void onClick(View v, Dialog dialog);
    }
}
