// Stand-in for the outside HTTP-access SDK's NetworkUtil (no registry serves that SDK).
package access;

import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

class NetworkUtil {
    static boolean debug;

    // 当前在用的网卡（已启用、非回环），没有则为 null
    private static NetworkInterface active() {
        try {
            for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (n.isUp() && !n.isLoopback()) return n;
            }
        } catch (SocketException e) {
        }
        return null;
    }

    static boolean isNetworkAvailable() { return active() != null; }

    static String getApnName() {
        NetworkInterface n = active();
        return n == null ? "unknown" : n.getName();
    }

    static int getNetworkType() {
        NetworkInterface n = active();
        if (n == null) return -1;
        return n.getName().startsWith("wlan") ? ConnectivityManager.TYPE_WIFI
                : n.getName().startsWith("eth") ? ConnectivityManager.TYPE_ETHERNET : ConnectivityManager.TYPE_MOBILE;
    }

    // 网卡上没有 SIM 卡，无运营商
    static String getNetworkOperator() { return ""; }

    // 系统代理（Android 也以 http.proxyHost/http.proxyPort 给出）
    static void applyProxy(DefaultHttpClient client) {
        String host = System.getProperty("http.proxyHost");
        if (!TextUtils.isEmpty(host)) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, Integer.getInteger("http.proxyPort", 80)));
        }
    }
}
