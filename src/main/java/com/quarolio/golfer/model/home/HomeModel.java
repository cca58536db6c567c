/*
 * Fetches home page data for a location and, separately, starts a device location lookup through
 * BaiduLocationUtils. actionRequest routes a location request to requestCurrentLocation and a home
 * data request to one of two requestGolferIndex overloads: one takes a BDLocation, the other an
 * already joined "@"-separated location string. Both overloads send the joined string to
 * ApiConstants. On success they pass the listener the HomeBean together with a short location name
 * for display; failures carry the exception message under the common failure code.
 */
package com.quarolio.golfer.model.home;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.bean.home.HomeBean;
import com.quarolio.golfer.callback.HomeCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.manager.CityManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.BaiduLocationUtils;

import okhttp3.Request;

public class HomeModel extends BaseModel {
	public static final String TAG = "HomeModel";
	/**
	 * Created on the first location request and reused afterwards; it holds the most recently set
	 * callback.
	 */
	private BaiduLocationUtils mBaiduLocationUtils;

	@Override
	public void actionRequest(int action, IOkHttpRespListener listener,
			Object... params) {
		switch (action) {
		case ACTION_CODE_REQUEST_LOCATION:
			// Here params[0] must be the location callback; the listener argument is not used for
			// this action.
			requestCurrentLocation((BaiduLocationUtils.OnBaiDuMapLocationInfoCallBack) params[0]);
			break;
		case ACTION_CODE_REQUEST_GOLFER_INDEX:
			requestGolferIndex(listener, (BDLocation)params[0]);
			break;
		case ACTION_CODE_REQUEST_GOLFER_INDEX_NO_LOCATION:
			requestGolferIndex(listener, (String)params[0]);
			break;
		}
	}

	@Override
	public void actionRequestNew(int action, IHttpDataResponse listener,
			Object... params) {
	}

	/**
	 * Each call replaces the callback on the shared helper before starting, so with two
	 * overlapping callers only the last one set stays registered.
	 */
	public void requestCurrentLocation(BaiduLocationUtils.OnBaiDuMapLocationInfoCallBack callBack) {
		if (mBaiduLocationUtils == null) {
			mBaiduLocationUtils = new BaiduLocationUtils();
		}
		mBaiduLocationUtils.setOnBaiDuMapLocationInfoCallBack(callBack);
		mBaiduLocationUtils.startBaiDuLocation();
	}

	public void requestGolferIndex(final IOkHttpRespListener listener, BDLocation bdLocation) {
		// Builds "province@city@district" from the parts that are present
		StringBuilder location = new StringBuilder();
		// Declared final so the anonymous callback can capture it, which is why every branch below
		// assigns it exactly once. It holds the formatted city, or "" when the city or the whole
		// location is missing.
		final String locationName;
		if (bdLocation != null) {
			String province = CityManager.getInstance().getFormatCityName(bdLocation.getProvince());
			// Example: province "P", empty city and district "D" give "P@D" with locationName "".
			// An empty province with city "C" gives a string that starts with "@", as in "@C".
			if (!TextUtils.isEmpty(province)) {
				location.append(province);
			}
			String city = CityManager.getInstance().getFormatCityName(bdLocation.getCity());
			if (!TextUtils.isEmpty(city)) {
				location.append("@").append(city);
				locationName = city;
			} else {
				locationName = "";
			}
			String district = CityManager.getInstance().getFormatCityName(bdLocation.getDistrict());
			if (!TextUtils.isEmpty(district)) {
				location.append("@").append(district);
			}
		} else {
			locationName = "";
		}
		// A null bdLocation sends an empty location string.
		ApiConstants.requestGolferIndex(location.toString(), new HomeCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(HomeBean response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS,
						response, locationName);
			}
			
		});
	}

	/**
	 * A null location throws NullPointerException here, before any request is sent.
	 */
	public void requestGolferIndex(final IOkHttpRespListener listener, String location) {
		// The last "@"-separated part is kept as the displayed location
		int index = location.lastIndexOf("@");
		// With no "@", lastIndexOf returns -1 and substring(0) keeps the whole string; "P@C@D"
		// gives "D" and "P@" gives "". Unlike the BDLocation overload, this names the last part
		// rather than the city.
		final String locationName = location.substring(index + 1);
		ApiConstants.requestGolferIndex(location, new HomeCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(HomeBean response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS,
						response, locationName);
			}
			
		});
	}
}
