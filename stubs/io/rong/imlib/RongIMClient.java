// Stand-in for RongCloud IMLib (not served by any registry), no network. connect answers asynchronously on the
// main looper: onSuccess(userId) for a token of the form the server stand-in issues, "rong-<userId>-<random>",
// onError otherwise. A run delivers an incoming message with RongIMClient.deliver(Message): while connected it is
// handed to the receive listener, as RongCloud would. No messages are kept (nothing reads them back).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final Pattern TOKEN = Pattern.compile("rong-(.+)-[^-]+");
    private static final RongIMClient sInstance = new RongIMClient();
    private OnReceiveMessageListener mReceiveListener;
    private String mCurrentUserId;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final Matcher matcher = TOKEN.matcher(token == null ? "" : token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (matcher.matches()) {
                    sInstance.mCurrentUserId = matcher.group(1);
                    callback.onSuccess(sInstance.mCurrentUserId);
                } else {
                    callback.onError(ErrorCode.RC_CONN_TOKEN_INCORRECT);
                }
            }
        });
        return sInstance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sInstance.mReceiveListener = listener;
    }

    public static boolean deliver(Message message) {
        if (sInstance.mCurrentUserId == null) {
            return false;
        }
        return sInstance.mReceiveListener != null && sInstance.mReceiveListener.onReceived(message, 0);
    }

    public void disconnect() {
        mCurrentUserId = null;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId) {
    }

    public void clearMessages(Conversation.ConversationType type, String targetId) {
    }
}
