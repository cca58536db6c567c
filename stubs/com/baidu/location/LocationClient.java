// Stand-in for the Baidu location SDK (not served by any registry). There is no GPS: after start() it delivers,
// asynchronously on the main looper, a BDLocation read at each delivery from the system properties
// golfer.location.latitude/longitude/province/city/district (default: Shenzhen Futian) to every registered
// listener; again every scan span (>= 1000 ms) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            boolean address = mOption.mIsNeedAddress;
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("golfer.location.latitude", "22.5431")),
                    Double.parseDouble(System.getProperty("golfer.location.longitude", "114.0579")),
                    address ? System.getProperty("golfer.location.province", "广东省") : null,
                    address ? System.getProperty("golfer.location.city", "深圳市") : null,
                    address ? System.getProperty("golfer.location.district", "福田区") : null);
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mDeliver);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mDeliver);
    }
}
