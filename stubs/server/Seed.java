// Stand-in for the Golfer backend's fixed data (no request can create it): golf courses near the default
// location (22.5431, 114.0579, 深圳), weather per city and the app configuration (version info, splash).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class Seed {
    static final Map<String, JsonObject> COURSES = new LinkedHashMap<>();
    static final Map<String, String[]> WEATHER = new LinkedHashMap<>();
    // 最新版本：versionCode, notes, description, 文件名
    static final String[] UPDATE = {"2", "发现新版本 1.1", "1. 记分更流畅\n2. 修复已知问题", "golfer-1.1.apk"};
    private static final int[] PARS = {4, 4, 3, 5, 4, 4, 3, 4, 5, 4, 3, 5, 4, 4, 4, 3, 5, 4};

    static {
        // type "0": 每两组9洞为一个18洞区；"1": 每组9洞为一个区；"5" (101): A区9洞 + B区18洞
        course(1, "福田香蜜高尔夫球会", "深圳", "市区18洞标准球场", 22.5560, 114.0330, "0", 2, "3", "2", "1");
        course(2, "南山海景高尔夫俱乐部", "深圳", "三个9洞，滨海球道", 22.5170, 113.9450, "1", 3, "4", "3", "2", "1");
        course(3, "龙岗山地高尔夫球场", "深圳", "9洞练习场与18洞锦标赛场", 22.6500, 114.1900, "5", 3, "5", "3", "1");
        WEATHER.put("深圳", new String[]{"28", "东南风", "3级(10km/h)", "多云"});
        WEATHER.put("广州", new String[]{"30", "南风", "2级(7km/h)", "晴"});
        WEATHER.put("北京", new String[]{"18", "北风", "4级(20km/h)", "晴"});
        WEATHER.put("上海", new String[]{"22", "东风", "3级(12km/h)", "小雨"});
    }

    private static void course(int id, String name, String city, String description, double lat, double lng,
                               String type, int groups, String... tees) {
        JsonObject c = new JsonObject();
        c.addProperty("id", "" + id);
        c.addProperty("name", name);
        c.addProperty("city", city);
        c.addProperty("description", description);
        c.addProperty("latitude", "" + lat);
        c.addProperty("longitude", "" + lng);
        c.addProperty("type", type);
        JsonArray holes = new JsonArray();
        for (int g = 0; g < groups; g++) {
            JsonArray nine = new JsonArray();
            for (int k = 0; k < 9; k++) {
                int n = g * 9 + k;
                double a = 2 * Math.PI * n / (groups * 9), r = 0.004 + 0.001 * (k % 3);
                JsonObject h = new JsonObject();
                h.addProperty("id", "" + (id * 100 + n + 1));
                h.addProperty("name", "" + (k + 1));
                h.addProperty("par", "" + PARS[n % 18]);
                h.addProperty("latitude", String.format(Locale.US, "%.6f", lat + r * Math.sin(a)));
                h.addProperty("longitude", String.format(Locale.US, "%.6f", lng + r * Math.cos(a)));
                JsonArray ts = new JsonArray();
                for (String t : tees) {
                    JsonObject tee = new JsonObject();
                    tee.addProperty("type", t);
                    ts.add(tee);
                }
                h.add("tees", ts);
                nine.add(h);
            }
            holes.add(nine);
        }
        c.add("holes", holes);
        COURSES.put("" + id, c);
    }
}
