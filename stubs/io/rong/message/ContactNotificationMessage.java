// Stand-in for RongCloud IMLib (not served by any registry): a contact (friend request) notification.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {

    public static final String CONTACT_OPERATION_REQUEST = "Request";
    public static final String CONTACT_OPERATION_ACCEPT_RESPONSE = "AcceptResponse";

    private String mOperation;
    private String mSourceUserId;
    private String mExtra;
    private String mMessage;

    /**
     * targetUserId is dropped here, unlike RongCloud IMLib, whose message keeps it for
     * getTargetUserId.
     */
    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId,
                                                    String message) {
        ContactNotificationMessage content = new ContactNotificationMessage();
        content.mOperation = operation;
        content.mSourceUserId = sourceUserId;
        content.mMessage = message;
        return content;
    }

    public String getOperation() {
        return mOperation;
    }

    public String getSourceUserId() {
        return mSourceUserId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }
}
