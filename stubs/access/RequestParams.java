// Stand-in for the outside HTTP-access SDK's RequestParams (no registry serves that SDK).
package access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RequestParams {
    public final String host;
    // Host 头：域名[:端口]
    public final String hostName;
    final int[] ports;
    public String path, url;
    public byte[] body;
    public boolean https, readToBuffer = true, autoRedirect = true, reportEnabled = true;
    public final Map<String, String> headers = new HashMap<String, String>();
    public int maxRetry = 2, buffSize = 512 * 1024;
    // 整个请求的时限（毫秒）
    public long timeout = 60 * 1000;
    long startTime;
    int connectTimeout, readTimeout;
    final String key = UUID.randomUUID().toString();
    // 每次尝试的统计记录
    final List<StatRecord> records = new ArrayList<StatRecord>();

    public RequestParams(String host, int[] ports) {
        this.host = host;
        this.ports = ports;
        hostName = ports[0] == -1 ? host : host + ":" + ports[0];
    }

    public void addHeader(String name, String value) { headers.put(name, value); }

    public void setConnectTimeout(int millis) { connectTimeout = millis; }

    public void setReadTimeout(int millis) { readTimeout = millis; }

    void report(StatRecord statInfo) { records.add(statInfo); }
}
