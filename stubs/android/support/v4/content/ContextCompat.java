// Stand-in for android.support.v4.content.ContextCompat (support-v4 >= 23; not served, r7 lacks it).
package android.support.v4.content;

import android.content.Context;

/**
 * Both calls need API 23, while the library also serves older APIs.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
