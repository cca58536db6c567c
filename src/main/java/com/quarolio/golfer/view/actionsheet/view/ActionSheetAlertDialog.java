/*
 * Builds the sheet entirely in code within the constructor: one 50dp white row per item in list
 * order, an optional gray cancel row, and a frameless full-width window pinned to the bottom. Item
 * rows never dismiss by themselves; each listener gets the dialog and decides whether to close it.
 * The cancel row and outside taps close the dialog.
 */
package com.quarolio.golfer.view.actionsheet.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.view.actionsheet.model.ActionSheetItem;

import java.util.List;

/**
 * 从底部弹出的选择框：逐行列出各项，点击交给该项的监听；hasCancel 时最后加一行"取消"
 */
public class ActionSheetAlertDialog extends Dialog {

    public ActionSheetAlertDialog(Context context, List<ActionSheetItem> items, boolean hasCancel) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (final ActionSheetItem item : items) {
            addRow(content, item.title, item.textColor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onClick(v, ActionSheetAlertDialog.this);
                    }
                }
            });
        }
        if (hasCancel) {
            addRow(content, context.getString(R.string.common_nav_bar_cancel), Color.GRAY).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // A transparent background drops the default dialog frame, so the rows span the full
        // width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView addRow(LinearLayout content, String text, int textColor) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(textColor);
        // setTextSize(float) uses sp units.
        row.setTextSize(17);
        row.setGravity(Gravity.CENTER);
        // Each row is 50dp in pixels, for example 150 at density 3, truncated by the cast.
        content.addView(row, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * getContext().getResources().getDisplayMetrics().density));
        return row;
    }
}
