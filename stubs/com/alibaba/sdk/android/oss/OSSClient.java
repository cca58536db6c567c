// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk, not served by any registry): the client.
// PUTs objects path-style to <endpoint>/<bucket>/<key>, signed with the STS credential ("OSS ak:HmacSHA1(sk,
// "PUT\n/<bucket>/<key>")" + x-oss-security-token); an upload callback goes as base64 JSON in x-oss-callback(-var).
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs each upload on its own new thread and reports only through the callback, whereas the SDK's
 * asyncPutObject returns an OSSAsyncTask that can be waited on or cancelled.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    completedCallback.onSuccess(request, putObject(request));
                } catch (ClientException e) {
                    completedCallback.onFailure(request, e, null);
                } catch (ServiceException e) {
                    completedCallback.onFailure(request, null, e);
                }
            }
        }).start();
    }

    private PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        // Only a federation provider works here, whereas the SDK also accepts other credential
        // providers, such as plain access keys.
        OSSFederationToken token = ((OSSFederationCredentialProvider) credentialProvider).getFederationToken();
        String resource = "/" + request.getBucketName() + "/" + request.getObjectKey();
        int code;
        String body;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(token.getTempSK().getBytes("UTF-8"), "HmacSHA1"));
            HttpURLConnection conn = (HttpURLConnection) new URL(endpoint + resource).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // The OSS header signature also covers Content-Type, Date and the x-oss- headers, but
            // this signs none of them and sends no Date header.
            conn.setRequestProperty("Authorization", "OSS " + token.getTempAK() + ":"
                    + Base64.encodeToString(mac.doFinal(("PUT\n" + resource).getBytes("UTF-8")), Base64.NO_WRAP));
            conn.setRequestProperty("x-oss-security-token", token.getSecurityToken());
            conn.setRequestProperty("x-oss-callback", base64(request.getCallbackParam()));
            conn.setRequestProperty("x-oss-callback-var", base64(request.getCallbackVars()));
            conn.getOutputStream().write(request.getUploadData());
            code = conn.getResponseCode();
            InputStream in = code < 300 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toString("UTF-8");
            conn.disconnect();
        } catch (Exception e) {
            throw new ClientException(e.toString());
        }
        if (code >= 300) {
            throw new ServiceException(code, body.replaceAll("(?s).*<Message>(.*)</Message>.*", "$1"));
        }
        return new PutObjectResult(body);
    }

    private static String base64(Map<String, String> map) throws Exception {
        return Base64.encodeToString(new JSONObject(map).toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
