/*
 * Compound view holding five tee buttons, one per tee colour, inflated from a layout and added as
 * this layout's only child. All buttons start disabled with dimmed text. When a tee list is
 * supplied, each tee whose numeric type matches one of the five colour constants enables its
 * button and turns its text white. The buttons are public so the owning dialog can attach click
 * listeners and track selection itself.
 */
package com.quarolio.golfer.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.score.CourseDetailTeeBean;
import com.quarolio.golfer.utils.AppConstants;

import java.util.List;

public class ChooseCatwalkItemView extends LinearLayout {
    /**
     * Public so the dialog can register listeners; all five buttons are assigned once in initView
     * and never replaced.
     */
    public Button mBtnBlackCatwalk;
    public Button mBtnBlueCatwalk;
    public Button mBtnGoldCatwalk;
    public Button mBtnRedCatwalk;
    public Button mBtnWhiteCatwalk;
    /**
     * Kept for resolving the dimmed colour resource in setViewUnEnabled.
     */
    private Context mContext;
    /**
     * Tees of the currently chosen field; a null list leaves every button disabled.
     */
    private List<CourseDetailTeeBean> mGolfCourseHoleTeeBeanList;

    public ChooseCatwalkItemView(Context context) {
        super(context);
        initView(context);
    }

    public ChooseCatwalkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflated with no parent, so the XML root's layout attributes are not applied; addView
        // below gives it default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_catwalk, null);
        this.mBtnGoldCatwalk = (Button) view.findViewById(R.id.btn_catwalk_gold);
        this.mBtnBlackCatwalk = (Button) view.findViewById(R.id.btn_catwalk_black);
        this.mBtnBlueCatwalk = (Button) view.findViewById(R.id.btn_catwalk_blue);
        this.mBtnWhiteCatwalk = (Button) view.findViewById(R.id.btn_catwalk_white);
        this.mBtnRedCatwalk = (Button) view.findViewById(R.id.btn_catwalk_red);
        addView(view);
        // Every tee starts disabled until a tee list arrives.
        setViewUnEnabled();
    }

    public void setGolfCourseHoleTeeBeanList(List<CourseDetailTeeBean> golfCourseHoleTeeBeanList) {
        // Setting a list immediately re-evaluates which buttons are enabled.
        this.mGolfCourseHoleTeeBeanList = golfCourseHoleTeeBeanList;
        this.updateViewStatus();
    }

    /**
     * 刷新每组球场type选项的状态,判断哪几组球场存在
     */
    private void updateViewStatus() {
        // Resetting first means tees left enabled for a previous field are turned off when the new
        // list lacks them.
        setViewUnEnabled();
        if (mGolfCourseHoleTeeBeanList == null) {
            return;
        }
        for (CourseDetailTeeBean golfCourseHoleTeeBean : mGolfCourseHoleTeeBeanList) {
            // The type string is parsed as an integer, so a non-numeric type throws
            // NumberFormatException. Example: types matching TYPE_TEE_RED and TYPE_TEE_BLUE enable
            // exactly those two buttons and leave gold, black and white dimmed; duplicate types
            // just enable the same button again.
            switch (Integer.parseInt(golfCourseHoleTeeBean.getType())) {
                case AppConstants.TYPE_TEE_RED:
                    this.mBtnRedCatwalk.setEnabled(true);
                    this.mBtnRedCatwalk.setTextColor(Color.WHITE);
                    break;
                case AppConstants.TYPE_TEE_WHITE:
                    this.mBtnWhiteCatwalk.setEnabled(true);
                    this.mBtnWhiteCatwalk.setTextColor(Color.WHITE);
                    break;
                case AppConstants.TYPE_TEE_BLUE:
                    this.mBtnBlueCatwalk.setEnabled(true);
                    this.mBtnBlueCatwalk.setTextColor(Color.WHITE);
                    break;
                case AppConstants.TYPE_TEE_GOLD:
                    this.mBtnGoldCatwalk.setEnabled(true);
                    this.mBtnGoldCatwalk.setTextColor(Color.WHITE);
                    break;
                case AppConstants.TYPE_TEE_BLACK:
                    this.mBtnBlackCatwalk.setEnabled(true);
                    this.mBtnBlackCatwalk.setTextColor(Color.WHITE);
                    break;
                // Types outside the five constants are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * 初始化每一个选项 这时他们全部不可选择
     */
    private void setViewUnEnabled() {
        // Dimmed text marks disabled buttons; updateViewStatus switches enabled ones to white.
        this.mBtnGoldCatwalk.setEnabled(false);
        this.mBtnGoldCatwalk.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_10));
        this.mBtnBlackCatwalk.setEnabled(false);
        this.mBtnBlackCatwalk.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_10));
        this.mBtnBlueCatwalk.setEnabled(false);
        this.mBtnBlueCatwalk.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_10));
        this.mBtnWhiteCatwalk.setEnabled(false);
        this.mBtnWhiteCatwalk.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_10));
        this.mBtnRedCatwalk.setEnabled(false);
        this.mBtnRedCatwalk.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_10));
    }
}
