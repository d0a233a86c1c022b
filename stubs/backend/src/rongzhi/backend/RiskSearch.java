// Stand-in for the app's backend server: enterprise risk search (hot names, name suggestions, enterprise search),
// credit-report ordering (report rights, sample PDF, the user's phone and email, saving an order) and the
// enterprise's risk check. State key riskSearch: companies [RiskSearchBasic fields], freeReports (account → free
// base-report downloads left), emails (account → email), riskCheck (areaId → {page, companies [name]}). Report
// rights of the members: members.users[account].rights["3"|"4"].expireDate. A saved order is appended to
// reportOrders [{account, orderNo, type (基础版/专业版/定制版), createTime, comId, comName, demandNo, fileFormat,
// mailbox, phone, status "1" 生成中}].
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.time.LocalDate;

class RiskSearch {

    private static final String[] REPORT_NAMES = {"", "基础版", "专业版", "定制版"};

    private final BackendStub stub;

    RiskSearch(BackendStub stub) {
        this.stub = stub;
        stub.route("getHotCom", this::getHotCom);
        stub.route("appBlurrySelectCompanyName", this::blurrySelect);
        stub.route("appBlurrySelectEnterprise", this::blurrySelect);
        stub.route("operate/creditReportOrder/getMemberAuthInfo", this::getMemberAuthInfo);
        stub.route("operate/creditReportOrder/getReportTempPath", this::getReportTempPath);
        stub.route("user/selectFiUserInfoByToken", this::selectFiUserInfoByToken);
        stub.route("operate/creditReportOrder/saveReport", this::saveReport);
        stub.route("riskCheck/getRiskCheckUrl", this::getRiskCheckUrl);
    }

    private JsonObject data() {
        return stub.state.getAsJsonObject("riskSearch");
    }

    /** RiskSearchHotListResp {code, msg, comNameList: {rows: [name], total, pageNum, pageSize}}; pageNum from 1. */
    private JsonObject getHotCom(Req req) {
        JsonArray companies = data().getAsJsonArray("companies");
        int pageNum = Math.max(1, Integer.parseInt(req.s("pageNum").isEmpty() ? "1" : req.s("pageNum")));
        int pageSize = Integer.parseInt(req.s("pageSize").isEmpty() ? "5" : req.s("pageSize"));
        JsonArray rows = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(companies.size(), pageNum * pageSize); i++) {
            rows.add(companies.get(i).getAsJsonObject().get("companyname"));
        }
        JsonObject page = new JsonObject();
        page.add("rows", rows);
        page.addProperty("total", companies.size());
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("comNameList", page);
        return resp;
    }

    /** RiskSearchListResp {code, msg, comList: [RiskSearchBasic]}: the companies whose name contains comName. */
    private JsonObject blurrySelect(Req req) {
        if (stub.userByToken(req.p("token")) == null) return BackendStub.code(5022, "登录已失效，请重新登录");
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("companies")) {
            String name = e.getAsJsonObject().get("companyname").getAsString();
            if (!req.s("comName").isEmpty() && name.contains(req.s("comName"))) list.add(e);
        }
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("comList", list);
        return resp;
    }

    /**
     * BasicResp {code, msg} of the enterprise risk check (service 21; query account, areaId, comName): msg is the
     * area's risk page for the account's company when the company has the service in the area, else a text.
     */
    private JsonObject getRiskCheckUrl(Req req) throws Exception {
        JsonObject area = data().getAsJsonObject("riskCheck").getAsJsonObject(req.s("areaId"));
        if (req.s("comName").isEmpty()) return BackendStub.code(1, "未获取到企业名称，请稍后再试");
        if (area == null || !area.getAsJsonArray("companies").contains(new JsonPrimitive(req.s("comName")))) {
            return BackendStub.code(1, req.s("comName") + "未开通风险排查服务，请联系平台开通");
        }
        return BackendStub.code(0, area.get("page").getAsString() + "?account=" + req.s("account")
                + "&comName=" + URLEncoder.encode(req.s("comName"), "UTF-8"));
    }

    /** True when the user has no valid membership of this package (members.users[account].rights). */
    private boolean expired(JsonObject u, String vipType) {
        JsonObject users = stub.state.has("members") ? stub.state.getAsJsonObject("members").getAsJsonObject("users") : null;
        JsonObject m = users == null ? null : users.getAsJsonObject(u.get("account").getAsString());
        JsonObject right = m == null ? null : m.getAsJsonObject("rights").getAsJsonObject(vipType);
        return right == null || LocalDate.parse(right.get("expireDate").getAsString()).isBefore(LocalDate.now());
    }

    private int freeReports(JsonObject u) {
        JsonElement n = data().getAsJsonObject("freeReports").get(u.get("account").getAsString());
        return n == null ? 0 : n.getAsInt();
    }

    private static JsonObject info(String name, String limitCount, boolean isExpire) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("limitCount", limitCount);
        o.addProperty("isExpire", isExpire);
        return o;
    }

    /**
     * MemberAuthInfoResp {status, msg, data: {"0": base, "3": professional, "4": customised}} of InfoBean {name,
     * limitCount, isExpire}: the base report is unlimited with a 征银报告 (3) membership, else limited to the free
     * downloads left; the others need a membership of their package (3, 4).
     */
    private JsonObject getMemberAuthInfo(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        JsonObject data = new JsonObject();
        data.add("0", info("基础版信用报告", String.valueOf(freeReports(u)), expired(u, "3")));
        data.add("3", info("专业版信用报告", "", expired(u, "3")));
        data.add("4", info("定制版信用报告", "", expired(u, "4")));
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    /** The sample report of the type (1 base, 2 professional, 3 customised) as a PDF file. */
    private JsonObject getReportTempPath(Req req) {
        String title = "Sample credit report, type " + req.s("type");
        return BackendStub.pdf(title);
    }

    /** FiUserInfoResp {status, msg, data: {phone, email}} of the token's user. */
    private JsonObject selectFiUserInfoByToken(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        JsonObject data = new JsonObject();
        data.add("phone", u.get("phone"));
        data.add("email", data().getAsJsonObject("emails").get(u.get("account").getAsString()));
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    /**
     * BasicStatusResp: stores the order (JSON {mailbox, phone, comId, comName, type, fileFormat, limitCount, token,
     * demandNo}); a base report without membership uses up one free download.
     */
    private JsonObject saveReport(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        int type = req.s("type").matches("[123]") ? Integer.parseInt(req.s("type")) : 0;
        if (type == 0 || req.s("comName").isEmpty() || req.s("mailbox").isEmpty() || req.s("phone").isEmpty()) {
            return BackendStub.status(500, "参数错误");
        }
        if (expired(u, type == 3 ? "4" : "3")) {
            if (type != 1) return BackendStub.status(500, "会员已到期，请开通会员");
            if (freeReports(u) <= 0) return BackendStub.status(500, "免费下载次数已用完");
            data().getAsJsonObject("freeReports").addProperty(u.get("account").getAsString(), freeReports(u) - 1);
        }
        JsonArray orders = stub.state.getAsJsonArray("reportOrders");
        JsonObject o = new JsonObject();
        o.add("account", u.get("account"));
        o.addProperty("orderNo", String.format("RO%tY%<tm%<td%04d", System.currentTimeMillis(), orders.size() + 1));
        o.addProperty("type", REPORT_NAMES[type]);
        o.addProperty("createTime", System.currentTimeMillis());
        for (String key : new String[]{"comId", "comName", "demandNo", "fileFormat", "mailbox", "phone"}) {
            o.addProperty(key, req.s(key));
        }
        o.addProperty("status", "1");
        orders.add(o);
        return BackendStub.status(200, "提交成功");
    }
}
