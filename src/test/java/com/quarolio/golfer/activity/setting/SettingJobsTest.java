/*
 * Robolectric tests that drive the settings screens through real activities: reaching settings
 * from the Me tab after logging in, the masked phone on the account screen, the push switches, the
 * about screen's guide pager and service terms, and the feedback dialog. setUp gets the server
 * double from Harness, clears any cached user and registers and logs in a fresh phone number, so
 * each test starts from a known account. The helpers chain: opens clicks a view and passes to
 * started, which pulls intents off the activity's started-activity queue until the wanted screen
 * appears, and open builds that intent's activity with setup so it runs through to resumed.
 * feedback fills and confirms the latest AlertDialog by searching its view tree for the EditText.
 */
package com.quarolio.golfer.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.WebActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.activity.user.LoginActivity;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.MainPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置（G1–G4）和意见反馈
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * Phone number registered in setUp; it is the login account and the source of the expected
     * masked number.
     */
    private String mTel;

    @Before
    public void setUp() {
        Harness.server();
        // Cleared before registering so no user cached by an earlier test carries over.
        UserInfoManager.getInstance().clearUserInfo();
        mTel = Harness.newTel();
        Harness.registerAndLogin(mTel, "secret1");
    }

    @Test
    public void settingsOpenFromMeTabWithMaskedPhoneAndPushSwitches() {
        // The session from setUp is dropped so LoginActivity shows its form instead of jumping
        // straight to the main screen.
        UserInfoManager.getInstance().clearUserInfo();
        // Without this the first screen started after login is WelcomeActivity, and next[0] below
        // would capture it instead of MainActivity.
        MainPreference.setInstallAppFirstTime(false); // 已看过引导页
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText(mTel);
        ((TextView) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls; getNextStartedActivity
        // removes the intent from the queue, so it cannot be read a second time.
        Harness.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity main = open(next[0]);
        // tv_personal switches to the Me tab, whose title bar's right button opens settings.
        main.findViewById(R.id.tv_personal).performClick();
        main.findViewById(R.id.personal_title_bar).findViewById(R.id.bar_right).performClick();
        // started skips any other screens the main activity launched on creation.
        SettingActivity setting = open(started(main, SettingActivity.class));
        AccountManagerActivity account = open(opens(setting, R.id.rl_account, AccountManagerActivity.class));
        TextView tel = account.findViewById(R.id.tv_tel);
        // For an 11-digit number such as 13800138000 the expected text is "138****8000": the first
        // three digits, four stars, then everything from index 7.
        assertEquals(mTel.substring(0, 3) + "****" + mTel.substring(7), tel.getText().toString());
        // Only the started intent is checked here; the password screen is not built.
        opens(account, R.id.rl_modify_pwd, ModifyPwdActivity.class);
        opens(setting, R.id.rl_about, AboutActivity.class);
        // 推送开关：开着进来，点一下切换
        MessagePushActivity push = open(opens(setting, R.id.rl_msg_push, MessagePushActivity.class));
        // Each switch must start checked; clicking twice proves it toggles off and back on and
        // leaves the state as it was.
        for (int id : new int[]{R.id.switch_push, R.id.switch_friend}) {
            Switch sw = push.findViewById(id);
            assertTrue(sw.isChecked());
            sw.performClick();
            assertFalse(sw.isChecked());
            sw.performClick();
            assertTrue(sw.isChecked());
        }
    }

    @Test
    public void aboutShowsGuidePagesAndServiceTerms() {
        // Built straight from an intent, since reaching it from settings is covered by the first
        // test.
        AboutActivity about = open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        WelcomeActivity welcome = open(opens(about, R.id.rl_welcome, WelcomeActivity.class));
        ViewPager pager = welcome.findViewById(R.id.vp_welcome);
        View enter = welcome.findViewById(R.id.btn_welcome_enter);
        // The expected page count comes from the guides array, so the test follows changes to that
        // resource.
        int pages = welcome.getResources().getStringArray(R.array.welcome_guides).length;
        assertEquals(pages, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        // With smoothScroll false the page change happens at once, so the button's visibility can
        // be checked on the next line.
        pager.setCurrentItem(pages - 1, false);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        // The enter button closes the guide instead of starting another screen.
        assertTrue(welcome.isFinishing());
        WebActivity web = open(opens(about, R.id.rl_service, WebActivity.class));
        assertEquals(about.getString(R.string.common_web_view_title_service),
                ((TextView) web.findViewById(R.id.bar_title)).getText().toString());
        // Only the end of the loaded URL is checked, so any server base URL passes.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("protocol"));
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() {
        SettingActivity setting = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // Whitespace-only text counts as empty and brings back the hint toast.
        feedback(setting, "   ");
        assertEquals(setting.getString(R.string.module_setting_feedback_hint), ShadowToast.getTextOfLatestToast());
        feedback(setting, "希望多些球场");
        // The success toast comes after the request returns, so it is awaited rather than asserted
        // at once.
        Harness.await(() -> setting.getString(R.string.module_setting_feedback_success)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------- helpers ----------

    private static void feedback(SettingActivity setting, String text) {
        setting.findViewById(R.id.rl_feedback).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Searches the whole dialog window, so the EditText is found wherever the dialog layout
        // places it.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both refused and accepted text close the dialog; waiting for that keeps a second call
        // from reusing the old dialog.
        Harness.await(() -> !dialog.isShowing());
    }

    /**
     * Depth-first, parent before children: returns v itself if it matches, otherwise the first
     * match among its descendants in child order, or null when none match.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The instanceof test sits in the loop condition, so a plain View ends the loop before any
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent opens(Activity from, int id, Class<?> to) {
        from.findViewById(id).performClick();
        return started(from, to);
    }

    /**
     * Intents for other classes are discarded while searching; the assertion fails with null when
     * the queue runs out, so a returned intent always names the wanted class.
     */
    private static Intent started(Activity from, Class<?> to) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && !to.getName().equals(next.getComponent().getClassName()));
        assertEquals(to.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
