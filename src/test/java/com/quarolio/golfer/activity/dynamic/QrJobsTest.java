/*
 * Drives the scan, QR card and nearby-golfer screens end to end under Robolectric against the
 * harness server. Each flow starts from the feed tab (fromFeed) or from a scan screen built
 * directly. Each test registers fresh users, and next() turns started intents into running
 * screens. Scan input arrives either as an album image returned through the GET_CONTENT result
 * (pick, choose) or as a synthetic NV21 preview frame (frame). decoded() waits out the background
 * decode before running the main looper. The CameraScanner singleton outlives each test, so setUp
 * closes it first.
 */
package com.quarolio.golfer.activity.dynamic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qihoo360.barcode.libs.BarcodeDecodeLoader;
import com.qihoo360.barcode.libs.IBarcodeDecoder;
import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.WebActivity;
import com.quarolio.golfer.activity.friend.FriendDetailActivity;
import com.quarolio.golfer.activity.home.MatchDetailActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.callback.DataCallback;
import com.quarolio.golfer.callback.DiscoverCallback;
import com.quarolio.golfer.bean.dynamic.DiscoverItem;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.qrcodeScan.BarcodeScanView;
import com.quarolio.golfer.qrcodeScan.CameraScanner;
import com.quarolio.golfer.qrcodeScan.DecodeManger;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.FileUtil;
import com.quarolio.golfer.utils.MD5Util;
import com.quarolio.golfer.view.CustomRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 发现球友、我的二维码、扫一扫（相册图片和摄像头预览帧）：从「动态」页签的入口走到各自的结果
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // 相册图片要真的解码出像素
public class QrJobsTest {
    /**
     * Base URL of the harness server, used to build codes the scan screen should treat as the
     * app's own links.
     */
    private String mHost;

    @Before
    public void setUp() {
        mHost = Harness.server().url();
        UserInfoManager.getInstance().clearUserInfo();
        // Granted up front so the scan screen already holds the camera permission when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ReflectionHelpers.callInstanceMethod(CameraScanner.getInstance(), "close"); // 上一个测试的扫码页没有暂停
    }

    @Test
    public void discoverListsNearerGolfersFirstAndOpensAProfile() {
        double lat = 30 + Math.random(); // 远离其他测试的用户
        // Half a degree of latitude away, against 0.001 for the near golfer, so the expected order
        // is unambiguous; the near one also gets rounds of 87 and 90 for the average check.
        UserBean far = golferAt(lat + 0.5);
        UserBean near = golferAt(lat + 0.001, "87", "90");
        UserBean me = Harness.registerAndLogin(Harness.newTel(), "secret1");
        // Location goes in through system properties; the finally block clears them even when
        // opening the screen fails, so later tests don't inherit them.
        System.setProperty("golfer.location.latitude", "" + lat);
        System.setProperty("golfer.location.longitude", "115");
        Activity discover;
        try {
            discover = fromFeed(R.id.tv_discover, DiscoverActivity.class);
        } finally {
            System.clearProperty("golfer.location.latitude");
            System.clearProperty("golfer.location.longitude");
        }
        ViewGroup list = ((CustomRefreshLayout) discover.findViewById(R.id.discover_custom_layout)).getRecyclerViewList();
        // More than one row is needed before both seeded golfers can be compared.
        Harness.await(() -> list.getChildCount() > 1);
        List<String> nicks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            nicks.add(text(list.getChildAt(i), R.id.list_item_name));
        }
        int n = nicks.indexOf(near.getNick());
        // If far is missing, indexOf gives -1 and the check fails; near must be found and come
        // first, and the current user must not list himself.
        assertTrue(nicks.toString(), n >= 0 && n < nicks.indexOf(far.getNick()));
        assertFalse(nicks.contains(me.getNick()));
        // Average of the two uploaded totals: (87 + 90) / 2 = 88.5.
        assertEquals("平均成绩:88.5", text(list.getChildAt(n), R.id.list_item_aveTotalGross));

        list.getChildAt(n).performClick();
        Activity profile = next(discover, FriendDetailActivity.class);
        assertEquals(near.getNick(), text(profile, R.id.tv_friend_nick));
        // Type 1 is the same value the album-scan test expects for another golfer's profile.
        assertEquals(1, profile.getIntent().getIntExtra(FriendDetailActivity.EXTRA_GOLFER_TYPE, -1));
    }

    @Test
    public void myQrCardShowsMeAndSavesAPngTheMediaScannerFinds() {
        UserBean me = Harness.registerAndLogin(Harness.newTel(), "secret1");
        Activity scan = fromFeed(R.id.tv_scan, BarcodeScanActivity.class);
        scan.findViewById(R.id.my_barcode_title).performClick();
        Activity qr = next(scan, MyQRActivity.class);
        assertEquals(me.getNick(), text(qr, R.id.my_qr_name));
        // Reads the ImageRequest captured by the controller's data source supplier through
        // reflection, since the view offers no getter for the loaded URI.
        Object request = ReflectionHelpers.getField(ReflectionHelpers.getField(((SimpleDraweeView) qr.findViewById(
                R.id.my_qr_image)).getController(), "mDataSourceSupplier"), "val$imageRequest"); // Fresco 0.9.0
        assertEquals(me.getQrcode(), ((ImageRequest) request).getSourceUri().toString());

        qr.findViewById(R.id.bar_right).performClick();
        // The sheet opened by the right bar button; the first child of its content root's first
        // child is the option that saves the image.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Expected path is the root dir plus the MD5 of the QR URL, so saving the same card twice
        // targets the same file.
        String png = FileUtil.getRootDir() + MD5Util.getMD5code(me.getQrcode()) + ".png";
        assertTrue(new File(png).length() > 0);
        assertEquals("图片已保存到" + png, ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent mediaScan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaScan.getAction());
        assertEquals("file://" + png, mediaScan.getDataString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void scanningAGolfersCardFromTheAlbumOpensTheirProfile() throws Exception {
        UserBean golfer = Harness.registerAndLogin(Harness.newTel(), "secret1");
        // The card image is fetched while its owner is logged in; a second user then logs in, so
        // the scan reads someone else's code.
        File card = card(golfer);
        Harness.registerAndLogin(Harness.newTel(), "secret1");
        Activity scan = fromFeed(R.id.tv_scan, BarcodeScanActivity.class);
        pick(scan, card);
        Activity profile = next(scan, FriendDetailActivity.class);
        assertEquals(golfer.getNick(), text(profile, R.id.tv_friend_nick));
        assertEquals(1, profile.getIntent().getIntExtra(FriendDetailActivity.EXTRA_GOLFER_TYPE, -1));
    }

    @Test
    public void scanningASharedScoreWithTheCameraOpensThatRound() {
        Harness.registerAndLogin(Harness.newTel(), "secret1");
        // The first user uploads a round with total 92; its id becomes the scoreId in the shared
        // link.
        String scoreId = upload("92");
        Harness.registerAndLogin(Harness.newTel(), "secret1");
        // Built directly rather than through the feed, so there is no wait for the main screen to
        // locate.
        Activity scan = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        Camera camera = openCamera(scan);
        frame(scan, camera, null); // 没有二维码的一帧：接着要下一帧
        // The score-share link form, built on mHost so it is recognised as the app's own.
        frame(scan, camera, mHost + "web/shareScore?scoreId=" + scoreId);
        Activity round = next(scan, MatchDetailActivity.class);
        assertEquals(scoreId, round.getIntent().getStringExtra("extra_score_id"));
        // Waits for the round's details to load; course 1, sent by upload(), is expected to
        // resolve to this course name.
        Harness.await(() -> "福田香蜜高尔夫球会".equals(text(round, R.id.tv_course_name)));
    }

    @Test
    public void otherScanResults() throws Exception {
        UserBean me = Harness.registerAndLogin(Harness.newTel(), "secret1");
        Activity scan = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        // 活动签到码：带上我的 id 打开签到页
        pick(scan, image(mHost + "download?activityId=42"));
        // The activity code is turned into a sign-in URL with the current user's golferId
        // appended, and the web title is set.
        Intent sign = shadowOf(scan).getNextStartedActivity();
        assertEquals("活动", sign.getStringExtra(AppConstants.EXTRA_WEB_TITLE));
        // For example, with activityId=42 and user id 7, the web screen must load mHost +
        // sign?activityId=42&golferId=7.
        String url = mHost + "sign?activityId=42&golferId=" + me.getId();
        assertEquals(url, sign.getStringExtra(AppConstants.EXTRA_WEB_URL));
        // Building WebActivity from that intent checks the URL is actually loaded, not just passed
        // along.
        Activity web = Robolectric.buildActivity(WebActivity.class, sign).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // 其他网址：直接打开
        pick(scan, image("https://www.example.com/golf?id=1"));
        // A foreign https link reaches the web screen unchanged.
        Intent other = shadowOf(scan).getNextStartedActivity();
        assertEquals("https://www.example.com/golf?id=1", other.getStringExtra(AppConstants.EXTRA_WEB_URL));
        // 纯文字：提示出来
        pick(scan, image("今天 18 洞 88 杆"));
        // Plain text only becomes a toast and starts nothing.
        assertEquals("今天 18 洞 88 杆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
        // 没有二维码的图片：什么也不打开，摄像头重新开始扫描
        int toasts = ShadowToast.shownToastCount();
        // No camera is open yet, because this scan screen's surface was never created.
        assertNull(ReflectionHelpers.getField(CameraScanner.getInstance(), "mCamera"));
        pick(scan, image(null));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // After the failed decode, the scanner has opened the camera and is previewing again.
        Camera camera = ReflectionHelpers.getField(CameraScanner.getInstance(), "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        // 调用方交给加载器的解码器：用它解码
        IBarcodeDecoder own = new BarcodeDecodeLoader(null).getDecoder();
        assertSame(own, new BarcodeDecodeLoader(own).getDecoder());
    }

    @Test
    public void backCancelsARunningRequestOrLeaves_andSixtySecondsWithoutACodeLeave() throws Exception {
        UserBean golfer = Harness.registerAndLogin(Harness.newTel(), "secret1");
        File card = card(golfer);
        Harness.registerAndLogin(Harness.newTel(), "secret1");
        BarcodeScanActivity scan = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Only chooses the image; the main looper is then stepped by hand, so the friend lookup is
        // still pending when back is pressed.
        choose(scan, card);
        for (int i = 0; i < 10000 && ShadowDialog.getLatestDialog() == null; i++) { // 解码结果到了：显示进度框、发出查询球友的请求
            // Each pass runs one main-looper task and parks 1 ms, capping the wait at 10,000
            // passes, about ten seconds plus task time.
            shadowOf(getMainLooper()).runOneTask();
            LockSupport.parkNanos(1000000);
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The first back dismisses the progress dialog and keeps the screen; the second, with
        // nothing running, finishes it.
        assertTrue(scan.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(progress.isShowing());
        assertFalse(scan.isFinishing());
        assertTrue(scan.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(scan.isFinishing());

        Activity idle = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        // With the camera open and no code seen, 59 s leaves the screen open and one more second,
        // 60 s in all, finishes it.
        openCamera(idle);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(idle.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(idle.isFinishing());
    }

    /** 新球友：在 (lat, 115) 用过「发现」（服务端记下位置），并上传了这些总杆的成绩 */
    private static UserBean golferAt(double lat, String... grosses) {
        // Registers a user and caches latitude lat and longitude 115, then calls discover so the
        // server records the position. It waits for either callback, since both set done, then
        // uploads each gross as a round.
        UserBean user = Harness.registerAndLogin(Harness.newTel(), "secret1");
        user.setLatitude("" + lat);
        user.setLongitude("115");
        UserInfoManager.getInstance().cacheCurrentUser(user);
        AtomicReference<Object> done = new AtomicReference<>();
        ApiConstants.requestDiscover(new DiscoverCallback() {
            @Override
            public void onError(Request request, Exception e) {
                done.set(e);
            }

            @Override
            public void onResponse(List<DiscoverItem> response) {
                done.set(response);
            }
        });
        // An error also ends the wait; which callback fired is not checked.
        Harness.await(() -> done.get() != null);
        for (String gross : grosses) {
            upload(gross);
        }
        return user;
    }

    /** 当前用户上传一轮成绩，返回成绩 id */
    private static String upload(String gross) {
        AtomicReference<String> id = new AtomicReference<>();
        // Each total goes in as a minimal JSON score on course 1, with "0" as the second argument.
        ApiConstants.requestUploadScore("{\"courseId\":\"1\",\"totalGross\":\"" + gross + "\"}", "0", new DataCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // An error stores a non-numeric message, so the digit check below fails and shows
                // the cause.
                id.set("失败：" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                id.set(response);
            }
        });
        Harness.await(() -> id.get() != null);
        // The response must be all digits, the new score id, such as "1234".
        assertTrue(id.get(), id.get().matches("\\d+"));
        return id.get();
    }

    /** 打开主页，首页定位完成后切到「动态」页签，点入口 */
    private static <T extends Activity> T fromFeed(int entry, Class<T> cls) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main screen has written a latitude into the cached current user, the
        // sign that locating finished.
        Harness.await(() -> !TextUtils.isEmpty(UserInfoManager.getInstance().getCurrentUser().getLatitude()));
        main.findViewById(R.id.tv_dynamic).performClick();
        // Runs the work posted by the tab switch before the entry view is clicked.
        shadowOf(getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return next(main, cls);
    }

    /** 等 from 打开 cls 页面并把它建起来 */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // One-element array so the lambda can hand back the matching intent.
        Intent[] intent = new Intent[1];
        Harness.await(() -> {
            // Each poll consumes one started intent; intents for other screens are dropped until
            // one targets cls.
            intent[0] = shadowOf(from).getNextStartedActivity();
            return intent[0] != null && intent[0].getComponent().getClassName().equals(cls.getName());
        });
        // The matched intent builds the screen, so its extras reach the new activity.
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** 点「相册」，选中 image，等解码结果回到主线程 */
    private static void pick(Activity scan, File image) {
        choose(scan, image);
        // choose alone doesn't wait; pick adds the wait for the decode result.
        decoded(scan);
    }

    /**
     * Clicks the album button, checks that it asked for GET_CONTENT, and replies RESULT_OK with
     * the image's file URI, without waiting for decoding.
     */
    private static void choose(Activity scan, File image) {
        scan.findViewById(R.id.barcode_photo_album).performClick();
        Intent get = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        shadowOf(scan).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Surface 建好后打开摄像头（Robolectric 的摄像头） */
    private static Camera openCamera(Activity scan) {
        BarcodeScanView view = scan.findViewById(R.id.barcode_scan_scanview);
        // Every callback on the fake holder is told the surface exists, which is what leads the
        // scanner to open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        shadowOf(getMainLooper()).idle();
        // Reads the scanner's camera field; it is null if nothing opened one.
        return ReflectionHelpers.getField(CameraScanner.getInstance(), "mCamera");
    }

    /** 交给预览回调一帧 NV21：白底，text 的二维码放在扫描框里（text 为 null 时没有） */
    private static void frame(Activity scan, Camera camera, String text) {
        BarcodeScanView view = scan.findViewById(R.id.barcode_scan_scanview);
        Camera.Size size = view.getCameraSize();
        Rect area = view.getCroppedPreviewArea();
        // NV21 is a full-size luma plane followed by interleaved chroma at quarter resolution:
        // 640×480 gives 307,200 + 153,600 = 460,800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Luma 0xFF is white and chroma 0x80 is neutral, so the blank frame is colourless white.
        Arrays.fill(nv21, (byte) 0xFF);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 0x80);
        // The code is drawn at the crop area's size, so it fills exactly the region the scanner
        // reads.
        BitMatrix m = text == null ? null : qr(text, area.width(), area.height());
        for (int y = 0; m != null && y < area.height(); y++) {
            for (int x = 0; x < area.width(); x++) {
                // Only luma is drawn: row y of the area lands at (area.top + y) × width +
                // area.left + x, with dark modules 0 and light ones 0xFF.
                nv21[(area.top + y) * size.width + area.left + x] = m.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        // Hands the frame to the scanner's preview callback, then waits for its decode.
        shadowOf(camera).invokePreviewCallback(nv21);
        decoded(scan);
    }

    /** 等解码线程给出结果（不跑主线程），再让主线程处理它 */
    private static void decoded(Activity scan) {
        // Ten-second deadline polled every millisecond; the main looper isn't run meanwhile, so
        // results stay queued.
        long end = System.currentTimeMillis() + 10000;
        while (DecodeManger.getInstance(scan).isDecoding()) {
            assertTrue("解码超时", System.currentTimeMillis() < end);
            LockSupport.parkNanos(1000000);
        }
        // Delivers the decode result posted to the main thread.
        shadowOf(getMainLooper()).idle();
    }

    private static BitMatrix qr(String text, int width, int height) {
        try {
            // The UTF-8 hint lets Chinese text be encoded; any encoding failure becomes an
            // AssertionError that fails the test.
            return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 相册里的一张 PNG：text 的二维码（null 时是白图） */
    private static File image(String text) throws Exception {
        // A 300×300 bitmap filled pixel by pixel: index i maps to x = i % 300 and y = i / 300, so
        // i = 301 is (1, 1).
        BitMatrix m = text == null ? null : qr(text, 300, 300);
        Bitmap bm = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 300 * 300; i++) {
            bm.setPixel(i % 300, i / 300, m != null && m.get(i % 300, i / 300) ? 0xFF000000 : 0xFFFFFFFF);
        }
        File f = File.createTempFile("qr-", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, and Android ignores the quality value for it.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** 服务端为这个球友的名片生成的二维码图片，存成相册里的文件 */
    private static File card(UserBean golfer) throws Exception {
        File f = File.createTempFile("card-", ".png");
        // Downloads the server-generated QR image from the golfer's qrcode URL.
        try (InputStream in = new URL(golfer.getQrcode()).openStream()) {
            // REPLACE_EXISTING is required because createTempFile already created the file;
            // without it, Files.copy throws.
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, starting from the decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws if id is absent from root or isn't a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
