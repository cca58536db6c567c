/*
 * Parses a JSON array of courses into CourseBean objects, hands the list to CourseManager for
 * caching and then returns it.
 */
package com.quarolio.golfer.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolio.golfer.bean.score.CourseBean;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 用于处理 获取球场列表的网络请求结果回调的基类，同时会对得到的信息进行缓存
 */

public abstract class CoursesCallback extends Callback<List<CourseBean>> {

    @Override
    public List<CourseBean> parseNetworkResponse(String value) throws Exception {
        // The TypeToken subclass keeps ArrayList<CourseBean> past erasure, so Gson creates real
        // CourseBean elements.
        Type classType = new TypeToken<ArrayList<CourseBean>>() {
        }.getType();
        Gson gson = new Gson();
        List<CourseBean> courseBeans = gson.fromJson(value, classType);
        // Malformed JSON makes fromJson throw before this line, so the cache is not touched on a
        // parse failure. The same list reference is both cached and returned.
        CourseManager.getInstance().cacheCourseBeans(courseBeans);
        return courseBeans;
    }

    @Override
    public List<CourseBean> parseNetworkResponse(Response value) throws Exception {
        return null;
    }
}
