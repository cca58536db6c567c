/*
 * One row of a match score table, made of seven bordered cells that the setData overloads fill.
 * The string overload writes all seven cells in order: hole name, par, gross, score, penalty,
 * push, bunker. The int overload writes cells two to seven as decimal text and leaves the first
 * cell as it was.
 */
package com.quarolio.golfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quarolio.golfer.R;
import com.quarolio.golfer.androidlib.view.table.BorderTextView;

public class MatchItemView extends LinearLayout {
	private Context mContext;
	private BorderTextView mTv1;
	private BorderTextView mTv2;
	private BorderTextView mTv3;
	private BorderTextView mTv4;
	private BorderTextView mTv5;
	private BorderTextView mTv6;
	private BorderTextView mTv7;

	public MatchItemView(Context context) {
		this(context, null);
	}

	public MatchItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so the row layout is inflated and its cells cached
	 * once.
	 */
	public MatchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Init(context);
	}

	private void Init(Context context) {
		mContext = context;
		LayoutInflater.from(context)
				.inflate(R.layout.item_match, this, true);
		mTv1 = (BorderTextView) findViewById(R.id.tv_1);
		mTv2 = (BorderTextView) findViewById(R.id.tv_2);
		mTv3 = (BorderTextView) findViewById(R.id.tv_3);
		mTv4 = (BorderTextView) findViewById(R.id.tv_4);
		mTv5 = (BorderTextView) findViewById(R.id.tv_5);
		mTv6 = (BorderTextView) findViewById(R.id.tv_6);
		mTv7 = (BorderTextView) findViewById(R.id.tv_7);
	}

	public void setData(String holeName, String par, String gross,
			String score, String penalty, String push, String bunker) {
		mTv1.setText(holeName);
		mTv2.setText(par);
		mTv3.setText(gross);
		mTv4.setText(score);
		mTv5.setText(penalty);
		mTv6.setText(push);
		mTv7.setText(bunker);
	}
	
	/**
	 * For example, setData(4, 5, 1, 0, 2, 1) shows "4", "5", "1", "0", "2" and "1" in cells two to
	 * seven. The first cell keeps whatever text the layout or an earlier string call gave it.
	 */
	public void setData(int par,int gross,int score,int penalty,int push,int bunker){
		mTv2.setText(String.valueOf(par));
		mTv3.setText(String.valueOf(gross));
		mTv4.setText(String.valueOf(score));
		mTv5.setText(String.valueOf(penalty));
		mTv6.setText(String.valueOf(push));
		mTv7.setText(String.valueOf(bunker));
		
	}

}
