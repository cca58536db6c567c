package com.quarolio.golfer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersAdapter;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.utils.StringUtil;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, View.OnClickListener {

    private LayoutInflater mInflater;
    private List<GolferBean> mGolferBeans;
    /**
     * item的监听
     */
    private OnItemClickListener mOnItemClickListener;

    public FriendAdapter(Context context, List<GolferBean> golferBeans) {
        mInflater = LayoutInflater.from(context);
        mGolferBeans = golferBeans;
    }

    public void setGolferBeans(List<GolferBean> golferBeans) {
        mGolferBeans = golferBeans;
        notifyDataSetChanged();
    }

    /**
     * 该字母首次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mGolferBeans.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_friend, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GolferBean golferBean = mGolferBeans.get(position);
        FriendViewHolder holderFriend = (FriendViewHolder) holder;
        String name = golferBean.getRemarkName();
        if (TextUtils.isEmpty(name)) {
            name = golferBean.getNick();
        }
        holderFriend.mTvName.setText(name);
        holderFriend.mHeadIcon.setImageURI(Uri.parse(StringUtil.ThumbnailHeadIcon(golferBean.getHeadIcon())));
        holderFriend.itemView.setTag(golferBean);
        holderFriend.itemView.setOnClickListener(this);
    }

    @Override
    public long getHeaderId(int position) {
        return mGolferBeans.get(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_sticky_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mGolferBeans.get(position).getSortLetters());
    }

    @Override
    public int getItemCount() {
        return mGolferBeans == null ? 0 : mGolferBeans.size();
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
         * @param object 该item的GolferBean
         */
        void onItemClick(View view, Object object);
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mHeadIcon;
        private TextView mTvName;

        public FriendViewHolder(View itemView) {
            super(itemView);
            mHeadIcon = (SimpleDraweeView) itemView.findViewById(R.id.item_friend_head);
            mTvName = (TextView) itemView.findViewById(R.id.item_friend_name);
        }
    }
}
