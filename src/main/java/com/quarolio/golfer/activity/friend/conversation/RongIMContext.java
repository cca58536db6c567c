/*
 * Keeps one shared instance that caches the IM token in the app's default SharedPreferences,
 * remembers the most recent location callback, and deletes a private conversation with its
 * messages. init(Context) must run before the token methods, because only the Context constructor
 * sets mPreferences; getInstance() alone builds an instance without preferences.
 */
package com.quarolio.golfer.activity.friend.conversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 融云IM应用上下文
 */
public class RongIMContext {

    public Context mContext;
    public static final String KEY_TOKEN = "token";
    private static RongIMContext sRongIMContext;
    private SharedPreferences mPreferences;
    /**
     * Only stored and handed back here, so a later caller can retrieve the callback that was last
     * set.
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    private RongIMContext() {
    }

    private RongIMContext(Context context) {
        this.mContext = context;
        // Registers itself as the shared instance, as init also does with the same object.
        sRongIMContext = this;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static RongIMContext getInstance() {
        if (sRongIMContext == null) {
            sRongIMContext = new RongIMContext();
        }
        return sRongIMContext;
    }

    /**
     * 缓存融云分配的用户token到sp文件
     */
    public void cacheRongCloudToken(String rongyuntoken) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(KEY_TOKEN, rongyuntoken);
        // apply() writes to disk in the background, but getRongCloudToken sees the new value at
        // once.
        editor.apply();
    }

    /**
     * 从sp文件中取出当前缓存的融云分配的用户token
     */
    public String getRongCloudToken() {
        // Returns "default" when no token has been cached yet.
        return mPreferences.getString(KEY_TOKEN, "default");
    }

    public static void init(Context context) {
        sRongIMContext = new RongIMContext(context);
    }

    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
        this.mLastLocationCallback = locationCallback;
    }
    public void deleteFriend(String targetId){
        // Both calls use the PRIVATE conversation type, so only the one-to-one chat with targetId
        // is affected.
        RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE,targetId);
        RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.PRIVATE,targetId);
    }
}
