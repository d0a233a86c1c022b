// Stand-in for the app's backend server: the person's own information (edit, avatar upload) and the QR-code
// login on the PC site; on the users (fields userName, avatar, address, title, icon, which Home.getPersonMessage
// reads) and the state key persons {icons: file name → Base64 content, pcLogins: [{id, areaId, account}]}.
package rongzhi.backend;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

class Persons {

    private static final String[] EDITABLE = {"userName", "avatar", "address", "title"};

    private final BackendStub stub;

    Persons(BackendStub stub) {
        this.stub = stub;
        stub.route("updatePersonMessage", this::updatePersonMessage);
        stub.route("updateIcon", this::updateIcon);
        stub.route("qrCodeLogin", this::qrCodeLogin);
    }

    private JsonObject persons() {
        return stub.state.getAsJsonObject("persons");
    }

    /** UpdatePersonMessageResp {code, msg}: sets the given fields of the token's user. */
    private JsonObject updatePersonMessage(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.code(5022, "登录已失效，请重新登录");
        int changed = 0;
        for (String key : EDITABLE) {
            String value = req.p(key);
            if (value == null) continue;
            u.addProperty(key, value);
            changed++;
        }
        return changed == 0 ? BackendStub.code(1, "没有要修改的信息") : BackendStub.code(0, "修改成功");
    }

    /** UpdateIconResp {status, msg, data: url}: keeps the uploaded picture and makes it the user's icon. */
    private JsonObject updateIcon(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        if (req.files.isEmpty()) return BackendStub.status(500, "请选择图片");
        Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
        String name = u.get("account").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
        persons().getAsJsonObject("icons").addProperty(name, Base64.getEncoder().encodeToString(file.getValue()));
        String url = "https://app.example/images/icon/" + name;
        u.addProperty("icon", url);
        JsonObject resp = BackendStub.status(200, "上传成功");
        resp.addProperty("data", url);
        return resp;
    }

    /** QrCodeLoginResp {code, msg}: records that the token's user allowed the PC login of this code id and area. */
    private JsonObject qrCodeLogin(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.code(5022, "登录已失效，请重新登录");
        if (req.s("id").isEmpty() || req.s("areaId").isEmpty()) return BackendStub.code(1, "二维码已失效");
        JsonObject login = new JsonObject();
        login.addProperty("id", req.s("id"));
        login.addProperty("areaId", req.s("areaId"));
        login.add("account", u.get("account"));
        persons().getAsJsonArray("pcLogins").add(login);
        return BackendStub.code(0, "PC端登录成功");
    }
}
