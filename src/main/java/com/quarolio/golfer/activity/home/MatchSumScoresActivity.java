/*
 * Shows the current user's accumulated birdie and eagle holes as one sectioned list, and opens a
 * match detail screen for a tapped hole. initVariables builds a presenter that reports back
 * through actionPerformed, and loadData asks it for the scores of the user id read at start. A
 * success result is flattened into birdies followed by eagles. Each item is tagged with a section
 * key and a label that drive the sticky headers, while the two counts fill the summary line. On a
 * tap, the tag's key is read again to pick the detail type.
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
import com.quarolio.golfer.adapter.MatchSumScoresAdapter;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersDecoration;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.match.ScoreHoleBean;
import com.quarolio.golfer.bean.match.SumScoresBean;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.presenter.match.MatchSumScorePresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计老鹰、小鸟
 * list of birdie and eagle scores
 */
public class MatchSumScoresActivity extends AppBaseActivity implements View.OnClickListener, TitleBar.IBarClickListener, IViewActionListener {

    // members
    private TitleBar mTitleBar;
    /**
     * Receives this activity as its IViewActionListener, so loading, result and error events all
     * arrive through actionPerformed.
     */
    private MatchSumScorePresenter mMatchSumScorePresenter;
    private MatchSumScoresAdapter mMatchSumScoresAdapter;
    /**
     * Read once in initVariables from the signed-in user and never reassigned, so every request
     * this screen makes uses that id.
     */
    private String mGolferId;
    private RecyclerView mRecyclerView;
    private TextView mTvSumScoresValue;

    public static Intent actionStart(Context context) {
        Intent intent = new Intent(context, MatchSumScoresActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_sum_scores);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mMatchSumScorePresenter = new MatchSumScorePresenter(this);
        mGolferId = UserInfoManager.getInstance().getCurrentUser().getId();
        // Starts with no data; the list fills only when refreshMatchSumScoresData hands over a
        // result.
        mMatchSumScoresAdapter = new MatchSumScoresAdapter(this, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_sum_scores);
        mTitleBar.setBarClickListener(this);
        // mProgressBar is not declared in this class; it is a field inherited from
        // AppBaseActivity.
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_sum_scores);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_sum_scores);
        mTvSumScoresValue = (TextView) findViewById(R.id.tv_sum_scores_value);

        // RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMatchSumScoresAdapter);
        // Sticky section headers and dividers between list items
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mMatchSumScoresAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        // Refresh the headers whenever the data changes
        mMatchSumScoresAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is overridden, so cached headers are cleared after a whole-data
                // notification, while item range notifications leave them in place.
                headersDecor.invalidateHeaders();
            }
        });

        mMatchSumScoresAdapter.setOnItemClickListener(new MatchSumScoresAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // Every row in this adapter comes from the list built in
                // refreshMatchSumScoresData, which is what the cast to ScoreHoleBean relies on.
                toMatchDetailActivity((ScoreHoleBean) data);
            }
        });
    }

    @Override
    protected void loadData() {
        // Sends the id read in initVariables; the answer comes back through actionPerformed.
        mMatchSumScorePresenter.requestSumScores(mGolferId);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public Object actionPerformed(int actionCode, Object... parameter) {
        switch (actionCode) {
            case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
                showProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
                hideProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS:
                refreshMatchSumScoresData((SumScoresBean) parameter[0]);
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
                showErrorMsg(String.valueOf(parameter[0]));
                break;
        }
        return null;
    }

    private void refreshMatchSumScoresData(SumScoresBean sumScores) {
        if (sumScores != null) {
            // Index 0 counts birdies and index 1 eagles; a missing or empty group keeps its count
            // at 0.
            int numScoresSize[] = new int[2];
            List<ScoreHoleBean> notifyData = new ArrayList<>();
            List<ScoreHoleBean> birdies = sumScores.getBirdie();
            if (birdies != null && birdies.size() > 0) {
                numScoresSize[0] = birdies.size();
                // The first element is the section key later parsed in toMatchDetailActivity, and
                // the second is the header label; every birdie shares this one array.
                String[] scoreType = new String[]{"0", getString(R.string.module_sum_scores_birdie)};
                for (ScoreHoleBean birdie : birdies) {
                    birdie.setSortLetters(scoreType);
                }
                // Birdies go in before eagles, so the flat list is already grouped by section: for
                // example, 3 birdies and 1 eagle give a 4-item list with keys 0, 0, 0, 1.
                notifyData.addAll(birdies);
            }
            List<ScoreHoleBean> eagles = sumScores.getEagle();
            if (eagles != null && eagles.size() > 0) {
                numScoresSize[1] = eagles.size();
                String[] scoreType = new String[]{"1", getString(R.string.module_sum_scores_eagle)};
                for (ScoreHoleBean eagle : eagles) {
                    eagle.setSortLetters(scoreType);
                }
                notifyData.addAll(eagles);
            }
            // Reached only for a non-null result, so the summary stays hidden until one arrives;
            // with 3 birdies and 1 eagle the format string receives 3 and 1.
            refreshTvTitle(numScoresSize);
            mMatchSumScoresAdapter.setScoreHoleBeans(notifyData);
        }
    }

    private void refreshTvTitle(int[] numScoresSize) {
        mTvSumScoresValue.setVisibility(View.VISIBLE);
        mTvSumScoresValue.setText(getString(R.string.module_sum_scores_tv_value, numScoresSize[0], numScoresSize[1]));
    }

    private void toMatchDetailActivity(ScoreHoleBean item) {
        if (item != null) {
            // detail type 4 shows a birdie, 5 an eagle
            int matchDetailType = AppConstants.TYPE_MATCH_DETAIL_BIRDIE;
            // The key is "0" or "1" as set in refreshMatchSumScoresData; any value other than 1
            // keeps the birdie type.
            int scoreType = Integer.valueOf(item.getSortLetters()[0]);
            if (scoreType == 1) {
                matchDetailType = AppConstants.TYPE_MATCH_DETAIL_EAGLE;
            }
            Intent intent = MatchDetailActivity.actionStart(this, matchDetailType, item.getScoreId());
            startActivity(intent);
        }
    }
}
