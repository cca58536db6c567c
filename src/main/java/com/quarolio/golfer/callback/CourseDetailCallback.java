/*
 * Parses course-detail JSON as a CourseDetailServerBean, then returns whatever CourseManager's
 * cacheCourseDetailBean produces from it as the CourseDetailBean.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.score.CourseDetailBean;
import com.quarolio.golfer.bean.score.CourseDetailServerBean;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 描述: 用于处理 获取球场详情的网络请求结果回调的基类
 */

public abstract class CourseDetailCallback extends Callback<CourseDetailBean> {

    @Override
    public CourseDetailBean parseNetworkResponse(String value) throws Exception {
        Gson gson = new Gson();
        CourseDetailServerBean detailServerBean = gson.fromJson(value, CourseDetailServerBean.class);
        // The subclass receives the manager's CourseDetailBean, not the raw server parse. Any
        // change to how that bean is built belongs in CourseManager.
        return CourseManager.getInstance().cacheCourseDetailBean(detailServerBean);
    }

    @Override
    public CourseDetailBean parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
