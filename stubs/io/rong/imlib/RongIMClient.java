// Stand-in for RongCloud IMLib (not served by any registry), no network. connect answers asynchronously on the
// main looper: onSuccess(userId) for a token of the form the server stand-in issues, "rong-<userId>-<random>",
// onError otherwise. send(userId, Message) is what the cloud does with a message the app's server pushes to a user:
// it is kept, and handed to the receive listener on the main looper while the app is connected as that user (at
// once, or after that user's next connect); what is handed on is removed.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    private final Map<String, List<Message>> mKept = new HashMap<>();
    private OnReceiveMessageListener mReceiveListener;
    private volatile String mCurrentUserId;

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
                    sInstance.handOn(sInstance.mCurrentUserId);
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

    public static void send(final String userId, Message message) {
        synchronized (sInstance.mKept) {
            if (!sInstance.mKept.containsKey(userId)) {
                sInstance.mKept.put(userId, new ArrayList<Message>());
            }
            sInstance.mKept.get(userId).add(message);
        }
        if (userId.equals(sInstance.mCurrentUserId)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sInstance.handOn(userId);
                }
            });
        }
    }

    // 在主线程把留给 userId 的消息交给 App（仍以该用户连着时），交出的即删除
    private void handOn(String userId) {
        List<Message> messages;
        synchronized (mKept) {
            if (!userId.equals(mCurrentUserId) || mReceiveListener == null || !mKept.containsKey(userId)) {
                return;
            }
            messages = mKept.remove(userId);
        }
        for (int i = 0; i < messages.size(); i++) {
            mReceiveListener.onReceived(messages.get(i), messages.size() - 1 - i);
        }
    }

    public void disconnect() {
        mCurrentUserId = null;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    /**
     * Does nothing here, unlike IMLib, which deletes the local conversation.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId) {
    }

    /**
     * Does nothing here, unlike IMLib, which deletes the conversation's stored messages.
     */
    public void clearMessages(Conversation.ConversationType type, String targetId) {
    }
}
