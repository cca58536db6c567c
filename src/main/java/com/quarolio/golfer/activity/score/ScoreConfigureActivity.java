/*
 * Lets the signed-in user pick a course, then an area, field and tee, before opening the scoring
 * screen. Loading requests the course list and takes its first entry as the default. Each course
 * that is shown then triggers a request for that course's detail, and a failed request falls back
 * to the copies held by CourseManager. A course chosen elsewhere arrives as a CourseBean on the
 * default EventBus and clears any earlier field and tee choice. The two finish flags enforce the
 * order: course first, then the field dialog, then the start button, which hands the chosen
 * indices to ScoreActivity and closes this screen.
 */
package com.quarolio.golfer.activity.score;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.score.CourseBean;
import com.quarolio.golfer.bean.score.CourseDetailBean;
import com.quarolio.golfer.dialog.ChooseFieldAndTeeDialog;
import com.quarolio.golfer.dialog.ChooseFieldItem;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.score.CoursePresenter;
import com.quarolio.golfer.utils.AppConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScoreConfigureActivity extends AppBaseActivity implements View.OnClickListener, IHttpDataResponse, IViewActionListener
{
	// title
	private ImageView mIvLeft;
	// content
	private SimpleDraweeView mUserIcon;
	private TextView         mTvUserNick;
	private TextView         mTvChooseCourse;
	private TextView         mTvChooseField;
	private LinearLayout     mLlFieldTee;
	private TextView         mTvCourse;
	private TextView         mTvField;
	private TextView         mTvTee;
	private Button           mBtnStartScoring;

	/**
	 * Read once in initVariables; setUserInfo shows its head icon and nick.
	 */
	private UserBean mUserBean;
	private CoursePresenter mCoursePresenter;
	/**
	 * Set true by refreshCourseView once a course is shown; showChooseDialog will not open the
	 * dialog until then.
	 */
	private boolean isChooseCourseFinish = false;
	/**
	 * Set true only when the dialog is confirmed, and reset when a new course arrives;
	 * actionStartScore checks it before leaving.
	 */
	private boolean isChooseFieldFinish  = false;
	/**
	 * Built lazily for the current course detail and then reused; a new course nulls it, so the
	 * next open rebuilds it with the new area count.
	 */
	private ChooseFieldAndTeeDialog mChooseFieldDialog;
	private CourseBean mCurrentCourseBean;
	/**
	 * Kept only when its id matches mCurrentCourseBean.
	 */
	private CourseDetailBean mCurrentCourseDetailBean;
	private String[] mCourseAreas;  // 区域
	private String[] mCourseFields; // 场地
	private String[] mCourseTees;   // tee type
	/**
	 * Selections confirmed in the dialog, passed unchanged to ScoreActivity.
	 */
	private int mCurrentAreaIndex;
	private int mCurrentFieldIndex;
	private int mCurrentHoleIndex;
	private int mCurrentTeeType;
	private String mChoosedFieldStr;
	private String mChoosedCatwalkStr;

	public static void actionStart(Context context)
	{
		Intent intent = new Intent(context, ScoreConfigureActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Because the content view is set before super.onCreate, any findViewById run from the
		// base class's onCreate already sees this layout.
		setContentView(R.layout.act_score_configure);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the register call in initVariables, so the bus stops delivering course events
		// to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initVariables()
	{
		EventBus.getDefault().register(this);
		mUserBean = UserInfoManager.getInstance().getCurrentUser();
		mCoursePresenter = new CoursePresenter(this);
	    mCoursePresenter.setIHttpListener(this);
		// These arrays are indexed by the area, field and tee values the dialog returns.
		mCourseAreas = getResources().getStringArray(R.array.golf_course_areas);
		mCourseFields = getResources().getStringArray(R.array.golf_course_fields);
		mCourseTees = getResources().getStringArray(R.array.golf_course_tees);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// mProgressBar is inherited; the show and hide loading actions toggle it.
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_score_config);
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mUserIcon = (SimpleDraweeView) findViewById(R.id.icon_user);
		mTvUserNick = (TextView) findViewById(R.id.tv_user_nick);
		mTvChooseCourse = (TextView) findViewById(R.id.tv_choose_course);
		mTvChooseField = (TextView) findViewById(R.id.tv_choose_field);
		mBtnStartScoring = (Button) findViewById(R.id.btn_start_score);
		mLlFieldTee = (LinearLayout) findViewById(R.id.ll_field_tee);
		mTvCourse = (TextView) findViewById(R.id.tv_course_name);
		mTvField = (TextView) findViewById(R.id.tv_field);
		mTvTee = (TextView) findViewById(R.id.tv_tee);

        setOnClickListener();
	}

	@Override
	protected void loadData()
	{
		setUserInfo();
		// The reply comes back through onHttpRecvOK or onHttpRecvError with the courses tag.
		mCoursePresenter.requestCourses();
	}

	// region listener
	private void setOnClickListener()
	{
		mIvLeft.setOnClickListener(this);
		mTvChooseCourse.setOnClickListener(this);
		mTvChooseField.setOnClickListener(this);
		mBtnStartScoring.setOnClickListener(this);
		mLlFieldTee.setOnClickListener(this);
		mTvCourse.setOnClickListener(this);
		mTvField.setOnClickListener(this);
		mTvTee.setOnClickListener(this);
	}
	// endregion

	// region set view
	private void setUserInfo()
	{
		mUserIcon.setImageURI(Uri.parse(mUserBean.getHeadIcon()));
		mTvUserNick.setText(mUserBean.getNick());
	}

	private void refreshCurrentCourseBean(List<CourseBean> courseBeans)
	{
		if (courseBeans == null || courseBeans.size() == 0)
		{
			return;
		}
		// The first course in the list stays the default until the user picks another.
		mCurrentCourseBean = courseBeans.get(0);
        refreshCourseView();
	}

    //region course view
    public void onEventMainThread(CourseBean courseBean)
    {
        // Runs on the main thread for any CourseBean posted on the default bus. The earlier field,
        // tee, dialog and detail are dropped because they belong to the old course.
        if (courseBean != null)
        {
        	mCurrentCourseBean = courseBean;
            mTvChooseField.setVisibility(View.VISIBLE);
            mLlFieldTee.setVisibility(View.GONE);
            mChooseFieldDialog = null;
            mCurrentCourseDetailBean = null;
            isChooseFieldFinish = false;
            refreshCourseView();
        }
    }

    private void refreshCourseView()
	{
		if (mCurrentCourseBean != null)
		{
			// Each course shown triggers a detail request, and the reply fills
			// mCurrentCourseDetailBean.
			mCoursePresenter.requestCourseDetail(mCurrentCourseBean.getId());
			mTvCourse.setText(getString(R.string.course_name, mCurrentCourseBean.getCity(), mCurrentCourseBean.getName()));
			mTvChooseCourse.setVisibility(View.GONE);
			mTvCourse.setVisibility(View.VISIBLE);
			isChooseCourseFinish = true;
		}
    }
    //endregion

	//region course detail view
	private void refreshCurrentCourseDetailBean(CourseDetailBean courseDetailBean)
	{
		// For example, if course A's detail arrives after course B was chosen, the ids differ and
		// the late reply is ignored.
		if (courseDetailBean != null && courseDetailBean.getId().equals(mCurrentCourseBean.getId()))
		{
			mCurrentCourseDetailBean = courseDetailBean;
		}
	}

	private void refreshCourseDetailView()
	{
		if (mCurrentCourseDetailBean == null)
		{
			return;
		}

	}
	//endregion
	// endregion

	// region interface
	@Override
	public Object actionPerformed(int actionCode, Object... args)
	{
		// Only the two loading codes are handled, and every action returns null.
		switch (actionCode)
		{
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
	public void onHttpRecvOK(int tag, Object result)
	{
		switch (tag)
		{
			case BaseModel.ACTION_CODE_REQUEST_COURSES:
				// The cast relies on the presenter delivering a List of CourseBean for this tag.
				refreshCurrentCourseBean((List<CourseBean>) result);
				break;
			case BaseModel.ACTION_CODE_REQUEST_COURSE_DETAIL:
				refreshCurrentCourseDetailBean((CourseDetailBean) result);
				break;
		}
	}

	@Override
	public void onHttpRecvError(int tag, String msg)
	{
		// After showing the error, each request falls back to data CourseManager already holds, so
		// the screen can still fill from that copy.
		showErrorMsg(msg);

		switch (tag)
		{
			case BaseModel.ACTION_CODE_REQUEST_COURSES:
				refreshCurrentCourseBean(CourseManager.getInstance().getCourseBeans());
				break;
			case BaseModel.ACTION_CODE_REQUEST_COURSE_DETAIL:
				refreshCurrentCourseDetailBean(CourseManager.getInstance().getCourseDetailBean(mCurrentCourseBean.getId()));
				break;
		}
	}
	// endregion

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_left:
				finish();
				break;
			// Both the placeholder and the shown course name open the course list.
			case R.id.tv_course_name:
				CoursesActivity.actionStart(ScoreConfigureActivity.this);
				break;
			case R.id.tv_choose_course:
				CoursesActivity.actionStart(ScoreConfigureActivity.this);
				break;
			// The placeholder and both chosen values reopen the same dialog.
			case R.id.tv_choose_field:
				showChooseDialog();
				break;
			case R.id.tv_field:
				showChooseDialog();
				break;
			case R.id.tv_tee:
				showChooseDialog();
				break;
			case R.id.btn_start_score:
				actionStartScore();
				break;
		}
	}

	private void actionStartScore()
	{
		// Field and tee must be confirmed first, and confirming requires that a course and its
		// detail were already loaded.
		if (!isChooseFieldFinish)
		{
			showErrorMsg(getString(R.string.msg_choose_field_and_tee));
			return;
		}

		// The course detail id, the selected indices and the normal scoring type go to
		// ScoreActivity; finish removes this screen from the back stack.
		ScoreActivity.actionStart(ScoreConfigureActivity.this,
				mCurrentCourseDetailBean.getId(),
				mCurrentAreaIndex,
				mCurrentFieldIndex,
				mCurrentHoleIndex,
				mCurrentTeeType,
				AppConstants.TYPE_NORMAL);
		finish();
	}

	private void showChooseDialog()
	{
		// Three checks run in order: a course must be chosen, its detail must have loaded, and the
		// dialog must be buildable.
		if (!isChooseCourseFinish)
		{
		  	showErrorMsg(getString(R.string.msg_choose_course_first));
		}
		else if (mCurrentCourseDetailBean == null)
		{
            showErrorMsg(getString(R.string.msg_request_course_detail_error));
		}
		else
		{
			if (mChooseFieldDialog == null)
			{
				// The dialog gets one item per area of the loaded course detail; an area count of
				// 0 leaves it null.
				createChooseFieldDialog(CourseManager.getInstance().getCourseDetailAreaSize());
			}
			// If it is still null here, the area count was 0, and this is reported as a detail
			// error.
			if (mChooseFieldDialog != null)
			{
				mChooseFieldDialog.show();
			}
			else
			{
				showErrorMsg(getString(R.string.msg_request_course_detail_error));
			}
		}
	}

	private void createChooseFieldDialog(int fieldNum)
	{
		if (fieldNum == 0)
		{
			return;
		}

		if (mCourseAreas == null)
		{
			initCourseArrayString();
		}

		List<ChooseFieldItem> chooseFieldItems = new ArrayList<>();
		// Item i is labelled mCourseAreas[i], so the area index the dialog returns maps back into
		// the same array.
		for (int i = 0; i < fieldNum; i++)
		{
			// 不显示tee type
			ChooseFieldItem chooseFieldItem = new ChooseFieldItem(mCourseAreas[i], null);
			chooseFieldItems.add(chooseFieldItem);
		}

		mChooseFieldDialog = new ChooseFieldAndTeeDialog(ScoreConfigureActivity.this,
				chooseFieldItems,
				new ChooseFieldAndTeeDialog.OnChooseFieldAndCatwalkListener()
				{
					@Override
					public void onConfirmed(Dialog dialog, int areaIndex, int fieldIndex, int teeType)
					{
						// The listener dismisses the dialog through the field rather than through
						// the dialog parameter.
						mChooseFieldDialog.dismiss();
						isChooseFieldFinish = true;
						refreshTvChooseFieldAndCatwalk(areaIndex, fieldIndex, teeType);
					}
				});
	}

	private void refreshTvChooseFieldAndCatwalk(int areaIndex, int fieldIndex, int teeType)
	{
		if (mCourseAreas == null || mCourseFields == null)
		{
			initCourseArrayString();
		}

		// The hole index is reset to 0 on every confirm.
		updateCurrentHoleData(areaIndex, fieldIndex, 0, teeType);
		// For example, areaIndex 1 and fieldIndex 0 give mCourseAreas[1], then four spaces, then
		// mCourseFields[0]; teeType indexes mCourseTees directly.
		mChoosedFieldStr = mCourseAreas[areaIndex] + "    " + mCourseFields[fieldIndex];
		mChoosedCatwalkStr = mCourseTees[teeType];
		showFieldAndCatwalk(teeType);
	}

	private void updateCurrentHoleData(int areaIndex, int fieldIndex, int holeIndex, int teeIndex)
	{
		mCurrentAreaIndex = areaIndex;
		mCurrentFieldIndex = fieldIndex;
		mCurrentHoleIndex = holeIndex;
		mCurrentTeeType = teeIndex;
	}

	private void showFieldAndCatwalk(int teeIndex)
	{
		// Swaps the placeholder for the row that holds the chosen field and tee.
		mTvChooseField.setVisibility(View.GONE);
		mLlFieldTee.setVisibility(View.VISIBLE);
		mTvField.setText(mChoosedFieldStr);
		mTvTee.setText(mChoosedCatwalkStr);

		int color;
		// Each tee constant picks a background selector; any unknown value falls back to the blue
		// one.
		switch (teeIndex)
		{
			case AppConstants.TYPE_TEE_RED:
				color = R.drawable.tee_red_selector;
				break;
			case AppConstants.TYPE_TEE_WHITE:
				color = R.drawable.tee_white_selector;
				break;
			case AppConstants.TYPE_TEE_BLUE:
				color = R.drawable.tee_blue_selector;
				break;
			case AppConstants.TYPE_TEE_GOLD:
				color = R.drawable.tee_gold_selector;
				break;
			case AppConstants.TYPE_TEE_BLACK:
				color = R.drawable.tee_black_selector;
				break;
			default:
				color = R.drawable.tee_blue_selector;
				break;
		}
		mTvTee.setBackgroundResource(color);
		// Puts the view into the selected state, which the selector background can key on.
		mTvTee.setSelected(true);
	}

	/**
	 * Reloads the same three arrays that initVariables reads.
	 */
	private void initCourseArrayString()
	{
		mCourseAreas = getResources().getStringArray(R.array.golf_course_areas);
		mCourseFields = getResources().getStringArray(R.array.golf_course_fields);
		mCourseTees = getResources().getStringArray(R.array.golf_course_tees);
	}
}
