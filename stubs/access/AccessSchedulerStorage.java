// Stand-in for the outside HTTP-access SDK's AccessSchedulerStorage (no registry serves that SDK).
package access;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 各网络（APN）下各域名最近成功用过的 IP，只存内存
class AccessSchedulerStorage {
    private static final AccessSchedulerStorage INSTANCE = new AccessSchedulerStorage();
    final Store store = new Store();

    static AccessSchedulerStorage getInstance() { return INSTANCE; }

    // 只存内存，无需落盘
    void commit(boolean async) { }

    static class Store {
        private final Map<String, String> ips = new ConcurrentHashMap<String, String>();

        void updateApnUseTime(String apn, String host, String ip) { ips.put(apn + "/" + host, ip); }

        String getIp(String apn, String host) { return ips.get(apn + "/" + host); }
    }
}
