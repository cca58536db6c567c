/*
 * Fluent builder for form POST requests: each setter returns this. build turns the collected url,
 * params and headers into a PostFormRequest wrapped in a RequestCall, which creates no network
 * call until it is executed.
 */
package com.quarolio.golfer.okhttp.builder;

import com.quarolio.golfer.okhttp.request.PostFormRequest;
import com.quarolio.golfer.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostFormBuilder extends OkHttpRequestBuilder
{
    @Override
    public PostFormBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag)
    {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params)
    {
        // Replaces the whole map; later addParams calls put into this same map object.
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val)
    {
        if (this.params == null)
        {
            // LinkedHashMap keeps insertion order, so form fields go out in the order added.
            // Adding a key twice keeps the latest value in the key's first position.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers)
    {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val)
    {
        if (this.headers == null)
        {
            // Created lazily like the params map, so headers also keep insertion order.
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build()
    {
        return new PostFormRequest(url, params, headers).build();
    }
}
