/*
 * Wraps one Baidu LocationClient that asks for high-accuracy bd09ll fixes every second.
 * startLocation arms a pending request with a caller flag. The first fix that follows goes, with
 * that flag, to the info callback, and in once mode the client is then torn down. Otherwise later
 * fixes keep going to the change listener. stopLocation tears the client down and can answer a
 * pending request with null.
 */
package com.quarolio.golfer.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.quarolio.golfer.application.GolferApplication;

/**
 * 计分用的 GPS 定位（百度 bd09ll 坐标）：startLocation 请求一次定位结果回调给 OnGPSLocationInfoCallBack，
 * 定位期间每次位置变化通知 OnLocationChangedListener
 */
public class SingleGPSLocationUtils implements BDLocationListener {

    private static SingleGPSLocationUtils sInstance;

    private LocationClient mLocClient;
    /**
     * When true, the client is stopped right after the pending request is answered.
     */
    private boolean isOnce;
    private int mFlag;
    /**
     * True from startLocation until a fix arrives or stopLocation runs; it makes sure a request is
     * answered at most once.
     */
    private boolean isWaiting;
    private OnLocationChangedListener mOnLocationChangedListener;
    private OnGPSLocationInfoCallBack mOnGPSLocationInfoCallBack;

    public interface OnLocationChangedListener {
        void onLocationChanged(LatLng latLng);
    }

    public interface OnGPSLocationInfoCallBack {
        void onGPSLocationCompleted(LatLng latLng, int flag);
    }

    public static synchronized SingleGPSLocationUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SingleGPSLocationUtils();
        }
        return sInstance;
    }

    public void setOnLocationChangedListener(OnLocationChangedListener listener) {
        this.mOnLocationChangedListener = listener;
    }

    public void setOnGPSLocationInfoCallBack(OnGPSLocationInfoCallBack callBack) {
        this.mOnGPSLocationInfoCallBack = callBack;
    }

    public void removeOnGpsLocationInfoCallBack(OnGPSLocationInfoCallBack callBack) {
        if (mOnGPSLocationInfoCallBack == callBack) {
            mOnGPSLocationInfoCallBack = null;
        }
    }

    /**
     * @param isOnce 定位到一次后是否停止
     * @param flag   回调时带回的标识
     */
    public void startLocation(boolean isOnce, int flag) {
        this.isOnce = isOnce;
        this.mFlag = flag;
        isWaiting = true;
        // The client is built and registered once, then reused; a later start on a running client
        // stops it first so the new options apply.
        if (mLocClient == null) {
            mLocClient = new LocationClient(GolferApplication.getInstance());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // A scan span of 1000 ms asks for a fix every second instead of a single one.
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
            mLocClient.registerLocationListener(this);
        } else {
            mLocClient.stop();
        }
        mLocClient.start();
    }

    /**
     * @param isNeedCallback 是否把未完成的定位请求作为失败回调
     */
    public void stopLocation(boolean isNeedCallback) {
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
            mLocClient = null;
        }
        // A pending request is answered with null and the current flag, so the caller sees the
        // stop as a failed fix.
        if (isNeedCallback && isWaiting) {
            deliver(null);
        }
        isWaiting = false;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location becomes a null LatLng: it answers a waiting request as a failure but is
        // never passed to the change listener.
        LatLng latLng = location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
        if (isWaiting) {
            isWaiting = false;
            deliver(latLng);
            if (isOnce) {
                // Passing false avoids a second callback for the request just answered, and the
                // return keeps this fix from also reaching the change listener.
                stopLocation(false);
                return;
            }
        }
        if (latLng != null && mOnLocationChangedListener != null) {
            mOnLocationChangedListener.onLocationChanged(latLng);
        }
    }

    private void deliver(LatLng latLng) {
        if (mOnGPSLocationInfoCallBack != null) {
            mOnGPSLocationInfoCallBack.onGPSLocationCompleted(latLng, mFlag);
        }
    }
}
