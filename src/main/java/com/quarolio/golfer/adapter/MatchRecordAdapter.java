package com.quarolio.golfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersAdapter;
import com.quarolio.golfer.bean.match.MatchDetailBean;

import java.util.List;

public class MatchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, View.OnClickListener {

    private LayoutInflater mInflater;
    private List<MatchDetailBean> mMatchDetailBeans;
    /**
     * item的监听
     */
    private OnItemClickListener mOnItemClickListener;

    public MatchRecordAdapter(Context context, List<MatchDetailBean> matchDetailBeans) {
        mInflater = LayoutInflater.from(context);
        mMatchDetailBeans = matchDetailBeans;
    }

    public void setMatchDetailBeans(List<MatchDetailBean> matchDetailBeans) {
        mMatchDetailBeans = matchDetailBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_match_record, parent, false);
        return new MatchRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchDetailBean matchDetailBean = mMatchDetailBeans.get(position);
        MatchRecordViewHolder holderRecord = (MatchRecordViewHolder) holder;
        holderRecord.mTvCourseName.setText(matchDetailBean.getCourse() == null ? null : matchDetailBean.getCourse().getName());
        holderRecord.mTvTime.setText(matchDetailBean.getCreated_at());
        holderRecord.mTvGross.setText(matchDetailBean.getTotalGross());
        holderRecord.itemView.setTag(matchDetailBean);
        holderRecord.itemView.setOnClickListener(this);
    }

    /**
     * 按月份分组，sortLetters[0]为月份的id，sortLetters[1]为显示的月份
     */
    @Override
    public long getHeaderId(int position) {
        return Long.valueOf(mMatchDetailBeans.get(position).getSortLetters()[0]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_sticky_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mMatchDetailBeans.get(position).getSortLetters()[1]);
    }

    @Override
    public int getItemCount() {
        return mMatchDetailBeans == null ? 0 : mMatchDetailBeans.size();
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
         * @param object 该item的MatchDetailBean
         */
        void onItemClick(View view, Object object);
    }

    static class MatchRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCourseName;
        private TextView mTvTime;
        private TextView mTvGross;

        public MatchRecordViewHolder(View itemView) {
            super(itemView);
            mTvCourseName = (TextView) itemView.findViewById(R.id.item_record_course);
            mTvTime = (TextView) itemView.findViewById(R.id.item_record_time);
            mTvGross = (TextView) itemView.findViewById(R.id.item_record_gross);
        }
    }
}
