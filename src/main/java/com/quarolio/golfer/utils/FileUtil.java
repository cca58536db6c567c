/*
 * File and image-file helpers. The directory getters build the app's folders on external storage
 * and create them on every call. The rest read EXIF rotation, decode, rotate and JPEG-encode
 * bitmaps.
 */
package com.quarolio.golfer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 文件与图片文件工具
 */
public class FileUtil {

    /**
     * 应用根目录，以 / 结尾
     */
    public static String getRootDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "golfer");
        // mkdirs returns false when the directory already exists, which is fine here, so its
        // result is not checked.
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly.
        return dir.getPath() + "/";
    }

    /**
     * 升级安装包目录，不以 / 结尾
     */
    public static String getUpgradeApkPath() {
        File dir = new File(getRootDir() + "apk");
        dir.mkdirs();
        // No trailing slash, so callers such as the download service append "/name" themselves.
        return dir.getPath();
    }

    /**
     * 读取图片的 EXIF 旋转角度
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Any other orientation, including flipped ones, falls through to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read is treated as unrotated.
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap getBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (degree == 0) {
            // A zero angle returns the same bitmap object; any other angle returns a new bitmap
            // and leaves the original unrecycled.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the pixels when the matrix resamples them.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 80; JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return bos.toByteArray();
    }
}
