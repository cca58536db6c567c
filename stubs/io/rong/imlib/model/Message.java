// Stand-in for RongCloud IMLib (not served by any registry): a received message.
package io.rong.imlib.model;

public class Message {

    private MessageContent mContent;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        // targetId and type are dropped, unlike IMLib's Message, which keeps them.
        Message message = new Message();
        message.mContent = content;
        return message;
    }

    public MessageContent getContent() {
        return mContent;
    }
}
