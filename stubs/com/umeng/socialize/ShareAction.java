// Stand-in for Umeng social share (not served by any registry), no network. open() stands for the share board
// being shown; setPlatform(..).share() for the user picking a platform: it shares and calls the listeners' onResult.
// The last action opened or shared is kept for tests: ShareAction.getLastShare().
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static ShareAction sLastShare;

    private SHARE_MEDIA[] mDisplayList;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private String mTitle;
    private String mTargetUrl;
    private UMImage mMedia;
    private UMShareListener[] mListeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
    }

    public static ShareAction getLastShare() {
        return sLastShare;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        mListeners = listeners;
        return this;
    }

    public void open() {
        sLastShare = this;
    }

    public void share() {
        sLastShare = this;
        for (UMShareListener listener : mListeners) {
            listener.onResult(mPlatform);
        }
    }

    public SHARE_MEDIA[] getDisplayList() {
        return mDisplayList;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public UMImage getMedia() {
        return mMedia;
    }
}
