/*
 * Shows a finished round as a scorecard. The launching intent supplies the start time and course
 * id, the course name comes from CourseManager, and per-hole scores come from ScoringManager.
 * addMatchContent first builds blank rows in blocks of nine holes plus one subtotal row.
 * setMatchContent then fills those rows in place, so it must run after them on the same content
 * layout. Scores are flattened in sorted key order, each block's sums go into its subtotal row,
 * and round totals go into the right-hand column.
 */
package com.quarolio.golfer.activity.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.androidlib.view.table.BorderTextView;
import com.quarolio.golfer.bean.score.CourseDetailBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.MatchItemView;
import com.quarolio.golfer.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MatchActivity extends AppBaseActivity implements TitleBar.IBarClickListener {

    /**
     * Intent extra keys; actionStart writes them and initVariables reads them back, so both sides
     * must use these same constants.
     */
    public static final String EXTRA_MATCH_START_TIME = "extra_time";
    public static final String EXTRA_COURSE_ID = "extra_course_id";

    private TitleBar mTitleBar;
    private LinearLayout mLlContent;
    private LinearLayout mLlRight;
    private TextView mTvCourseName;
    private TextView mTvStartTime;

    private String mMatchTime;
    private String mCourseId;
    private CourseDetailBean mCourseDetailBean;

    /**
     * Scores grouped under string keys; setMatchContent orders the groups by comparing keys as
     * strings, not as numbers.
     */
    private Map<String, List<HoleScoreBean>> mFinishedHoleScoringMap;
    /**
     * Finished-hole count, used only to decide how many ten-row blocks addMatchContent creates.
     */
    private int mFinishHoleCounts;

    /**
     * The start time string is later shown exactly as passed here, with no formatting.
     */
    public static void actionStart(Context context, String matchStartTime,
            String courseId) {
        Intent intent = new Intent(context, MatchActivity.class);
        intent.putExtra(EXTRA_MATCH_START_TIME, matchStartTime);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_match);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mMatchTime = getIntent().getStringExtra(EXTRA_MATCH_START_TIME);
        mCourseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        // The course is looked up by the id from the intent, and initViews reads its name for the
        // header.
        mCourseDetailBean = CourseManager.getInstance().getCourseDetailBean(
                mCourseId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_match);
        mTitleBar.setBarClickListener(this);
        mLlRight = (LinearLayout) findViewById(R.id.ll_right);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvStartTime.setText(mMatchTime);
        mTvCourseName = (TextView) findViewById(R.id.tv_course_name);
        mTvCourseName.setText(mCourseDetailBean.getName());
    }

    @Override
    protected void loadData() {
        mFinishedHoleScoringMap = ScoringManager.getInstance()
                .getFinishedHoleScoringMap();
        mFinishHoleCounts = ScoringManager.getInstance()
                .getFinishedHoleCounts();
        addMatchContent(mFinishHoleCounts);
        setMatchContent();
    }

    private void addMatchContent(int finishHoleCounts) {
        // Integer division rounds up to whole blocks: 9 holes give 8/9+1 = 1 block, 10 give 9/9+1
        // = 2, and 18 give 2. Zero holes also give 1 block, because -1/9 truncates to 0.
        int matchContentSize = (finishHoleCounts - 1) / 9 + 1; // 每组 9 洞加一行小计
        for (int i = 0; i < matchContentSize; i++) {
            for (int j = 0; j < 9; j++) {
                // Even blocks get F- labels and an OUT row, odd blocks get B- labels and an IN
                // row. Each block is therefore exactly ten rows, and setMatchContent relies on
                // that ten-row stride.
                String holeName = i % 2 == 0 ? "F-" + (j + 1) : "B-" + (j + 1);
                MatchItemView matchItemView = new MatchItemView(this);
                // Blank strings keep the row empty until setMatchContent overwrites it; rows
                // beyond the last score stay blank.
                matchItemView.setData(holeName, "", "", "", "", "", "");
                mLlContent.addView(matchItemView);
            }
            String subtotalName = i % 2 == 0 ? "OUT" : "IN";
            MatchItemView matchItemView = new MatchItemView(this);
            matchItemView.setData(subtotalName, "", "", "", "", "", "");
            mLlContent.addView(matchItemView);
        }
    }

    private void setMatchContent() {
        List<Entry<String, List<HoleScoreBean>>> holeIds = new ArrayList<Entry<String, List<HoleScoreBean>>>(
                mFinishedHoleScoringMap.entrySet());
        // Sorting the copied entries by key decides the order in which scores fill the rows; keys
        // compare character by character.
        Collections.sort(holeIds,
                new Comparator<Entry<String, List<HoleScoreBean>>>() {
                    @Override
                    public int compare(Entry<String, List<HoleScoreBean>> o1,
                            Entry<String, List<HoleScoreBean>> o2) {
                        return o1.getKey().compareTo(o2.getKey());
                    }
                });

        List<HoleScoreBean> allHoleScoreBeans = new ArrayList<HoleScoreBean>();
        Iterator<Entry<String, List<HoleScoreBean>>> iterator = holeIds
                .iterator();
        while (iterator.hasNext()) {
            Entry<String, List<HoleScoreBean>> entry = iterator.next();
            List<HoleScoreBean> holeScoreBeans = entry.getValue();
            allHoleScoreBeans.addAll(holeScoreBeans);
        }
        // offset counts the subtotal rows already passed, so position = i - offset maps a row to a
        // score index. For example, row 10 has offset 1 and reads score 9.
        int offset = 0;
        int size = allHoleScoreBeans.size();
        // Both arrays hold par, gross, score, penalty, putter and bunker in that order. outSum
        // restarts after each subtotal row, while totalSum runs over the whole round.
        int[] outSum = new int[6];
        int[] totalSum = new int[6];
        int i;
        for (i = 0; i < mLlContent.getChildCount(); i++) {
            MatchItemView matchItemView = (MatchItemView) mLlContent
                    .getChildAt(i);
            if ((i + 1) % 10 == 0) {
                // every tenth row is the OUT/IN subtotal row
                offset++;
                matchItemView.setData(outSum[0], outSum[1], outSum[2],
                        outSum[3], outSum[4], outSum[5]);
                // A fresh array zeroes the block sums for the next nine hole rows.
                outSum = new int[6];
            } else {
                int position = i - offset;
                if (position >= size) {
                    // no more scores: write the partial subtotal into this block's summary row
                    int summaryRow = i / 10;
                    summaryRow = summaryRow * 10 + 9;
                    MatchItemView matchItem = (MatchItemView) mLlContent
                            .getChildAt(summaryRow);
                    matchItem.setData(outSum[0], outSum[1], outSum[2],
                            outSum[3], outSum[4], outSum[5]);
                    // Breaking here leaves later rows blank. When the scores fill every hole row
                    // exactly, this branch never runs and the last subtotal is written by the
                    // tenth-row branch.
                    break;
                }
                HoleScoreBean holeScoreBean = allHoleScoreBeans.get(position);
                outSum[0] += Integer.valueOf(holeScoreBean.getPar());
                totalSum[0] += Integer.valueOf(holeScoreBean.getPar());
                outSum[1] += Integer.valueOf(holeScoreBean.getGross());
                totalSum[1] += Integer.valueOf(holeScoreBean.getGross());
                outSum[2] += Integer.valueOf(holeScoreBean.getScore());
                totalSum[2] += Integer.valueOf(holeScoreBean.getScore());
                outSum[3] += Integer.valueOf(holeScoreBean.getPenalty());
                totalSum[3] += Integer.valueOf(holeScoreBean.getPenalty());
                outSum[4] += Integer.valueOf(holeScoreBean.getPutter());
                totalSum[4] += Integer.valueOf(holeScoreBean.getPutter());
                outSum[5] += Integer.valueOf(holeScoreBean.getBunker());
                totalSum[5] += Integer.valueOf(holeScoreBean.getBunker());
                // The bean's own hole name replaces the F-/B- placeholder label set by
                // addMatchContent.
                matchItemView.setData(holeScoreBean.getHoleName(),
                        holeScoreBean.getPar(), holeScoreBean.getGross(),
                        holeScoreBean.getScore(), holeScoreBean.getPenalty(),
                        holeScoreBean.getPutter(), holeScoreBean.getBunker());
            }
        }

        ((TextView) mLlRight.getChildAt(1)).setText(String.valueOf(totalSum[0]));
        ((TextView) mLlRight.getChildAt(2)).setText(String.valueOf(totalSum[1]));
        ((TextView) mLlRight.getChildAt(3)).setText(String.valueOf(totalSum[2]));
        ((TextView) mLlRight.getChildAt(4)).setText(String.valueOf(totalSum[3]));
        ((TextView) mLlRight.getChildAt(5)).setText(String.valueOf(totalSum[4]));
        ((TextView) mLlRight.getChildAt(6)).setText(String.valueOf(totalSum[5]));

        // Every child of the right column, including child 0 which gets no total, is cast to
        // BorderTextView and given the same setBackGround(3) call.
        for (i = 0; i < mLlRight.getChildCount(); i++) {
            BorderTextView borderTextView = (BorderTextView) mLlRight.getChildAt(i);
            borderTextView.setBackGround(3);
        }
    }

    @Override
    public void titleBarEvent(int type) {
        // Only the left title-bar action is handled, and it closes the screen; other codes do
        // nothing.
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
            default:
                break;
        }
    }

}
