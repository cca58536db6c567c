/*
 * Fetches golf courses and single-course details for a view, wrapping each request in a loading
 * indicator. Both public methods show loading through the view listener and hand the work to a
 * CourseModel. On any reply they hide loading before forwarding the tag and payload, or the error
 * message, to mIHttpListener inherited from BasePresenter. The course list is a two-stage chain: a
 * location request whose callback starts the HTTP course request, with the coordinates passed as
 * strings.
 */
package com.quarolio.golfer.presenter.score;

import com.baidu.location.BDLocation;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.score.CourseModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.BaiduLocationUtils;

public class CoursePresenter extends BasePresenter {

	public CoursePresenter(IViewActionListener iViewActionListener) {
		super(iViewActionListener);
		// Assigning the model here makes mBaseModel a CourseModel for every request this presenter
		// issues.
		mBaseModel = new CourseModel();
	}

	public void requestCourses() {
		mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
		// locate first, then request the courses near the current position
		mBaseModel.actionRequestNew(BaseModel.ACTION_CODE_REQUEST_LOCATION,
				null, new BaiduLocationUtils.OnBaiDuMapLocationInfoCallBack() {

					// Runs once the location request answers, and always goes on to the course
					// request, even when no position was obtained.
					@Override
					public void onBaiDuMapLocationCompleted(BDLocation location) {
						// Coordinates stay empty strings when location is null, so the course
						// request is still sent, just without a position.
						String longitude = "";
						String latitude = "";
						if (location != null) {
							longitude = String.valueOf(location.getLongitude());
							latitude = String.valueOf(location.getLatitude());
						}

						mBaseModel
								.actionRequestNew(
										BaseModel.ACTION_CODE_REQUEST_COURSES,
										new IHttpDataResponse() {

											@Override
											public void onHttpRecvOK(int tag,
													Object obj) {
												// Both outcomes hide the loading shown at the start
												// of requestCourses, so the indicator is cleared
												// whether the request succeeds or fails.
												mIViewActionListener
														.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
												mIHttpListener.onHttpRecvOK(
														tag, obj);
											}

											@Override
											public void onHttpRecvError(int tag,
													String msg) {
												mIViewActionListener
														.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
												mIHttpListener.onHttpRecvError(
														tag, msg);
											}
										}, longitude, latitude);
					}
				});
	}

	/**
	 * Single request with no location step; courseId goes to the model unchanged as the request
	 * parameter.
	 */
	public void requestCourseDetail(String courseId) {
		mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
		mBaseModel.actionRequestNew(
				BaseModel.ACTION_CODE_REQUEST_COURSE_DETAIL,
				new IHttpDataResponse() {

					@Override
					public void onHttpRecvOK(int tag, Object obj) {
						mIViewActionListener
								.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
						mIHttpListener.onHttpRecvOK(tag, obj);
					}

					@Override
					public void onHttpRecvError(int tag, String msg) {
						mIViewActionListener
								.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
						mIHttpListener.onHttpRecvError(tag, msg);
					}
				}, courseId);
	}

}
