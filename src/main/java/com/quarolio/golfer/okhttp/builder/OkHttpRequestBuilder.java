/*
 * Declares the fluent setup contract for an HTTP request. Subclasses fill the shared url, tag,
 * headers and params fields through chained setters that return the builder, and build turns them
 * into a RequestCall.
 */
package com.quarolio.golfer.okhttp.builder;

import com.quarolio.golfer.okhttp.request.RequestCall;

import java.util.Map;

public abstract  class OkHttpRequestBuilder
{
	protected String url;
	protected Object tag;
	protected Map<String, String> headers;
	protected Map<String, String> params;
	
	public abstract OkHttpRequestBuilder url(String url);
	public abstract OkHttpRequestBuilder tag(Object tag);
	public abstract OkHttpRequestBuilder params(Map<String, String> params);
	public abstract OkHttpRequestBuilder addParams(String key, String val);
	public abstract OkHttpRequestBuilder headers(Map<String, String> headers);
	public abstract OkHttpRequestBuilder addHeader(String key, String val);
	public abstract RequestCall build();
}
