// Stand-in for the outside HTTP-access SDK's NetChecker (no registry serves that SDK).
package access;

import java.net.InetAddress;
import java.net.UnknownHostException;

class NetChecker {
    // 能解析出地址即视为可达
    static boolean isHostReachable(String host) {
        try {
            InetAddress.getByName(host);
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
