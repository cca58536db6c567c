/*
 * Shows the course list that CourseManager holds and lets the user pick one: tapping a row posts
 * that CourseBean on the default EventBus and closes the screen. The title bar's right button asks
 * CoursePresenter to fetch courses, and its result arrives in onHttpRecvOK and replaces the list.
 * The presenter's show-loading and hide-loading actions drive the progress bar.
 */
package com.quarolio.golfer.activity.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.adapter.CourseNearByAdapter;
import com.quarolio.golfer.bean.score.CourseBean;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.score.CoursePresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CoursesActivity extends AppBaseActivity implements View.OnClickListener, IHttpDataResponse,
        IViewActionListener, TitleBar.IBarClickListener {

    private CourseNearByAdapter mCourseNearByAdapter;
    private ListView mLvCourse;
    private TitleBar mTitleBar;
    private CoursePresenter mCoursePresenter;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CoursesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_courses);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mCourseNearByAdapter = new CourseNearByAdapter(this);
        mCoursePresenter = new CoursePresenter(this);
        // Registers this activity for the presenter's HTTP results, so replies to requestCourses
        // reach onHttpRecvOK.
        mCoursePresenter.setIHttpListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_nearby);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_course_nearby);
        mLvCourse = (ListView) findViewById(R.id.lv_courses_nearby);
        mLvCourse.setAdapter(mCourseNearByAdapter);
        setOnClickListener();
    }

    @Override
    protected void loadData() {
        // Starts from the course list CourseManager already holds; no request is made here.
        refreshListView(CourseManager.getInstance().getCourseBeans());
    }

    private void refreshListView(List<CourseBean> courseBeans) {
        // A null list becomes an empty one, so the adapter always receives a list and then shows
        // no rows.
        if (courseBeans == null) {
            courseBeans = new ArrayList<>();
        }
        mCourseNearByAdapter.setGolfCourseBeans(courseBeans);
    }

    private void setOnClickListener() {
        mTitleBar.setBarClickListener(this);
        mLvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the list view, which maps the position to the adapter's
                // item.
                CourseBean courseBean = (CourseBean) parent.getItemAtPosition(position);
                // Hands the choice to any EventBus subscriber for CourseBean, then closes this
                // screen.
                EventBus.getDefault().post(courseBean);
                finish();
            }
        });
    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        // Only the two loading codes are handled; any other code is ignored, and null is returned
        // in every case.
        switch (actionCode) {
            case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
                showProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
                hideProgressBar();
                break;
        }
        return null;
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
            case AppConstants.ACTION_CODE_TITLE_BAR_RIGHT:
                // Asks for the course list again; the reply is applied in onHttpRecvOK.
                mCoursePresenter.requestCourses();
                break;
        }
    }

    @Override
    public void onHttpRecvOK(int tag, Object result) {
        switch (tag) {
            case BaseModel.ACTION_CODE_REQUEST_COURSES:
                // Unchecked cast: the course result is taken as a List<CourseBean>, and a null
                // result becomes an empty list in refreshListView.
                refreshListView((List<CourseBean>) result);
                break;
        }
    }

    @Override
    public void onHttpRecvError(int tag, String msg) {

    }

    @Override
    public void onClick(View v) {

    }
}
