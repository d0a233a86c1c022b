// Stand-in for the app's backend server: financial coaching. State key coaching: teams (teamId, teamName, companies =
// enterprise companyIds, fiUsers = counsellor accounts, members shown as the team) and appraisals of a team by a
// company, one per quarter (id, teamId, comId, createTime, updateTime ms, evaluationScore, evaluationRemark, count);
// demandTypes (two levels), companies (companyId → company info), demands of enterprises (sections of details,
// process records, evaluation), reports (service reports filed by counsellors: team, objectType 1 enterprise comId /
// 2 institution, report types, disposeStatus, sections = [object info rows, form elements with values], process) and
// files (uploaded attachments, content Base64); industries, institutions (transfer units / help fill-in objects),
// reportTypes and forms (report form per "L1-L2": companyFormId, elements with required "1"/"0" and rules).
// Counsellors (fiUsers of a team) see the demands of the team's companies; the status dictionaries
// (comTutoringStatusList, tutoringStatusList, gmObjectTypeList) are under demands.dics, served by select/selectdic.
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

class Coaching {

    private static final String[] SCORES = {"", "满意", "一般", "不满意"};
    private final BackendStub stub;

    Coaching(BackendStub stub) {
        this.stub = stub;
        stub.route("comEvaluation/queryGuidanceTeamInfo", this::queryGuidanceTeamInfo);
        stub.route("comEvaluation/queryComEvaluationListPage", this::listPage);
        stub.route("comEvaluation/queryComEvaluation", this::queryComEvaluation);
        stub.route("comEvaluation/saveAndUpdateComEvaluation", this::saveAndUpdate);
        stub.route("getComByToken", this::getComByToken);
        stub.route("demandTypeList", req -> data(BackendStub.status(200, "成功"), coaching().get("demandTypes")));
        stub.route("appUploadFile", this::appUploadFile);
        stub.route("getFilesByIds", this::getFilesByIds);
        stub.route("addDemand", this::addDemand);
        stub.route("myGMDemandList", this::myDemandList);
        stub.route("reportList", this::reportList);
        stub.route("demandDetails", this::demandDetails);
        stub.route("addEvaluation", this::addEvaluation);
        stub.route("isTeamMember", this::isTeamMember);
        stub.route("gmDemand/getGuidanceTypeList", this::guidanceTypeList);
        stub.route("gmDemand/bankSelectList", this::bankSelectList);
        stub.route("select/selectindustry", req -> data(BackendStub.status(200, "成功"), coaching().get("industries")));
        stub.route("gmServiceReporting/companylist", this::companyList);
        stub.route("customerForm/result", this::formResult);
        stub.route("gmDemand/getDemandProcessByDemandId", req -> data(BackendStub.status(200, "成功"), demand(req.s("demandId")).get("demandProcessList")));
        stub.route("gmDemand/addProcess", this::addProcess);
        stub.route("gmServiceReporting/getCompanyById", req -> data(BackendStub.status(200, "成功"), coaching().getAsJsonObject("companies").get(req.s("comId"))));
        stub.route("gmServiceReporting/getFiInfoById", this::getFiInfoById);
        stub.route("customerForm/elements", this::formElements);
        stub.route("gmServiceReporting/addReport", this::addReport);
        stub.route("gmServiceReporting/list", this::reportListOfTeam);
        stub.route("gmServiceReporting/reportDetail", req -> data(BackendStub.status(200, "成功"), report(req.s("reportId"))));
        stub.route("gmServiceReporting/updateReport", this::updateReport);
    }

    private static JsonObject data(JsonObject resp, JsonElement data) {
        resp.add("data", data);
        return resp;
    }

    /** CompanyInfoResp: the user's company (corporateName, socialCreditNo, legalName, contact, ...). */
    private JsonObject getComByToken(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        return data(BackendStub.status(200, "成功"), coaching().getAsJsonObject("companies").get(u.get("companyId").getAsString()));
    }

    /** DemandDetailLoanUploadResp: stores the attachment and answers its id. */
    private JsonObject appUploadFile(Req req) {
        if (stub.userByToken(req.p("token")) == null) return expired();
        if (req.files.isEmpty()) return BackendStub.status(500, "请选择文件");
        JsonArray files = coaching().getAsJsonArray("files");
        int id = files.size() + 1;
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("fileName", "附件" + id);
        f.addProperty("filePath", "https://city-files.example/coach/");
        f.addProperty("newFileName", "f" + id);
        f.addProperty("fileNameSuffix", "dat");
        f.addProperty("content", java.util.Base64.getEncoder().encodeToString(req.files.values().iterator().next()));
        files.add(f);
        return data(BackendStub.status(200, "上传成功"), new com.google.gson.JsonPrimitive(String.valueOf(id)));
    }

    /** GetFileInfoListResp: the files of the ids in the JSON body {array: [{fileId}]}. */
    private JsonObject getFilesByIds(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement want : req.json.getAsJsonObject().getAsJsonArray("array")) {
            for (JsonElement e : coaching().getAsJsonArray("files")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(want.getAsJsonObject().get("fileId").getAsString())) {
                    JsonObject f = e.getAsJsonObject().deepCopy();
                    f.remove("content");
                    list.add(f);
                }
            }
        }
        return data(BackendStub.status(200, "成功"), list);
    }

    private static JsonObject row(JsonObject form, String name, String display, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("formId", form.has("formId") ? form.get("formId").getAsString() : "");
        r.addProperty("elementName", name);
        r.addProperty("elementDisplayName", display);
        r.addProperty("elementType", type);
        r.addProperty("elementValue", form.has(name) ? form.get(name).getAsString() : "");
        return r;
    }

    /** The value of a demand type vkey (of level 1, or of level 2 under it). */
    private String typeName(String l1, String l2) {
        for (JsonElement e : coaching().getAsJsonArray("demandTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.getAsJsonObject("demandTypeL1").get("vkey").getAsString().equals(l1)) continue;
            if (l2 == null) return t.getAsJsonObject("demandTypeL1").get("value").getAsString();
            for (JsonElement s : t.getAsJsonArray("demandTypeL2")) {
                if (s.getAsJsonObject().get("vkey").getAsString().equals(l2)) return s.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    /** CoachDemandUploadResp: the enterprise's new demand (status 1 待办) with its three sections as detail rows. */
    private JsonObject addDemand(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        String l1 = typeName(req.s("demandTypeL1"), null);
        String l2 = typeName(req.s("demandTypeL1"), req.s("demandTypeL2"));
        if (l1 == null || l2 == null) return BackendStub.status(500, "需求类型不存在");
        if (req.s("demandTitle").isEmpty()) return BackendStub.status(500, "需求标题不能为空");
        JsonArray forms = req.json.getAsJsonObject().getAsJsonArray("array");
        JsonObject base = forms.get(0).getAsJsonObject(), contact = forms.get(1).getAsJsonObject();
        JsonObject desc = forms.get(2).getAsJsonObject().deepCopy();
        desc.addProperty("demandType", l1 + "-" + l2);
        desc.addProperty("demandTitle", req.s("demandTitle"));
        JsonArray s1 = new JsonArray(), s2 = new JsonArray(), s3 = new JsonArray();
        s1.add(row(base, "corporateName", "企业名称", "input"));
        s1.add(row(base, "socialCreditNo", "统一社会信用代码", "input"));
        s1.add(row(base, "legalName", "法定代表人", "input"));
        s1.add(row(base, "registerAddress", "注册地址", "input"));
        s2.add(row(contact, "contactName", "联系人", "input"));
        s2.add(row(contact, "phone", "手机号", "input"));
        s2.add(row(contact, "email", "邮箱", "input"));
        s3.add(row(desc, "demandType", "需求类型", "input"));
        s3.add(row(desc, "demandTitle", "需求标题", "input"));
        s3.add(row(desc, "solveDate", "期望解决期限", "date"));
        s3.add(row(desc, "describe", "需求描述", "textarea"));
        s3.add(row(desc, "uploadFiles", "附件", "upload"));
        s3.add(row(desc, "remark", "备注", "textarea"));
        JsonArray details = new JsonArray();
        details.add(s1);
        details.add(s2);
        details.add(s3);
        JsonArray demands = coaching().getAsJsonArray("demands");
        JsonObject d = new JsonObject();
        d.addProperty("demandId", String.valueOf(demands.size() + 1));
        d.add("comId", u.get("companyId"));
        d.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        d.addProperty("demandTitle", req.s("demandTitle"));
        d.addProperty("demandTypeL1", req.s("demandTypeL1"));
        d.addProperty("demandTypeL2", req.s("demandTypeL2"));
        d.addProperty("status", "1");
        d.add("demandDetails", details);
        d.add("demandProcessList", new JsonArray());
        demands.add(d);
        return BackendStub.status(200, "发布成功");
    }

    private static final String[] PROGRESS = {"", "待办", "处理中", "成功", "失败", "转他人辅导"};

    /** CoachDemandResp: the enterprise's demands, newest first, with progress text and appraisal score. */
    private JsonObject myDemandList(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonArray rows = new JsonArray();
        JsonArray demands = coaching().getAsJsonArray("demands");
        for (int i = demands.size() - 1; i >= 0; i--) {
            JsonObject d = demands.get(i).getAsJsonObject();
            if (!d.get("comId").equals(u.get("companyId"))) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"demandId", "createTime", "demandTitle", "status"}) r.add(k, d.get(k));
            r.addProperty("resolutioProgress", PROGRESS[d.get("status").getAsInt()]);
            if (d.has("evaluation")) r.add("evaluationScore", d.getAsJsonObject("evaluation").get("evaluationScore"));
            rows.add(r);
        }
        return Suggestions.page(rows, req);
    }

    /** CounsellorCoachDemandResp: the service reports counsellors filed for the enterprise (state key reports), newest first. */
    private JsonObject reportList(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonArray rows = new JsonArray();
        JsonArray reports = coaching().getAsJsonArray("reports");
        for (int i = reports.size() - 1; i >= 0; i--) {
            JsonObject r = reports.get(i).getAsJsonObject();
            if (!r.get("comId").equals(u.get("companyId"))) continue;
            JsonObject row = new JsonObject();
            row.add("reportId", r.get("reportId"));
            row.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(r.get("createTime").getAsLong())));
            row.addProperty("reportType", r.get("reportTypeL1Name").getAsString() + "-" + r.get("reportTypeL2Name").getAsString());
            row.add("disposeStatus", r.get("disposeStatus"));
            row.addProperty("disposeStatus2", dicValue("comTutoringStatusList", r.get("disposeStatus").getAsString()));
            rows.add(row);
        }
        return Suggestions.page(rows, req);
    }

    private JsonObject demand(String id) {
        for (JsonElement e : coaching().getAsJsonArray("demands")) {
            if (e.getAsJsonObject().get("demandId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** CoachDemandDetailResp {demandDetails, demandProcessList, evaluation}. */
    private JsonObject demandDetails(Req req) {
        JsonObject d = demand(req.s("demandId"));
        if (d == null) return BackendStub.status(500, "需求不存在");
        JsonObject data = new JsonObject();
        data.add("demandDetails", d.get("demandDetails"));
        data.add("demandProcessList", d.get("demandProcessList"));
        data.add("evaluation", d.get("evaluation"));
        return data(BackendStub.status(200, "成功"), data);
    }

    /** AddCoachDemandAppraiseResp: the enterprise's appraisal of its finished (status 3/4) demand, once. */
    private JsonObject addEvaluation(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject d = demand(req.s("otherId"));
        if (d == null || !d.get("comId").equals(u.get("companyId"))) return BackendStub.status(500, "需求不存在");
        if (!"3".equals(d.get("status").getAsString()) && !"4".equals(d.get("status").getAsString())) return BackendStub.status(500, "需求尚未办结");
        if (d.has("evaluation")) return BackendStub.status(500, "该需求已评价");
        JsonObject ev = new JsonObject();
        ev.addProperty("evaluationScore", req.s("evaluationScore"));
        ev.addProperty("evaluationRemark", req.s("evaluationRemark"));
        d.add("evaluation", ev);
        return BackendStub.status(200, "评价成功");
    }

    private JsonObject coaching() {
        return stub.state.getAsJsonObject("coaching");
    }

    private static JsonObject expired() {
        return BackendStub.status(5022, "登录已失效，请重新登录");
    }

    /** The team of the user: by the company of an enterprise user, by the account of a counsellor; or null. */
    private JsonObject team(JsonObject u) {
        for (JsonElement e : coaching().getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            if (t.getAsJsonArray("companies").contains(u.get("companyId")) || t.getAsJsonArray("fiUsers").contains(u.get("account"))) return t;
        }
        return null;
    }

    /** CounsellorTeamInfoResp {status, msg, data: {teamId, teamName, members} or null when not in a team}. */
    private JsonObject queryGuidanceTeamInfo(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject t = team(u);
        JsonObject resp = BackendStub.status(200, "成功");
        if (t != null) {
            JsonObject d = new JsonObject();
            d.add("teamId", t.get("teamId"));
            d.add("teamName", t.get("teamName"));
            d.add("members", t.get("members"));
            resp.add("data", d);
        }
        return resp;
    }

    /** Year * 4 + quarter index of a time in ms. */
    private static int quarter(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.YEAR) * 4 + c.get(Calendar.MONTH) / 3;
    }

    /** The company's appraisal of the current quarter, or null. */
    private JsonObject current(JsonObject u) {
        for (JsonElement e : coaching().getAsJsonArray("appraisals")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("comId").equals(u.get("companyId")) && quarter(a.get("createTime").getAsLong()) == quarter(System.currentTimeMillis())) return a;
        }
        return null;
    }

    /** CounsellorTeamAppraiseListResp: the company's appraisals, newest first; update = of the current quarter. */
    private JsonObject listPage(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonArray rows = new JsonArray();
        for (JsonElement e : coaching().getAsJsonArray("appraisals")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("comId").equals(u.get("companyId"))) continue;
            JsonObject row = a.deepCopy();
            for (JsonElement t : coaching().getAsJsonArray("teams")) {
                if (t.getAsJsonObject().get("teamId").equals(a.get("teamId"))) row.add("teamName", t.getAsJsonObject().get("teamName"));
            }
            row.addProperty("evaluationScoreDes", SCORES["123".indexOf(a.get("evaluationScore").getAsString()) + 1]);
            row.addProperty("update", quarter(a.get("createTime").getAsLong()) == quarter(System.currentTimeMillis()));
            rows.add(row);
        }
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) newest.add(rows.get(i));
        return Suggestions.page(newest, req);
    }

    /** BooleanDataStatusResp: true when the company has appraised its team this quarter. */
    private JsonObject queryComEvaluation(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject resp = BackendStub.status(200, "成功");
        resp.addProperty("data", current(u) != null);
        return resp;
    }

    /** Adds the quarter's appraisal (id "") or changes it (its id); a second one, or a past one, is refused. */
    private JsonObject saveAndUpdate(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject t = team(u);
        if (t == null || !t.get("teamId").getAsString().equals(req.s("teamId"))) return BackendStub.status(500, "您不在该辅导团队中");
        JsonObject a = current(u);
        long now = System.currentTimeMillis();
        if (req.s("id").isEmpty()) {
            if (a != null) return BackendStub.status(500, "本季度已评价，请修改本季度的评价");
            a = new JsonObject();
            a.addProperty("id", String.valueOf(coaching().getAsJsonArray("appraisals").size() + 1));
            a.add("teamId", t.get("teamId"));
            a.add("comId", u.get("companyId"));
            a.addProperty("createTime", now);
            a.addProperty("count", 0);
            coaching().getAsJsonArray("appraisals").add(a);
        } else if (a == null || !a.get("id").getAsString().equals(req.s("id"))) {
            return BackendStub.status(500, "只能修改本季度的评价");
        }
        a.addProperty("updateTime", now);
        a.addProperty("evaluationScore", req.s("evaluationScore"));
        a.addProperty("evaluationRemark", req.s("evaluationRemark"));
        a.addProperty("count", a.get("count").getAsInt() + 1);
        return BackendStub.status(200, "成功");
    }

    /** StringDataStatusResp: the counsellor's team id, "" when the user is in no team. */
    private JsonObject isTeamMember(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonObject t = team(u);
        return data(BackendStub.status(200, "成功"), new com.google.gson.JsonPrimitive(t == null ? "" : t.get("teamId").getAsString()));
    }

    /** JRJGCoachDemandTypeListResp: [{type1, type2}] of the demand types (gmDemandTypeL1) or report types. */
    private JsonObject guidanceTypeList(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : coaching().getAsJsonArray("gmDemandTypeL1".equals(req.s("ename")) ? "demandTypes" : "reportTypes")) {
            JsonObject t = new JsonObject();
            t.add("type1", e.getAsJsonObject().get("demandTypeL1"));
            t.add("type2", e.getAsJsonObject().get("demandTypeL2"));
            list.add(t);
        }
        return data(BackendStub.status(200, "成功"), list);
    }

    /** The dictionary entry's value of a key. */
    private String dicValue(String dic, String key) {
        for (JsonElement e : stub.state.getAsJsonObject("demands").getAsJsonObject("dics").getAsJsonArray(dic)) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) return e.getAsJsonObject().get("value").getAsString();
        }
        return "";
    }

    /** JRJGCoachDemandListResp: demands of the companies of the counsellor's team, by comName, types and status. */
    private JsonObject bankSelectList(Req req) {
        JsonObject u = stub.userByToken(req.s("token"));
        if (u == null) return expired();
        JsonObject t = team(u);
        JsonArray rows = new JsonArray();
        JsonArray demands = coaching().getAsJsonArray("demands");
        for (int i = demands.size() - 1; t != null && i >= 0; i--) {
            JsonObject d = demands.get(i).getAsJsonObject();
            JsonObject c = coaching().getAsJsonObject("companies").getAsJsonObject(d.get("comId").getAsString());
            if (!t.getAsJsonArray("companies").contains(d.get("comId")) || !c.get("corporateName").getAsString().contains(req.s("comName"))) continue;
            if (!req.s("demandTypeL1").isEmpty() && !req.s("demandTypeL1").equals(d.get("demandTypeL1").getAsString())) continue;
            if (!req.s("demandTypeL2").isEmpty() && !req.s("demandTypeL2").equals(d.get("demandTypeL2").getAsString())) continue;
            if (!req.s("status").isEmpty() && !req.s("status").equals(d.get("status").getAsString())) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"demandId", "createTime", "modifyTime", "demandTitle", "demandTypeL1", "demandTypeL2", "isPass"}) r.add(k, d.get(k));
            r.add("corporateName", c.get("corporateName"));
            r.add("district", c.get("district"));
            r.add("resolutionProgress", d.get("status"));
            r.addProperty("damandStatus", dicValue("comTutoringStatusList", d.get("status").getAsString()));
            rows.add(r);
        }
        return Suggestions.page(rows, req);
    }

    /** CompanyListResp: companyType 1 = the enterprises of the user's team, 2 = the institutions (transfer units). */
    private JsonObject companyList(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return expired();
        JsonArray list = new JsonArray();
        JsonObject t = team(u);
        if ("2".equals(req.s("companyType"))) {
            list = coaching().getAsJsonArray("institutions");
        } else if (t != null) {
            for (JsonElement id : t.getAsJsonArray("companies")) {
                JsonObject c = new JsonObject();
                c.add("comId", id);
                c.add("companyName", coaching().getAsJsonObject("companies").getAsJsonObject(id.getAsString()).get("corporateName"));
                list.add(c);
            }
        }
        return data(BackendStub.status(200, "成功"), list);
    }

    /** JRJGCoachDemandDetailResp: the sections of a demand (guidance-demand) or of a report (guidance-report). */
    private JsonObject formResult(Req req) {
        JsonObject d = "guidance-demand".equals(req.s("sourceType")) ? demand(req.s("relationParam")) : report(req.s("relationParam"));
        if (d == null) return BackendStub.status(500, "记录不存在");
        return data(BackendStub.status(200, "成功"), d.get("guidance-demand".equals(req.s("sourceType")) ? "demandDetails" : "sections"));
    }

    /** Adds the counsellor's handling record to a demand of the team and sets its status; transfer (5) needs a unit. */
    private JsonObject addProcess(Req req) {
        JsonObject u = stub.userByToken(req.s("token"));
        if (u == null) return expired();
        JsonObject d = demand(req.s("demandId")), t = team(u);
        if (d == null || t == null || !t.getAsJsonArray("companies").contains(d.get("comId"))) return BackendStub.status(500, "需求不存在");
        if (dicValue("tutoringStatusList", req.s("currentStatus")).isEmpty()) return BackendStub.status(500, "请选择状态更新");
        if ("1".equals(req.s("isUpgrate")) && req.s("higherInstitutionId").isEmpty()) return BackendStub.status(500, "请选择转交单位");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        if (req.s("dateStr").compareTo(d.get("createTime").getAsString()) < 0 || req.s("dateStr").compareTo(today) > 0) return BackendStub.status(500, "处理时间不正确");
        JsonObject p = new JsonObject();
        p.addProperty("createTime", req.s("dateStr"));
        p.addProperty("currentStatus", req.s("currentStatus"));
        p.addProperty("status", dicValue("tutoringStatusList", req.s("currentStatus")));
        p.add("fiId", u.get("companyId"));
        p.add("fiName", u.get("companyName"));
        p.add("teamName", t.get("teamName"));
        p.addProperty("feedback", req.s("feedback"));
        p.addProperty("fileIds", req.s("fileIds"));
        p.add("demandId", d.get("demandId"));
        p.addProperty("isUpgrate", req.s("isUpgrate"));
        p.addProperty("higherInstitutionId", req.s("higherInstitutionId"));
        p.add("createUser", u.get("account"));
        d.getAsJsonArray("demandProcessList").add(p);
        d.addProperty("status", req.s("currentStatus"));
        d.addProperty("modifyTime", today);
        stub.log("demand " + d.get("demandId").getAsString() + " handled: status " + req.s("currentStatus"));
        return BackendStub.status(200, "操作成功");
    }

    private JsonObject report(String id) {
        for (JsonElement e : coaching().getAsJsonArray("reports")) {
            if (e.getAsJsonObject().get("reportId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** ObjectInfoResp: the institution (fiFullname) with its contact (name, cellphone). */
    private JsonObject getFiInfoById(Req req) {
        for (JsonElement e : coaching().getAsJsonArray("institutions")) {
            if (e.getAsJsonObject().get("comId").getAsString().equals(req.s("fiId"))) return data(BackendStub.status(200, "成功"), e);
        }
        return BackendStub.status(500, "机构不存在");
    }

    /** JRJGCoachDemandDetailResp: [[the object-info form], the report form's elements] of a report type L1-L2. */
    private JsonObject formElements(Req req) {
        JsonObject form = coaching().getAsJsonObject("forms").getAsJsonObject(req.s("relationParam"));
        if (form == null) return BackendStub.status(500, "表单不存在");
        JsonObject info = new JsonObject();
        info.add("formId", form.get("companyFormId"));
        JsonArray head = new JsonArray(), data = new JsonArray();
        head.add(info);
        data.add(head);
        data.add(form.get("elements"));
        return data(BackendStub.status(200, "成功"), data);
    }

    private static JsonObject infoRow(String display, JsonElement value) {
        JsonObject r = new JsonObject();
        r.addProperty("elementType", "input");
        r.addProperty("elementDisplayName", display);
        r.add("elementValue", value);
        return r;
    }

    /** The report type names (L1, L2) of a report type. */
    private String[] reportTypeNames(String l1, String l2) {
        for (JsonElement e : coaching().getAsJsonArray("reportTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.getAsJsonObject("demandTypeL1").get("vkey").getAsString().equals(l1)) continue;
            for (JsonElement s : t.getAsJsonArray("demandTypeL2")) {
                if (s.getAsJsonObject().get("vkey").getAsString().equals(l2)) return new String[]{t.getAsJsonObject("demandTypeL1").get("value").getAsString(), s.getAsJsonObject().get("value").getAsString()};
            }
        }
        return null;
    }

    /** The service report of a counsellor: object info (array[0]) and the form's values (array[1]) as sections. */
    private JsonObject addReport(Req req) {
        JsonObject u = stub.userByToken(req.s("token"));
        if (u == null) return expired();
        JsonObject t = team(u), body = req.json.getAsJsonObject();
        String[] names = reportTypeNames(req.s("reportTypeL1"), req.s("reportTypeL2"));
        if (t == null || names == null) return BackendStub.status(500, "伙伴服务类型不存在");
        JsonObject form = coaching().getAsJsonObject("forms").getAsJsonObject(req.s("reportTypeL1") + "-" + req.s("reportTypeL2"));
        JsonObject obj = body.getAsJsonArray("array").get(0).getAsJsonObject(), values = body.getAsJsonArray("array").get(1).getAsJsonObject();
        JsonArray reports = coaching().getAsJsonArray("reports");
        JsonObject r = new JsonObject();
        r.addProperty("reportId", reports.size() + 1);
        r.add("team", t.get("teamId"));
        r.add("createUser", u.get("account"));
        r.addProperty("objectType", req.s("objectType"));
        r.addProperty("serviceObject", req.s("serviceObject"));
        r.addProperty("reportTypeL1", req.s("reportTypeL1"));
        r.addProperty("reportTypeL2", req.s("reportTypeL2"));
        r.addProperty("reportTypeL1Name", names[0]);
        r.addProperty("reportTypeL2Name", names[1]);
        r.addProperty("disposeStatus", req.s("disposeStatus"));
        r.addProperty("createTime", System.currentTimeMillis());
        JsonArray info = new JsonArray(), fields = new JsonArray();
        if ("1".equals(req.s("objectType"))) {
            JsonObject c = coaching().getAsJsonObject("companies").getAsJsonObject(req.s("serviceObject"));
            if (c == null) return BackendStub.status(500, "请选择服务企业");
            r.addProperty("comId", req.s("serviceObject"));
            r.add("objectName", c.get("corporateName"));
            r.add("district", c.get("district"));
            info.add(infoRow("企业名称", obj.get("corporateName")));
            info.add(infoRow("法定代表人", obj.get("legalName")));
            info.add(infoRow("统一社会信用代码", obj.get("socialCreditNo")));
        } else {
            r.addProperty("comId", "");
            r.add("objectName", obj.get("fiFullname"));
            info.add(infoRow("机构名称", obj.get("fiFullname")));
            info.add(infoRow("联系电话", obj.get("cellphone")));
        }
        for (JsonElement e : form.getAsJsonArray("elements")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("id", r.get("reportId").getAsInt() * 100 + fields.size() + 1);
            String name = f.get("elementName").getAsString();
            f.addProperty("elementValue", values.has(name) ? values.get(name).getAsString() : "");
            if ("1".equals(f.get("required").getAsString()) && f.get("elementValue").getAsString().isEmpty()) return BackendStub.status(500, f.get("promptContent").getAsString());
            fields.add(f);
        }
        JsonArray sections = new JsonArray();
        sections.add(info);
        sections.add(fields);
        r.add("sections", sections);
        r.add("process", body.get("process"));
        reports.add(r);
        stub.log("report " + r.get("reportId").getAsString() + " filed for " + r.get("objectName").getAsString());
        return BackendStub.status(200, "提交成功");
    }

    /** JRJGCoachFillinListResp: the reports of the counsellor's team, newest first, by name, types, status, object. */
    private JsonObject reportListOfTeam(Req req) {
        JsonObject u = stub.userByToken(req.s("token"));
        if (u == null) return expired();
        JsonObject t = team(u);
        JsonArray rows = new JsonArray(), reports = coaching().getAsJsonArray("reports");
        for (int i = reports.size() - 1; t != null && i >= 0; i--) {
            JsonObject r = reports.get(i).getAsJsonObject();
            if (!t.get("teamId").equals(r.get("team")) || !r.get("objectName").getAsString().contains(req.s("queryName"))) continue;
            boolean match = true;
            for (String k : new String[]{"reportTypeL1", "reportTypeL2", "disposeStatus", "objectType"}) match &= req.s(k).isEmpty() || req.s(k).equals(r.get(k).getAsString());
            if (!match) continue;
            JsonObject row = r.deepCopy();
            row.remove("sections");
            row.remove("process");
            row.addProperty("disposeStatusString", dicValue("comTutoringStatusList", r.get("disposeStatus").getAsString()));
            rows.add(row);
        }
        return Suggestions.page(rows, req);
    }

    /** Changes the values of a report's form elements (array of {resultId, elementValue}) and its status. */
    private JsonObject updateReport(Req req) {
        JsonObject u = stub.userByToken(req.s("token"));
        if (u == null) return expired();
        JsonObject r = report(req.s("reportId")), t = team(u);
        if (r == null || t == null || !t.get("teamId").equals(r.get("team"))) return BackendStub.status(500, "填报不存在");
        for (JsonElement e : req.json.getAsJsonObject().getAsJsonArray("array")) {
            for (JsonElement f : r.getAsJsonArray("sections").get(1).getAsJsonArray()) {
                if (f.getAsJsonObject().get("id").getAsString().equals(e.getAsJsonObject().get("resultId").getAsString())) {
                    f.getAsJsonObject().add("elementValue", e.getAsJsonObject().get("elementValue"));
                }
            }
        }
        r.addProperty("disposeStatus", req.s("disposeStatus"));
        r.addProperty("modifyTime", System.currentTimeMillis());
        stub.log("report " + req.s("reportId") + " changed");
        return BackendStub.status(200, "修改成功");
    }
}
