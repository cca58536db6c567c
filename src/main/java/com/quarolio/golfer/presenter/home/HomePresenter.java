/*
 * Loads the home screen's golfer index in one of two ways. The first fetches the device location
 * through a Baidu location callback, and the overload instead sends a refresh time without any
 * location. On the located path two model calls are chained: the location request completes in
 * onBaiDuMapLocationCompleted, which caches the new coordinates on the current user and then
 * issues the golfer index request. Show-loading is sent once at the start and hide-loading once
 * when the index reply comes back, so the spinner spans both calls.
 */
package com.quarolio.golfer.presenter.home;

import com.baidu.location.BDLocation;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.model.home.HomeModel;
import com.quarolio.golfer.presenter.BasePresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.BaiduLocationUtils;

public class HomePresenter extends BasePresenter {

    public HomePresenter(IViewActionListener IViewActionListener) {
        super(IViewActionListener);
        mBaseModel = new HomeModel();
    }

    public void requestGolferIndex() {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        // The response listener slot is null here; the location result comes back through the
        // Baidu callback passed as the extra argument.
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_LOCATION, null, new BaiduLocationUtils.OnBaiDuMapLocationInfoCallBack() {
            @Override
            public void onBaiDuMapLocationCompleted(BDLocation bdLocation) {
                // If no location is delivered, the cached user keeps its earlier coordinates and
                // the index request still runs, with a null location.
                if (bdLocation != null) {
                    String longitude = String.valueOf(bdLocation.getLongitude());
                    String latitude = String.valueOf(bdLocation.getLatitude());
                    UserBean userBean = UserInfoManager.getInstance().getCurrentUser();
                    userBean.setLongitude(longitude);
                    userBean.setLatitude(latitude);
                    // Coordinates are stored as decimal strings via String.valueOf, e.g. 121.47
                    // becomes "121.47". The user is written back to the cache before the index
                    // request is made.
                    UserInfoManager.getInstance().cacheCurrentUser(userBean);
                }
                mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_GOLFER_INDEX, new IOkHttpRespListener() {
                    @Override
                    public Object actionPerformed(int action, Object... params) {
                        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                        mIViewActionListener.actionPerformed(action, params);
                        return null;
                    }
                }, bdLocation);
            }
        });
    }

    /**
     * Skips location entirely and sends refresh_time as the only extra argument.
     */
    public void requestGolferIndex(String refresh_time) {
        mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_SHOW_LOADING);
        mBaseModel.actionRequest(BaseModel.ACTION_CODE_REQUEST_GOLFER_INDEX_NO_LOCATION, new IOkHttpRespListener() {
            @Override
            public Object actionPerformed(int action, Object... params) {
                mIViewActionListener.actionPerformed(AppConstants.ACTION_CODE_COMMON_HIDE_LOADING);
                mIViewActionListener.actionPerformed(action, params);
                return null;
            }
        }, refresh_time);
    }
}
