/*
 * Keeps the running score of one golf hole and can place strokes from GPS fixes. Each action bumps
 * int counters and writes them back as strings into a HoleScoreBean, and updateGross recomputes
 * the gross total from those counters. GPS-driven actions hand a callback and a flag to the shared
 * SingleGPSLocationUtils. When the fix arrives, handleLocationData or handleLastLocationData turns
 * it into a distance to the hole's field point, and into the distance from the previous fix, which
 * goes into the per-shot list. A cached bean can be loaded back, and refreshScoreBundle then
 * re-reads every counter from its strings; onLocationChanged streams live yardage to an
 * IRefreshYardsListener.
 */
package com.quarolio.golfer.model.score;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.quarolio.golfer.bean.score.CourseDetailHoleBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.listener.IHandleLocationListener;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.LogUtil;
import com.quarolio.golfer.utils.MainPreference;
import com.quarolio.golfer.utils.SingleGPSLocationUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoringModel implements SingleGPSLocationUtils.OnLocationChangedListener {
    public static final String TAG = "ScoringModel";

    /**
     * Set by every penalty action and stored in the bean so it survives a cache restore; the next
     * GPS-recorded shot then gets distance "0" and clears it.
     */
    private boolean isLastPenalty = false;

    /**
     * 当前球洞的计分
     */
    private HoleScoreBean mHoleScoreBean = new HoleScoreBean();

    /**
     * 杆数
     */
    private int mRodNum;
    /**
     * 加杆数
     */
    private int mAddRodNum;
    /**
     * 推杆杆数
     */
    private int mPushRodNum;
    /**
     * 罚杆
     */
    private int mPenaltyNum;
    /**
     * 沙坑杆数
     */
    private int mBunkerNum;

    /**
     * 丢球
     */
    private int mLossNum;
    /**
     * 出界
     */
    private int mOBNum;
    /**
     * 落水
     */
    private int mFallIntoWaterNum;
    /**
     * 其它杆
     */
    private int mOthersNum;

    /**
     * Set true by each scoring action and reset to false only by refreshScoreBundle; nothing in
     * this class performs the revoke itself.
     */
    private boolean isCanRevoke;
    /**
     * Becomes true only in actionWentIntoHole and is never reset here, not even by actionOnceMore.
     */
    private boolean isCurrentHoleFinished;
    /**
     * The first GPS fix after the hole starts only sets this flag and adds no stroke; see
     * handleLocationData.
     */
    private boolean isCurrentHoleStarted;

    private CourseDetailHoleBean mCourseDetailHoleBean;
    /**
     * Per-shot distances as strings, one entry added per GPS-recorded shot after the first; after
     * a restore it is whatever getClubScore returned, which may be null, hence the null checks
     * before adding.
     */
    private List<String> mRodParList;
    /**
     * Last distance from a GPS fix to the field point, truncated to an int.
     */
    private int mCurrentShowYad;
    /**
     * Position of the previous recorded shot; it is null after construction or a restore, which
     * makes the next shot distance "0".
     */
    private LatLng mLatlng;
    /**
     * 获取当前球洞的码数的方法回调
     */
    private SingleGPSLocationUtils.OnGPSLocationInfoCallBack mOnGPSLocationInfoCallBack;
    /**
     * Created once for flag 2 by calculateParNum; the Bunker callback below serves the GPS
     * overload of actionBunker with flag 1.
     */
    private SingleGPSLocationUtils.OnGPSLocationInfoCallBack mOnGPSLocationLastInfoCallBack;
    private SingleGPSLocationUtils.OnGPSLocationInfoCallBack mOnGPSLocationBunkerInfoCallBack;
    /**
     * Singleton obtained lazily in requestGPSLocation; stopGpsLocation sets it back to null so the
     * next request registers this listener again.
     */
    private SingleGPSLocationUtils mGPSLocationUtils;

    public boolean isCurrentHoleStarted() {

        return isCurrentHoleStarted;
    }

    /**
     * Name and par go straight into the bean; all counters start at 0 until a cached bean is
     * loaded with getScoringLastStepData.
     */
    public ScoringModel(CourseDetailHoleBean courseDetailHoleBean, String holeName, IRefreshYardsListener listener) {
        mHoleScoreBean.setHoleName(holeName);
        mHoleScoreBean.setPar(courseDetailHoleBean.getPar());
        mCourseDetailHoleBean = courseDetailHoleBean;
        mIRefreshYardsListener = listener;

        mRodParList = new ArrayList<>();
    }

    /**
     * @param holeFullName 球洞全名，取第一项
     * @param par          标准杆
     */
    public void refreshHoleInfo(String[] holeFullName, String par) {
        // Only index 0 is read; an empty array throws ArrayIndexOutOfBoundsException.
        mHoleScoreBean.setHoleName(holeFullName[0]);
        mHoleScoreBean.setLocalHoleName(holeFullName[0]);
        mHoleScoreBean.setPar(par);

    }

    /**
     * Rebuilds every int counter from the bean's string fields, so the bean must hold numeric
     * strings; Integer.valueOf throws NumberFormatException otherwise.
     */
    private void refreshScoreBundle() {
        isCanRevoke = false;
        isLastPenalty = mHoleScoreBean.isLastPenalty();
        mRodNum = Integer.valueOf(mHoleScoreBean.getScore());
        mAddRodNum = Integer.valueOf(mHoleScoreBean.getAddRodNum());
        mPushRodNum = Integer.valueOf(mHoleScoreBean.getPutter());
        mPenaltyNum = Integer.valueOf(mHoleScoreBean.getPenalty());
        mBunkerNum = Integer.valueOf(mHoleScoreBean.getBunker());
        mLossNum = Integer.valueOf(mHoleScoreBean.getLostBall());
        mOBNum = Integer.valueOf(mHoleScoreBean.getOB());
        mFallIntoWaterNum = Integer.valueOf(mHoleScoreBean.getWaterHazard());
        mOthersNum = Integer.valueOf(mHoleScoreBean.getOther());

        // Takes the bean's list as the live list, so later shots are appended to it.
        mRodParList = mHoleScoreBean.getClubScore();

        String currentRodPar = mHoleScoreBean.getCurrentRodPar();
        // Any value other than the literal "开始" means a resumed hole already started.
        isCurrentHoleStarted = !currentRodPar.equals("开始"); // 暂停恢复的球洞已开始
        if (currentRodPar.equals("开始")){
            mCurrentShowYad = 0;
        } else if (!currentRodPar.equals("加杆")) {
            mCurrentShowYad = Integer.valueOf(currentRodPar);
        }

        // Gross is recomputed rather than trusted from the cache.
        updateGross();
    }

    public boolean isCanRevoke() {
        return isCanRevoke;
    }

    public boolean isCurrentHoleFinished() {
        return isCurrentHoleFinished;
    }

    public HoleScoreBean getHoleScoreBean() {
        return mHoleScoreBean;
    }

    public int getRodNum() {
        return mRodNum;
    }

    public int getPushRodNum() {
        return mPushRodNum;
    }

    public int getPenaltyNum() {
        return mPenaltyNum;
    }

    public int getBunkerNum() {
        return mBunkerNum;
    }

    /**
     * 把当前球洞中杆数+1
     *
     * @return 当前球洞中杆数 + 1
     */
    public int actionAddRod() {
        // Adds a stroke without touching mAddRodNum; handleLocationData also calls this for
        // GPS-placed shots.
        isCanRevoke = true;
        mRodNum++;
        updateGross();
        mHoleScoreBean.setScore(String.valueOf(mRodNum));
        return mRodNum;
    }

    /**
     * Same as actionAddRod but also counts the stroke in mAddRodNum, so both the score and
     * addRodNum strings are updated.
     */
    public int actionAddRodOnly() {
        isCanRevoke = true;
        mRodNum++;
        mAddRodNum++;
        updateGross();
        mHoleScoreBean.setScore(String.valueOf(mRodNum));
        mHoleScoreBean.setAddRodNum(String.valueOf(mAddRodNum));
        return mRodNum;
    }

    private void updateGross() {
        // Gross is strokes plus putts plus penalties, e.g. 4 strokes, 2 putts and 1 penalty give
        // "7"; bunker shots are not included.
        mHoleScoreBean.setGross(String.valueOf(mRodNum + mPushRodNum + mPenaltyNum));
    }

    /**
     * 把当前球洞中推杆数+1
     *
     * @return 当前球洞中推杆数 + 1
     */
    public int actionPushRod() {
        isCanRevoke = true;
        // On the first putt only, strokes plus penalties so far are stored as the on-rate score,
        // e.g. 3 strokes and 1 penalty give "4".
        if (mPushRodNum == 0) {
            mHoleScoreBean.setOnRateScore(String.valueOf(mRodNum + mPenaltyNum));
        }
        mPushRodNum++;
        updateGross();
        mHoleScoreBean.setPutter(String.valueOf(mPushRodNum));
        // Marks the hole as putting: onLocationChanged then stops sending yardage, and a restore
        // keeps the last yardage.
        mHoleScoreBean.setCurrentRodPar("加杆");
        return mPushRodNum;
    }

    /**
     * 把当前球洞中沙坑杆数+1
     *
     * @return 当前球洞中杆数与沙坑杆数
     */
    public int[] actionBunker() {
        isCanRevoke = true;
        // Gross is recomputed but does not change, since bunker shots are outside updateGross.
        mBunkerNum++;
        updateGross();
        mHoleScoreBean.setBunker(String.valueOf(mBunkerNum));
        return new int[]{mRodNum, mBunkerNum};
    }

    /**
     * 把当前球洞中罚杆+1
     *
     * @return 当前球洞中罚杆 + 1
     */
    public int actionLoss() {
        isCanRevoke = true;
        // Every penalty kind raises both its own counter and mPenaltyNum, and all four set
        // isLastPenalty so the next GPS shot gets distance 0.
        isLastPenalty = true;
        mLossNum++;
        mPenaltyNum++;
        updateGross();
        mHoleScoreBean.setIsLastPenalty(isLastPenalty);
        mHoleScoreBean.setLostBall(String.valueOf(mLossNum));
        mHoleScoreBean.setPenalty(String.valueOf(mPenaltyNum));
        return mPenaltyNum;
    }

    /**
     * 把当前球洞中罚杆+1
     *
     * @return 当前球洞中罚杆 + 1
     */
    public int actionOB() {
        isCanRevoke = true;
        isLastPenalty = true;
        mOBNum++;
        mPenaltyNum++;
        updateGross();
        mHoleScoreBean.setOB(String.valueOf(mOBNum));
        mHoleScoreBean.setIsLastPenalty(isLastPenalty);
        mHoleScoreBean.setPenalty(String.valueOf(mPenaltyNum));
        return mPenaltyNum;
    }

    /**
     * 把当前球洞中罚杆+1
     *
     * @return 当前球洞中罚杆 + 1
     */
    public int actionFallIntoWater() {
        isCanRevoke = true;
        isLastPenalty = true;
        mFallIntoWaterNum++;
        mPenaltyNum++;
        updateGross();
        mHoleScoreBean.setIsLastPenalty(isLastPenalty);
        mHoleScoreBean.setWaterHazard(String.valueOf(mFallIntoWaterNum));
        mHoleScoreBean.setPenalty(String.valueOf(mPenaltyNum));
        return mPenaltyNum;
    }

    /**
     * 把当前球洞中罚杆+1
     *
     * @return 当前球洞中罚杆 + 1
     */
    public int actionOthers() {
        isCanRevoke = true;
        isLastPenalty = true;
        mOthersNum++;
        mPenaltyNum++;
        updateGross();
        mHoleScoreBean.setIsLastPenalty(isLastPenalty);
        mHoleScoreBean.setOther(String.valueOf(mOthersNum));
        mHoleScoreBean.setPenalty(String.valueOf(mPenaltyNum));
        return mPenaltyNum;
    }

    public void actionWentIntoHole(String holeId) {
        isCurrentHoleFinished = true;
        // The bean is wrapped in a one-element list for ScoringManager, with the hole id set
        // first.
        List<HoleScoreBean> scoreBeans = new ArrayList<>();
        mHoleScoreBean.setHoleId(holeId);
        scoreBeans.add(mHoleScoreBean);
        ScoringManager.getInstance().saveFinishedHoleScoreList(holeId, scoreBeans);
        // Only the callbacks are removed; GPS location itself keeps running until stopGpsLocation.
        removeGpsCallback();
    }

    public void actionCancel() {
    }

    /**
     * 算上一杆的杆数
     */
    public void calculateParNum(final CourseDetailHoleBean courseDetailHoleBean, final LatLng latLngField, final IHandleLocationListener listener) {
        // The callback is built once and captures latLngField and listener from the first call;
        // later calls reuse it and their own arguments do not reach it.
        if (mOnGPSLocationLastInfoCallBack == null) {
            mOnGPSLocationLastInfoCallBack = new SingleGPSLocationUtils.OnGPSLocationInfoCallBack() {
                @Override
                public void onGPSLocationCompleted(LatLng latLngEnd, int flag) {
                    // The singleton may deliver fixes for other requests, so only flag 2 results
                    // are handled here.
                    if (flag == 2) {
                        if (latLngEnd != null) {
                            // Records the previous shot's distance without adding a stroke.
                            String showYad = handleLastLocationData(latLngField, latLngEnd);
                            LogUtil.e(TAG, "showYad == " + showYad);
                            if (!TextUtils.isEmpty(showYad)) {
                                mHoleScoreBean.setCurrentRodPar(showYad);
                                listener.handleSuccess(showYad);
                            }
                        } else {
                            listener.handleFailed("GPS定位失败，请重试");
                        }
                    }
                }
            };
        }
        // Setting the callback replaces whichever callback the singleton held before.
        requestGPSLocation(mOnGPSLocationLastInfoCallBack, 2);
    }


    /**
     * 只加杆
     */
    public void actionMain(final CourseDetailHoleBean courseDetailHoleBean, final LatLng latLngField, final IHandleLocationListener listener) {
        if (mOnGPSLocationInfoCallBack == null) {
            mOnGPSLocationInfoCallBack = new SingleGPSLocationUtils.OnGPSLocationInfoCallBack() {
                @Override
                public void onGPSLocationCompleted(LatLng latLng, int flag) {
                    // Flag 1 fixes place a stroke; flag 2 fixes are left to calculateParNum's
                    // callback.
                    if (flag == 1) {
                        if (latLng != null) {
                            LogUtil.e(TAG, "longitude : " + latLng.longitude + " latitude : " + latLng.latitude);
                            // Set before handleLocationData because that may add a stroke.
                            isCanRevoke = true;
                            String showYad = handleLocationData(latLngField, latLng);
                            LogUtil.e(TAG, "showYad == " + showYad);
                            if (!TextUtils.isEmpty(showYad)) {
                                mHoleScoreBean.setCurrentRodPar(showYad);
                                listener.handleSuccess(showYad);
                            }
                        } else {
                            listener.handleFailed("GPS定位失败，请重试");
                        }
                    }
                }
            };
        }
        requestGPSLocation(mOnGPSLocationInfoCallBack, 1);
    }

    /**
     * 只加杆
     */
    public void actionBunker(final CourseDetailHoleBean courseDetailHoleBean, final LatLng latLngField, final IHandleLocationListener listener) {
        // Same flow as actionMain, with a separate lazily built callback that also keeps its first
        // call's arguments.
        if (mOnGPSLocationBunkerInfoCallBack == null) {
            mOnGPSLocationBunkerInfoCallBack = new SingleGPSLocationUtils.OnGPSLocationInfoCallBack() {
                @Override
                public void onGPSLocationCompleted(LatLng latLng, int flag) {
                    if (flag == 1) {
                        if (latLng != null) {
                            isCanRevoke = true;
                            String showYad = handleLocationData(latLngField,latLng);
                            LogUtil.e(TAG, "showYad == " + showYad);
                            if (!TextUtils.isEmpty(showYad)) {
                                mHoleScoreBean.setCurrentRodPar(showYad);
                                listener.handleSuccess(showYad);
                            }
                        } else {
                            listener.handleFailed("GPS定位失败，请重试");
                        }
                    }
                }
            };
        }
        requestGPSLocation(mOnGPSLocationBunkerInfoCallBack, 1);
    }


    private String  handleLastLocationData(LatLng latLngField,  LatLng endLatlng) {
        // Double.valueOf(...).intValue() truncates toward zero, e.g. 152.7 becomes 152.
        int  current = Double.valueOf(CommonUtils.getDistance(latLngField,endLatlng)).intValue();
        String score;
        // With no known previous point, a resumed hole or one just after a penalty, the shot is
        // recorded as "0".
        if (isLastPenalty || mLatlng == null) { // 暂停恢复后不知上一杆的位置
            score = "0" ;
            isLastPenalty = false;
        }else {
            // The distance between this fix and the previous one, truncated; abs has no effect on
            // a non-negative distance.
            score =  String.valueOf(Math.abs(Double.valueOf(CommonUtils.getDistance(endLatlng,mLatlng)).intValue()));
        }
        if (mRodParList == null) {
            mRodParList = new ArrayList<>();
        }
        // Stored before appending, so the next call measures from this fix.
        mLatlng  = endLatlng;
        mRodParList.add(score);
        mHoleScoreBean.setClubScore(mRodParList);
        mCurrentShowYad = current;
        return String.valueOf(current);
    }

    private String handleLocationData(LatLng latLngField, LatLng latLng) {

        int  current = Double.valueOf(CommonUtils.getDistance(latLngField,latLng)).intValue();
        // First fix: only marks the hole started, with no stroke and no list entry. Second fix
        // with zero strokes: adds stroke 1 with no list entry. Later fixes append the distance
        // from the previous fix, then add a stroke.
        if( !isCurrentHoleStarted){
            isCurrentHoleStarted = true;
        }else if (mRodNum == 0) {
            actionAddRod();
        }else {
            String score = null;
            // Same zero rule as handleLastLocationData, clearing isLastPenalty.
            if (isLastPenalty || mLatlng == null) { // 暂停恢复后不知上一杆的位置
                score = "0" ;
                isLastPenalty = false;
            }else {
                score =  String.valueOf(Math.abs(Double.valueOf(CommonUtils.getDistance(latLng,mLatlng)).intValue()));
            }
            if (mRodParList == null) {
                mRodParList = new ArrayList<>();
            }
            mRodParList.add(score);
            actionAddRod();
            mHoleScoreBean.setClubScore(mRodParList);
        }
        // Updated on every path, including the first fix, so the next shot measures from here.
        mLatlng = latLng;
        mCurrentShowYad = current;
        return String.valueOf(current);
    }

    /**
     * 请求加杆定位
     *
     * @param onGPSLocationInfoCallBack
     */
    private void requestGPSLocation(SingleGPSLocationUtils.OnGPSLocationInfoCallBack onGPSLocationInfoCallBack, int flag) {
        // Registers this as the live-position listener once per utils instance.
        if (mGPSLocationUtils == null) {
            mGPSLocationUtils = SingleGPSLocationUtils.getInstance();
            mGPSLocationUtils.setOnLocationChangedListener(this);
        }
        mGPSLocationUtils.setOnGPSLocationInfoCallBack(onGPSLocationInfoCallBack);
        // The first argument is always false here.
        mGPSLocationUtils.startLocation(false, flag);
    }

    public void stopGpsLocation(boolean isNeedCallback) {
        if (mGPSLocationUtils != null) {
            mGPSLocationUtils.stopLocation(isNeedCallback);
            // Clearing the reference makes the next requestGPSLocation fetch the singleton and
            // re-register.
            mGPSLocationUtils = null;
        }
    }

    public void removeGpsCallback() {
        if (mGPSLocationUtils != null) {
            // Removes all three callbacks, even ones never created.
            mGPSLocationUtils.removeOnGpsLocationInfoCallBack(mOnGPSLocationInfoCallBack);
            mGPSLocationUtils.removeOnGpsLocationInfoCallBack(mOnGPSLocationLastInfoCallBack);
            mGPSLocationUtils.removeOnGpsLocationInfoCallBack(mOnGPSLocationBunkerInfoCallBack);
        }
    }

    public void cacheScoringLastStepData(String holeId, HoleScoreBean holeScoreBean) {
        // Pairs with getScoringLastStepData, which reads the bean back by the same hole id.
        MainPreference.cacheScoringLastStepData(holeId, holeScoreBean);
    }

    /**
     * 读取本洞的计分缓存
     *
     * @param holeId 球洞id
     * @return 本洞的计分
     */
    public HoleScoreBean getScoringLastStepData(String holeId) {
        HoleScoreBean holeScoreBean = MainPreference.getScoringLastStepData(holeId);
        // When nothing is cached the current state is kept and null is returned.
        if (holeScoreBean != null) {
            mHoleScoreBean = holeScoreBean;
            refreshScoreBundle();
        }
        return holeScoreBean;
    }


    public void actionOnceMore() {
        // Resets the bean and counters for replaying the hole; mLatlng and isCurrentHoleFinished
        // are left as they are.
        mHoleScoreBean = new HoleScoreBean();
        refreshScoreBundle();
    }

    // 加杆的码数刷新
    private IRefreshYardsListener mIRefreshYardsListener;

    @Override
    public void onLocationChanged(LatLng latLng) {
        if (mHoleScoreBean == null || mCourseDetailHoleBean == null) return;
        String currentShowPar = mHoleScoreBean.getCurrentRodPar();
        // No yardage before the hole starts or once putting has begun.
        if (currentShowPar.equals("开始") || currentShowPar.equals("加杆")) return;
        // The hole's latitude and longitude strings must parse as doubles, or Double.valueOf
        // throws.
        LatLng latLngField = new LatLng(Double.valueOf(mCourseDetailHoleBean.getLatitude()), Double.valueOf(mCourseDetailHoleBean.getLongitude()));

        double realDistance = CommonUtils.getDistance(latLng, latLngField);
        // 米转换为码
        realDistance = realDistance * AppConstants.CONVERSION_UNIT;
        int  current = Double.valueOf(realDistance).intValue();
        if (mIRefreshYardsListener != null) {
            mIRefreshYardsListener.onRefreshYards(String.valueOf(current));
        }

    }

    /**
     * Receives the live distance as a truncated integer string on each position change.
     */
    public static interface IRefreshYardsListener {
        public void onRefreshYards(String currentShowYad);
    }

}
