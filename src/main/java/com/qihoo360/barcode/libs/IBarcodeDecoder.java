/*
 * Decodes a barcode either from an image at a content Uri or from a raw frame of given size within
 * a rectangle, yielding IBarcodeInfo.
 */
package com.qihoo360.barcode.libs;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;

/**
 * 条码解码器（由 assets/qbced.jar 中的 BarcodeDecoder 实现）
 */
public interface IBarcodeDecoder {

	void setType(int type);

	IBarcodeInfo decode(Context context, ContentResolver resolver, Uri uri);

	IBarcodeInfo decode(byte[] data, int width, int height, Rect rect);
}
