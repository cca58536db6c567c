/*
 * Fetches the detail of one scored match and reports it to an IOkHttpRespListener. actionRequest
 * forwards its single action code to requestMatchDetail. On failure the callback logs the error
 * and sends the common failure code with the exception message; on success it sends the common
 * success code with the MatchDetailBean.
 */
package com.quarolio.golfer.model.match;

import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.bean.match.MatchDetailBean;
import com.quarolio.golfer.callback.MatchDetailCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;

import okhttp3.Request;

public class MatchDetailModel extends BaseModel {
	public static final String TAG = "MatchDetailModel";

	@Override
	public void actionRequest(int action, IOkHttpRespListener listener,
			Object... params) {
		switch (action) {
		case ACTION_CODE_REQUEST_MATCH_DETAIL:
			// String.valueOf accepts any id type, so a numeric score id works, and a null element
			// becomes the text "null" rather than failing. Any other action code does nothing.
			requestMatchDetail(String.valueOf(params[0]), listener);
			break;
		}
	}

	@Override
	public void actionRequestNew(int action, IHttpDataResponse listener,
			Object... params) {
	}

	public void requestMatchDetail(String scoreId, final IOkHttpRespListener listener) {
		ApiConstants.requestMatchDetail(scoreId, new MatchDetailCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(MatchDetailBean response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS,
						response);
			}

		});
	}
}
