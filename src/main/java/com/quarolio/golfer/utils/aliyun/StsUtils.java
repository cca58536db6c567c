/*
 * Builds OSS clients whose credentials come from the app server. Each time the SDK needs a token
 * it calls requestStsToken, which posts to the server's STS endpoint and turns the returned JSON
 * into an OSSFederationToken. The client's endpoint is the same server host plus a fixed path, so
 * uploads also go through that host.
 */
package com.quarolio.golfer.utils.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.okhttp.OkHttpUtils;
import com.quarolio.golfer.utils.ApiConstants;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 阿里云 OSS 客户端，使用服务端 getAliStsToken 接口下发的 STS 临时授权
 */
public class StsUtils {
    //OSS 对象存储地址，对象的访问地址为 <host>oss/<bucket>/<objectKey>
    private static final String OSS_PATH = "oss";

    /**
     * Creates a new client on every call; nothing is cached here.
     */
    public static OSS getOss() {
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                return requestStsToken();
            }
        };
        return new OSSClient(GolferApplication.getInstance(), ApiConstants.sServerApiHost + OSS_PATH, credentialProvider);
    }

    /**
     * 同步获取 STS 临时授权，在 OSS 上传线程中调用
     */
    private static OSSFederationToken requestStsToken() throws ClientException {
        Request request = new Request.Builder()
                .url(ApiConstants.sServerApiHost + ApiConstants.API_GET_ALISTSTOKEN)
                .headers(Headers.of(ApiConstants.getHeaderParams(null)))
                .post(new FormBody.Builder().build())
                .build();
        try {
            // execute blocks, so this must run off the main thread, because on Android a network
            // call on the main thread throws.
            Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
            JSONObject result = new JSONObject(response.body().string());
            if (!ApiConstants.SERVER_RESULT_CODE_200.equals(result.getString(ApiConstants.SERVER_RESULT_FILED_RET))) {
                throw new ClientException(result.getString(ApiConstants.SERVER_RESULT_FILED_MSG));
            }
            JSONObject data = result.getJSONObject(ApiConstants.SERVER_RESULT_FILED_DATA);
            // The field names follow the server's data object. A missing one throws JSONException,
            // which surfaces as a ClientException.
            return new OSSFederationToken(data.getString("AccessKeyId"), data.getString("AccessKeySecret"),
                    data.getString("SecurityToken"), data.getString("Expiration"));
        } catch (ClientException e) {
            // Rethrown as is so the server's msg is not wrapped again by the catch below. That
            // catch converts JSON, I/O and null-body errors into a ClientException.
            throw e;
        } catch (Exception e) {
            throw new ClientException(e.toString());
        }
    }
}
