/*
 * Turns a list of DynamicItem records into rows of the item_my_dynamic layout, each showing a
 * relative time, the text and at most one picture. Adapter position 0 is taken by a separate head
 * view, so binding reads the data list one slot behind the position. Every row view carries its
 * item as tag and reports clicks to the adapter itself.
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
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.utils.StringUtil;

public class MyDynamicAdapter extends AbsListAdapter<DynamicItem> {

    private LayoutInflater mInflater;

    public MyDynamicAdapter(Context context) {
        // The inflater is built once from the given context and reused for every row.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_my_dynamic, parent, false);
        return new MyDynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position 0 为头部DynamicHeadView
        DynamicItem item = mDataList.get(position - 1);
        MyDynamicViewHolder holderDynamic = (MyDynamicViewHolder) holder;
        // The tag lets the click handler find the tapped item without keeping positions.
        holderDynamic.itemView.setTag(item);
        holderDynamic.itemView.setOnClickListener(this);
        holderDynamic.mTvTime.setText(StringUtil.getTimeDisplayName(item.getCreated_at()));
        holderDynamic.mTvContent.setText(item.getText());
        // Only the first picture is shown, and the else branch hides the image so a recycled row
        // never keeps an earlier item's picture.
        if (item.getPicture() != null && !item.getPicture().isEmpty()) {
            holderDynamic.mImage.setVisibility(View.VISIBLE);
            holderDynamic.mImage.setImageURI(Uri.parse(item.getPicture().get(0).getUrl()));
        } else {
            holderDynamic.mImage.setVisibility(View.GONE);
        }
    }

    static class MyDynamicViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTime;
        private TextView mTvContent;
        private SimpleDraweeView mImage;

        public MyDynamicViewHolder(View itemView) {
            super(itemView);
            mTvTime = (TextView) itemView.findViewById(R.id.item_my_dynamic_time);
            mTvContent = (TextView) itemView.findViewById(R.id.item_my_dynamic_content);
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.item_my_dynamic_image);
        }
    }
}
