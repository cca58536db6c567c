/*
 * Callbacks for a capture or pick request: CropHelper.handleResult reads getCropParams and reports
 * a cancel, a failure or the cropped file's uri.
 */
package com.quarolio.golfer.androidlib.view.photo;

import android.content.Intent;
import android.net.Uri;

/**
 * 拍照/相册选图并裁剪的结果回调
 */
public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
