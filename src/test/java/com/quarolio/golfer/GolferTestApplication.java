package com.quarolio.golfer;

import com.quarolio.golfer.application.GolferApplication;

/**
 * 测试用的 Application：先启动服务端替身并设置 golfer.api.host，再走真正的 GolferApplication，
 * 这样 ApiConstants 加载时（ACTIVITY_SIGN、API_SERVICE_PROTOCOL）就指向本机
 */
public class GolferTestApplication extends GolferApplication {
    @Override
    public void onCreate() {
        Harness.server();
        super.onCreate();
    }
}
