// Stand-in for the app's backend server: the enterprise home (banners, services, notices, nginx address, bond
// products, policies, unread messages), events and news with their sign-ups, the version record, the company's
// certification and coach-team state and the person's message; on the state key home and the users. The
// installation package of the version record handed out is served at its url's path.
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Home {

    private static final String[] COMPANY_STATUS = {"", "未认证", "认证中", "已认证", "认证未通过"};

    private final BackendStub stub;

    Home(BackendStub stub) {
        this.stub = stub;
        stub.route("getByAreaBanner", this::getByAreaBanner);
        stub.route("information/getNginxAddress", this::getNginxAddress);
        stub.route("getUserServiceByAreaId", this::getUserServiceByAreaId);
        stub.route("getNoticeByAreaId", this::getNoticeByAreaId);
        stub.route("closeNotice/selectNewCloseNotice", this::selectNewCloseNotice);
        stub.route("getUnreadMessageNum", this::getUnreadMessageNum);
        stub.route("financial/productList", this::productList);
        stub.route("policy/policyList", this::policyList);
        stub.route("index/selectFiActivityList", this::eventList);
        stub.route("fiActivityInfo/selectFiActivityInfoList", this::newsList);
        stub.route("fiActivityInfo/selectFiActivityInfomation", this::newsDetail);
        stub.route("fiActivity/selectFiActivityInfo", this::eventDetail);
        stub.route("fiActivityEnroll/selectFiActivityEnrollList", this::enroll);
        stub.route("getMyActivity", this::getMyActivity);
        stub.route("getVersionsByType", this::getVersionsByType);
        stub.route("isTeamCom", this::isTeamCom);
        stub.route("getMessageStatus", this::getMessageStatus);
        stub.route("getPersonMessage", this::getPersonMessage);
    }

    private JsonObject home() {
        return stub.state.getAsJsonObject("home");
    }

    /** The entries of the area in a per-area map of home (areaId → list) that have field == value (if given). */
    private JsonArray ofArea(String key, String areaId, String field, String value) {
        JsonArray list = new JsonArray();
        JsonElement all = home().getAsJsonObject(key).get(areaId);
        if (all == null) return list;
        for (JsonElement e : all.getAsJsonArray()) {
            if (field == null || e.getAsJsonObject().get(field).getAsString().equals(value)) list.add(e);
        }
        return list;
    }

    /** GetBannerByAreaIdResp {code, msg, areaBannerList: [{bannerUrl, url}]} of the type (1 home, 2 me) and role. */
    private JsonObject getByAreaBanner(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ofArea("banners", req.s("areaId"), "type", req.s("type"))) {
            if (e.getAsJsonObject().get("userSourceType").getAsString().equals(req.s("userSourceType"))) list.add(e);
        }
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("areaBannerList", list);
        return resp;
    }

    /** StringDataStatusResp: the picture server's address. */
    private JsonObject getNginxAddress(Req req) {
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", home().get("nginxAddress"));
        return resp;
    }

    /** GetUserServiceByAreaIdResp {code, msg, userServiceList: [UserServiceBasic]} of the user type (1/2). */
    private JsonObject getUserServiceByAreaId(Req req) {
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("userServiceList", ofArea("services", req.s("areaId"), "usertype", req.s("usertype")));
        return resp;
    }

    /** GetNoticeByAreaIdResp {code, msg, noticeList: [{body}]}. */
    private JsonObject getNoticeByAreaId(Req req) {
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("noticeList", ofArea("notices", req.s("areaId"), null, null));
        return resp;
    }

    /** VerifyNoticeResp {code, msg, notice: {content}}: notice only while the closing notice is enabled. */
    private JsonObject selectNewCloseNotice(Req req) {
        JsonObject notice = home().getAsJsonObject("closeNotice");
        JsonObject resp = BackendStub.code(0, "成功");
        if ("1".equals(notice.get("enable").getAsString())) resp.add("notice", notice);
        return resp;
    }

    /** IntDataStatusResp: the number of unread messages of the token's user. */
    private JsonObject getUnreadMessageNum(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        int n = 0;
        for (JsonElement e : home().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("account").equals(u.get("account")) && !m.get("read").getAsBoolean()) n++;
        }
        JsonObject resp = BackendStub.status(200, "成功");
        resp.addProperty("data", n);
        return resp;
    }


    /** FinancialResp {status, msg, data: page of FinancialBasic}: the bond products of the area (entry ?areaId=). */
    private JsonObject productList(Req req) {
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", BackendStub.page(ofArea("products", req.s("areaId"), null, null), req));
        return resp;
    }

    /** PoliceListResp {status, msg, data: page of PolicyBasic}: the area's policies of the category ("" = all), newest first. */
    private JsonObject policyList(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ofArea("policies", req.s("areaId"), null, null)) {
            if (req.s("category").isEmpty() || e.getAsJsonObject().get("category").getAsString().equals(req.s("category"))) {
                list.add(e);
            }
        }
        list = newestFirst(list, "releaseDate");
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", BackendStub.page(list, req));
        return resp;
    }

    /** The list ordered by the time field, newest first. */
    private static JsonArray newestFirst(JsonArray list, String field) {
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        list.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get(field).getAsLong(), a.getAsJsonObject().get(field).getAsLong()));
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return result;
    }

    private JsonObject event(int id) {
        for (JsonElement e : home().getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** True while the event's sign-up is open: what the app reads as "isEnd". */
    private static boolean open(JsonObject event) {
        return event.get("activityEnrollEndtime").getAsLong() > System.currentTimeMillis();
    }

    /** {status, msg, data: {nginxAddress, pageResult: page}}. */
    private JsonObject pageResult(JsonArray rows, Req req) {
        JsonObject data = new JsonObject();
        data.add("nginxAddress", home().get("nginxAddress"));
        data.add("pageResult", BackendStub.page(rows, req));
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    /** EventListResp: the events, newest start first, as list rows (activity_* fields; isEnd = sign-up open). */
    private JsonObject eventList(Req req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", ev.get("id"));
            row.add("activity_name", ev.get("activityName"));
            row.add("activity_image", ev.get("activityImage"));
            row.add("activity_starttime", ev.get("activityStarttime"));
            row.add("activity_endtime", ev.get("activityEndtime"));
            row.add("activity_enroll_endtime", ev.get("activityEnrollEndtime"));
            row.add("activity_address", ev.get("activityAddress"));
            row.add("activity_hits", ev.get("activityHits"));
            row.addProperty("isEnd", open(ev));
            rows.add(row);
        }
        rows = newestFirst(rows, "activity_starttime");
        return pageResult(rows, req);
    }

    /** EventDetailResp {status, msg, data: {nginxAddress, fiActivityInfo, num (sign-ups)}}; counts the view. */
    private JsonObject eventDetail(Req req) {
        JsonObject ev = event(Integer.parseInt(req.s("activityId")));
        if (ev == null) return BackendStub.status(500, "活动不存在");
        ev.addProperty("activityHits", ev.get("activityHits").getAsInt() + 1);
        int num = 0;
        for (JsonElement e : home().getAsJsonArray("enrollments")) {
            if (e.getAsJsonObject().get("activityId").getAsInt() == ev.get("id").getAsInt()) num++;
        }
        JsonObject data = new JsonObject();
        data.add("nginxAddress", home().get("nginxAddress"));
        data.add("fiActivityInfo", ev);
        data.addProperty("num", num);
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    /**
     * Signs up for the event (BasicStatusResp): the phone must be the one verified in this session by
     * select/checkMessageCode, the sign-up open, and the phone not signed up yet.
     */
    private JsonObject enroll(Req req) {
        JsonObject ev = event(Integer.parseInt(req.s("activityId")));
        if (ev == null) return BackendStub.status(500, "活动不存在");
        JsonElement verified = req.session().get("verified");
        if (verified == null || !verified.getAsString().equals(req.s("enrollPhone"))) {
            return BackendStub.status(500, "请先验证手机验证码");
        }
        if (!open(ev)) return BackendStub.status(500, "活动报名已截止");
        for (JsonElement e : home().getAsJsonArray("enrollments")) {
            JsonObject en = e.getAsJsonObject();
            if (en.get("activityId").getAsInt() == ev.get("id").getAsInt()
                    && en.get("enrollPhone").getAsString().equals(req.s("enrollPhone"))) {
                return BackendStub.status(500, "该手机号已报名此活动");
            }
        }
        JsonObject en = new JsonObject();
        en.addProperty("activityId", ev.get("id").getAsInt());
        for (String key : new String[]{"enrollName", "enrollPhone", "enrollBusinessName", "enrollPost", "enrollEmail",
                "enrollRemarks", "enrollStatus"}) {
            en.addProperty(key, req.s(key));
        }
        en.addProperty("enrollTime", System.currentTimeMillis());
        home().getAsJsonArray("enrollments").add(en);
        return BackendStub.status(200, "报名成功");
    }

    /** EventListResp of the events the token's user signed up for (by the user's phone), as activity* rows. */
    private JsonObject getMyActivity(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        JsonArray rows = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("enrollments")) {
            JsonObject en = e.getAsJsonObject();
            if (!en.get("enrollPhone").getAsString().equals(u.get("phone").getAsString())) continue;
            JsonObject ev = event(en.get("activityId").getAsInt());
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "activityName", "activityImage", "activityStarttime", "activityEndtime",
                    "activityAddress", "activityHits"}) {
                row.add(key, ev.get(key));
            }
            row.addProperty("isEnd", open(ev));
            rows.add(row);
        }
        return pageResult(rows, req);
    }

    /** EventNewsListResp: the news, newest first, as info_* rows. */
    private JsonObject newsList(Req req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", n.get("id"));
            row.add("activity_id", n.get("activityId"));
            row.add("info_name", n.get("infoName"));
            row.add("info_image", n.get("infoImage"));
            row.add("info_outline", n.get("infoOutline"));
            row.add("info_createtime", n.get("infoCreatetime"));
            row.add("info_hits", n.get("infoHits"));
            rows.add(row);
        }
        rows = newestFirst(rows, "info_createtime");
        return pageResult(rows, req);
    }

    /** EventNewsDetailResp {status, msg, data: {nginxAddress, fiActivityInfo, fiActivityFileList}}; counts the view. */
    private JsonObject newsDetail(Req req) {
        for (JsonElement e : home().getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.get("id").getAsString().equals(req.s("id"))) continue;
            n.addProperty("infoHits", n.get("infoHits").getAsInt() + 1);
            JsonObject info = n.deepCopy();
            info.remove("files");
            JsonObject data = new JsonObject();
            data.add("nginxAddress", home().get("nginxAddress"));
            data.add("fiActivityInfo", info);
            data.add("fiActivityFileList", n.get("files"));
            JsonObject resp = BackendStub.status(200, "成功");
            resp.add("data", data);
            return resp;
        }
        return BackendStub.status(500, "资讯不存在");
    }

    /** GetVersionsByTypeResp {code, msg, versions}: the highest versionsCode of the type, none if there is none. */
    private JsonObject getVersionsByType(Req req) {
        JsonObject latest = null;
        for (JsonElement e : home().getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("type").getAsString().equals(req.s("type"))
                    && (latest == null || v.get("versionsCode").getAsInt() > latest.get("versionsCode").getAsInt())) {
                latest = v;
            }
        }
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("versions", latest);
        if (latest != null) stub.route(java.net.URI.create(latest.get("url").getAsString()).getPath().substring(1), this::versionFile);
        return resp;
    }

    /** The installation package a version record names (its url's path), answered as a file of a few bytes. */
    private JsonObject versionFile(Req req) {
        for (JsonElement e : home().getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (java.net.URI.create(v.get("url").getAsString()).getPath().equals(req.path)) {
                JsonObject file = new JsonObject();
                file.addProperty("_type", "application/vnd.android.package-archive");
                file.addProperty("_bytes", java.util.Base64.getEncoder().encodeToString(("rongzhi " + v.get("versionsNum").getAsString())
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                return file;
            }
        }
        return BackendStub.status(404, "文件不存在");
    }

    /** GetCompanyInTeamResp {status, msg, data: "是"/"否"}: whether the user's company is in a coaching team. */
    private JsonObject isTeamCom(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        JsonObject resp = BackendStub.status(200, "成功");
        resp.addProperty("data", home().getAsJsonArray("teamCompanies").contains(u.get("companyId")) ? "是" : "否");
        return resp;
    }

    /** GetMessageStatusResp {code, msg, companyStatus (1..4), companyStatusMessage} of the user's company. */
    private JsonObject getMessageStatus(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.code(5022, "登录已失效，请重新登录");
        JsonElement status = home().getAsJsonObject("companyStatus").get(u.get("companyId").getAsString());
        int s = status == null ? 1 : status.getAsInt();
        JsonObject resp = BackendStub.code(0, "成功");
        resp.addProperty("companyStatus", String.valueOf(s));
        resp.addProperty("companyStatusMessage", COMPANY_STATUS[s]);
        return resp;
    }

    /** GetPersonMessageResp {code, msg, personMessage: PersonBasic} of the token's user. */
    private JsonObject getPersonMessage(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.code(5022, "登录已失效，请重新登录");
        JsonObject p = new JsonObject();
        p.add("account", u.get("account"));
        p.add("mobile", u.get("phone"));
        for (String key : new String[]{"userName", "avatar", "icon", "address", "title", "fiName1", "fiName2", "fiName3"}) {
            p.addProperty(key, u.has(key) ? u.get(key).getAsString() : "");
        }
        p.add("fiId", u.get("companyId"));
        p.add("fiName", u.get("companyName"));
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("personMessage", p);
        return resp;
    }
}
