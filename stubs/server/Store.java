// Stand-in for the Golfer backend's data and API logic (the real backend is not available): everything in memory,
// every list and statistic computed from what earlier requests stored. Contract: shared/ref/server.md.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.InformationNotificationMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.GolferServer.GSON;

class Store {
    static class Fail extends Exception {
        final String ret;

        Fail(String ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    static class User {
        String id, token = "", timestamp = "", tel, name = "", nick, sex = "1", address = "", headIcon,
                hIHeight = "0", hIWidth = "0", qrcode, bgPic = "", bPHeight = "0", bPWidth = "0", introduce = "",
                birthday = "", longitude = "", latitude = "", nowCity = "", created_at, createdTS,
                sevenIron = "", greenside = "", playTime = "", goodClub = "";
        transient String password, rcToken;
    }

    static class Dyn {
        int id;
        String owner, type, text, location, scoreId = "", linkImg = "", created_at;
        List<Map<String, String>> picture = new ArrayList<>();
    }

    static class Act { // 点赞或评论
        int id, dyn;
        String user, golfer, content, created_at;
    }

    static class Notice {
        int id, dyn, op;
        String rec, actor, type, created_at, createdTS;
    }

    static class Sms {
        String code, goal;
        long until;
        boolean ok;
    }

    private static final String MSG_602 = "授权已过期，请重新登录";
    private static final Set<String> OPEN = Set.of("requestSms", "verifySms", "register", "login", "getPassword");
    private static final SecureRandom RND = new SecureRandom();

    private final GolferServer server;
    private int seq = 1000;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final TreeMap<Integer, Dyn> dyns = new TreeMap<>();
    final TreeMap<Integer, Act> likes = new TreeMap<>(), comments = new TreeMap<>();
    final TreeMap<Integer, Notice> notices = new TreeMap<>();
    final TreeMap<Integer, JsonObject> rounds = new TreeMap<>();
    final Set<String> requests = new HashSet<>(), friends = new HashSet<>(); // "from>to", "a|b"
    final Map<String, String> remarks = new HashMap<>(); // "owner|friend" -> remarkName
    final List<String[]> reports = new ArrayList<>(), options = new ArrayList<>();
    final Map<String, String[]> sts = new HashMap<>(); // AccessKeyId -> {secret, securityToken, userId, expiresMillis}
    final Set<String> signs = new LinkedHashSet<>(); // "activityId|golferId"

    Store(GolferServer server) {
        this.server = server;
    }

    // ---------- dispatcher ----------

    Object api(String path, Map<String, String> f, Headers h) throws Fail {
        if (path.equals("configure")) return configure(f, h);
        if (OPEN.contains(path)) return account(path, f);
        User me = auth(h, f);
        String gid = p(f, "golferId"), did = p(f, "dynamicId");
        switch (path) {
            case "golferIndex": return golferIndex(me, dec(p(f, "city")));
            case "recommentGolfers": return discover(me, p(f, "latitude"), p(f, "longitude"));
            case "dynamics":
                if (!f.containsKey("limit")) return dyn(dynamic(did), me.id);
                return page(dyns, did, p(f, "limit"), d -> n(gid) == 0 || d.owner.equals(gid)).stream()
                        .map(d -> dyn(d, me.id)).collect(Collectors.toList());
            case "dynamicNotice":
                return dyns.isEmpty() || dyns.lastKey() <= n(did) ? new JsonObject() : dyn(dyns.lastEntry().getValue(), me.id);
            case "dynamic": return dyn(newDyn(me.id, "0", dec(p(f, "text")), p(f, "location")), me.id);
            case "like": return like(me, dynamic(did));
            case "likes":
                dynamic(did);
                return page(likes, p(f, "likeId"), p(f, "limit"), l -> l.dyn == n(did)).stream()
                        .map(l -> act(l, me.id)).collect(Collectors.toList());
            case "comment": return comment(me, dynamic(did), p(f, "golfer"), dec(p(f, "content")));
            case "comments":
                dynamic(did);
                return page(comments, p(f, "commentId"), p(f, "limit"), c -> c.dyn == n(did)).stream()
                        .map(c -> act(c, me.id)).collect(Collectors.toList());
            case "dynamicReport":
                dynamic(did);
                reports.add(new String[]{did, me.id, p(f, "type"), dec(p(f, "content"))});
                return "举报成功";
            case "deleteDynamic": return deleteDynamic(me, dynamic(did));
            case "deleteComment": return deleteComment(me, dynamic(did), comments.get(n(p(f, "commentId"))));
            case "scores":
                if (!f.containsKey("limit")) return round(round(p(f, "scoreId")));
                return page(rounds, p(f, "scoreId"), p(f, "limit"), r -> me.id.equals(s(r, "golferId"))).stream()
                        .map(this::round).collect(Collectors.toList());
            case "sumScores": return sumScores(user(gid).id);
            case "track": {
                List<JsonObject> rs = rounds(user(gid).id);
                return obj("courses", "" + rs.stream().map(r -> s(r, "courseId")).distinct().count(), "scores", "" + rs.size());
            }
            case "getRongCloudToken": {
                if (me.rcToken == null) me.rcToken = "rong-" + me.id + "-" + hex(8);
                return obj("token", me.rcToken);
            }
            case "friends":
                return users.values().stream().filter(u -> isFriend(me.id, u.id)).map(u -> golfer(u, me.id)).collect(Collectors.toList());
            case "searchGolfer": {
                String kw = p(f, "keywords");
                return users.values().stream().filter(u -> u.nick.contains(kw) || u.tel.startsWith(kw)).limit(20)
                        .map(u -> golfer(u, me.id)).collect(Collectors.toList());
            }
            case "golfers": return golfer(user(gid), me.id);
            case "changeRemark":
                remarks.put(me.id + "|" + user(gid).id, p(f, "golferName"));
                return "修改成功";
            case "makeFriend": return makeFriend(me, user(gid));
            case "friend":
                if (!requests.remove(gid + ">" + me.id)) throw fail("好友请求不存在或已处理");
                befriend(me.id, gid);
                push(gid, ContactNotificationMessage.obtain(ContactNotificationMessage.CONTACT_OPERATION_ACCEPT_RESPONSE, me.id, gid, me.nick + " 通过了你的好友请求"));
                return "已添加好友";
            case "deleteFriend":
                for (String[] k : new String[][]{{me.id, gid}, {gid, me.id}}) {
                    friends.remove(k[0] + "|" + k[1]);
                    remarks.remove(k[0] + "|" + k[1]);
                    requests.remove(k[0] + ">" + k[1]);
                }
                return "删除成功";
            case "bestScore":
                return stats(user(gid).id).stream().filter(i -> !s(i, "item").startsWith("avg")).collect(Collectors.toList());
            case "signOut":
                me.token = "";
                return "已退出登录";
            case "getAliStsToken": {
                String ak = "STS." + hex(8), sk = hex(16), token = hex(24);
                long until = System.currentTimeMillis() + 3600_000L;
                sts.put(ak, new String[]{sk, token, me.id, "" + until});
                return obj("AccessKeyId", ak, "AccessKeySecret", sk, "SecurityToken", token,
                        "Expiration", Instant.ofEpochMilli(until).toString().replaceAll("\\.\\d+", ""));
            }
            case "userinfo": return userinfo(me, dec(p(f, "userinfo")));
            case "changePassword":
                if (!me.password.equals(dec(p(f, "oldPassword")))) throw fail("原密码错误");
                me.password = dec(p(f, "newPassword"));
                return "修改成功";
            case "option":
                options.add(new String[]{me.id, dec(p(f, "option")), p(f, "img"), p(f, "tel")});
                return "感谢您的反馈";
            case "notices":
                return page(notices, p(f, "noticeId"), p(f, "limit"), x -> x.rec.equals(me.id) && x.type.equals(p(f, "type")))
                        .stream().map(x -> notice(x, me.id)).collect(Collectors.toList());
            case "deleteNotice":
                if (f.containsKey("noticeId")) {
                    Notice x = notices.get(n(p(f, "noticeId")));
                    if (x == null || !x.rec.equals(me.id)) throw fail("通知不存在");
                    notices.remove(x.id);
                } else {
                    notices.values().removeIf(x -> x.rec.equals(me.id) && x.type.equals(p(f, "type")));
                }
                return "删除成功";
            case "courses": return courses(f);
            case "score": return score(me, p(f, "score"), p(f, "share"));
            default: throw new Fail("404", "接口不存在");
        }
    }

    // ---------- accounts ----------

    private Object account(String path, Map<String, String> f) throws Fail {
        String tel = dec(p(f, "tel"));
        User u = byTel(tel);
        switch (path) {
            case "requestSms": {
                String goal = dec(p(f, "goal"));
                if (goal.equals("register") && u != null) throw fail("该手机号已注册");
                if (!goal.equals("register") && u == null) throw fail("该手机号未注册");
                Sms s = new Sms();
                s.code = String.format("%06d", RND.nextInt(1000000));
                s.goal = goal;
                s.until = System.currentTimeMillis() + 600_000L;
                sms.put(tel, s);
                System.out.println("[SMS] " + tel + " 验证码 " + s.code);
                return "验证码已发送";
            }
            case "verifySms": {
                Sms s = sms.get(tel);
                if (s == null || s.until < System.currentTimeMillis() || !s.code.equals(dec(p(f, "smsCode"))))
                    throw fail("验证码错误或已过期");
                s.ok = true;
                return "验证成功";
            }
            case "register": {
                JsonObject o = json(dec(p(f, "userinfo")));
                tel = s(o, "tel");
                if (byTel(tel) != null) throw fail("该手机号已注册");
                verified(tel, "register");
                u = new User();
                u.id = "" + next();
                u.tel = tel;
                u.password = s(o, "password");
                u.nick = s(o, "nick").isEmpty() ? "球友" + u.id : s(o, "nick");
                if (!s(o, "sex").isEmpty()) u.sex = s(o, "sex");
                u.headIcon = server.url() + "img/headicon.png";
                u.qrcode = server.url() + "qrcode/" + u.id + ".png";
                u.created_at = now();
                u.createdTS = "" + System.currentTimeMillis() / 1000;
                users.put(u.id, u);
                return "注册成功";
            }
            case "login":
                if (u == null || !u.password.equals(dec(p(f, "password")))) throw fail("手机号或密码错误");
                return session(u);
            default: // getPassword
                if (u == null) throw fail("该手机号未注册");
                verified(tel, "getPassword");
                u.password = dec(p(f, "password"));
                return session(u);
        }
    }

    private void verified(String tel, String goal) throws Fail {
        Sms s = sms.get(tel);
        if (s == null || !s.ok || !s.goal.equals(goal) || s.until < System.currentTimeMillis()) throw fail("请先验证手机号");
        sms.remove(tel);
    }

    private JsonObject session(User u) {
        u.token = hex(16);
        u.timestamp = "" + System.currentTimeMillis() / 1000;
        return GSON.toJsonTree(u).getAsJsonObject();
    }

    User auth(Headers h, Map<String, String> f) throws Fail {
        User u = users.get(String.valueOf(h.getFirst("ID")));
        if (u == null || u.token.isEmpty() || !md5(sign(f) + u.token + u.timestamp).equals(h.getFirst("AUTH")))
            throw new Fail("602", MSG_602);
        return u;
    }

    static String sign(Map<String, String> f) {
        return new TreeMap<>(f).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
    }

    private Object userinfo(User me, String info) throws Fail {
        JsonObject o = json(info), cur = GSON.toJsonTree(me).getAsJsonObject();
        for (String k : o.keySet()) {
            if (!cur.has(k) || k.matches("id|token|timestamp|tel|qrcode|created_at|createdTS")) continue;
            cur.addProperty(k, s(o, k));
        }
        User u = GSON.fromJson(cur, User.class);
        u.password = me.password;
        u.rcToken = me.rcToken;
        users.put(me.id, u);
        return GSON.toJsonTree(u);
    }

    private Object configure(Map<String, String> f, Headers h) {
        try {
            User u = auth(h, f);
            u.longitude = p(f, "longitude");
            u.latitude = p(f, "latitude");
        } catch (Fail ignored) {
            // 未登录也可获取配置
        }
        return obj("update", obj("versionCode", Seed.UPDATE[0], "notes", Seed.UPDATE[1], "description", Seed.UPDATE[2],
                "url", server.url() + "download/" + Seed.UPDATE[3]),
                "splash", List.of(obj("img", server.url() + "img/splash-" + p(f, "screen").replace('*', 'x') + ".png")));
    }

    // ---------- home, discover, statistics ----------

    private Object golferIndex(User me, String city) {
        JsonObject o = new JsonObject();
        List<String> parts = Arrays.asList(city.split("@"));
        Collections.reverse(parts);
        for (String c : parts) {
            String[] w = Seed.WEATHER.get(c);
            if (w == null) continue;
            o.add("weather", obj("city", c, "temp", w[0], "WD", w[1], "WS", w[2], "weather", w[3]));
            break;
        }
        o.add("record", obj("scores", List.of(item(me.id, "totalScore", rounds(me.id).size(), null))));
        o.add("scoreArr", GSON.toJsonTree(stats(me.id)));
        return o;
    }

    private Object discover(User me, String lat, String lng) {
        if (!lat.isEmpty()) {
            me.latitude = lat;
            me.longitude = lng;
        }
        return users.values().stream().filter(u -> u != me && !isFriend(me.id, u.id))
                .sorted(Comparator.comparingDouble(u -> u.latitude.isEmpty() || lat.isEmpty() ? 1e9
                        : km(d(lat), d(lng), d(u.latitude), d(u.longitude))))
                .limit(20).map(u -> {
                    JsonObject o = item(u.id, "aveTotalGross", avgGross(rounds(u.id)), null);
                    o.add("golfer", golfer(u, me.id));
                    return o;
                }).collect(Collectors.toList());
    }

    private List<JsonObject> rounds(String uid) {
        return rounds.values().stream().filter(r -> uid.equals(s(r, "golferId"))).collect(Collectors.toList());
    }

    private static double avgGross(List<JsonObject> rs) {
        return Math.round(rs.stream().mapToDouble(r -> d(s(r, "totalGross"))).filter(v -> v > 0).average().orElse(0) * 10) / 10.0;
    }

    // 球员统计：平均开球、平均总杆、最远开球、最低总杆、最高上果岭率、最高救球率、小鸟与老鹰总数
    List<JsonObject> stats(String uid) {
        List<JsonObject> rs = rounds(uid);
        double drive = 0;
        int drives = 0, birdie = 0, eagle = 0;
        for (JsonObject r : rs) {
            birdie += (int) d(s(r, "birdie"));
            eagle += (int) d(s(r, "eagle"));
            for (JsonElement e : r.getAsJsonArray("score_hole")) {
                JsonObject h = e.getAsJsonObject();
                double first = d(s(h, "clubScore").split(",")[0]);
                if (d(s(h, "par")) >= 4 && first > 0) {
                    drive += first;
                    drives++;
                }
            }
        }
        List<JsonObject> l = new ArrayList<>();
        l.add(item(uid, "avgFirst", drives == 0 ? 0 : Math.round(drive / drives * 10) / 10.0, null));
        l.add(item(uid, "avgTotalGross", avgGross(rs), null));
        String[][] best = {{"maxFirst", "maxFirst"}, {"minTotalGross", "totalGross"}, {"maxOnRate", "onRate"}, {"maxSavesRate", "savesRate"}};
        for (String[] b : best) {
            int sign = b[0].startsWith("min") ? -1 : 1;
            JsonObject top = rs.stream().filter(r -> d(s(r, b[1])) > 0)
                    .max(Comparator.comparingDouble(r -> sign * d(s(r, b[1])))).orElse(null);
            l.add(item(uid, b[0], top == null ? 0 : d(s(top, b[1])), top));
        }
        l.add(item(uid, "totalBirdie", birdie, null));
        l.add(item(uid, "totalEagle", eagle, null));
        return l;
    }

    private static JsonObject item(String uid, String item, double value, JsonObject r) { // ScoreItem
        return obj("golferId", uid, "item", item, "value", BigDecimal.valueOf(value).stripTrailingZeros().toPlainString(),
                "scoreId", s(r, "id"), "created_at", s(r, "created_at"), "courseName", r == null ? "" : s(r.getAsJsonObject("course"), "name"));
    }

    private Object sumScores(String uid) {
        JsonArray birdie = new JsonArray(), eagle = new JsonArray(), ace = new JsonArray();
        for (JsonObject r : rounds(uid)) {
            for (JsonElement e : r.getAsJsonArray("score_hole")) {
                int par = (int) d(s(e.getAsJsonObject(), "par")), gross = (int) d(s(e.getAsJsonObject(), "gross"));
                if (gross <= 0) continue;
                if (gross == par - 1) birdie.add(e);
                if (gross == par - 2) eagle.add(e);
                if (gross == 1) ace.add(e);
            }
        }
        return obj("birdie", birdie, "eagle", eagle, "holeInOne", ace);
    }

    // ---------- rounds and courses ----------

    private JsonObject round(String id) throws Fail {
        JsonObject r = rounds.get(n(id));
        if (r == null) throw fail("成绩不存在");
        return r;
    }

    private JsonObject round(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.add("golfer", plain(users.get(s(r, "golferId"))));
        return o;
    }

    private Object score(User me, String score, String share) throws Fail {
        JsonObject in = json(score), r = new JsonObject(), c = Seed.COURSES.get(s(in, "courseId"));
        if (c == null) throw fail("球场不存在");
        JsonObject ci = obj("id", s(c, "id"), "name", s(c, "name"), "city", s(c, "city"));
        int id = next();
        in.entrySet().stream().filter(e -> e.getValue().isJsonPrimitive()).forEach(e -> r.add(e.getKey(), e.getValue()));
        r.addProperty("id", "" + id);
        r.addProperty("golferId", me.id);
        r.addProperty("onRate", s(in, "onRate").replace(',', '.'));
        r.addProperty("savesRate", s(in, "savesRate").replace(',', '.'));
        r.addProperty("created_at", now());
        r.addProperty("createdTS", "" + System.currentTimeMillis() / 1000);
        r.addProperty("deleted", "0");
        r.addProperty("deleted_at", "");
        r.add("course", ci);
        JsonArray holes = new JsonArray(), outIn = new JsonArray();
        JsonArray src = in.has("score_hole") ? in.getAsJsonArray("score_hole") : new JsonArray();
        int par = 0, gross = 0;
        for (int i = 0; i < src.size(); i++) {
            JsonObject h = new JsonObject(), sh = src.get(i).getAsJsonObject();
            sh.entrySet().stream().filter(e -> e.getValue().isJsonPrimitive()).forEach(e -> h.add(e.getKey(), e.getValue()));
            List<String> clubs = new ArrayList<>();
            if (sh.has("clubScore")) sh.getAsJsonArray("clubScore").forEach(e -> clubs.add(e.getAsString()));
            h.addProperty("clubScore", String.join(",", clubs));
            h.addProperty("scoreId", "" + id);
            h.addProperty("created_at", s(r, "created_at"));
            h.add("course", ci);
            holes.add(h);
            par += (int) d(s(h, "par"));
            gross += (int) d(s(h, "gross"));
            if (i % 9 == 8 || i == src.size() - 1) {
                outIn.add(obj("parSum", "" + par, "grossSum", "" + gross));
                par = gross = 0;
            }
        }
        r.addProperty("totalHole", "" + src.size());
        r.add("outIn", outIn);
        r.add("score_hole", holes);
        rounds.put(id, r);
        if ("1".equals(share)) {
            Dyn d = newDyn(me.id, "1", s(c, "name") + " 完成一轮，总杆 " + s(r, "totalGross"), me.address);
            d.scoreId = "" + id;
            d.linkImg = server.url() + "img/course-" + s(c, "id") + ".png";
        }
        return id;
    }

    private Object courses(Map<String, String> f) throws Fail {
        if (f.containsKey("courseId")) {
            JsonObject c = Seed.COURSES.get(p(f, "courseId"));
            if (c == null) throw fail("球场不存在");
            return c;
        }
        String lat = p(f, "latitude"), lng = p(f, "longitude");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : Seed.COURSES.values()) {
            l.add(obj("id", s(c, "id"), "name", s(c, "name"), "city", s(c, "city"), "distance", lat.isEmpty() || lng.isEmpty() ? ""
                    : String.format(Locale.US, "%.1f", km(d(lat), d(lng), d(s(c, "latitude")), d(s(c, "longitude"))))));
        }
        if (!lat.isEmpty()) l.sort(Comparator.comparingDouble(o -> d(s(o, "distance"))));
        return l;
    }

    // ---------- dynamics ----------

    Dyn dynamic(String id) throws Fail {
        Dyn d = dyns.get(n(id));
        if (d == null) throw fail("该动态已删除");
        return d;
    }

    Dyn newDyn(String owner, String type, String text, String location) {
        Dyn d = new Dyn();
        d.id = next();
        d.owner = owner;
        d.type = type;
        d.text = text;
        d.location = location;
        d.created_at = now();
        dyns.put(d.id, d);
        return d;
    }

    private Object like(User me, Dyn d) {
        Act l = likes.values().stream().filter(x -> x.dyn == d.id && x.user.equals(me.id)).findFirst().orElse(null);
        if (l != null) {
            likes.remove(l.id);
            notices.values().removeIf(x -> x.type.equals("2") && x.op == l.id);
            return "已取消赞";
        }
        Act n = act(likes, d, me.id);
        notify(d.owner, me.id, "2", n);
        return "点赞成功";
    }

    private Object comment(User me, Dyn d, String golfer, String content) {
        Act c = act(comments, d, me.id);
        c.golfer = golfer;
        c.content = content;
        notify(d.owner, me.id, "3", c);
        if (!golfer.equals(d.owner) && users.containsKey(golfer)) notify(golfer, me.id, "3", c);
        return "评论成功";
    }

    private Act act(TreeMap<Integer, Act> m, Dyn d, String user) {
        Act a = new Act();
        a.id = next();
        a.dyn = d.id;
        a.user = user;
        a.created_at = now();
        m.put(a.id, a);
        return a;
    }

    private void notify(String rec, String actor, String type, Act a) {
        if (rec.equals(actor)) return;
        Notice x = new Notice();
        x.id = next();
        x.rec = rec;
        x.actor = actor;
        x.type = type;
        x.op = a.id;
        x.dyn = a.dyn;
        x.created_at = a.created_at;
        x.createdTS = "" + System.currentTimeMillis() / 1000;
        notices.put(x.id, x);
        InformationNotificationMessage m = InformationNotificationMessage.obtain("");
        m.setExtra(type); // 2 赞，3 评论
        push(rec, m);
    }

    private Object deleteDynamic(User me, Dyn d) throws Fail {
        if (!d.owner.equals(me.id)) throw fail("只能删除自己的动态");
        dyns.remove(d.id);
        likes.values().removeIf(x -> x.dyn == d.id);
        comments.values().removeIf(x -> x.dyn == d.id);
        return "删除成功";
    }

    private Object deleteComment(User me, Dyn d, Act c) throws Fail {
        if (c == null || c.dyn != d.id) throw fail("评论不存在");
        if (!c.user.equals(me.id) && !d.owner.equals(me.id)) throw fail("只能删除自己的评论");
        comments.remove(c.id);
        notices.values().removeIf(x -> x.type.equals("3") && x.op == c.id);
        return "删除成功";
    }

    // OSS 上传回调：头像更新用户信息，图片动态发布新动态并返回其 id
    Object ossCallback(Map<String, String> f, int[] size) throws Fail {
        User u = user(p(f, "golferId"));
        JsonObject o = json(p(f, "param"));
        String url = server.url() + "oss/" + p(f, "bucket") + "/" + p(f, "object");
        if (p(f, "type").equals("headIcon")) {
            u.headIcon = url;
            u.hIWidth = "" + size[0];
            u.hIHeight = "" + size[1];
            if (o.has("nick")) u.nick = dec(s(o, "nick"));
            if (o.has("sex")) u.sex = s(o, "sex");
            return url;
        }
        if (!p(f, "type").equals("dynamic")) throw fail("未知的回调类型");
        Dyn d = newDyn(u.id, "0", dec(s(o, "text")), s(o, "location"));
        d.picture.add(Map.of("url", url, "width", "" + size[0], "height", "" + size[1]));
        return d.id;
    }

    // ---------- friends ----------

    private boolean isFriend(String a, String b) {
        return friends.contains(a + "|" + b);
    }

    private void befriend(String a, String b) {
        friends.add(a + "|" + b);
        friends.add(b + "|" + a);
    }

    private Object makeFriend(User me, User g) throws Fail {
        if (g == me) throw fail("不能添加自己为好友");
        if (isFriend(me.id, g.id)) return "你们已经是好友";
        if (requests.remove(g.id + ">" + me.id)) {
            befriend(me.id, g.id);
            return "已成为好友";
        }
        requests.add(me.id + ">" + g.id);
        ContactNotificationMessage m = ContactNotificationMessage.obtain(ContactNotificationMessage.CONTACT_OPERATION_REQUEST, me.id, g.id, me.nick + " 请求添加你为好友");
        m.setExtra(GSON.toJson(golfer(me, g.id))); // 请求者的资料
        push(g.id, m);
        return "好友请求已发送";
    }

    // App 的服务端经融云推给 to：进程内的融云替身留下，to 连上时交给 App
    private void push(String to, MessageContent content) {
        RongIMClient.send(to, Message.obtain(to, Conversation.ConversationType.SYSTEM, content));
    }

    User user(String id) throws Fail {
        User u = users.get(id);
        if (u == null) throw fail("球友不存在");
        return u;
    }

    private User byTel(String tel) {
        return users.values().stream().filter(u -> u.tel.equals(tel)).findFirst().orElse(null);
    }

    // ---------- JSON views ----------

    private static JsonObject plain(User u) { // UserBean，不含会话信息
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.remove("token");
        o.remove("timestamp");
        return o;
    }

    JsonObject golfer(User u, String viewer) {
        JsonObject o = plain(u);
        o.addProperty("friendStatus", isFriend(viewer, u.id) ? "0" : "1");
        o.addProperty("remarkName", remarks.getOrDefault(viewer + "|" + u.id, ""));
        o.add("statistic_score", GSON.toJsonTree(stats(u.id)));
        return o;
    }

    JsonObject dyn(Dyn d, String viewer) {
        List<Act> ls = page(likes, "0", "0", x -> x.dyn == d.id), cs = page(comments, "0", "0", x -> x.dyn == d.id);
        return obj("id", "" + d.id, "golferId", d.owner, "type", d.type, "user", golfer(users.get(d.owner), viewer),
                "text", d.text, "location", d.location, "created_at", d.created_at, "picture", d.picture,
                "linkImg", d.linkImg, "scoreId", d.scoreId, "likeNum", "" + ls.size(), "commentNum", "" + cs.size(),
                "like_state", ls.stream().anyMatch(x -> x.user.equals(viewer)) ? "1" : "0",
                "like", ls.stream().limit(10).map(x -> act(x, viewer)).collect(Collectors.toList()),
                "comment", cs.stream().limit(10).map(x -> act(x, viewer)).collect(Collectors.toList()));
    }

    private JsonObject act(Act a, String viewer) { // LikeItem / CommentItem
        return obj("id", "" + a.id, "dynamicId", "" + a.dyn, "user", golfer(users.get(a.user), viewer),
                "content", a.content, "golfer", a.golfer, "created_at", a.created_at);
    }

    private JsonObject notice(Notice x, String viewer) {
        User a = users.get(x.actor);
        Act c = x.type.equals("3") ? comments.get(x.op) : null;
        return obj("id", "" + x.id, "golferId", x.actor, "golferNick", a.nick, "golferHeadIcon", a.headIcon, "recGolfer", x.rec,
                "operationType", x.type, "operationId", "" + x.op, "dynamicId", "" + x.dyn, "created_at", x.created_at,
                "createdTS", x.createdTS, "dynamic", dyns.containsKey(x.dyn) ? dyn(dyns.get(x.dyn), viewer) : null,
                "comment", c == null ? null : act(c, viewer));
    }

    // ---------- helpers ----------

    // 由键值对构造 JSON 对象：值为 null 时省略
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    // 按游标分页：新的在前，游标非0时只取 id 小于游标的项；limit<=0 表示不限
    static <T> List<T> page(NavigableMap<Integer, T> m, String cursor, String limit, Predicate<T> filter) {
        int c = n(cursor), lim = n(limit);
        return (c > 0 ? m.headMap(c, false) : m).descendingMap().values().stream().filter(filter)
                .limit(lim > 0 ? lim : Long.MAX_VALUE).collect(Collectors.toList());
    }

    int next() {
        return ++seq;
    }

    static Fail fail(String msg) {
        return new Fail("400", msg);
    }

    static String p(Map<String, String> f, String k) {
        return f.getOrDefault(k, "");
    }

    // 客户端自行 URLEncode 的参数需要再解码一次
    static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static JsonObject json(String s) throws Fail {
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail("数据格式错误");
        }
    }

    static int n(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double d(String s) {
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double km(double la1, double lo1, double la2, double lo2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
                + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
