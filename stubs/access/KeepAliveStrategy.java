// Stand-in for the outside HTTP-access SDK's KeepAliveStrategy (no registry serves that SDK).
package access;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

// 服务器没给 Keep-Alive 时长时，连接最多保留 30 秒
class KeepAliveStrategy extends DefaultConnectionKeepAliveStrategy {
    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        long duration = super.getKeepAliveDuration(response, context);
        return duration > 0 ? duration : 30 * 1000;
    }
}
