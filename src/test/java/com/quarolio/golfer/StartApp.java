/*
 * Drives the app as a user would under Robolectric and prints each screen's visible text. It
 * clears any cached user, builds the manifest's launcher activity, and shows the guide screen
 * first if the launcher started one. When a phone number and password are given, it tries to
 * register and then logs in through the login screen's own fields and button. It waits for the
 * next activity or a toast, then prints the main screen before and after clicking two tab ids.
 */
package com.quarolio.golfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarolio.golfer.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动 App：mvn -B -ntp test -Dtest=StartApp [-Dgolfer.tel=手机号 -Dgolfer.password=密码]
 * 启动服务端替身，打开清单里的启动页（第一次启动时先是引导页）并打印屏幕内容；给了手机号和密码就（注册并）登录，打印主页的三个页签
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("服务端替身：" + Harness.server().url());
        UserInfoManager.getInstance().clearUserInfo();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Intent guide = shadowOf(login).getNextStartedActivity();
        if (guide != null) { // 安装后第一次启动的引导页，看完回到登录页
            show(Robolectric.buildActivity(Class.forName(guide.getComponent().getClassName())
                    .asSubclass(Activity.class), guide).setup().get());
        }
        show(login);
        String tel = System.getProperty("golfer.tel"), pwd = System.getProperty("golfer.password");
        if (tel == null || pwd == null) {
            return;
        }
        try {
            Harness.registerAndLogin(tel, pwd);
        } catch (AssertionError e) {
            // A failed registration is only printed, and the UI login is still attempted.
            System.out.println("注册：" + e.getMessage());
        }
        // Cleared again so the login below goes through the login screen instead of the session
        // that registerAndLogin cached.
        UserInfoManager.getInstance().clearUserInfo();
        ((TextView) login.findViewById(R.id.et_account)).setText(tel);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        // A one-element array so the lambda can store the started intent. getNextStartedActivity
        // consumes the intent, so it is saved on the first hit.
        Intent[] next = new Intent[1];
        Harness.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        // No new activity means a toast ended the wait. Its text is printed along with the login
        // screen.
        if (next[0] == null) {
            System.out.println("提示：" + ShadowToast.getTextOfLatestToast());
            show(login);
            return;
        }
        Activity main = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        settle();
        show(main);
        for (int tab : new int[]{R.id.tv_dynamic, R.id.tv_personal}) {
            main.findViewById(tab).performClick();
            settle();
            show(main);
        }
    }

    /** 让异步请求的应答回到主线程 */
    private static void settle() throws InterruptedException {
        // Runs 40 rounds of idling plus a 25 ms sleep, at least about a second, so replies can
        // arrive and their callbacks can run.
        for (int i = 0; i < 40; i++) {
            Harness.await(() -> true);
            Thread.sleep(25);
        }
    }

    /** 打印当前屏幕：可见的文字、输入框（提示）和按钮，按视图树顺序 */
    private static void show(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        walk(activity.getWindow().getDecorView(), sb);
        System.out.println(sb);
    }

    private static void walk(View view, StringBuilder sb) {
        // Hidden or off-screen views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            // An empty field shows its hint in square brackets, and buttons are wrapped in angle
            // brackets.
            if (text.isEmpty() && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                sb.append(tv instanceof android.widget.Button ? "<" + text + ">" : text.replace('\n', ' ')).append(" · ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), sb);
            }
        }
    }
}
