/*
 * Records one hole's score by hand: counts of strokes (rod), putts (push) and penalties, each
 * raised or lowered by its own pair of buttons. The hole comes from area, field and hole indices,
 * passed in the intent or picked in a popup, and CourseManager turns them into the hole's detail
 * bean and display name. mTotalGross changes with every counter change, so it always equals the
 * three counts added together, and choosing a different hole resets all four to zero. Confirm
 * turns the counts into a HoleScoreBean, saves it through ScoringManager under the hole's id and
 * closes the screen.
 */
package com.quarolio.golfer.activity.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.bean.score.CourseDetailHoleBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.view.PopupWindowView;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 手动输入分数---包括杆数，推杆数，罚杆数
 * --------------------
 */
public class ManualScoreActivity extends AppBaseActivity implements View.OnClickListener {


    private ImageView mIvLeft;
    private TextView mTvChooseHole;
    private TextView mTvGrossValue;
    private TextView mTvAddRod;
    private TextView mTvReduceRod;
    private TextView mTvRodValue;
    private TextView mTvAddPush;
    private TextView mTvReducePush;
    private TextView mTvPushValue;
    private TextView mTvAddPenalty;
    private TextView mTvReducePenalty;
    private TextView mTvPenaltyValue;
    private TextView mTvConfirm;
    /**
     * Equals mRodNum + mPushNum + mPenaltyNum; every increment, decrement and reset below changes
     * it together with one counter.
     */
    private int mTotalGross;
    private int mRodNum;
    private int mPushNum;
    private int mPenaltyNum;
    private PopupWindowView mPopupWindowView;
    /**
     * Labels from R.array.golf_course_scoring_areas, given to the popup for choosing a hole.
     */
    private String[] mCourseAreas;
    /**
     * The current hole selection; it starts from the intent and changes only through the popup.
     */
    private int mCurrentAreaIndex;
    private int mCurrentFieldIndex;
    private int mCurrentHoleIndex;
    /**
     * Detail of the selected hole, reloaded whenever the indices change; it supplies par and the
     * id that the score is saved under.
     */
    private CourseDetailHoleBean mCourseDetailHoleBean;

    /**
     * initVariables reads these extras back under the same keys.
     */
    public static void actionStart(Context context, int courseAreaIndex, int courseFieldIndex
            , int courseHoleIndex) {
        Intent intent = new Intent(context, ManualScoreActivity.class);
        intent.putExtra("course_area_index", courseAreaIndex);
        intent.putExtra("course_field_index", courseFieldIndex);
        intent.putExtra("course_hole_index", courseHoleIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_manual_score);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

        mCourseAreas = getResources().getStringArray(R.array.golf_course_scoring_areas);

        // A missing extra defaults to index 0 in that dimension.
        mCurrentAreaIndex = getIntent().getIntExtra("course_area_index", 0);
        mCurrentFieldIndex = getIntent().getIntExtra("course_field_index", 0);
        mCurrentHoleIndex = getIntent().getIntExtra("course_hole_index", 0);

        mCourseDetailHoleBean = CourseManager.getInstance().getCurrentCourseDetailInfoHoleBean(
                mCurrentAreaIndex, mCurrentFieldIndex, mCurrentHoleIndex);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvChooseHole = (TextView) findViewById(R.id.tv_choose_hole);
        mTvGrossValue = (TextView) findViewById(R.id.tv_gross_value);
        mTvAddRod = (TextView) findViewById(R.id.tv_add_rod);
        mTvReduceRod = (TextView) findViewById(R.id.tv_reduce_rod);
        mTvRodValue = (TextView) findViewById(R.id.tv_rod_value);
        mTvAddPush = (TextView) findViewById(R.id.tv_add_push);
        mTvReducePush = (TextView) findViewById(R.id.tv_reduce_push);
        mTvPushValue = (TextView) findViewById(R.id.tv_rod_push);
        mTvAddPenalty = (TextView) findViewById(R.id.tv_add_penalty);
        mTvReducePenalty = (TextView) findViewById(R.id.tv_reduce_penalty);
        mTvPenaltyValue = (TextView) findViewById(R.id.tv_rod_penalty);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        setOnClickListener();
    }

    @Override
    protected void loadData() {

        // Shows the initial zero counts and the selected hole's name.
        refreshView();
        refreshCurrentHole();
    }

    private String refreshCurrentHole() {
        String holeName = CourseManager.getInstance().getCurrentHoleFullName(mCurrentAreaIndex,
                mCurrentFieldIndex, mCurrentHoleIndex);
        mTvChooseHole.setText(holeName);
        return holeName;
    }

    /**
     * Updates only the indices and the hole bean; callers refresh the hole label separately with
     * refreshCurrentHole.
     */
    private void refreshCurrentIndex(int areaIndex, int filedIndex, int holeIndex) {
        mCurrentAreaIndex = areaIndex;
        mCurrentFieldIndex = filedIndex;
        mCurrentHoleIndex = holeIndex;

        // 刷新当前球洞
        mCourseDetailHoleBean = CourseManager.getInstance().getCurrentCourseDetailInfoHoleBean(
                mCurrentAreaIndex, mCurrentFieldIndex, mCurrentHoleIndex);
    }

    private void setOnClickListener() {
        mIvLeft.setOnClickListener(this);
        mTvChooseHole.setOnClickListener(this);
        mTvAddRod.setOnClickListener(this);
        mTvReduceRod.setOnClickListener(this);
        mTvAddPush.setOnClickListener(this);
        mTvReducePush.setOnClickListener(this);
        mTvAddPenalty.setOnClickListener(this);
        mTvReducePenalty.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_choose_hole:
                showPopupWindow(v);
                break;
            case R.id.tv_reduce_rod:
                // Lowering only from a positive count keeps the counter at zero or above, and
                // since the total includes this counter, the total stays at zero or above as well.
                if (mRodNum != 0) {
                    mRodNum--;
                    mTotalGross--;
                    if(mRodNum < 0) {
                        mRodNum = 0;
                    }
                    if(mTotalGross < 0) {
                        mTotalGross = 0;
                    }
                    refreshView();
                }
                break;
            case R.id.tv_add_rod:
                // Each add raises its own counter and the total by one.
                mRodNum++;
                mTotalGross++;
                refreshView();
                break;
            case R.id.tv_reduce_push:
                if (mPushNum != 0) {
                    mPushNum--;
                    mTotalGross--;
                    if(mPushNum < 0) {
                        mPushNum = 0;
                    }
                    if( mTotalGross < 0) {
                        mTotalGross = 0;
                    }
                    refreshView();
                }
                break;
            case R.id.tv_add_push:
                mPushNum++;
                mTotalGross++;
                refreshView();
                break;
            case R.id.tv_reduce_penalty:
                if (mPenaltyNum != 0) {
                    mPenaltyNum--;
                    mTotalGross--;
                    if(mPenaltyNum < 0 ) {
                        mPenaltyNum = 0;
                    }
                    if(mTotalGross < 0) {
                        mTotalGross = 0;
                    }
                    refreshView();
                }
                break;
            case R.id.tv_add_penalty:
                mPenaltyNum++;
                mTotalGross++;
                refreshView();
                break;
            case R.id.tv_confirm:
                saveManualScore();
                break;
        }
    }

    /**
     * 保存手动输入分数
     */
    private void saveManualScore() {
        // A total of zero means nothing was entered: an error is shown, nothing is saved and the
        // screen stays open.
        if(mTotalGross == 0){ // 总分为0
            showErrorMsg(getString(R.string.manual_score_error));
        }else { // 正常保存
            String holeName = mTvChooseHole.getText().toString();
            String par = mCourseDetailHoleBean.getPar();
            // The chosen hole's display name is passed for both name arguments, with par taken
            // from the current hole bean.
            HoleScoreBean holeScoreBean = new HoleScoreBean(holeName, holeName, par);
            List<String> clubScores = new ArrayList<>();
            // One "0" entry per stroke, so four strokes give a list of four "0" strings.
            for(int i = 0; i < mRodNum; i++) {
                clubScores.add("0"); // 为没个空杆数赋值
            }
            holeScoreBean.setClubScore(clubScores);
            // The score holds strokes only, while the gross holds all three counts.
            holeScoreBean.setScore(String.valueOf(mRodNum));
            holeScoreBean.setPutter(String.valueOf(mPushNum));
            holeScoreBean.setPenalty(String.valueOf(mPenaltyNum));
            holeScoreBean.setGross(String.valueOf(mTotalGross));
            // The gross minus the putts. Example: 4 strokes, 2 putts and 1 penalty give a gross of
            // 7 and a value of 5 here.
            holeScoreBean.setOnRateScore(String.valueOf(mTotalGross - mPushNum));
            List<HoleScoreBean> holeScoreBeans = new ArrayList<>();
            holeScoreBeans.add(holeScoreBean);
            // Saved as a one-element list keyed by the current hole's id.
            ScoringManager.getInstance().saveFinishedHoleScoreList(mCourseDetailHoleBean.getId()
                    , holeScoreBeans);
            showSuccessMsg(getString(R.string.manual_score_success));
            finish();
        }

    }

    private void refreshView() {
        mTvGrossValue.setText(getString(R.string.total_gross_value, String.valueOf(mTotalGross)));
        mTvRodValue.setText(String.valueOf(mRodNum));
        mTvPushValue.setText(String.valueOf(mPushNum));
        mTvPenaltyValue.setText(String.valueOf(mPenaltyNum));
    }

    private void showPopupWindow(View view) {
        initPopupWindow();
        int[] viewPoint = new int[2];
        // Screen position of the hole label, used to place the popup just below it.
        view.getLocationOnScreen(viewPoint);
        mPopupWindowView.setFocusable(true);

        // Placed top-centred; the y offset is the label's top plus its height plus 10 dp. Example:
        // a top of 200 px, a height of 120 px and 10 dp converting to 30 px put the popup at 350
        // px.
        mPopupWindowView.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, viewPoint[1]
                + view.getHeight() + CommonUtils.dip2px(this, 10.0F));
        //背景变暗
        backgroundAlpha(0.6f);
    }

    private void initPopupWindow() {
        // Built once at 340 dp wide and reused; its listeners are attached only when it is
        // created.
        if (mPopupWindowView == null) {
            mPopupWindowView = new PopupWindowView(ManualScoreActivity.this, CommonUtils.dip2px(this, 340.0F)
                    , WindowManager.LayoutParams.WRAP_CONTENT, mCourseAreas);
            mPopupWindowView.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Closes the popup as soon as its content loses focus.
                    if (!hasFocus) {
                        mPopupWindowView.dismiss();
                    }
                }
            });

            mPopupWindowView.setOnPopupWindowItemClickListener(new PopupWindowView.OnPopupWindowItemClickListener() {
                @Override
                public void onPopupWindowItemClick(int areaIndex, int fieldIndex, int holeIndex) {
                    mPopupWindowView.dismiss();
                    // Only a different hole causes a change; picking the current hole again keeps
                    // the entered counts.
                    if(mCurrentAreaIndex != areaIndex || mCurrentFieldIndex != fieldIndex
                            || mCurrentHoleIndex != holeIndex) { // 设置了新的球洞号
                        // Reloads the hole bean and the label, then clears the counts, since they
                        // belonged to the previous hole.
                        refreshCurrentIndex(areaIndex, fieldIndex, holeIndex);
                        refreshCurrentHole();
                        // 清空之前的数据
                        mTotalGross = 0;
                        mRodNum = 0;
                        mPushNum = 0;
                        mPenaltyNum = 0;
                        refreshView();
                    }
                }
            });

            //pop窗口关闭监听
            mPopupWindowView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.6 dimming from showPopupWindow whenever the popup closes,
                    // however it was dismissed.
                    backgroundAlpha(1f);
                }
            });
        }
        // Runs on every showing, so the popup marks the selection that is current at that moment.
        mPopupWindowView.refreshCurrentHole(mCurrentAreaIndex, mCurrentFieldIndex, mCurrentHoleIndex);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window: 0.6 fades it while the popup shows, and 1
        // restores it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

}
