/*
 * Covers the Me tab, profile editing, and the comment and like notice lists. A second user B
 * produces the notices through asB, which registers B, runs the actions, then logs back in as the
 * tester and replaces mMe. Unread counts reach the app through RongCloudEvent after meTab has
 * waited for the chat connection. opens turns a click into the started intent and open turns that
 * intent into a running activity; choose and clickText drive dialogs; notices reads each list
 * row's NoticeBean tag.
 */
package com.quarolio.golfer.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.dynamic.DynamicDetailActivity;
import com.quarolio.golfer.activity.dynamic.MyQRActivity;
import com.quarolio.golfer.activity.friend.MyDynamicActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.activity.scanimage.ScanImageActivity;
import com.quarolio.golfer.activity.score.ScoreConfigureActivity;
import com.quarolio.golfer.activity.setting.SettingActivity;
import com.quarolio.golfer.bean.NoticeBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.bean.score.ScorePauseBean;
import com.quarolio.golfer.callback.DynamicItemCallback;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.rongcloud.RongCloudEvent;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.view.CustomRefreshLayout;
import com.quarolio.golfer.view.RecyclerViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import okhttp3.Request;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * “我”页签、个人资料、消息提醒（F1–F6）：提醒由另一个球友 B 点赞、评论产生，未读数经融云替身送达
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Password shared by the tester and every B.
     */
    private static final String PWD = "secret1";
    /**
     * Kept so that asB and the tests can log back in as the tester.
     */
    private String mTel;
    /**
     * Replaced after each asB with the freshly logged-in bean.
     */
    private UserBean mMe;
    /**
     * Controller of the Me-tab activity, kept so a test can pause and resume it.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() {
        Harness.server();
        UserInfoManager.getInstance().clearUserInfo();
        // Unread comment and like counts and any paused scoring live in singletons, so they are
        // reset to keep earlier tests' counts out.
        UserInfoManager.getInstance().clearUnReadComment();
        UserInfoManager.getInstance().clearUnReadLike();
        ScoringManager.getInstance().clearScorePauseBean();
        mTel = Harness.newTel();
        mMe = Harness.registerAndLogin(mTel, PWD);
    }

    @Test
    public void meTabShowsProfileAndBadgesAndOpensEachEntry() {
        String dyn = post("破百了");
        asB(() -> {
            Harness.call(cb -> ApiConstants.requestLike(dyn, cb));
            comment(dyn, "恭喜");
        });
        // B's like and comment give a badge of 2.
        MainActivity main = meTab(); // 连上融云时收到 B 的赞和评论
        assertEquals(mMe.getNick(), text(main, R.id.persinal_user_name));
        assertEquals("2", text(main, R.id.tv_unread_notice));
        // The scoring indicator stays hidden while no pause is stored.
        assertEquals(View.GONE, main.findViewById(R.id.tv_scoring).getVisibility());
        opens(main, R.id.personal_info_layout, PersonalInfoActivity.class);
        opens(main, R.id.my_score_layout, ScoreConfigureActivity.class);
        opens(main, R.id.notice_layout, MyNoticeActivity.class);
        opens(main, R.id.my_qr_layout, MyQRActivity.class);
        assertEquals(mMe.getHeadIcon(), opens(main, R.id.personal_head_img, ScanImageActivity.class)
                .getStringArrayListExtra(ScanImageActivity.EXTRA_IMG_URIS).get(0));
        // bar_right is searched only inside the title bar, so the click lands on that bar's
        // button.
        opens(main.findViewById(R.id.personal_title_bar), R.id.bar_right, SettingActivity.class);
        opens(main, R.id.my_dynamic_layout, MyDynamicActivity.class);
        // 记分中途暂停后回到“我”：显示记分中
        ScoringManager.getInstance().setScorePauseBean(new ScorePauseBean("1", 0, 0, 2, 3, 0, null));
        // Pausing and resuming makes the tab read the stored pause state again.
        mMain.pause().resume();
        Harness.await(() -> main.findViewById(R.id.tv_scoring).getVisibility() == View.VISIBLE);
    }

    @Test
    public void meTabWorksRightAfterAFreshStartBeforeHomeLoaded() {
        post("重启前发的");
        MainActivity main = meTab();
        // 重启后只有缓存的用户，首页成绩还没加载
        UserBean cached = UserInfoManager.getInstance().getCurrentUser();
        // Simulates a restart in which only the cached user remains.
        UserInfoManager.getInstance().clearUserInfo();
        UserInfoManager.getInstance().cacheCurrentUser(cached);
        MyDynamicActivity mine = open(opens(main, R.id.my_dynamic_layout, MyDynamicActivity.class));
        Harness.await(() -> list(mine, R.id.my_dynamic_custom_layout).getAdapter().getItemCount() == 2); // 头部 + 1 条
        MyDynamicActivity.actionActivity(main, cached); // 传 UserBean 也能打开
        open(shadowOf(main).getNextStartedActivity());
        // Profile editing also works from this state: the sex can still be changed.
        PersonalInfoActivity info = open(opens(main, R.id.personal_info_layout, PersonalInfoActivity.class));
        info.findViewById(R.id.rl_sex).performClick();
        choose("女");
        Harness.await(() -> "女".equals(text(info, R.id.tv_sex)));
    }

    @Test
    public void editProfileRowsAndAvatarReachTheServerAndTheMeTab() throws Exception {
        MainActivity main = meTab();
        PersonalInfoActivity info = open(opens(main, R.id.personal_info_layout, PersonalInfoActivity.class));
        info.findViewById(R.id.rl_sex).performClick();
        choose("女");
        Harness.await(() -> "女".equals(text(info, R.id.tv_sex)));
        info.findViewById(R.id.rl_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May, shown as 1990-05-06.
        date.updateDate(1990, 4, 6);
        date.getButton(BUTTON_POSITIVE).performClick();
        Harness.await(() -> "1990-05-06".equals(text(info, R.id.tv_birthday)));
        info.findViewById(R.id.rl_address).performClick();
        choose("广东省");
        // The address is picked as province, then city; the field shows both without their 省 and 市
        // suffixes.
        choose("深圳市");
        Harness.await(() -> "广东 深圳".equals(text(info, R.id.tv_address)));
        info.findViewById(R.id.rl_age).performClick();
        choose("10+");
        Harness.await(() -> "10+年".equals(text(info, R.id.tv_age)));
        info.findViewById(R.id.rl_rod).performClick();
        choose("铁杆");
        Harness.await(() -> "铁杆".equals(text(info, R.id.tv_rod)));
        // 换头像：拍照（相机把照片写到意图给的输出 Uri），裁剪后经 OSS 替身上传
        info.findViewById(R.id.rl_change_icon).performClick();
        // The photo option is found by its string-resource text inside the dialog's decor view.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(R.string.common_take_photo));
        ShadowActivity.IntentForResult take = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // Writes a 400×300 PNG to the Uri that the capture intent supplied, as a camera would.
        try (OutputStream out = info.getContentResolver().openOutputStream(take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // The result data is null because the photo is already at the output Uri.
        shadowOf(info).receiveResult(take.intent, Activity.RESULT_OK, null);
        // Waits until the current user is the tester again and the head icon points at the
        // uploaded path.
        Harness.await(() -> mMe.getId().equals(UserInfoManager.getInstance().getCurrentUser().getId())
                && UserInfoManager.getInstance().getCurrentUser().getHeadIcon().contains("oss/headicon-quarolio/"));
        // The Me tab already shows the new address.
        assertEquals("广东 深圳", text(main, R.id.persinal_user_address));
        UserBean saved = Harness.login(mTel, PWD);
        // Logging in again reads the saved profile; 女 is stored as sex "2".
        assertEquals("2|1990-05-06|10+|铁杆|300", saved.getSex() + "|" + saved.getBirthday() + "|"
                + saved.getPlayTime() + "|" + saved.getGoodClub() + "|" + saved.gethIWidth());
    }

    @Test
    public void editNicknameAndSignature() {
        PersonalInfoActivity info = open(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class));
        EditPersonalInfoActivity edit = open(opens(info, R.id.rl_nick, EditPersonalInfoActivity.class));
        TextView save = edit.findViewById(R.id.tv_common_nav_bar_right);
        EditText et = edit.findViewById(R.id.et_change);
        assertEquals(mMe.getNick(), et.getText().toString());
        // Save stays disabled while the text equals the current nickname.
        assertFalse(save.isEnabled());
        et.setText("老虎");
        assertTrue(save.isEnabled());
        et.setText(mMe.getNick());
        assertFalse(save.isEnabled());
        et.setText("0123456789012345678901234567890123456789");
        // Input is capped at 36 characters, so the 40-character string is cut short.
        assertEquals(36, et.getText().length());
        et.setText("   "); // 空白昵称被拒
        save.performClick();
        assertEquals(edit.getString(R.string.module_register_nick_error_hint), ShadowToast.getTextOfLatestToast());
        // The inner space is dropped, so 老虎伍兹 is saved.
        et.setText("老虎 伍兹");
        save.performClick();
        Harness.await(edit::isFinishing);
        assertEquals(edit.getString(R.string.module_personal_info_save_success), ShadowToast.getTextOfLatestToast());
        // The profile screen shows the new nickname once the editor finishes.
        assertEquals("老虎伍兹", text(info, R.id.tv_nick));
        // 签名最多 30 字
        EditPersonalInfoActivity sign = open(opens(info, R.id.rl_sign, EditPersonalInfoActivity.class));
        EditText etSign = sign.findViewById(R.id.et_change);
        assertEquals(sign.getString(R.string.module_personal_info_edit_hint), etSign.getHint().toString());
        String thirty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        // 32 characters are entered and only the first 30 are kept.
        etSign.setText(thirty + "多余");
        sign.findViewById(R.id.tv_common_nav_bar_right).performClick();
        Harness.await(sign::isFinishing);
        assertEquals(thirty, text(info, R.id.tv_sign));
        // The server also holds the new nickname.
        assertEquals("老虎伍兹", Harness.login(mTel, PWD).getNick());
    }

    @Test
    public void unreadCountsArriveAndClearWhenAListIsOpened() {
        String dyn = post("练习场");
        asB(() -> {
            Harness.call(cb -> ApiConstants.requestLike(dyn, cb));
            comment(dyn, "加油");
        });
        MainActivity main = meTab();
        MyNoticeActivity notices = open(opens(main, R.id.notice_layout, MyNoticeActivity.class));
        // One comment and one like, both from B.
        assertEquals("1", text(notices, R.id.tv_unread_comment));
        assertEquals("1", text(notices, R.id.tv_unread_like));
        opens(notices, R.id.rl_comment, NoticeCommentActivity.class);
        // Opening the comment list hides its count; the Me badge still shows the 1 unread like.
        assertEquals(View.GONE, notices.findViewById(R.id.tv_unread_comment).getVisibility());
        assertEquals("1", text(main, R.id.tv_unread_notice));
        asB(() -> comment(dyn, "再来")); // 仍连着融云：打开着的页面随时刷新
        // B's new comment reaches the open notice screen, so the comment count is back to 1.
        assertEquals("1", text(notices, R.id.tv_unread_comment));
        opens(notices, R.id.rl_like, NoticeLikeActivity.class);
        assertEquals(View.GONE, notices.findViewById(R.id.tv_unread_like).getVisibility());
        // After the like list is opened, the Me badge counts only the new comment.
        assertEquals("1", text(main, R.id.tv_unread_notice));
        // 最多显示 99；其他类型的通知不计数
        for (int i = 0; i < 99; i++) {
            // 99 local likes plus B's real like make 100 likes, and the badge is capped at 99.
            UserInfoManager.getInstance().addUnReadLike();
        }
        asB(() -> Harness.call(cb -> ApiConstants.requestLike(dyn, cb)));
        assertEquals("99", text(main, R.id.tv_unread_notice));
        InformationNotificationMessage other = InformationNotificationMessage.obtain("");
        other.setExtra("9");
        // The handler returns false for this information notification and leaves the like count at
        // 100.
        assertFalse(RongCloudEvent.getInstance().onReceived(Message.obtain("10000", Conversation.ConversationType.SYSTEM, other), 0));
        assertEquals(100, UserInfoManager.getInstance().getUnReadLike());
    }

    @Test
    public void commentNoticesListLoadMoreRefreshOpenDeleteAndClear() {
        String dyn = post("一杆进洞");
        // B posts 11 comments, from 评论1 to 评论11.
        UserBean b = asB(() -> {
            for (int i = 1; i <= 11; i++) {
                comment(dyn, "评论" + i);
            }
        });
        NoticeCommentActivity act = open(new Intent(RuntimeEnvironment.getApplication(), NoticeCommentActivity.class));
        RecyclerViewEx rv = list(act, R.id.notice_comment_custom_layout);
        // The first page holds 10 rows, newest first.
        Harness.await(() -> notices(rv).size() == 10);
        assertEquals(b.getNick(), ((TextView) rv.getChildAt(0).findViewById(R.id.item_notice_name)).getText());
        assertEquals("评论11", ((TextView) rv.getChildAt(0).findViewById(R.id.item_notice_content)).getText());
        for (int i = 0; i < 3; i++) { // 滑到底：露出“加载更多”后再滑
            View root = rv.getRootView();
            // Each pass measures and lays out the window at 480×800 so the RecyclerView has a
            // size, then scrolls far past the end.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            rv.scrollBy(0, 100000);
        }
        // The second page adds the oldest comment, 评论1, as row 11.
        Harness.await(() -> notices(rv).size() == 11);
        assertEquals("评论1", notices(rv).get(10).getComment().getContent());
        // 下拉刷新取回最新的 10 条
        asB(() -> comment(dyn, "评论12"));
        // Scrolls back to the top so the pull gesture starts at the head of the list.
        rv.scrollBy(0, -100000);
        View swipe = ((CustomRefreshLayout) act.findViewById(R.id.notice_comment_custom_layout)).getSwipeRefreshLayout();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 600}}) {
            // Raw down, move and up events drag from y 10 to 600 on the swipe layout.
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        // Refresh reloads only the newest 10 rows, headed by 评论12.
        Harness.await(() -> notices(rv).size() == 10 && "评论12".equals(notices(rv).get(0).getComment().getContent()));
        rv.getChildAt(0).performClick();
        // Clicking a row opens the detail of the post that was commented on.
        assertEquals(dyn, ((DynamicItem) shadowOf(act).getNextStartedActivity()
                .getSerializableExtra(DynamicDetailActivity.EXTRA_DYNAMIC_ITEM)).getId());
        String first = notices(rv).get(0).getId();
        rv.getChildAt(0).performLongClick();
        // A long click asks to delete, and confirming removes that row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        Harness.await(() -> notices(rv).size() == 9);
        assertNotEquals(first, notices(rv).get(0).getId());
        clear(act);
        // Once the list is empty, the clear button is disabled, and a fresh screen shows the empty
        // state.
        assertFalse(act.findViewById(R.id.tv_clear).isEnabled());
        NoticeCommentActivity again = open(new Intent(RuntimeEnvironment.getApplication(), NoticeCommentActivity.class));
        Harness.await(() -> again.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void likeNoticesListOpenDeleteAndClearLeaveComments() {
        String d1 = post("第一洞"), d2 = post("第二洞");
        UserBean b = asB(() -> {
            Harness.call(cb -> ApiConstants.requestLike(d1, cb));
            Harness.call(cb -> ApiConstants.requestLike(d2, cb));
            comment(d1, "好杆");
        });
        NoticeLikeActivity act = open(new Intent(RuntimeEnvironment.getApplication(), NoticeLikeActivity.class));
        RecyclerViewEx rv = list(act, R.id.notice_like_custom_layout);
        // Two likes, newest first, so d2's like leads.
        Harness.await(() -> notices(rv).size() == 2);
        assertEquals(b.getNick(), ((TextView) rv.getChildAt(0).findViewById(R.id.item_notice_name)).getText());
        assertEquals("赞了你的动态", ((TextView) rv.getChildAt(0).findViewById(R.id.item_notice_content)).getText());
        rv.getChildAt(0).performClick();
        assertEquals(d2, ((DynamicItem) shadowOf(act).getNextStartedActivity()
                .getSerializableExtra(DynamicDetailActivity.EXTRA_DYNAMIC_ITEM)).getId());
        rv.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        Harness.await(() -> notices(rv).size() == 1);
        // Deleting d2's like leaves d1's.
        assertEquals(d1, notices(rv).get(0).getDynamicId());
        clear(act);
        NoticeCommentActivity comments = open(new Intent(RuntimeEnvironment.getApplication(), NoticeCommentActivity.class));
        // Clearing likes leaves B's comment on d1 in the comment list.
        Harness.await(() -> notices(list(comments, R.id.notice_comment_custom_layout)).size() == 1);
    }

    // ---------- helpers ----------

    /** 打开主页并切到“我”，等融云替身连上 */
    private MainActivity meTab() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mMain.get();
        main.findViewById(R.id.tv_personal).performClick();
        // Waits until the chat client reports the tester's id.
        Harness.await(() -> mMe.getId().equals(RongIMClient.getInstance().getCurrentUserId()));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 丢掉启动时的其他跳转
        }
        return main;
    }

    /** 以另一个球友 B 的身份操作，然后登录回自己 */
    private UserBean asB(Runnable act) {
        // Registering B also logs in as B, so act runs as B.
        UserBean b = Harness.registerAndLogin(Harness.newTel(), PWD);
        act.run();
        // Logging back in replaces mMe, so callers see the tester's fresh bean.
        mMe = Harness.login(mTel, PWD);
        return b;
    }

    private void comment(String dyn, String text) {
        Harness.call(cb -> ApiConstants.requestComment(dyn, mMe.getId(), text, cb));
    }

    private static String post(String text) {
        AtomicReference<DynamicItem> result = new AtomicReference<>();
        ApiConstants.requestDynamicItem(text, "深圳", new DynamicItemCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed post raises an AssertionError that carries the cause.
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(DynamicItem response) {
                result.set(response);
            }
        });
        Harness.await(() -> result.get() != null);
        // Returns the new post's id.
        return result.get().getId();
    }

    private static Intent opens(Object from, int id, Class<?> to) {
        // Takes either a view to search within or an activity, whose decor view is searched.
        View root = from instanceof View ? (View) from : ((Activity) from).getWindow().getDecorView();
        root.findViewById(id).performClick();
        // Reads the next start from the application's shadow, so a start from any activity is
        // seen; its component is then checked against the expected class.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // asSubclass fails at once if the named class is not an Activity.
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 在最近的列表对话框里点选一项 */
    private static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            // contentEquals compares the String with each CharSequence item by content.
            if (item.contentEquals(items[i])) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        // Fails when no item matches, instead of leaving the dialog open.
        throw new AssertionError("no item " + item);
    }

    private static boolean clickText(View v, String text) {
        // Depth-first. It returns true once a matching TextView's performClick reports a handled
        // click; a false result lets the search go on.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** 清空全部：动作单里点“清空”，列表为空时显示空状态 */
    private static void clear(Activity act) {
        act.findViewById(R.id.tv_clear).performClick();
        // Clicks the clear option in the action dialog by its text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), act.getString(R.string.module_my_notice_clear));
        Harness.await(() -> act.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerViewEx list(Activity a, int layoutId) {
        // Both notice screens hold their RecyclerView inside a CustomRefreshLayout.
        return ((CustomRefreshLayout) a.findViewById(layoutId)).getRecyclerViewList();
    }

    /** 列表各行的数据（行的 tag 是 NoticeBean） */
    private static List<NoticeBean> notices(RecyclerViewEx rv) {
        List<NoticeBean> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only rows tagged with a NoticeBean are counted, so any other row is skipped.
            if (rv.getChildAt(i).getTag() instanceof NoticeBean) {
                l.add((NoticeBean) rv.getChildAt(i).getTag());
            }
        }
        return l;
    }
}
