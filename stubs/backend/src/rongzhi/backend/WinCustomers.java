// Stand-in for the app's backend server: prospective customers for institutions ("智能获客"). State key winCustomer:
// labels (the filter configuration), companies (each with its label ids and county), scope (institution → counties of
// its business area), groups (saved filter combinations: fiId "" = system, ids "a,b;c"), marks (institution →
// collect/ignore tids) and quota (institution → viewing quota config).
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class WinCustomers {

    private final BackendStub stub;

    WinCustomers(BackendStub stub) {
        this.stub = stub;
        stub.route("labelParamConfig/getlableMap", req -> data(BackendStub.status(200, "成功"), wc().get("labels")));
        stub.route("labelParamConfig/getGroupListByFiId", this::getGroupList);
        stub.route("labelParamConfig/getNumByDicIds", this::getNumByDicIds);
        stub.route("labelParamConfig/addGroup", this::addGroup);
        stub.route("labelParamConfig/updateGroupStatus", this::updateGroupStatus);
        stub.route("recommBank/getList", this::getList);
        stub.route("recommBank/intellectCustomerByFiId", this::intellectCustomer);
        stub.route("recommBank/viewComDetails", req -> fi(req) == null ? expired() : BackendStub.status(200, "成功"));
        stub.route("recommAuthorizationConfig/getByToken", this::getByToken);
        stub.route("recommAuthorizationConfig/updateCycleNumberByToken", this::updateCycleNumber);
    }

    private JsonObject wc() {
        return stub.state.getAsJsonObject("winCustomer");
    }

    private static JsonObject data(JsonObject resp, JsonElement data) {
        resp.add("data", data);
        return resp;
    }

    private static JsonObject expired() {
        return BackendStub.status(5022, "登录已失效，请重新登录");
    }

    /** The institution id (companyId) of the token's user, or null. */
    private String fi(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        return u == null ? null : u.get("companyId").getAsString();
    }

    /** The institution's collect ("collect") or ignore ("ignore") list of tids. */
    private JsonArray marks(String fi, String kind) {
        JsonObject all = wc().getAsJsonObject("marks");
        if (!all.has(fi)) {
            JsonObject m = new JsonObject();
            m.add("collect", new JsonArray());
            m.add("ignore", new JsonArray());
            all.add(fi, m);
        }
        return all.getAsJsonObject(fi).getAsJsonArray(kind);
    }

    /** True when the company has, for each ";" part of ids, one of its "," ids, and lies in the area if asked. */
    private boolean matches(JsonObject com, String ids, String businessScope, String fi) {
        for (String row : ids.split(";")) {
            boolean any = false;
            for (String id : row.split(",")) any |= com.getAsJsonArray("labels").contains(new com.google.gson.JsonPrimitive(id));
            if (!any) return false;
        }
        JsonArray scope = wc().getAsJsonObject("scope").getAsJsonArray(fi);
        return !"1".equals(businessScope) || scope != null && scope.contains(com.get("county"));
    }

    private JsonArray matching(String ids, String businessScope, String fi) {
        JsonArray list = new JsonArray();
        if (ids.isEmpty()) return list;
        for (JsonElement e : wc().getAsJsonArray("companies")) {
            if (matches(e.getAsJsonObject(), ids, businessScope, fi)) list.add(e);
        }
        return list;
    }

    /** IntDataStatusResp: how many companies the chosen labels give. */
    private JsonObject getNumByDicIds(Req req) {
        String fi = fi(req);
        if (fi == null) return expired();
        JsonObject resp = BackendStub.status(200, "成功");
        resp.addProperty("data", matching(req.s("ids"), req.s("businessScope"), fi).size());
        return resp;
    }

    /** The option (id, row ename, group ename) of a label id, as a saved rule's {type, label, rule}. */
    private JsonObject rule(String id) {
        for (JsonElement g : wc().getAsJsonArray("labels")) {
            for (JsonElement row : g.getAsJsonObject().getAsJsonArray("lableTypeDic")) {
                for (JsonElement o : row.getAsJsonObject().getAsJsonArray("lableNameDic")) {
                    if (o.getAsJsonObject().get("id").getAsString().equals(id)) {
                        JsonObject r = new JsonObject();
                        r.add("type", g.getAsJsonObject().get("lableTypeEname"));
                        r.add("label", row.getAsJsonObject().get("lableNameEname"));
                        r.add("rule", o.getAsJsonObject().get("vkey"));
                        return r;
                    }
                }
            }
        }
        return null;
    }

    /** WinCustomerSavedFilterListResp: the system groups and the institution's own, ruleJson made from their ids. */
    private JsonObject getGroupList(Req req) {
        String fi = fi(req);
        if (fi == null) return expired();
        JsonArray list = new JsonArray();
        for (JsonElement e : wc().getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("fiId").getAsString().isEmpty() && !g.get("fiId").getAsString().equals(fi)) continue;
            JsonArray value = new JsonArray();
            for (String id : g.get("ids").getAsString().split("[,;]")) value.add(rule(id));
            JsonObject ruleBasic = new JsonObject();
            ruleBasic.add("value", value);
            JsonArray rules = new JsonArray();
            rules.add(ruleBasic);
            JsonObject item = g.deepCopy();
            item.addProperty("ruleJson", BackendStub.GSON.toJson(rules));
            list.add(item);
        }
        return data(BackendStub.status(200, "成功"), list);
    }

    /** Saves the labels as the institution's own group (a name used twice is refused, status 5036). */
    private JsonObject addGroup(Req req) {
        String fi = fi(req);
        if (fi == null) return expired();
        int max = 0;
        for (JsonElement e : wc().getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            max = Math.max(max, g.get("id").getAsInt());
            if (g.get("fiId").getAsString().equals(fi) && g.get("groupName").getAsString().equals(req.s("groupName"))) {
                return BackendStub.status(5036, "该筛选组合名称已存在");
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("id", max + 1);
        g.addProperty("fiId", fi);
        g.addProperty("groupName", req.s("groupName"));
        g.addProperty("createType", "2");
        g.addProperty("businessScope", req.s("businessScope"));
        g.addProperty("comSearchType", req.s("comSearchType"));
        g.addProperty("ids", req.s("ids"));
        wc().getAsJsonArray("groups").add(g);
        return data(BackendStub.status(200, "添加成功"), new com.google.gson.JsonPrimitive(1));
    }

    /** Deletes one of the institution's own groups. */
    private JsonObject updateGroupStatus(Req req) {
        String fi = fi(req);
        if (fi == null) return expired();
        JsonArray groups = wc().getAsJsonArray("groups");
        for (int i = 0; i < groups.size(); i++) {
            JsonObject g = groups.get(i).getAsJsonObject();
            if (g.get("id").getAsString().equals(req.s("id")) && g.get("fiId").getAsString().equals(fi)) {
                groups.remove(i);
                return data(BackendStub.status(200, "删除成功"), new com.google.gson.JsonPrimitive(1));
            }
        }
        return data(BackendStub.status(500, "该筛选组合不存在"), new com.google.gson.JsonPrimitive(0));
    }

    /**
     * WinCustomerListResp: type 1 the collected, type 2 the ignored companies; else those of the labels (ids and
     * businessScope, or saved group id) less the ignored ones; collect "1" on the collected.
     */
    private JsonObject getList(Req req) {
        String fi = fi(req);
        if (fi == null) return expired();
        JsonArray collect = marks(fi, "collect");
        JsonArray ignore = marks(fi, "ignore");
        JsonArray all = new JsonArray();
        if (!req.s("type").isEmpty()) {
            JsonArray tids = "1".equals(req.s("type")) ? collect : ignore;
            for (JsonElement e : wc().getAsJsonArray("companies")) {
                if (tids.contains(e.getAsJsonObject().get("tid"))) all.add(e);
            }
        } else {
            String ids = req.s("ids");
            String scope = req.s("businessScope");
            for (JsonElement e : wc().getAsJsonArray("groups")) {
                if (ids.isEmpty() && e.getAsJsonObject().get("id").getAsString().equals(req.s("id"))) {
                    ids = e.getAsJsonObject().get("ids").getAsString();
                    scope = e.getAsJsonObject().get("businessScope").getAsString();
                }
            }
            for (JsonElement e : matching(ids, scope, fi)) {
                if (!ignore.contains(e.getAsJsonObject().get("tid"))) all.add(e);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : all) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("labels");
            row.addProperty("collect", collect.contains(row.get("tid")) ? "1" : "0");
            rows.add(row);
        }
        return Suggestions.page(rows, req);
    }

    /** Collect (type 1) or ignore (type 2) a company (status 1) or take it back (0); one excludes the other. */
    private JsonObject intellectCustomer(Req req) {
        String fi = fi(req);
        if (fi == null) return expired();
        JsonElement tid = new com.google.gson.JsonPrimitive(Integer.parseInt(req.s("comId")));
        JsonArray on = marks(fi, "1".equals(req.s("type")) ? "collect" : "ignore");
        JsonArray other = marks(fi, "1".equals(req.s("type")) ? "ignore" : "collect");
        on.remove(tid);
        if ("1".equals(req.s("status"))) {
            on.add(tid);
            other.remove(tid);
        }
        return data(BackendStub.status(200, "操作成功"), new com.google.gson.JsonPrimitive(1));
    }

    /** WinCustomerAccountStateResp {limitDayNumber, config}: the days left until the quota's end. */
    private JsonObject getByToken(Req req) {
        String fi = fi(req);
        if (fi == null) return expired();
        JsonObject config = wc().getAsJsonObject("quota").getAsJsonObject(fi);
        if (config == null) return BackendStub.status(500, "未开通智能获客服务");
        JsonObject d = new JsonObject();
        d.addProperty("limitDayNumber", Math.max(0, (config.get("endTime").getAsLong() - System.currentTimeMillis()) / 86400000L));
        d.add("config", config);
        return data(BackendStub.status(200, "成功"), d);
    }

    /** StringDataStatusResp: counts one view of the company and answers its name; refused when none are left. */
    private JsonObject updateCycleNumber(Req req) {
        String fi = fi(req);
        if (fi == null) return expired();
        JsonObject config = wc().getAsJsonObject("quota").getAsJsonObject(fi);
        if (config == null) return BackendStub.status(500, "未开通智能获客服务");
        if (config.get("cycleNumber").getAsInt() >= config.get("limitNumber").getAsInt()) {
            return BackendStub.status(500, "您的查看次数已达上限");
        }
        for (JsonElement e : wc().getAsJsonArray("companies")) {
            if (e.getAsJsonObject().get("tid").getAsString().equals(req.s("tid"))) {
                config.addProperty("cycleNumber", config.get("cycleNumber").getAsInt() + 1);
                return data(BackendStub.status(200, "成功"), e.getAsJsonObject().get("companyName"));
            }
        }
        return BackendStub.status(500, "该企业不存在");
    }
}
