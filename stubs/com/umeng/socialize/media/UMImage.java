// Stand-in for Umeng social share (not served by any registry): a shared image, from a URL or a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
    }

    public String toUrl() {
        return mUrl;
    }
}
