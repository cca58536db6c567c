/*
 * Handles incoming messages once setConnectedListener has registered the shared instance with
 * RongIM. A contact request parses its extra JSON into a GolferBean and hands it to
 * UserInfoManager. An accept response records the sender as a friend and starts a friend-list
 * request whose reply is ignored here. Information notifications of the like or comment type raise
 * the matching unread count and post an UnReadNoticeBean on EventBus. onReceived returns true for
 * these and false for anything else.
 */
package com.quarolio.golfer.rongcloud;

import android.content.Context;

import com.google.gson.Gson;
import com.quarolio.golfer.EventBus.UnReadNoticeBean;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.listener.IOkHttpRespListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.friend.FriendModel;
import com.quarolio.golfer.utils.ApiConstants;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.InformationNotificationMessage;

/**
 * 融云事件：连接成功后监听收到的消息，
 * 好友请求/同意的通知交给UserInfoManager，赞和评论的通知累加未读数并通知界面刷新
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {

    private static RongCloudEvent sRongCloudEvent;

    /**
     * Creates the instance only once; getInstance returns null until init has run.
     */
    public static void init(Context context) {
        if (sRongCloudEvent == null) {
            sRongCloudEvent = new RongCloudEvent();
        }
    }

    public static RongCloudEvent getInstance() {
        return sRongCloudEvent;
    }

    /**
     * 连接成功后设置消息监听
     */
    public void setConnectedListener() {
        RongIM.setOnReceiveMessageListener(this);
    }

    @Override
    public boolean onReceived(Message message, int left) {
        MessageContent content = message.getContent();
        if (content instanceof ContactNotificationMessage) {
            ContactNotificationMessage contact = (ContactNotificationMessage) content;
            if (ContactNotificationMessage.CONTACT_OPERATION_REQUEST.equals(contact.getOperation())) {
                // 好友请求：extra 为请求者的资料
                GolferBean golferBean = new Gson().fromJson(contact.getExtra(), GolferBean.class);
                // Gson's fromJson returns null for a null extra, so such a request is skipped but
                // still reported as handled.
                if (golferBean != null) {
                    UserInfoManager.getInstance().addRequestGolferBean(golferBean);
                }
                return true;
            }
            if (ContactNotificationMessage.CONTACT_OPERATION_ACCEPT_RESPONSE.equals(contact.getOperation())) {
                UserInfoManager.getInstance().addUserFriend(contact.getSourceUserId());
                // 对方同意了我的请求：从服务器刷新好友列表（FriendsCallback 缓存）
                new FriendModel().requestFriends(new IOkHttpRespListener() {
                    @Override
                    public Object actionPerformed(int action, Object... params) {
                        return null;
                    }
                });
                return true;
            }
        } else if (content instanceof InformationNotificationMessage) {
            // 通知：extra 为通知类型（2 赞，3 评论）
            String type = ((InformationNotificationMessage) content).getExtra();
            if (ApiConstants.TYPE_NOTICE_LIKE.equals(type)) {
                UserInfoManager.getInstance().addUnReadLike();
            } else if (ApiConstants.TYPE_NOTICE_COMMENT.equals(type)) {
                UserInfoManager.getInstance().addUnReadComment();
            } else {
                // Other notice types leave the counts unchanged and post no event.
                return false;
            }
            // Posted only after a count changed, so subscribers can reread the unread numbers.
            EventBus.getDefault().post(new UnReadNoticeBean());
            return true;
        }
        // Reached for other content types and for contact operations other than request and
        // accept.
        return false;
    }
}
