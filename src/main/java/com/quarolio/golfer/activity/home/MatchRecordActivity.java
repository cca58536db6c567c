/*
 * Lists the current user's past rounds. Loading happens in two steps: loadData asks
 * MatchRecordPresenter for the golfer's track summary, and only when that succeeds does
 * actionPerformed show the summary and request the record list using mLimit and mScoreId. The
 * returned rounds get sort letters from their creation time and go into an adapter shown with
 * sticky headers and dividers. Tapping a row opens MatchDetailActivity for that round.
 */
package com.quarolio.golfer.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.adapter.MatchRecordAdapter;
import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersDecoration;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.home.HomeBean;
import com.quarolio.golfer.bean.match.GolferTrackBean;
import com.quarolio.golfer.bean.match.MatchDetailBean;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.presenter.match.MatchRecordPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.view.TitleBar;

import java.util.List;

public class MatchRecordActivity extends AppBaseActivity implements View.OnClickListener,
        TitleBar.IBarClickListener, IViewActionListener {
    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private MatchRecordAdapter mMatchRecordAdapter;
    private TextView mTvTrackValue;

    /**
     * The current user's id, read once in initVariables.
     */
    private String mGolferId;
    /**
     * Taken from the first cached score value of the current user; it is "0" when there is none.
     */
    private String mLimit;
    /**
     * Fixed at "0" and passed together with mLimit in the record request.
     */
    private String mScoreId = "0";

    private MatchRecordPresenter mMatchRecordPresenter;

    public static Intent actionStart(Context context) {
        Intent intent = new Intent(context, MatchRecordActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_match_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mGolferId = UserInfoManager.getInstance().getCurrentUser().getId();
        mMatchRecordPresenter = new MatchRecordPresenter(this);
        // Created with no data; the list arrives later through setMatchDetailBeans.
        mMatchRecordAdapter = new MatchRecordAdapter(this, null);
        initLimitValue();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_match_record);
        mTitleBar.setBarClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_match_record);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_record);
        mTvTrackValue = (TextView) findViewById(R.id.tv_track_value);
        int orientation = LinearLayoutManager.VERTICAL;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, orientation, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMatchRecordAdapter);
        // The sticky header decoration reads its headers from the same adapter that supplies the
        // rows.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mMatchRecordAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        // Clears the decoration's headers whenever the adapter reports a full data change, so the
        // headers follow the new list.
        mMatchRecordAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // The adapter passes back the clicked row's object, which is cast to the round bean.
        mMatchRecordAdapter.setOnItemClickListener(new MatchRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                toMatchDetailActivity((MatchDetailBean) object);
            }
        });


    }


    @Override
    protected void loadData() {
        // Only the track summary is requested here; the record list is requested from its success
        // callback.
        mMatchRecordPresenter.requestGolferTrack(mGolferId);
    }

    private void initLimitValue() {
        // Each level is null-checked, so a missing cache, a missing record or an empty score list
        // all fall back to "0".
        HomeBean homeBean = UserInfoManager.getInstance().getCurrentUserScores();
        if (homeBean == null || homeBean.getRecord() == null || homeBean.getRecord().getScores() == null
                || homeBean.getRecord().getScores().isEmpty()) {
            mLimit = "0";
        } else {
            mLimit = String.valueOf(homeBean.getRecord().getScores().get(0).getValue());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Besides the common codes, handles the outcome of the track request. Track success shows the
     * summary and then starts the record request. Track failure hides the progress bar itself and
     * ends the chain, so no record list is loaded.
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
                // args[0] is cast, unchecked, to a list of round beans.
                refreshMatchRecordData((List<MatchDetailBean>) args[0]);
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
                showErrorMsg(String.valueOf(args[0]));
                break;

            case AppConstants.ACTION_CODE_GOLFER_TRACK_REQ_SUCCESS:
                refreshTrackValue((GolferTrackBean) args[0]);
                mMatchRecordPresenter.requestMatchRecord(mLimit, mScoreId);
                break;
            case AppConstants.ACTION_CODE_GOLFER_TRACK_REQ_FAILED:
                hideProgressBar();
                showErrorMsg(String.valueOf(args[0]));
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * A null summary leaves the text view's visibility unchanged.
     */
    private void refreshTrackValue(GolferTrackBean golferTrackBean) {
        if (golferTrackBean != null) {
            mTvTrackValue.setText(getString(
                    R.string.module_match_track_value, golferTrackBean.getCourses(), golferTrackBean.getScores()));
            mTvTrackValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null list is ignored and the adapter keeps its previous data.
     */
    private void refreshMatchRecordData(List<MatchDetailBean> matchDetailBeans) {
        if (matchDetailBeans != null) {
            for (MatchDetailBean matchDetailBean : matchDetailBeans) {
                // Sort letters come from the creation timestamp parsed as a long; a non-numeric
                // timestamp throws NumberFormatException.
                matchDetailBean.setSortLetters(CommonUtils.getMatchRecordSortLetters(Long.valueOf(matchDetailBean.getCreatedTS())));
            }
            mMatchRecordAdapter.setMatchDetailBeans(matchDetailBeans);
            LogUtil.e(TAG, "refreshMatchRecordData size : " + matchDetailBeans.size());
        }

    }

    /**
     * Opens the detail screen with the default type for the tapped round's id; a null bean does
     * nothing.
     */
    private void toMatchDetailActivity(MatchDetailBean matchDetailBean) {
        if (matchDetailBean != null) {
            Intent intent = MatchDetailActivity.actionStart(this, AppConstants.TYPE_MATCH_DETAIL_DEFAULT, matchDetailBean.getId());
            startActivity(intent);
        }
    }
}
