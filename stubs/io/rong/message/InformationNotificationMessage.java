// Stand-in for RongCloud IMLib (not served by any registry): an information notification, with an extra.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    private String mExtra;

    public static InformationNotificationMessage obtain(String message) {
        // The text is dropped, unlike IMLib, which keeps it.
        return new InformationNotificationMessage();
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }
}
