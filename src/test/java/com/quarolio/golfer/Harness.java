/*
 * Static helpers shared by tests. server starts the in-process GolferServer once and points
 * ApiConstants at it. await drives the main looper until a condition holds, and call and login
 * wrap the app's callback APIs into blocking calls on top of await. registerAndLogin chains these
 * through the app's own requests: request a verify code, verify with the stub's SMS code,
 * register, then log in.
 */
package com.quarolio.golfer;

import android.os.Looper;

import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.callback.UserCallback;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.okhttp.callback.StringCallback;
import com.quarolio.golfer.utils.ApiConstants;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Request;
import server.GolferServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试共用：进程内的服务端替身，等待异步回调，经 App 自己的接口注册并登录用户
 */
public final class Harness {
    private static GolferServer sServer;
    /**
     * Seeded from the clock so separate runs tend to start from different numbers.
     */
    private static int sTel = (int) (System.nanoTime() % 10000000);

    private Harness() {
    }

    /** 启动（一次）服务端替身，并让 App 指向它 */
    public static GolferServer server() {
        if (sServer == null) {
            try {
                sServer = GolferServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The property is set only when the server is first started.
            System.setProperty("golfer.api.host", sServer.url());
        }
        // Reassigned on every call, so any call restores the host even if something changed it in
        // between.
        ApiConstants.sServerApiHost = sServer.url();
        return sServer;
    }

    /** 一边跑主线程消息一边等，直到条件成立（最多 10 秒） */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Running pending main-thread messages first is what lets callbacks posted from
            // network threads reach the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 没用过的手机号 */
    public static String newTel() {
        // Pre-increments, then pads to 8 digits: sTel 1234567 gives "13801234568". The modulo
        // keeps the suffix to 8 digits.
        return "138" + String.format("%08d", ++sTel % 100000000);
    }

    /** 验证码 → 注册 → 登录，返回登录后缓存的当前用户 */
    public static UserBean registerAndLogin(String tel, String password) {
        server();
        call(cb -> ApiConstants.requestVerifyCode(tel, ApiConstants.GOAL_REGISTER, cb));
        // Uses the code the stub server returns for this number via smsCode.
        call(cb -> ApiConstants.verify(tel, sServer.smsCode(tel), cb));
        JSONObject info = new JSONObject();
        try {
            info.put("nick", "").put("sex", "1").put("password", password).put("tel", tel);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        call(cb -> ApiConstants.requestRegister(info.toString(), cb));
        return login(tel, password);
    }

    public static UserBean login(String tel, String password) {
        AtomicReference<Object> result = new AtomicReference<>();
        ApiConstants.requestLogin(tel, password, new UserCallback() {
            @Override
            public void onError(Request request, Exception e) {
                result.set(e);
            }

            @Override
            public void onResponse(UserBean response) {
                result.set(response);
            }
        });
        await(() -> result.get() != null);
        if (result.get() instanceof Exception) {
            throw new AssertionError(((Exception) result.get()).getMessage());
        }
        // Returns the user cached by UserInfoManager, not the callback argument.
        return UserInfoManager.getInstance().getCurrentUser();
    }

    /** 发一个 StringCallback 请求并等它成功，返回 data */
    public static String call(java.util.function.Consumer<StringCallback> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                result.set(e);
            }

            @Override
            public void onResponse(String response) {
                // A null reply becomes "" so await still sees a non-null result and finishes.
                result.set(response == null ? "" : response);
            }
        });
        await(() -> result.get() != null);
        // Any error callback, or a 10 s timeout inside await, fails the test as an AssertionError.
        if (result.get() instanceof Exception) {
            throw new AssertionError(((Exception) result.get()).getMessage());
        }
        return (String) result.get();
    }
}
