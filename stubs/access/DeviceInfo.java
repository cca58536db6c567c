// Stand-in for the outside HTTP-access SDK's DeviceInfo (no registry serves that SDK).
package access;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Build;

import java.util.UUID;

class DeviceInfo {
    // 本进程内的设备标识
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    static String getSdkVersion() { return "1.0"; }

    static String getDeviceId() { return DEVICE_ID; }

    static String getModel() { return Build.MODEL; }

    static String getOsVersion() { return Build.VERSION.RELEASE; }

    static String getAppVersion() {
        Application app = ActivityThread.currentApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
