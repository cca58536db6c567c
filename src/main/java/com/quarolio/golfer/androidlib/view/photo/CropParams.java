/*
 * Holds the application context, the output file uri from CropHelper.generateUri and the enable
 * and compress flags; each new instance or refreshUri call gets a fresh timestamped file.
 */
package com.quarolio.golfer.androidlib.view.photo;

import android.content.Context;
import android.net.Uri;

/**
 * 裁剪参数：输出文件的 uri，是否裁剪(enable)，是否压缩(compress)
 */
public class CropParams {

    Context context;
    Uri uri;
    public boolean enable;
    public boolean compress;

    public CropParams(Context context) {
        this.context = context.getApplicationContext();
        refreshUri();
    }

    /**
     * 换一个新的输出文件
     */
    public void refreshUri() {
        uri = CropHelper.generateUri();
    }
}
