/*
 * Supplies OkHttpRequest with a form-encoded body and a POST request built from it.
 */
package com.quarolio.golfer.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 表单 POST 请求：值为 null 的参数不提交；没有参数时提交占位字段 1=1
 */
public class PostFormRequest extends OkHttpRequest
{
    public PostFormRequest(String url, Map<String, String> params, Map<String, String> headers)
    {
        super(url, params, headers);
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        FormBody.Builder builder = new FormBody.Builder();
        if (params == null || params.isEmpty())
        {
            // Keeps the body non-empty when there is nothing to send. A map holding only null
            // values is not empty, so it skips this branch and yields an empty form.
            builder.add("1", "1");
        } else
        {
            // Fields follow the map's iteration order. For example, {name:"x", nick:null} sends
            // only name=x.
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                if (entry.getValue() != null)
                {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody)
    {
        return builder.post(requestBody).build();
    }
}
