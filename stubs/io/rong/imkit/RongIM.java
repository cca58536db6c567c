// Stand-in for RongCloud IMKit (not served by any registry), no network and no chat screens: the IMLib stand-in
// does the connecting; startPrivateChat only records the chat asked for (getLastPrivateChat(): {targetId, title}).
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;

public class RongIM {

    public interface LocationProvider {
        interface LocationCallback {
        }
    }

    private static final RongIM sInstance = new RongIM();
    private static String[] sLastPrivateChat;

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static String[] getLastPrivateChat() {
        return sLastPrivateChat;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        sLastPrivateChat = new String[]{targetUserId, title};
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }
}
