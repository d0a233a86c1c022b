// Stand-in for the app's backend server: enterprise monitoring of a financial institution (state key monitor,
// keyed by the institution's companyId: isMember, quota, companies with state "1" monitored, "2" history
// (removed), "3" to be monitored, each with its info and alerts); counts are computed from the companies.
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

class Monitor {

    private static final String[] LEVELS = {"", "低", "中", "高"};

    private final BackendStub stub;

    Monitor(BackendStub stub) {
        this.stub = stub;
        stub.route("alert/company/statistics", this::statistics);
        stub.route("getAlertCompany", this::getAlertCompany);
        stub.route("alert/company/result", this::result);
        stub.route("alert/addMonitorBatchCom", this::addMonitorBatchCom);
        stub.route("alert/addMonitorComApp", this::addMonitorComApp);
        stub.route("alert/company/removeMonitorComApp", this::removeMonitorComApp);
        stub.route("getComInfo", this::getComInfo);
        stub.route("getUnDealAlert", req -> alerts(req, false));
        stub.route("getDealAlert", req -> alerts(req, true));
        stub.route("dealAlert", this::dealAlert);
    }

    /** The monitoring data of the token's institution (made empty when it has none), or null for a bad token. */
    private JsonObject inst(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return null;
        if (!stub.state.has("monitor")) stub.state.add("monitor", new JsonObject());
        JsonObject all = stub.state.getAsJsonObject("monitor");
        String fiId = u.get("companyId").getAsString();
        if (!all.has(fiId)) {
            JsonObject m = new JsonObject();
            m.addProperty("isMember", false);
            m.addProperty("quota", 0);
            m.add("companies", new JsonArray());
            all.add(fiId, m);
        }
        return all.getAsJsonObject(fiId);
    }

    private static JsonObject expired() {
        return BackendStub.status(5022, "登录已失效，请重新登录");
    }

    private static List<JsonObject> companies(JsonObject m, String state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("companies")) {
            if (e.getAsJsonObject().get("state").getAsString().equals(state)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject company(JsonObject m, String field, String value) {
        for (JsonElement e : m.getAsJsonArray("companies")) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Highest severity of the unhandled alerts: 3 高, 2 中, 1 低, 0 none. */
    private static int severity(JsonObject c) {
        int max = 0;
        for (JsonElement e : c.getAsJsonArray("alerts")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("actionResult")) {
                for (int i = 1; i < LEVELS.length; i++) {
                    if (LEVELS[i].equals(a.get("alertSeverity").getAsString())) max = Math.max(max, i);
                }
            }
        }
        return max;
    }

    private static int countAlerts(JsonObject c, boolean dealt) {
        int n = 0;
        for (JsonElement e : c.getAsJsonArray("alerts")) {
            if (e.getAsJsonObject().has("actionResult") == dealt) n++;
        }
        return n;
    }

    /** The monitored companies per severity tab: all, 高, 中, 低. */
    private static int[] levelCounts(JsonObject m) {
        int[] n = new int[4];
        for (JsonObject c : companies(m, "1")) {
            n[0]++;
            int s = severity(c);
            if (s > 0) n[4 - s]++;
        }
        return n;
    }

    /** MonitorCountDataResp {status, data: {isMember, total_count, surplusCom, history_total, level/high/middle/low_count}}. */
    private JsonObject statistics(Req req) {
        JsonObject m = inst(req);
        if (m == null) return expired();
        int total = companies(m, "1").size();
        int[] n = levelCounts(m);
        JsonObject data = new JsonObject();
        data.add("isMember", m.get("isMember"));
        data.addProperty("total_count", total);
        data.addProperty("surplusCom", m.get("quota").getAsInt() - total);
        data.addProperty("history_total", companies(m, "2").size());
        data.addProperty("level_count", n[0]);
        data.addProperty("high_count", n[1]);
        data.addProperty("middle_count", n[2]);
        data.addProperty("low_count", n[3]);
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    /** MonitorBasic of a company. */
    private static JsonObject row(JsonObject c) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"id", "companyId", "companyName", "rating", "startDate", "removeDate"}) {
            if (c.has(f)) r.add(f, c.get(f));
        }
        r.addProperty("alertSeverity", String.valueOf(severity(c)));
        r.addProperty("undeal", countAlerts(c, false));
        r.addProperty("deal", countAlerts(c, true));
        return r;
    }

    /** {rows, total, pageNum, pageSize}: the page (pageNum from 1) of the companies that pass the filter. */
    private static JsonObject page(Req req, List<JsonObject> list, Predicate<JsonObject> filter) {
        int num = Integer.parseInt(req.s("pageNum"));
        int size = Integer.parseInt(req.s("pageSize"));
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonObject c : list) {
            if (!filter.test(c)) continue;
            if (total >= (num - 1) * size && total < num * size) rows.add(row(c));
            total++;
        }
        JsonObject p = new JsonObject();
        p.add("rows", rows);
        p.addProperty("total", total);
        p.addProperty("pageNum", num);
        p.addProperty("pageSize", size);
        return p;
    }

    /** MonitorListRespOld {status, data: {pageResult, all, tall, medium, low}}: monitored, by severity and name. */
    private JsonObject getAlertCompany(Req req) {
        JsonObject m = inst(req);
        if (m == null) return expired();
        String type = req.s("type");
        JsonObject data = new JsonObject();
        data.add("pageResult", page(req, companies(m, "1"), c ->
                c.get("companyName").getAsString().contains(req.s("comName"))
                        && (type.isEmpty() || LEVELS[severity(c)].equals(type))));
        int[] n = levelCounts(m);
        data.addProperty("all", n[0]);
        data.addProperty("tall", n[1]);
        data.addProperty("medium", n[2]);
        data.addProperty("low", n[3]);
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    /** MonitorListResp {status, data: {rows, …}}: type 3 to be monitored, 2 history; searchKey in the name. */
    private JsonObject result(Req req) {
        JsonObject m = inst(req);
        if (m == null) return expired();
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", page(req, companies(m, req.s("type")), c ->
                c.get("companyName").getAsString().contains(req.s("searchKey"))));
        return resp;
    }

    /** Starts monitoring the company when the quota allows; null when it does, else the refusal's message. */
    private static String monitor(JsonObject m, JsonObject c, String from) {
        if (c == null || !c.get("state").getAsString().equals(from)) return "该企业不可加入监控";
        if (m.get("quota").getAsInt() - companies(m, "1").size() <= 0) return "可监控企业数量已用完";
        c.addProperty("state", "1");
        c.addProperty("startDate", System.currentTimeMillis());
        return null;
    }

    /** MonitorAddResp {status, data: {status, message}}: the to-be-monitored rows of ids (comma separated). */
    private JsonObject addMonitorBatchCom(Req req) {
        JsonObject m = inst(req);
        if (m == null) return expired();
        String error = null;
        for (String id : req.s("ids").split(",")) {
            String e = monitor(m, company(m, "id", id), "3");
            if (e != null) error = e;
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", error == null);
        data.addProperty("message", error == null ? "加入监控成功" : error);
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    private static JsonObject bool(String error) {
        JsonObject resp = BackendStub.status(200, error == null ? "成功" : error);
        resp.addProperty("data", error == null);
        return resp;
    }

    /** BooleanDataStatusResp: monitors a company of the history again. */
    private JsonObject addMonitorComApp(Req req) {
        JsonObject m = inst(req);
        if (m == null) return expired();
        return bool(monitor(m, company(m, "companyId", req.s("companyId")), "2"));
    }

    /** BooleanDataStatusResp: a monitored company goes to the history. */
    private JsonObject removeMonitorComApp(Req req) {
        JsonObject m = inst(req);
        if (m == null) return expired();
        JsonObject c = company(m, "companyId", req.s("companyId"));
        if (c == null || !c.get("state").getAsString().equals("1")) return bool("该企业不在监控中");
        c.addProperty("state", "2");
        c.addProperty("removeDate", System.currentTimeMillis());
        return bool(null);
    }

    /** MonitorDetailCompanyInfoResp {status, data: {comName, rating, …}} of comId. */
    private JsonObject getComInfo(Req req) {
        JsonObject m = inst(req);
        if (m == null) return expired();
        JsonObject c = company(m, "companyId", req.s("comId"));
        if (c == null) return BackendStub.status(500, "企业不存在");
        JsonObject data = c.getAsJsonObject("info").deepCopy();
        data.add("comName", c.get("companyName"));
        data.add("rating", c.get("rating"));
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    /** MonitorDetailHandleListResp {status, data: [MonitorHandleInfoBasic]}: the unhandled or handled alerts. */
    private JsonObject alerts(Req req, boolean dealt) {
        JsonObject m = inst(req);
        if (m == null) return expired();
        JsonObject c = company(m, "companyId", req.s("comId"));
        if (c == null) return BackendStub.status(500, "企业不存在");
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("alerts")) {
            if (e.getAsJsonObject().has("actionResult") == dealt) list.add(e);
        }
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", list);
        return resp;
    }

    /** BasicStatusResp: marks the alert handled with actionResult (1 handled, 2 ignored, 3 false) and comment. */
    private JsonObject dealAlert(Req req) {
        JsonObject m = inst(req);
        if (m == null) return expired();
        if (!req.s("actionResult").matches("[123]")) return BackendStub.status(500, "处理结果无效");
        for (JsonObject c : companies(m, "1")) {
            for (JsonElement e : c.getAsJsonArray("alerts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("id").getAsString().equals(req.s("alertId")) && !a.has("actionResult")) {
                    a.addProperty("actionResult", req.s("actionResult"));
                    a.addProperty("actionComment", req.s("actionComment"));
                    a.addProperty("actionTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    return BackendStub.status(200, "处理成功");
                }
            }
        }
        return BackendStub.status(500, "预警不存在或已处理");
    }
}
