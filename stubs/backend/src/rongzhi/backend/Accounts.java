// Stand-in for the app's backend server: accounts of both roles (SMS codes, login, registration, password and
// phone changes, token check), on the state keys users and tokens and the cookie session (sms, verified).
package rongzhi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Accounts {

    private final BackendStub stub;

    Accounts(BackendStub stub) {
        this.stub = stub;
        stub.route("select/sendMessage", this::sendMessage);
        stub.route("select/sendMessageModifyPwdApp", this::sendMessage);
        stub.route("select/checkMessageCode", this::checkMessageCode);
        stub.route("select/userLoginByPhone", this::userLoginByPhone);
        stub.route("loginByAccount", this::loginByAccount);
        stub.route("loginByUsername", this::loginByUsername);
        stub.route("select/checkInputComInfo", this::checkInputComInfo);
        stub.route("userregister", this::userregister);
        stub.route("select/selectAccountByPhoneApp", this::selectAccountByPhoneApp);
        stub.route("select/modifyPwdApp", this::modifyPwdApp);
        stub.route("updatePhone", this::updatePhone);
        stub.route("verifyLogin", this::verifyLogin);
    }

    /** Sends (logs) a 6-digit code to the phone and keeps it in the session as sms {phone, code}. */
    private JsonObject sendMessage(Req req) {
        if (req.s("phone").isEmpty()) return BackendStub.status(500, "手机号不能为空");
        String code = String.format("%06d", BackendStub.RANDOM.nextInt(1000000));
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", req.s("phone"));
        sms.addProperty("code", code);
        req.session().add("sms", sms);
        stub.log("SMS to " + req.s("phone") + ": " + code);
        return BackendStub.status(200, "验证码已发送");
    }

    /** True when the session's last code is this code (and was sent to this phone, if one is given). */
    private boolean codeOk(Req req, String phone, String code) {
        JsonObject sms = req.session().getAsJsonObject("sms");
        return sms != null && sms.get("code").getAsString().equals(code)
                && (phone == null || sms.get("phone").getAsString().equals(phone));
    }

    /** Checks the code sent to the session's phone; marks that phone verified in the session. */
    private JsonObject checkMessageCode(Req req) {
        if (!codeOk(req, null, req.s("messagecode"))) return BackendStub.status(500, "验证码错误");
        req.session().add("verified", req.session().getAsJsonObject("sms").get("phone"));
        return BackendStub.status(200, "验证成功");
    }

    private static boolean isEnterprise(JsonObject u) {
        String type = u.get("userType").getAsString();
        return "7".equals(type) || "17".equals(type);
    }

    /** EnterpriseAccountBasic {compnayId, companyName, account, password, certiFlg, userSourceType}. */
    private static JsonObject accountBasic(JsonObject u, boolean withPassword) {
        JsonObject a = new JsonObject();
        a.add("compnayId", u.get("companyId"));
        a.add("companyName", u.get("companyName"));
        a.add("account", u.get("account"));
        if (withPassword) a.addProperty("password", BackendStub.sha256(u.get("password").getAsString()));
        a.add("certiFlg", u.get("certiFlg"));
        a.add("userSourceType", u.get("userType"));
        return a;
    }

    /**
     * GetEnterpriseInfoByPhoneResp {status, msg, data: {list: [EnterpriseAccountBasic]}}: the enterprise accounts
     * of the phone verified in this session; "password" is the login credential for loginByAccount.
     */
    private JsonObject userLoginByPhone(Req req) {
        JsonElement verified = req.session().get("verified");
        if (verified == null || !verified.getAsString().equals(req.s("phone"))) {
            return BackendStub.status(500, "请先验证手机验证码");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : stub.state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (isEnterprise(u) && u.get("phone").getAsString().equals(req.s("phone"))) list.add(accountBasic(u, true));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    /** LoginByUsernameResp {code, msg, token, userType, account, promotionCode, operateSwitch} with a new token. */
    private JsonObject loginResp(JsonObject u) {
        JsonObject resp = BackendStub.code(0, "登录成功");
        resp.addProperty("token", stub.newToken(u.get("account").getAsString()));
        resp.add("userType", u.get("userType"));
        resp.add("account", u.get("account"));
        resp.add("promotionCode", u.get("promotionCode"));
        resp.add("operateSwitch", u.get("operateSwitch"));
        return resp;
    }

    private JsonObject userByAccountOrPhone(String name) {
        JsonObject u = stub.findUser("account", name);
        return u != null ? u : stub.findUser("phone", name);
    }

    /** Login with the account and the credential handed out by userLoginByPhone (both RSA encrypted). */
    private JsonObject loginByAccount(Req req) {
        String account = stub.decrypt(req.s("account"));
        String password = stub.decrypt(req.s("password"));
        if (account == null || password == null) return BackendStub.code(1, "参数解密失败");
        JsonObject u = stub.findUser("account", account);
        if (u == null) return BackendStub.code(1, "该账户不存在");
        if (!BackendStub.sha256(u.get("password").getAsString()).equals(password)) return BackendStub.code(1, "登录凭证无效");
        return loginResp(u);
    }

    /** Login with account (or phone) and password (both RSA encrypted). */
    private JsonObject loginByUsername(Req req) {
        String account = stub.decrypt(req.s("account"));
        String password = stub.decrypt(req.s("password"));
        if (account == null || password == null) return BackendStub.code(1, "参数解密失败");
        JsonObject u = userByAccountOrPhone(account);
        if (u == null) return BackendStub.code(1, "该账户不存在");
        if (!u.get("password").getAsString().equals(password)) return BackendStub.code(1, "账号或密码错误");
        return loginResp(u);
    }

    /** CheckInputComInfoResp {status, msg, data: {resetPwd, signAgreement, companyId, phone}}. */
    private JsonObject checkInputComInfo(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        JsonObject data = new JsonObject();
        data.add("resetPwd", u.get("resetPwd"));
        data.add("signAgreement", u.get("signAgreement"));
        data.add("companyId", u.get("companyId"));
        data.add("phone", u.get("phone"));
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", data);
        return resp;
    }

    /** Registers an enterprise user (account = phone) after checking the code; phone and pwd RSA encrypted. */
    private JsonObject userregister(Req req) {
        String phone = stub.decrypt(req.s("phone"));
        String pwd = stub.decrypt(req.s("pwd"));
        if (phone == null || pwd == null) return BackendStub.status(500, "参数解密失败");
        if (!codeOk(req, phone, req.s("messagecode"))) return BackendStub.status(500, "验证码错误");
        if (stub.findUser("phone", phone) != null) return BackendStub.status(500, "该手机号已注册");
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(chars.charAt(BackendStub.RANDOM.nextInt(chars.length())));
        JsonObject u = new JsonObject();
        u.addProperty("account", phone);
        u.addProperty("password", pwd);
        u.addProperty("phone", phone);
        u.addProperty("userType", "7");
        u.addProperty("companyId", "");
        u.addProperty("companyName", "");
        u.addProperty("certiFlg", "0");
        u.addProperty("promotionCode", code.toString());
        u.addProperty("inviteCode", req.s("promotionCode"));
        u.addProperty("channel", req.s("channel"));
        u.addProperty("operateSwitch", "false");
        u.addProperty("resetPwd", "0");
        u.addProperty("signAgreement", "0");
        stub.state.getAsJsonArray("users").add(u);
        return BackendStub.status(200, "注册成功");
    }

    /** GetEnterpriseInfoByCodeResp {status, msg, data: [EnterpriseAccountBasic]}: all accounts of the phone. */
    private JsonObject selectAccountByPhoneApp(Req req) {
        if (!codeOk(req, req.s("phone"), req.s("messagecode"))) return BackendStub.status(500, "验证码错误");
        JsonArray list = new JsonArray();
        for (JsonElement e : stub.state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("phone").getAsString().equals(req.s("phone"))) list.add(accountBasic(u, false));
        }
        JsonObject resp = BackendStub.status(200, "成功");
        resp.add("data", list);
        return resp;
    }

    /**
     * Sets a new password after checking the code sent to the account's phone. ForgetPwdActivity sends
     * {account, newpwd, messagecode} and reads BasicStatusResp; PwdSettingActivity sends
     * {username, valicode, password, areaId} and reads BasicResp.
     */
    private JsonObject modifyPwdApp(Req req) {
        boolean basicResp = req.p("username") != null;
        JsonObject u = basicResp ? userByAccountOrPhone(req.s("username")) : stub.findUser("account", req.s("account"));
        String code = basicResp ? req.s("valicode") : req.s("messagecode");
        String msg = null;
        if (u == null) {
            msg = "该账户不存在";
        } else if (!codeOk(req, u.get("phone").getAsString(), code)) {
            msg = "验证码错误";
        } else {
            u.addProperty("password", basicResp ? req.s("password") : req.s("newpwd"));
            u.addProperty("resetPwd", "0");
        }
        if (basicResp) return msg == null ? BackendStub.code(0, "修改成功") : BackendStub.code(1, msg);
        return msg == null ? BackendStub.status(200, "修改成功") : BackendStub.status(500, msg);
    }

    /** Binds a new phone to the token's user: the old phone verified in this session, the code sent to the new one. */
    private JsonObject updatePhone(Req req) {
        JsonObject u = stub.userByToken(req.p("token"));
        if (u == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        JsonElement verified = req.session().get("verified");
        if (verified == null || !verified.getAsString().equals(u.get("phone").getAsString())) {
            return BackendStub.status(500, "请先验证原手机号");
        }
        if (!codeOk(req, req.s("phone"), req.s("messagecode"))) return BackendStub.status(500, "验证码错误");
        u.addProperty("phone", req.s("phone"));
        return BackendStub.status(200, "修改成功");
    }

    /** VerifyTokenResp {status, msg}: 200 while the token is known, else 5022. */
    private JsonObject verifyLogin(Req req) {
        if (stub.userByToken(req.p("token")) == null) return BackendStub.status(5022, "登录已失效，请重新登录");
        return BackendStub.status(200, "登录有效");
    }
}
