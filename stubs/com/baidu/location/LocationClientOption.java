// Stand-in for the Baidu location SDK (not served by any registry): the options the app sets; the scan span
// (>= 1000 ms repeats) and whether the address is wanted take effect, the rest has no meaning without GPS.
package com.baidu.location;

public class LocationClientOption {

    /**
     * The SDK also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    int mScanSpan;
    boolean mIsNeedAddress;

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setPriority(int priority) {
    }
}
