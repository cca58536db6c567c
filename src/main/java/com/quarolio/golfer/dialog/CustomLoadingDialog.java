/*
 * Loading dialog whose window spans the full width, sits at the bottom of the screen and uses the
 * loading animation style. The message view is only looked up in onCreate, so call setLoadingTitle
 * after the dialog has been shown or created.
 */
package com.quarolio.golfer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarolio.golfer.R;

public class CustomLoadingDialog extends Dialog {

    private Context mContext;

    private TextView mTvLoading;

    /**
     * This form uses the default dialog theme, with the activity as context.
     */
    public CustomLoadingDialog(Activity activity) {
        super(activity);
        this.mContext = activity;
    }

    public CustomLoadingDialog(Context context, int style) {
        super(context, style);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_loading);
        this.initView(savedInstanceState);
        Window window = getWindow();
        window.setWindowAnimations(R.style.Theme_loading);
        // The window's attribute object is edited and then written back with setAttributes so the
        // new gravity and width take effect.
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
    }

    private void initView(Bundle savedInstanceState) {
        this.mTvLoading = (TextView) findViewById(R.id.tv_loading);
    }

    public void setLoadingTitle(CharSequence title) {
        // mTvLoading stays null until onCreate has run.
        mTvLoading.setText(title);
    }
}
