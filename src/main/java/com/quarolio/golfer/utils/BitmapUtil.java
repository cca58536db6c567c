/*
 * Small bitmap helpers: read an image file's dimensions without loading its pixels, render a View
 * into a new ARGB_8888 bitmap, and write a bitmap to a PNG file.
 */
package com.quarolio.golfer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 图片文件的宽高 {width, height}
     */
    public static int[] getBitmapWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 把 View 绘制成图片
     */
    public static Bitmap getSimpleBitmapFromView(View view) {
        // The view must already be laid out, since createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存为 path + ".png"
     */
    public static boolean saveBitmapPNG(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream fos = new FileOutputStream(path + ".png")) {
            // PNG is lossless, so compress ignores the quality value for this format.
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
