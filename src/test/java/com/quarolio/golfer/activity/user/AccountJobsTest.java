/*
 * Robolectric tests of the account flows, each starting from the package's launch intent and going
 * through the real screens against the server double: rejected logins, registration with an SMS
 * code followed by profile completion with a cropped avatar upload, password reset and change,
 * logout, and an invalidated session. mServer is the GolferServer from Harness; tests read the SMS
 * codes it sent and its base URL from it. The helpers stack: launcher checks that the launch
 * intent names LoginActivity and builds it; open clicks through click, which asserts the view is
 * shown and enabled, waits for the next started intent, checks its class and builds it. logIn and
 * settings combine these to reach MainActivity and SettingActivity.
 */
package com.quarolio.golfer.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.WebActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.activity.setting.AccountManagerActivity;
import com.quarolio.golfer.activity.setting.ModifyPwdActivity;
import com.quarolio.golfer.activity.setting.SettingActivity;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.MainPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import io.rong.imlib.RongIMClient;
import server.GolferServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账号相关的任务：从启动页（登录页）开始，经真实的界面、Presenter 和服务端替身
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Server double shared by every test here; used for the SMS code sent to a phone and the base
     * URL of uploaded files and pages.
     */
    private GolferServer mServer;

    @Before
    public void setUp() {
        mServer = Harness.server();
        UserInfoManager.getInstance().clearUserInfo();
        // With the guide already seen, a successful login opens MainActivity first.
        MainPreference.setInstallAppFirstTime(false); // 已看过引导页（第一次启动见 LoginActivityTest）
    }

    @Test
    public void logInRefusesMalformedPhoneAndShortPassword() {
        LoginActivity login = launcher();
        // Ten digits fail the format check on the device; the toast is already set when the click
        // returns, so no wait is needed.
        type(login, R.id.et_account, "1380013800");
        type(login, R.id.et_pwd, "secret1");
        click(login, R.id.btn_login);
        assertEquals("手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, Harness.newTel());
        // Five characters are one short of the six-character minimum.
        type(login, R.id.et_pwd, "12345");
        click(login, R.id.btn_login);
        assertEquals("请输入6-18位密码", ShadowToast.getTextOfLatestToast());
        // Neither rejection starts a screen or caches a user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(UserInfoManager.getInstance().getCurrentUser());
    }

    @Test
    public void registerWithSmsCodeThenCompleteProfile() throws Exception {
        String tel = Harness.newTel();
        LoginActivity login = launcher();
        RegisterActivity reg = open(login, R.id.tv_register, RegisterActivity.class);
        TextView code = reg.findViewById(R.id.btn_verify_code);
        // The code button stays disabled until a phone number is typed.
        assertFalse(code.isEnabled());
        type(reg, R.id.et_account, tel);
        click(reg, R.id.btn_verify_code);
        // After the request the button shows a countdown of digits followed by "s" and stays
        // disabled while it runs.
        Harness.await(() -> code.getText().toString().matches("\\d+s"));
        assertFalse(code.isEnabled());
        // The code is read from the server's record of what it sent to this phone.
        type(reg, R.id.et_verify_code, mServer.smsCode(tel));
        type(reg, R.id.et_pwd, "secret1");
        // Registering opens the profile screen and closes both the register and login screens.
        PerfectInfoActivity info = open(reg, R.id.btn_register, PerfectInfoActivity.class);
        assertTrue(reg.isFinishing());
        assertTrue(login.isFinishing()); // RegisterSuccessBean 关闭登录页

        // 头像：从相册选图，裁剪后上传
        click(info, R.id.iv_choose_icon);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The gallery entry is found by position as the second child of the dialog content's first
        // child; the text check below catches a layout change.
        TextView gallery = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals(info.getString(R.string.common_choose_photo), gallery.getText().toString());
        click(gallery);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returns the photo from photo() as the picker's result, which starts the crop and upload.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo())));
        click(info, R.id.tv_sex);
        // Item 1 picks "女", saved on the user as sex "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        // "12345" is rejected as a nickname with the hint toast.
        type(info, R.id.et_nick, "12345");
        click(info, R.id.btn_perfect_info);
        assertEquals(info.getString(R.string.module_register_nick_error_hint), ShadowToast.getTextOfLatestToast());
        // Accepted, and stored without the space, as the user check below shows.
        type(info, R.id.et_nick, "老虎 伍兹");
        click(info, R.id.btn_perfect_info);
        // Completing the profile finishes this screen and starts MainActivity.
        Harness.await(info::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        UserBean user = UserInfoManager.getInstance().getCurrentUser();
        assertEquals(tel, user.getTel());
        assertEquals("老虎伍兹", user.getNick());
        assertEquals("2", user.getSex());
        // The head icon URL points into the server's headicon bucket, so the upload reached the
        // double.
        assertTrue(user.getHeadIcon(), user.getHeadIcon().startsWith(mServer.url() + "oss/headicon-bucket/"));
        // 服务端收到裁剪后的 300x300 图片，按头像地址取回
        assertEquals("300", user.gethIWidth());
        // The stored width is "300" and the image fetched back from the URL is 300 pixels high, so
        // the 640x480 photo was cropped to 300 by 300 before upload.
        assertEquals(300, ImageIO.read(new URL(user.getHeadIcon())).getHeight());
    }

    @Test
    public void registerRefusesKnownPhoneWrongCodeAndBadPassword() {
        String known = Harness.newTel(), tel = Harness.newTel();
        // Registering known first makes the server refuse a code for it below.
        Harness.registerAndLogin(known, "secret1");
        UserInfoManager.getInstance().clearUserInfo();
        RegisterActivity reg = open(launcher(), R.id.tv_register, RegisterActivity.class);
        type(reg, R.id.et_account, known);
        click(reg, R.id.btn_verify_code);
        Harness.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.et_account, tel);
        click(reg, R.id.btn_verify_code);
        // Waits until the server has sent a code to the new phone before building a wrong one.
        Harness.await(() -> mServer.smsCode(tel) != null);
        // The "x" prefix makes the code wrong whatever the server sent.
        type(reg, R.id.et_verify_code, "x" + mServer.smsCode(tel));
        // The Chinese characters are caught on the device, before the wrong code can reach the
        // server.
        type(reg, R.id.et_pwd, "密码secret");
        click(reg, R.id.btn_register);
        assertEquals("密码中不能包含中文", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pwd, "secret1");
        click(reg, R.id.btn_register);
        // With a valid password the request goes out and the server rejects the code.
        Harness.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void readServiceTermsFromRegister() throws Exception {
        RegisterActivity reg = open(launcher(), R.id.tv_register, RegisterActivity.class);
        terms(open(reg, R.id.tv_remind_msg, WebActivity.class));
    }

    @Test
    public void resetForgottenPasswordThenLogInWithTheNewOne() {
        String tel = Harness.newTel();
        Harness.registerAndLogin(tel, "secret1");
        UserInfoManager.getInstance().clearUserInfo();
        LoginActivity login = launcher();
        FindPwdActivity find = open(login, R.id.tv_find_pwd, FindPwdActivity.class);
        type(find, R.id.et_account, tel);
        click(find, R.id.btn_verify_code);
        Harness.await(() -> mServer.smsCode(tel) != null);
        // Picks a six-digit code sure to differ from the one sent: "111111" when the server sent
        // "000000", otherwise "000000".
        type(find, R.id.et_verify_code, "000000".equals(mServer.smsCode(tel)) ? "111111" : "000000");
        type(find, R.id.et_pwd, "newpass1");
        click(find, R.id.btn_reset_pwd);
        Harness.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.et_verify_code, mServer.smsCode(tel));
        // The correct code resets the password and opens MainActivity directly, closing the login
        // screen.
        open(find, R.id.btn_reset_pwd, MainActivity.class);
        assertTrue(login.isFinishing());

        UserInfoManager.getInstance().clearUserInfo();
        // Logging in with the new password reaching MainActivity proves the reset took effect on
        // the server.
        assertEquals(MainActivity.class, logIn(tel, "newpass1").getClass());
    }

    @Test
    public void accountShowsMaskedPhoneAndChangesPassword() {
        String tel = Harness.newTel();
        // settings registers the phone with "secret1", the old password used below.
        AccountManagerActivity account = open(settings(tel), R.id.rl_account, AccountManagerActivity.class);
        assertEquals(tel.substring(0, 3) + "****" + tel.substring(7),
                ((TextView) account.findViewById(R.id.tv_tel)).getText().toString());
        ModifyPwdActivity modify = open(account, R.id.rl_modify_pwd, ModifyPwdActivity.class);
        type(modify, R.id.et_old_pwd, "wrong11");
        type(modify, R.id.et_new_pwd, "newpass1");
        click(modify, R.id.btn_modify_pwd);
        Harness.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password leaves the screen open.
        assertFalse(modify.isFinishing());
        type(modify, R.id.et_old_pwd, "secret1");
        click(modify, R.id.btn_modify_pwd);
        Harness.await(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        UserInfoManager.getInstance().clearUserInfo();
        assertEquals(MainActivity.class, logIn(tel, "newpass1").getClass());
    }

    @Test
    public void logOutFromSettings() {
        SettingActivity settings = settings(Harness.newTel());
        // Waits for the main screen's Rong IM connection so the null user id checked after logout
        // shows a real disconnect.
        Harness.await(() -> RongIMClient.getInstance().getCurrentUserId() != null); // 主页已连上融云
        LoginActivity login = open(settings, R.id.btn_logout, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertNull(UserInfoManager.getInstance().getCurrentUser());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        // 停在登录页：不再跳到主页（登出前发出的请求回来时可能再打开一次登录页）
        for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void sessionGoneSendsTheUserBackToLogIn() {
        String tel = Harness.newTel();
        AccountManagerActivity account = open(settings(tel), R.id.rl_account, AccountManagerActivity.class);
        ModifyPwdActivity modify = open(account, R.id.rl_modify_pwd, ModifyPwdActivity.class);
        // 在另一台设备上登录，本机的令牌失效
        UserBean mine = UserInfoManager.getInstance().getCurrentUser();
        // The second login happens on the server only; caching the saved bean again leaves this
        // device holding its earlier session.
        Harness.login(tel, "secret1");
        UserInfoManager.getInstance().cacheCurrentUser(mine);
        type(modify, R.id.et_old_pwd, "secret1");
        type(modify, R.id.et_new_pwd, "newpass1");
        click(modify, R.id.btn_modify_pwd);
        // The app drops the cached user when the server reports the session gone.
        Harness.await(() -> UserInfoManager.getInstance().getCurrentUser() == null);
        // The login screen is started from the application context, so it is read from the
        // application's queue; the flag defaults to 0 when the extra is missing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppConstants.LOGIN_FROM_TOKEN_INVALID, next.getIntExtra(AppConstants.EXTRA_INTENT_LOGIN_FLAG, 0));
        // Built with the same intent so it sees the flag, shows the expiry toast and starts
        // nothing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Harness.await(() -> "授权已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---------- 操作界面 ----------

    private static LoginActivity launcher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest's launcher activity changes away from LoginActivity.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** 在启动页登录，打开下一屏 */
    private static Activity logIn(String tel, String pwd) {
        LoginActivity login = launcher();
        type(login, R.id.et_account, tel);
        type(login, R.id.et_pwd, pwd);
        return open(login, R.id.btn_login, MainActivity.class);
    }

    /** 注册新用户，在启动页登录，从"我的"页签的标题栏打开设置 */
    private static SettingActivity settings(String tel) {
        // The session from registering is cleared so the launcher shows its form.
        Harness.registerAndLogin(tel, "secret1");
        UserInfoManager.getInstance().clearUserInfo();
        Activity main = logIn(tel, "secret1");
        click(main, R.id.tv_personal);
        View personal = main.findViewById(R.id.personal_title_bar);
        // The right button is searched inside the personal title bar, so that bar's button is the
        // one clicked.
        return open(main, personal.findViewById(R.id.bar_right), SettingActivity.class);
    }

    /** 网页显示服务条款：标题，页面来自服务端 */
    private static void terms(WebActivity web) throws Exception {
        assertEquals("服务条款", ((TextView) web.findViewById(R.id.bar_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL must be exactly the server's base URL plus "protocol".
        assertEquals(Harness.server().url() + "protocol", url);
        // Fetches the page from the server double to confirm it serves the agreement text.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("服务协议"));
        }
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        return open(from, from.findViewById(id), screen);
    }

    /** 点击后等下一屏被打开，并把它建起来 */
    private static <T extends Activity> T open(Activity from, View view, Class<T> screen) {
        click(view);
        Intent[] next = new Intent[1];
        // The array holds the polled intent, since getNextStartedActivity removes it from the
        // queue.
        Harness.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // Built with the started intent so the new screen gets its extras.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** 像用户一样点：控件必须可见、可用 */
    private static void click(View view) {
        // isShown needs the view and all its ancestors to be visible and attached.
        assertTrue(view.isShown());
        assertTrue(view.isEnabled());
        view.performClick();
    }

    /** 测试写出的一张照片 */
    private static File photo() throws Exception {
        // A solid-colour 640x480 image, not square, so the 300 by 300 crop can be seen in the
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(46, 125, 50));
        File file = File.createTempFile("photo", ".jpg");
        // JPEG at quality 90 into a temporary file that the picker result points to.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
