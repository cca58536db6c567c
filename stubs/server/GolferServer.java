// Stand-in for the Golfer app's own API server (not available): a JDK HttpServer on 127.0.0.1 answering the app's
// POST form requests with {"ret","msg","data"} (shared/ref/server.md), plus the web pages, images, QR cards, the
// update download and the Aliyun OSS objects (PUT/GET oss/<bucket>/<key>, with the OSS upload callback) the app uses.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GolferServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store(this);
    private final Map<String, byte[]> objects = new HashMap<>(); // OSS 对象："<bucket>/<key>"
    private final Map<String, String> types = new HashMap<>();

    private interface Call {
        Object run() throws Store.Fail;
    }

    private GolferServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "golfer-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static GolferServer start(int port) {
        try {
            return new GolferServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String smsCode(String tel) {
        synchronized (store) {
            Store.Sms s = store.sms.get(tel);
            return s == null ? null : s.code;
        }
    }

    public static void main(String[] args) {
        System.out.println("Golfer server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath().substring(1), m = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (store) {
                if (m.equals("POST")) {
                    Map<String, String> f = form(new String(body, UTF_8));
                    if (f.size() == 1 && "1".equals(f.get("1"))) f.clear(); // 空参数时 okhttp 层发送的占位字段
                    send(ex, 200, JSON, envelope(() -> store.api(path, f, ex.getRequestHeaders())));
                } else if (m.equals("PUT") && path.startsWith("oss/")) {
                    ossPut(ex, path.substring(4), body);
                } else {
                    get(ex, path, form(uri.getRawQuery()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(Call c) {
        JsonObject env = new JsonObject();
        try {
            Object data = c.run();
            env.addProperty("ret", "200");
            env.addProperty("msg", "成功");
            env.add("data", GSON.toJsonTree(data));
        } catch (Store.Fail e) {
            env.addProperty("ret", e.ret);
            env.addProperty("msg", e.getMessage());
            env.addProperty("data", "");
        }
        return GSON.toJson(env).getBytes(UTF_8);
    }

    // OSS PutObject：校验 STS 签名，保存对象；带 x-oss-callback 时回调服务端并把回调结果作为响应体
    private void ossPut(HttpExchange ex, String key, byte[] body) throws IOException {
        Headers h = ex.getRequestHeaders();
        String auth = String.valueOf(h.getFirst("Authorization")), ak = auth.replaceAll("^OSS (.*):.*$", "$1");
        String[] c = store.sts.get(ak);
        // The string to sign here is only "PUT\n/" plus bucket and key, unlike Aliyun OSS, where
        // it also holds Content-MD5, Content-Type, Date and the canonical x-oss- headers, so a
        // request signed as OSS expects gets 403 here.
        if (c == null || Long.parseLong(c[3]) < System.currentTimeMillis() || !c[1].equals(h.getFirst("x-oss-security-token"))
                || !auth.equals("OSS " + ak + ":" + hmac(c[0], "PUT\n/" + key))) {
            send(ex, 403, "application/xml", ossError("AccessDenied", "STS临时授权无效或已过期"));
            return;
        }
        objects.put(key, body);
        types.put(key, h.containsKey("Content-Type") ? h.getFirst("Content-Type") : "application/octet-stream");
        String cb = h.getFirst("x-oss-callback"), cv = h.getFirst("x-oss-callback-var");
        if (cb == null) {
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        // The callback runs in-process through store.ossCallback instead of being POSTed to
        // callbackUrl, and a failing callback still gets status 200 with an error envelope, unlike
        // Aliyun OSS, which answers 203 with a CallbackFailed error.
        send(ex, 200, JSON, envelope(() -> {
            JsonObject p = Store.json(new String(Base64.getDecoder().decode(cb), UTF_8));
            JsonObject vars = cv == null ? new JsonObject() : Store.json(new String(Base64.getDecoder().decode(cv), UTF_8));
            // Only bucket, object, size and the x-oss-callback-var entries are filled in, so OSS
            // system variables such as ${etag}, ${mimeType} or ${imageInfo.width} become empty
            // strings here, unlike Aliyun OSS, which substitutes them.
            Map<String, String> v = new HashMap<>();
            v.put("bucket", key.substring(0, key.indexOf('/')));
            v.put("object", key.substring(key.indexOf('/') + 1));
            v.put("size", "" + body.length);
            vars.keySet().forEach(k -> v.put(k, Store.s(vars, k)));
            Matcher mt = Pattern.compile("\\$\\{([^}]+)}").matcher(Store.s(p, "callbackBody"));
            StringBuffer sb = new StringBuffer();
            while (mt.find()) mt.appendReplacement(sb, Matcher.quoteReplacement(URLEncoder.encode(v.getOrDefault(mt.group(1), ""), UTF_8)));
            mt.appendTail(sb);
            if (!URI.create(Store.s(p, "callbackUrl")).getPath().equals("/ossCallback")) throw Store.fail("上传回调地址无效");
            return store.ossCallback(form(sb.toString()), imageSize(body));
        }));
    }

    private void get(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        if (path.startsWith("oss/")) {
            byte[] b = objects.get(path.substring(4).replaceAll("@.*$", "")); // 容忍缩略图处理后缀
            if (b == null) send(ex, 404, "application/xml", ossError("NoSuchKey", "对象不存在"));
            else send(ex, 200, types.get(path.substring(4).replaceAll("@.*$", "")), b);
        } else if (path.startsWith("qrcode/")) {
            BitMatrix m = new QRCodeWriter().encode(url() + "download?golferId=" + path.substring(7).replace(".png", ""),
                    BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            send(ex, 200, "image/png", png(img));
        } else if (path.startsWith("img/")) { // 占位图片：头像、启动页、球场图
            BufferedImage img = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
            int color = 0x2E7D32 ^ (path.hashCode() & 0x3F3F3F);
            for (int x = 0; x < 320; x++) for (int y = 0; y < 320; y++) img.setRGB(x, y, (x + y) % 40 < 20 ? color : 0xFFFFFF);
            send(ex, 200, "image/png", png(img));
        } else if (path.startsWith("download/")) {
            send(ex, 200, "application/vnd.android.package-archive", ("Golfer " + Seed.UPDATE[1] + " 安装包").getBytes(UTF_8));
        } else {
            String html = page(path, q);
            if (html == null) send(ex, 404, "text/html; charset=utf-8", html("页面不存在", "").getBytes(UTF_8));
            else send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
        }
    }

    private String page(String path, Map<String, String> q) {
        String apk = "<p><a href=\"" + url() + "download/" + Seed.UPDATE[3] + "\">下载 Golfer</a></p>";
        Store.User u = store.users.get(q.getOrDefault("golferId", ""));
        switch (path) {
            case "protocol":
                return html("Golfer 服务协议", "<p>欢迎使用 Golfer。使用本应用即表示您同意：您对上传的成绩、动态和图片负责；"
                        + "我们仅为提供服务使用您的手机号和位置信息，不会向第三方出售。</p>");
            case "download":
                if (u != null) return html("Golfer 球友名片", "<p>" + esc(u.nick) + " 邀请你成为 Golfer 球友</p>" + apk);
                return html("下载 Golfer", (q.containsKey("activityId") ? "<p>活动 " + esc(q.get("activityId")) + "：请用 Golfer 扫码签到</p>" : "") + apk);
            case "sign": {
                String a = q.getOrDefault("activityId", "");
                if (u == null) return html("活动签到", "<p>请先登录 Golfer</p>");
                store.signs.add(a + "|" + u.id);
                long n = store.signs.stream().filter(s -> s.startsWith(a + "|")).count();
                return html("活动签到", "<p>" + esc(u.nick) + " 已签到活动 " + esc(a) + "，共 " + n + " 人签到</p>");
            }
            case "web/activityList": {
                StringBuilder sb = new StringBuilder();
                for (String s : store.signs) if (u != null && s.endsWith("|" + u.id)) sb.append("<li>活动 ").append(esc(s.substring(0, s.indexOf('|')))).append("</li>");
                return html("我的活动", sb.length() == 0 ? "<p>暂无活动</p>" : "<ul>" + sb + "</ul>");
            }
            case "web/shareScore": {
                JsonObject r = store.rounds.get(Store.n(q.getOrDefault("scoreId", "")));
                if (r == null) return html("成绩分享", "<p>成绩不存在</p>");
                Store.User g = store.users.get(Store.s(r, "golferId"));
                return html("成绩分享", "<p>" + esc(g.nick) + " 在 " + esc(Store.s(r.getAsJsonObject("course"), "name")) + " 打出 "
                        + Store.s(r, "totalGross") + " 杆（" + Store.s(r, "totalHole") + " 洞，推杆 " + Store.s(r, "totalPutter")
                        + "）</p><p>" + Store.s(r, "created_at") + "</p>" + apk);
            }
            case "web/shareDynamic": {
                Store.Dyn d = store.dyns.get(Store.n(q.getOrDefault("dynamicId", "")));
                if (d == null) return html("动态分享", "<p>此动态已删除</p>");
                String pic = d.picture.isEmpty() ? d.linkImg : d.picture.get(0).get("url");
                return html("动态分享", "<p>" + esc(store.users.get(d.owner).nick) + "：" + esc(d.text) + "</p>"
                        + (pic.isEmpty() ? "" : "<img src=\"" + pic + "\" width=\"100%\">") + "<p>" + d.created_at + "</p>" + apk);
            }
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] ossError(String code, String msg) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + msg
                + "</Message></Error>").getBytes(UTF_8);
    }

    static String hmac(String secret, String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int[] imageSize(byte[] b) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(b));
            return img == null ? new int[2] : new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException e) {
            return new int[2];
        }
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }
}
