// Stand-in for the outside HTTP-access SDK's ReportDispatcher (no registry serves that SDK).
package access;

import com.google.gson.Gson;

class ReportDispatcher {
    private static final ReportDispatcher INSTANCE = new ReportDispatcher();

    static ReportDispatcher getInstance() { return INSTANCE; }

    // 上报一条统计：以 JSON 写入日志
    static void report(ReportParams params) { Logger.i("ReportDispatcher", new Gson().toJson(params)); }
}
