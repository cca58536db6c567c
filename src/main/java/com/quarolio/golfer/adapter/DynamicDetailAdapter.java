/*
 * Lists the comments under a post in a RecyclerView, with a sticky header showing the total
 * comment count. getHeaderId gives position 0 its own id and every later position the shared id 0,
 * so one header covers all comment rows. Taps on a comment row or its avatar pass through the
 * adapter's onClick to a single OnItemClickListener, and the tapped data travels in view tags.
 */
package com.quarolio.golfer.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersAdapter;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.dynamic.CommentItem;
import com.quarolio.golfer.utils.StringUtil;

public class DynamicDetailAdapter extends
        AbsListAdapter<CommentItem> implements
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * 点击评论Item本身
     */
    public static final int TYPE_CLICK_COMMENT = 0;
    /**
     * 点击评论Item的头像
     */
    public static final int TYPE_CLICK_ICON = 1;
    /**
     * item的监听
     */
    private OnItemClickListener mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dynamic_detail_comment, parent, false);
        return new DynamicDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Adapter position p reads list entry p - 1, and a null entry leaves the holder unbound.
        CommentItem commentItem = mDataList.get(position - 1);
        if (commentItem != null) {
            DynamicDetailViewHolder holderComment = (DynamicDetailViewHolder) holder;
            GolferBean golferBean = commentItem.getUser();

            // The row's tag holds the CommentItem and the avatar's tag holds the GolferBean, so
            // the listener can tell what was tapped from the view alone.
            holderComment.itemView.setTag(commentItem);
            holderComment.itemView.setOnClickListener(this);

            String url = StringUtil.ThumbnailHeadIcon(golferBean.getHeadIcon());
            holderComment.mCommentUserIcon.setImageURI(Uri.parse(url));
            holderComment.mCommentUserIcon.setTag(golferBean);
            holderComment.mCommentUserIcon.setOnClickListener(this);
            holderComment.mTvCommentUserNick.setText(golferBean.getNick());
            holderComment.mTvCommentTime.setText(StringUtil.getTimeDisplayName(commentItem.getCreated_at()));
            holderComment.mTvCommentContent.setText(commentItem.getContent());
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Position 0 gets -1 and all others share 0, so positions from 1 on are grouped under a
        // single header.
        if (position == 0) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dynamic_detail_sticky, parent, false);

        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the header
        // caches no child views.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header for position 0 is left unbound. For the others the count resource is
        // formatted with the full list size and rendered as HTML, so the string may hold markup.
        if (position >= 1) {
            TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_comment_num);
            textView.setText(Html.fromHtml(holder.itemView.getContext()
                    .getString(R.string.dynamic_detail_comment_num, mDataList.size())));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The avatar's id selects TYPE_CLICK_ICON; any other view, such as the row itself,
            // counts as a comment click.
            switch (v.getId()) {
                case R.id.item_comment_head:
                    mOnItemClickListener.onItemClick(TYPE_CLICK_ICON, v);
                    break;
                default:
                    mOnItemClickListener.onItemClick(TYPE_CLICK_COMMENT, v);
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; with null, taps are dropped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * item的点击事件
         *
         * @param type 0 = 点击Item,1 = 点击Icon
         * @param view
         */
        void onItemClick(int type, View view);
    }

    static class DynamicDetailViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mCommentUserIcon;
        private TextView mTvCommentUserNick;
        private TextView mTvCommentTime;
        private TextView mTvCommentContent;

        public DynamicDetailViewHolder(View itemView) {
            super(itemView);
            mCommentUserIcon = (SimpleDraweeView) itemView.findViewById(R.id.item_comment_head);
            mTvCommentUserNick = (TextView) itemView.findViewById(R.id.item_comment_name);
            mTvCommentContent = (TextView) itemView.findViewById(R.id.item_comment_content);
            mTvCommentTime = (TextView) itemView.findViewById(R.id.item_comment_time);
        }
    }
}
