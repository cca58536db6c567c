/*
 * Builds camera and gallery intents, and in handleResult turns the returned image into a JPEG at
 * the CropParams output uri before calling the CropHandler back. The image is decoded twice: first
 * for bounds, to pick a power-of-two sample size, then for pixels. File uris are rotated by their
 * EXIF degree. With enable set, a centred square is cut and scaled to 300 by 300. Output files
 * live in CACHE_DIR, named by timestamp, and clearCacheDir deletes them.
 */
package com.quarolio.golfer.androidlib.view.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quarolio.golfer.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图，结果裁剪成正方形写入 CropParams 的输出文件后交给 CropHandler
 */
public class CropHelper {

    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_PICK = 129;

    private static final int OUTPUT_SIZE = 300;
    private static final File CACHE_DIR = new File(Environment.getExternalStorageDirectory(), "golfer/crop");

    static Uri generateUri() {
        CACHE_DIR.mkdirs();
        return Uri.fromFile(new File(CACHE_DIR, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    public static Intent buildCameraIntent(CropParams params) {
        // The camera writes straight into params.uri, which handleResult later reads back and
        // overwrites with the result.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static Intent buildGalleryIntent(CropParams params) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so this can be called from every
        // onActivityResult.
        if (handler == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PICK)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCancel();
            return;
        }
        CropParams params = handler.getCropParams();
        // A camera result is read from the file the camera was told to write; a gallery result
        // comes from the returned intent data.
        Uri source = requestCode == REQUEST_CAMERA ? params.uri : (data == null ? null : data.getData());
        if (source == null) {
            handler.onFailed("没有取得图片");
            return;
        }
        try {
            crop(params, source);
        } catch (Exception e) {
            // String.valueOf turns a missing message into the text "null" instead of passing null
            // on.
            handler.onFailed(String.valueOf(e.getMessage()));
            return;
        }
        handler.onPhotoCropped(params.uri);
    }

    public static void clearCacheDir() {
        File[] files = CACHE_DIR.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void crop(CropParams params, Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(params, source, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Keeps the shorter side at 300 or more after sampling: for 4000x3000 the sample size goes
        // 1, 2, 4, 8 and stops because 3000/16 is under 300, so the image decodes at 500x375.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= OUTPUT_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(params, source, options);
        if (bitmap == null) {
            throw new IOException("图片无法读取");
        }
        // 拍照的图片按 EXIF 转正，输出文件不带 EXIF
        if ("file".equals(source.getScheme())) {
            bitmap = FileUtil.rotateBitmapByDegree(bitmap, FileUtil.getBitmapDegree(source.getPath()));
        }
        if (params.enable) {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Centre square: 500x375 gives a size of 375 and a crop starting at x 62, y 0.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                    (bitmap.getHeight() - size) / 2, size, size);
            bitmap = Bitmap.createScaledBitmap(bitmap, OUTPUT_SIZE, OUTPUT_SIZE, true);
        }
        // The source has already been read and closed at this point, so a camera result can be
        // overwritten in place.
        OutputStream out = new FileOutputStream(params.uri.getPath());
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    private static Bitmap decode(CropParams params, Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = params.context.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("图片无法读取");
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
