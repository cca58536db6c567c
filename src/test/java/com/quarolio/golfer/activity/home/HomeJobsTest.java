/*
 * Exercises the home dashboard, the weather-city picker, round history, the scorecard detail,
 * sharing, the update dialog and the chat connection. round1 and round2 build HoleScoreBean
 * arrays, and upload feeds them through ScoringManager and CalculateScoreModel and sends the
 * result to the server before MainActivity starts. main() blocks until the location text holds
 * data. Each test clicks a view, takes the next started intent and starts that activity with
 * open(). Assertions compare view text joined by text() and all().
 */
package com.quarolio.golfer.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.friend.conversation.RongIMContext;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.city.CityBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.score.CalculateScoreModel;
import com.quarolio.golfer.service.DownloadService;
import com.quarolio.golfer.utils.FileUtil;
import com.quarolio.golfer.utils.MainPreference;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import io.rong.imlib.RongIMClient;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页与成绩统计（A10、A11、B1–B6）：登录后经 App 自己的计分模型上传成绩，再从主页操作
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Par for each of 18 holes; each nine sums to 36, so a full round at par is 72. round2 uses
     * the first nine.
     */
    private static final int[] PARS = {4, 4, 3, 5, 4, 4, 3, 4, 5, 4, 3, 5, 4, 4, 4, 3, 5, 4};
    private UserBean mUser;

    @Before
    public void setUp() {
        Harness.server();
        // Removes any golfer.location.* system properties so none set by an earlier test carry
        // over.
        for (String k : new String[]{"latitude", "longitude", "province", "city", "district"}) {
            System.clearProperty("golfer.location." + k);
        }
        UserInfoManager.getInstance().clearUserInfo();
        mUser = Harness.registerAndLogin(Harness.newTel(), "secret1");
    }

    /** 第一轮：福田香蜜 18 洞 72 杆，1 小鸟 1 老鹰，上果岭 14/18，救球 1/4；3 杆洞的 300 码开球不算最远开球 */
    private String round1() {
        // The front-nine gross sums to 36 (3+5+3+3+4+4+4+5+5) and the back nine is played at par,
        // giving 72. Hole 1 (par 4, scored 3) is the birdie and hole 4 (par 5, scored 3) is the
        // eagle.
        int[] gross = {3, 5, 3, 3, 4, 4, 4, 5, 5}, putt = {1, 2, 2, 1, 1, 2, 2, 2, 2};
        int[] first = {260, 240, 300, 250, 230, 220, 150, 210, 240};
        HoleScoreBean[] holes = new HoleScoreBean[18];
        for (int i = 0; i < 18; i++) {
            // Back-nine holes take 2 putts, so gross minus putts is par minus 2 and each counts as
            // on the green; with front holes 1, 3, 4, 6 and 9 that makes 14/18. The greens missed
            // are holes 2, 5, 7 and 8, and only hole 5 finishes at par, giving 1/4. Back-nine tee
            // shots are 200 on par 4 and 5 and 150 on par 3.
            holes[i] = i < 9 ? hole(101 + i, "A-F-" + (i + 1), PARS[i], gross[i], putt[i], i == 7 ? 1 : 0, first[i])
                    : hole(101 + i, "A-B-" + (i - 8), PARS[i], PARS[i], 2, 0, PARS[i] > 3 ? 200 : 150);
        }
        return upload("1", "0", holes);
    }

    /** 第二轮：南山海景 9 洞全是柏忌 45 杆，第 1 洞开球 280 码 */
    private String round2(String share) {
        HoleScoreBean[] holes = new HoleScoreBean[9];
        for (int i = 0; i < 9; i++) {
            // Every hole is par plus one with 2 putts, so the total is 45 and gross minus putts is
            // par minus 1, above the on-green mark on every hole.
            holes[i] = hole(201 + i, "A-" + (i + 1), PARS[i], PARS[i] + 1, 2, 0, i == 0 ? 280 : PARS[i] > 3 ? 200 : 150);
        }
        return upload("2", share, holes);
    }

    private static HoleScoreBean hole(int id, String name, int par, int gross, int putt, int penalty, int first) {
        HoleScoreBean h = new HoleScoreBean(name, name, "" + par);
        h.setHoleId("" + id);
        h.setGross("" + gross);
        h.setPutter("" + putt);
        h.setPenalty("" + penalty);
        // score is the strokes left after putts and penalties, and onRate is gross minus putts;
        // for round1's hole 8 these are 5 − 2 − 1 = 2 and 5 − 2 = 3.
        h.setScore("" + (gross - putt - penalty));
        h.setOnRateScore("" + (gross - putt));
        // clubScore holds one entry, the tee-shot distance.
        h.setClubScore(Collections.singletonList("" + first));
        return h;
    }

    /** 与 MatchFinishActivity 相同：已完成的球洞 → CalculateScoreModel 统计 → Gson → 上传，返回 scoreId */
    private static String upload(String courseId, String share, HoleScoreBean... holes) {
        // Finished holes are kept in the ScoringManager singleton, so it is cleared first to keep
        // the previous round's holes out of this one.
        ScoringManager.getInstance().clearFinishedHoleScoringMap();
        for (HoleScoreBean h : holes) {
            ScoringManager.getInstance().saveFinishedHoleScoreList(h.getHoleId(), Collections.singletonList(h));
        }
        CalculateScoreModel model = new CalculateScoreModel();
        // calculate() must run after the holes are saved, because it reads them from
        // ScoringManager.
        model.calculate();
        // The reply arrives through a callback, so the result comes back through an
        // AtomicReference that await polls.
        AtomicReference<Object> id = new AtomicReference<>();
        model.upload(new Gson().toJson(model.getMatchAchievementDataBean("01:30", courseId, "3")), share,
                new IHttpDataResponse() {
                    public void onHttpRecvOK(int tag, Object result) {
                        id.set(result);
                    }

                    public void onHttpRecvError(int tag, String error) {
                        // Storing a message on error also ends the wait; the caller then gets this
                        // text in place of a score id.
                        id.set("上传失败：" + error);
                    }
                });
        Harness.await(() -> id.get() != null);
        return (String) id.get();
    }

    /** 启动主页，等首页数据（天气城市）到达 */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pattern needs non-empty text with no — character, so the wait ends only once the
        // location has real content.
        Harness.await(() -> text(main, R.id.tv_location).matches("[^—]+"));
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Builds the activity named by the intent's component and runs it through setup so its
        // views exist.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** 各 id 的文字，以 | 连接 */
    private static String text(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Ids are read in the order given, so the joined string follows the order used in the
        // assertion.
        for (int id : ids) sb.append(sb.length() > 0 ? "|" : "").append(((TextView) a.findViewById(id)).getText());
        return sb.toString();
    }

    /** 视图里所有文字，每段后加 | */
    private static String all(View v) {
        // Depth-first: a TextView gives its text, a ViewGroup gives its children's text in order,
        // and any other view gives nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(all(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static ViewGroup list(Activity a, int id, int count) {
        ViewGroup list = a.findViewById(id);
        // Waits for exactly count child rows, because rows fill in after the data loads.
        Harness.await(() -> list.getChildCount() == count);
        return list;
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; x is the view's horizontal centre
        // and y is the value passed in.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void tabsNewPostBadgeAndBackTwiceToExit() {
        round2("1"); // 上传并分享：生成一条新动态
        MainActivity main = main();
        View badge = main.findViewById(R.id.tv_dynamic_tips);
        ViewPager pager = main.findViewById(R.id.vp_main);
        Harness.await(() -> badge.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_dynamic).performClick();
        // The dynamic tab is page 1 and the personal tab is page 2.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_dynamic).isSelected());
        assertEquals(View.GONE, badge.getVisibility()); // 看过动态，提示消失
        main.findViewById(R.id.tv_personal).performClick();
        assertEquals(2, pager.getCurrentItem());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast; the second one finishes the activity.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void dashboardShowsStatisticsOfUploadedRoundsAndItsTilesOpenThem() throws Exception {
        // round1 uploads first, so id1 is the 72-stroke round and id2 is the 45-stroke round.
        String id1 = round1(), id2 = round2("0");
        MainActivity main = main();
        // With two rounds the average gross is (72 + 45) / 2 = 58.5. Tee shots on par 4 and 5
        // holes total 1650 + 1400 + 1480 = 4530 over 21 shots, or 215.7. The longest is round2's
        // 280, because round1's 300 is on a par 3.
        Harness.await(() -> text(main, R.id.tv_record_play).equals("已记录2场比赛"));
        assertEquals("深圳|风速 东南风 | 3级|28°  多云", text(main, R.id.tv_location, R.id.tv_wind_speed, R.id.tv_temp));
        assertEquals("114.0579", UserInfoManager.getInstance().getCurrentUser().getLongitude());
        // 平均开球：21 次 4、5 杆洞开球；平均总杆；最远开球；最低总杆
        assertEquals("215.7|58.5|280码|45杆", text(main, R.id.tv_average_first_value, R.id.tv_average_gross_value,
                R.id.tv_max_club_value, R.id.tv_min_total_gross_value));
        // 78% and 25% are round1's rates, 14/18 and 1/4; round2 hits no green and makes no save.
        assertEquals("78%", main.findViewById(R.id.custom_circle_bar_on_rate).getContentDescription());
        assertEquals("25%", main.findViewById(R.id.custom_circle_bar_on_save).getContentDescription());
        // One birdie plus one eagle, both from round1.
        assertEquals("2个", text(main, R.id.tv_birdie_eagle_value));
        // 每块打开它那一轮，并高亮对应的一格
        int[][] tiles = {{R.id.ll_max_club, R.id.ll_max_club}, {R.id.ll_min_total_gross, R.id.ll_total_gross},
                {R.id.ll_max_on_rate, R.id.ll_on_rate}, {R.id.ll_max_on_save, R.id.ll_save_rate}};
        // The longest drive and the lowest gross come from round2, and the best green and save
        // rates come from round1; extra_type equals the tile's index.
        String[] ids = {id2, id2, id1, id1};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i][0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(i + "|" + ids[i], intent.getIntExtra("extra_type", -1) + "|" + intent.getStringExtra("extra_score_id"));
            // The detail screen opened from a tile highlights the matching cell.
            assertTrue("tile " + i, open(intent).findViewById(tiles[i][1]).isSelected());
        }
        // 下拉刷新：再上传一轮后重新统计
        round2("0");
        View refresh = main.findViewById(R.id.refresh_layout);
        // Dragging from y 10 to 400 triggers pull-to-refresh.
        touch(refresh, MotionEvent.ACTION_DOWN, 10);
        touch(refresh, MotionEvent.ACTION_MOVE, 400);
        touch(refresh, MotionEvent.ACTION_UP, 400);
        Harness.await(() -> text(main, R.id.tv_record_play).equals("已记录3场比赛"));
        // With three rounds the average is (72 + 45 + 45) / 3 = 54.
        assertEquals("54", text(main, R.id.tv_average_gross_value));
    }

    @Test
    public void userWithoutRoundsSeesEmptyStatistics() {
        MainActivity main = main();
        // With no rounds, each value shows the —— placeholder and the rate circle shows 0%.
        assertEquals("28°  多云|已记录——场比赛|——|——码|——杆|——个", text(main, R.id.tv_temp, R.id.tv_record_play,
                R.id.tv_average_first_value, R.id.tv_max_club_value, R.id.tv_min_total_gross_value, R.id.tv_birdie_eagle_value));
        assertEquals("0%", main.findViewById(R.id.custom_circle_bar_on_rate).getContentDescription());
        View tile = main.findViewById(R.id.ll_max_club); // 没有成绩的块点不动
        // Sends raw down and up touches, then asserts that no activity was started.
        touch(tile, MotionEvent.ACTION_DOWN, 1);
        touch(tile, MotionEvent.ACTION_UP, 1);
        Harness.await(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chooseWeatherCityReloadsTheDashboard() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tv_location).performClick();
        Activity first = open(shadowOf(main).getNextStartedActivity());
        // Waits for 20 attached rows, not for the full province list.
        ViewGroup provinces = list(first, R.id.recycler_view_city, 20);
        assertEquals("安徽省|", all(provinces.getChildAt(0))); // 按拼音 A–Z 排序
        // 侧边索引：按住最下面的字母，列表滚到该字母的第一项
        View bar = first.findViewById(R.id.search_sidebar);
        // Pressing the sidebar's bottom pixel selects its last letter, Z, which appears in the
        // letter popup, and the list scrolls down.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() - 1);
        assertEquals("Z", text(first, R.id.tv_search_result_dialog));
        assertTrue(provinces.getScrollY() > 0);
        // 按拼音或名字搜索
        first.findViewById(R.id.tv_search_input).performClick();
        TextView search = first.findViewById(R.id.et_search_input);
        ViewGroup found = first.findViewById(R.id.recycler_view_city_search);
        // Uppercase pinyin matches too: both 广东省 and 广西壮族自治区 start with guang.
        search.setText("GUANG");
        assertEquals("广东省|广西壮族自治区|", all(found));
        // A Chinese query matches anywhere in the name, so 上海市 appears after 海南省.
        search.setText("海");
        assertEquals("海南省|上海市|", all(found));
        search.setText("拉萨");
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_search_null).getVisibility());
        // The full pinyin narrows the results to one row, 广东省.
        search.setText("guangdong");
        found.getChildAt(0).performClick();

        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals("广东省", ((CityBean) next.getSerializableExtra("city_bean")).getName());
        Activity second = open(next);
        ViewGroup cities = list(second, R.id.recycler_view_city, 8);
        for (int i = 0; i < cities.getChildCount(); i++) {
            // Clicks the row whose text is exactly 广州市.
            if (all(cities.getChildAt(i)).equals("广州市|")) cities.getChildAt(i).performClick();
        }
        // Picking a city finishes both picker screens, and the dashboard reloads the weather for
        // 广州.
        assertTrue(second.isFinishing());
        assertTrue(first.isFinishing());
        Harness.await(() -> text(main, R.id.tv_temp).equals("30°  晴"));
        assertEquals("广州|风速 南风 | 2级", text(main, R.id.tv_location, R.id.tv_wind_speed));
    }

    @Test
    public void roundHistoryAndBirdiesOpenTheScorecard() throws Exception {
        String id1 = round1();
        round2("0");
        MainActivity main = main();
        Harness.await(() -> text(main, R.id.tv_record_play).equals("已记录2场比赛"));
        main.findViewById(R.id.tv_record_play).performClick();
        Activity record = open(shadowOf(main).getNextStartedActivity());
        ViewGroup list = list(record, R.id.recycler_view_record, 2);
        assertEquals("共打了2个球场，2场比赛", text(record, R.id.tv_track_value));
        assertTrue(all(list.getChildAt(0)).startsWith("南山海景高尔夫俱乐部|")); // 最新的在前
        // The second row ends with that round's gross, 72.
        assertTrue(all(list.getChildAt(1)).matches("福田香蜜高尔夫球会\\|.+\\|72\\|"));
        list.getChildAt(1).performClick();

        Intent intent = shadowOf(record).getNextStartedActivity();
        // The history list opens the detail screen with extra_type -1 and round1's id.
        assertEquals(-1 + id1, intent.getIntExtra("extra_type", 0) + intent.getStringExtra("extra_score_id"));
        Activity detail = open(intent);
        Harness.await(() -> !text(detail, R.id.tv_course_name).isEmpty());
        // 33 is the putt total (15 on the front nine, 18 on the back). 260 is the longest tee shot
        // on a par 4 or 5, because hole 3's 300 is on a par 3.
        assertEquals("福田香蜜高尔夫球会|72杆|33|78%|260|25%|1|1", text(detail, R.id.tv_course_name, R.id.tv_total_gross,
                R.id.ll_tv_total_gross, R.id.tv_on_rate, R.id.tv_max_club, R.id.tv_save_rate, R.id.tv_total_eagle,
                R.id.tv_total_birdie));
        ViewGroup tables = detail.findViewById(R.id.ll_table_score_container);
        // The score tables stay hidden until ll_detail is clicked.
        assertEquals(View.GONE, tables.getVisibility());
        detail.findViewById(R.id.ll_detail).performClick();
        assertEquals(View.VISIBLE, tables.getVisibility());
        assertEquals(2, tables.getChildCount()); // 每 9 洞一张表，第 8 洞：2 杆 + 2 推 + 1 罚 = 5
        assertEquals("A-F|36杆|球洞|Par|杆数|推杆|罚杆|总杆|A-F-1|A-F-2|A-F-3|A-F-4|A-F-5|A-F-6|A-F-7|A-F-8|A-F-9|"
                + "4|4|3|5|4|4|3|4|5|2|3|1|2|3|2|2|2|3|1|2|2|1|1|2|2|2|2|0|0|0|0|0|0|0|1|0|3|5|3|3|4|4|4|5|5|",
                all(tables.getChildAt(0)));
        // The back nine, A-B, is also 36 at par.
        assertTrue(all(tables.getChildAt(1)).startsWith("A-B|36杆|"));

        // 小鸟球和老鹰球 → 所在的那一轮，高亮老鹰
        main.findViewById(R.id.ll_birdie_eagle).performClick();
        Activity sum = open(shadowOf(main).getNextStartedActivity());
        list = list(sum, R.id.recycler_view_sum_scores, 2);
        // Rows follow hole order: A-F-1 (the birdie), then A-F-4 (the eagle).
        assertEquals("小鸟球 1 个，老鹰球 1 个", text(sum, R.id.tv_sum_scores_value));
        assertTrue(all(list.getChildAt(0)).matches("福田香蜜高尔夫球会\\|.+\\|A-F-1\\|"));
        assertTrue(all(list.getChildAt(1)).matches("福田香蜜高尔夫球会\\|.+\\|A-F-4\\|"));
        list.getChildAt(1).performClick();
        intent = shadowOf(sum).getNextStartedActivity();
        // Clicking the eagle row opens round1 with extra_type 5, which highlights the eagle cell.
        assertEquals(5 + id1, intent.getIntExtra("extra_type", -1) + intent.getStringExtra("extra_score_id"));
        assertTrue(open(intent).findViewById(R.id.ll_total_eagle).isSelected());
    }

    @Test
    public void shareARound() throws Exception {
        String id = round2("0");
        MainActivity main = main();
        Harness.await(() -> text(main, R.id.tv_record_play).equals("已记录1场比赛"));
        main.findViewById(R.id.ll_max_club).performClick();
        Activity detail = open(shadowOf(main).getNextStartedActivity());
        Harness.await(() -> !text(detail, R.id.tv_course_name).isEmpty());
        detail.findViewById(R.id.bar_right).performClick();
        // Reads the share that bar_right just built.
        ShareAction share = ShareAction.getLastShare();
        assertEquals("分享了我的高尔夫成绩,点击查看|来悦高,一起记录打球人生", share.getText() + "|" + share.getTitle());
        // The target link is the server base URL plus web/shareScore and the score id.
        assertEquals(Harness.server().url() + "web/shareScore?scoreId=" + id, share.getTargetUrl());
    }

    @Test
    public void missingRoundShowsTheServerErrorAndCannotBeShared() throws Exception {
        // No round with id 999999 is uploaded in this test, and the server answers 成绩不存在.
        Activity detail = open(MatchDetailActivity.actionStart(RuntimeEnvironment.getApplication(), -1, "999999"));
        Harness.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("成绩不存在", ShadowToast.getTextOfLatestToast());
        ShareAction before = ShareAction.getLastShare();
        detail.findViewById(R.id.bar_right).performClick();
        // With no round loaded, bar_right builds no share, so the last share is still the same
        // object.
        assertSame(before, ShareAction.getLastShare());
    }

    @Test
    public void updateDialogLaterAndDownload() throws Exception {
        main(); // 第一次启动：配置接口返回新版本并缓存，下次启动时提示
        // The first start caches the configure bean; the dialog appears only on a later start.
        Harness.await(() -> MainPreference.getConfigureBean() != null);
        main();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        dialog.getButton(BUTTON_NEGATIVE).performClick(); // 以后再说：30 分钟内不再提示
        Harness.await(() -> !dialog.isShowing());
        main();
        // The latest dialog is still the same object, so the third start showed none.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Resetting the later-time lets the next start show the dialog again.
        MainPreference.setUpgradeLater(0);
        main();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        Harness.await(() -> true);
        // The positive button starts DownloadService with APK_URL. Robolectric only records the
        // start, so the test builds and runs the service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Harness.server().url() + "download/golfer-1.1.apk", service.getStringExtra("APK_URL"));
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        // The expected file name matches the last segment of APK_URL, under FileUtil's upgrade
        // path.
        File apk = new File(FileUtil.getUpgradeApkPath(), "golfer-1.1.apk");
        Harness.await(apk::exists);
        assertEquals("Golfer 发现新版本 1.1 安装包", new String(Files.readAllBytes(apk.toPath()), UTF_8));
        // 安装包已在本地：再点更新直接安装
        main();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        Harness.await(() -> true);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + "|file://" + apk.getPath(), install.getAction() + "|" + install.getDataString());
    }

    @Test
    public void rongCloudConnectsOnStart() {
        main();
        // Waits until RongIMClient reports the logged-in user's id; the stored token must start
        // with rong-<user id>-.
        Harness.await(() -> mUser.getId().equals(RongIMClient.getInstance().getCurrentUserId()));
        assertTrue(RongIMContext.getInstance().getRongCloudToken().startsWith("rong-" + mUser.getId() + "-"));
    }
}
