// Stand-in for android.support.v7.app.AlertDialog (appcompat-v7; not served): the Builder calls the app makes,
// carried out by the framework android.app.AlertDialog, which the shown AlertDialog wraps.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * Unlike appcompat's AlertDialog, which is a Dialog subclass, this wrapper exposes only
 * getWindow(), so dismiss() and other Dialog methods cannot be called on it.
 */
public class AlertDialog {

    private final android.app.AlertDialog mDialog;

    AlertDialog(android.app.AlertDialog dialog) {
        mDialog = dialog;
    }

    public Window getWindow() {
        return mDialog.getWindow();
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) {
            mBuilder.setTitle(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setMessage(int messageId) {
            mBuilder.setMessage(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mBuilder.setItems(items, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public AlertDialog show() {
            return new AlertDialog(mBuilder.show());
        }
    }
}
