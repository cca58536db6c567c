/*
 * Initializes process-wide libraries when the app process starts and exposes the running
 * Application through a static accessor. onCreate records the screen size in ApiConstants and
 * starts Fresco and Universal Image Loader. It initializes RongIMContext in every process, but
 * RongIM and RongCloudEvent only when getCurProcessName matches the package name, which is the
 * main process.
 */
package com.quarolio.golfer.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarolio.golfer.activity.friend.conversation.RongIMContext;
import com.quarolio.golfer.rongcloud.RongCloudEvent;
import com.quarolio.golfer.utils.ApiConstants;

import io.rong.imkit.RongIM;

/**
 * 应用入口：初始化图片加载、融云等第三方库
 */
public class GolferApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static GolferApplication sInstance;

    public static GolferApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Stored as height*width. For example, a 1080x1920 portrait screen gives "1920*1080".
        ApiConstants.sScreenPixels = dm.heightPixels + "*" + dm.widthPixels;

        Fresco.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        RongIMContext.init(this);
        // 只在主进程中初始化融云
        if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
            RongIM.init(this);
            RongCloudEvent.init(this);
        }
    }

    /**
     * 获取当前进程名
     */
    public static String getCurProcessName(Context context) {
        // Finds this process's name by matching its pid against the running app processes. It
        // returns null when no entry matches; equals(null) is then false in onCreate, so the Rong
        // init is skipped.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
