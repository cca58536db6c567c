/*
 * Serves course screens by sending each action code to a nearby-course query, a course-detail
 * query or a device location fix. The two network calls go through ApiConstants and report to an
 * IHttpDataResponse tagged with the action code. Location results go to the Baidu location
 * callback passed in params.
 */
package com.quarolio.golfer.model.score;

import com.quarolio.golfer.bean.score.CourseBean;
import com.quarolio.golfer.bean.score.CourseDetailBean;
import com.quarolio.golfer.callback.CourseDetailCallback;
import com.quarolio.golfer.callback.CoursesCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.BaiduLocationUtils;

import java.util.List;

public class CourseModel extends BaseModel {
    private BaiduLocationUtils mBaiduLocationUtils;

    @Override
    public void actionRequest(final int actionCode, final IOkHttpRespListener callback, Object... params) {
    }

    @Override
    public void actionRequestNew(int actionCode, IHttpDataResponse listener, Object... params) {
        // Unknown action codes fall to default and do nothing, so the listener is never called for
        // them.
        switch (actionCode) {
            case ACTION_CODE_REQUEST_COURSES:
                // params[0] is read as longitude and params[1] as latitude, the same order as
                // requestCourses' arguments.
                requestCourses(actionCode, String.valueOf(params[0]), String.valueOf(params[1]), listener);
                break;
            case ACTION_CODE_REQUEST_COURSE_DETAIL:
                requestCourseDetail(actionCode, String.valueOf(params[0]), listener);
                break;
            case ACTION_CODE_REQUEST_LOCATION:
                // params[0] must be an OnBaiDuMapLocationInfoCallBack, or the cast throws
                // ClassCastException; the listener argument is not used for this action.
                requestCurrentLocation((BaiduLocationUtils.OnBaiDuMapLocationInfoCallBack) params[0]);
                break;
            default:
                break;
        }
    }

    public void requestCurrentLocation(BaiduLocationUtils.OnBaiDuMapLocationInfoCallBack callback) {
        // A single BaiduLocationUtils is created on first use and kept in the field. Later
        // requests reuse it and set the callback again before each start.
        if (mBaiduLocationUtils == null) {
            mBaiduLocationUtils = new BaiduLocationUtils();
        }
        mBaiduLocationUtils.setOnBaiDuMapLocationInfoCallBack(callback);
        mBaiduLocationUtils.startBaiDuLocation();
    }

    /**
     * 获取附近球场列表
     */
    public void requestCourses(final int actionCode, String longitude, String latitude, final IHttpDataResponse listener) {
        ApiConstants.requestCourses(longitude, latitude, new CoursesCallback() {

            @Override
            public void onError(okhttp3.Request request, Exception e) {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(List<CourseBean> response) {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }

    public void requestCourseDetail(final int actionCode, String courseId, final IHttpDataResponse listener) {
        // The detail response arrives parsed as a single CourseDetailBean, not a list, while
        // errors pass on only the exception message.
        ApiConstants.requestCourseDetail(courseId, new CourseDetailCallback() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {
                listener.onHttpRecvError(actionCode, e.getMessage());
            }

            @Override
            public void onResponse(CourseDetailBean response) {
                listener.onHttpRecvOK(actionCode, response);
            }
        });
    }
}
