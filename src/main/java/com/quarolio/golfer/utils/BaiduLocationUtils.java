/*
 * Fetches one location fix from the Baidu location library and hands it to a caller-supplied
 * callback. startBaiDuLocation first tears down any earlier client, then builds a new
 * LocationClient on the application context. It asks for GPS, high accuracy, bd09ll coordinates
 * and address details, starts the client and registers this object as its listener.
 * onReceiveLocation forwards the fix and then stops and unregisters the client, so each start
 * delivers at most one fix.
 */
package com.quarolio.golfer.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quarolio.golfer.application.GolferApplication;

public class BaiduLocationUtils implements BDLocationListener {

    /**
     * Replaced on every start. stopBaiDuLocation acts only on the most recently created client.
     */
    private LocationClient mLocClient;
    private boolean isFirstLoc = true;// 是否首次定位

    private int mAccauracy = 50;
    private String mAccauracyString = "";

    private OnBaiDuMapLocationInfoCallBack mOnBaiDuMapLocationInfoCallBack;

    /**
     * The callback may stay null. A fix is then dropped, but the client is still stopped.
     */
    public void setOnBaiDuMapLocationInfoCallBack(
            OnBaiDuMapLocationInfoCallBack callBack) {
        this.mOnBaiDuMapLocationInfoCallBack = callBack;
    }

    /**
     * 获取当前位置信息
     */
    public interface OnBaiDuMapLocationInfoCallBack {
        public void onBaiDuMapLocationCompleted(BDLocation mBDLocation);
    }

    /**
     * 开启定位
     */
    public void startBaiDuLocation() {
        // Stopping first detaches this listener from any earlier client before it is replaced, so
        // two clients never report to the same listener.
        stopBaiDuLocation();
        initConfigure();
    }

    public void stopBaiDuLocation() {
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
        }
    }

    private void initConfigure() {
        // Any exception while building or starting the client is caught and ignored, and the
        // callback is then never invoked.
        try {
            mLocClient = new LocationClient(
                    GolferApplication.getInstance());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // 高精度定位模式
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");// 不设置，默认是国测局经纬度坐标系
            option.setScanSpan(0);// 不设置，默认是0，即只定位一次
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedAddress(true);// 设置是否需要地址位置，默认是不需要
            option.setPriority(1);
            mLocClient.setLocOption(option);
            mLocClient.start();
            initListeners();
        } catch (Exception e) {
        }
    }

    private void initListeners() {
        mLocClient.registerLocationListener(this);
    }

    // 定位回调
    @Override
    public void onReceiveLocation(BDLocation location) {
        try {
            if (mOnBaiDuMapLocationInfoCallBack != null) {
                mOnBaiDuMapLocationInfoCallBack
                        .onBaiDuMapLocationCompleted(location);
            }
            // Stopping right after forwarding ends the session, so a caller must call
            // startBaiDuLocation again for another fix.
            stopBaiDuLocation();
        } catch (Exception e) {

        }
    }
}
