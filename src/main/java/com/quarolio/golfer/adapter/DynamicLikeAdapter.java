/*
 * Shows the users who liked a post, one row per LikeItem with the user's nickname and avatar. Each
 * row's tag is set to the liking GolferBean. The adapter handles the click and passes the row view
 * to a single OnItemClickListener, which can read that tag.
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
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.dynamic.LikeItem;

public class DynamicLikeAdapter extends AbsListAdapter<LikeItem> {

    /**
     * item的监听
     */
    private OnItemClickListener mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dynamic_like, parent, false);
        return new DynamicLikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LikeItem likeItem = mDataList.get(position);
        if (likeItem != null) {
            DynamicLikeViewHolder holdLike = (DynamicLikeViewHolder) holder;
            // getUser() must be non-null, since its nickname and icon are read directly.
            GolferBean golferBean = likeItem.getUser();
            holdLike.itemView.setTag(golferBean);
            holdLike.itemView.setOnClickListener(this);
            holdLike.mTvLikeNick.setText(golferBean.getNick());
            // The head icon string is parsed as a URI as is, whereas the other adapters first pass
            // it through StringUtil.ThumbnailHeadIcon.
            holdLike.mLikeIcon.setImageURI(Uri.parse(golferBean.getHeadIcon()));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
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
         */
        void onItemClick(View view);
    }

    /**
     * Caches the avatar and nickname views once per inflated row.
     */
    static class DynamicLikeViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mLikeIcon;
        private TextView mTvLikeNick;

        public DynamicLikeViewHolder(View itemView) {
            super(itemView);
            mLikeIcon = (SimpleDraweeView) itemView.findViewById(R.id.like_icon);
            mTvLikeNick = (TextView) itemView.findViewById(R.id.like_nick);
        }
    }
}
