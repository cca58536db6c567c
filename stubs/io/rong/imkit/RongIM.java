// Stand-in for RongCloud IMKit (not served by any registry), no network and no chat screens: the IMLib stand-in
// does the connecting; startPrivateChat only records the chat asked for (getLastPrivateChat(): {targetId, title}).
// As the IM SDK does for an incoming message, a friend request handed to the app also posts a notification whose
// tap opens rong://<package>/subconversationlist.
package io.rong.imkit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;

public class RongIM {

    public interface LocationProvider {
        interface LocationCallback {
        }
    }

    private static final RongIM sInstance = new RongIM();
    private static String[] sLastPrivateChat;
    private static Context sContext;

    public static void init(Context context) {
        // Only the application context is kept, for the friend-request notification; RongCloud
        // IMKit's init also initialises the IM SDK with the app key.
        sContext = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(final RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                boolean handled = listener.onReceived(message, left);
                MessageContent content = message.getContent();
                if (content instanceof ContactNotificationMessage && ContactNotificationMessage.CONTACT_OPERATION_REQUEST
                        .equals(((ContactNotificationMessage) content).getOperation())) {
                    notifyRequest(((ContactNotificationMessage) content).getMessage());
                }
                return handled;
            }
        });
    }

    // 新的好友请求：通知栏提醒，点开“新的朋友”
    private static void notifyRequest(String text) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + sContext.getPackageName() + "/subconversationlist"))
                .setPackage(sContext.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(sContext)
                .setSmallIcon(sContext.getApplicationInfo().icon)
                .setContentTitle(sContext.getApplicationInfo().loadLabel(sContext.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(sContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        ((NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify("rong", 0, notification);
    }

    /**
     * RongCloud IMKit has no such method; it gives what the last startPrivateChat recorded, or
     * null before any call.
     */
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
