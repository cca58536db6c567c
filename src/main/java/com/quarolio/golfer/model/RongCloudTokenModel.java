/*
 * Fetches a RongCloud token from the server, uses it to connect the RongIM client and caches it in
 * RongIMContext. requestRongCloudToken starts the chain, and on success connectRongCloud opens the
 * connection. A token the SDK reports as incorrect triggers a fresh fetch through a new instance,
 * so the fetch-and-connect cycle repeats until the SDK accepts a token or an error arrives. Fetch
 * failures are only logged.
 */
package com.quarolio.golfer.model;

import android.util.Log;

import com.quarolio.golfer.activity.friend.conversation.RongIMContext;
import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.bean.RongCloudTokenBean;
import com.quarolio.golfer.callback.RongCloudTokenCallback;
import com.quarolio.golfer.rongcloud.RongCloudEvent;
import com.quarolio.golfer.utils.ApiConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.Request;

public class RongCloudTokenModel
{

    public final static String TAG = RongCloudTokenModel.class.getSimpleName();

    public void requestRongCloudToken()
    {
        ApiConstants.requestRongCloudToken(new RongCloudTokenCallback()
        {

            @Override
            public void onError(Request request, Exception e)
            {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(RongCloudTokenBean response)
            {
                // The connection is started before the token is cached, and the cache is written
                // even when connectRongCloud skips connecting because this is not the main
                // process.
                connectRongCloud(response.getToken());
                RongIMContext.getInstance().cacheRongCloudToken(response.getToken());
            }
        });
    }

    private void connectRongCloud(String token)
    {
        GolferApplication application = GolferApplication.getInstance();
        // 只在主进程（进程名与包名相同）中连接
        if (application.getApplicationInfo().packageName.equals(GolferApplication
                .getCurProcessName(GolferApplication.getInstance().getApplicationContext())))
        {

            /**
             * 建立与服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback()
            {

                /**
                 * Token 错误，重新请求一个新的 Token
                 */
                @Override
                public void onTokenIncorrect()
                {

                    // The instance holds no state, so this simply restarts the fetch; the fresh
                    // token then goes through connectRongCloud and the cache again.
                    new RongCloudTokenModel().requestRongCloudToken();
                    Log.d("LoginActivity", "--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid)
                {
                    // 在连接成功的回调中设置连接监听
                    RongCloudEvent.getInstance().setConnectedListener();
                    Log.d("LoginActivity", "--onSuccess" + userid);

                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode)
                {

                    // Connection failures are only logged; nothing is retried and no listener is
                    // told, unlike the incorrect-token case.
                    Log.d("LoginActivity", "--onError" + errorCode);
                }
            });
        }
    }

}
