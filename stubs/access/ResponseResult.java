// Stand-in for the outside HTTP-access SDK's ResponseResult (no registry serves that SDK).
package access;

import org.apache.http.HttpResponse;

public class ResponseResult {
    public int resultCode, connectTime, readTime, totalTime;
    public HttpResponse response;
    public byte[] body;
}
