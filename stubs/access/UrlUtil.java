// Stand-in for the outside HTTP-access SDK's UrlUtil (no registry serves that SDK).
package access;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

class UrlUtil {
    // 去掉首尾空白，没有协议时补 http://
    static String normalize(String url) {
        url = url.trim();
        return url.matches("(?is)[a-z]+://.*") ? url : "http://" + url;
    }

    static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    static String getStackTrace(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }
}
