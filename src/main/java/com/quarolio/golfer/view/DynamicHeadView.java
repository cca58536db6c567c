/*
 * A post list header with the user's head image, a publish button and a publish area that can be
 * hidden. Init inflates the layout and caches those views. Callers then set the head image URL and
 * attach their own click listeners, since the view handles no clicks itself.
 */
package com.quarolio.golfer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;

public class DynamicHeadView extends LinearLayout {
	private SimpleDraweeView mHeadImg;
	private ImageView mImageView;
	private LinearLayout mSendLayout;//发表动态显示布局
	private Context mContext;

	public DynamicHeadView(Context context) {
		this(context, null);
	}

	public DynamicHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DynamicHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Init(context);
	}

	private void Init(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.my_dynamic_head, this,
				true);
		mHeadImg = (SimpleDraweeView) findViewById(R.id.dynamic_head_img);
		mImageView = (ImageView) findViewById(R.id.my_dynamic_today);
		mSendLayout = (LinearLayout) findViewById(R.id.my_dynamic_send_layout);
	}

	/**
	 * The string is parsed with Uri.parse as given, with no thumbnail conversion.
	 */
	public void setHeadUrlImg(String headUrl) {
		mHeadImg.setImageURI(Uri.parse(headUrl));
	}

	public void setHeadClickListener(OnClickListener listener) {
		mHeadImg.setOnClickListener(listener);
	}

	public void setPublishClickListener(OnClickListener listener) {
		mImageView.setOnClickListener(listener);
	}
	
	/**
	 * This only hides the publish area; nothing in this class shows it again.
	 */
	public void setPublishState(){
		//隐藏发表动态布局
		mSendLayout.setVisibility(View.GONE);
	}
	
}
