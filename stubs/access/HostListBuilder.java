// Stand-in for the outside HTTP-access SDK's HostListBuilder (no registry serves that SDK).
package access;

import java.util.ArrayList;
import java.util.List;

// 接入地址表：先用本网络下该域名上次成功的 IP（带 Host 头），最后用域名本身
class HostListBuilder {
    private final List<HostEntry> hosts = new ArrayList<HostEntry>();
    private final HostEntry lastAccessHost;
    private final String accessKey;

    HostListBuilder(RequestParams params) {
        String apn = NetworkUtil.getApnName();
        accessKey = apn + "/" + params.host;
        String ip = AccessSchedulerStorage.getInstance().store.getIp(apn, params.host);
        lastAccessHost = ip == null ? null : new HostEntry(ip, params.ports[0]);
        if (lastAccessHost != null) hosts.add(lastAccessHost);
        hosts.add(new HostEntry(params.host, params.ports[0]));
    }

    List<HostEntry> getHosts() { return hosts; }

    HostEntry getLastAccessHost() { return lastAccessHost; }

    String getAccessKey() { return accessKey; }
}
