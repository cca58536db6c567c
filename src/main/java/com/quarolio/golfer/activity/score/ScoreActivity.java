/*
 * Runs the hole-by-hole scoring screen of a golf round, turning button taps into scoring actions
 * and showing the results. Each tap goes to a ScoringPresenter built for the current hole, which
 * reports back through actionPerformed; that redraws the main score area, the gross total and
 * which buttons are enabled. The current hole is kept as area, field and hole indices plus a flat
 * position, and the two are converted with a formula chosen by CourseManager.sType. Leaving with
 * back pauses the round into ScoringManager. Launching again with the pause action type restores
 * the start time and offers to resume or start over.
 */
package com.quarolio.golfer.activity.score;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.bean.score.CourseDetailHoleBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.bean.score.ScorePauseBean;
import com.quarolio.golfer.dialog.CustomLoadingDialog;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.presenter.score.ScoringPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.SingleGPSLocationUtils;
import com.quarolio.golfer.utils.StringUtil;
import com.quarolio.golfer.view.PopupWindowView;

public class ScoreActivity extends AppBaseActivity implements
        View.OnClickListener, IViewActionListener {

    /**
     * Indices of the current hole; refreshCurrentIndex keeps them in step with mCurrentPosition.
     */
    private int mCurrentAreaIndex;
    private int mCurrentFieldIndex;
    private int mCurrentHoleIndex;
    private ImageView mIvLeft;
    private TextView mTvChooseHole;
    /**
     * Labels for the hole picker popup, a different resource array from the area labels used in
     * the pause message.
     */
    private String[] mCourseAreas;
    private PopupWindowView mPopupWindowView;
    private TextView mTvFinish;
    private TextView mTvGross;
    private TextView mTvManualScore;
    private ImageView mIvRevoke;
    private RelativeLayout mRlScoreMain;
    private TextView mTvScoreMain;
    private TextView mTvYards;
    private TextView mTvPar;
    private TextView mTvPush;
    private TextView mTvGoHole;
    private TextView mTvLoss;
    private TextView mTvOB;
    private TextView mTvBunker;
    private TextView mTvWater;
    private TextView mTvOthers;
    /**
     * Replaced with a new presenter every time the current hole changes, so a hole's state lives
     * only in its own presenter.
     */
    private ScoringPresenter mScoringPresenter;
    private CustomLoadingDialog mCustomLoadingDialog;
    private LocationManager mLocationManager;
    private int mCurrentTeeType;
    /**
     * Flat index of the current hole across the course, derived from the three indices by
     * refreshCurrentPosition and turned back into indices by getHoleIndex.
     */
    private int mCurrentPosition;
    /**
     * Hole count taken from CourseManager at start; actionGoHole moves forward only while the next
     * position does not pass it.
     */
    private int mCurrentHoleNums;
    private String mCourseId;
    /**
     * AppConstants.TYPE_PAUSE when resuming a paused round; the pause dialog sets it to
     * TYPE_NORMAL once the user chooses to go on.
     */
    private int mActionType;
    /**
     * Epoch milliseconds when the round began, kept across a pause so the final duration covers
     * the whole round.
     */
    private long mMatchStartTime;
    private String mMatchDuration;
    private long mMatchFinishTime;

    /**
     * Packs the hole indices, tee type, course id and action type into extras whose keys must
     * match the ones initVariables reads back.
     */
    public static void actionStart(Context context, String courseId,
            int currentAreaIndex, int currentFieldIndex, int currentHoleIndex,
            int currentTeeType, int actionType) {
        Intent intent = new Intent(context, ScoreActivity.class);
        intent.putExtra("course_area_index", currentAreaIndex);
        intent.putExtra("course_field_index", currentFieldIndex);
        intent.putExtra("course_hole_index", currentHoleIndex);
        intent.putExtra("course_tee_type", currentTeeType);
        intent.putExtra("course_id", courseId);
        intent.putExtra("action_type", actionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_score);
        super.onCreate(savedInstanceState);
    }


    /**
     * Dismissing the loading dialog here keeps it from outliving the activity's window, and it
     * also fires the dismiss listener that removes the presenter's GPS callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
    }

    /**
     * Missing extras default to 0, which means the first area, field and hole. The course id has
     * no default and comes back null when absent.
     */
    @Override
    protected void initVariables() {
        mCurrentHoleNums = CourseManager.getInstance()
                .getCurrentCourseAreaFieldSize();
        mCourseAreas = getResources().getStringArray(R.array.golf_course_scoring_areas);
        mCurrentAreaIndex = getIntent().getIntExtra(
                "course_area_index", 0);
        mCurrentFieldIndex = getIntent().getIntExtra(
                "course_field_index", 0);
        mCurrentHoleIndex = getIntent().getIntExtra(
                "course_hole_index", 0);
        mCurrentTeeType = getIntent().getIntExtra("course_tee_type",
                0);
        mCourseId = getIntent().getStringExtra("course_id");
        mActionType = getIntent().getIntExtra("action_type", 0);
        // A resumed round takes its start time from the stored pause bean, so the break counts
        // toward the reported match duration; a new round starts its clock now.
        if (mActionType == AppConstants.TYPE_PAUSE) {
            mMatchStartTime = ScoringManager.getInstance().getScorePauseBean().getMatchStartTime();
        } else {
            mMatchStartTime = System.currentTimeMillis();
        }
        // Sets the flat position from the indices just read, so it is ready before any hole change
        // or advance.
        refreshCurrentPosition();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvChooseHole = (TextView) findViewById(R.id.tv_choose_hole);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mTvGross = (TextView) findViewById(R.id.tv_gross);
        mTvManualScore = (TextView) findViewById(R.id.tv_manual_score);
        mIvRevoke = (ImageView) findViewById(R.id.iv_revoke);
        mRlScoreMain = (RelativeLayout) findViewById(R.id.rl_score_main);
        mTvScoreMain = (TextView) findViewById(R.id.tv_score_main);
        mTvYards = (TextView) findViewById(R.id.tv_score_yards);
        mTvPar = (TextView) findViewById(R.id.tv_par);
        mTvPush = (TextView) findViewById(R.id.tv_push);
        mTvGoHole = (TextView) findViewById(R.id.tv_go_hole);
        mTvLoss = (TextView) findViewById(R.id.tv_loss);
        mTvOB = (TextView) findViewById(R.id.tv_ob);
        mTvBunker = (TextView) findViewById(R.id.tv_bunker);
        mTvWater = (TextView) findViewById(R.id.tv_water);
        mTvOthers = (TextView) findViewById(R.id.tv_other);
        setOnClickListener();
    }

    /**
     * Sets the title to the hole name, builds the presenter from that name, then shows the hole's
     * par from the bean the presenter was built with. This needs the views from initViews to exist
     * already.
     */
    @Override
    protected void loadData() {
        refreshCurrentPar(initScoringPresenter(refreshCurrentHole()));
        // The resume-or-restart dialog appears only after the paused hole has been restored on
        // screen behind it.
        if (mActionType == AppConstants.TYPE_PAUSE) {
            showAlertDialogPause();
        }
    }

    /**
     * Checked again on every resume, so the finish button follows ScoringManager's finished-hole
     * count whenever this screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshTvFinishStatus();
    }

    /**
     * Finishing is allowed only after at least one hole is complete; actionFinishMatch applies the
     * same check for calls that do not come through the button.
     */
    private void refreshTvFinishStatus() {
        if (ScoringManager.getInstance().getFinishedHoleCounts() > 0) {
            mTvFinish.setEnabled(true);
        } else {
            mTvFinish.setEnabled(false);
        }
    }

    private void setOnClickListener() {
        mIvLeft.setOnClickListener(this);
        mTvChooseHole.setOnClickListener(this);
        mTvManualScore.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mTvGross.setOnClickListener(this);
        mIvRevoke.setOnClickListener(this);
        mRlScoreMain.setOnClickListener(this);
        mTvPush.setOnClickListener(this);
        mTvGoHole.setOnClickListener(this);
        mTvLoss.setOnClickListener(this);
        mTvOB.setOnClickListener(this);
        mTvBunker.setOnClickListener(this);
        mTvWater.setOnClickListener(this);
        mTvOthers.setOnClickListener(this);
    }

    /**
     * 为当前洞创建计分 presenter，并返回该洞的信息
     */
    private CourseDetailHoleBean initScoringPresenter(String holeName) {
        // Looks up the bean for the current indices, so refreshCurrentIndex must run before this
        // when the hole changes.
        CourseDetailHoleBean courseDetailHoleBean = CourseManager.getInstance()
                .getCurrentCourseDetailInfoHoleBean(mCurrentAreaIndex,
                        mCurrentFieldIndex, mCurrentHoleIndex);
        mScoringPresenter = new ScoringPresenter(this, courseDetailHoleBean, holeName);
        // While still in pause mode the presenter is asked to revoke instead of drawing the fresh
        // bean, and the screen then updates through actionPerformed. This also applies if the hole
        // changes before the pause dialog is answered, since mActionType is still TYPE_PAUSE until
        // then.
        if (mActionType == AppConstants.TYPE_PAUSE) {
            mScoringPresenter.revoke(AppConstants.ACTION_CODE_REVOKE);
        } else {
            actionRefresh(mScoringPresenter.getHoleScoreBean());
        }
        return courseDetailHoleBean;
    }

    private void refreshCurrentIndex(int currentAreaIndex,
            int currentFieldIndex, int currentHoleIndex) {
        mCurrentAreaIndex = currentAreaIndex;
        mCurrentFieldIndex = currentFieldIndex;
        mCurrentHoleIndex = currentHoleIndex;
        refreshCurrentPosition();
    }

    /**
     * Flat position rules: sType "0" gives 18 per area and 9 per field, so area 1, field 1, hole 3
     * gives 18 + 9 + 3 = 30. Type "1" gives 9 per area, and also 9 per field. Any other type asks
     * CourseManager.
     */
    private void refreshCurrentPosition() {
        if (CourseManager.sType.equals("0")) {
            mCurrentPosition = mCurrentAreaIndex * 18 + mCurrentFieldIndex * 9 + mCurrentHoleIndex;
        } else if (CourseManager.sType.equals("1")) {
            mCurrentPosition = mCurrentAreaIndex * 9 + mCurrentFieldIndex * 9 + mCurrentHoleIndex;
        } else {
            mCurrentPosition = CourseManager.getInstance().getCurrentPosition(
                    mCurrentAreaIndex, mCurrentFieldIndex, mCurrentHoleIndex);
        }
    }

    private String refreshCurrentHole() {
        String holeName = CourseManager.getInstance()
                .getCurrentHoleFullName(mCurrentAreaIndex, mCurrentFieldIndex,
                        mCurrentHoleIndex);
        mTvChooseHole.setText(holeName);
        return holeName;
    }

    private void refreshCurrentPar(CourseDetailHoleBean courseDetailHoleBean) {
        mTvPar.setText(getString(R.string.tv_par, courseDetailHoleBean.getPar()));
    }

    /**
     * Back does not close the screen directly; it pauses the round, so the round can be resumed
     * later.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                actionPause();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Saves the last step in the presenter first, so the hole score bean stored in the pause bean
     * includes it. The bean also holds the position, tee type and start time that a resumed launch
     * reads back, and it replaces any earlier pause in ScoringManager.
     */
    private void actionPause() {
        mScoringPresenter.cacheScoreLastStepData();
        ScorePauseBean scorePauseBean = new ScorePauseBean(mCourseId, mCurrentAreaIndex, mCurrentFieldIndex, mCurrentHoleIndex, mCurrentTeeType, mMatchStartTime, mScoringPresenter.getHoleScoreBean());
        ScoringManager.getInstance().setScorePauseBean(scorePauseBean);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar's left icon pauses the round, the same as the back key.
            case R.id.iv_left:
                actionPause();
                break;
            case R.id.tv_choose_hole:
                showPopupWindow(v);
                break;
            case R.id.tv_gross:
                // Passes the formatted start time, not an elapsed duration, along with the course
                // id.
                MatchActivity.actionStart(this, StringUtil.getFormatMatchStartDuration(mMatchStartTime), mCourseId);
                break;
            case R.id.tv_finish:
                actionFinishMatch();
                break;
            case R.id.tv_manual_score:
                ManualScoreActivity.actionStart(this, mCurrentAreaIndex, mCurrentFieldIndex, mCurrentHoleIndex);
                break;
            case R.id.iv_revoke:
                mScoringPresenter.revoke(AppConstants.ACTION_CODE_REVOKE);
                break;
            case R.id.rl_score_main:
                executeActionMain();
                break;
            case R.id.tv_push:
                mScoringPresenter.pushRod(AppConstants.ACTION_CODE_PUSH);
                break;
            case R.id.tv_go_hole:
                mScoringPresenter.wentIntoHole(AppConstants.ACTION_CODE_GO_HOLE);
                break;
            case R.id.tv_loss:
                mScoringPresenter.loss(AppConstants.ACTION_CODE_LOSS);
                break;
            case R.id.tv_ob:
                mScoringPresenter.OB(AppConstants.ACTION_CODE_OB);
                break;
            case R.id.tv_bunker:
                executeBunkerAction();
                break;
            case R.id.tv_water:
                mScoringPresenter.fallIntoWater(AppConstants.ACTION_CODE_WATER);
                break;
            case R.id.tv_other:
                mScoringPresenter.others(AppConstants.ACTION_CODE_OTHER);
                break;

            default:
                break;
        }
    }

    /**
     * Quits silently when no hole is finished, because this is also reached from the hint dialog's
     * negative button. The end time and formatted duration are kept in fields so the confirm
     * dialog can pass them on.
     */
    private void actionFinishMatch() {
        if (ScoringManager.getInstance().getFinishedHoleCounts() == 0) {
            return;
        }
        mMatchFinishTime = System.currentTimeMillis();
        mMatchDuration = StringUtil.getFormatMatchDuration(mMatchFinishTime - mMatchStartTime);
        showAlertDialogFinish();
    }

    /**
     * In the add-rod state the bunker tap only records a stroke; otherwise the presenter also
     * works out the yardage.
     */
    private void executeBunkerAction() {
        if (mScoringPresenter.getHoleScoreBean().getCurrentRodPar()
                .equals(getString(R.string.tv_add_rod))) {
            mScoringPresenter.bunker(AppConstants.ACTION_CODE_BUNKER);
        } else {
            mScoringPresenter.bunkerCalculateYard(AppConstants.ACTION_CODE_BUNKER);
        }
    }

    /**
     * Does nothing when GPS is off except send the user to location settings. With GPS on, the
     * add-rod state adds a stroke and any other state runs the main action.
     */
    private void executeActionMain() {
        if (checkGPSIsOpening()) {
            if (mScoringPresenter.getHoleScoreBean().getCurrentRodPar()
                    .equals(getString(R.string.tv_add_rod))) {
                mScoringPresenter.addRod(AppConstants.ACTION_CODE_ADD);
            } else {
                mScoringPresenter.actionMain(AppConstants.ACTION_CODE_MAIN);
            }
        }
    }

    /**
     * Asks the application-wide LocationManager each time, so turning GPS on in settings takes
     * effect on the next tap.
     */
    private boolean checkGPSIsOpening() {
        mLocationManager = (LocationManager) GolferApplication.getInstance().getSystemService(
                Context.LOCATION_SERVICE);
        boolean gps = mLocationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        openGps();
        return false;
    }

    private void openGps() {
        Toast.makeText(ScoreActivity.this, "请开始GPS", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    /**
     * Places the popup 10dp below the bottom of the anchor on screen, centred horizontally, and
     * dims the window to 0.6 until the popup's dismiss listener restores it.
     */
    private void showPopupWindow(View view) {
        initPopupWindow();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mPopupWindowView.setFocusable(true);
        mPopupWindowView.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, location[1] + view.getHeight() + CommonUtils.dip2px(this, 10));
        backgroundAlpha(0.6f);
    }

    /**
     * The popup and its three listeners are made once and reused; only its highlighted hole is
     * updated on each open.
     */
    private void initPopupWindow() {
        if (mPopupWindowView == null) {
            mPopupWindowView = new PopupWindowView(ScoreActivity.this,
                    CommonUtils.dip2px(this, 340), ViewGroup.LayoutParams.WRAP_CONTENT,
                    mCourseAreas);
            mPopupWindowView.getContentView().setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                mPopupWindowView.dismiss();
                            }
                        }
                    });
            mPopupWindowView.setOnPopupWindowItemClickListener(new PopupWindowView.OnPopupWindowItemClickListener() {
                @Override
                public void onPopupWindowItemClick(int currentAreaIndex,
                        int currentFieldIndex, int currentHoleIndex) {
                    mPopupWindowView.dismiss();
                    // Picking the hole already shown just closes the popup. A different hole
                    // updates the indices and then builds a new presenter and title, in that
                    // order.
                    if (mCurrentAreaIndex != currentAreaIndex ||
                            mCurrentFieldIndex != currentFieldIndex ||
                            mCurrentHoleIndex != currentHoleIndex) {
                        refreshCurrentIndex(currentAreaIndex, currentFieldIndex,
                                currentHoleIndex);
                        refreshCurrentPar(initScoringPresenter(refreshCurrentHole()));
                    }
                }
            });
            mPopupWindowView
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backgroundAlpha(1f);
                        }
                    });
        }
        mPopupWindowView.refreshCurrentHole(mCurrentAreaIndex, mCurrentFieldIndex, mCurrentHoleIndex);
    }

    /**
     * Sets the alpha of the whole activity window, which is how the popup and its dismiss listener
     * dim and restore the screen behind it.
     */
    public void backgroundAlpha(float bgAlpha) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    protected void initLoadingDialog() {
        mCustomLoadingDialog = new CustomLoadingDialog(
                ScoreActivity.this, R.style.Theme_loading);
    }

    /**
     * The dialog is made on first use; every later dismissal, including a user cancel, takes the
     * presenter's GPS callback off, so a yardage fix stops when loading ends.
     */
    protected void showLoadingDialog(int loadingStr) {
        if (mCustomLoadingDialog == null) {
            initLoadingDialog();
        }
        mCustomLoadingDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mScoringPresenter.removeGpsCallBack();
                    }
                });
        mCustomLoadingDialog.show();
        mCustomLoadingDialog.setLoadingTitle(getResources().getString(
                loadingStr));
    }

    protected void hideLoadingDialog() {
        if (mCustomLoadingDialog != null) {
            mCustomLoadingDialog.dismiss();
        }
    }

    /**
     * Callback from the presenter. Loading and yardage codes are handled by themselves; any other
     * code carries either a HoleScoreBean to redraw or a value shown as an error. All codes except
     * the two loading ones read params[0], so those need at least one parameter. It always returns
     * null.
     */
    @Override
    public Object actionPerformed(int actionCode, Object... params) {
        switch (actionCode) {
            case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
                showLoadingDialog(R.string.module_loading_calculating_yard);
                break;
            case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
                hideLoadingDialog();
                break;
            case AppConstants.ACTION_CODE_REFRESH_YARD:
                actionRefreshYards(String.valueOf(params[0]));
                break;
            default:
                if (params[0] instanceof HoleScoreBean) {
                    HoleScoreBean holeScoreBean = (HoleScoreBean) params[0];
                    actionRefresh(holeScoreBean);
                    // Only a went-in-hole result moves play on, and only after the screen is
                    // redrawn for the finished hole.
                    if (actionCode == AppConstants.ACTION_CODE_GO_HOLE) {
                        actionGoHole();
                    }
                } else {
                    showErrorMsg(String.valueOf(params[0]));
                }
                break;
        }
        return null;
    }

    /**
     * After the ninth hole of a field (index 8) it stays put, rebuilds the presenter for that hole
     * and asks whether to pick another hole or finish. Otherwise it moves to the next flat
     * position while that does not pass mCurrentHoleNums.
     */
    private void actionGoHole() {
        refreshTvFinishStatus();
        if (mCurrentHoleIndex == 8) {
            refreshCurrentPar(initScoringPresenter(refreshCurrentHole()));
            showAlertDialogHint(ScoringManager.getInstance().getFinishedHoleCounts());
        } else if (mCurrentPosition + 1 <= mCurrentHoleNums) {
            int[] indexs = getHoleIndex(mCurrentPosition + 1);
            refreshCurrentIndex(indexs[0], indexs[1], indexs[2]);
            refreshCurrentPar(initScoringPresenter(refreshCurrentHole()));
        }
    }

    /**
     * Reverses refreshCurrentPosition. For type "0", position 30 gives 30 / 18 = 1, 30 % 18 = 12,
     * then 12 / 9 = 1 and 12 % 9 = 3, so it returns (1, 1, 3). For type "1" the field is always 0,
     * so 12 gives (1, 0, 3).
     */
    private int[] getHoleIndex(int position) {
        int[] indexs = new int[3];
        if (CourseManager.sType.equals("0")) {
            indexs[0] = position / 18;
            indexs[1] = position % 18 / 9;
            indexs[2] = position % 18 % 9;
        } else if(CourseManager.sType.equals("1")){
            indexs[0] = position / 9;
            indexs[1] = 0;
            indexs[2] = position % 9 % 9;
        } else {
            // Other course types read a mapped string whose first three characters are the digits
            // of each index, so each index must be between 0 and 9.
            String indexToHole = CourseManager.sIndexToHole.get(position);
            indexs[0] = Integer.parseInt(String.valueOf(indexToHole.charAt(0)));
            indexs[1] = Integer.parseInt(String.valueOf(indexToHole.charAt(1)));
            indexs[2] = Integer.parseInt(String.valueOf(indexToHole.charAt(2)));
        }
        return indexs;
    }

    /**
     * The yardage from the presenter is shown as given, with no unit conversion, and only while
     * the rod state is a distance, not "开始" or "加杆".
     */
    private void actionRefreshYards(String finalYards) {
        HoleScoreBean holeScoreBean = mScoringPresenter.getHoleScoreBean();
        String currentRodYards = holeScoreBean.getCurrentRodPar();
        if (!currentRodYards.equals("开始") && !currentRodYards.equals("加杆")) {
            mTvScoreMain.setText(String.valueOf(finalYards));
            mTvYards.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The rod state is "开始", "加杆" or a number. "开始" shows the word itself. "加杆" shows the word
     * until the added-stroke count is not "0", then shows the count. A number is multiplied by
     * AppConstants.CONVERSION_UNIT and cut to an int. Any other text makes Integer.parseInt throw.
     */
    private void actionRefresh(HoleScoreBean holeScoreBean) {
        String currentRodYards = holeScoreBean.getCurrentRodPar();
        if (currentRodYards.equals("开始")) {
            mTvScoreMain.setText(currentRodYards);
            mTvYards.setVisibility(View.GONE);
        } else if (currentRodYards.equals("加杆")) {
            if (holeScoreBean.getAddRodNum().equals("0")) {
                mTvScoreMain.setText(currentRodYards);
            } else {
                mTvScoreMain.setText(holeScoreBean.getAddRodNum());
            }
            mTvYards.setVisibility(View.GONE);
        } else {
            int yards = (int) (Integer.parseInt(currentRodYards) * AppConstants.CONVERSION_UNIT);
            mTvScoreMain.setText(String.valueOf(yards));
            mTvYards.setVisibility(View.VISIBLE);
        }

        mTvGross.setText(Html.fromHtml(getString(R.string.total_gross,
                holeScoreBean.getGross())));
        // Revoke can be tapped only when the presenter says there is a step to undo.
        if (mScoringPresenter.isCanRevoke()) {
            mIvRevoke.setEnabled(true);
        } else {
            mIvRevoke.setEnabled(false);
        }
        // With a gross of "0" no stroke has been taken, so the outcome buttons stay disabled until
        // the first shot.
        if (holeScoreBean.getGross().equals("0")) {
            mTvPush.setEnabled(false);
            mTvGoHole.setEnabled(false);
            mTvLoss.setEnabled(false);
            mTvOB.setEnabled(false);
            mTvBunker.setEnabled(false);
            mTvWater.setEnabled(false);
            mTvOthers.setEnabled(false);
        } else {
            mTvPush.setEnabled(true);
            mTvGoHole.setEnabled(true);
            mTvLoss.setEnabled(true);
            mTvOB.setEnabled(true);
            mTvBunker.setEnabled(true);
            mTvWater.setEnabled(true);
            mTvOthers.setEnabled(true);
        }
    }

    /**
     * Cannot be dismissed by touching outside it, so the user must either pick another hole from
     * the popup anchored at the title or go to the finish confirmation.
     */
    private void showAlertDialogHint(int finishHoles) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_hint)
                .setCancelable(false)
                .setMessage(getString(R.string.dialog_custom_match_hint_tv_title, finishHoles))
                .setPositiveButton(R.string.dialog_custom_match_hint_tv_right,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                showPopupWindow(mTvChooseHole);
                            }
                        })
                .setNegativeButton(R.string.dialog_custom_match_hint_tv_left,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                actionFinishMatch();
                            }
                        })
                .show();
    }

    /**
     * Confirming clears the pause bean so the ended round cannot be resumed, opens the result
     * screen with the duration worked out in actionFinishMatch and the tee type as a string,
     * closes this screen and stops the single GPS location.
     */
    private void showAlertDialogFinish() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(getString(R.string.dialog_custom_reconfirm_tv_finish_match))
                .setPositiveButton(R.string.common_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                ScoringManager.getInstance().clearScorePauseBean();
                                MatchFinishActivity.actionStart(ScoreActivity.this, mCourseId, mMatchDuration, String.valueOf(mCurrentTeeType), StringUtil.getFormatMatchStartDuration(mMatchStartTime));
                                finish();
                                SingleGPSLocationUtils.getInstance().stopLocation(false);
                            }
                        })
                .setNegativeButton(R.string.common_nav_bar_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Resuming only clears the pause action type; the paused hole is already restored. Restarting
     * clears both the pause bean and the finished-hole scores before going back to round setup.
     */
    private void showAlertDialogPause() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_score_pause_title)
                .setCancelable(false)
                .setMessage(getScorePauseAlertMeg())
                .setPositiveButton(R.string.dialog_score_pause_right,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                mActionType = AppConstants.TYPE_NORMAL;
                            }
                        })
                .setNegativeButton(R.string.dialog_score_pause_left,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                ScoringManager.getInstance().clearScorePauseBean();
                                ScoringManager.getInstance().clearFinishedHoleScoringMap();
                                ScoreConfigureActivity.actionStart(ScoreActivity.this);
                                finish();
                            }
                        })
                .show();
    }

    /**
     * Builds the course name line and an area, field and tee line from resource arrays indexed by
     * the current indices and tee type, so each must be inside its array's bounds.
     */
    private String getScorePauseAlertMeg() {
        String courseName = CourseManager.getInstance().getCourseDetailBean(mCourseId).getName();
        String[] courseAreas = getResources().getStringArray(R.array.golf_course_areas);
        String[] courseFields = getResources().getStringArray(R.array.golf_course_fields);
        String[] courseTees = getResources().getStringArray(R.array.golf_course_tees);
        return courseName + "\r\n" + courseAreas[mCurrentAreaIndex] + " " + courseFields[mCurrentFieldIndex] + " " + courseTees[mCurrentTeeType];
    }
}
