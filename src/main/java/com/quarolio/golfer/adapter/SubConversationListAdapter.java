/*
 * Shows friend requests as item_sub_conversation rows with an avatar thumbnail, a nick and an
 * accept button. Only the accept button is wired: it carries its GolferBean as tag and reports
 * clicks to the adapter itself. It is enabled with the accept label only while the bean's friend
 * status equals STATUS_FRIEND_SHIP_NO. Any other status shows the added label and a disabled
 * button.
 */
package com.quarolio.golfer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.StringUtil;

import java.util.List;

/**
 * 好友请求列表，OnItemClickListener为点击接受
 */
public class SubConversationListAdapter extends AbsListAdapter<GolferBean> {

    private LayoutInflater mInflater;

    public SubConversationListAdapter(Context context, List<GolferBean> golferBeans) {
        mInflater = LayoutInflater.from(context);
        // The caller's list becomes the backing list by reference, so later changes to that list
        // show up here once the adapter is notified.
        mDataList = golferBeans;
    }

    public void setGolferBeans(List<GolferBean> golferBeans) {
        // Hands the list to the base class's addDataList instead of assigning the backing list
        // directly.
        addDataList(golferBeans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_sub_conversation, parent, false);
        return new SubConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GolferBean golferBean = mDataList.get(position);
        SubConversationViewHolder holderSub = (SubConversationViewHolder) holder;
        holderSub.mHeadIcon.setImageURI(Uri.parse(StringUtil.ThumbnailHeadIcon(golferBean.getHeadIcon())));
        holderSub.mTvName.setText(golferBean.getNick());
        // "1" = 等待接受，"0" = 已是好友
        boolean isRequest = AppConstants.STATUS_FRIEND_SHIP_NO.equals(golferBean.getFriendStatus());
        holderSub.mTvAccept.setText(isRequest ? "接受" : "已添加");
        holderSub.mTvAccept.setEnabled(isRequest);
        holderSub.mTvAccept.setTag(golferBean);
        holderSub.mTvAccept.setOnClickListener(this);
    }

    static class SubConversationViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mHeadIcon;
        private TextView mTvName;
        private TextView mTvAccept;

        public SubConversationViewHolder(View itemView) {
            super(itemView);
            mHeadIcon = (SimpleDraweeView) itemView.findViewById(R.id.item_sub_head);
            mTvName = (TextView) itemView.findViewById(R.id.item_sub_name);
            mTvAccept = (TextView) itemView.findViewById(R.id.item_sub_accept);
        }
    }
}
