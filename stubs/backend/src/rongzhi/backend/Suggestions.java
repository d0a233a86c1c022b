// Stand-in for the app's backend server: suggestions and complaints that enterprises addressed to an institution
// (state key suggestions: fiId = the institution's companyId), the to-do and done lists and the feedback.
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Suggestions {

    private final BackendStub stub;

    Suggestions(BackendStub stub) {
        this.stub = stub;
        stub.route("selectToDoListByFiId", req -> list(req, false));
        stub.route("selectDoneListByFiId", req -> list(req, true));
        stub.route("saveFeedBack", this::saveFeedBack);
    }

    /** {status, msg, data: {rows, total, pageNum, pageSize}} of the page, paged as any list of the app. */
    static JsonObject page(JsonArray all, Req req) {
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", BackendStub.page(all, req));
        return resp;
    }

    /** SuggestionListResp: the token's institution's suggestions without (to do) or with (done) a feedback. */
    private JsonObject list(Req req, boolean done) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        JsonArray all = new JsonArray();
        for (JsonElement e : stub.state.getAsJsonArray("suggestions")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("fiId").getAsString().equals(u.get("companyId").getAsString()) && s.has("feedBackTime") == done) all.add(s);
        }
        return page(all, req);
    }

    /** AddSuggestionFeedbackResp: keeps the feedback and its time on the institution's suggestion (now done). */
    private JsonObject saveFeedBack(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        if (req.s("feedBack").isEmpty()) return BackendStub.status(500, "处理结果不能为空");
        for (JsonElement e : stub.state.getAsJsonArray("suggestions")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsString().equals(req.s("id")) && s.get("fiId").getAsString().equals(u.get("companyId").getAsString())) {
                s.addProperty("feedBack", req.s("feedBack"));
                s.addProperty("feedBackTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return BackendStub.status(200, "处理成功");
            }
        }
        return BackendStub.status(500, "该意见建议不存在");
    }
}
