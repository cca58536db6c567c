/*
 * Full-screen dialog in which the user picks one field (front or behind) within one area, then one
 * tee colour, and confirms. Area rows come from the passed item list, one ChooseFieldItemView per
 * item, and each row's field buttons are enabled according to how many fields the matching area
 * has in CourseManager's course detail data. Choosing a field reads the tees of that field's first
 * hole and hands them to one shared ChooseCatwalkItemView, which enables the matching tee buttons.
 * The chosen area index, field index and tee type are kept in fields and passed to the listener
 * when Confirm is pressed.
 */
package com.quarolio.golfer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.score.CourseDetailAreaBean;
import com.quarolio.golfer.bean.score.CourseDetailFieldBean;
import com.quarolio.golfer.bean.score.CourseDetailHoleBean;
import com.quarolio.golfer.bean.score.CourseDetailTeeBean;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ChooseFieldAndTeeDialog extends Dialog {

    private Context context;
    private Button mBtnConfirm;
    /**
     * Area of the last chosen field; starts at 0 and changes only when an unselected, enabled
     * field button is tapped.
     */
    private int mChooseAreaIndex;
    private ChooseCatwalkItemView mChooseCatwalkItemView;
    /**
     * 0 for the front button and 1 for the behind button, used directly as an index into the
     * area's field list.
     */
    private int mChooseFieldIndex;
    private List<ChooseFieldItem> mChooseFieldItems;
    /**
     * AppConstants tee type of the last tapped tee button. It is not reset when tees reload, but
     * Confirm is disabled then, so a stale value cannot be confirmed without a new tap.
     */
    private int mChooseTeeType;
    /**
     * Tee buttons registered once for bulk deselection; it holds exactly five because the tee view
     * is created only once.
     */
    private List<Button> mCatwalkBtnList;
    /**
     * Front and behind buttons from every area row, so selecting one field can clear all the
     * others.
     */
    private List<Button> mFieldBtnList;
    private ImageView mIvCancel;
    private LinearLayout mLinearLayoutItemsLayout;
    private OnChooseFieldAndCatwalkListener mOnChooseFieldAndCatwalkListener;

    private Dialog instance;

    public ChooseFieldAndTeeDialog(Context context, List<ChooseFieldItem> chooseFieldItems, OnChooseFieldAndCatwalkListener onChooseFieldAndCatwalkListener) {
        super(context, R.style.Theme_at_her);
        this.context = context;
        this.mOnChooseFieldAndCatwalkListener = onChooseFieldAndCatwalkListener;
        this.mChooseFieldItems = chooseFieldItems;
        this.mFieldBtnList = new ArrayList<>();
        this.mCatwalkBtnList = new ArrayList<>();
        // Gravity is set here, before onCreate; onCreate then stretches the window to fill the
        // screen.
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.dialog_choose_field);
        // Order matters: views must be looked up before rows are added, and the field rows are
        // added before the tee view so that the tees appear after them in the container.
        this.initView();
        this.addFieldItems();
        // Null creates the tee view with every tee disabled, and the clearing step inside also
        // disables Confirm until a tee is tapped.
        this.addCatwalkItems(null);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        this.mLinearLayoutItemsLayout = (LinearLayout) findViewById(R.id.itemslayout);
        this.mIvCancel = (ImageView) findViewById(R.id.iv_cancel_dialog);
        this.mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        this.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss the dialog itself; the listener receives the dialog so
                // it can close it.
                if (ChooseFieldAndTeeDialog.this.mOnChooseFieldAndCatwalkListener != null) {
                    mOnChooseFieldAndCatwalkListener.onConfirmed(
                            ChooseFieldAndTeeDialog.this,
                            mChooseAreaIndex,
                            mChooseFieldIndex,
                            mChooseTeeType);
                }
            }
        });
    }

    /**
     * 显示球道选择和每道球场的选择
     */
    private void addFieldItems() {
        // Row i is treated as area i of CourseManager's area list; the same index drives the click
        // handlers and the field-count lookup.
        for (int i = 0; i < mChooseFieldItems.size(); i++) {
            final ChooseFieldItem chooseFieldItem = mChooseFieldItems.get(i);
            // 1.区域球道选择
            final ChooseFieldItemView chooseFieldItemView = new ChooseFieldItemView(context, chooseFieldItem);
            mLinearLayoutItemsLayout.addView(chooseFieldItemView);

            // Buttons join the shared list so that any field click can clear the selection across
            // all rows.
            addButtonToFieldList(chooseFieldItemView.mBtnFieldFront);
            addButtonToFieldList(chooseFieldItemView.mBtnFieldBehind);

            // 2.设置每个按钮的响应
            final int areaIndex = i;
            // areaIndex is a final per-row copy, so each anonymous listener captures its own row.
            chooseFieldItemView.mBtnFieldFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 0 picks the area's first field; the behind listener below passes 1 for its
                    // second.
                    actionFieldOnClick(view, 0, areaIndex);
                }
            });
            chooseFieldItemView.mBtnFieldBehind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionFieldOnClick(view, 1, areaIndex);
                }
            });

            // 3.设置球道是否可选
            int size = getCurrentCourseAreaFieldSize(i);
            // Example: an area with one field disables only Behind; with zero fields both are
            // dimmed and disabled; two or more leave both buttons as inflated.
            if (size == 0) {
                chooseFieldItemView.mBtnFieldFront.setEnabled(false);
                chooseFieldItemView.mBtnFieldFront.setTextColor(ContextCompat.getColor(context, R.color.transparent_10));
                chooseFieldItemView.mBtnFieldBehind.setEnabled(false);
                chooseFieldItemView.mBtnFieldBehind.setTextColor(ContextCompat.getColor(context, R.color.transparent_10));
            } else if (size == 1) {
                chooseFieldItemView.mBtnFieldBehind.setEnabled(false);
                chooseFieldItemView.mBtnFieldBehind.setTextColor(ContextCompat.getColor(context, R.color.transparent_10));
            }
        }
    }

    /**
     * 点击球道按钮事件
     */
    private void actionFieldOnClick(View view, int fieldIndex, int areaIndex) {
        // Tapping the field that is already selected does nothing, so the current tee choice is
        // kept.
        if (!view.isSelected()) {
            mChooseAreaIndex = areaIndex;
            mChooseFieldIndex = fieldIndex;
            // Clears every field button's selection and restores white text on the enabled ones
            // before this button is marked.
            clearFieldBtnSelectedStatus();
            view.setSelected(true);
            ((Button) view).setTextColor(ContextCompat.getColor(context, R.color.color_white));
            // When the course data yields a hole list, this reloads the tees for the new field,
            // which also clears the tee choice and disables Confirm.
            getCurrentCourseDetailInfoTees(mChooseFieldIndex, mChooseAreaIndex);
        }
    }

    /**
     * 根据球场的区域计算这个区域的球道
     *
     * @return int
     */
    private int getCurrentCourseAreaFieldSize(int areaIndex) {
        // Returns 0 when the area list, the area or its field list is null; an areaIndex past the
        // end of the area list throws IndexOutOfBoundsException.
        int size = 0;
        List<CourseDetailAreaBean> courseDetailAreaBeans = CourseManager.getInstance().getCourseDetailAreaBeans();
        if (courseDetailAreaBeans != null) {
            CourseDetailAreaBean courseDetailAreaBean = courseDetailAreaBeans.get(areaIndex);
            if (courseDetailAreaBean != null) {
                List<CourseDetailFieldBean> courseDetailFieldBeans = courseDetailAreaBean.getField();
                if (courseDetailFieldBeans != null) {
                    size = courseDetailFieldBeans.size();
                }
            }
        }
        return size;
    }

    public void addCatwalkItems(List<CourseDetailTeeBean> golfCourseHoleTeeBeanList) {
        // The tee view is created and wired only on the first call, which comes from onCreate;
        // later calls just refresh it.
        if (mChooseCatwalkItemView == null) {
            mChooseCatwalkItemView = new ChooseCatwalkItemView(context);
            mLinearLayoutItemsLayout.addView(mChooseCatwalkItemView);
            this.setBtnCatwalkClickListener();
        }
        // Any earlier tee choice is cleared and Confirm is disabled before the set of enabled tees
        // changes.
        clearCatwalkBtnSelectedStatus();
        mChooseCatwalkItemView.setGolfCourseHoleTeeBeanList(golfCourseHoleTeeBeanList);
    }

    /**
     * 点击每个type都响应
     */
    private void setBtnCatwalkClickListener() {

        // Each tee button is registered for bulk clearing, and each listener passes the tee
        // constant for its colour.
        addButtonToCatwalkList(mChooseCatwalkItemView.mBtnGoldCatwalk);
        addButtonToCatwalkList(mChooseCatwalkItemView.mBtnBlackCatwalk);
        addButtonToCatwalkList(mChooseCatwalkItemView.mBtnBlueCatwalk);
        addButtonToCatwalkList(mChooseCatwalkItemView.mBtnWhiteCatwalk);
        addButtonToCatwalkList(mChooseCatwalkItemView.mBtnRedCatwalk);

        mChooseCatwalkItemView.mBtnGoldCatwalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionCatwalkOnClick(view, true, AppConstants.TYPE_TEE_GOLD);
            }
        });

        mChooseCatwalkItemView.mBtnBlackCatwalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionCatwalkOnClick(view, true, AppConstants.TYPE_TEE_BLACK);
            }
        });
        mChooseCatwalkItemView.mBtnBlueCatwalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionCatwalkOnClick(view, true, AppConstants.TYPE_TEE_BLUE);
            }
        });
        mChooseCatwalkItemView.mBtnWhiteCatwalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionCatwalkOnClick(view, true, AppConstants.TYPE_TEE_WHITE);
            }
        });
        mChooseCatwalkItemView.mBtnRedCatwalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionCatwalkOnClick(view, true, AppConstants.TYPE_TEE_RED);
            }
        });
    }

    /**
     * Walks from area to field to the first hole and uses that hole's tees for the whole field. A
     * null area list, area, field list, field or hole list returns without touching the tee view;
     * an empty hole list resets every tee to disabled; an index out of range throws.
     */
    private void getCurrentCourseDetailInfoTees(int fieldIndex, int areaIndex) {
        List<CourseDetailAreaBean> courseDetailAreaBeans = CourseManager.getInstance().getCourseDetailAreaBeans();
        if (courseDetailAreaBeans != null) {
            CourseDetailAreaBean courseDetailAreaBean = courseDetailAreaBeans.get(areaIndex);
            if (courseDetailAreaBean != null) {
                List<CourseDetailFieldBean> courseDetailFieldBeans = courseDetailAreaBean.getField();
                if (courseDetailFieldBeans != null) {
                    CourseDetailFieldBean courseDetailFieldBean = courseDetailFieldBeans.get(fieldIndex);
                    if (courseDetailFieldBean != null) {
                        List<CourseDetailHoleBean> courseDetailHoleBeans = courseDetailFieldBean.getHoles();
                        if (courseDetailHoleBeans != null) {
                            // Only the first hole is read, so tees that exist only on later holes
                            // never enable a button.
                            CourseDetailHoleBean courseDetailHoleBean = courseDetailHoleBeans.isEmpty() ? null : courseDetailHoleBeans.get(0);
                            if (courseDetailHoleBean != null) {
                                List<CourseDetailTeeBean> courseDetailTeeBeans = courseDetailHoleBean.getTees();
                                addCatwalkItems(courseDetailTeeBeans);
                            } else {
                                addCatwalkItems(null);
                            }
                        }
                    }
                }
            }
        }
    }

    private void actionCatwalkOnClick(View view, boolean selectedStatus, int teeType) {
        // The type is stored before clearing, and clearing disables Confirm, so it is enabled
        // again below.
        mChooseTeeType = teeType;
        this.clearCatwalkBtnSelectedStatus();
        // Every listener passes true, so a tap always selects its button and enables Confirm;
        // tapping the same button again keeps it selected.
        view.setSelected(selectedStatus);
        if (selectedStatus) {
            mBtnConfirm.setEnabled(true);
        }
    }

    /**
     * 初始化球道的选择 都可以
     */
    private void clearFieldBtnSelectedStatus() {
        // Deselected buttons get white text only if they are enabled, so disabled ones keep their
        // dimmed colour.
        if (mFieldBtnList != null) {
            for (Button button : mFieldBtnList) {
                if (button != null) {
                    button.setSelected(false);
                    if (button.isEnabled()) {
                        button.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                    }
                }
            }
        }
    }

    private void addButtonToFieldList(Button button) {
        if (this.mFieldBtnList != null) {
            this.mFieldBtnList.add(button);
        }
    }

    /**
     * 初始化每个球场球道的选择 都可以
     */
    private void clearCatwalkBtnSelectedStatus() {
        if (mCatwalkBtnList != null) {
            for (Button button : mCatwalkBtnList) {
                if (button != null) {
                    button.setSelected(false);
                    if (button.isEnabled()) {
                        button.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                    }
                }
            }
            // Disabling here means Confirm can fire only after a fresh tee tap.
            mBtnConfirm.setEnabled(false);
        }
    }

    private void addButtonToCatwalkList(Button button) {
        if (this.mCatwalkBtnList != null) {
            this.mCatwalkBtnList.add(button);
        }
    }

    public interface OnChooseFieldAndCatwalkListener {
        /**
         * areaIndex and fieldIndex are positions in CourseManager's area and field lists; teeType
         * is an AppConstants tee constant.
         */
        void onConfirmed(Dialog dialog, int areaIndex, int fieldIndex, int teeType);
    }
}
