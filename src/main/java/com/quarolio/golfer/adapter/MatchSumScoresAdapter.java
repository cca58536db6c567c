package com.quarolio.golfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersAdapter;
import com.quarolio.golfer.bean.match.ScoreHoleBean;

import java.util.List;

public class MatchSumScoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, View.OnClickListener {

    private LayoutInflater mInflater;
    private List<ScoreHoleBean> mScoreHoleBeans;
    /**
     * item的监听
     */
    private OnItemClickListener mOnItemClickListener;

    public MatchSumScoresAdapter(Context context, List<ScoreHoleBean> scoreHoleBeans) {
        mInflater = LayoutInflater.from(context);
        mScoreHoleBeans = scoreHoleBeans;
    }

    public void setScoreHoleBeans(List<ScoreHoleBean> scoreHoleBeans) {
        mScoreHoleBeans = scoreHoleBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_sum_scores, parent, false);
        return new SumScoresViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScoreHoleBean scoreHoleBean = mScoreHoleBeans.get(position);
        SumScoresViewHolder holderScore = (SumScoresViewHolder) holder;
        holderScore.mTvCourseName.setText(scoreHoleBean.getCourse() == null ? null : scoreHoleBean.getCourse().getName());
        holderScore.mTvHoleName.setText(scoreHoleBean.getHoleName());
        holderScore.mTvTime.setText(scoreHoleBean.getCreated_at());
        holderScore.itemView.setTag(scoreHoleBean);
        holderScore.itemView.setOnClickListener(this);
    }

    /**
     * 按成绩类型分组，sortLetters[0]为类型(0小鸟球，1老鹰球)，sortLetters[1]为显示的名称
     */
    @Override
    public long getHeaderId(int position) {
        return Long.valueOf(mScoreHoleBeans.get(position).getSortLetters()[0]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_sticky_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mScoreHoleBeans.get(position).getSortLetters()[1]);
    }

    @Override
    public int getItemCount() {
        return mScoreHoleBeans == null ? 0 : mScoreHoleBeans.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * item的点击事件
         *
         * @param view
         * @param data 该item的ScoreHoleBean
         */
        void onItemClick(View view, Object data);
    }

    static class SumScoresViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCourseName;
        private TextView mTvHoleName;
        private TextView mTvTime;

        public SumScoresViewHolder(View itemView) {
            super(itemView);
            mTvCourseName = (TextView) itemView.findViewById(R.id.item_sum_scores_course);
            mTvHoleName = (TextView) itemView.findViewById(R.id.item_sum_scores_hole);
            mTvTime = (TextView) itemView.findViewById(R.id.item_sum_scores_time);
        }
    }
}
