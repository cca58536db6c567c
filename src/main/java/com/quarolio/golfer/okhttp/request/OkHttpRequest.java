/*
 * Template for a request holding url, params and headers. generateRequest sets the url and headers
 * itself, then asks the subclass for the body and for the final method-specific Request.
 */
package com.quarolio.golfer.okhttp.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequest
{
    protected String url;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected OkHttpRequest(String url, Map<String, String> params, Map<String, String> headers)
    {
        this.url = url;
        this.params = params;
        this.headers = headers;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    /**
     * Only wraps this object; generateRequest runs later, once for each RequestCall.execute.
     */
    public RequestCall build()
    {
        return new RequestCall(this);
    }

    public Request generateRequest()
    {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null)
        {
            // Headers.of builds the header set from this map's entries, replacing any headers
            // already on the builder.
            builder.headers(Headers.of(headers));
        }
        return buildRequest(builder, buildRequestBody());
    }
}
