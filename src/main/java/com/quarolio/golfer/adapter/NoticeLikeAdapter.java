/*
 * Binds NoticeBean items to item_notice rows with the sender's avatar thumbnail, nick, a text line
 * and a relative time. Each row view carries its bean as tag. The adapter itself receives both
 * click and long click and forwards the view to the registered OnItemClickListener. The text line
 * comes from getContent, which subclasses override to change what a row says while keeping the
 * layout and binding.
 */
package com.quarolio.golfer.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.NoticeBean;
import com.quarolio.golfer.utils.StringUtil;

public class NoticeLikeAdapter extends AbsListAdapter<NoticeBean> implements View.OnLongClickListener {

    /**
     * item的监听
     */
    private OnItemClickListener mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions map straight onto the data list, with no head-view offset here.
        NoticeBean noticeBean = mDataList.get(position);
        NoticeViewHolder holderNotice = (NoticeViewHolder) holder;
        holderNotice.itemView.setTag(noticeBean);
        holderNotice.itemView.setOnClickListener(this);
        holderNotice.itemView.setOnLongClickListener(this);
        // The head icon value is passed through ThumbnailHeadIcon, and the result is parsed as the
        // image uri.
        String url = StringUtil.ThumbnailHeadIcon(noticeBean.getGolferHeadIcon());
        holderNotice.mHeadIcon.setImageURI(Uri.parse(url));
        holderNotice.mTvNick.setText(noticeBean.getGolferNick());
        holderNotice.mTvContent.setText(getContent(noticeBean));
        holderNotice.mTvTime.setText(StringUtil.getTimeDisplayName(noticeBean.getCreated_at()));
    }

    /**
     * item显示的内容
     */
    protected String getContent(NoticeBean noticeBean) {
        return "赞了你的动态";
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener a tap does nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        // Returning true consumes the long press, so the same touch is not also delivered as a
        // click, even when no listener is set.
        return true;
    }

    /**
     * The listener can be set or replaced at any time, because it is read on each event, not at
     * bind time.
     */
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

    static class NoticeViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mHeadIcon;
        TextView mTvNick;
        TextView mTvContent;
        TextView mTvTime;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            mHeadIcon = (SimpleDraweeView) itemView.findViewById(R.id.item_notice_head);
            mTvNick = (TextView) itemView.findViewById(R.id.item_notice_name);
            mTvContent = (TextView) itemView.findViewById(R.id.item_notice_content);
            mTvTime = (TextView) itemView.findViewById(R.id.item_notice_time);
        }
    }
}
