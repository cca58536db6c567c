/*
 * Turns friend-related action codes into server calls and reports each outcome to the caller's
 * IOkHttpRespListener. actionRequest picks a request method by action code and unpacks its
 * arguments from params. Each request method hands ApiConstants a callback that logs failures
 * under TAG and then calls actionPerformed with a result code and either the exception message or
 * the parsed response. Friend list and golfer search report their own success and failure codes.
 * Best score, remark change, make, confirm and delete friend all share the common HTTP codes, so a
 * listener serving several of these must track which request it sent.
 */
package com.quarolio.golfer.model.friend;

import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.ScoreItem;
import com.quarolio.golfer.callback.BestScoresCallback;
import com.quarolio.golfer.callback.FriendsCallback;
import com.quarolio.golfer.callback.SearchGolferCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;

import java.util.List;

import okhttp3.Request;

public class FriendModel extends BaseModel {
	public static final String TAG = "FriendModel";

	@Override
	public void actionRequest(int action, IOkHttpRespListener listener,
							  Object... params) {
		// Unknown action codes match no case, so no request is sent and the listener is never
		// called. Each case casts params by position, so a missing argument throws
		// ArrayIndexOutOfBoundsException and a non-String throws ClassCastException before any
		// request starts.
		switch (action) {
			case ACTION_CODE_REQUEST_FRIEND_LIST:
				requestFriends(listener);
				break;
			case ACTION_CODE_REQUEST_SEARCH_GOLFER:
				requestSearchGolfer((String) params[0], listener);
				break;
			case ACTION_CODE_REQUEST_BEST_SCORE:
				requestBestScore((String) params[0], listener);
				break;
			case ACTION_CODE_REQUEST_CHANGE_REMARK:
				// params[0] is the golfer id and params[1] the new remark; swapping them would
				// send the remark as the id.
				requestChangeRemark((String) params[0], (String) params[1], listener);
				break;
			case ACTION_CODE_REQUEST_MAKE_FRIEND:
				requestMakeFriend((String) params[0], listener);
				break;
			case ACTION_CODE_REQUEST_CONFIRM_FRIEND:
				requestConfirmFriend((String) params[0], listener);
				break;
			case ACTION_CODE_REQUEST_DELETE_FRIEND:
				requestDeleteFriend((String) params[0], listener);
				break;
		}
	}
	/**
	 * Empty: this model answers only requests routed through actionRequest.
	 */
	@Override
	public void actionRequestNew(int action, IHttpDataResponse listener,
								 Object... params) {
	}

	/**
	 * On success the listener gets the List<GolferBean> exactly as FriendsCallback delivers it; on
	 * failure it gets the exception message, which may be null.
	 */
	public void requestFriends(final IOkHttpRespListener listener) {
		ApiConstants.requestFriends(new FriendsCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_FRIEND_LIST_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(List<GolferBean> response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_FRIEND_LIST_REQ_SUCCESS,
						response);
			}

		});
	}

	/**
	 * keywords are passed to ApiConstants unchanged. Matches arrive under the search-specific
	 * codes, so search results can be told apart from the friend list even when both share one
	 * listener.
	 */
	public void requestSearchGolfer(String keywords,
									   final IOkHttpRespListener listener) {
		ApiConstants.requestSearchGolfer(keywords, new SearchGolferCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_SEARCH_GOLFER_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(List<GolferBean> response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_SEARCH_GOLFER_REQ_SUCCESS,
						response);
			}

		});
	}

	/**
	 * Delivers the List<ScoreItem> for golferId under the common success code, the same code the
	 * remark and friend-change calls use.
	 */
	public void requestBestScore(String golferId,
									final IOkHttpRespListener listener) {
		ApiConstants.requestBestScore(golferId, new BestScoresCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(List<ScoreItem> response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS,
						response);
			}

		});
	}

	/**
	 * The raw string reply is forwarded as-is without parsing, so any status it carries must be
	 * read by the listener.
	 */
	public void requestChangeRemark(String golferId, String remark,
			final IOkHttpRespListener listener) {
		ApiConstants.requestChangeRemark(golferId, remark, new StringCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(String response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS,
						response);
			}

		});
	}

	/**
	 * As with the other StringCallback requests, the result code depends only on whether the call
	 * reached onError or onResponse.
	 */
	public void requestMakeFriend(String golferId, final IOkHttpRespListener listener) {
		ApiConstants.requestMakeFriend(golferId, new StringCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(String response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS,
						response);
			}

		});
	}

	/**
	 * Same reporting as requestMakeFriend: common codes, with the raw reply string on success.
	 */
	public void requestConfirmFriend(String golferId, final IOkHttpRespListener listener) {
		ApiConstants.requestConfirmFriend(golferId, new StringCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(String response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS,
						response);
			}

		});
	}

	/**
	 * Same reporting as requestMakeFriend; only the ApiConstants call differs.
	 */
	public void requestDeleteFriend(String golferId, final IOkHttpRespListener listener) {
		ApiConstants.requestDeleteFriend(golferId, new StringCallback() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtil.e(TAG, "onError " + e.getMessage());
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED,
						e.getMessage());
			}

			@Override
			public void onResponse(String response) {
				listener.actionPerformed(
						AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS,
						response);
			}

		});
	}
}
