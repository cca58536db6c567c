/*
 * Helpers for strings used across the app: Base64 object serialization for caching, OSS
 * image-processing thumbnail URLs, screen-fitted image sizes, relative and absolute time text,
 * whitespace cleanup, a CJK character check and match duration formatting. Every method is static
 * and keeps no state. The two serialization methods are meant as an inverse pair.
 */
package com.quarolio.golfer.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Size;

import com.quarolio.golfer.bean.dynamic.PictureBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * OSS 图片处理：缩略图
     */
    private static final String OSS_RESIZE = "?x-oss-process=image/resize,";

    /**
     * 对象序列化为 Base64 字符串，用于缓存到 SharedPreferences
     */
    public static String objectSerializeToStr(Object obj) {
        try {
            // This is a round trip with strSerializationToObject. obj and everything it references
            // must be Serializable; otherwise writeObject throws and null is returned.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            // Closing before toByteArray flushes the stream's buffered block data, so the array is
            // complete. Base64.DEFAULT wraps lines, and decoding with DEFAULT accepts them.
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object strSerializationToObject(String str) {
        if (str == null) {
            return null;
        }
        try {
            // A corrupt string, an unknown class or non-Base64 input ends in the catch and yields
            // null, so callers cannot tell a failure from a stored null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 头像缩略图地址
     */
    public static String ThumbnailHeadIcon(String url) {
        // Null or empty input passes through unchanged. Otherwise "a.jpg", for example, becomes
        // "a.jpg?x-oss-process=image/resize,w_200,h_200".
        return TextUtils.isEmpty(url) ? url : url + OSS_RESIZE + "w_200,h_200";
    }

    /**
     * 动态图片按显示尺寸的缩略图地址
     */
    public static String ThumbnailImage(PictureBean pictureBean, Size size) {
        return pictureBean.getUrl() + OSS_RESIZE + "w_" + size.getWidth() + ",h_" + size.getHeight();
    }

    /**
     * 图片按屏幕宽度（减去两边 15dp）等比缩放，高度最大 2048 像素
     */
    public static Size resizeImageView(int width, int height) {
        // Example: with a targetWidth of 990 and a 2000x3000 image, wScale is 0.495, giving
        // 990x1485. A 1000x5000 image gives 990x4950, which is capped to 990x2048 because the cap
        // applies only to height.
        int targetWidth = CommonUtils.getScreenWidthIntPx() - CommonUtils.dip2px(30);
        float wScale = targetWidth / (float) width;
        int newWidth = Math.round(width * wScale);
        int newHeight = Math.min(Math.round(height * wScale), 2048);
        return new Size(newWidth, newHeight);
    }

    /**
     * 时间显示：刚刚、N分钟前、N小时前，更早显示日期
     */
    public static String getTimeDisplayName(String created_at) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(created_at);
            // Integer division truncates, so 125 minutes yields "2小时前". A time in the future gives
            // a negative count and falls into the first branch. Parsing uses the device's default
            // time zone.
            long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                return minutes / 60 + "小时前";
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return created_at;
        }
    }

    /**
     * 去掉所有空白字符
     */
    public static String replaceBlank(String str) {
        // Without flags, \s matches only ASCII whitespace, so full-width spaces are kept.
        return str.replaceAll("\\s", "");
    }

    /**
     * 连续的空白只保留一个
     */
    public static String removeMoreBlank(String str) {
        // Each whitespace run keeps only its first character, so "a \t\nb" becomes "a b".
        return str.replaceAll("(\\s)\\s+", "$1");
    }

    /**
     * 是否为汉字
     */
    public static boolean isCnHz(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * 比赛时长 HH:mm:ss
     */
    public static String getFormatMatchDuration(long millis) {
        long seconds = millis / 1000;
        // 3725000 ms gives "01:02:05". Hours do not wrap, so 90000 s gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 比赛开始时间 yyyy-MM-dd HH:mm
     */
    public static String getFormatMatchStartDuration(long startMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(startMillis));
    }
}
