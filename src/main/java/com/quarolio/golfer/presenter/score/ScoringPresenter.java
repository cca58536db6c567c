/*
 * Drives the scoring of one golf hole, turning each button action into a ScoringModel update and
 * reporting the resulting HoleScoreBean to the view under the caller's action code. Most actions
 * first snapshot the current score with cacheScoreLastStepData, so revoke can later look it up by
 * hole id. Some actions need distance or par: bunker yards, the first push, holing out before any
 * push, and actionMain. These build a LatLng from the hole bean and wait for the model's
 * IHandleLocationListener, with show and hide loading around the wait. The model also pushes yard
 * updates back through onRefreshYards.
 */
package com.quarolio.golfer.presenter.score;

import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.quarolio.golfer.bean.score.CourseDetailHoleBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.listener.IHandleLocationListener;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.score.ScoringModel;
import com.quarolio.golfer.utils.AppConstants;

public class ScoringPresenter implements ScoringModel.IRefreshYardsListener {
	private ScoringModel mScoringModel;
	private IViewActionListener mIViewActionListener;
	private Handler mHandler = new Handler();
	/**
	 * Hole being scored; its id keys the cached last-step data and its coordinates feed every
	 * distance and par calculation.
	 */
	private CourseDetailHoleBean mCourseDetailHoleBean;

	public ScoringPresenter(IViewActionListener iViewActionListener,
			CourseDetailHoleBean courseDetailHoleBean, String holeName) {
		mIViewActionListener = iViewActionListener;
		mCourseDetailHoleBean = courseDetailHoleBean;
		// Passing this registers the presenter as the model's yard-refresh listener, so
		// onRefreshYards can be called from the moment the model exists.
		mScoringModel = new ScoringModel(courseDetailHoleBean, holeName, this);
	}

	public void refreshHoleInfo() {

	}

	public HoleScoreBean getHoleScoreBean() {
		return mScoringModel.getHoleScoreBean();
	}

	// 记录上一步操作
	public void cacheScoreLastStepData() {
		// Nothing is cached when either the hole bean or the model's current score is null.
		if (mCourseDetailHoleBean != null) {
			HoleScoreBean holeScoreBean = mScoringModel.getHoleScoreBean();
			if (holeScoreBean != null) {
				mScoringModel.cacheScoringLastStepData(
						mCourseDetailHoleBean.getId(), holeScoreBean);
			}
		}
	}

	/**
	 * Records a stroke through actionAddRodOnly with no location step, then sends the updated
	 * score to the view.
	 */
	public void addRod(final int actionCode) {
		cacheScoreLastStepData();
		mScoringModel.actionAddRodOnly();
		mIViewActionListener.actionPerformed(actionCode,
				mScoringModel.getHoleScoreBean());
	}

	/**
	 * Unlike bunkerCalculateYard, this path records the stroke with actionAddRod and needs no
	 * location.
	 */
	public void bunker(final int actionCode) {
		cacheScoreLastStepData();
		mScoringModel.actionAddRod();
		mIViewActionListener.actionPerformed(actionCode,
				mScoringModel.getHoleScoreBean());
	}

	public void bunkerCalculateYard(final int actionCode) {
		cacheScoreLastStepData();
		mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
		// Without a hole bean there is nothing to measure against, so loading is hidden at once
		// and the view gets no action-code callback.
		if (mCourseDetailHoleBean == null) {
			mIViewActionListener
					.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
		} else {
			LatLng latLng = new LatLng(Double.valueOf(mCourseDetailHoleBean
					.getLatitude()), Double.valueOf(mCourseDetailHoleBean
					.getLongitude()));
			mScoringModel.actionBunker(mCourseDetailHoleBean, latLng,
					new IHandleLocationListener() {
						@Override
						public void handleSuccess(String yards) {
							mIViewActionListener
									.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
							// The no-argument actionBunker runs only after the model reports
							// success; on failure the view gets the reason string instead of the
							// score.
							mScoringModel.actionBunker();
							mIViewActionListener.actionPerformed(actionCode,
									mScoringModel
											.getHoleScoreBean());
						}

						@Override
						public void handleFailed(String reason) {
							mIViewActionListener
									.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
							// The failure reason is sent under the same action code as a success,
							// so the view must tell a String payload from a HoleScoreBean.
							mIViewActionListener.actionPerformed(actionCode,
									reason);
						}
					});
		}
	}

	public void loss(final int actionCode) {
		cacheScoreLastStepData();
		mScoringModel.actionLoss();
		mIViewActionListener.actionPerformed(actionCode,
				mScoringModel.getHoleScoreBean());
	}

	public void OB(final int actionCode) {
		cacheScoreLastStepData();
		mScoringModel.actionOB();
		mIViewActionListener.actionPerformed(actionCode,
				mScoringModel.getHoleScoreBean());
	}

	public void fallIntoWater(final int actionCode) {
		cacheScoreLastStepData();
		mScoringModel.actionFallIntoWater();
		mIViewActionListener.actionPerformed(actionCode,
				mScoringModel.getHoleScoreBean());
	}

	public void others(final int actionCode) {
		cacheScoreLastStepData();
		mScoringModel.actionOthers();
		mIViewActionListener.actionPerformed(actionCode,
				mScoringModel.getHoleScoreBean());
	}

	public void pushRod(final int actionCode) {
		// 如果是首次点击，则要计算标准杆
		cacheScoreLastStepData();
		// Par is calculated only when the push count is 0 and the rod count is above 0. For
		// example, rod count 3 with push count 0 takes the location path, while rod count 0, or
		// any push count above 0, pushes at once.
		if (mScoringModel.getPushRodNum() == 0 && mScoringModel.getRodNum() > 0) {
			mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
			calculateParNum(new IHandleLocationListener() {

				@Override
				public void handleSuccess(String yards) {
					mIViewActionListener
							.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
					// actionPushRod runs only after the par calculation succeeds, so a failed
					// calculation records no push from this call.
					mScoringModel.actionPushRod();
					mIViewActionListener.actionPerformed(actionCode,
							mScoringModel
									.getHoleScoreBean());
				}

				@Override
				public void handleFailed(String reason) {
					mIViewActionListener
							.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
					mIViewActionListener.actionPerformed(actionCode, reason);
				}
			});
		} else {
			mScoringModel.actionPushRod();
			mIViewActionListener.actionPerformed(actionCode,
					mScoringModel.getHoleScoreBean());
		}

	}

	public void wentIntoHole(final int actionCode) {
		// When nothing has been pushed yet, par is calculated before the hole is closed; unlike
		// pushRod, the rod count is not checked.
		if (mScoringModel.getPushRodNum() == 0) {
			mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
			calculateParNum(new IHandleLocationListener() {
				@Override
				public void handleSuccess(String yards) {
					mIViewActionListener
							.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
					// Reads the hole bean's id directly, so the bean must be non-null here and at
					// the else branch below.
					mScoringModel
							.actionWentIntoHole(mCourseDetailHoleBean.getId());
					mIViewActionListener.actionPerformed(actionCode,
							mScoringModel
									.getHoleScoreBean());
				}

				@Override
				public void handleFailed(String reason) {
					mIViewActionListener
							.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
					mIViewActionListener.actionPerformed(actionCode, reason);
				}
			});
		} else {
			mScoringModel.actionWentIntoHole(mCourseDetailHoleBean.getId());
			mIViewActionListener.actionPerformed(actionCode,
					mScoringModel.getHoleScoreBean());
		}
	}

	private void calculateParNum(IHandleLocationListener iHandleLocationListener) {
		// With a null hole bean no calculation starts, so the listener is never called and the
		// caller's loading stays shown.
		if (mCourseDetailHoleBean != null) {
			LatLng latLng = new LatLng(Double.valueOf(mCourseDetailHoleBean
					.getLatitude()), Double.valueOf(mCourseDetailHoleBean
					.getLongitude()));
			mScoringModel.calculateParNum(mCourseDetailHoleBean, latLng,
					iHandleLocationListener);
		}
	}

	public boolean isCanRevoke() {
		return mScoringModel.isCanRevoke();
	}

	/**
	 * Reads the snapshot stored for the current hole id; the view is notified with the model's
	 * current score only when a snapshot exists, and nothing is sent otherwise.
	 */
	public void revoke(final int actionCode) {
		String currentHoleId = mCourseDetailHoleBean.getId();
		if (currentHoleId != null) {
			HoleScoreBean holeScoreBean = mScoringModel
					.getScoringLastStepData(currentHoleId);
			if (holeScoreBean != null) {
				mIViewActionListener.actionPerformed(actionCode,
						mScoringModel.getHoleScoreBean());
			}
		}
	}

	/**
	 * Same show, measure and hide flow as bunkerCalculateYard, but the model's actionMain does the
	 * work, and success sends the score without a further model call.
	 */
	public void actionMain(final int actionCode) {
		cacheScoreLastStepData();
		mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
		if (mCourseDetailHoleBean == null) {
			mIViewActionListener
					.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
		} else {
			LatLng latLng = new LatLng(Double.valueOf(mCourseDetailHoleBean
					.getLatitude()), Double.valueOf(mCourseDetailHoleBean
					.getLongitude()));
			mScoringModel.actionMain(mCourseDetailHoleBean, latLng,
					new IHandleLocationListener() {
						@Override
						public void handleSuccess(String yards) {
							mIViewActionListener
									.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
							mIViewActionListener.actionPerformed(actionCode,
									mScoringModel.getHoleScoreBean());
						}

						@Override
						public void handleFailed(String reason) {
							mIViewActionListener
									.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
							mIViewActionListener.actionPerformed(actionCode,
									reason);
						}
					});
		}
	}

	public void stopGPSLocation() {

	}

	public void removeGpsCallBack() {
		mScoringModel.removeGpsCallback();
	}

	@Override
	public void onRefreshYards(String yards) {
		// Yard updates come from the model through this listener method and go to the view as a
		// String under ACTION_CODE_REFRESH_YARD.
		if (mIViewActionListener != null) {
			mIViewActionListener.actionPerformed(
					AppConstants.ACTION_CODE_REFRESH_YARD, yards);
		}
	}
}
