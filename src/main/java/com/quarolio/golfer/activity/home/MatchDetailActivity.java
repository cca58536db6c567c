/*
 * Shows the detail of one recorded round. Launched with a highlight type and a score id, it asks
 * MatchDetailPresenter for the round and gets the outcome back through actionPerformed. A
 * successful result fills the summary stat views, keeps the bean for sharing, and builds one score
 * table for each group of nine holes. Those tables go into a container that the detail row opens
 * and closes. The title bar either closes the screen or, once data has arrived, opens a share
 * panel whose result comes back through onActivityResult.
 */
package com.quarolio.golfer.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.androidlib.view.table.MatrixTableAdapter;
import com.quarolio.golfer.androidlib.view.table.TableFixHeaders;
import com.quarolio.golfer.bean.match.CourseInfoBean;
import com.quarolio.golfer.bean.match.MatchDetailBean;
import com.quarolio.golfer.bean.match.OutInBean;
import com.quarolio.golfer.bean.match.ScoreHoleBean;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.presenter.match.MatchDetailPresenter;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * Serves as the presenter's view callback, the click handler for the detail row and the title bar
 * listener at once, so every event of this screen reaches this one instance.
 */
public class MatchDetailActivity extends AppBaseActivity implements View.OnClickListener,
        IViewActionListener, TitleBar.IBarClickListener {
    public static final int BASE_ZERO = 0;
    public static final int BASE_ONE = 1;
    /**
     * Holes per table: scores are sliced in runs of nine, so table n starts at index 9 * n of the
     * hole list.
     */
    public static final int BASE_NINE = 9;
    /**
     * One title column plus nine hole columns.
     */
    public static final int COLUMN_NUM = 10;
    /**
     * Must equal the number of rows in TABLE_TITLE, because createTableData reads
     * TABLE_TITLE[i][0] for every row i below ROW_NUM.
     */
    public static final int ROW_NUM = 6;
    /**
     * Row titles in the same order as the cases in createTableData: hole name, par, score, putter,
     * penalty, gross. Each inner array holds one entry, and only column index 0 is ever read.
     */
    public static final String[][] TABLE_TITLE = {
            {"球洞"},
            {"Par"},
            {"杆数"},
            {"推杆"},
            {"罚杆"},
            {"总杆"}};

    public static final String STRING_PERCENT = "%";


    private LinearLayout mLlTotalGross;
    private LinearLayout mLlOnRate;
    private LinearLayout mLlMaxClub;
    private LinearLayout mLlSaveRate;
    private LinearLayout mLlTotalDuration;
    private LinearLayout mLlTotalBunker;
    private LinearLayout mLlTotalBirdie;
    private LinearLayout mLlTotalEagle;
    private LinearLayout mLlDetail;
    private TextView mTvCourseName;
    private TextView mTvMatchDuration;
    private TextView mTvTotalGross;
    private TextView mTvOnRate;
    private TextView mTvMaxClub;
    private TextView mTvSaveRate;
    private TextView mTvTotalDuration;
    private TextView mTvTotalBunker;
    private TextView mTvTotalBirdie;
    private TextView mTvTotalEagle;
    private TextView mTvDetail;
    private TextView mTvLlTvTotalGross;

    private TitleBar mTitleBar;

    private LinearLayout mLlTableScoreContainer;

    /**
     * Launch type; it decides which summary block refreshViewStatus highlights.
     */
    private int mType;
    private String mScoreId;

    /**
     * Last round that loaded successfully. It stays null until a success callback arrives, so
     * until then the share action does nothing.
     */
    private MatchDetailBean mMatchDetailBean;
    private MatchDetailPresenter mMatchDetailPresenter;

    /**
     * Builds the launch intent without starting it. The two extra keys must match the ones read
     * back in initVariables.
     */
    public static Intent actionStart(Context context, int type, String scoreId) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_score_id", scoreId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_match_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mMatchDetailPresenter = new MatchDetailPresenter(this);
        mType = getIntent().getIntExtra("extra_type", AppConstants.TYPE_MATCH_DETAIL_DEFAULT);
        // May be null if the extra is absent; it is passed unchanged to the presenter request.
        mScoreId = getIntent().getStringExtra("extra_score_id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_match_detail);
        mTitleBar.setBarClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_match_detail);
        mLlTableScoreContainer = (LinearLayout) findViewById(R.id.ll_table_score_container);
        mLlTotalGross = (LinearLayout) findViewById(R.id.ll_total_gross);
        mLlOnRate = (LinearLayout) findViewById(R.id.ll_on_rate);
        mLlMaxClub = (LinearLayout) findViewById(R.id.ll_max_club);
        mLlSaveRate = (LinearLayout) findViewById(R.id.ll_save_rate);
        mLlTotalBunker = (LinearLayout) findViewById(R.id.ll_total_bunker);
        mLlTotalDuration = (LinearLayout) findViewById(R.id.ll_total_duration);
        mLlTotalEagle = (LinearLayout) findViewById(R.id.ll_total_eagle);
        mLlTotalBirdie = (LinearLayout) findViewById(R.id.ll_total_birdie);
        mLlDetail = (LinearLayout) findViewById(R.id.ll_detail);
        // Must run after the block layouts above are looked up, because it calls setSelected on
        // one of them.
        refreshViewStatus();

        mTvCourseName = (TextView) findViewById(R.id.tv_course_name);
        mTvMatchDuration = (TextView) findViewById(R.id.tv_match_duration);
        mTvTotalGross = (TextView) findViewById(R.id.tv_total_gross);
        mTvLlTvTotalGross = (TextView) findViewById(R.id.ll_tv_total_gross);
        mTvOnRate = (TextView) findViewById(R.id.tv_on_rate);
        mTvSaveRate = (TextView) findViewById(R.id.tv_save_rate);
        mTvMaxClub = (TextView) findViewById(R.id.tv_max_club);
        mTvTotalBunker = (TextView) findViewById(R.id.tv_total_bunker);
        mTvTotalDuration = (TextView) findViewById(R.id.tv_total_duration);
        mTvTotalEagle = (TextView) findViewById(R.id.tv_total_eagle);
        mTvTotalBirdie = (TextView) findViewById(R.id.tv_total_birdie);
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        // Only the detail row gets a click listener; the stat blocks show a selected state but
        // take no clicks here.
        mLlDetail.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The result is delivered through actionPerformed, not returned from this call.
        mMatchDetailPresenter.requestMatchDetail(mScoreId);
    }

    // Value part in big text style, the rest of the formatted string in smaller style
    private SpannableString getFormatString(int resId, String value) {
        // The format resource must put the value at the very start, because the spans below treat
        // the first value.length() characters as the value. For the value "85", characters 0 and 1
        // get the 36 style and the rest get the 18 style.
        String result = getString(resId, value);
        SpannableString styledText = new SpannableString(result);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.text_style_big_36), 0,
                value.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.text_style_big_18),
                value.length(), result.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    /**
     * Marks at most one summary block as selected, according to the launch type. Types that match
     * no case, including the default branch, leave every block unselected.
     */
    private void refreshViewStatus() {
        switch (mType) {
            case AppConstants.TYPE_MATCH_DETAIL_MAX_CLUB:
                mLlMaxClub.setSelected(true);
                break;
            case AppConstants.TYPE_MATCH_DETAIL_MIN_GROSS:
                mLlTotalGross.setSelected(true);
                break;
            case AppConstants.TYPE_MATCH_DETAIL_ON_RATE:
                mLlOnRate.setSelected(true);
                break;
            case AppConstants.TYPE_MATCH_DETAIL_SAVE_RATE:
                mLlSaveRate.setSelected(true);
                break;
            case AppConstants.TYPE_MATCH_DETAIL_BIRDIE:
                mLlTotalBirdie.setSelected(true);
                break;
            case AppConstants.TYPE_MATCH_DETAIL_EAGLE:
                mLlTotalEagle.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * A null result is ignored, so the views and the share bean stay as they were.
     */
    private void refreshMatchDetailData(MatchDetailBean matchDetailBean) {
        if (matchDetailBean != null) {
            // Kept for actionShare, which builds the share link from its id.
            mMatchDetailBean = matchDetailBean;
            CourseInfoBean courseInfoBean = matchDetailBean.getCourse();
            setTvCourseName(courseInfoBean);
            setTvTotalGross(matchDetailBean.getTotalGross());
            setTvValue(mTvMatchDuration, matchDetailBean.getCreated_at());
            setTvValue(mTvLlTvTotalGross, matchDetailBean.getTotalPutter());
            // Rates go through setTvRateValue, which turns a fraction string into a rounded
            // percentage; the other fields are shown as they come.
            setTvRateValue(mTvOnRate, matchDetailBean.getOnRate());
            setTvValue(mTvMaxClub, matchDetailBean.getMaxFirst());
            setTvRateValue(mTvSaveRate, matchDetailBean.getSavesRate());
            setTvValue(mTvTotalBunker, matchDetailBean.getTotalBunker());
            setTvValue(mTvTotalDuration, matchDetailBean.getTotalTime());
            setTvValue(mTvTotalEagle, matchDetailBean.getEagle());
            setTvValue(mTvTotalBirdie, matchDetailBean.getBirdie());

            refreshScoreHoleData(matchDetailBean.getScore_hole(), matchDetailBean.getOutIn());
        }

    }

    /**
     * Builds the score tables; a null or empty hole list adds none.
     */
    private void refreshScoreHoleData(List<ScoreHoleBean> scoreHoleBeans, List<OutInBean> outInBeans) {
        if (scoreHoleBeans == null || scoreHoleBeans.size() == 0) {
            return;
        }
        int scoreCounts = scoreHoleBeans.size();
        // Rounds up, so a trailing partial group of holes still gets its own table.
        int tableCounts = getTableCounts(scoreCounts);
        if (tableCounts == 0) {
            return;
        }
        // Tables are appended in order, so the first nine holes end up on top.
        for (int i = 0; i < tableCounts; i++) {
            createTable(i, scoreHoleBeans, outInBeans);
        }

    }

    /**
     * Inflates one table card for slice tableCount. Its header shows the field name taken from the
     * first hole of the slice and the half score from the outInBeans entry with the same index, so
     * outInBeans needs one entry per table.
     */
    private void createTable(int tableCount, List<ScoreHoleBean> scoreHoleBeans, List<OutInBean> outInBeans) {
        // Inflated without a parent; the card is attached to the container at the end of this
        // method.
        RelativeLayout tableRootView = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.table_score_detail, null);

        TextView fieldName = (TextView) tableRootView.findViewById(R.id.tv_field_name);
        TextView halfSocre = (TextView) tableRootView.findViewById(R.id.tv_field_out);
        final TableFixHeaders tableFixHeaders = (TableFixHeaders) tableRootView.findViewById(R.id.table_score_holes);

        setFieldName(fieldName, scoreHoleBeans.get(tableCount * BASE_NINE));
        setHalfScore(halfSocre, outInBeans.get(tableCount));
        MatrixTableAdapter<String> matrixTableAdapter = new MatrixTableAdapter<>(
                this, createTableData(tableCount, scoreHoleBeans), BASE_ONE);
        tableFixHeaders.setAdapter(matrixTableAdapter);
        mLlTableScoreContainer.addView(tableRootView);
    }

    /**
     * Drops the last two characters of the hole name to get the field name, so a five-character
     * name keeps only its first three.
     */
    private void setFieldName(TextView textView, ScoreHoleBean scoreHoleBean) {
        if (scoreHoleBean == null) {
            textView.setText("");
        } else {
            String fieldName = scoreHoleBean.getHoleName();
            textView.setText(fieldName.substring(BASE_ZERO, fieldName.length() - 2));
        }
    }

    private void setHalfScore(TextView textView, OutInBean outInBean) {
        if (outInBean == null) {
            textView.setText("");
        } else {
            // The gross sum of this half is formatted into a string resource.
            textView.setText(getString(R.string.module_match_half_score, outInBean.getGrossSum()));
        }
    }

    /**
     * Builds a 6 x 10 grid for one table. Column 0 holds the row titles and columns 1 to 9 hold up
     * to nine holes, starting at index 9 * tableCount. With 20 holes, table 2 starts at index 18,
     * so only columns 1 and 2 are filled and columns 3 to 9 get empty strings.
     */
    private String[][] createTableData(int tableCount, List<ScoreHoleBean> scoreHoleBeans) {
        int dataCounts = scoreHoleBeans.size();
        // The slice runs to the end of the list, but only its first nine entries fit into columns
        // 1 to 9.
        List<ScoreHoleBean> list = scoreHoleBeans.subList(BASE_NINE * tableCount, dataCounts);
        dataCounts = list.size();
        String[][] tableData = new String[ROW_NUM][COLUMN_NUM];
        for (int i = 0; i < ROW_NUM; i++) {
            for (int j = 0; j < COLUMN_NUM; j++) {
                if (j == 0) {
                    tableData[i][j] = TABLE_TITLE[i][j];
                } else if (j <= dataCounts) {
                    ScoreHoleBean scoreHoleBean = list.get(j - BASE_ONE);
                    switch (i) {
                        case 0:
                            tableData[i][j] = scoreHoleBean.getHoleName();
                            break;
                        case 1:
                            tableData[i][j] = scoreHoleBean.getPar();
                            break;
                        case 2:
                            tableData[i][j] = scoreHoleBean.getScore();
                            break;
                        case 3:
                            tableData[i][j] = scoreHoleBean.getPutter();
                            break;
                        case 4:
                            tableData[i][j] = scoreHoleBean.getPenalty();
                            break;
                        case 5:
                            tableData[i][j] = scoreHoleBean.getGross();
                            break;
                        default:
                            break;
                    }
                } else {
                    tableData[i][j] = "";
                }
            }
        }
        return tableData;
    }

    /**
     * Ceiling division by nine: 18 holes give 2 tables, 20 give 2 + 1 = 3, and 0 gives 0.
     */
    private int getTableCounts(int scoreCounts) {
        int tableCounts = 0;
        if (scoreCounts % BASE_NINE == 0) {
            tableCounts = scoreCounts / BASE_NINE;
        } else if (scoreCounts%BASE_NINE!=0) {
            tableCounts = scoreCounts / BASE_NINE + BASE_ONE;
        }
        return tableCounts;
    }

    private void setTvRateValue(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setText("");
        } else {
            textView.setText(getRateFormatString(value));
        }
    }

    /**
     * Treats the value as a fraction. For "0.456" it computes 45.6, rounds to 46 and returns
     * "46%". A non-numeric string makes Float.valueOf throw NumberFormatException.
     */
    private String getRateFormatString(String value) {
        float valueDouble = Float.valueOf(value);
        int valueInt = Math.round(valueDouble * 100);
        return String.valueOf(valueInt) + STRING_PERCENT;
    }

    /**
     * Uses the mixed-size span layout so the number stands out from the text around it in the
     * resource.
     */
    private void setTvTotalGross(String value) {
        if (TextUtils.isEmpty(value)) {
            mTvTotalGross.setText("");
        } else {
            mTvTotalGross.setText(getFormatString(R.string.module_match_total_gross, value));
        }
    }

    private void setTvCourseName(CourseInfoBean courseInfoBean) {
        if (courseInfoBean == null || TextUtils.isEmpty(courseInfoBean.getName())) {
            mTvCourseName.setText("");
        } else {
            mTvCourseName.setText(courseInfoBean.getName());
        }
    }

    private void setTvValue(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setText("");
        } else {
            textView.setText(value);
        }
    }

    /**
     * Presenter callback. The loading codes toggle the progress bar, success passes args[0] as the
     * round bean, and failure shows args[0] as text. It always returns null.
     */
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
                refreshMatchDetailData((MatchDetailBean) args[0]);
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
                showErrorMsg(String.valueOf(args[0]));
                break;

            default:
                break;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_detail:
                refreshTableContainerVisibility();
                break;
            default:
                break;
        }
    }

    /**
     * The detail row's selected state also serves as the open flag: each click flips it and shows
     * or hides the tables to match.
     */
    private void refreshTableContainerVisibility() {
        if (!mLlDetail.isSelected()) {
            mLlDetail.setSelected(true);
            mLlTableScoreContainer.setVisibility(View.VISIBLE);
        } else {
            mLlDetail.setSelected(false);
            mLlTableScoreContainer.setVisibility(View.GONE);
        }

    }

    /**
     * The left button closes the screen; the right button shares the round held in
     * mMatchDetailBean.
     */
    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
            case AppConstants.ACTION_CODE_TITLE_BAR_RIGHT:
                actionShare(mMatchDetailBean);
                break;
            default:
                break;
        }
    }


    /**
     * 分享动作
     *
     * @param matchDetailBean
     */
    public void actionShare(MatchDetailBean matchDetailBean) {
        // Nothing happens before data loads, because the bean is still null then.
        if (matchDetailBean != null) {
            UMImage image = new UMImage(MatchDetailActivity.this, R.mipmap.img_app_icon);
            new ShareAction(MatchDetailActivity.this).setDisplayList(
                    AppConstants.SHARE_DISPLAY_LIST)
                    .withText("分享了我的高尔夫成绩,点击查看")
                    .withTitle("来悦高,一起记录打球人生")
                    .withTargetUrl(ApiConstants.sServerApiHost + "web/shareScore?scoreId=" + matchDetailBean.getId())
                    .withMedia(image)
                    .setListenerList(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }
                    })
                    .open();
        }
    }

    /**
     * Forwards every activity result to the share SDK, so share flows that return through this
     * activity can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
