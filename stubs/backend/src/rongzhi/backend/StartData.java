// Stand-in for the app's backend server: the start-up data (areas, "my" functions, service phone, service
// cards, RSA public key), read from the state keys areaList, myList, servicePhone, cardList and rsa.
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StartData {

    private final BackendStub stub;

    StartData(BackendStub stub) {
        this.stub = stub;
        stub.route("getAllArea", this::getAllArea);
        stub.route("getMyByAreaId", this::getMyByAreaId);
        stub.route("getMyByAreaIdAndType", this::getMyByAreaIdAndType);
        stub.route("getServicePhoneByAreaId", this::getServicePhoneByAreaId);
        stub.route("getCardByAreaId", this::getCardByAreaId);
        stub.route("app/app/getpublickey", this::getPublicKey);
        stub.route("getpublickey", this::getPublicKeyOfCity);
    }

    /** GetAllAreaResp {code, msg, areaList: [{province, cityList: [CityBasic]}]}. */
    private JsonObject getAllArea(Req req) {
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("areaList", stub.state.get("areaList"));
        return resp;
    }

    /** The area's entries of a per-area state map (myList, servicePhone, cardList), or null. */
    private JsonElement ofArea(String key, Req req) {
        return stub.state.getAsJsonObject(key).get(req.s("areaId"));
    }

    /** GetMyByAreaIdResp {code, msg, myList: [OperateInfo {type, url, sort}]}, of the userSourceType if given. */
    private JsonObject getMyByAreaId(Req req) {
        JsonArray list = new JsonArray();
        JsonElement all = ofArea("myList", req);
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                String source = e.getAsJsonObject().get("userSourceType").getAsString();
                if (req.p("userSourceType") == null || source.equals(req.p("userSourceType"))) list.add(e);
            }
        }
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("myList", list);
        return resp;
    }

    /** GetMyByAreaIdAndTypeResp {code, msg, url}: the url of one "my" entry. */
    private JsonObject getMyByAreaIdAndType(Req req) {
        JsonElement all = ofArea("myList", req);
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                JsonObject info = e.getAsJsonObject();
                if (info.get("type").getAsString().equals(req.s("type"))
                        && info.get("userSourceType").getAsString().equals(req.s("userSourceType"))) {
                    JsonObject resp = BackendStub.code(0, "成功");
                    resp.add("url", info.get("url"));
                    return resp;
                }
            }
        }
        return BackendStub.code(1, "该功能暂未开通");
    }

    /** ServicePhoneByAreaIdResp {code, msg, servicePhone: {phone, amTime, pmTime}} (no servicePhone if none). */
    private JsonObject getServicePhoneByAreaId(Req req) {
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("servicePhone", ofArea("servicePhone", req));
        return resp;
    }

    /** GetCardByAreaIdResp {code, msg, cardList: [GroupBasic {parentName, cardList: [{name, icon, url}]}]}. */
    private JsonObject getCardByAreaId(Req req) {
        JsonElement groups = ofArea("cardList", req);
        JsonObject resp = BackendStub.code(0, "成功");
        resp.add("cardList", groups == null ? new JsonArray() : groups);
        return resp;
    }

    /** Global <host>/app/app/getpublickey: PublicKeyResp {code, msg, key}. */
    private JsonObject getPublicKey(Req req) {
        JsonObject resp = BackendStub.code(0, "成功");
        resp.addProperty("key", stub.publicKey());
        return resp;
    }

    /** City <cityUrl>getpublickey (RegisterActivity): StringDataStatusResp {status, msg, data}. */
    private JsonObject getPublicKeyOfCity(Req req) {
        JsonObject resp = BackendStub.status(200, "成功");
        resp.addProperty("data", stub.publicKey());
        return resp;
    }
}
