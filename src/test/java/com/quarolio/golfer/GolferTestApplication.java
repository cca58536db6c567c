/*
 * A test Application that prepares process-wide test state before handing over to
 * GolferApplication.onCreate. It sets up the stub server and API host, waits out leftover
 * requests, and installs a replacement media provider.
 */
package com.quarolio.golfer;

import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.quarolio.golfer.application.GolferApplication;
import com.quarolio.golfer.okhttp.OkHttpUtils;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import okhttp3.Dispatcher;

/**
 * 测试用的 Application：先启动服务端替身并设置 golfer.api.host，再走真正的 GolferApplication，
 * 这样 ApiConstants 加载时（ACTIVITY_SIGN、API_SERVICE_PROTOCOL）就指向本机；"media" 注册媒体库的替身。
 * 上一个测试还没回来的请求先等它结束，并丢掉它投到主线程的回调，免得它改动这个测试的当前用户。
 */
public class GolferTestApplication extends GolferApplication {
    @Override
    public void onCreate() {
        Harness.server();
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Polls every 10 ms for up to 10 s. After that, or on interrupt, it continues even if
        // calls are still running.
        long end = System.currentTimeMillis() + 10000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        // 媒体库：拍照时的 scan_file 由替身回答，其余（相册）仍是 Robolectric 自己的
        MediaProvider media = new MediaProvider(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        // Wraps whatever provider Robolectric already returns for the external images URI, and
        // then takes over the MediaStore authority with it.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        media.attachInfo(this, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // Runs last so the real application starts with the host and the provider already in
        // place.
        super.onCreate();
    }
}
