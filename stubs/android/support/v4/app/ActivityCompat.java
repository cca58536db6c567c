// Stand-in for android.support.v4.app.ActivityCompat (support-v4 >= 23; not served). Replaces r7's class,
// keeping startActivities (called by r7's TaskStackBuilder) and adding requestPermissions.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
