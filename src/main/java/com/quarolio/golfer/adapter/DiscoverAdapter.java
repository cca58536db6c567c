/*
 * Binds discover-feed entries into a RecyclerView, each row showing a golfer's nickname, a
 * thumbnail avatar and an average-score line. Rows read from the mDataList inherited from
 * AbsListAdapter, and addDataList here replaces that list's contents rather than appending to
 * them. Avatars are drawn as circles with a thin border whose colour follows the golfer's sex
 * field.
 */
package com.quarolio.golfer.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.bean.dynamic.DiscoverItem;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter
        extends AbsListAdapter<DiscoverItem> {

    @Override
    public int getItemViewType(int position) {

        // There are no custom view types, so every row uses the single discover layout built in
        // onCreateViewHolder.
        return super.getItemViewType(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.discover_list_item, parent, false);

        return new DiscoverViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        DiscoverViewHolder dHolder = (DiscoverViewHolder) holder;

        DiscoverItem item = mDataList.get(position);

        dHolder.name.setText(item.getGolfer().getNick());

        String url = StringUtil.ThumbnailHeadIcon(item.getGolfer().getHeadIcon());

        dHolder.userIcon.setImageURI(Uri.parse(url));

        // The label is the fixed text "平均成绩:" (average score) followed by the item's value as
        // returned.
        dHolder.score.setText("平均成绩:" + item.getValue());

        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);

        // Sex "1" gets the male colour and any other value, including empty, gets the female
        // colour; getSex() must not be null or equals throws. The border is 1.5dp converted to
        // pixels.
        if (item.getGolfer().getSex().equals("1")) {
            // Set a specific color and width for the circular overlay border.
            roundingParams.setBorder(
                    ContextCompat.getColor(GolferApplication.getInstance(), R.color.color_male),
                    CommonUtils.dip2px(GolferApplication.getInstance(), 1.5f));
        } else {
            roundingParams.setBorder(
                    ContextCompat.getColor(GolferApplication.getInstance(), R.color.color_female),
                    CommonUtils.dip2px(GolferApplication.getInstance(), 1.5f));
        }

        // New RoundingParams are built and applied on every bind, so a recycled holder never keeps
        // the previous golfer's border colour.
        dHolder.userIcon.getHierarchy().
                setRoundingParams(roundingParams);

    }

    @Override
    public int getItemCount() {

        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void addDataList(List<DiscoverItem> list) {
        // Replaces rather than appends: an existing list is cleared and refilled, or a new one is
        // created on first use. A null argument throws from addAll, and this override sends no
        // change notification itself.
        if (mDataList != null) {
            mDataList.clear();
        } else {
            mDataList = new ArrayList<DiscoverItem>();
        }
        mDataList.addAll(list);
    }


    /**
     * Looks up the avatar, name and score views once per inflated row so binding only sets their
     * content.
     */
    public static class DiscoverViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView userIcon;
        private TextView name;
        private TextView score;

        public DiscoverViewHolder(View v) {
            super(v);
            userIcon = (SimpleDraweeView) v.findViewById(R.id.list_item_head_img);
            name = (TextView) v.findViewById(R.id.list_item_name);
            score = (TextView) v.findViewById(R.id.list_item_aveTotalGross);
        }
    }
}
