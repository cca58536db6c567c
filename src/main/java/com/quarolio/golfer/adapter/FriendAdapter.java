/*
 * Friend list grouped under letter headers taken from each golfer's sort letters. Each row shows a
 * display name, which is the remark name or else the nickname. It also shows a head image that
 * SimpleDraweeView loads from the value StringUtil derives from the golfer's icon.
 * FriendViewHolder looks up the two views once per created row.
 */
package com.quarolio.golfer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.utils.StringUtil;

import java.util.List;

public class FriendAdapter extends AbsStickyListAdapter<GolferBean> {

    public FriendAdapter(Context context, List<GolferBean> golferBeans) {
        super(context, golferBeans);
    }

    public void setGolferBeans(List<GolferBean> golferBeans) {
        addDataList(golferBeans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_friend, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GolferBean golferBean = mDataList.get(position);
        FriendViewHolder holderFriend = (FriendViewHolder) holder;
        // A null or empty remark name falls back to the nickname; for example, remark "" and nick
        // "Tom" shows Tom.
        String name = golferBean.getRemarkName();
        if (TextUtils.isEmpty(name)) {
            name = golferBean.getNick();
        }
        holderFriend.mTvName.setText(name);
        // The icon value is converted by StringUtil.ThumbnailHeadIcon, and the result is parsed as
        // a Uri for the drawee to load.
        holderFriend.mHeadIcon.setImageURI(Uri.parse(StringUtil.ThumbnailHeadIcon(golferBean.getHeadIcon())));
    }

    @Override
    protected String getHeaderText(int position) {
        return mDataList.get(position).getSortLetters();
    }

    /**
     * Holds the head image and name views, found once when the row is created, so binding does no
     * repeated lookups.
     */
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
