package com.quarolio.golfer.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.NoticeBean;
import com.quarolio.golfer.utils.StringUtil;

public class NoticeCommentAdapter extends AbsListAdapter<NoticeBean> implements View.OnLongClickListener {

    /**
     * item的监听
     */
    private OnItemClickListener mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_notice, parent, false);
        return new NoticeLikeAdapter.NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeBean noticeBean = mDataList.get(position);
        NoticeLikeAdapter.NoticeViewHolder holderNotice = (NoticeLikeAdapter.NoticeViewHolder) holder;
        holderNotice.itemView.setTag(noticeBean);
        holderNotice.itemView.setOnClickListener(this);
        holderNotice.itemView.setOnLongClickListener(this);
        String url = StringUtil.ThumbnailHeadIcon(noticeBean.getGolferHeadIcon());
        holderNotice.mHeadIcon.setImageURI(Uri.parse(url));
        holderNotice.mTvNick.setText(noticeBean.getGolferNick());
        holderNotice.mTvContent.setText(noticeBean.getComment() == null ? null : noticeBean.getComment().getContent());
        holderNotice.mTvTime.setText(StringUtil.getTimeDisplayName(noticeBean.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * item的点击事件，view的tag为NoticeBean
         */
        void onItemClick(View view);

        /**
         * item的长按事件，view的tag为NoticeBean
         */
        void onItemLongClick(View view);
    }
}
