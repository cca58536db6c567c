/*
 * Lists scored holes grouped by score type, reusing the match record row layout and
 * MatchRecordAdapter's holder. Rows show the course name and creation time like match records, but
 * the right-hand value is the hole name. Header id and text come from the two-element sortLetters
 * array, the same way as in MatchRecordAdapter.
 */
package com.quarolio.golfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.match.ScoreHoleBean;

import java.util.List;

public class MatchSumScoresAdapter extends AbsStickyListAdapter<ScoreHoleBean> {

    public MatchSumScoresAdapter(Context context, List<ScoreHoleBean> scoreHoleBeans) {
        super(context, scoreHoleBeans);
    }

    public void setScoreHoleBeans(List<ScoreHoleBean> scoreHoleBeans) {
        addDataList(scoreHoleBeans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_match_record, parent, false);
        // The layout and holder are shared with MatchRecordAdapter, so changing their view ids
        // affects both adapters.
        return new MatchRecordAdapter.MatchRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ScoreHoleBean scoreHoleBean = mDataList.get(position);
        MatchRecordAdapter.MatchRecordViewHolder holderScore = (MatchRecordAdapter.MatchRecordViewHolder) holder;
        // A hole without a course shows empty course text instead of throwing.
        holderScore.mTvCourseName.setText(scoreHoleBean.getCourse() == null ? null : scoreHoleBean.getCourse().getName());
        holderScore.mTvTime.setText(scoreHoleBean.getCreated_at());
        holderScore.mTvValue.setText(scoreHoleBean.getHoleName());
    }

    /**
     * 按成绩类型分组，sortLetters[0]为类型(0小鸟球，1老鹰球)，sortLetters[1]为显示的名称
     */
    @Override
    public long getHeaderId(int position) {
        // sortLetters[0] must parse as a number; "1" yields id 1, and rows with the same value
        // share one header.
        return Long.valueOf(mDataList.get(position).getSortLetters()[0]);
    }

    @Override
    protected String getHeaderText(int position) {
        return mDataList.get(position).getSortLetters()[1];
    }
}
