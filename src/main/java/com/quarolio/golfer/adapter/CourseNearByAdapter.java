/*
 * Feeds a list view with nearby golf courses, one row per course showing its name and its distance
 * with a kilometre suffix. The whole list is swapped in through setGolfCourseBeans, and getCount,
 * getItem and getView all read that same reference, with getCount reporting zero until a list is
 * set.
 */
package com.quarolio.golfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.bean.score.CourseBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class CourseNearByAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<CourseBean> mGolfCourseBeans;

	public CourseNearByAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Stores the given reference itself, not a copy; notifyDataSetInvalidated then makes the
	 * attached list rebuild its rows from it.
	 */
	public void setGolfCourseBeans(List<CourseBean> golfCourseBeans) {
		mGolfCourseBeans = golfCourseBeans;
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return mGolfCourseBeans == null ? 0 : mGolfCourseBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mGolfCourseBeans == null ? null : mGolfCourseBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		CourseBean golfCourseBean = mGolfCourseBeans.get(position);
		// A fresh row inflates the layout and caches its two text views in a ViewHolder kept as
		// the view's tag, so recycled rows skip findViewById and just read the tag back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_course_nearby, null);
			viewHolder.mTvCourseName = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			viewHolder.mTvDistance = (TextView) convertView
					.findViewById(R.id.tv_course_distance);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTvCourseName.setText(golfCourseBean.getName());
		// The distance is shown exactly as the bean returns it with " KM" appended; no unit
		// conversion or rounding happens here.
		viewHolder.mTvDistance.setText(golfCourseBean.getDistance() + " KM");
		return convertView;
	}

	private String getFormatDistance(String distance) {
		double dis = Double.valueOf(distance) / 1000;
		NumberFormat nf = new DecimalFormat("0.0");
		dis = Double.parseDouble(nf.format(dis));
		if (Math.round(dis) - dis == 0) {
			return String.valueOf((long) dis) + " KM";
		} else {
			return dis + " KM";
		}
	}

	static class ViewHolder {
		private TextView mTvCourseName;
		private TextView mTvDistance;
	}
}
