/*
 * Robolectric tests of the launcher login screen: the first launch after install shows the guide
 * before the main screen, a successful login saves the phone and the main screen shows weather
 * from the server double, a relaunch while logged in goes straight to the main screen, and a wrong
 * password stays put with the server's message. setUp registers a fresh phone and clears the
 * cached user, so each test starts at the login form. login builds a new LoginActivity, fills in
 * mTel and the given password and clicks login.
 */
package com.quarolio.golfer.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.activity.setting.WelcomeActivity;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.MainPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动页：第一次启动先显示引导页；登录后进入主页（首页数据来自服务端），密码错误留在登录页
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private String mTel;

    @Before
    public void setUp() {
        Harness.server();
        mTel = Harness.newTel();
        Harness.registerAndLogin(mTel, "secret1");
        // Cleared after registering so LoginActivity shows the form instead of skipping to the
        // main screen.
        UserInfoManager.getInstance().clearUserInfo();
    }

    /** 在启动页的表单里输入并点登录 */
    private Activity login(String pwd) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_account)).setText(mTel);
        ((TextView) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginLandsOnMainWithHomeData() {
        Activity activity = login("secret1");
        // 安装后第一次启动：先显示引导页
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the guide, the login screen finishes and MainActivity follows in its queue.
        Harness.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The phone number is saved to preferences on success.
        assertEquals(mTel, MainPreference.getUserTel());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView temp = (TextView) main.findViewById(R.id.tv_temp);
        // The weather arrives after a request, so the test waits for any text.
        Harness.await(() -> temp.getText().length() > 0);
        // 首页天气来自服务端替身（默认位置深圳）
        assertEquals("28°  多云", temp.getText().toString());
        assertEquals("深圳", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        // 再次启动：已登录直接进主页，不再显示引导页
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 丢掉主页启动时的其他跳转
        }
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Exactly one screen is started on relaunch, and it is not the guide.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServerMessage() {
        // Skips the guide so the only possible outcome is the login result.
        MainPreference.setInstallAppFirstTime(false); // 已看过引导页
        Activity activity = login("wrong11");
        // The error toast comes after the server replies.
        Harness.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(UserInfoManager.getInstance().getCurrentUser());
    }
}
