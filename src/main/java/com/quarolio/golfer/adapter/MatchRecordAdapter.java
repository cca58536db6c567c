/*
 * Match history list. Each row shows the course name, creation time and total gross. Headers come
 * from the two-element sortLetters array instead of from a first character. The header id is
 * parsed from the first element and the header text is the second, so rows with equal first
 * elements share a header. Its holder is package-visible and is reused by MatchSumScoresAdapter.
 */
package com.quarolio.golfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.match.MatchDetailBean;

import java.util.List;

public class MatchRecordAdapter extends AbsStickyListAdapter<MatchDetailBean> {

    public MatchRecordAdapter(Context context, List<MatchDetailBean> matchDetailBeans) {
        super(context, matchDetailBeans);
    }

    public void setMatchDetailBeans(List<MatchDetailBean> matchDetailBeans) {
        addDataList(matchDetailBeans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_match_record, parent, false);
        return new MatchRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MatchDetailBean matchDetailBean = mDataList.get(position);
        MatchRecordViewHolder holderRecord = (MatchRecordViewHolder) holder;
        // A match without a course shows empty course text instead of throwing.
        holderRecord.mTvCourseName.setText(matchDetailBean.getCourse() == null ? null : matchDetailBean.getCourse().getName());
        holderRecord.mTvTime.setText(matchDetailBean.getCreated_at());
        holderRecord.mTvValue.setText(matchDetailBean.getTotalGross());
    }

    /**
     * 按月份分组，sortLetters[0]为月份的id，sortLetters[1]为显示的月份
     */
    @Override
    public long getHeaderId(int position) {
        // The first element must be a decimal number: "3" gives id 3, while a non-numeric value
        // throws NumberFormatException. The inherited getPositionForSection then compares against
        // these parsed ids, not letters.
        return Long.valueOf(mDataList.get(position).getSortLetters()[0]);
    }

    @Override
    protected String getHeaderText(int position) {
        return mDataList.get(position).getSortLetters()[1];
    }

    /**
     * 球场名、时间和右侧的值，MatchSumScoresAdapter也用它
     */
    static class MatchRecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are package-private so that MatchSumScoresAdapter, in the same package, can
         * fill them.
         */
        TextView mTvCourseName;
        TextView mTvTime;
        TextView mTvValue;

        public MatchRecordViewHolder(View itemView) {
            super(itemView);
            mTvCourseName = (TextView) itemView.findViewById(R.id.item_record_course);
            mTvTime = (TextView) itemView.findViewById(R.id.item_record_time);
            mTvValue = (TextView) itemView.findViewById(R.id.item_record_value);
        }
    }
}
