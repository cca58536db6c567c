/*
 * Fetches a golfer's match records and golfer track data, reporting each to an
 * IOkHttpRespListener. actionRequest maps two action codes to requestMatchRecord and
 * requestGolferTrack, turning params into strings with String.valueOf. Match records use the
 * common HTTP result codes and carry a List<MatchDetailBean>. Track requests use their own track
 * codes and carry a GolferTrackBean, so one listener can tell the two apart.
 */
package com.quarolio.golfer.model.match;

import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.bean.match.GolferTrackBean;
import com.quarolio.golfer.bean.match.MatchDetailBean;
import com.quarolio.golfer.callback.GolferTrackCallback;
import com.quarolio.golfer.callback.MatchRecordCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;

import java.util.List;

import okhttp3.Request;

public class MatchRecordModel extends BaseModel {
	public static final String TAG = "MatchRecordModel";

	@Override
	public void actionRequest(int action, IOkHttpRespListener listener,
			Object... params) {
		switch (action) {
		case ACTION_CODE_REQUEST_MATCH_RECORD:
			// Order matters: params[0] is the limit and params[1] the score id. Both pass through
			// String.valueOf, so a null becomes "null" and a missing second element throws
			// ArrayIndexOutOfBoundsException.
			requestMatchRecord(String.valueOf(params[0]), String.valueOf(params[1]), listener);
			break;
		case ACTION_CODE_REQUEST_GOLFER_TRACK:
			requestGolferTrack(String.valueOf(params[0]), listener);
			break;
		}
	}

	@Override
	public void actionRequestNew(int action, IHttpDataResponse listener,
			Object... params) {
	}

	/**
	 * Both values go to ApiConstants exactly as given; nothing here checks their range or format.
	 */
	public void requestMatchRecord(String limit, String scoreId, final IOkHttpRespListener listener) {
		ApiConstants.requestMatchRecord(limit, scoreId, new MatchRecordCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(List<MatchDetailBean> response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS,
						response);
			}

		});
	}

	/**
	 * Failures and successes use the track-specific codes, not the common ones used by
	 * requestMatchRecord.
	 */
	public void requestGolferTrack(String golferId, final IOkHttpRespListener listener) {
		ApiConstants.requestGolferTrack(golferId, new GolferTrackCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_GOLFER_TRACK_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(GolferTrackBean response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_GOLFER_TRACK_REQ_SUCCESS,
						response);
			}

		});
	}
}
