// Stand-in for RongCloud IMLib (not served by any registry): a received message (the sender is the target of the
// conversation it arrives in).
package io.rong.imlib.model;

public class Message {

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private MessageContent mContent;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.mTargetId = targetId;
        message.mConversationType = type;
        message.mContent = content;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getSenderUserId() {
        return mTargetId;
    }

    public MessageContent getContent() {
        return mContent;
    }
}
