/*
 * Renders a feed of posts in a RecyclerView using two row layouts: items whose type is "1" get the
 * score layout, and all others get the normal layout with optional text and one optional picture.
 * Each bind fills the holder from the item and tags every clickable view with the item and an
 * event id. The adapter itself is the click handler and forwards those tags to a single
 * IDynamicClickListner. getItemViewType and onCreateViewHolder must agree on the type-to-holder
 * mapping, because binding dispatches on the holder's class.
 */
package com.quarolio.golfer.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.GolferBean;
import android.util.Size;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.bean.dynamic.PictureBean;
import com.quarolio.golfer.utils.StringUtil;
import com.quarolio.golfer.view.DrawableTextView;

public class DynamicAdapter extends AbsListAdapter<DynamicItem> {

    public static final String TAG = DynamicAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int TYPE_DYNAMIC_SCORE = 3;

    public static final int TYPE_DYNAMIC_NORMAL = 4;
    /**
     * Event ids passed to the click listener
     */
    public static final int SCORE_EVENT = 17;
    public static final int IMAGE_EVENT = 18;
    public static final int COMMENT_EVENT = 19;
    public static final int LIKE_EVENT = 20;
    public static final int SHARE_EVENT = 21;
    /**
     * Head-icon clicks use a value well apart from the 17 to 21 range of the other event ids.
     */
    public static final int HEAD_EVENT = 256;
    //Listener
    private IDynamicClickListner mListener;

    @Override
    public int getItemViewType(int position) {
        // A null item from getObjectItem falls back to the normal type. A non-null item with a
        // null type throws on equals.
        DynamicItem item = getObjectItem(position);

        int type = TYPE_DYNAMIC_NORMAL;
        if (item != null) {
            if (item.getType().equals("1")) {
                type = TYPE_DYNAMIC_SCORE;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Any other view type would leave holder null, which RecyclerView cannot use;
        // getItemViewType only ever yields 3 or 4.
        if (viewType == TYPE_DYNAMIC_SCORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.dynamic_list_score_item, parent, false);

            holder = new DynamicScoreViewHolder(v);

        } else if (viewType == TYPE_DYNAMIC_NORMAL) {

            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.dynamic_list_normal_item, parent, false);

            holder = new DynamicNormalViewHolder(v);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The setter is chosen by the holder's class, so this relies on onCreateViewHolder having
        // built the holder that matches this position's type.
        DynamicItem item = mDataList.get(position);

        if (holder != null) {

            if (holder instanceof DynamicNormalViewHolder) {

                setNormalViewHolder(holder, item);

            } else if (holder instanceof DynamicScoreViewHolder) {

                setScoreViewHolder(holder, item);

            }
        }
    }


    private void setNormalViewHolder(RecyclerView.ViewHolder baseHolder, DynamicItem item) {

        // item.getUser() must be non-null, since its nickname and head icon are read right away.
        GolferBean bean = item.getUser();

        DynamicNormalViewHolder holder = (DynamicNormalViewHolder) baseHolder;

        holder.name.setText(bean.getNick());

        final String hUrl = StringUtil.ThumbnailHeadIcon(bean.getHeadIcon());
        holder.userIcon.setImageURI(Uri.parse(hUrl));

        holder.time.setText(StringUtil.getTimeDisplayName(item.getCreated_at()));

        holder.comment.setText(item.getCommentNum());

        holder.like.setText(item.getLikeNum());

        // Only the first picture is shown. Its width and height strings are parsed as ints, so
        // non-numeric values throw NumberFormatException. The pair is scaled by
        // StringUtil.resizeImageView and applied to the view's layout params. The same size then
        // requests a matching thumbnail URL.
        if (item.getPicture() != null && !item.getPicture().isEmpty()) {
            PictureBean pic = item.getPicture().get(0);
            int w = Integer.valueOf(pic.getWidth());
            int h = Integer.valueOf(pic.getHeight());
            Size size = StringUtil.resizeImageView(w, h);

            calculateLayout(holder.image, size.getWidth(), size.getHeight());

            holder.image.setVisibility(View.VISIBLE);

            pic.getUrl();

            holder.image.setImageURI(Uri.parse(StringUtil.ThumbnailImage(pic, size)));
        } else {
            // GONE rather than leaving it as is, so a recycled row that showed a picture before
            // neither keeps that image nor reserves its space.
            holder.image.setVisibility(View.GONE);
        }

        // Text is shown only when present; otherwise the view collapses so an image-only post has
        // no blank gap.
        if (item.getText() != null && !item.getText().isEmpty()) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(item.getText());
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // Like state "0" means not liked and any other value selects the like view. Both branches
        // set the state because holders are reused across items.
        if (item.getLike_state().equals("0")) {
            holder.like.setSelected(false);
        } else {
            holder.like.setSelected(true);
        }

        // Each clickable view carries the item under TAG_KEY_DATE and its event id under
        // TAG_KEY_TYPE, which onClick reads back to build the listener call.
        holder.userIcon.setOnClickListener(this);
        holder.userIcon.setTag(R.id.TAG_KEY_DATE, item);
        holder.userIcon.setTag(R.id.TAG_KEY_TYPE, HEAD_EVENT);

        holder.image.setOnClickListener(this);
        holder.image.setTag(R.id.TAG_KEY_DATE, item);
        holder.image.setTag(R.id.TAG_KEY_TYPE, IMAGE_EVENT);

        holder.comment.setOnClickListener(this);
        holder.comment.setTag(R.id.TAG_KEY_DATE, item);
        holder.comment.setTag(R.id.TAG_KEY_TYPE, COMMENT_EVENT);

        // A tap anywhere else on the row is reported as a comment event, the same as the comment
        // button.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(R.id.TAG_KEY_DATE, item);
        holder.itemView.setTag(R.id.TAG_KEY_TYPE, COMMENT_EVENT);

        holder.like.setOnClickListener(this);
        holder.like.setTag(R.id.TAG_KEY_DATE, item);
        holder.like.setTag(R.id.TAG_KEY_TYPE, LIKE_EVENT);

        holder.share.setOnClickListener(this);
        holder.share.setTag(R.id.TAG_KEY_DATE, item);
        holder.share.setTag(R.id.TAG_KEY_TYPE, SHARE_EVENT);


    }

    /**
     * Unlike the normal row, the score row sets text and link image with no empty checks.
     * getLinkImg() must be non-null because Uri.parse throws on null.
     */
    private void setScoreViewHolder(RecyclerView.ViewHolder baseHolder, DynamicItem item) {

        GolferBean bean = item.getUser();

        DynamicScoreViewHolder holder = (DynamicScoreViewHolder) baseHolder;

        holder.name.setText(bean.getNick());

        String url = StringUtil.ThumbnailHeadIcon(bean.getHeadIcon());
        holder.userIcon.setImageURI(Uri.parse(url));

        holder.time.setText(StringUtil.getTimeDisplayName(item.getCreated_at()));

        holder.text.setText(item.getText());

        holder.image.setImageURI(Uri.parse(item.getLinkImg()));

        holder.comment.setText(item.getCommentNum());

        holder.like.setText(item.getLikeNum());

        if (item.getLike_state().equals("0")) {
            holder.like.setSelected(false);
        } else {
            holder.like.setSelected(true);
        }

        holder.userIcon.setOnClickListener(this);
        holder.userIcon.setTag(R.id.TAG_KEY_DATE, item);
        holder.userIcon.setTag(R.id.TAG_KEY_TYPE, HEAD_EVENT);

        // The score block reports SCORE_EVENT, so the listener can tell it apart from row or
        // comment taps.
        holder.layout.setOnClickListener(this);
        holder.layout.setTag(R.id.TAG_KEY_DATE, item);
        holder.layout.setTag(R.id.TAG_KEY_TYPE, SCORE_EVENT);

        holder.comment.setOnClickListener(this);
        holder.comment.setTag(R.id.TAG_KEY_DATE, item);
        holder.comment.setTag(R.id.TAG_KEY_TYPE, COMMENT_EVENT);

        holder.like.setOnClickListener(this);
        holder.like.setTag(R.id.TAG_KEY_DATE, item);
        holder.like.setTag(R.id.TAG_KEY_TYPE, LIKE_EVENT);

        holder.share.setOnClickListener(this);
        holder.share.setTag(R.id.TAG_KEY_DATE, item);
        holder.share.setTag(R.id.TAG_KEY_TYPE, SHARE_EVENT);

    }

    @Override
    public void onClick(View v) {

        // With no listener set, clicks are ignored.
        if (mListener != null) {
            // Casting a missing tag to Integer and unboxing throws, so every view given this
            // adapter as its listener needs both tags set.
            int type = (Integer) (v.getTag(R.id.TAG_KEY_TYPE));
            Object data = (v.getTag(R.id.TAG_KEY_DATE));

            mListener.OnClickEvent(type, v, data);
        }

    }


    /**
     * The cast requires the image's parent to be a LinearLayout. Reassigning the params requests a
     * new layout at the computed size.
     */
    private void calculateLayout(SimpleDraweeView image, int width, int height) {

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();

        lp.width = width;

        lp.height = height;

        image.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {

        return mDataList == null ? 0 : mDataList.size();
    }


    /**
     * Caches the views of the score layout, including the clickable score block, looked up once
     * per inflated row.
     */
    public static class DynamicScoreViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView userIcon;
        private TextView name;
        private TextView time;
        private DrawableTextView comment;
        private DrawableTextView like;
        private DrawableTextView share;

        private SimpleDraweeView image;
        private TextView text;
        private LinearLayout layout;

        public DynamicScoreViewHolder(View v) {
            super(v);

            userIcon = (SimpleDraweeView) v.findViewById(R.id.dynamic_list_item_head);
            name = (TextView) v.findViewById(R.id.dynamic_item_name);
            time = (TextView) v.findViewById(R.id.dynamic_item_time);
            comment = (DrawableTextView) v.findViewById(R.id.dynamic_item_comment);
            like = (DrawableTextView) v.findViewById(R.id.dynamic_item_zan);
            image = (SimpleDraweeView) v.findViewById(R.id.dynamic_score_img);
            text = (TextView) v.findViewById(R.id.dynamic_score_text);

            layout = (LinearLayout) v.findViewById(R.id.dynamic_score_layout);
            share = (DrawableTextView) v.findViewById(R.id.dynamic_item_share);
        }
    }

    /**
     * Caches the views of the normal layout, whose content and image views get toggled between
     * visible and gone during binding.
     */
    public static class DynamicNormalViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView userIcon;
        private TextView name;
        private TextView content;
        private TextView time;
        private SimpleDraweeView image;
        private DrawableTextView comment;
        private DrawableTextView like;
        private DrawableTextView share;

        public DynamicNormalViewHolder(View v) {
            super(v);

            userIcon = (SimpleDraweeView) v.findViewById(R.id.dynamic_list_item_head);
            name = (TextView) v.findViewById(R.id.dynamic_item_name);
            content = (TextView) v.findViewById(R.id.dynamic_item_content);
            time = (TextView) v.findViewById(R.id.dynamic_item_time);
            image = (SimpleDraweeView) v.findViewById(R.id.dynamic_item_image);
            comment = (DrawableTextView) v.findViewById(R.id.dynamic_item_comment);
            like = (DrawableTextView) v.findViewById(R.id.dynamic_item_zan);
            share = (DrawableTextView) v.findViewById(R.id.dynamic_item_share);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being forwarded.
     */
    public void setDynamicClickListner(IDynamicClickListner listener) {
        this.mListener = listener;
    }

    /**
     * Receives one of the event id constants above, the clicked view and the bound DynamicItem
     * from its tag.
     */
    public interface IDynamicClickListner {

        public void OnClickEvent(int eventID, View view, Object item);

    }
}
