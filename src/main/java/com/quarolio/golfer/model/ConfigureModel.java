/*
 * Fetches the server configuration to pre-cache splash images, and decides whether to prompt for
 * an app upgrade. checkUpgradeFromServer first gets a Baidu location, then requests the
 * configuration with it, then loads any splash image that is missing from the image loader's disk
 * cache. The static checks compare the installed versionCode with the server's. showUpdateDialog
 * offers the upgrade, with a 30-minute "later" snooze on the main screen. actionUpgrade installs
 * an APK that is already downloaded, or starts DownloadService to fetch it.
 */
package com.quarolio.golfer.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.baidu.location.BDLocation;
import com.quarolio.golfer.R;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.bean.ConfigureBean;
import com.quarolio.golfer.callback.ConfigureCallback;
import com.quarolio.golfer.service.DownloadService;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.BaiduLocationUtils;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.FileUtil;
import com.quarolio.golfer.utils.LogUtil;
import com.quarolio.golfer.utils.MainPreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

import okhttp3.Request;

/**
 * Model Configure
 */
public class ConfigureModel {

    public static final String TAG = "ConfigureModel";

    /**
     * Memory and disk caching make loadImage store each splash image in the disk cache, where
     * cacheSplashImg later looks it up by URL.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public void checkUpgradeFromServer() {// 升级检测
        // The configuration request is sent only after a location arrives; a null location is
        // logged and nothing further happens.
        requestCurrentLocation(new BaiduLocationUtils.OnBaiDuMapLocationInfoCallBack() {
            @Override
            public void onBaiDuMapLocationCompleted(BDLocation bdLocation) {
                if (bdLocation == null) {
                    LogUtil.e(TAG, "onBaiDuMapLocationCompleted failed");
                    return;
                } else {
                    requestConfigure(bdLocation);
                }
            }
        });

    }

    private void requestConfigure(BDLocation bdLocation) {
        // Request errors are ignored, so a failed request simply leaves the splash cache as it
        // was.
        ApiConstants.requestConfigure(bdLocation, new ConfigureCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ConfigureBean response) {
                cacheSplashImg(response);
            }
        });
    }

    private BaiduLocationUtils mBaiduLocationUtils;

    private void requestCurrentLocation(BaiduLocationUtils.OnBaiDuMapLocationInfoCallBack onBaiDuMapLocationInfoCallBack) {// 获取百度当前位置
        // One location helper per model instance; each call replaces its callback before starting
        // location again.
        if (mBaiduLocationUtils == null) {
            mBaiduLocationUtils = new BaiduLocationUtils();
        }
        mBaiduLocationUtils.setOnBaiDuMapLocationInfoCallBack(onBaiDuMapLocationInfoCallBack);
        mBaiduLocationUtils.startBaiDuLocation();
    }

    private void cacheSplashImg(ConfigureBean configureBean) {
        if (configureBean != null) {
            List<ConfigureBean.SplashBean> splashBeans = configureBean.getSplash();
            if (splashBeans == null || splashBeans.size() == 0) {
                return;
            }
            for (ConfigureBean.SplashBean splashBean : splashBeans) {
                if (splashBean != null) {
                    String imgUrl = splashBean.getImg();
                    // The disk-cache file is looked up by image URL, and only images without a
                    // cached file are loaded, so repeated configuration responses do not fetch the
                    // same image again.
                    File file = ImageLoader.getInstance().getDiskCache().get(imgUrl);
                    if (!file.exists()) {// 本地无此文件缓存
                        updateSplashImg(imgUrl);
                    }
                }
            }
        }
    }

    private void updateSplashImg(String imgUrl) {
        try {
            // The listener callbacks are empty: the load is done only to fill the cache through
            // options, and any exception from the call is printed and ignored.
            ImageLoader.getInstance().loadImage(imgUrl, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Static, so callers pass in an already fetched configuration and the activity that will host
     * the dialog.
     */
    public static void checkAppVersion(ConfigureBean configureBean, final Activity context) {
        if (configureBean != null) {
            PackageManager manager = GolferApplication.getInstance().getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(GolferApplication.getInstance().getPackageName(), 0);
                String versionName = info.versionName;
                int currentVersionCode = info.versionCode;
                final ConfigureBean.UpdateBean updateBean = configureBean.getUpdate();
                if (updateBean != null) {
                    // The server's version code arrives as a string and is parsed to int, so
                    // installed 12 against server "13" shows the dialog. A non-numeric value
                    // throws, and the generic catch swallows it, so no dialog appears.
                    int serverVersion = Integer.valueOf(configureBean.getUpdate().getVersionCode());
                    if (currentVersionCode < serverVersion) {// 升级

                        showUpdateDialog(configureBean.getUpdate(), context);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
    }


    public static boolean isNeedShowUpgradeHint() {
        boolean needUpgrade = false;
        // Uses the configuration last saved in preferences instead of requesting one; returns
        // false when none is saved, when there is no update entry, or when the version cannot be
        // parsed.
        ConfigureBean configureBean = MainPreference.getConfigureBean();
        if (configureBean != null) {
            PackageManager manager = GolferApplication.getInstance().getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(GolferApplication.getInstance().getPackageName(), 0);

                String versionName = info.versionName;

                int currentVersionCode = info.versionCode;

                ConfigureBean.UpdateBean updateBean = configureBean.getUpdate();

                if (updateBean != null) {
                    int serverVersion = Integer.valueOf(configureBean.getUpdate().getVersionCode());
                    if (currentVersionCode < serverVersion) {// 升级
                        needUpgrade = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
        return needUpgrade;
    }

    private static void showUpdateDialog(final ConfigureBean.UpdateBean updateBean, final Activity context) {
        // The activity's class name controls the snooze: only names containing "MainActivity"
        // honour and record "later".
        final String localClassName = context.getLocalClassName();

        if (localClassName.contains("MainActivity") && isUpgradeLater()) {
            return;
        }

        // 应用是否处于后台（没在前台）
        if (CommonUtils.isApplicationBroughtToBackground(GolferApplication.getInstance())) {
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle(updateBean.getNotes())
                .setMessage(updateBean.getDescription())
                .setPositiveButton(R.string.module_upgrade_right_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        actionUpgrade(updateBean.getUrl());
                    }
                })
                .setNegativeButton(R.string.module_upgrade_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (localClassName.contains("MainActivity")) {//此处为遇到主页的稍后提醒操作
                            // The tap time is stored so that isUpgradeLater suppresses the
                            // main-screen dialog for the next 30 minutes.
                            MainPreference.setUpgradeLater(System.currentTimeMillis());
                        }
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    private static boolean isUpgradeLater() {
        boolean upgradeLaterFlag = false;
        long upgradeLater = MainPreference.getUpgradeLater();
        // 0 means no snooze is recorded; actionUpgrade writes 0 when it starts an install.
        if (upgradeLater != 0) {//曾经点击稍后提醒操作
            long currentTime = System.currentTimeMillis();
            long temp30minsAgo = 30l;
            // Elapsed milliseconds are divided down to whole minutes, truncating: 30 min 59 s
            // gives 30, still snoozed, while 31 min gives 31 and the dialog shows again.
            if ((currentTime - upgradeLater) / (1000 * 60) <= temp30minsAgo) {//距离点击稍后提醒不超过30分钟
                upgradeLaterFlag = true;
            }
        }
        return upgradeLaterFlag;
    }

    private static void actionUpgrade(String apkUrl) {
        // The local file name is the URL's last path segment, including its leading slash,
        // appended to the upgrade directory: ".../app.apk" becomes the upgrade path plus
        // "/app.apk".
        String saveFileName = FileUtil.getUpgradeApkPath() + apkUrl.substring(apkUrl.lastIndexOf("/"));
        File apkFile = new File(saveFileName);

        if (canInstallApk(apkFile)) {// 直接安装
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A file URI with the APK MIME type hands the file to the package installer;
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context.
            i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            GolferApplication.getInstance().startActivity(i);
            // Clears any snooze so that a later configuration check can prompt again.
            MainPreference.setUpgradeLater(0);
        } else {// 本地没有安装包
            // 下载apk 弹出服务
            Intent intent = new Intent(GolferApplication.getInstance(), DownloadService.class);
            // The download service receives the URL through the "APK_URL" extra.
            intent.putExtra("APK_URL", apkUrl);
            GolferApplication.getInstance().startService(intent);
        }
    }

    private static boolean canInstallApk(File apkFile) {
        boolean flag = true;
        // Whether the file exists is the only condition checked before installing.
        if (!apkFile.exists()) {// 文件不存在
            flag = false;
        }
        return flag;
    }
}
