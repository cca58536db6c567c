/*
 * Wraps the uri that SubsamplingScaleImageView opens through the content resolver.
 */
package com.quarolio.golfer.androidlib.view.subscaleview;

import android.net.Uri;

import java.io.File;

/**
 * SubsamplingScaleImageView 的图片来源
 */
public final class ImageSource {

    final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * 带 scheme 的 uri 字符串，或本地文件路径
     */
    public static ImageSource uri(String uri) {
        // Strings without "://" count as file paths, so /storage/a.jpg becomes a file uri.
        return new ImageSource(uri.contains("://") ? Uri.parse(uri) : Uri.fromFile(new File(uri)));
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }
}
