// Stand-in for RongCloud IMLib (not served by any registry): conversation types.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only two types here; IMLib also has GROUP, CHATROOM and others.
         */
        PRIVATE, SYSTEM
    }
}
