/*
 * Shows one golfer's best-score records. The golfer id arrives in the launch intent, loadData asks
 * a FriendPresenter for the best scores, and the presenter reports back through actionPerformed
 * with loading, success or failure codes. On success each ScoreItem is matched by its item key to
 * one of six pairs of value and course-name text views. Values are drawn as spannable strings in
 * which the number uses a big text style and the rest a small one. Callers build the launch intent
 * with actionStart so the id is stored under EXTRA_GOLFER_ID.
 */
package com.quarolio.golfer.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.bean.ScoreItem;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.presenter.friend.FriendPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

import java.util.List;

public class FriendBestScoresActivity extends AppBaseActivity implements TitleBar.IBarClickListener, IViewActionListener {

    private TitleBar mTitleBar;
    private TextView mTvMaxFirstCourse;
    private TextView mTvMinGrossCourse;
    private TextView mTvOnRateCourse;
    private TextView mTvSaveRateCourse;
    private TextView mTvBirdieCourse;
    private TextView mTvEagleCourse;
    private TextView mTvMaxFirstValue;
    private TextView mTvMinGrossValue;
    private TextView mTvOnRateValue;
    private TextView mTvSaveRateValue;
    private TextView mTvBirdieValue;
    private TextView mTvEagleValue;


    /**
     * Id whose best scores are requested; it is null when the intent lacks the extra, and that
     * null is passed on to the presenter as is.
     */
    private String mGolferId;
    private FriendPresenter mFriendPresenter;
    public static final String EXTRA_GOLFER_ID = "extra_golfer_id";

    /**
     * Only builds the intent; the caller must pass it to startActivity, as FriendDetailActivity
     * does.
     */
    public static Intent actionStart(Context context, String golferId) {
        Intent intent = new Intent(context, FriendBestScoresActivity.class);
        intent.putExtra(EXTRA_GOLFER_ID, golferId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it already exists when the superclass's
        // creation code runs.
        setContentView(R.layout.act_friend_best_scores);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mGolferId = getIntent().getStringExtra(EXTRA_GOLFER_ID);
        // The presenter gets this activity as its IViewActionListener, so all its results come
        // back through actionPerformed.
        mFriendPresenter = new FriendPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_friend_best_scores);
        mTitleBar.setBarClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_best_score);
        mTvMaxFirstCourse = (TextView) findViewById(R.id.tv_max_first_course);
        mTvMinGrossCourse = (TextView) findViewById(R.id.tv_min_gross_course);
        mTvOnRateCourse = (TextView) findViewById(R.id.tv_best_on_rate_course);
        mTvSaveRateCourse = (TextView) findViewById(R.id.tv_best_save_rate_course);
        mTvBirdieCourse = (TextView) findViewById(R.id.tv_birdie_course);
        mTvEagleCourse = (TextView) findViewById(R.id.tv_eagle_course);
        mTvMaxFirstValue = (TextView) findViewById(R.id.tv_max_first_value);
        mTvMinGrossValue = (TextView) findViewById(R.id.tv_min_gross_value);
        mTvOnRateValue = (TextView) findViewById(R.id.tv_best_on_rate_value);
        mTvSaveRateValue = (TextView) findViewById(R.id.tv_best_save_rate_value);
        mTvBirdieValue = (TextView) findViewById(R.id.tv_birdie_value);
        mTvEagleValue = (TextView) findViewById(R.id.tv_eagle_value);
    }

    @Override
    protected void loadData() {
        mFriendPresenter.requestBestScore(mGolferId);
    }

    /**
     * Each known item key fills one value view and one course view, and unknown keys are skipped.
     * A repeated key overwrites the earlier entry. A null or empty list leaves the whole layout
     * unchanged.
     */
    private void refreshViewValue(List<ScoreItem> scoreItems) {
        if (scoreItems == null || scoreItems.size() == 0) {
            return;
        }
        String value, item;
        String course;
        for (ScoreItem scoreItem : scoreItems) {
            value = scoreItem.getValue();
            item = scoreItem.getItem();
            course = scoreItem.getCourseName();
            if (item.equals("maxFirst")) {
                // Only the exact string "0" keeps the value view's existing text; the course name
                // is still written, so a course can appear without a value.
                if (!value.equals("0")) {
                    mTvMaxFirstValue.setText(getFormatString(R.string.module_home_max_club_value, value));
                }
                mTvMaxFirstCourse.setText(course);
            } else if (item.equals("minTotalGross")) {
                if (!value.equals("0")) {
                    mTvMinGrossValue.setText(getFormatString(R.string.module_home_min_total_gross_value, value));
                }
                mTvMinGrossCourse.setText(course);
            } else if (item.equals("maxOnRate")) {
                if (!value.equals("0")) {
                    // Rates arrive as fractions. For example, "0.456" becomes "46" and is shown as
                    // "46%", with "46" big and "%" small.
                    mTvOnRateValue.setText(getFormatString(getRateFormatString(value) + "%", getRateFormatString(value)));
                }
                mTvOnRateCourse.setText(course);
            } else if (item.equals("maxSavesRate")) {
                if (!value.equals("0")) {
                    mTvSaveRateValue.setText(getFormatString(getRateFormatString(value) + "%", getRateFormatString(value)));
                }
                mTvSaveRateCourse.setText(course);
            } else if (item.equals("totalBirdie")) {
                if (!value.equals("0")) {
                    mTvBirdieValue.setText(getFormatString(R.string.module_home_birdie_eagle_value, value));
                }
                mTvBirdieCourse.setText(course);
            } else if (item.equals("totalEagle")) {
                if (!value.equals("0")) {
                    mTvEagleValue.setText(getFormatString(R.string.module_home_birdie_eagle_value, value));
                }
                mTvEagleCourse.setText(course);
            }
        }
    }

    /**
     * Scales a fraction string to a whole percent with Math.round: "0.456" gives 45.6 and then 46,
     * and "0.005" gives 0.5 and then 1. A non-numeric value makes Float.valueOf throw
     * NumberFormatException.
     */
    private String getRateFormatString(String value) {
        float valueDouble = Float.valueOf(value);
        int valueInt = Math.round(valueDouble * 100);
        return String.valueOf(valueInt);
    }

    /**
     * Formats the string resource with the value as its argument, then styles the first
     * strResValue.length() characters big and the remainder small. This relies on the formatted
     * text starting with the value; otherwise the big style lands on other characters.
     */
    private SpannableString getFormatString(int valueResId, String strResValue) {
        String value = getString(valueResId, strResValue);
        SpannableString spanString = new SpannableString(value);
        spanString.setSpan(new TextAppearanceSpan(this, R.style.text_style_big), 0, strResValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new TextAppearanceSpan(this, R.style.text_style_small), strResValue.length(), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Applies the same big and small styling to text built by the caller, so strValue must be a
     * prefix of strPercent, as "46" is of "46%".
     */
    private SpannableString getFormatString(String strPercent, String strValue) {
        SpannableString spanString = new SpannableString(strPercent);
        spanString.setSpan(new TextAppearanceSpan(this, R.style.text_style_big), 0, strValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new TextAppearanceSpan(this, R.style.text_style_small), strValue.length(), strPercent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        switch (actionCode) {
            case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
                showProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
                hideProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS:
                // Unchecked cast: a success callback must carry a List<ScoreItem> as its first
                // argument.
                refreshViewValue((List<ScoreItem>) args[0]);
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
                // String.valueOf turns a null message into the text "null" rather than throwing.
                showErrorMsg(String.valueOf(args[0]));
                break;
        }
        return null;
    }

    @Override
    public void titleBarEvent(int type) {
        // Only the left title-bar button is handled, and it closes the screen; other button types
        // are ignored.
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
        }
    }
}
