/*
 * Stateless helpers for the request VERSION header and AUTH signature, great-circle distance, dp
 * conversion, screen size, date and input formatting and validation, and a foreground check. The
 * one-argument dip2px and the screen-size methods read resources from the application instance.
 */
package com.quarolio.golfer.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 请求头 VERSION：android@golfer@20160603
     */
    public static String getVersion() {
        return AppConstants.VERSION_ANDROID + AppConstants.VERSION_DIVIDER + AppConstants.VERSION_CADDIE
                + AppConstants.VERSION_DIVIDER + AppConstants.VERSION_CODE_TIME;
    }

    /**
     * 请求签名 AUTH：md5(按 key 升序以 & 连接的 k=v + token + timestamp)，值为 null 的参数不提交也不参与签名
     */
    public static String getAuth(UserBean userBean, Map<String, String> paramMap) {
        // Example: params {b=2, a=1, c=null}, token "T", timestamp 9 gives the string "a=1&b=2T9",
        // which is then hashed.
        StringBuilder sb = new StringBuilder();
        if (paramMap != null) {
            // A TreeMap copy sorts the keys ascending without reordering the caller's map; a null
            // key would make TreeMap throw.
            for (Map.Entry<String, String> entry : new TreeMap<>(paramMap).entrySet()) {
                if (entry.getValue() != null) {
                    // "&" is added only between kept entries, so skipped null values leave no
                    // stray separator.
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
        }
        // Token and timestamp follow the last pair with no separator; userBean must not be null.
        sb.append(userBean.getToken()).append(userBean.getTimestamp());
        return MD5Util.getMD5code(sb.toString());
    }

    /**
     * 两点间的球面距离，单位米
     */
    public static double getDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula with an Earth radius of 6371000 m; points one degree of latitude apart
        // on the same meridian come out at about 111195 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(GolferApplication.getInstance(), dpValue);
    }

    public static int dipToPixels(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidthIntPx() {
        return GolferApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightIntPx() {
        return GolferApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 创建时间 yyyy-MM-dd HH:mm:ss 只显示日期
     */
    public static String getFormatCreateAtString(String created_at) {
        // Keeps the first 10 characters, turning "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-dd"; null or
        // short strings are returned unchanged.
        if (created_at != null && created_at.length() > 10) {
            return created_at.substring(0, 10);
        }
        return created_at;
    }

    /**
     * 输入类型：0 为纯字母，1 为其它（汉字等）
     */
    public static int getInputType(String input) {
        // matches tests the whole string, so an empty string or any digit, space or Chinese
        // character gives 1.
        return input.matches("[a-zA-Z]+") ? 0 : 1;
    }

    /**
     * 成绩记录按月分组：{yyyyMM, yyyy年MM月}，createdTS 为秒
     */
    public static String[] getMatchRecordSortLetters(long createdTS) {
        // Seconds become milliseconds; the multiplication is done in long, so it does not overflow
        // int.
        Date date = new Date(createdTS * 1000);
        return new String[]{new SimpleDateFormat("yyyyMM", Locale.CHINA).format(date),
                new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(date)};
    }

    public static String getRandomFileName() {
        // A random UUID with its dashes removed: 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 11 位手机号
     */
    public static boolean isMobileNumberValid(String mobile) {
        // Whole-string match: a 1, then a digit from 3 to 9, then nine more digits.
        return mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isNumeric(String str) {
        // An empty string is not numeric, since at least one digit is required.
        return str.matches("\\d+");
    }

    /**
     * 应用是否不在前台
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // A null or empty task list is treated as being in the foreground.
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity != null && !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }
}
