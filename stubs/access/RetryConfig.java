// Stand-in for the outside HTTP-access SDK's RetryConfig (no registry serves that SDK).
package access;

import android.net.ConnectivityManager;

// 按网络类型定的超时（秒）：WIFI 短，其他网络长
class RetryConfig {
    final int connectTimeout, readTimeout;

    RetryConfig(int networkType) {
        boolean wifi = networkType == ConnectivityManager.TYPE_WIFI;
        connectTimeout = wifi ? 10 : 20;
        readTimeout = wifi ? 15 : 30;
    }
}
