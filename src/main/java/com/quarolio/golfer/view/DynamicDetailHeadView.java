/*
 * Fills a post detail header from a DynamicItem and reports taps on its parts to one listener. The
 * constructors inflate the layout and cache its child views once. setData then stores the item,
 * its user, pictures and likes, and runs the refresh methods that fill the author row, either the
 * score layout or the text-and-image layout, the comment and like tools, and the row of liker
 * avatars. onClick turns the id of the tapped view into one of the TAG constants and passes that
 * tag on with the view. Each setData call redraws the header from the new item.
 */
package com.quarolio.golfer.view;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.GolferBean;
import android.util.Size;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.bean.dynamic.LikeItem;
import com.quarolio.golfer.bean.dynamic.PictureBean;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.LogUtil;
import com.quarolio.golfer.utils.StringUtil;

import java.util.List;

public class DynamicDetailHeadView extends LinearLayout implements View.OnClickListener {
	public static final String TAG = "DynamicDetailHeadView";
	/**
	 * Receives every header tap; while it is null, onClick ignores all taps.
	 */
	private OnHeaderItemClickListener mOnHeaderItemClickListener;
	private SimpleDraweeView mDynamicUserIcon;//个人头像
	private TextView mTvDynamicUserNick;//个人昵称
	private TextView mTvDynamicTime;//发表时间
	//普通动态详情 显示
	//1.动态文本  2.动态图片 3.详情行为工具
	private LinearLayout mLlNormalLayout;//普通普通显示布局
	private TextView mTvDynamicContent;//动态文本详情
	private SimpleDraweeView mDynamicNormalImage;//动态图片
	private DrawableTextView mDTVComment;//评论数
	private DrawableTextView mDTVLike;//喜欢数
	private DrawableTextView mDTVShare;//分享
	private Context mContext;
	private GolferBean mGolferBean;//发表动态用户信息
	/**
	 * Set only by setData, and the refresh methods read it without a null check, so they run only
	 * after setData has stored a non-null item.
	 */
	private DynamicItem mDynamicItem;//动态
	private List<PictureBean> mPictureBeans;//图片列表
	private List<LikeItem> mLikeItems;//点赞用户头像
	private TextView mLikeNum;//点赞个数
	private ImageView mIvLikeMore;
	private LinearLayout mLlCommentNum;//评论数布局
	private TextView mTvCommentNum;//评论个数
	private RelativeLayout mRlLike;//点赞布局
	private LinearLayout mLlLike;//点赞用户多线行布局
	//球场挑战详情显示
	private LinearLayout mLlScoreLayout;//成绩显示布局
	private TextView mTvDynamicScore;//成绩描述
	private SimpleDraweeView mDynamicScoreImg;//球场图片
	/**
	 * These values are passed as the tag argument of onHeaderItemClick, one per clickable child
	 * view.
	 */
	public static final int TAG_LIKE = 0;//赞
	public static final int TAG_LIKE_MORE = 1;//更多赞
	public static final int TAG_COMMENT = 2;//评论
	public static final int TAG_SHARE = 3;//分享
	public static final int TAG_ICON = 4;//用户头像
	public static final int TAG_SCORE = 5;//成绩布局
	public static final int TAG_IMG = 6;//动态图片

	/**
	 * Maps the tapped view's layout id to a TAG value. Ids with no case do nothing, and so does
	 * every tap while no listener is set. Only views given this listener in Init reach this
	 * method.
	 */
	@Override
	public void onClick(View v) {
		if (mOnHeaderItemClickListener != null) {
			switch (v.getId()) {
				case R.id.dynamic_detail_image:
					mOnHeaderItemClickListener.onHeaderItemClick(TAG_IMG, v);
					break;
				case R.id.dynamic_score_layout:
					mOnHeaderItemClickListener.onHeaderItemClick(TAG_SCORE, v);
					break;
				case R.id.iv_like_more:
					mOnHeaderItemClickListener.onHeaderItemClick(TAG_LIKE_MORE, v);
					break;
				case R.id.dynamic_item_comment:
					mOnHeaderItemClickListener.onHeaderItemClick(TAG_COMMENT, v);
					break;
				case R.id.dynamic_item_zan:
					mOnHeaderItemClickListener.onHeaderItemClick(TAG_LIKE, v);
					break;
				case R.id.dynamic_item_share:
					mOnHeaderItemClickListener.onHeaderItemClick(TAG_SHARE, v);
					break;	
				case R.id.dynamic_list_item_head:
					mOnHeaderItemClickListener.onHeaderItemClick(TAG_ICON, v);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Callback for header taps: tag is one of the TAG constants and v is the tapped view, so one
	 * handler can branch on tag.
	 */
	public interface OnHeaderItemClickListener {

		void onHeaderItemClick(int tag, View v);
	}

	/**
	 * Replaces any earlier listener; passing null turns tap reporting off.
	 */
	public void setOnHeaderItemClickListener(OnHeaderItemClickListener listener) {
		this.mOnHeaderItemClickListener = listener;
	}

	public DynamicDetailHeadView(Context context) {
		this(context, null);
	}

	public DynamicDetailHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so the layout is inflated once whichever constructor
	 * is used.
	 */
	public DynamicDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Init(context);
	}

	/**
	 * Inflates the header layout into this view with attachToRoot true and caches each child by
	 * id. The clickable children get this view as their click listener, which is how their taps
	 * reach onClick.
	 */
	private void Init(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.dynamic_detail_headview, this, true);
		mDynamicUserIcon = (SimpleDraweeView) findViewById(R.id.dynamic_list_item_head);
		mDynamicUserIcon.setOnClickListener(this);
		mTvDynamicUserNick = (TextView) findViewById(R.id.dynamic_item_name);
		mTvDynamicTime = (TextView) findViewById(R.id.dynamic_item_time);
		
		mLlNormalLayout = (LinearLayout) findViewById(R.id.dynamic_normal_layout);
		mTvDynamicContent = (TextView) findViewById(R.id.dynamic_detail_content);
		mDynamicNormalImage = (SimpleDraweeView) findViewById(R.id.dynamic_detail_image);
		mDynamicNormalImage.setOnClickListener(this);
		
		mDTVComment = (DrawableTextView) findViewById(R.id.dynamic_item_comment);
		mDTVComment.setOnClickListener(this);
		mDTVLike = (DrawableTextView) findViewById(R.id.dynamic_item_zan);
		mDTVLike.setOnClickListener(this);
		mDTVShare = (DrawableTextView) findViewById(R.id.dynamic_item_share);
		mDTVShare.setOnClickListener(this);
		
		mLlScoreLayout = (LinearLayout) findViewById(R.id.dynamic_score_layout);
		mLlScoreLayout.setOnClickListener(this);
		mTvDynamicScore = (TextView) findViewById(R.id.dynamic_score_text);
		mDynamicScoreImg = (SimpleDraweeView) findViewById(R.id.dynamic_score_img);
		
		mLlCommentNum = (LinearLayout) findViewById(R.id.ll_comment_num);
		mTvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		
		mRlLike = (RelativeLayout) findViewById(R.id.rl_like);
		mLlLike = (LinearLayout) findViewById(R.id.ll_like);

		mLikeNum = (TextView) findViewById(R.id.tv_like_num);
		
		mIvLikeMore = (ImageView) findViewById(R.id.iv_like_more);
		mIvLikeMore.setOnClickListener(this);
	}
	 /**
	  * A null item returns early and leaves the previous content on screen. The user, picture and
	  * like lists are stored in fields first because the refresh methods read those fields, so
	  * they must be set before the refresh calls.
	  */
	 public void setData(DynamicItem dynamicItem){
		 if (dynamicItem == null) {
			return;
		}
		 this.mDynamicItem = dynamicItem;
		 mGolferBean = mDynamicItem.getUser();
		 mPictureBeans = mDynamicItem.getPicture();
		 mLikeItems = mDynamicItem.getLike();
		 refreshDynamicUserInfo();
		 mTvDynamicTime.setText(StringUtil.getTimeDisplayName(mDynamicItem.getCreated_at()));
		 refreshDynamicContent();
		 refreshDynamicTools();
		 refreshLikeView();
	 }
	
	 /**
	  * Rebuilds the liker avatar row from scratch; removing old children first keeps a second
	  * setData from adding duplicates. With no likes the whole like block is hidden. Each avatar
	  * is a new circular SimpleDraweeView with a 300 ms fade, sized by the 28 dimens with a 5
	  * margin on each side. A like whose user is null gets no avatar.
	  */
	 private void refreshLikeView(){
		 if (mLikeItems==null || mLikeItems.size()==0) {
			mRlLike.setVisibility(View.GONE);
			mLlLike.removeAllViews();
			return;
		}
		 mLlLike.removeAllViews();
		 mRlLike.setVisibility(View.VISIBLE);
		 for (int i = 0; i < mLikeItems.size(); i++) {
			 SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
			 LayoutParams layoutParams = new LayoutParams(
					 getResources().getDimensionPixelSize(R.dimen.common_iv_width_28),
					 getResources().getDimensionPixelSize(R.dimen.common_iv_height_28)
					 );
			 layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.common_margin_5),
					 getResources().getDimensionPixelSize(R.dimen.common_margin_5),
					 getResources().getDimensionPixelSize(R.dimen.common_margin_5),
					 getResources().getDimensionPixelSize(R.dimen.common_margin_5)
					 );
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			simpleDraweeView.setLayoutParams(layoutParams);
			GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
			RoundingParams roundingParams = RoundingParams.asCircle();
			GenericDraweeHierarchy hierarchy = builder.setFadeDuration(300)
					.setRoundingParams(roundingParams)
					.build();
			simpleDraweeView.setHierarchy(hierarchy);
			GolferBean golferBean = mLikeItems.get(i).getUser();
			if (golferBean != null) {
				simpleDraweeView.setImageURI(Uri.parse(golferBean.getHeadIcon()));
				mLlLike.addView(simpleDraweeView);
			}
		}
	 }
	 
	 /**
	  * Loads the author's thumbnail icon URL and nick; with no user, both views keep their
	  * previous contents.
	  */
	 private void refreshDynamicUserInfo(){
		 if (mGolferBean != null) {
			 String url =  StringUtil.ThumbnailHeadIcon(mGolferBean.getHeadIcon());
			 mDynamicUserIcon.setImageURI(Uri.parse(url));
			 mTvDynamicUserNick.setText(mGolferBean.getNick());
		}
	 }
	 
	 /**
	  * The like count goes through a format string and Html.fromHtml, so markup in the resource
	  * text is rendered. Type "1" shows the score layout with the item text and link image and
	  * hides the normal layout. Any other type does the reverse.
	  */
	 private void refreshDynamicContent(){
		 mLikeNum.setText(Html.fromHtml(getResources().getString(R.string.dynamic_detail_like_num, mDynamicItem.getLikeNum())));
		 if (mDynamicItem.getType().equals("1")) {//版友挑战
			 mLlScoreLayout.setVisibility(View.VISIBLE);
			 mLlNormalLayout.setVisibility(View.GONE);
			 mTvDynamicScore.setText(mDynamicItem.getText());
			 mDynamicScoreImg.setImageURI(Uri.parse(mDynamicItem.getLinkImg()));
		}else {//文本 图片
			 mLlScoreLayout.setVisibility(View.GONE);
			 mLlNormalLayout.setVisibility(View.VISIBLE);
			 //文本
			 if (!TextUtils.isEmpty(mDynamicItem.getText())) {
				mTvDynamicContent.setVisibility(View.VISIBLE);
				mTvDynamicContent.setText(mDynamicItem.getText());
			}else {
				mTvDynamicContent.setVisibility(View.GONE);
			}
			 //图片
			 if (mPictureBeans==null || mPictureBeans.size()==0) {
				 mDynamicNormalImage.setVisibility(View.GONE);
			}else {
				// Only the first picture is shown, sized from its declared width and height. Both
				// are parsed as decimal integers, and text that is not a number throws
				// NumberFormatException.
				PictureBean pic = mDynamicItem.getPicture().get(0);
				int w = Integer.valueOf(pic.getWidth());
				int h = Integer.valueOf(pic.getHeight());
				// The view is resized before the URI is set, and the computed size is passed to
				// ThumbnailImage to build the image URL.
				Size size = resizeImageView(mDynamicNormalImage, w,  h);
				mDynamicNormalImage.setVisibility(View.VISIBLE);
				pic.getUrl();
				mDynamicNormalImage.setImageURI(Uri.parse(StringUtil.ThumbnailImage(pic, size)));
			}
		}
	 }
	 

		/**
		 * Scales the image to the screen width minus 30 dp and applies that size to the view. For
		 * example, with a target of 1000 px, a 500x2000 picture gets scale 2.0, giving 1000x4000,
		 * and the height is then capped to 2048. The cap leaves the width unchanged, so the shown
		 * ratio then differs from the picture's.
		 */
		private Size resizeImageView(SimpleDraweeView image, int width, int height) {
			int targetWidth = CommonUtils.getScreenWidthIntPx()
					- CommonUtils.dip2px(30);
			float wScale = targetWidth / (float) width;
			int newWidth = Math.round(width * wScale);
			int newHeight = Math.round(height * wScale);
			newHeight = Math.min(newHeight, 2048);// 图片高度最大为2048像素
			calculateLayout(image, newWidth, newHeight);
			LogUtil.e(TAG, "width:" + width + "height:" + height + "---newwidth:"
					+ newWidth + "newheight:" + newHeight);
			return new Size(newWidth, newHeight);
		}

		/**
		 * Casts the current layout params to LinearLayout.LayoutParams, so the image must sit
		 * directly inside a LinearLayout or the cast throws. The params object is edited and set
		 * back so that the new size takes effect at layout.
		 */
		private void calculateLayout(SimpleDraweeView image, int width, int height) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image
					.getLayoutParams();
			lp.width = width;
			lp.height = height;
			image.setLayoutParams(lp);
		}
	 /**
	  * The comment count is written to the tool button. The separate count line is shown only when
	  * the count string is exactly "0" or "1" and hidden for any other value.
	  */
	 private void refreshDynamicTools(){
		 //评论
		mDTVComment.setText(mDynamicItem.getCommentNum());
		if (mDynamicItem.getCommentNum().equals("0") || mDynamicItem.getCommentNum().equals("1")) {
			mLlCommentNum.setVisibility(View.VISIBLE);
			mTvCommentNum.setText(Html.fromHtml(getResources().getString(R.string.dynamic_detail_comment_num, mDynamicItem.getCommentNum())));
		}else {
			mLlCommentNum.setVisibility(View.GONE);
		}
		//赞
		mDTVLike.setText(mDynamicItem.getLikeNum());
		// Like state "0" leaves the like button unselected; any other value selects it, so the
		// button can show its liked state.
		if (mDynamicItem.getLike_state().equals("0")) {//未赞
			mDTVLike.setSelected(false);
		}else {//已赞
			mDTVLike.setSelected(true);
		}
	 }
}
