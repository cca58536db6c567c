/*
 * Exercises the friend features end to end: the friend list with its index and local search,
 * searching golfers to add, profile cards, requests and acceptance, chat, best scores, remarks and
 * deletion. Users are created through the real register flow against the harness server. as()
 * switches who is logged in, and relationships are set up through ApiConstants calls before any
 * screen opens. Screens are followed by taking the next started intent and building it with
 * open(). openFromList keeps the list it opens in mList, so later assertions can check that same
 * list after actions on deeper screens.
 */
package com.quarolio.golfer.activity.friend;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.friend.conversation.SubConversationListActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.callback.DataCallback;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.score.CalculateScoreModel;
import com.quarolio.golfer.utils.ApiConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * 好友的各项任务（E1–E9），两个以上用户经服务端替身互动，从用户所在的界面点起
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
    /**
     * Password shared by every user created here, so as() can log anyone back in.
     */
    private static final String PWD = "secret1";
    /**
     * Friend list opened by openFromList, kept for checks after actions on later screens.
     */
    private FriendListActivity mList;

    @Before
    public void setUp() {
        Harness.server();
        // Each test begins logged out, with no cached user data.
        UserInfoManager.getInstance().clearUserInfo();
    }

    @Test
    public void browseFriendListFromFeedTab() {
        // me is created first; befriend then pairs me with the four others and leaves me logged
        // in.
        UserBean me = user("我"), li = user("李四"), tom = user("tom"), num = user("8号"), wang = user("王五");
        for (UserBean f : new UserBean[]{li, tom, num, wang}) befriend(me, f);
        as(me);
        // Remark for the fifth user, so the list shows the remark in place of his nick.
        Harness.call(cb -> ApiConstants.requestChangeRemark(wang.getId(), "阿五", cb));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_dynamic).performClick();
        main.findViewById(R.id.tv_friend_list).performClick();
        FriendListActivity list = open(FriendListActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rv = list.findViewById(R.id.recycler_view_friend_list);
        Harness.await(() -> rv.getChildCount() == 4);
        // The expected order puts the remark first and the digit-led nick last.
        assertEquals("[阿五, 李四, tom, 8号]", names(rv).toString());
        // 侧边索引：按到第三个字母 T
        View bar = list.findViewById(R.id.search_sidebar);
        // Touch at 2.5/4 of the height, the middle of the third quarter; assuming four equal index
        // bands, that is the third letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 4, 0));
        assertEquals("T", ((TextView) list.findViewById(R.id.tv_search_result_dialog)).getText().toString());
        // 本地搜索：拼音（不分大小写）、备注名、昵称
        list.findViewById(R.id.tv_search_input).performClick();
        EditText et = list.findViewById(R.id.et_search_input);
        RecyclerView found = list.findViewById(R.id.recycler_view_friend_list_search);
        // Each case is a query and its expected rows; null means no result. The remarked friend's
        // original nick finds nothing, and pinyin matching ignores case.
        String[][] cases = {{"LI", "[李四]"}, {"阿五", "[阿五]"}, {"8号", "[8号]"}, {"王五", null}, {"li", "[李四]"}};
        for (String[] c : cases) {
            et.setText(c[0]);
            // The query is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1] == null ? View.VISIBLE : View.GONE, list.findViewById(R.id.tv_search_null).getVisibility());
            if (c[1] != null) assertEquals(c[1], names(found).toString());
        }
        // The first result of the last query (li) opens as a friend with the send-message type.
        found.getChildAt(0).performClick();
        assertDetail(li, FriendDetailActivity.TYPE_SEND_MSG, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void searchGolfersToAdd() {
        // A nanoTime % 100000 suffix keeps the nick unique on the shared server; a nanoTime ending
        // in 12345, for example, appends 12345.
        String nick = "赵六" + System.nanoTime() % 100000;
        UserBean zhao = user(nick);
        // A second user logs in, so the searcher isn't the one being searched.
        user("我");
        FriendListActivity list = openList();
        list.findViewById(R.id.bar_right).performClick();
        AddFriendActivity add = open(AddFriendActivity.class, shadowOf(list).getNextStartedActivity());
        add.findViewById(R.id.tv_search_input).performClick();
        EditText et = add.findViewById(R.id.et_search_input);
        RecyclerView rv = add.findViewById(R.id.recycler_view_friend_add_search);
        et.setText(nick);
        Harness.await(() -> rv.getVisibility() == View.VISIBLE);
        assertEquals("[" + nick + "]", names(rv).toString());
        rv.getChildAt(0).performClick();
        assertDetail(zhao, FriendDetailActivity.TYPE_ADD_FRIEND, shadowOf(add).getNextStartedActivity());
        // A name that matches no one hides the result list and shows the empty view.
        et.setText(nick + "无此人");
        Harness.await(() -> add.findViewById(R.id.tv_search_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void searchFriendsWhenTheListFailedToLoad() {
        user("我");
        ApiConstants.sServerApiHost = "http://127.0.0.1:1/"; // 好友列表请求失败，本机也没有缓存
        try {
            FriendListActivity list = openList();
            // With no friends loaded, searching li has nothing to match, so the empty view shows.
            list.findViewById(R.id.tv_search_input).performClick();
            ((EditText) list.findViewById(R.id.et_search_input)).setText("li");
            assertEquals(View.VISIBLE, list.findViewById(R.id.tv_search_null).getVisibility());
        } finally {
            // Runs even if an assertion fails, making the same call setUp makes.
            Harness.server();
        }
    }

    @Test
    public void profileCardOfMeFriendAndStranger() {
        UserBean me = user("我"), friend = user("孙八"), stranger = user("周九");
        befriend(me, friend);
        as(friend);
        // Three holes at 5 give a total of 15 and a tee distance of 200 + 10 × 5 = 250, the values
        // checked below.
        uploadRound("1", 5, 5, 5);
        as(me);
        // A card reached by searching one's own number has no action button and no more menu.
        FriendDetailActivity mine = fromSearch(me.getTel());
        assertEquals(View.GONE, mine.findViewById(R.id.btn_action).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_more).getVisibility());
        FriendDetailActivity hers = openFromList(me, 0);
        assertEquals("孙八", text(hers, R.id.tv_friend_nick));
        assertEquals("发消息", text(hers, R.id.btn_action));
        assertEquals(View.VISIBLE, hers.findViewById(R.id.iv_more).getVisibility());
        assertEquals("15", text(hers, R.id.tv_average_gross_value));
        assertEquals("250", text(hers, R.id.tv_average_first_value));
        FriendDetailActivity his = fromSearch(stranger.getTel());
        assertEquals("加为好友", text(his, R.id.btn_action));
        assertEquals(View.GONE, his.findViewById(R.id.iv_more).getVisibility());
        // The stranger has uploaded no rounds, so the average shows a placeholder.
        assertEquals("\u2014\u2014", text(his, R.id.tv_average_gross_value));
    }

    @Test
    public void sendFriendRequestReachesTheOtherUser() {
        // a is created last, so a is the logged-in user who sends the request to b.
        UserBean b = user("吴十"), a = user("郑一");
        fromSearch(b.getTel()).findViewById(R.id.btn_action).performClick();
        Harness.await(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        // receiveRequest logs in b, opens the notification and returns the new friends screen,
        // where the sender appears with an accept button.
        RecyclerView requests = receiveRequest(b).findViewById(R.id.recycler_view_friend);
        assertEquals("[郑一]", names(requests).toString());
        assertEquals("接受", text(requests.getChildAt(0), R.id.item_sub_accept));
    }

    @Test
    public void acceptFriendRequestMakesBothFriends() {
        UserBean b = user("冯二"), c = user("韩九");
        // b already has c as a friend, so acceptance must add a to a non-empty list.
        befriend(b, c);
        UserBean a = user("陈三");
        Harness.call(cb -> ApiConstants.requestMakeFriend(b.getId(), cb));
        SubConversationListActivity sub = receiveRequest(b);
        // Before accepting, b's list holds only the existing friend.
        assertEquals("[韩九]", listNames().toString());
        RecyclerView rv = sub.findViewById(R.id.recycler_view_friend);
        rv.getChildAt(0).findViewById(R.id.item_sub_accept).performClick();
        Harness.await(() -> "已添加为好友".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已添加", text(rv.getChildAt(0), R.id.item_sub_accept));
        // Accepting sets the cached request's status to "0".
        assertEquals("0", UserInfoManager.getInstance().getRequestGolferBeans().get(0).getFriendStatus());
        // The friends cache grows to two after the server round trip.
        Harness.await(() -> UserInfoManager.getInstance().getUserFriends().size() == 2);
        assertEquals("[陈三, 韩九]", listNames().toString());
        // 请求者连上融云时收到“已同意”，好友缓存从服务器刷新
        connect(a);
        // Waits until a's friends cache is filled again; its first entry must be b.
        Harness.await(() -> UserInfoManager.getInstance().getUserFriends() != null);
        assertEquals("冯二", UserInfoManager.getInstance().getUserFriends().get(0).getNick());
    }

    @Test
    public void chatWithAFriend() {
        UserBean me = user("我"), friend = user("褚四");
        befriend(me, friend);
        FriendDetailActivity detail = openFromList(me, 0);
        detail.findViewById(R.id.btn_action).performClick();
        // The chat must open with the friend's id and nick.
        assertArrayEquals(new String[]{friend.getId(), "褚四"}, RongIM.getLastPrivateChat());
    }

    @Test
    public void bestScoresComeFromTheGolfersRounds() {
        UserBean me = user("我"), friend = user("卫五");
        // The friend, logged in last, uploads both rounds before befriend: course 1 totals 3+4+5+4
        // = 16 and course 2 totals 5+6+4+2 = 17.
        uploadRound("1", 3, 4, 5, 4);
        uploadRound("2", 5, 6, 4, 2);
        befriend(me, friend);
        FriendDetailActivity detail = openFromList(me, 0);
        detail.findViewById(R.id.rl_personal_best_score).performClick();
        FriendBestScoresActivity best = open(FriendBestScoresActivity.class, shadowOf(detail).getNextStartedActivity());
        Harness.await(() -> text(best, R.id.tv_min_gross_value).length() > 0);
        // The lowest total is 16, on course 1.
        assertEquals("16杆 福田香蜜高尔夫球会", text(best, R.id.tv_min_gross_value) + " " + text(best, R.id.tv_min_gross_course));
        // The longest tee shot is 200 + 10 × 6 = 260, from the 6 on course 2.
        assertEquals("260码 南山海景高尔夫俱乐部", text(best, R.id.tv_max_first_value) + " " + text(best, R.id.tv_max_first_course));
        assertEquals("75% 福田香蜜高尔夫球会", text(best, R.id.tv_best_on_rate_value) + " " + text(best, R.id.tv_best_on_rate_course));
        // One birdie (a 3 on a par 4, course 1) and one eagle (a 2 on a par 4, course 2).
        assertEquals("1个 1个", text(best, R.id.tv_birdie_value) + " " + text(best, R.id.tv_eagle_value));
    }

    @Test
    public void setRemarkNameShowsInListAndProfile() {
        UserBean me = user("我"), friend = user("钱七"), other = user("马六");
        befriend(me, friend);
        befriend(me, other);
        // Second row, the friend to be renamed; the list stays open in mList.
        FriendDetailActivity detail = openFromList(me, 1);
        detail.findViewById(R.id.iv_more).performClick();
        FriendSettingsActivity settings = open(FriendSettingsActivity.class, shadowOf(detail).getNextStartedActivity());
        settings.findViewById(R.id.rl_friend_remark).performClick();
        EditRemarkNameActivity edit = open(EditRemarkNameActivity.class, shadowOf(settings).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.et_change)).setText("阿七");
        edit.findViewById(R.id.tv_common_nav_bar_right).performClick();
        // The edit screen finishes once the save succeeds.
        Harness.await(edit::isFinishing);
        assertEquals("备注修改成功", ShadowToast.getTextOfLatestToast());
        // The still-open detail, settings and list screens all show the new remark.
        assertEquals("阿七", text(detail, R.id.tv_friend_nick));
        assertEquals("阿七", text(settings, R.id.tv_remark_name));
        assertEquals("[阿七, 马六]", names(mList.findViewById(R.id.recycler_view_friend_list)).toString());
        // friendNames logs in again and loads a new list, so the remark must be stored on the
        // server.
        assertEquals("[阿七, 马六]", friendNames(me).toString());
    }

    @Test
    public void deleteFriendClosesScreensAndLeavesBothLists() {
        UserBean me = user("我"), friend = user("蒋八");
        befriend(me, friend);
        FriendDetailActivity detail = openFromList(me, 0);
        detail.findViewById(R.id.iv_more).performClick();
        FriendSettingsActivity settings = open(FriendSettingsActivity.class, shadowOf(detail).getNextStartedActivity());
        settings.findViewById(R.id.btn_delete).performClick();
        Harness.await(settings::isFinishing);
        assertEquals("已删除好友", ShadowToast.getTextOfLatestToast());
        // Deleting finishes the settings, detail and list screens.
        assertTrue(mList.isFinishing() && detail.isFinishing());
        assertEquals("[]", friendNames(me).toString());
        // The friendship is gone from both sides.
        assertEquals("[]", friendNames(friend).toString());
    }

    // ---------- helpers ----------

    /** 新用户（经验证码注册并登录），登录态留在此用户 */
    private static UserBean user(String nick) {
        // Registration info is built as JSON from the nick, the shared password and a new number.
        String tel = Harness.newTel(), info = "{\"nick\":\"" + nick + "\",\"password\":\"" + PWD + "\",\"tel\":\"" + tel + "\"}";
        Harness.call(cb -> ApiConstants.requestVerifyCode(tel, ApiConstants.GOAL_REGISTER, cb));
        // The code is read back from the harness server's record for this number.
        Harness.call(cb -> ApiConstants.verify(tel, Harness.server().smsCode(tel), cb));
        Harness.call(cb -> ApiConstants.requestRegister(info, cb));
        // Login leaves this user as the current one.
        return Harness.login(tel, PWD);
    }

    /** 换成该用户登录（本机缓存清空） */
    private static void as(UserBean u) {
        // The cache is cleared before login, so nothing from the previous user remains.
        UserInfoManager.getInstance().clearUserInfo();
        Harness.login(u.getTel(), PWD);
    }

    private static void befriend(UserBean a, UserBean b) {
        // a sends the request, b confirms it, and a ends up logged in.
        as(a);
        Harness.call(cb -> ApiConstants.requestMakeFriend(b.getId(), cb));
        as(b);
        Harness.call(cb -> ApiConstants.requestConfirmFriend(a.getId(), cb));
        as(a);
    }

    /** 该用户登录并进入主页，等融云替身连上（留给他的消息此时送达） */
    private static void connect(UserBean u) {
        as(u);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the chat client reports this user's id as connected.
        Harness.await(() -> u.getId().equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    /** b 登录后收到好友请求的通知，点开它进入“新的朋友” */
    private static SubConversationListActivity receiveRequest(UserBean b) {
        connect(b);
        // The loop body is empty: each call removes one pending intent until none remain, so the
        // next one read comes from the notification.
        while (shadowOf(getApplication()).getNextStartedActivity() != null) {
            // 丢掉主页启动时的其他跳转
        }
        NotificationManager nm = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Sends the content intent of the notification posted with tag rong and id 0.
            shadowOf(nm).getNotification("rong", 0).contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Intent tap = shadowOf(getApplication()).getNextStartedActivity();
        // Resolves the intent, which may be implicit, to confirm it lands on the new friends
        // screen.
        assertEquals(SubConversationListActivity.class.getName(),
                getApplication().getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        return open(SubConversationListActivity.class, tap);
    }

    /** 当前用户打完一轮并上传（各洞标准杆4、推杆2，开球码数 200+10×杆数），数据如记分结束时 CalculateScoreModel 所算 */
    private static void uploadRound(String courseId, int... gross) {
        // Clears earlier holes, so only this round's are counted.
        ScoringManager.getInstance().clearFinishedHoleScoringMap();
        for (int i = 0; i < gross.length; i++) {
            // Hole number and index are i + 1, par 4; a gross of 5, for example, gets putts 2,
            // on-rate value 3 and tee distance 250.
            HoleScoreBean h = new HoleScoreBean("" + (i + 1), "" + (i + 1), "4");
            h.setGross("" + gross[i]);
            h.setPutter("2");
            h.setOnRateScore("" + (gross[i] - 2));
            h.setClubScore(Collections.singletonList("" + (200 + 10 * gross[i])));
            // Each hole is saved under its own key: h0, h1, and so on.
            ScoringManager.getInstance().saveFinishedHoleScoreList("h" + i, Collections.singletonList(h));
        }
        CalculateScoreModel model = new CalculateScoreModel();
        model.calculate();
        // Playing time, course and a third value go in as strings; the result is serialized with
        // Gson.
        String score = new Gson().toJson(model.getMatchAchievementDataBean("3600", courseId, "1"));
        AtomicReference<Object> r = new AtomicReference<>();
        ApiConstants.requestUploadScore(score, "0", new DataCallback() {
            @Override
            public void onError(Request request, Exception e) {
                r.set(e);
            }

            @Override
            public void onResponse(String response) {
                r.set(response);
            }
        });
        // Only a String response ends the wait; an exception stored by onError never satisfies it.
        Harness.await(() -> r.get() instanceof String);
    }

    /** 打开好友列表（留在 mList），点第 i 位好友，打开其资料卡 */
    private FriendDetailActivity openFromList(UserBean me, int i) {
        as(me);
        // Stored in mList for tests that check the list afterwards.
        mList = openList();
        ((RecyclerView) mList.findViewById(R.id.recycler_view_friend_list)).getChildAt(i).performClick();
        return open(FriendDetailActivity.class, shadowOf(mList).getNextStartedActivity());
    }

    /** 该用户重新登录后在好友列表里看到的名字 */
    private static List<String> friendNames(UserBean u) {
        as(u);
        return listNames();
    }

    private static List<String> listNames() {
        // Opens a fresh list for the current user.
        return names(openList().findViewById(R.id.recycler_view_friend_list));
    }

    /** 打开好友列表，等它加载完 */
    private static FriendListActivity openList() {
        FriendListActivity list = open(FriendListActivity.class, FriendListActivity.actionStart(getApplication()));
        // The list counts as loaded once its progress bar is gone.
        Harness.await(() -> list.findViewById(R.id.progressbar_friend_list).getVisibility() == View.GONE);
        return list;
    }

    /** 添加好友页按关键字搜索，点第一个结果，打开其资料卡 */
    private static FriendDetailActivity fromSearch(String keyword) {
        AddFriendActivity add = open(AddFriendActivity.class, AddFriendActivity.actionStart(getApplication()));
        add.findViewById(R.id.tv_search_input).performClick();
        ((EditText) add.findViewById(R.id.et_search_input)).setText(keyword);
        RecyclerView rv = add.findViewById(R.id.recycler_view_friend_add_search);
        // Waits for the server search to show the result list before clicking the first row.
        Harness.await(() -> rv.getVisibility() == View.VISIBLE);
        rv.getChildAt(0).performClick();
        return open(FriendDetailActivity.class, shadowOf(add).getNextStartedActivity());
    }

    private static void assertDetail(UserBean u, int type, Intent detail) {
        // Compares the golfer id carried in the intent and the type; a missing type reads as -1
        // and fails.
        assertEquals(u.getId(), ((GolferBean) detail.getSerializableExtra(FriendDetailActivity.EXTRA_GOLFER_INFO)).getId());
        assertEquals(type, detail.getIntExtra(FriendDetailActivity.EXTRA_GOLFER_TYPE, -1));
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static List<String> names(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            // Friend rows use item_friend_name and request rows item_sub_name, so one helper reads
            // both lists.
            l.add(text(v, v.findViewById(R.id.item_friend_name) != null ? R.id.item_friend_name : R.id.item_sub_name));
        }
        return l;
    }

    private static String text(Object parent, int id) {
        // Accepts either an activity or a view as the search root.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
