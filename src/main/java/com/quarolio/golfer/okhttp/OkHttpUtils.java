/*
 * Runs form POST requests on one shared OkHttpClient and turns each response into a main-thread
 * callback. RequestCall.execute creates the Call and hands it here to be enqueued. On the OkHttp
 * worker thread, the body is read, the ret field is checked and the Callback parses the data
 * field. The result or error is then posted through a main-looper Handler. A token-expiry ret also
 * clears the stored user and opens the login screen before the error is delivered.
 */
package com.quarolio.golfer.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarolio.golfer.activity.user.LoginActivity;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.okhttp.builder.PostFormBuilder;
import com.quarolio.golfer.okhttp.callback.Callback;
import com.quarolio.golfer.okhttp.request.RequestCall;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求入口：解析服务端返回的 {ret, msg, data}，在主线程回调结果
 */
public class OkHttpUtils
{
    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpUtils()
    {
        mOkHttpClient = new OkHttpClient();
        // Bound to the main looper explicitly, so callbacks land on the UI thread whichever thread
        // first calls getInstance.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtils getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient()
    {
        return mOkHttpClient;
    }

    public static PostFormBuilder post()
    {
        return new PostFormBuilder();
    }

    /**
     * Requires requestCall.getCall() to be set, which RequestCall.execute does just before calling
     * this.
     */
    public void execute(RequestCall requestCall, final Callback callback)
    {
        requestCall.getCall().enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                sendFailResultCallback(call.request(), e, callback);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    // The body is read first so that a non-2xx response can carry its text in the
                    // error, for example IOException("500 <body>").
                    String body = response.body().string();
                    if (!response.isSuccessful())
                    {
                        sendFailResultCallback(call.request(), new IOException(response.code() + " " + body), callback);
                        return;
                    }
                    // A body that is not a JSON object throws here, and a missing ret field throws
                    // on the next line. Both reach onError through the catch below.
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    String ret = json.get(ApiConstants.SERVER_RESULT_FILED_RET).getAsString();
                    JsonElement msgElement = json.get(ApiConstants.SERVER_RESULT_FILED_MSG);
                    // A missing or JSON-null msg becomes an empty string, so the error Exception
                    // never carries a null message.
                    String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
                    if (ApiConstants.SERVER_RESULT_CODE_200.equals(ret))
                    {
                        JsonElement data = json.get(ApiConstants.SERVER_RESULT_FILED_DATA);
                        // Turns data into text for parseNetworkResponse. Absent or JSON null gives
                        // null; a primitive gives its plain value, so the string "abc" arrives
                        // without quotes and the number 5 as "5". An object or array gives its
                        // JSON text.
                        String dataText = data == null || data.isJsonNull() ? null
                                : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                        // Parsing runs here on the worker thread, and only the parsed result is
                        // posted. A parse exception goes to onError instead.
                        sendSuccessResultCallback(callback.parseNetworkResponse(dataText), callback);
                    } else
                    {
                        if (ApiConstants.SERVER_RESULT_CODE_602.equals(ret))
                        {
                            // Posted on the same Handler before the failure callback, so the user
                            // info is cleared and login started before callback.onError runs.
                            sendTokenInvalid(msg);
                        }
                        sendFailResultCallback(call.request(), new Exception(msg), callback);
                    }
                } catch (Exception e)
                {
                    sendFailResultCallback(call.request(), e, callback);
                } finally
                {
                    // Runs on every path, including the early return and exceptions, so the
                    // response is always closed.
                    response.close();
                }
            }
        });
    }

    public void sendFailResultCallback(final Request request, final Exception e, final Callback callback)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onError(request, e);
            }
        });
    }

    public void sendSuccessResultCallback(final Object object, final Callback callback)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onResponse(object);
            }
        });
    }

    /**
     * 授权过期：清除缓存的用户并回到登录页
     */
    private void sendTokenInvalid(final String msg)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                UserInfoManager.getInstance().clearUserInfo();
                LoginActivity.actionStart(GolferApplication.getInstance(), AppConstants.LOGIN_FROM_TOKEN_INVALID, msg);
            }
        });
    }
}
