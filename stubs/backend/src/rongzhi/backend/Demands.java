// Stand-in for the app's backend server: enterprises' financing demands as financial institutions handle them
// (state key demands: dictionaries, products, pay types, guarantee institutions, uploaded files and the list of
// demands; each demand keeps per institution (fis, keyed by companyId) its status, handling records, audit,
// credit and drawings, and the records of the guarantee institutions it was pushed to (guRecords)).
// Statuses: 30 followed, 20 unfollowed, 40 audit passed, 42 rejected, 50 credited, 52 refused, 60 lent, 70 ended.
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Demands {

    private static final List<String> CREDITED = Arrays.asList("50", "60", "70");

    private final BackendStub stub;

    Demands(BackendStub stub) {
        this.stub = stub;
        stub.route("getAllDemand", req -> list(req, true));
        stub.route("getAllAudit", req -> list(req, false));
        stub.route("getAllNum", this::getAllNum);
        stub.route("select/selectdic", this::selectdic);
        stub.route("getCompanyAndDemand", this::getCompanyAndDemand);
        stub.route("getContact", this::getContact);
        stub.route("getDeal", this::getDeal);
        stub.route("productList", req -> tokenCheck(req, () -> ok(data().get("products"))));
        stub.route("getAllPayType", req -> tokenCheck(req, () -> ok(data().get("payTypes"))));
        stub.route("selectFiInfoByType", req -> ok(data().get("guarantors")));
        stub.route("selectGuaPro", this::selectGuaPro);
        stub.route("getGuStatus", this::getGuStatus);
        stub.route("setOperation", this::setOperation);
        stub.route("uploadFile2", req -> upload(req, true));
        stub.route("uploadFile", req -> upload(req, false));
        stub.route("audit/download", this::download);
        stub.route("getAudit", req -> record(req, "audit"));
        stub.route("getCredit", req -> record(req, "credit"));
        stub.route("isBeyondLimit", this::isBeyondLimit);
        stub.route("saveCredit", this::saveCredit);
        stub.route("sendDemandToGu", this::sendDemandToGu);
        stub.route("getDrawingList", this::getDrawingList);
        stub.route("saveLendging", this::saveLendging);
        stub.route("lending/isSHowStopLending", req -> {
            JsonObject d = demand(req.s("demandNo"));
            boolean drawn = false;
            for (Map.Entry<String, JsonElement> fi : d == null ? new JsonObject().entrySet() : d.getAsJsonObject("fis").entrySet()) {
                drawn |= fi.getValue().getAsJsonObject().has("drawings");
            }
            JsonObject resp = BackendStub.status(200, "成功");
            resp.addProperty("data", drawn);
            return resp;
        });
        stub.route("lending/lendingStop", this::lendingStop);
        stub.route("comDemandChooseAgency/getReportURL", this::getReportURL);
        stub.route("comDemandChooseAgency/demandReport", this::demandReport);
    }

    private interface Answer {
        JsonObject get() throws Exception;
    }

    private JsonObject data() {
        return stub.state.getAsJsonObject("demands");
    }

    private static JsonObject expired() {
        return BackendStub.status(5022, "登录已失效，请重新登录");
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    private JsonObject tokenCheck(Req req, Answer answer) throws Exception {
        return stub.userByToken(req.p("token")) == null ? expired() : answer.get();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private JsonObject demand(String demandNo) {
        for (JsonElement e : data().getAsJsonArray("list")) {
            if (str(e.getAsJsonObject(), "demandNo").equals(demandNo)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's institution's handling of the demand (made empty when it has none), or null without a demand. */
    private static JsonObject fi(JsonObject d, JsonObject user) {
        if (d == null) return null;
        JsonObject fis = d.getAsJsonObject("fis");
        String id = str(user, "companyId");
        if (!fis.has(id)) {
            JsonObject f = new JsonObject();
            f.addProperty("status", "");
            f.add("deals", new JsonObject());
            fis.add(id, f);
        }
        return fis.getAsJsonObject(id);
    }

    private static String statusOf(JsonObject d, JsonObject user) {
        JsonObject fis = d.getAsJsonObject("fis");
        String id = str(user, "companyId");
        return fis != null && fis.has(id) ? str(fis.getAsJsonObject(id), "status") : "";
    }

    /** True when an institution other than the user's has credited the demand. */
    private static boolean creditedByOther(JsonObject d, JsonObject user) {
        JsonObject fis = d.has("fis") ? d.getAsJsonObject("fis") : new JsonObject();
        for (String id : fis.keySet()) {
            if (!id.equals(str(user, "companyId")) && CREDITED.contains(str(fis.getAsJsonObject(id), "status"))) return true;
        }
        return false;
    }

    private JsonObject dic(String name, String key) {
        for (JsonElement e : data().getAsJsonObject("dics").getAsJsonArray(name)) {
            if (str(e.getAsJsonObject(), "key").equals(key)) return e.getAsJsonObject();
        }
        return null;
    }

    /** True when the value lies in (min, max] of the dictionary entry of this key (no key: no filter). */
    private boolean inRange(String name, String key, BigDecimal value) {
        if (key.isEmpty()) return true;
        JsonObject range = dic(name, key);
        return range != null && value.compareTo(range.get("min").getAsBigDecimal()) > 0
                && value.compareTo(range.get("max").getAsBigDecimal()) <= 0;
    }

    /** DemandBasic of the list. */
    private JsonObject row(JsonObject d, JsonObject user) {
        JsonObject r = new JsonObject();
        for (String name : new String[]{"demandNo", "comId", "comName", "address", "sicLevrl", "rating", "loanAmount"}) {
            if (d.has(name)) r.add(name, d.get(name));
        }
        r.addProperty("specifiedStatus", "1".equals(str(d, "demandType")) ? "定向需求" : "非定向需求");
        r.addProperty("status", statusOf(d, user));
        r.addProperty("guarantyType", str(dic("guarantyTypeList", str(d, "guarantyTypeId")), "value"));
        r.addProperty("loanType", str(d, "loanType"));
        r.addProperty("duration", str(d, "duration") + "个月");
        JsonObject credit = d.has("fis") && d.getAsJsonObject("fis").has(str(user, "companyId"))
                ? d.getAsJsonObject("fis").getAsJsonObject(str(user, "companyId")).getAsJsonObject("credit") : null;
        if (credit != null) r.add("creditAmount", credit.get("creditAmount"));
        return r;
    }

    /** DemandListResp: demands not yet followed (newDemands) or in the statuses asked for, filtered and paged. */
    private JsonObject list(Req req, boolean newDemands) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        List<String> statuses = Arrays.asList(req.s("status").split(","));
        int num = Integer.parseInt(req.s("pageNum"));
        int size = Integer.parseInt(req.s("pageSize"));
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonElement e : data().getAsJsonArray("list")) {
            JsonObject d = e.getAsJsonObject();
            String status = statusOf(d, u);
            boolean stage = newDemands ? status.isEmpty() || "20".equals(status) : statuses.contains(status);
            if (!stage || !str(d, "comName").contains(req.s("comName"))
                    || !inRange("financeDurationList", req.s("financeDuration"), d.get("duration").getAsBigDecimal())
                    || !inRange("financeLimitList", req.s("financeLimit"), d.get("loanAmount").getAsBigDecimal())
                    || !req.s("guarantyType").isEmpty() && !req.s("guarantyType").equals(str(d, "guarantyTypeId"))
                    || !req.s("demandType").isEmpty() && !req.s("demandType").equals(str(d, "demandType"))) continue;
            if (total >= (num - 1) * size && total < num * size) rows.add(row(d, u));
            total++;
        }
        JsonObject page = new JsonObject();
        page.add("rows", rows);
        page.addProperty("total", total);
        page.addProperty("pageNum", num);
        page.addProperty("pageSize", size);
        return ok(page);
    }

    /** DemandListNumResp: the number of demands of each stage. */
    private JsonObject getAllNum(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        int[] n = new int[4];
        for (JsonElement e : data().getAsJsonArray("list")) {
            String s = statusOf(e.getAsJsonObject(), u);
            int stage = "20".equals(s) ? 0 : "60".equals(s) ? 3 : Arrays.asList("", "30", "40", "50").indexOf(s);
            if (stage >= 0) n[stage]++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("demand", n[0]);
        data.addProperty("audit", n[1]);
        data.addProperty("credit", n[2]);
        data.addProperty("loan", n[3]);
        return ok(data);
    }

    /** DicListResp: the dictionaries named in the JSON array body. */
    private JsonObject selectdic(Req req) {
        JsonObject data = new JsonObject();
        JsonObject dics = data().getAsJsonObject("dics");
        if (req.json != null && req.json.isJsonArray()) {
            for (JsonElement name : req.json.getAsJsonArray()) {
                if (dics.has(name.getAsString())) data.add(name.getAsString(), dics.get(name.getAsString()));
            }
        }
        return ok(data);
    }

    /** DemandDetailBaseResp: the company and its demand. */
    private JsonObject getCompanyAndDemand(Req req) {
        if (stub.userByToken(req.p("token")) == null) return expired();
        JsonObject d = demand(req.s("demandNo"));
        if (d == null) return BackendStub.status(500, "需求不存在");
        JsonObject data = d.deepCopy();
        data.remove("fis");
        data.remove("guRecords");
        data.remove("contact");
        data.addProperty("guarantyType", str(dic("guarantyTypeList", str(d, "guarantyTypeId")), "value"));
        return ok(data);
    }

    /** DemandDetailContactResp: the financing contact of the company. */
    private JsonObject getContact(Req req) {
        for (JsonElement e : data().getAsJsonArray("list")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "comId").equals(req.s("comId")) && d.has("contact")) return ok(d.get("contact"));
        }
        return ok(new JsonObject());
    }

    /** DemandDetailHandleResp: the institution's follow (status 30) or audit (status 40) record. */
    private JsonObject getDeal(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject fi = fi(demand(req.s("demandNo")), u);
        if (fi == null) return BackendStub.status(500, "需求不存在");
        JsonObject deal = fi.getAsJsonObject("deals").getAsJsonObject(req.s("status"));
        return ok(deal == null ? new JsonObject() : deal);
    }

    private void deal(JsonObject fi, String key, JsonObject u, String operate) {
        JsonObject deal = new JsonObject();
        deal.addProperty("operate", str(u, "account"));
        deal.addProperty("fiName", str(u, "companyName"));
        deal.addProperty("operateTime", now());
        deal.addProperty("action", operate);
        fi.getAsJsonObject("deals").add(key, deal);
    }

    /** DemandDetailFiProductListResp: the products of a guarantee institution. */
    private JsonObject selectGuaPro(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement g : data().getAsJsonArray("guarantors")) {
            if (!str(g.getAsJsonObject(), "fiId").equals(req.s("fiId"))) continue;
            for (JsonElement p : data().getAsJsonArray("guProducts")) {
                if (str(p.getAsJsonObject(), "fiId").equals(req.s("fiId"))) list.add(p);
            }
        }
        return ok(list);
    }

    /** DemandDetailFiRecordResp: the guarantee institutions' records, those accepted (50) also as completed. */
    private JsonObject getGuStatus(Req req) {
        if (stub.userByToken(req.p("token")) == null) return expired();
        JsonObject d = demand(req.s("demandNo"));
        JsonArray records = d != null && d.has("guRecords") ? d.getAsJsonArray("guRecords") : new JsonArray();
        JsonArray completed = new JsonArray();
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            if (!"50".equals(str(r, "status"))) continue;
            JsonObject c = new JsonObject();
            c.addProperty("fiName", str(r, "fiName"));
            c.addProperty("guAcceptTime", str(r, "modifyTime"));
            c.add("guAcceptAmount", r.get("guAcceptAmount"));
            c.add("guAcceptExpire", r.get("guAcceptExpire"));
            c.addProperty("guProductName", str(r, "guProductName"));
            c.addProperty("fileName", str(r, "fileName"));
            c.addProperty("filePath", str(r, "filePath"));
            completed.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("recordList", records);
        data.add("completedRecord", completed);
        return ok(data);
    }

    /** DemandActionResp: follow (30), unfollow (20), audit pass (40) or reject (42); "1-1-1" when done. */
    private JsonObject setOperation(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject d = demand(req.s("demandNo"));
        if (d == null) return BackendStub.status(500, "需求不存在");
        if (creditedByOther(d, u)) return ok(new JsonPrimitive("hascredit"));
        JsonObject fi = fi(d, u);
        String status = req.s("status");
        fi.addProperty("status", status);
        if ("30".equals(status)) {
            fi.add("deals", new JsonObject());
            deal(fi, "30", u, req.s("operate"));
        } else if ("40".equals(status) || "42".equals(status)) {
            deal(fi, "40", u, req.s("operate"));
            JsonObject product = new JsonObject();
            JsonObject p = product(req.s("productId"));
            product.addProperty("isAppoint", p == null ? "0" : "1");
            product.addProperty("productId", str(p, "prodectId"));
            product.addProperty("productName", str(p, "prodectName"));
            product.addProperty("actionComment", req.s("actionComment"));
            JsonObject audit = new JsonObject();
            audit.add("product", product);
            JsonObject file = file(d, req.s("fileName"));
            if (file != null) audit.add("file", file);
            fi.add("audit", audit);
        }
        stub.log("demand " + d.get("demandNo").getAsString() + " " + req.s("operate") + " -> " + status);
        return ok(new JsonPrimitive("1-1-1"));
    }

    private JsonObject product(String id) {
        for (JsonElement e : data().getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "prodectId").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The last file uploaded for the demand under this name, as {fileName, filePath}, or null. */
    private JsonObject file(JsonObject d, String fileName) {
        JsonObject found = null;
        for (JsonElement e : data().getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            if (!fileName.isEmpty() && str(f, "demandNo").equals(str(d, "demandNo")) && str(f, "fileName").equals(fileName)) found = f;
        }
        if (found == null) return null;
        JsonObject file = new JsonObject();
        file.addProperty("fileName", fileName);
        file.addProperty("filePath", str(found, "filePath"));
        return file;
    }

    /** DemandDetailLoanUploadResp: stores the file part; data is the new file's id. */
    private JsonObject upload(Req req, boolean named) {
        if (stub.userByToken(req.p("token")) == null) return expired();
        if (req.files.isEmpty()) return BackendStub.status(500, "请选择文件");
        if (named && (req.s("fileType").isEmpty() || req.s("fileName").isEmpty())) return BackendStub.status(500, "文件类型和名称不能为空");
        JsonArray files = data().getAsJsonArray("files");
        String id = String.valueOf(files.size() + 1);
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("demandNo", req.s("demandNo"));
        f.addProperty("fileType", req.s("fileType"));
        f.addProperty("fileName", named ? req.s("fileName") : "放款资料" + id);
        f.addProperty("filePath", "upload/" + id);
        f.addProperty("content", Base64.getEncoder().encodeToString(req.files.values().iterator().next()));
        files.add(f);
        stub.log("stored file " + id + " (" + str(f, "fileName") + ", " + req.files.values().iterator().next().length + " bytes)");
        return ok(new JsonPrimitive(id));
    }

    /** A stored file (the stand-in's download is its name and Base64 content as JSON). */
    private JsonObject download(Req req) {
        for (JsonElement e : data().getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "filePath").equals(req.s("filePath"))) {
                JsonObject resp = BackendStub.status(200, str(f, "fileName"));
                resp.addProperty("content", str(f, "content"));
                return resp;
            }
        }
        return BackendStub.status(404, "文件不存在");
    }

    /** DemandDetailAuditResp / DemandDetailCreditResp: the institution's audit or credit. */
    private JsonObject record(Req req, String name) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject fi = fi(demand(req.s("demandNo")), u);
        return fi != null && fi.has(name) ? ok(fi.get(name)) : BackendStub.status(500, "暂无记录");
    }

    /** DemandRateCheckResp: the amount as a whole percentage of the product's limit (万元). */
    private JsonObject isBeyondLimit(Req req) {
        JsonObject p = product(req.s("productId"));
        if (p == null) return BackendStub.status(500, "产品不存在");
        BigDecimal percent = new BigDecimal(req.s("amount")).multiply(BigDecimal.valueOf(100))
                .divide(p.get("limit").getAsBigDecimal(), 0, RoundingMode.DOWN);
        return ok(new JsonPrimitive(percent.intValue()));
    }

    /** DemandActionResp: grant credit (status1 50) or refuse it (52); "1-1" when done. */
    private JsonObject saveCredit(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject d = demand(req.s("demandNo"));
        if (d == null) return BackendStub.status(500, "需求不存在");
        if (creditedByOther(d, u)) return ok(new JsonPrimitive("hascredit"));
        JsonObject fi = fi(d, u);
        String status = req.s("status1");
        fi.addProperty("status", status);
        deal(fi, "50", u, req.s("operate"));
        if ("50".equals(status)) {
            JsonObject product = new JsonObject();
            for (String[] n : new String[][]{{"isAppoint", "isFirst"}, {"productId", "productId"}, {"productName", "productName"},
                    {"contractNo", "creditNo"}, {"creditAmount", "amount"}, {"creditStartDate", "startdate"},
                    {"creditEndDate", "enddate"}, {"rate", "rate1"}, {"floatRate", "floatRate"},
                    {"guId", "guId1"}, {"guProductId", "guPro"}, {"actionComment", "actionComment"}}) {
                product.addProperty(n[0], req.s(n[1]));
            }
            product.addProperty("operator", str(u, "account"));
            product.addProperty("fiName", str(u, "companyName"));
            product.addProperty("operateTime", now());
            JsonObject credit = new JsonObject();
            credit.add("product", product);
            JsonObject file = file(d, req.s("fileName"));
            if (file != null) credit.add("file", file);
            fi.add("credit", credit);
        } else {
            fi.addProperty("refuseComment", req.s("actionComment"));
        }
        stub.log("demand " + d.get("demandNo").getAsString() + " " + req.s("operate") + " -> " + status
                + ("50".equals(status) ? " amount " + req.s("amount") : ""));
        return ok(new JsonPrimitive("1-1"));
    }

    /** DemandActionFiRecordResp: pushes the demand to a guarantee institution ("true"), once per institution. */
    private JsonObject sendDemandToGu(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject d = demand(req.s("demandNo"));
        if (d == null) return BackendStub.status(500, "需求不存在");
        if (creditedByOther(d, u)) return ok(new JsonPrimitive("hasBeaCredit"));
        if (!d.has("guRecords")) d.add("guRecords", new JsonArray());
        for (JsonElement e : d.getAsJsonArray("guRecords")) {
            if (str(e.getAsJsonObject(), "guId").equals(req.s("guId"))) return ok(new JsonPrimitive("false"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("guId", req.s("guId"));
        r.addProperty("fiName", req.s("guName"));
        r.addProperty("guProductId", req.s("guProductId"));
        r.addProperty("guProductName", req.s("guproductName"));
        r.addProperty("status", "20");
        r.addProperty("statusName", "未关注");
        r.addProperty("modifyTime", now());
        r.addProperty("actionComment", "");
        for (String n : new String[]{"isFirst", "amount", "startdate", "enddate", "rate", "floatRate"}) r.addProperty(n, req.s(n));
        r.addProperty("fromFi", str(u, "companyId"));
        d.getAsJsonArray("guRecords").add(r);
        stub.log("demand " + d.get("demandNo").getAsString() + " pushed to " + req.s("guName") + " amount " + req.s("amount"));
        return ok(new JsonPrimitive("true"));
    }

    /** DemandDetailLoanRecordListResp: the institution's drawings. */
    private JsonObject getDrawingList(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject fi = fi(demand(req.s("demandNo")), u);
        return ok(fi != null && fi.has("drawings") ? fi.get("drawings") : new JsonArray());
    }

    /** DemandDetailLoanResultResp: records a drawing (status 60); data 0 when the drawings would exceed the credit. */
    private JsonObject saveLendging(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject d = demand(req.s("demandNo"));
        JsonObject fi = fi(d, u);
        if (fi == null || !fi.has("credit")) return BackendStub.status(500, "尚未授信");
        if (!fi.has("drawings")) fi.add("drawings", new JsonArray());
        BigDecimal sum = new BigDecimal(req.s("drawAmount"));
        for (JsonElement e : fi.getAsJsonArray("drawings")) sum = sum.add(e.getAsJsonObject().get("drawingAmount").getAsBigDecimal());
        if (sum.compareTo(new BigDecimal(str(fi.getAsJsonObject("credit").getAsJsonObject("product"), "creditAmount"))) > 0) {
            return ok(new JsonPrimitive(0));
        }
        JsonObject r = new JsonObject();
        for (JsonElement e : data().getAsJsonArray("payTypes")) {
            if (str(e.getAsJsonObject(), "vkey").equals(req.s("paybackType"))) r.addProperty("paybackTypeName", str(e.getAsJsonObject(), "value"));
        }
        for (String[] n : new String[][]{{"drawingNo", "drawingNo"}, {"contractNo", "creditNo"}, {"drawingAmount", "drawAmount"},
                {"drawingStartDate", "startdate"}, {"drawingEndDate", "enddate"}, {"loanRate", "loanRate"}, {"floatRate", "floatRate"}}) {
            r.addProperty(n[0], req.s(n[1]));
        }
        for (JsonElement e : data().getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "id").equals(req.s("fileId"))) {
                r.addProperty("fileName", str(f, "fileName"));
                r.addProperty("filePath", data().get("fileBase").getAsString() + "audit/download?filePath=" + str(f, "filePath")
                        + "&fileName=" + str(f, "fileName"));
            }
        }
        fi.getAsJsonArray("drawings").add(r);
        fi.addProperty("status", "60");
        stub.log("demand " + d.get("demandNo").getAsString() + " 放款 " + req.s("drawAmount") + " -> 60");
        return ok(new JsonPrimitive(fi.getAsJsonArray("drawings").size()));
    }

    /** BasicStatusResp: ends the lending (status 70, the finished stage). */
    private JsonObject lendingStop(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject d = demand(req.s("demandNo"));
        JsonObject fi = fi(d, u);
        if (fi == null || !Arrays.asList("50", "60").contains(str(fi, "status"))) return BackendStub.status(500, "该需求不在放款环节");
        fi.addProperty("status", "70");
        stub.log("demand " + d.get("demandNo").getAsString() + " 结束放款 -> 70");
        return BackendStub.status(200, "成功");
    }

    /** StringDataStatusResp: the URL of the demand's credit report. */
    private JsonObject getReportURL(Req req) {
        if (stub.userByToken(req.p("appToken")) == null) return expired();
        JsonObject d = demand(req.s("demandNo"));
        if (d == null) return BackendStub.status(500, "需求不存在");
        return ok(new JsonPrimitive(data().get("fileBase").getAsString().replace("apppp/", "")
                + "comDemandChooseAgency/demandReport?demandNo=" + str(d, "demandNo")));
    }

    /** The credit report of a demand's company (the stand-in's "PDF" is its description as JSON). */
    private JsonObject demandReport(Req req) {
        JsonObject d = demand(req.s("demandNo"));
        if (d == null) return BackendStub.status(404, "报告不存在");
        JsonObject resp = BackendStub.status(200, str(d, "comName") + "企业评估报告");
        for (String n : new String[]{"comName", "socialCreditNo", "legalName", "registerDate", "rating"}) resp.add(n, d.get(n));
        return resp;
    }
}
