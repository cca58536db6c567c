// Stand-in for Umeng social share (not served by any registry): a shared image, from a URL or a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Neither constructor keeps the image, unlike Umeng's UMImage, which holds it for the share.
     */
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
