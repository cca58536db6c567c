// Stand-in for the outside HTTP-access SDK's Logger (no registry serves that SDK).
package access;

import android.util.Log;

class Logger {
    static void d(String tag, String msg) { Log.d(tag, msg); }

    static void d(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }

    static void i(String tag, String msg) { Log.i(tag, msg); }

    static void w(String tag, String msg) { Log.w(tag, msg); }
}
