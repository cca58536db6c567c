/*
 * Shows the end-of-round results for a golf match and lets the user upload them. On load,
 * CalculateScoreModel computes the round. The achievement bean it returns fills the summary text
 * views and adds one six-row score table per nine holes to a container that the detail row expands
 * and collapses. The share image toggles mShareFlag. Upload sends the bean as JSON with that flag,
 * opens MatchDetailActivity with the server result and closes this screen. The back button and the
 * back key both ask for confirmation first, and giving up or destroying the screen clears
 * ScoringManager's finished-hole scoring map.
 */
package com.quarolio.golfer.activity.score;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.home.MatchDetailActivity;
import com.quarolio.golfer.androidlib.view.table.MatrixTableAdapter;
import com.quarolio.golfer.androidlib.view.table.TableFixHeaders;
import com.quarolio.golfer.bean.score.CourseDetailBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.bean.score.MatchAchievementDataBean;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.model.score.CalculateScoreModel;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

import java.lang.reflect.Array;
import java.util.List;

/**
 * 比赛结束页
 */
public class MatchFinishActivity extends AppBaseActivity implements View.OnClickListener, TitleBar.IBarClickListener
{
    /**
     * Numeric constants used as loop bounds, indexes and table sizes throughout the score-table
     * code.
     */
    public static final int BASE_ZERO = 0;// 基本单位0
    public static final int BASE_ONE = 1;// 基本单位1
    /**
     * Holes per table: table i starts at hole index i * 9, so an 18-hole list yields two tables.
     */
    public static final int BASE_NINE = 9;// 基本单位9
    /**
     * One row per TABLE_TITLE entry: hole, par, strokes, putts, penalties and gross.
     */
    public static final int ROW_NUM = 6;// 表格横向行数
    /**
     * Column 0 holds the row title, and columns 1 to 9 hold up to nine holes of one table.
     */
    public static final int COLUMN_NUM = 10;// 表格列数
    /**
     * Appended by getRateFormatString after the value is scaled to a whole number.
     */
    public static final String STRING_PERCENT = "%";// 百分比符号
    /**
     * Each inner array has a single element, read as TABLE_TITLE[i][0] only for column 0, so its
     * length must stay equal to ROW_NUM.
     */
    public static final String[][] TABLE_TITLE = { { "球洞" }, { "Par" }, { "杆数" }, { "推杆" }, { "罚杆" }, { "总杆" } };

    private TitleBar mTitleBar;
    private TextView mTvUpload;
    private TextView mTvBack;
    // 图片
    private ImageView mIvShare;
    // 标记(1:分享, 0:不分享)
    private String mShareFlag = "1";
    // 表格容器
    private LinearLayout mLlTableScoreContainer;
    // 显示详情
    private LinearLayout mLlDetail;
    // 总杆数
    private LinearLayout mLlTotalGross;
    // 果岭命中率
    private LinearLayout mLlOnRate;
    // 最大开球
    private LinearLayout mLlMaxClub;
    // 保存率
    private LinearLayout mLlSaveRate;
    // 沙坑总数量
    private LinearLayout mLlTotalBunker;
    // 比赛总时长
    private LinearLayout mLlTotalDuration;
    // 总鹰次
    private LinearLayout mLlTotalEagle;
    // 总小鸟次
    private LinearLayout mLlTotalBirdie;
    // 比赛球场
    private String mCourseId;
    // 比赛时长
    private String mMatchDuration;
    // 比赛开球类型
    private String mCurrentTeeType;
    // 显示球场名称
    private TextView mTvCourseName;
    // 比赛时长
    private TextView mTvMatchDuration;
    // 总杆数
    private TextView mTvTotalGross;
    // 总推杆
    private TextView mTvLlTvTotalGross;
    // 果岭命中
    private TextView mTvOnRate;
    // 保存率
    private TextView mTvSaveRate;
    // 最大开球
    private TextView mTvMaxClub;
    // 沙坑总数
    private TextView mTvTotalBunker;
    // 总时长
    private TextView mTvTotalDuration;
    // 总鹰次
    private TextView mTvTotalEagle;
    // 总小鸟次
    private TextView mTvTotalBirdie;
    // 显示展开or隐藏详情
    private TextView mTvDetail;
    // 比赛成绩数据
    private MatchAchievementDataBean mMatchDetailBean;
    // 比赛开始时间
    private String mMatchStartTime;
    // 处理成绩数据业务
    private CalculateScoreModel mCalculateScoreModel;

    /**
     * The extra keys written here are the ones initVariables reads back, so they must be renamed
     * together.
     */
    public static void actionStart(Context context, String currentCourseId, String matchDuration, String currentTeeType, String matchStartTime)
    {
        Intent intent = new Intent(context, MatchFinishActivity.class);
        intent.putExtra("current_course_id", currentCourseId);
        intent.putExtra("match_duration", matchDuration);
        intent.putExtra("current_tee_type", currentTeeType);
        intent.putExtra("match_start_time", matchStartTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so view lookups made during the base class's
        // onCreate can find the inflated views.
        setContentView(R.layout.act_match_finish);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // The finished-hole scoring map is cleared whenever this screen is destroyed, including
        // after a successful upload calls finish().
        super.onDestroy();
        // 清空数据
        ScoringManager.getInstance().clearFinishedHoleScoringMap();
    }

    @Override
    protected void initVariables()
    {
        // 获取Intent传过来的数据
        mCourseId = getIntent().getStringExtra("current_course_id");
        // Any extra the caller omitted comes back null; setTvValue shows an empty start time, and
        // the model receives the null duration or tee type as is.
        mMatchDuration = getIntent().getStringExtra("match_duration");
        mCurrentTeeType = getIntent().getStringExtra("current_tee_type");
        mMatchStartTime = getIntent().getStringExtra("match_start_time");
        // The model holds the computed round and is reused by both loadData and upload.
        mCalculateScoreModel = new CalculateScoreModel();
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        // title bar
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_match_detail);
        mTitleBar.setBarClickListener(this);
        // 返回
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvBack.setOnClickListener(this);
        // 图片
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        // Starts selected so the image matches the default mShareFlag of "1"; onClick keeps the
        // two in step.
        mIvShare.setSelected(true);
        mIvShare.setOnClickListener(this);
        // 上传分享
        mTvUpload = (TextView) findViewById(R.id.tv_upload);
        mTvUpload.setOnClickListener(this);
        // mProgressBar is not declared in this class, so this assigns an inherited field.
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
        // Only the detail row, back text, share image and upload text get click handling; the
        // summary rows are display only.
        mLlDetail.setOnClickListener(this);
    }

    @Override
    protected void loadData()
    {
        // calculate() runs before the bean is read, and the bean is then requested with the
        // duration, course id and tee type from the intent; a null result leaves the screen empty.
        mCalculateScoreModel.calculate();
        refreshMatchDetailData(mCalculateScoreModel.getMatchAchievementDataBean(mMatchDuration, mCourseId, mCurrentTeeType));
    }

    /**
     * 格式化String 对象
     * 
     * @param resId
     * @param value
     * @return
     */
    private SpannableString getFormatString(int resId, String value)
    {
        // The formatted string is styled on the assumption that the value sits at its start; for
        // value "85", the first two characters get the 36 style and everything after them gets the
        // 18 style.
        String result = getString(resId, value);
        SpannableString styledText = new SpannableString(result);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.text_style_big_36), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.text_style_big_18), value.length(), result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    /**
     * 刷新比赛详情数据
     * 
     * @param matchDetailBean
     */
    private void refreshMatchDetailData(MatchAchievementDataBean matchDetailBean)
    {
        // mMatchDetailBean is set only here and is the object upload() serializes, so a null bean
        // leaves it unset.
        if (matchDetailBean != null)
        {
            mMatchDetailBean = matchDetailBean;
            // The course name comes from CourseManager by id; a missing course or empty name shows
            // as an empty label.
            CourseDetailBean courseDetailBean = CourseManager.getInstance().getCourseDetailBean(mCourseId);
            setTvCourseName(courseDetailBean);
            // 总杆数
            setTvTotalGross(matchDetailBean.getTotalGross());
            // 比赛时长
            setTvValue(mTvMatchDuration, mMatchStartTime);
            // 推杆总数
            setTvValue(mTvLlTvTotalGross, matchDetailBean.getTotalPutter());
            // 果岭命中
            setTvRateValue(mTvOnRate, matchDetailBean.getOnRate());
            // 最大开球
            setTvValue(mTvMaxClub, matchDetailBean.getMaxFirst());
            // 保存率
            setTvRateValue(mTvSaveRate, matchDetailBean.getSavesRate());
            // 沙坑总数
            setTvValue(mTvTotalBunker, matchDetailBean.getTotalBunker());
            // 总时长
            setTvValue(mTvTotalDuration, matchDetailBean.getTotalTime());
            // 总鹰次
            setTvValue(mTvTotalEagle, matchDetailBean.getEagle());
            // 总小鸟次
            setTvValue(mTvTotalBirdie, matchDetailBean.getBirdie());
            // 刷新每个球洞的数据
            refreshScoreHoleData(matchDetailBean.getScore_hole());
        }
    }

    /**
     * 刷新球洞详情列表数据
     * 
     * @param scoreHoleBeans
     */
    private void refreshScoreHoleData(List<HoleScoreBean> scoreHoleBeans)
    {
        // A null or empty hole list adds no tables, leaving the container empty.
        if (scoreHoleBeans != null && scoreHoleBeans.size() != 0)
        {
            // 总球洞数
            int scoreCounts = scoreHoleBeans.size();
            // 表格数量
            int tableCounts = getTableCounts(scoreCounts);
            // For a non-empty list, getTableCounts returns at least 1, so the loop always runs
            // here.
            if (tableCounts != BASE_ZERO)
            {
                for (int i = BASE_ZERO; i < tableCounts; i++)
                {
                    // Each call appends a new table view without clearing the container, so
                    // refreshing twice would show the tables twice.
                    createTable(i, scoreHoleBeans);
                }
            }
        }
    }

    /**
     * 创建表格
     * 
     * @param tableCount :当前创建的是第几张表
     * @param scoreHoleBeans : 表的数据
     */
    private void createTable(int tableCount, List<HoleScoreBean> scoreHoleBeans)
    {
        // Inflated with a null parent, so layout_ attributes on the layout's root view are not
        // applied when it is added to the container.
        RelativeLayout tableRootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.table_score_detail, null);
        // 出球洞名称
        TextView fieldName = (TextView) tableRootView.findViewById(R.id.tv_field_name);
        // 半场成绩
        TextView halfSocre = (TextView) tableRootView.findViewById(R.id.tv_field_out);
        // 表格
        TableFixHeaders tableFixHeaders = (TableFixHeaders) tableRootView.findViewById(R.id.table_score_holes);
        // The label uses the first hole of this table; for tableCount 1 that is list index 9.
        setFieldName(fieldName, scoreHoleBeans.get(tableCount * BASE_NINE));
        // 创建数据源
        String[][] tableData = createTableData(tableCount, scoreHoleBeans, halfSocre);
        // 为表格绑定数据适配器
        MatrixTableAdapter<String> matrixTableAdapter = new MatrixTableAdapter<String>(this, tableData, BASE_ONE);
        tableFixHeaders.setAdapter(matrixTableAdapter);
        // 添加到表格容器
        mLlTableScoreContainer.addView(tableRootView);
    }

    /**
     * 设置球洞名称
     * 
     * @param textView
     * @param scoreHoleBean
     */
    private void setFieldName(TextView textView, HoleScoreBean scoreHoleBean)
    {
        if (scoreHoleBean == null)
        {
            textView.setText("");
        }
        else
        {
            String fieldName = scoreHoleBean.getHoleName();
            // Drops the last two characters of the hole name, e.g. "North 1" becomes "North"; a
            // name shorter than two characters makes substring throw.
            textView.setText(fieldName.substring(BASE_ZERO, fieldName.length() - 2));
        }
    }

    /**
     * 创建表格的数据源
     * 
     * @param currentCount :当前是第几张表
     * @param scoreHoleBeans
     * @param textView :显示半场成绩
     * @return
     */
    private String[][] createTableData(int currentCount, List<HoleScoreBean> scoreHoleBeans, TextView textView)
    {
        // 全部球洞数量
        int dataCounts = scoreHoleBeans.size();
        // The sublist runs from this table's first hole to the end of the whole list, so it can
        // hold more than nine holes. Only columns 1 to 9 are read, so with 27 holes table 1 covers
        // indexes 9 to 17. With 13 holes, table 1 gets a four-hole sublist, and columns 5 to 9
        // become empty strings.
        List<HoleScoreBean> list = scoreHoleBeans.subList(currentCount * BASE_NINE, dataCounts);
        // 当前表格数量
        dataCounts = list.size();
        int[] tableSize = { ROW_NUM, COLUMN_NUM };
        // Array.newInstance with the dimensions array creates a String[6][10].
        String[][] tableData = (String[][]) Array.newInstance(String.class, tableSize);
        // Sums only the gross row of this table's filled columns; it becomes the half-round total.
        int halfGross = 0;
        for (int i = BASE_ZERO; i < ROW_NUM; i++)
        {
            for (int j = BASE_ZERO; j < COLUMN_NUM; j++)
            {
                if (j == BASE_ZERO)
                {
                    // Column 0 of every row is the fixed row title.
                    tableData[i][j] = TABLE_TITLE[i][j];
                }
                else if (j <= dataCounts)
                {
                    // Column j maps to hole j - 1 of this table's sublist.
                    HoleScoreBean scoreHoleBean = list.get(j - BASE_ONE);
                    switch (i)
                    {
                        // 球洞名称
                        case BASE_ZERO:
                            tableData[i][j] = scoreHoleBean.getHoleName();
                            break;
                        // par
                        case BASE_ONE:
                            tableData[i][j] = scoreHoleBean.getPar();
                            break;
                        // 杆数
                        case 2:
                            tableData[i][j] = scoreHoleBean.getScore();
                            break;
                        // 推杆
                        case 3:
                            tableData[i][j] = scoreHoleBean.getPutter();
                            break;
                        // 罚杆
                        case 4:
                            tableData[i][j] = scoreHoleBean.getPenalty();
                            break;
                        // 总杆
                        case 5:
                            tableData[i][j] = scoreHoleBean.getGross();
                            // The gross string must parse as an integer; a null or non-numeric
                            // value throws NumberFormatException and stops the table build.
                            halfGross += Integer.valueOf(tableData[i][j]);
                            break;
                        default:
                            break;
                    }
                }
                else
                {
                    tableData[i][j] = "";
                }
            }
        }
        // The half score is written to the table's own label, passed in by createTable.
        textView.setText(getString(R.string.module_match_half_score, String.valueOf(halfGross)));
        return tableData;
    }

    /**
     * 表格数量
     * 
     * @param scoreCounts
     * @return
     */
    private int getTableCounts(int scoreCounts)
    {
        // Ceiling division of the hole count by nine: 18 gives 2, 13 gives 1 + 1 = 2, and 0 gives
        // 0.
        int tableCounts = BASE_ZERO;
        if (scoreCounts % BASE_NINE == 0)
        {
            tableCounts = scoreCounts / BASE_NINE;
        }
        else if (scoreCounts % BASE_NINE != 0)
        {
            // The else-if test is the exact complement of the first, so one of the two branches
            // always runs.
            tableCounts = scoreCounts / BASE_NINE + BASE_ONE;
        }
        return tableCounts;
    }

    /**
     * 设置对应textview值，附带百分号
     * 
     * @param textView
     * @param value
     */
    private void setTvRateValue(TextView textView, String value)
    {
        // An empty or null rate shows as an empty label rather than "0%".
        if (TextUtils.isEmpty(value))
        {
            textView.setText("");
        }
        else
        {
            textView.setText(getRateFormatString(value));
        }
    }

    /**
     * 获取百分比字符串
     * 
     * @param value
     * @return
     */
    private String getRateFormatString(String value)
    {
        // The value is read as a fraction: "0.456" becomes 45.6, which rounds to 46 and shows as
        // "46%". A non-numeric string throws NumberFormatException.
        float valueDouble = Float.valueOf(value);
        int valueInt = Math.round(valueDouble * 100);
        return String.valueOf(valueInt) + STRING_PERCENT;
    }

    /**
     * 设置总杆数
     * 
     * @param value
     */
    private void setTvTotalGross(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            mTvTotalGross.setText("");
        }
        else
        {
            // An empty value is not styled, since getFormatString would otherwise style a
            // zero-length leading span.
            mTvTotalGross.setText(getFormatString(R.string.module_match_total_gross, value));
        }
    }

    /**
     * 设置球场名称
     * 
     * @param courseDetailBean
     */
    private void setTvCourseName(CourseDetailBean courseDetailBean)
    {
        // Covers both a course missing from CourseManager and a course with no name.
        if (courseDetailBean == null || TextUtils.isEmpty(courseDetailBean.getName()))
        {
            mTvCourseName.setText("");
        }
        else
        {
            mTvCourseName.setText(courseDetailBean.getName());
        }
    }

    /**
     * 设置对应textview值
     * 
     * @param textView
     * @param value
     */
    private void setTvValue(TextView textView, String value)
    {
        // Empty and null values both become an empty string, so a stale value is never left in the
        // view.
        if (TextUtils.isEmpty(value))
        {
            textView.setText("");
        }
        else
        {
            textView.setText(value);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id; the title bar's events arrive separately through
        // titleBarEvent.
        switch (v.getId())
        {
        // 显示详情
            case R.id.ll_detail:
                refreshTableContainerVisibility();
                break;
            // 返回
            case R.id.tv_back:
                showAlertDialogHint();
                break;
            // 图片
            case R.id.iv_share:
                // The image's selected state drives the share flag: selected means "1" (share) and
                // unselected means "0" (upload only).
                if (v.isSelected())
                {
                    v.setSelected(false);
                    mShareFlag = "0";
                }
                else
                {
                    v.setSelected(true);
                    mShareFlag = "1";
                }
                break;
            // 上传分享
            case R.id.tv_upload:
                upload();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // The back key shows the same confirmation dialog as the back text and returns true, so
        // the default finish does not happen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            showAlertDialogHint();
            handled = true;
        }
        else
        {
            // Other keys keep the superclass handling and its result.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 上传数据
     */
    private void upload()
    {
        // Upload always sends the whole achievement bean as JSON, including the per-hole scores
        // shown in the tables.
        Gson gson = new Gson();
        String scoreStr = gson.toJson(mMatchDetailBean);
        // The progress bar is hidden in both callbacks, whether the request succeeds or fails.
        showProgressBar();
        mCalculateScoreModel.upload(scoreStr, mShareFlag, new IHttpDataResponse()
        {

            @Override
            public void onHttpRecvOK(int tag, Object result)
            {
                hideProgressBar();
                // The message reads mShareFlag when the response arrives, so a toggle made during
                // the upload changes the text.
                if (mShareFlag.equals("0"))
                {
                    showSuccessMsg("上传成功");
                }
                else
                {
                    showSuccessMsg("上传并分享成功");
                }
                // The server result is turned into a string with String.valueOf and handed to
                // MatchDetailActivity.actionStart, which returns the Intent to start.
                startActivity(MatchDetailActivity.actionStart(MatchFinishActivity.this, AppConstants.TYPE_MATCH_DETAIL_DEFAULT, String.valueOf(result)));
                // Finishing here means back from the detail screen does not return to this screen;
                // onDestroy then clears the scoring map.
                finish();
            }

            @Override
            public void onHttpRecvError(int tag, String msg)
            {
                // On failure the screen stays open with the same data, so the user can try the
                // upload again.
                hideProgressBar();
                showErrorMsg(msg);
            }
        });
    }

    /**
     * 显示提示框
     */
    private void showAlertDialogHint()
    {
        // Built with setCancelable(false), so the dialog closes only through one of its two
        // buttons.
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title_hint).setCancelable(false).setMessage(getString(R.string.dialog_match_finish_hint))
                .setPositiveButton(R.string.dialog_match_finish_give_up, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Giving up clears the finished-hole scores before finish(), and onDestroy
                        // clears them once more.
                        ScoringManager.getInstance().clearFinishedHoleScoringMap();
                        finish();
                    }
                }).setNegativeButton(R.string.dialog_match_finish_cancel, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancel only closes the dialog and keeps the results screen as it is.
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 控制显示or隐藏表格的容器
     */
    private void refreshTableContainerVisibility()
    {
        // mLlDetail's selected state records whether the tables are expanded; each click flips the
        // state and the container's visibility together.
        if (!mLlDetail.isSelected())
        {
            mLlDetail.setSelected(true);
            mLlTableScoreContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            mLlDetail.setSelected(false);
            // GONE rather than INVISIBLE, so the collapsed tables take up no layout space.
            mLlTableScoreContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void titleBarEvent(int type)
    {
        // Every title bar event type falls to the default branch and is ignored.
        switch (type)
        {
            default:
                break;
        }
    }
}
