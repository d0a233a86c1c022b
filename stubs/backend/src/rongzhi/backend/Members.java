// Stand-in for the app's backend server: the institution's memberships (rights per user and package with expiry
// dates, history of openings, redeem codes), its orders (credit-report orders under the state key reportOrders,
// payment orders), invoices, points, the "Me"/home counters (getMyMessage), the home's platform figures
// (platformTransactionData1) and the risk-search tokens (getAppToken).
// State key members: types (package number → name), codes [{code, vipType, months, funcLimit, used}], users
// (account → {rights: {vipType: {expireDate, funcLimit}}, records: [{vipType, openDate, expireDate, funcLimit}],
// payOrders, points, attention}). reportOrders: [{account, orderNo, type, createTime, comName, fileFormat, mailbox,
// status "1" 生成中 / "2" 生成成功 / "3" 生成失败}]; RiskSearch appends the orders saved in the app. Demand
// recommendations come from the state key demands (Demands). Nothing is paid here: the app has no purchase call.
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.Predicate;

class Members {

    private static final String[] REPORT_STATUS = {"", "生成中", "生成成功", "生成失败"};

    private final BackendStub stub;

    Members(BackendStub stub) {
        this.stub = stub;
        stub.route("operate/creditReportOrder/getMemberInfo", this::getMemberInfo);
        stub.route("operate/member/getMemberDetails", this::getMemberDetails);
        stub.route("operate/member/queryHistoricalOpenRecord", this::queryHistoricalOpenRecord);
        stub.route("operate/paymentOrder/exchangeCodePay", this::exchangeCodePay);
        stub.route("operate/creditReportOrder/queryOrderTypeCount", req -> count(req, reports(req), "status"));
        stub.route("operate/creditReportOrder/list", this::reportList);
        stub.route("operate/creditReportOrder/resendGenerateReport", this::resendGenerateReport);
        stub.route("comDemandChooseAgency/getRiskControlReportURL", this::getRiskControlReportURL);
        stub.route("report/pdf", this::reportFile);
        stub.route("operate/paymentOrder/queryOrderTypeCount", req -> count(req, payOrders(req), "payStatus"));
        stub.route("operate/paymentOrder/list", req -> page(req, payOrders(req), o -> req.s("payStatus").isEmpty() || req.s("payStatus").equals(o.get("payStatus").getAsString())));
        stub.route("operate/paymentOrder/deleteByOrderNo", this::deleteByOrderNo);
        stub.route("invoice/selectOrderList", req -> page(req, invoices(req, false), o -> true));
        stub.route("invoice/selectTaxRecord", req -> page(req, invoices(req, true), o -> true));
        stub.route("sysScoreRecord/getRecord", this::getRecord);
        stub.route("getMyMessage", this::getMyMessage);
        stub.route("platformDemandRecommend", this::platformDemandRecommend);
        stub.route("platformTransactionData1", this::platformTransactionData1);
        stub.route("getAppToken", this::getAppToken);
    }

    /** RiskSearchTokenResp {code, msg, appToken, ssoToken}: risk-search tokens of the user (new tokens of its account). */
    private JsonObject getAppToken(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null || !u.get("account").getAsString().equals(req.s("account"))) return BackendStub.code(5022, "登录已失效，请重新登录");
        JsonObject resp = BackendStub.code(0, "成功");
        resp.addProperty("appToken", stub.newToken(req.s("account")));
        resp.addProperty("ssoToken", stub.newToken(req.s("account")));
        return resp;
    }

    /** The member data of the token's user (made empty when it has none), or null for an unknown token. */
    private JsonObject user(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return null;
        JsonObject users = stub.state.getAsJsonObject("members").getAsJsonObject("users");
        String account = u.get("account").getAsString();
        if (!users.has(account)) {
            JsonObject m = new JsonObject();
            m.add("rights", new JsonObject());
            m.add("records", new JsonArray());
            m.add("payOrders", new JsonArray());
            m.add("points", new JsonArray());
            m.addProperty("attention", 0);
            users.add(account, m);
        }
        return users.getAsJsonObject(account);
    }

    private static JsonObject expired() {
        return BackendStub.status(5022, "登录已失效，请重新登录");
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    private String typeName(String vipType) {
        return stub.state.getAsJsonObject("members").getAsJsonObject("types").get(vipType).getAsString();
    }

    private static boolean isExpire(String expireDate) {
        return LocalDate.parse(expireDate).isBefore(LocalDate.now());
    }

    private static long millis(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** MemberInfoResp {status, msg, data: {"1".."6": {name, limitCount, expireDate, isExpire}}} of the user's rights. */
    private JsonObject getMemberInfo(Req req) {
        JsonObject m = user(req);
        if (m == null) return expired();
        JsonObject data = new JsonObject();
        for (String type : m.getAsJsonObject("rights").keySet()) {
            JsonObject right = m.getAsJsonObject("rights").getAsJsonObject(type);
            JsonObject info = new JsonObject();
            info.addProperty("name", typeName(type));
            info.add("limitCount", right.get("funcLimit"));
            info.add("expireDate", right.get("expireDate"));
            info.addProperty("isExpire", isExpire(right.get("expireDate").getAsString()));
            data.add(type, info);
        }
        return ok(data);
    }

    /** VipRecordBasic {vipType, vipTypeDesc, expireDate (ms), funcLimit, renewalType, isExpire}. */
    private JsonObject vipRecord(String type, JsonObject r) {
        JsonObject v = new JsonObject();
        v.addProperty("vipType", type);
        v.addProperty("vipTypeDesc", typeName(type) + "会员（" + (r.has("openDate") ? r.get("openDate").getAsString() + "开通" : "当前权益") + "）");
        v.addProperty("expireDate", millis(r.get("expireDate").getAsString()));
        v.add("funcLimit", r.get("funcLimit"));
        v.addProperty("renewalType", "0");
        v.addProperty("isExpire", isExpire(r.get("expireDate").getAsString()) ? 1 : 0);
        return v;
    }

    /** OpenVipListResp {status, msg, data: [VipRecordBasic]}: the rights that have not expired. */
    private JsonObject getMemberDetails(Req req) {
        JsonObject m = user(req);
        if (m == null) return expired();
        JsonArray list = new JsonArray();
        for (String type : m.getAsJsonObject("rights").keySet()) {
            JsonObject right = m.getAsJsonObject("rights").getAsJsonObject(type);
            if (!isExpire(right.get("expireDate").getAsString())) list.add(vipRecord(type, right));
        }
        return ok(list);
    }

    /** OpenVipRecordListResp {status, msg, data: page of VipRecordBasic}: every opening, newest first. */
    private JsonObject queryHistoricalOpenRecord(Req req) {
        JsonObject m = user(req);
        if (m == null) return expired();
        JsonArray list = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("records")) {
            list.add(vipRecord(e.getAsJsonObject().get("vipType").getAsString(), e.getAsJsonObject()));
        }
        return page(req, list, o -> true);
    }

    /**
     * RedeemCodeResp {status, msg, data: {status, message}}: a code not yet used opens its package for its months,
     * from today or from the current expiry if later; it is then used, and a completed order of amount 0 is made.
     */
    private JsonObject exchangeCodePay(Req req) {
        JsonObject m = user(req);
        if (m == null) return expired();
        JsonObject code = null;
        for (JsonElement e : stub.state.getAsJsonObject("members").getAsJsonArray("codes")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(req.s("exchangeCode"))) code = e.getAsJsonObject();
        }
        JsonObject data = new JsonObject();
        if (code == null || code.get("used").getAsBoolean()) {
            data.addProperty("status", "500");
            data.addProperty("message", code == null ? "兑换码不存在" : "该兑换码已被使用");
            return ok(data);
        }
        String type = code.get("vipType").getAsString();
        int months = code.get("months").getAsInt();
        JsonObject right = m.getAsJsonObject("rights").getAsJsonObject(type);
        LocalDate from = LocalDate.now();
        if (right != null && !isExpire(right.get("expireDate").getAsString())) from = LocalDate.parse(right.get("expireDate").getAsString());
        if (right == null) {
            right = new JsonObject();
            right.add("funcLimit", code.get("funcLimit"));
            m.getAsJsonObject("rights").add(type, right);
        }
        right.addProperty("expireDate", from.plusMonths(months).toString());
        JsonObject record = right.deepCopy();
        record.addProperty("vipType", type);
        record.addProperty("openDate", LocalDate.now().toString());
        m.getAsJsonArray("records").add(record);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "PO" + System.currentTimeMillis());
        order.addProperty("type", typeName(type));
        order.addProperty("createTime", System.currentTimeMillis());
        order.addProperty("serviceTime", String.valueOf(months));
        order.addProperty("payAmount", "0");
        order.addProperty("payStatus", "1");
        order.addProperty("invoiceStatus", "0");
        m.getAsJsonArray("payOrders").add(order);
        code.addProperty("used", true);
        data.addProperty("status", "200");
        data.addProperty("message", "兑换成功");
        return ok(data);
    }

    /** The credit-report orders of the token's user, newest first (status as text), or null for an unknown token. */
    private JsonArray reports(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return null;
        JsonArray list = new JsonArray();
        for (JsonElement e : stub.state.getAsJsonArray("reportOrders")) {
            if (e.getAsJsonObject().get("account").equals(u.get("account"))) list.add(e);
        }
        return list;
    }

    private JsonArray payOrders(Req req) {
        JsonObject m = user(req);
        return m == null ? null : m.getAsJsonArray("payOrders");
    }

    /** OrderCountResp {status, msg, data: {statusCount1..3}}: the orders per value of the field. */
    private JsonObject count(Req req, JsonArray orders, String field) {
        if (orders == null) return expired();
        int[] n = new int[4];
        for (JsonElement e : orders) n[Integer.parseInt(e.getAsJsonObject().get(field).getAsString())]++;
        JsonObject data = new JsonObject();
        for (int i = 1; i <= 3; i++) data.addProperty("statusCount" + i, n[i]);
        return ok(data);
    }

    /** CreditReportOrderListResp: a page of the orders of the status (all when none), the status given as its text. */
    private JsonObject reportList(Req req) {
        JsonArray orders = reports(req);
        if (orders == null) return expired();
        JsonArray list = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!req.s("status").isEmpty() && !req.s("status").equals(o.get("status").getAsString())) continue;
            o.addProperty("status", REPORT_STATUS[o.get("status").getAsInt()]);
            list.add(o);
        }
        return page(req, list, o -> true);
    }

    private JsonObject reportOrder(String orderNo) {
        for (JsonElement e : stub.state.getAsJsonArray("reportOrders")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Generates the report of an order again and mails it (the mail goes to the log); the order is then finished. */
    private JsonObject resendGenerateReport(Req req) {
        JsonObject o = reportOrder(req.s("orderNo"));
        if (o == null) return BackendStub.status(500, "订单不存在");
        o.addProperty("status", "2");
        stub.log("Mail to " + o.get("mailbox").getAsString() + ": report " + o.get("orderNo").getAsString());
        return BackendStub.status(200, "报告已重新生成并发送");
    }

    /** StringDataStatusResp: the PDF address of a finished report. */
    private JsonObject getRiskControlReportURL(Req req) {
        JsonObject o = reportOrder(req.s("orderNo"));
        if (o == null || !"2".equals(o.get("status").getAsString())) return BackendStub.status(500, "报告尚未生成");
        JsonObject resp = BackendStub.status(200, "成功");
        resp.addProperty("data", "https://report.example/report/pdf?orderNo=" + o.get("orderNo").getAsString());
        return resp;
    }

    /** The report of a finished order: a one-page PDF naming the order. */
    private JsonObject reportFile(Req req) {
        JsonObject o = reportOrder(req.s("orderNo"));
        if (o == null || !"2".equals(o.get("status").getAsString())) return BackendStub.status(500, "报告尚未生成");
        return BackendStub.pdf("Credit report, order " + o.get("orderNo").getAsString());
    }

    /** Deletes a failed ("3") payment order. */
    private JsonObject deleteByOrderNo(Req req) {
        JsonObject users = stub.state.getAsJsonObject("members").getAsJsonObject("users");
        for (String account : users.keySet()) {
            JsonArray orders = users.getAsJsonObject(account).getAsJsonArray("payOrders");
            for (int i = 0; i < orders.size(); i++) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (o.get("orderNo").getAsString().equals(req.s("orderNo"))) {
                    if (!"3".equals(o.get("payStatus").getAsString())) return BackendStub.status(500, "只能删除失效订单");
                    orders.remove(i);
                    return BackendStub.status(200, "删除成功");
                }
            }
        }
        return BackendStub.status(500, "订单不存在");
    }

    /** InvoiceBasic rows {vipType, orderNo, duration, fee, buyTime} of the paid orders not yet invoiced (or invoiced). */
    private JsonArray invoices(Req req, boolean invoiced) {
        JsonArray orders = payOrders(req);
        if (orders == null) return null;
        JsonArray list = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (!"1".equals(o.get("payStatus").getAsString()) || Double.parseDouble(o.get("payAmount").getAsString()) <= 0
                    || invoiced != "1".equals(o.get("invoiceStatus").getAsString())) continue;
            JsonObject i = new JsonObject();
            i.add("vipType", o.get("type"));
            i.add("orderNo", o.get("orderNo"));
            i.add("duration", o.get("serviceTime"));
            i.add("fee", o.get("payAmount"));
            i.addProperty("buyTime", java.time.Instant.ofEpochMilli(o.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString());
            list.add(i);
        }
        return list;
    }

    /** {status, msg, data: {rows, total, pageNum, pageSize}} of the matching entries, newest (last added) first. */
    private static JsonObject page(Req req, JsonArray all, Predicate<JsonObject> match) {
        if (all == null) return expired();
        JsonArray matching = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (match.test(all.get(i).getAsJsonObject())) matching.add(all.get(i));
        }
        return ok(BackendStub.page(matching, req));
    }


    /**
     * IntegralListResp {status, msg, data: {userScore: {currentScore, accumulateScore, executedScore},
     * recordList: page of {codeExplain, createTime, type ("1" earned, "2" spent), score, currentScore}}}.
     */
    private JsonObject getRecord(Req req) {
        JsonObject m = user(req);
        if (m == null) return expired();
        int earned = 0;
        int spent = 0;
        JsonArray records = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("points")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if ("1".equals(r.get("type").getAsString())) earned += r.get("score").getAsInt();
            else spent += r.get("score").getAsInt();
            r.addProperty("currentScore", earned - spent);
            records.add(r);
        }
        JsonArray newest = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) newest.add(records.get(i));
        JsonObject score = new JsonObject();
        score.addProperty("currentScore", earned - spent);
        score.addProperty("accumulateScore", earned);
        score.addProperty("executedScore", spent);
        JsonObject data = new JsonObject();
        data.add("userScore", score);
        data.add("recordList", BackendStub.page(newest, req));
        return ok(data);
    }

    /**
     * GetMyMessageResp {code, msg, num, integral, signIn, monitor, attention}: unread messages (home.messages),
     * current points, monitored companies (monitor) and followed companies of the token's user.
     */
    private JsonObject getMyMessage(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.code(5022, "登录已失效，请重新登录");
        JsonObject m = user(req);
        int unread = 0;
        JsonObject home = stub.state.getAsJsonObject("home");
        if (home != null && home.has("messages")) {
            for (JsonElement e : home.getAsJsonArray("messages")) {
                JsonObject msg = e.getAsJsonObject();
                if (msg.get("account").equals(u.get("account")) && !msg.get("read").getAsBoolean()) unread++;
            }
        }
        int monitored = 0;
        JsonObject monitor = stub.state.getAsJsonObject("monitor");
        if (monitor != null && monitor.has(u.get("companyId").getAsString())) {
            for (JsonElement e : monitor.getAsJsonObject(u.get("companyId").getAsString()).getAsJsonArray("companies")) {
                if ("1".equals(e.getAsJsonObject().get("state").getAsString())) monitored++;
            }
        }
        JsonObject score = getRecord(req).getAsJsonObject("data").getAsJsonObject("userScore");
        JsonObject resp = BackendStub.code(0, "成功");
        resp.addProperty("num", String.valueOf(unread));
        resp.addProperty("integral", score.get("currentScore").getAsString());
        resp.addProperty("signIn", "0");
        resp.addProperty("monitor", String.valueOf(monitored));
        resp.addProperty("attention", m.get("attention").getAsString());
        return resp;
    }

    /**
     * GetDemandRecommendResp {status, msg, data: {comLoanDemandList: [DemandBasic]}}: the first 2 demands (state
     * demands.list) the user's institution has not followed (no status of its own, or unfollowed "20").
     */
    private JsonObject platformDemandRecommend(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject demands = stub.state.getAsJsonObject("demands");
        JsonArray list = new JsonArray();
        for (JsonElement e : demands.getAsJsonArray("list")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject fi = d.getAsJsonObject("fis").getAsJsonObject(u.get("companyId").getAsString());
            String status = fi == null ? "" : fi.get("status").getAsString();
            if (list.size() == 2 || !status.isEmpty() && !"20".equals(status)) continue;
            JsonObject r = new JsonObject();
            for (String name : new String[]{"demandNo", "comId", "comName", "address", "sicLevrl", "rating", "loanAmount", "loanType"}) {
                r.add(name, d.get(name));
            }
            r.addProperty("status", status);
            r.addProperty("duration", d.get("duration").getAsString() + "个月");
            r.addProperty("specifiedStatus", "1".equals(d.get("demandType").getAsString()) ? "定向需求" : "非定向需求");
            for (JsonElement g : demands.getAsJsonObject("dics").getAsJsonArray("guarantyTypeList")) {
                if (g.getAsJsonObject().get("key").equals(d.get("guarantyTypeId"))) r.add("guarantyType", g.getAsJsonObject().get("value"));
            }
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("comLoanDemandList", list);
        return ok(data);
    }

    /**
     * MenuCardResp {code, msg, platformTransaction1..4: {name, num, unit}}: the platform figures of the area (query
     * areaId) from the demands (state demands.list) of the companies named after the area's city: demands handled
     * by an institution, amount and companies credited (status 50/60/70 at an institution), all demands.
     */
    private JsonObject platformTransactionData1(Req req) {
        String city = "";
        for (JsonElement p : stub.state.getAsJsonArray("areaList")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(req.s("areaId"))) city = c.getAsJsonObject().get("city").getAsString();
            }
        }
        int all = 0;
        int handled = 0;
        long amount = 0;
        java.util.Set<String> companies = new java.util.HashSet<>();
        for (JsonElement e : stub.state.getAsJsonObject("demands").getAsJsonArray("list")) {
            JsonObject d = e.getAsJsonObject();
            if (city.isEmpty() || !d.get("comName").getAsString().startsWith(city)) continue;
            all++;
            boolean isHandled = false;
            boolean credited = false;
            for (java.util.Map.Entry<String, JsonElement> fi : d.getAsJsonObject("fis").entrySet()) {
                String status = fi.getValue().getAsJsonObject().get("status").getAsString();
                isHandled |= !status.isEmpty() && !"20".equals(status);
                credited |= status.matches("50|60|70");
            }
            if (isHandled) handled++;
            if (credited) {
                amount += d.get("loanAmount").getAsLong();
                companies.add(d.get("comId").getAsString());
            }
        }
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("platformTransaction1", figure("融资对接", handled, "笔"));
        resp.add("platformTransaction2", figure("累计融资金额", amount, "万元"));
        resp.add("platformTransaction3", figure("累计融资企业", companies.size(), "家"));
        resp.add("platformTransaction4", figure("融资需求", all, "笔"));
        return resp;
    }

    private static JsonObject figure(String name, long num, String unit) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("num", String.valueOf(num));
        f.addProperty("unit", unit);
        return f;
    }
}
