/*
 * Robolectric tests for the feed, for publishing text and photo posts, and for per-user post
 * lists. The file also holds the static helpers that DynamicDetailJobsTest imports. The helpers
 * fall into two groups. user, as and post call the server through ApiConstants and change or use
 * the current login. main, feed, open, pick, scrollToEnd and pullDown build activities, click
 * views and lay them out at 480x800. result turns a callback request into a blocking return
 * through an AtomicReference, and Harness.await follows each action whose outcome comes back from
 * the server.
 */
package com.quarolio.golfer.activity.dynamic;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.dynamic.publish.PhotoViewActivity;
import com.quarolio.golfer.activity.friend.FriendDetailActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.activity.scanimage.ScanImageActivity;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.bean.dynamic.PictureBean;
import com.quarolio.golfer.callback.DynamicItemCallback;
import com.quarolio.golfer.callback.ModifyUserCallback;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.view.CustomRefreshLayout;
import com.quarolio.golfer.view.RecyclerViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.Request;
import server.GolferServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 动态（D1、D2、D11、D12）：两个及以上用户经真实界面和服务端替身发动态、看动态；详情页的工作见 DynamicDetailJobsTest
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Every test user is registered with this password, and as() logs in again with it.
     */
    static final String PWD = "secret1";

    @Before
    public void setUp() {
        // Before each test: Harness.server() is called, then any stored login is cleared.
        Harness.server();
        UserInfoManager.getInstance().clearUserInfo();
    }

    @Test
    public void browseFeed() {
        // 乙 is created last, so the 21 posts are 乙's. That is one more than the 20 rows of the
        // first page.
        UserBean a = user("甲"), b = user("乙");
        for (int i = 1; i <= 21; i++) {
            post("乙" + i);
        }
        as(a);
        MainActivity main = main();
        View tips = main.findViewById(R.id.tv_dynamic_tips);
        // The new-posts tip shows before the feed tab is opened. Opening the tab hides it.
        Harness.await(() -> tips.getVisibility() == View.VISIBLE); // 有没看过的新动态
        RecyclerViewEx rv = feed(main);
        assertEquals(View.GONE, tips.getVisibility());
        Harness.await(() -> rows(rv).size() == 20);
        assertEquals("乙21", text(rv.getChildAt(0), R.id.dynamic_item_content));
        assertEquals("乙", text(rv.getChildAt(0), R.id.dynamic_item_name));
        scrollToEnd(rv);
        Harness.await(() -> rows(rv).size() > 20);
        // The second page brings the 21st row, the oldest post 乙1.
        assertEquals("乙1", rows(rv).get(20).getText());
        // 在列表里点赞
        View zan = rv.getChildAt(0).findViewById(R.id.dynamic_item_zan);
        zan.performClick();
        Harness.await(() -> "1".equals(text(rv.getChildAt(0), R.id.dynamic_item_zan)));
        assertTrue(rv.getChildAt(0).findViewById(R.id.dynamic_item_zan).isSelected());
        // 乙又发了一条：下拉刷新
        as(b);
        post("乙22");
        as(a);
        // Scrolls back to the top before the pull-down, so the drag reaches the refresh layout.
        rv.scrollBy(0, -100000);
        pullDown(((CustomRefreshLayout) main.findViewById(R.id.dynamic_custom_layout)).getSwipeRefreshLayout());
        // A refresh reloads just the first page: still 20 rows, now with 乙22 on top. The liked 乙21
        // moves to row 1 and keeps its count of 1.
        Harness.await(() -> rows(rv).size() == 20 && "乙22".equals(rows(rv).get(0).getText()));
        assertEquals("1", rows(rv).get(1).getLikeNum());
        // 再次进入：都看过了没有提示；乙再发一条才有
        MainActivity again = main();
        Harness.await(() -> rows(feed(again)).size() == 20);
        // settle waits for pending replies to land. Without it, the tip could read GONE simply
        // because its reply has not come back yet.
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.tv_dynamic_tips).getVisibility());
        as(b);
        post("乙23");
        as(a);
        MainActivity third = main();
        Harness.await(() -> third.findViewById(R.id.tv_dynamic_tips).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyFeedAndFailedLoad() {
        // A second GolferServer holding no data. The app's API host is pointed at it for this test
        // only.
        GolferServer empty = GolferServer.start(0);
        try {
            ApiConstants.sServerApiHost = empty.url();
            String tel = Harness.newTel();
            // Registers through the verify-code flow by hand. The code is read back from the empty
            // server, and the nick is left blank.
            Harness.call(cb -> ApiConstants.requestVerifyCode(tel, ApiConstants.GOAL_REGISTER, cb));
            Harness.call(cb -> ApiConstants.verify(tel, empty.smsCode(tel), cb));
            Harness.call(cb -> ApiConstants.requestRegister("{\"nick\":\"\",\"sex\":\"1\",\"password\":\"" + PWD
                    + "\",\"tel\":\"" + tel + "\"}", cb));
            Harness.login(tel, PWD);
            MainActivity main = main();
            feed(main);
            CustomRefreshLayout layout = main.findViewById(R.id.dynamic_custom_layout);
            // Child 1 of the refresh layout is the state text. It shows both the empty and the
            // failed messages.
            TextView state = (TextView) layout.getChildAt(1);
            Harness.await(() -> state.getVisibility() == View.VISIBLE);
            assertEquals("暂无数据", state.getText().toString());
            // 服务端连不上：下拉刷新显示加载失败
            ApiConstants.sServerApiHost = "http://127.0.0.1:1/";
            pullDown(layout.getSwipeRefreshLayout());
            Harness.await(() -> "加载失败".equals(state.getText().toString()));
            assertFalse(layout.getSwipeRefreshLayout().isRefreshing());
        } finally {
            // The finally block stops the empty server and calls Harness.server() again, whether
            // or not the assertions passed.
            empty.stop();
            Harness.server();
        }
    }

    @Test
    public void publishTextPost() {
        user("甲");
        MainActivity main = main();
        RecyclerViewEx rv = feed(main);
        main.findViewById(R.id.tv_publish).performClick();
        Activity pub = open(shadowOf(main).getNextStartedActivity());
        TextView et = pub.findViewById(R.id.et_content);
        // 空内容、只有空白：拒绝
        for (String s : new String[]{"", " \n "}) {
            et.setText(s);
            pub.findViewById(R.id.tv_common_nav_bar_right).performClick();
            assertEquals(pub.getString(R.string.upload_dynamic_err), ShadowToast.getTextOfLatestToast());
            assertFalse(pub.isFinishing());
        }
        et.setText("  今天   打了 80 杆 ");
        pub.findViewById(R.id.tv_common_nav_bar_right).performClick();
        Harness.await(pub::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Runs of spaces collapse to one and the ends are trimmed: "  今天   打了 80 杆 " shows as "今天
        // 打了 80 杆".
        assertEquals("今天 打了 80 杆", text(rv.getChildAt(0), R.id.dynamic_item_content));
        assertEquals("甲", text(rv.getChildAt(0), R.id.dynamic_item_name));
    }

    @Test
    public void publishPhotoPost() throws Exception {
        user("甲");
        // Puts a 64x48 JPEG into MediaStore so the image picker has exactly one photo.
        String path = photo(64, 48);
        MainActivity main = main();
        RecyclerViewEx rv = feed(main);
        main.findViewById(R.id.tv_publish).performClick();
        Activity pub = open(shadowOf(main).getNextStartedActivity());
        pick(pub);
        assertEquals(View.VISIBLE, pub.findViewById(R.id.iv_delete).getVisibility());
        // 点缩略图大图查看，删掉它
        pub.findViewById(R.id.iv_add).performClick();
        idle(300);
        Intent view = shadowOf(pub).getNextStartedActivity();
        assertEquals(Arrays.asList(path), view.getStringArrayListExtra(PhotoViewActivity.EXTRA_IMG_URIS));
        Activity photo = open(view);
        photo.findViewById(R.id.iv_delete).performClick();
        // Confirms the delete dialog. The viewer then finishes and the publish page loses its
        // thumbnail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.await(photo::isFinishing);
        assertEquals(View.GONE, pub.findViewById(R.id.iv_delete).getVisibility());
        // 重新选上，只有图片也能发；图片经 OSS 替身上传，动态出现在最上面
        pick(pub);
        pub.findViewById(R.id.tv_common_nav_bar_right).performClick();
        Harness.await(pub::isFinishing);
        PictureBean pic = rows(rv).get(0).getPicture().get(0);
        // The upload is expected under the server's oss/img-quarolio/ path.
        assertTrue(pic.getUrl(), pic.getUrl().startsWith(Harness.server().url() + "oss/img-quarolio/"));
        assertEquals("64x48", pic.getWidth() + "x" + pic.getHeight()); // 服务端从收到的图片读出的尺寸
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.dynamic_item_image).getVisibility());
        // A photo-only post shows its image and hides the empty text view.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.dynamic_item_content).getVisibility());
    }

    @Test
    public void viewPhotoFullScreen() throws Exception {
        user("甲");
        photo(30, 20);
        MainActivity main = main();
        RecyclerViewEx rv = feed(main);
        main.findViewById(R.id.tv_publish).performClick();
        Activity pub = open(shadowOf(main).getNextStartedActivity());
        pick(pub);
        pub.findViewById(R.id.tv_common_nav_bar_right).performClick();
        Harness.await(pub::isFinishing);
        String url = rows(rv).get(0).getPicture().get(0).getUrl();
        rv.getChildAt(0).findViewById(R.id.dynamic_item_image).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(Arrays.asList(url), scan.getStringArrayListExtra(ScanImageActivity.EXTRA_IMG_URIS));
        Activity big = open(scan);
        View progress = big.findViewById(R.id.progressbar_scan_img);
        // Waits until the image has landed in ImageLoader's disk cache and the viewer's progress
        // bar is hidden.
        Harness.await(() -> ImageLoader.getInstance().getDiskCache().get(url).exists() && progress.getVisibility() == View.GONE);
        big.findViewById(R.id.scale_view).performClick(); // 点一下关闭
        assertTrue(big.isFinishing());
        // 详情页里点图片也一样
        rv.getChildAt(0).performClick();
        Activity detail = open(shadowOf(main).getNextStartedActivity());
        detail.findViewById(R.id.dynamic_detail_image).performClick();
        assertEquals(Arrays.asList(url), shadowOf(detail).getNextStartedActivity()
                .getStringArrayListExtra(ScanImageActivity.EXTRA_IMG_URIS));
    }

    @Test
    public void browseOnesPosts() {
        UserBean a = user("甲");
        post("甲1");
        post("甲2");
        user("乙");
        post("乙1");
        MainActivity main = main();
        // 我的动态：只有自己的，有发布入口
        main.findViewById(R.id.tv_personal).performClick();
        main.findViewById(R.id.my_dynamic_layout).performClick();
        Activity mine = open(shadowOf(main).getNextStartedActivity());
        RecyclerViewEx list = ((CustomRefreshLayout) mine.findViewById(R.id.my_dynamic_custom_layout)).getRecyclerViewList();
        // 乙 is logged in, so "my posts" lists only 乙1.
        Harness.await(() -> texts(list, R.id.item_my_dynamic_content).equals(Arrays.asList("乙1")));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_dynamic_send_layout).getVisibility());
        mine.findViewById(R.id.my_dynamic_today).performClick();
        assertEquals(com.quarolio.golfer.activity.dynamic.publish.PublishActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        // 甲的动态：点动态列表里甲的头像进资料卡，再进动态
        RecyclerViewEx rv = feed(main);
        // The feed is 乙1 then 甲2. Row 1 is 甲's, and its avatar opens 甲's card.
        Harness.await(() -> rows(rv).size() > 1);
        rv.getChildAt(1).findViewById(R.id.dynamic_list_item_head).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(a.getId(), ((UserBean) card.getSerializableExtra(FriendDetailActivity.EXTRA_GOLFER_INFO)).getId());
        Activity friend = open(card);
        friend.findViewById(R.id.rl_personal_dynamic).performClick();
        Activity hers = open(shadowOf(friend).getNextStartedActivity());
        RecyclerViewEx herList = ((CustomRefreshLayout) hers.findViewById(R.id.my_dynamic_custom_layout)).getRecyclerViewList();
        Harness.await(() -> texts(herList, R.id.item_my_dynamic_content).equals(Arrays.asList("甲2", "甲1")));
        assertEquals("甲", text(hers, R.id.bar_title));
        assertEquals(View.GONE, hers.findViewById(R.id.my_dynamic_send_layout).getVisibility());
        // Child 0 of this list is its header. Child 2 is therefore the second post, 甲1.
        herList.getChildAt(2).performClick();
        DynamicItem opened = (DynamicItem) shadowOf(hers).getNextStartedActivity()
                .getSerializableExtra(DynamicDetailActivity.EXTRA_DYNAMIC_ITEM);
        assertEquals("甲1", opened.getText());
        herList.setAdapter(null); // 有头部的列表卸下 adapter：只剩头部
        assertEquals(1, herList.getAdapter().getItemCount());
    }

    // ---------- helpers（DynamicDetailJobsTest 也用） ----------

    /** 新用户（注册、登录、改昵称），登录态留在此用户 */
    static UserBean user(String nick) {
        // Registers and logs in a fresh phone number, then sets the nick. The returned UserBean
        // supplies the id and tel used by as() and by assertions.
        Harness.registerAndLogin(Harness.newTel(), PWD);
        return result(r -> ApiConstants.requestModifyUserInfo("{\"nick\":\"" + nick + "\"}", new ModifyUserCallback() {
            @Override
            public void onError(Request request, Exception e) {
                r.set(e);
            }

            @Override
            public void onResponse(UserBean response) {
                r.set(response);
            }
        }));
    }

    /** 换成该用户登录 */
    static void as(UserBean u) {
        // Clears the stored user before logging in, so the new login fully replaces the old one.
        UserInfoManager.getInstance().clearUserInfo();
        Harness.login(u.getTel(), PWD);
    }

    /** 当前用户经 App 的接口发一条文字动态 */
    static DynamicItem post(String text) {
        // The returned item's id is what comment, like and delete requests take.
        return result(r -> ApiConstants.requestDynamicItem(text, "", new DynamicItemCallback() {
            @Override
            public void onError(Request request, Exception e) {
                r.set(e);
            }

            @Override
            public void onResponse(DynamicItem response) {
                r.set(response);
            }
        }));
    }

    /** 点“动态”页签，返回动态列表 */
    static RecyclerViewEx feed(MainActivity main) {
        // Clicks the tab before reading the list, so the fragment holding the list is shown.
        main.findViewById(R.id.tv_dynamic).performClick();
        return ((CustomRefreshLayout) main.findViewById(R.id.dynamic_custom_layout)).getRecyclerViewList();
    }

    /** 动态列表里显示的动态（每行评论按钮上挂着的数据） */
    static List<DynamicItem> rows(RecyclerViewEx rv) {
        List<DynamicItem> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without a comment button, such as a header or load-more row, are skipped.
            View c = rv.getChildAt(i).findViewById(R.id.dynamic_item_comment);
            if (c != null) {
                // The item comes from the view tag under TAG_KEY_DATE, not from the adapter.
                l.add((DynamicItem) c.getTag(R.id.TAG_KEY_DATE));
            }
        }
        return l;
    }

    /** 列表各行里某个 TextView 的文字（没有它的行跳过） */
    static List<String> texts(RecyclerViewEx rv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View t = rv.getChildAt(i).findViewById(id);
            if (t != null) {
                l.add(((TextView) t).getText().toString());
            }
        }
        return l;
    }

    /** 测试拍的照片，写进 MediaStore（相册） */
    private static String photo(int width, int height) throws Exception {
        // READ_EXTERNAL_STORAGE is granted so the in-app picker can query the photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.Media.SIZE, 1);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserts a MediaStore row, then reads its DATA column to get the file path the picker
        // will use.
        try (Cursor c = cr.query(cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            // The parent directories may not exist yet, so they are created before the JPEG is
            // written at quality 90.
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f.getPath();
        }
    }

    /** 发布页点“添加图片”，在相册里选上那张照片并完成 */
    private static void pick(Activity pub) {
        pub.findViewById(R.id.iv_add).performClick();
        idle(300);
        // Taken as a for-result start, so the picker's result can be routed back below.
        ShadowActivity.IntentForResult started = shadowOf(pub).getNextStartedActivityForResult();
        Activity sel = open(started.intent);
        GridView grid = sel.findViewById(R.id.gv_images);
        assertEquals(2, grid.getAdapter().getCount()); // 拍照 + 相册里的一张
        // Position 1 is the photo, since position 0 is the camera entry.
        grid.performItemClick(null, 1, 1);
        assertEquals("完成(1/1)", text(sel, R.id.btn_commit));
        sel.findViewById(R.id.btn_commit).performClick();
        // The picker was built as a separate activity, so its result code and intent are passed to
        // the publish page by hand with receiveResult.
        shadowOf(pub).receiveResult(started.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }

    static MainActivity main() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static <T extends Activity> T open(Intent intent) {
        // The class is taken from the intent's component name, so the intent must be explicit.
        @SuppressWarnings("unchecked") Class<T> c = (Class<T>) classOf(intent);
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A name that does not resolve fails the test instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static void idle(int ms) {
        // Advances the main looper's clock by ms milliseconds, running the tasks due in that span,
        // such as animations and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 让已发出的请求的应答都回到主线程 */
    static void settle() {
        // Each round calls Harness.await with an always-true condition, then sleeps 20 ms. Twenty
        // rounds give replies about 400 ms to arrive and be handled.
        for (int i = 0; i < 20; i++) {
            Harness.await(() -> true);
            SystemClock.sleep(20);
        }
    }

    /** 滑到列表底部（露出“加载更多”再滑一次） */
    static void scrollToEnd(RecyclerViewEx rv) {
        // Each round lays out first, so the scroll uses measured sizes. A 100000 px scroll goes
        // past the bottom of any list here.
        for (int i = 0; i < 3; i++) {
            layout(rv);
            rv.scrollBy(0, 100000);
        }
    }

    static void layout(View v) {
        View root = v.getRootView();
        // The root is measured and laid out at exactly 480x800.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static void pullDown(View swipe) {
        long t = SystemClock.uptimeMillis();
        // One downward drag at x 100, from y 10 to y 600, spread over 100 ms as down, move and up
        // events.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    static String text(Object parent, int id) {
        // Accepts either an Activity or a View as parent. The found view must be a TextView.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static <T> T result(Consumer<AtomicReference<Object>> request) {
        AtomicReference<Object> r = new AtomicReference<>();
        // The request stores either its response or an Exception in r, and the wait below ends
        // once r is non-null.
        request.accept(r);
        Harness.await(() -> r.get() != null);
        // An error becomes an AssertionError carrying its message. Otherwise the stored value is
        // cast to the caller's type.
        if (r.get() instanceof Exception) throw new AssertionError(((Exception) r.get()).getMessage());
        @SuppressWarnings("unchecked") T t = (T) r.get();
        return t;
    }
}
