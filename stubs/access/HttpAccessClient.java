// Stand-in for the outside HTTP-access SDK's HttpAccessClient (no registry serves that SDK).
package access;

public interface HttpAccessClient {
    RequestParams createRequest(String url, byte[] postData) throws RequestException;

    ResponseResult doRequest(RequestParams requestParams);
}
