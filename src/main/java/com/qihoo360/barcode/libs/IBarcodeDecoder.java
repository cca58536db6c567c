package com.qihoo360.barcode.libs;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;

/**
 * 条码解码器（由 assets/qbced.jar 中的 BarcodeDecoder 实现）
 */
public interface IBarcodeDecoder {

	void setType(int type);

	IBarcodeInfo decode(Context context, File file);

	IBarcodeInfo decode(File file, int width, int height);

	IBarcodeInfo decode(Context context, ContentResolver resolver, Uri uri);

	IBarcodeInfo decode(ContentResolver resolver, Uri uri, int width, int height);

	IBarcodeInfo decode(Bitmap bitmap);

	IBarcodeInfo decode(byte[] data, int width, int height, Rect rect);
}
