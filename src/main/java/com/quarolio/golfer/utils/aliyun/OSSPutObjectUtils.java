/*
 * Uploads one byte array to a fixed bucket and key through the OSS SDK, asking OSS to call the app
 * server once the object is stored. The server's JSON reply is then passed back to an
 * IHttpDataResponse. Both public methods delegate unchanged to asyncPutObject; they differ only in
 * what the server-side callback does with the type and param values. The listener always receives
 * task id 0: success carries the reply's data value and failure carries a message.
 */
package com.quarolio.golfer.utils.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.utils.ApiConstants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * OSS 上传：上传成功后由 OSS 回调服务端（头像更新用户信息，图片动态发布动态），
 * 回调的返回结果（{ret,msg,data}）交给调用者，结果在上传线程中返回
 */
public class OSSPutObjectUtils {
    //服务端的上传回调接口
    private static final String CALLBACK_PATH = "ossCallback";
    //回调内容：bucket、对象名及自定义参数（用户ID、类型、业务参数json）
    private static final String CALLBACK_BODY = "bucket=${bucket}&object=${object}&golferId=${x:golferid}&type=${x:type}&param=${x:param}";
    private static final int TASK_OSS_UPLOAD = 0;

    /**
     * These are set once in the constructor, and each asyncPutObject call re-sends the same data
     * to the same key.
     */
    private OSS mOss;
    private String mBucket;
    private String mObjectKey;
    private byte[] mData;

    public OSSPutObjectUtils(OSS oss, String bucket, String objectKey, byte[] data) {
        mOss = oss;
        mBucket = bucket;
        mObjectKey = objectKey;
        mData = data;
    }

    /**
     * 上传头像，服务端回调修改用户信息，返回头像地址
     */
    public void asyncPutObjectWithServerCallback(String golferId, String type, String callbackJson, IHttpDataResponse listener) {
        asyncPutObject(golferId, type, callbackJson, listener);
    }

    /**
     * 上传动态图片，服务端回调发布动态，返回新动态的id
     */
    public void asyncUploadDynamicCallback(String golferId, String type, String callbackJson, IHttpDataResponse listener) {
        asyncPutObject(golferId, type, callbackJson, listener);
    }

    private void asyncPutObject(String golferId, String type, String callbackJson, final IHttpDataResponse listener) {
        PutObjectRequest put = new PutObjectRequest(mBucket, mObjectKey, mData);
        Map<String, String> callbackParam = new HashMap<>();
        // This is plain concatenation, so sServerApiHost must end with a slash for the URL to be
        // well formed.
        callbackParam.put("callbackUrl", ApiConstants.sServerApiHost + CALLBACK_PATH);
        callbackParam.put("callbackBody", CALLBACK_BODY);
        put.setCallbackParam(callbackParam);
        // OSS replaces each ${x:...} placeholder in CALLBACK_BODY with the value stored under the
        // same key. These keys must match the placeholders exactly and keep the x: prefix that OSS
        // requires for custom variables.
        Map<String, String> callbackVars = new HashMap<>();
        callbackVars.put("x:golferid", golferId);
        callbackVars.put("x:type", type);
        callbackVars.put("x:param", callbackJson);
        put.setCallbackVars(callbackVars);
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                try {
                    // A null, non-JSON or field-missing callback body throws inside the try and is
                    // reported through onHttpRecvError with the exception text.
                    JSONObject body = new JSONObject(result.getServerCallbackReturnBody());
                    if (ApiConstants.SERVER_RESULT_CODE_200.equals(body.getString(ApiConstants.SERVER_RESULT_FILED_RET))) {
                        // get returns the raw data value, whatever JSON type the server sent.
                        listener.onHttpRecvOK(TASK_OSS_UPLOAD, body.get(ApiConstants.SERVER_RESULT_FILED_DATA));
                    } else {
                        listener.onHttpRecvError(TASK_OSS_UPLOAD, body.getString(ApiConstants.SERVER_RESULT_FILED_MSG));
                    }
                } catch (Exception e) {
                    listener.onHttpRecvError(TASK_OSS_UPLOAD, e.toString());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Prefers the client-side message for network or local errors, and otherwise uses
                // the service error's message.
                listener.onHttpRecvError(TASK_OSS_UPLOAD, clientException != null ? clientException.getMessage() : serviceException.getMessage());
            }
        });
    }
}
