/*
 * Robolectric tests for the post detail screen, driven through real activities against the test
 * server. Each test first builds data through ApiConstants using the FeedJobsTest helpers: user,
 * post, comment and likes. It then picks who is logged in with as, opens MainActivity or
 * DynamicDetailActivity, and asserts on views, toasts, sheets and started intents. Every server
 * call acts as whoever is logged in at that moment, so the order of user and as calls decides who
 * owns each post, comment and like. Server replies arrive asynchronously, so each step that
 * depends on them waits in Harness.await on a view or data condition.
 */
package com.quarolio.golfer.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.friend.FriendDetailActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.NoticeBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.callback.NoticeCallback;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.view.CustomRefreshLayout;
import com.quarolio.golfer.view.RecyclerViewEx;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.as;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.feed;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.idle;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.layout;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.main;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.open;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.post;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.result;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.rows;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.scrollToEnd;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.text;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.texts;
import static com.quarolio.golfer.activity.dynamic.FeedJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 动态详情（D3–D10）：看评论、点赞、评论回复、删除、举报、分享、点赞的人
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailJobsTest {

    @Before
    public void setUp() {
        // Runs before every test. After Harness.server(), the stored user is cleared so no login
        // from an earlier test carries over.
        Harness.server();
        UserInfoManager.getInstance().clearUserInfo();
    }

    @Test
    public void openPostWithComments() {
        // user() leaves the new user logged in. So the post below belongs to 甲, and the twelve
        // comments are written by 乙.
        UserBean a = user("甲");
        DynamicItem d = post("甲的动态");
        UserBean b = user("乙");
        for (int i = 1; i <= 12; i++) {
            comment(d, "评论" + i);
        }
        // Posted while 乙 is logged in, so this is 乙's post. Being newer, it takes feed row 0 and
        // pushes 甲's post to row 1.
        DynamicItem gone = post("乙的动态");
        as(a);
        MainActivity main = main();
        RecyclerViewEx rv = feed(main);
        // Waits for both rows, since the assertions use child 1 (甲's post).
        Harness.await(() -> rows(rv).size() > 1);
        assertEquals("12", text(rv.getChildAt(1), R.id.dynamic_item_comment));
        rv.getChildAt(1).findViewById(R.id.dynamic_item_comment).performClick();
        // loaded returns only once the detail's progress bar is gone, that is, after the detail
        // has been fetched.
        Activity det = loaded(open(shadowOf(main).getNextStartedActivity()));
        assertEquals("甲的动态", text(det, R.id.dynamic_detail_content));
        assertEquals("甲", text(det, R.id.dynamic_item_name));
        assertEquals("12", text(det, R.id.dynamic_item_comment));
        assertEquals(View.GONE, det.findViewById(R.id.ll_comment_num).getVisibility()); // 多条时用悬停的评论数
        // Only ten comments show at first, newest first. The last two arrive with the next page
        // after scrolling to the end.
        assertEquals(Arrays.asList("评论12", "评论11", "评论10", "评论9", "评论8", "评论7", "评论6", "评论5", "评论4",
                "评论3"), comments(det));
        scrollToEnd(list(det));
        Harness.await(() -> comments(det).size() == 12);
        assertEquals("评论1", comments(det).get(11));
        // 乙删了自己的动态，甲还在列表里点开它
        as(b);
        // The delete request is sent as 乙, the post's author. 甲 is then logged back in, and 甲's
        // feed still shows the stale row 0.
        Harness.call(cb -> ApiConstants.requestDeleteDynamic(gone.getId(), cb));
        as(a);
        rv.getChildAt(0).performClick();
        open(shadowOf(main).getNextStartedActivity());
        Harness.await(() -> "该动态已删除".equals(ShadowToast.getTextOfLatestToast()));
        // 通知里的动态已不在（为空）
        Activity none = open(new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class));
        assertEquals("此动态已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void likeAndUnlike() {
        // 甲 owns the post. 乙, created next, writes three comments and stays logged in for the
        // like. The three comments make sure list children 2 and 3 exist for rowGap.
        UserBean a = user("甲");
        DynamicItem d = post("甲的动态");
        UserBean b = user("乙");
        comment(d, "评论1");
        comment(d, "评论2");
        comment(d, "评论3");
        MainActivity main = main();
        RecyclerViewEx rv = feed(main);
        Harness.await(() -> rows(rv).size() > 0);
        rv.getChildAt(0).performClick();
        Activity det = loaded(open(shadowOf(main).getNextStartedActivity()));
        // Measured before liking, so it can be compared after the detail has been fetched again.
        int gap = rowGap(det);
        View zan = det.findViewById(R.id.dynamic_item_zan);
        zan.performClick();
        idle(300); // 放大动画后点赞
        // Waiting on the feed's data shows that the like result also reached the list screen, not
        // just the detail.
        Harness.await(() -> "1".equals(rows(rv).get(0).getLikeNum())); // 服务端结果回来，列表也跟着变
        assertEquals("1", text(det, R.id.dynamic_item_zan));
        assertTrue(zan.isSelected());
        assertEquals("1人赞过", text(det, R.id.tv_like_num));
        assertEquals(1, ((ViewGroup) det.findViewById(R.id.ll_like)).getChildCount());
        assertEquals("1", text(rv.getChildAt(0), R.id.dynamic_item_zan));
        // Like notices (type "2") are read as the post owner, then 乙 is logged back in. Without
        // that switch, the unlike click below would be sent as 甲.
        as(a);
        assertEquals(Arrays.asList("乙"), notices("2"));
        as(b);
        zan.performClick();
        idle(300);
        Harness.await(() -> "0".equals(rows(rv).get(0).getLikeNum()));
        assertEquals("0", text(det, R.id.dynamic_item_zan));
        assertFalse(zan.isSelected());
        assertEquals(View.GONE, det.findViewById(R.id.rl_like).getVisibility());
        assertEquals(gap, rowGap(det)); // 每次重新取详情后评论间的分隔线不叠加
        as(a);
        // Unliking removes 乙's like notice, so 甲 has none left.
        assertEquals(Arrays.asList(), notices("2"));
    }

    @Test
    public void commentAndReply() {
        UserBean a = user("甲");
        DynamicItem d = post("甲的动态");
        UserBean b = user("乙");
        comment(d, "好球");
        // 丙 is created last, so every action on the detail screen below is done as 丙.
        user("丙");
        Activity det = detail(d);
        TextView send = det.findViewById(R.id.tv_send_comment), et = det.findViewById(R.id.et_comment);
        assertEquals("评论 1", text(det, R.id.tv_comment_num)); // 只有一条时显示评论数这一行
        // Send stays disabled while the input is empty. Typing text enables it.
        assertFalse(send.isEnabled());
        det.findViewById(R.id.dynamic_item_comment).performClick();
        assertEquals("添加评论…", et.getHint().toString());
        et.setText("一起打");
        assertTrue(send.isEnabled());
        send.performClick();
        // The new comment goes on top of the existing one.
        Harness.await(() -> comments(det).equals(Arrays.asList("一起打", "好球")));
        assertEquals(View.GONE, det.findViewById(R.id.ll_comment_num).getVisibility());
        // 点乙的评论回复他
        commentRow(det, "好球").performClick();
        assertEquals("回复乙：", et.getHint().toString());
        et.setText("谢谢");
        send.performClick();
        Harness.await(() -> comments(det).get(0).equals("回复乙：谢谢"));
        // Three comments now: 好球, 一起打 and the reply. After sending, the input is cleared and the
        // hint resets.
        assertEquals("3", text(det, R.id.dynamic_item_comment));
        assertEquals("", et.getText().toString());
        assertEquals("写评论…", et.getHint().toString());
        as(a);
        // 甲 gets a comment notice for each comment on the post, newest first: 丙's reply, 丙's
        // comment, then 乙's. 乙 is only notified of the reply addressed to him.
        assertEquals(Arrays.asList("丙", "丙", "乙"), notices("3"));
        as(b);
        assertEquals(Arrays.asList("丙"), notices("3"));
    }

    @Test
    public void deleteMyCommentAndMyPost() {
        UserBean a = user("甲");
        DynamicItem d = post("甲的动态");
        // 乙 is logged in when commenting and when opening the detail, so the comment clicked below
        // is 乙's own.
        user("乙");
        comment(d, "好球");
        Activity det = detail(d);
        commentRow(det, "好球").performClick(); // 自己的评论：删除
        sheet("删除");
        Harness.await(() -> comments(det).isEmpty());
        assertEquals("0", text(det, R.id.dynamic_item_comment));
        // Switches to 甲, the author, to open the post from the feed.
        as(a);
        MainActivity main = main();
        RecyclerViewEx rv = feed(main);
        Harness.await(() -> rows(rv).size() > 0);
        rv.getChildAt(0).performClick();
        Activity mine = loaded(open(shadowOf(main).getNextStartedActivity()));
        mine.findViewById(R.id.bar_right).performClick();
        assertEquals(Arrays.asList("删除", "取消"), sheetRows()); // 自己的动态不能举报
        sheet("删除");
        Harness.await(mine::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Once deleted, the post no longer heads the feed.
        assertFalse(d.getId().equals(rows(rv).get(0).getId()));
    }

    @Test
    public void reportAndShareOthersPost() throws Exception {
        user("甲");
        DynamicItem d = post("甲的动态");
        // 乙 views 甲's post, so the sheet offers report but not delete.
        user("乙");
        Activity det = detail(d);
        det.findViewById(R.id.bar_right).performClick();
        assertEquals(Arrays.asList("举报", "取消"), sheetRows()); // 别人的动态不能删除
        sheet("举报");
        // Choosing 举报 opens a second sheet listing the reasons.
        assertEquals(Arrays.asList("广告骚扰", det.getString(R.string.common_sqds), det.getString(R.string.common_qczp),
                det.getString(R.string.common_zzmg), "取消"), sheetRows());
        sheet("广告骚扰");
        Harness.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        det.findViewById(R.id.dynamic_item_share).performClick();
        ShareAction share = ShareAction.getLastShare();
        assertEquals("甲的动态", share.getText());
        assertEquals("来悦高,一起记录打球人生", share.getTitle());
        // The share target URL is fetched over real HTTP. The page must show the author's nick and
        // the text as "nick：text".
        String page = new OkHttpClient().newCall(new Request.Builder().url(share.getTargetUrl()).build())
                .execute().body().string();
        assertTrue(page, page.contains("甲：甲的动态"));
    }

    @Test
    public void seeWhoLiked() {
        UserBean a = user("甲");
        DynamicItem d = post("甲的动态");
        List<UserBean> likers = new ArrayList<>();
        // Each liker is created in turn, which logs them in, and likes the post. Eleven likes are
        // one more than the ten shown on the first page.
        for (int i = 1; i <= 11; i++) {
            likers.add(user("赞" + i));
            Harness.call(cb -> ApiConstants.requestLike(d.getId(), cb));
        }
        as(a);
        Activity det = detail(d);
        det.findViewById(R.id.iv_like_more).performClick();
        Activity likes = open(shadowOf(det).getNextStartedActivity());
        RecyclerViewEx rv = ((CustomRefreshLayout) likes.findViewById(R.id.dynamic_like_custom_layout)).getRecyclerViewList();
        assertEquals(10, texts(rv, R.id.like_nick).size());
        // Likers are listed newest first, so 赞11 heads the list and 赞1 is last.
        assertEquals("赞11", texts(rv, R.id.like_nick).get(0));
        scrollToEnd(rv);
        Harness.await(() -> texts(rv, R.id.like_nick).size() == 11);
        assertEquals("赞1", texts(rv, R.id.like_nick).get(10));
        rv.getChildAt(0).performClick();
        Intent card = shadowOf(likes).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), card.getComponent().getClassName());
        // Row 0 is 赞11, the last user added to likers. The card intent carries that user's id.
        assertEquals(likers.get(10).getId(), ((GolferBean) card.getSerializableExtra(FriendDetailActivity.EXTRA_GOLFER_INFO)).getId());
        assertEquals(1, card.getIntExtra(FriendDetailActivity.EXTRA_GOLFER_TYPE, -1)); // 不是好友：添加
    }

    // ---------- helpers ----------

    private static void comment(DynamicItem d, String text) {
        // Posted as the current login, so the commenter is whoever user() or as() last set.
        Harness.call(cb -> ApiConstants.requestComment(d.getId(), "0", text, cb));
    }

    /** 打开动态详情并等它从服务端取回 */
    private static Activity detail(DynamicItem d) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        return loaded(open(i.putExtra(DynamicDetailActivity.EXTRA_DYNAMIC_ITEM, d)));
    }

    private static Activity loaded(Activity det) {
        // The detail counts as loaded once its progress bar is hidden.
        Harness.await(() -> det.findViewById(R.id.progressbar_dynamic_detail).getVisibility() == View.GONE);
        return det;
    }

    private static RecyclerViewEx list(Activity det) {
        return ((CustomRefreshLayout) det.findViewById(R.id.dynamic_detail_custom_layout)).getRecyclerViewList();
    }

    private static View commentRow(Activity det, String content) {
        RecyclerViewEx rv = list(det);
        // Starts at child 1, past the first child, and returns the first row whose comment text
        // matches. The comment must be on screen.
        for (int i = 1; ; i++) {
            if (content.equals(text(rv.getChildAt(i), R.id.item_comment_content))) {
                return rv.getChildAt(i);
            }
        }
    }

    private static List<String> comments(Activity det) {
        return texts(list(det), R.id.item_comment_content);
    }

    /** 第二、三条评论之间的距离 */
    private static int rowGap(Activity det) {
        RecyclerViewEx rv = list(det);
        // A 480x800 layout is run first, so getTop and getBottom hold real positions.
        layout(rv);
        // The rows are child 2 and child 3, so at least three list children past child 0 must
        // exist.
        return rv.getChildAt(3).getTop() - rv.getChildAt(2).getBottom();
    }

    /** 当前弹出的选择框里的各行 */
    private static List<String> sheetRows() {
        // The sheet's rows are the children of the first view under the latest dialog's content
        // frame. Each row must be a TextView.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            l.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return l;
    }

    private static void sheet(String item) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The row is found by its label through sheetRows, so the label must be on the sheet.
        rows.getChildAt(sheetRows().indexOf(item)).performClick();
    }

    /** 当前用户收到的某类通知（2 赞、3 评论）的发出者 */
    private static List<String> notices(String type) {
        // result blocks until the callback stores either the list or an error. An error is
        // rethrown as AssertionError.
        List<NoticeBean> l = result(r -> ApiConstants.requestMyNotices(type, "0", new NoticeCallback() {
            @Override
            public void onError(Request request, Exception e) {
                r.set(e);
            }

            @Override
            public void onResponse(List<NoticeBean> response) {
                r.set(response);
            }
        }));
        List<String> nicks = new ArrayList<>();
        // Nicknames are kept in the order the server returned the notices.
        for (NoticeBean n : l) {
            nicks.add(n.getGolferNick());
        }
        return nicks;
    }
}
