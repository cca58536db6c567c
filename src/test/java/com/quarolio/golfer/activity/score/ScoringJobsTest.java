/*
 * Robolectric tests that drive the real scoring screens end to end against the server started by
 * Harness. Each test picks a course, area and tee in ScoreConfigureActivity, plays holes in
 * ScoreActivity by clicking its controls, and then checks the scorecard, the finish and upload
 * screens, or the pause and resume flow. The player's position comes from the golfer.location
 * system properties, which moveTo sets and tearDown clears. Every screen is opened through open(),
 * which waits for its progress bars to hide. Every tap goes through click(), which refuses
 * disabled controls. The ScoringManager and UserInfoManager singletons hold state across screens,
 * so setUp resets them before each test.
 */
package com.quarolio.golfer.activity.score;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.callback.DynamicCallback;
import com.quarolio.golfer.dialog.ChooseFieldItemView;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 记分一轮（C1–C7）：经真实界面、定位替身（golfer.location.* 移动球员）和服务端替身的种子球场
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringJobsTest {
    /**
     * TAP is the main score area. The first tap on a hole only shows the distance, and each later
     * tap records a stroke. PUSH records a putt and IN holes out and moves to the next hole, so
     * TAP, TAP, PUSH, IN plays a hole in one stroke and one putt.
     */
    private static final int TAP = R.id.rl_score_main, PUSH = R.id.tv_push, IN = R.id.tv_go_hole;

    /**
     * Clears the logged-in user, any paused round and the finished holes left by an earlier test,
     * then registers a fresh phone number. The server's posts and statistics then belong only to
     * this test's user, which the empty post list in uploadWithoutSharingOrGiveUpTheRound relies
     * on.
     */
    @Before
    public void setUp() {
        Harness.server();
        UserInfoManager.getInstance().clearUserInfo();
        ScoringManager.getInstance().clearScorePauseBean();
        ScoringManager.getInstance().clearFinishedHoleScoringMap();
        Harness.registerAndLogin(Harness.newTel(), "secret1");
    }

    /**
     * Without this, the last moveTo would leak into later tests, and setUpRoundFromMeTab would no
     * longer find the course nearest the default position.
     */
    @After
    public void tearDown() {
        System.clearProperty("golfer.location.latitude");
        System.clearProperty("golfer.location.longitude");
    }

    @Test
    public void setUpRoundFromMeTab() {
        MainActivity main = meTab();
        click(main, R.id.my_score_layout);
        // The configure screen is reached from the me tab's score entry and opens on the nearest
        // course.
        ScoreConfigureActivity conf = open(shadowOf(main).getNextStartedActivity());
        assertEquals("深圳 福田香蜜高尔夫球会", text(conf, R.id.tv_course_name)); // 离默认位置最近
        click(conf, R.id.btn_start_score); // 没选场地和发球台：拒绝
        assertEquals("请选择场地和发球台", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(conf).getNextStartedActivity());
        Intent start = chooseAndStart(conf, R.id.btn_field_behind);
        assertEquals("A场    后九洞 蓝梯", text(conf, R.id.tv_field) + " " + text(conf, R.id.tv_tee));
        // Joining the three extras lets one assertion check the course id, the back-nine field
        // index and the blue tee type. The -1 defaults would show up in the string if an extra
        // were missing.
        assertEquals("1 1 3", start.getStringExtra("course_id") + " " + start.getIntExtra("course_field_index", -1)
                + " " + start.getIntExtra("course_tee_type", -1));
        assertTrue(conf.isFinishing());
    }

    @Test
    public void pickAnotherNearbyCourse() {
        ScoreConfigureActivity conf = configure();
        click(conf, R.id.tv_course_name);
        CoursesActivity courses = open(shadowOf(conf).getNextStartedActivity());
        // Rows are in the order "name distance|", so this string also checks that the list is
        // sorted by distance from the default position.
        assertEquals("福田香蜜高尔夫球会 2.9 KM|南山海景高尔夫俱乐部 12.0 KM|龙岗山地高尔夫球场 18.0 KM|", rows(courses));
        moveTo(22.6400, 114.1800); // 球员到了龙岗，刷新：按新位置排序
        click(courses, R.id.bar_right);
        // The refresh is asynchronous, so the test waits until the list is re-sorted for the new
        // position.
        Harness.await(() -> rows(courses).equals("龙岗山地高尔夫球场 1.5 KM|福田香蜜高尔夫球会 17.7 KM|南山海景高尔夫俱乐部 27.7 KM|"));
        ListView list = courses.findViewById(R.id.lv_courses_nearby);
        // Position 2 is the third row after the re-sort, and the next assertion checks that this
        // is the course handed back to the configure screen.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(courses.isFinishing());
        // After the course list closes, the configure screen reloads that course's fields, so the
        // test waits for its progress bar before reading.
        settle(conf);
        assertEquals("深圳 南山海景高尔夫俱乐部", text(conf, R.id.tv_course_name));
        click(conf, R.id.tv_choose_field); // 南山是三个9洞：三个区，每区只有前九洞
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.itemslayout);
        // The third area has only a front nine, so its back-nine button stays disabled.
        assertFalse(items.getChildAt(2).findViewById(R.id.btn_field_behind).isEnabled());
        // 从布局文件创建的场地项（属性集构造）：还没有场地，标题为空
        assertEquals("", text(new ChooseFieldItemView(conf, Robolectric.buildAttributeSet().build()), R.id.tv_field));
    }

    @Test
    public void scoreHoleByHole() {
        ScoreActivity score = start();
        assertEquals("A-F-1 PAR 4", text(score, R.id.tv_choose_hole) + " " + text(score, R.id.tv_par));
        moveTo(22.5560, 114.0330); // 发球台，距 1 号洞约 410 米
        click(score, TAP);
        assertEquals("449", text(score, R.id.tv_score_main));
        assertFalse(score.findViewById(PUSH).isEnabled());
        click(score, TAP); // 开球
        assertEquals("总杆 1", text(score, R.id.tv_gross));
        moveTo(22.5560, 114.0355); // 走到球边：距离随位置刷新
        // Advancing the main looper one second lets the periodic distance refresh pick up the new
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("168", text(score, R.id.tv_score_main));
        // From gross 1, the extra tap adds a stroke and OB adds one more, giving 3. Revoking the
        // OB then brings it back to 2.
        click(score, TAP, R.id.tv_ob);
        assertEquals("总杆 3", text(score, R.id.tv_gross));
        click(score, R.id.iv_revoke); // 撤销 OB
        assertEquals("总杆 2", text(score, R.id.tv_gross));
        click(score, R.id.tv_water, R.id.tv_bunker, R.id.tv_loss); // 罚杆，从沙坑打一杆，遗失球
        moveTo(22.5560, 114.0369);
        click(score, PUSH);
        assertEquals("加杆", text(score, R.id.tv_score_main));
        click(score, PUSH);
        assertEquals("总杆 7", text(score, R.id.tv_gross));
        click(score, IN); // 进洞：到 2 号洞
        // Holing out moves the screen to hole 2 and resets the main label to its start text.
        assertEquals("A-F-2 开始", text(score, R.id.tv_choose_hole) + " " + text(score, R.id.tv_score_main));
        assertTrue(score.findViewById(R.id.tv_finish).isEnabled());
        View pop = popup(score); // 跳到后九洞 3 号；1 号洞标着已记分
        assertEquals("1", text(pop, R.id.tv_pop_f_1));
        // The hole popup can jump straight to another nine. Here it goes to back-nine hole 3,
        // whose par differs from hole 1.
        click(pop, R.id.btn_pop_b_3, R.id.tv_choose_finish);
        assertEquals("A-B-3 PAR 5", text(score, R.id.tv_choose_hole) + " " + text(score, R.id.tv_par));
    }

    @Test
    public void enterHoleScoreByHand() {
        ScoreActivity score = start();
        click(score, R.id.tv_manual_score);
        ManualScoreActivity manual = open(shadowOf(score).getNextStartedActivity());
        // With no strokes entered the total is 0, so the input is rejected and the screen stays
        // open.
        click(manual, R.id.tv_confirm); // 总杆为 0：拒绝
        assertEquals("记分失败，请检查输入", ShadowToast.getTextOfLatestToast());
        assertFalse(manual.isFinishing());
        click(popup(manual), R.id.btn_pop_f_2, R.id.tv_choose_finish); // 改记 2 号洞：3 杆 2 推 1 罚
        // Three strokes, two putts and two penalties less one give 3 + 2 + 1 = 6.
        click(manual, R.id.tv_add_rod, R.id.tv_add_rod, R.id.tv_add_rod, R.id.tv_add_push, R.id.tv_add_push,
                R.id.tv_add_penalty, R.id.tv_add_penalty, R.id.tv_reduce_penalty);
        assertEquals("总杆 6", text(manual, R.id.tv_gross_value));
        click(manual, R.id.tv_confirm);
        assertTrue(manual.isFinishing());
        View pop = popup(score); // 记分页的选洞弹窗：2 号洞有成绩
        // The score screen's popup reads the same finished-hole data, so the hand-entered hole is
        // marked there.
        assertEquals(View.VISIBLE, pop.findViewById(R.id.tv_pop_f_2).getVisibility());
    }

    @Test
    public void runningScorecardHasOutAndInSubtotals() {
        ScoreActivity score = start();
        for (int hole = 1; hole <= 9; hole++) { // 前九洞：每洞 1 杆 + 1 推
            click(score, TAP, TAP, PUSH, IN);
        }
        // Holing out the ninth hole raises this prompt. The positive button goes on to choose the
        // next hole rather than ending the round.
        assertEquals("您已完成9个洞，是否结束本场比赛？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialog(DialogInterface.BUTTON_POSITIVE); // 选择下一洞：后九洞 1 号
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                R.id.btn_pop_b_1, R.id.tv_choose_finish);
        // Back-nine hole 1 gets a tee shot, an OB and one putt, so its gross is 3. The tv_gross
        // tap then opens the scorecard.
        click(score, TAP, TAP, R.id.tv_ob, PUSH, IN, R.id.tv_gross);
        MatchActivity card = open(shadowOf(score).getNextStartedActivity());
        ViewGroup rows = card.findViewById(R.id.ll_content);
        // Rows 0–8 are the front holes and row 9 is their OUT subtotal: par 36, gross 18, and 9
        // strokes, 0 penalties and 9 putts.
        assertEquals("OUT 36 18 9 0 9 0", row(rows.getChildAt(9)));
        assertEquals("A-B-1 4 3 1 1 1 0", row(rows.getChildAt(10)));
        // Row 19 is the IN subtotal after back rows 10–18. Only B-1 was played, so it equals that
        // hole.
        assertEquals("IN 4 3 1 1 1 0", row(rows.getChildAt(19)));
        // The total adds OUT and IN column by column, for example par 36 + 4 = 40 and gross 18 + 3
        // = 21.
        assertEquals("总计 40 21 10 1 10 0", row(card.findViewById(R.id.ll_right)));
    }

    @Test
    public void scorecardListsEveryHoleOfALongRound() {
        configure();
        // Nineteen finished holes are written straight into ScoringManager under keys "301" to
        // "319". Each has par 4, score 3, putts 2 and gross 5.
        for (int i = 1; i <= 19; i++) { // 27 洞球场打了 19 洞：第三组也要列出
            HoleScoreBean h = new HoleScoreBean("H" + i, "H" + i, "4");
            h.setScore("3");
            h.setPutter("2");
            h.setGross("5");
            ScoringManager.getInstance().saveFinishedHoleScoreList("" + (300 + i), Collections.singletonList(h));
        }
        MatchActivity card = open(new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class)
                .putExtra(MatchActivity.EXTRA_COURSE_ID, "1"));
        ViewGroup rows = card.findViewById(R.id.ll_content);
        // Each group of nine hole rows is followed by a subtotal row. H1–H9 are rows 0–8 with OUT
        // at 9, H10–H18 are rows 10–18 with IN at 19, and H19 opens the third group at row 20.
        assertEquals("H19 4 5 3 0 2 0", row(rows.getChildAt(20)));
        assertEquals("OUT 4 5 3 0 2 0", row(rows.getChildAt(29)));
        // The totals are 19 × 4 = 76 for par, 19 × 5 = 95 for gross, 19 × 3 = 57 for score and 19
        // × 2 = 38 for putts.
        assertEquals("总计 76 95 57 0 38 0", row(card.findViewById(R.id.ll_right)));
    }

    @Test
    public void pauseAndResumeFromMeTabOrRestart() {
        ScoreActivity score = start();
        click(score, TAP, TAP);
        // The back key pauses the round, closing the screen but keeping the paused shot stored.
        score.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(score.isFinishing());
        score = resumeFromMeTab();
        // Reopening the score entry while a round is paused shows this resume prompt with the
        // course and field.
        assertEquals("福田香蜜高尔夫球会\r\nA场 前九洞 蓝梯", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialog(DialogInterface.BUTTON_POSITIVE); // 继续比赛：回到暂停时的那一杆，接着打第二杆、推杆
        assertEquals("A-F-1 总杆 1", text(score, R.id.tv_choose_hole) + " " + text(score, R.id.tv_gross));
        click(score, TAP);
        assertEquals("总杆 2", text(score, R.id.tv_gross));
        click(score, PUSH);
        assertEquals("总杆 3", text(score, R.id.tv_gross));
        click(score, R.id.iv_left); // 再暂停，这次重新开始
        score = resumeFromMeTab();
        // The negative button drops the paused round and sends the player to the configure screen.
        // The me tab's in-progress indicator is then hidden.
        dialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ScoreConfigureActivity.class.getName(),
                shadowOf(score).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, meTab().findViewById(R.id.tv_scoring).getVisibility());
    }

    @Test
    public void finishUploadAndSeeTheRoundFromTheServer() {
        ScoreActivity score = start();
        moveTo(22.5560, 114.0330); // 1 号洞 par 4：开球 256 米，两杆上果岭，一推：小鸟
        // The drive runs from the first position to the one set next, which is the 256 shown later
        // as the longest shot.
        click(score, TAP, TAP);
        moveTo(22.5560, 114.0355);
        click(score, TAP);
        moveTo(22.5560, 114.0369);
        click(score, PUSH, IN);
        // Hole 1 was 2 strokes and 1 putt for 3, and hole 2 is 3 strokes and 1 putt for 4, so the
        // round totals 7.
        click(score, TAP, TAP, TAP, TAP, PUSH, IN); // 2 号洞 par 4：三杆上果岭，一推：救球成功
        MatchFinishActivity finish = finish(score);
        // These are the six fields read by stats(). The same string is expected on the finish
        // screen and on the detail screen built from server data.
        String stats = "7杆 2 50% 100% 256 1";
        assertEquals(stats, stats(finish));
        assertEquals("A-F 7杆", table(finish));
        click(finish, R.id.tv_upload); // 默认同步到动态
        Harness.await(finish::isFinishing);
        assertEquals("上传并分享成功", ShadowToast.getTextOfLatestToast());
        // The detail screen opened after upload carries the uploaded score's id.
        Intent detail = shadowOf(finish).getNextStartedActivity();
        String scoreId = detail.getStringExtra("extra_score_id");
        // The only post in the user's feed carries that same score id, which shows that sharing
        // was on by default.
        assertEquals(scoreId, myPosts());
        Activity match = open(detail);
        Harness.await(() -> !text(match, R.id.tv_total_gross).isEmpty());
        assertEquals(stats, stats(match));
        assertEquals("A-F 7杆", table(match));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // 主页的统计
        Harness.await(() -> text(main, R.id.tv_record_play).equals("已记录1场比赛"));
        assertEquals("7杆 7 256", text(main, R.id.tv_min_total_gross_value) + " "
                + text(main, R.id.tv_average_gross_value) + " " + text(main, R.id.tv_average_first_value));
        // The best-round value is tagged with the score id, linking it to that round.
        assertEquals(scoreId, main.findViewById(R.id.tv_min_total_gross_value).getTag());
    }

    @Test
    public void uploadWithoutSharingOrGiveUpTheRound() {
        MatchFinishActivity finish = finish(oneHole());
        // Tapping the share icon first turns off posting, so the feed stays empty.
        click(finish, R.id.iv_share, R.id.tv_upload); // 不同步到动态
        Harness.await(finish::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", myPosts());
        // A second one-hole round is played and then abandoned from the finish screen, which
        // leaves no finished holes behind.
        finish = finish(oneHole());
        click(finish, R.id.tv_back);
        dialog(DialogInterface.BUTTON_POSITIVE); // 放弃
        assertTrue(finish.isFinishing());
        assertEquals(0, ScoringManager.getInstance().getFinishedHoleCounts());
    }

    // ---------- helpers ----------

    private static ScoreConfigureActivity configure() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ScoreConfigureActivity.class));
    }

    /** 选 A 区前/后九洞和蓝梯，确认并开始 */
    private static Intent chooseAndStart(ScoreConfigureActivity conf, int field) {
        // Item 0 of the field dialog is area A. The given button picks its front or back nine, and
        // then the blue tee is picked and confirmed.
        click(conf, R.id.tv_choose_field);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(((ViewGroup) dialog.findViewById(R.id.itemslayout)).getChildAt(0), field);
        click(dialog, R.id.btn_catwalk_blue, R.id.btn_confirm);
        click(conf, R.id.btn_start_score);
        return shadowOf(conf).getNextStartedActivity();
    }

    /** 在最近的球场（福田，两组 9 洞）A 区前九洞开始记分 */
    private static ScoreActivity start() {
        // Plays on the nearest course from the default position, in area A's front nine with the
        // blue tee.
        return open(chooseAndStart(configure(), R.id.btn_field_front));
    }

    private static ScoreActivity oneHole() {
        ScoreActivity score = start();
        // Plays one hole in a tee shot and one putt.
        click(score, TAP, TAP, PUSH, IN);
        return score;
    }

    /** 结束比赛并确认 */
    private static MatchFinishActivity finish(ScoreActivity score) {
        // The finish button asks for confirmation, and only after it is accepted is the finish
        // screen started.
        click(score, R.id.tv_finish);
        dialog(DialogInterface.BUTTON_POSITIVE);
        return open(shadowOf(score).getNextStartedActivity());
    }

    private static MainActivity meTab() {
        // MainActivity is built fresh each time, so it reflects the pause state stored in
        // ScoringManager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_personal);
        return main;
    }

    private static ScoreActivity resumeFromMeTab() {
        MainActivity main = meTab();
        // The in-progress indicator must show before the entry is tapped, or the resume prompt
        // would not be expected.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_scoring).getVisibility());
        click(main, R.id.my_score_layout);
        return open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Shared by the score and manual-entry screens. It returns the content view of the most recent
     * popup window after tapping the hole chooser.
     */
    private static View popup(Activity a) {
        click(a, R.id.tv_choose_hole);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void dialog(int which) {
        // The button must be enabled, like any other tap.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    private static String stats(Activity a) {
        return text(a, R.id.tv_total_gross) + " " + text(a, R.id.ll_tv_total_gross) + " " + text(a, R.id.tv_on_rate) + " "
                + text(a, R.id.tv_save_rate) + " " + text(a, R.id.tv_max_club) + " " + text(a, R.id.tv_total_birdie);
    }

    /** 展开成绩详情：第一张 9 洞表的名称和半场总杆 */
    private static String table(Activity a) {
        // The details are collapsed until ll_detail is tapped.
        click(a, R.id.ll_detail);
        View first = ((ViewGroup) a.findViewById(R.id.ll_table_score_container)).getChildAt(0);
        return text(first, R.id.tv_field_name) + " " + text(first, R.id.tv_field_out);
    }

    /**
     * Joins the first seven cells of a scorecard row with single spaces. Any cell that is not a
     * TextView would fail the cast.
     */
    private static String row(View row) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            sb.append(i == 0 ? "" : " ").append(((TextView) ((ViewGroup) row).getChildAt(i)).getText());
        }
        return sb.toString();
    }

    private static String rows(Activity a) {
        ListView list = a.findViewById(R.id.lv_courses_nearby);
        // Under Robolectric the ListView has no children until populateItems lays out the
        // adapter's rows.
        shadowOf(list).populateItems();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            sb.append(text(r, R.id.tv_course_name)).append(' ').append(text(r, R.id.tv_course_distance)).append('|');
        }
        return sb.toString();
    }

    /** 我的动态里带的成绩 id */
    private static String myPosts() {
        // The callback may run on another thread. The AtomicReference carries its result back, and
        // null means no reply yet.
        AtomicReference<String> ids = new AtomicReference<>();
        ApiConstants.requestDynamic("0", UserInfoManager.getInstance().getCurrentUser().getId(), new DynamicCallback() {
            public void onError(Request request, Exception e) {
                // An error stores its message, so the test's comparison fails with that message
                // visible.
                ids.set(e.getMessage());
            }

            public void onResponse(List<DynamicItem> response) {
                // Joins the score ids of all posts with commas. An empty list gives "", which is
                // what the no-share test expects.
                ids.set(response.stream().map(DynamicItem::getScoreId).collect(Collectors.joining(",")));
            }
        });
        Harness.await(() -> ids.get() != null);
        return ids.get();
    }

    /** 打开界面并等它的请求都回来 */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // Builds whichever activity class the intent names, passing the intent through, and
            // runs it through setup to resumed.
            T a = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            settle(a);
            return a;
        } catch (ClassNotFoundException e) {
            // A class the intent names but that cannot be loaded fails the test rather than being
            // skipped.
            throw new AssertionError(e);
        }
    }

    private static void settle(Activity a) {
        // Covers both the configure screen's and the match detail screen's progress bars. A screen
        // without a given bar passes at once for that id.
        for (int id : new int[]{R.id.progressbar_score_config, R.id.progressbar_match_detail}) {
            View bar = a.findViewById(id);
            Harness.await(() -> bar == null || bar.getVisibility() != View.VISIBLE);
        }
    }

    private static void click(Activity a, int... ids) {
        click(a.getWindow().getDecorView(), ids);
    }

    /** 依次点击；用户只能点可用的控件 */
    private static void click(View root, int... ids) {
        for (int id : ids) {
            click(root.findViewById(id));
        }
    }

    private static void click(View v) {
        // A real user cannot tap a disabled control, so tapping one fails the test and names the
        // view.
        assertTrue("disabled: " + v, v.isEnabled());
        v.performClick();
        // Harness.await is called with an already-true condition after each tap.
        Harness.await(() -> true);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void moveTo(double lat, double lng) {
        // The values are stored as strings from Double.toString, such as 22.556.
        System.setProperty("golfer.location.latitude", "" + lat);
        System.setProperty("golfer.location.longitude", "" + lng);
    }
}
