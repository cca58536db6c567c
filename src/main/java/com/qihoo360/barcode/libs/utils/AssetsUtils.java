/*
 * Copies one asset into a directory by streaming it in 8 KB chunks to dstDir plus the asset name,
 * so dstDir must end with a separator.
 */
package com.qihoo360.barcode.libs.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtils {

	/**
	 * 把 assets 中的文件复制到 dstDir（以 / 结尾）下
	 */
	public static boolean extract(Context c, String assetName, String dstDir) {
		try (InputStream in = c.getAssets().open(assetName); OutputStream out = new FileOutputStream(dstDir + assetName)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			// Any open, read or write failure yields false instead of throwing.
			return false;
		}
	}
}
