/*
 * Walks the login, registration and password-recovery screens end to end under Robolectric. It
 * checks toasts, the next screen started, what is written to disk and what the test backend
 * stores. Screens started for a result are followed into, and returnResult hands their result back
 * to the caller, because the tests drive each activity themselves. Every test begins with Hangzhou
 * cached as the chosen city.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeActivity;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeJRJGActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;

/** Register, log in (SMS code, password, institution), forgot password, guest and role switch, and their checks. */
public class LoginTest extends AppTest {

    static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /** 杭州, as the guide's city choice leaves it. */
    @Before
    public void chooseCity() {
        chooseHangzhou();
    }

    /**
     * Caches city 1 with its app address, portal address and city code through CacheTool; it is
     * public and static so it can be called from outside this class.
     */
    public static void chooseHangzhou() {
        CityItem city = new CityItem();
        city.setId(1);
        city.setCity("杭州");
        city.setProvince("浙江省");
        city.setUrl("https://city-hangzhou.example/apppp/");
        city.setOsMhUrl("https://city-hangzhou.example/portal/");
        city.setCityCode("330100");
        CacheTool.getInstance().cacheCityInfo(city);
    }

    /**
     * Sets a field's text directly, with no key events, as if the user had typed it.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the finished child's result back to the caller, as the system does. */
    private void returnResult(Activity caller, Activity child) {
        // The child must already be finishing before its result is read. The request code comes
        // from the caller's pending start-for-result, which this call also consumes, so it matches
        // what the caller asked for.
        assertTrue(child.isFinishing());
        shadowOf(caller).callOnActivityResult(shadowOf(caller).getNextStartedActivityForResult().requestCode,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The next started activity is this class (the home screens are started by class). */
    private Intent assertStarted(Class<?> cls) {
        // The home screens are started by explicit class, so the component's class name is
        // compared instead of the action.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * smsCode is read only after the request button has been clicked, so the code typed is the one
     * issued for this phone.
     */
    private void askCode(LoginActivity login, String phone) {
        type(login, R.id.login_input_sjh, phone);
        click(login, R.id.login_btn_hqyzm);
        type(login, R.id.login_input_yzm, smsCode(phone));
    }

    /**
     * Launches a new login screen, switches to the password form through the title bar's right
     * text, fills in the account and password, ticks the agreement and submits.
     */
    private LoginActivity passwordLogin(String account, String password) {
        LoginActivity login = launch(ACTION + "LoginActivity");
        click(login, R.id.navigation_right_title);
        type(login, R.id.login_input_zh, account);
        type(login, R.id.login_input_mima, password);
        click(login, R.id.radio_button);
        click(login, R.id.login_btn_do_login);
        return login;
    }

    /**
     * A successful enterprise login starts HomeActivity, toasts success and stores the account and
     * role "7". The stored token must resolve on the backend to the same account.
     */
    private void assertLoggedIn(String account) {
        assertStarted(HomeActivity.class);
        assertEquals("登录成功", toast());
        assertEquals(account, disk("user_account"));
        assertEquals("7", disk("selected_user_role"));
        assertEquals(account, backend.userByToken(disk("token")).get("account").getAsString());
    }

    @Test
    public void registerFillsThePhoneOnTheLoginScreen() {
        // The registered phone comes back to the login screen through the register screen's
        // result, and the backend keeps the password exactly as typed.
        LoginActivity login = launch(ACTION + "LoginActivity");
        click(login, R.id.login_tv_3);
        RegisterActivity register = follow(ACTION + "RegisterActivity");
        type(register, R.id.register_input_sjh, "13700000009");
        click(register, R.id.register_btn_hqyzm);
        type(register, R.id.register_input_yzm, smsCode("13700000009"));
        type(register, R.id.register_input_mima, "Abc@123");
        click(register, R.id.button);
        assertEquals("注册成功", toast());
        returnResult(login, register);
        assertEquals("13700000009", text(login, R.id.login_input_sjh));
        assertEquals("Abc@123", backend.findUser("phone", "13700000009").get("password").getAsString());
    }

    @Test
    public void smsLoginWithOneAccountOpensTheHome() {
        // 13800000002 has a single account, qiye03, so the login goes straight to the home.
        LoginActivity login = launch(ACTION + "LoginActivity");
        askCode(login, "13800000002");
        click(login, R.id.radio_button);
        click(login, R.id.login_btn_do_login);
        assertLoggedIn("qiye03");
    }

    @Test
    public void smsLoginWithTwoAccountsLetsTheUserChoose() {
        // 13800000001 has two accounts, so the login first opens AccountSelectActivity; tapping
        // the first row returns qiye01 and the login completes.
        LoginActivity login = launch(ACTION + "LoginActivity");
        askCode(login, "13800000001");
        click(login, R.id.radio_button);
        click(login, R.id.login_btn_do_login);
        AccountSelectActivity select = follow(ACTION + "AccountSelectActivity");
        assertEquals("杭州示例科技有限公司", text(select, R.id.tv_name));
        click(select, R.id.ll_content);
        returnResult(login, select);
        assertLoggedIn("qiye01");
    }

    @Test
    public void smsLoginOfAnUnregisteredPhoneOrWithAWrongCodeIsRefused() {
        // The unregistered phone is refused first; a wrong code is then refused on its own.
        // Neither attempt starts any screen.
        LoginActivity login = launch(ACTION + "LoginActivity");
        askCode(login, "13700000001");
        click(login, R.id.radio_button);
        click(login, R.id.login_btn_do_login);
        assertEquals("该手机号尚未注册", toast());
        type(login, R.id.login_input_yzm, "abcdef");
        click(login, R.id.login_btn_do_login);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passwordLoginOpensTheHomeAndAWrongPasswordStays() {
        // Qiye@2025 is refused and the screen stays open. A new screen with Qiye@2026 logs in and
        // saves that password under "user_name_pwd".
        LoginActivity login = passwordLogin("qiye03", "Qiye@2025");
        assertEquals("账号或密码错误", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        passwordLogin("qiye03", "Qiye@2026");
        assertLoggedIn("qiye03");
        assertEquals("Qiye@2026", disk("user_name_pwd"));
    }

    @Test
    public void unknownAccountAndInstitutionAccountAreRefusedOnTheEnterpriseLogin() {
        // The enterprise login refuses an unknown account and an institution account with two
        // different toasts, and starts nothing.
        passwordLogin("nobody", "Abc@123");
        assertEquals("用户名不存在，请检查账号输入是否正确，或是否选择正确的注册城市", toast());
        passwordLogin("jrjg01", "Jrjg@2024");
        assertEquals("账号类型不符，请使用对应的登录入口", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void institutionLoginOpensItsHomeAndRefusesAnEnterpriseAccount() {
        // The agreement is ticked once and stays ticked for both attempts on the same screen.
        // After success the home gets the account in its "user_account" extra, and role "1" and
        // operate_switch "true" are stored.
        LoginJRJGActivity login = launch(ACTION + "LoginJRJGActivity");
        click(login, R.id.radio_button);
        type(login, R.id.login_input_zh, "qiye01");
        type(login, R.id.login_input_mima, "Qiye@2024");
        click(login, R.id.login_btn_do_login);
        assertEquals("账号类型不符，请使用对应的登录入口", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        type(login, R.id.login_input_zh, "jrjg01");
        type(login, R.id.login_input_mima, "Jrjg@2024");
        click(login, R.id.login_btn_do_login);
        assertEquals("jrjg01", assertStarted(HomeJRJGActivity.class).getStringExtra("user_account"));
        assertEquals("1", disk("selected_user_role"));
        assertEquals("true", disk("operate_switch"));
        assertNotNull(backend.userByToken(disk("token")));
    }

    @Test
    public void forgotPasswordSetsTheNewOne() {
        // A mismatched confirmation is refused before anything changes. After the change, the
        // phone returns to the login screen, the old password fails and the new one logs in.
        LoginActivity login = launch(ACTION + "LoginActivity");
        click(login, R.id.login_btn_wjmm);
        ForgetPwdActivity forget = follow(ACTION + "ForgetPwdActivity");
        type(forget, R.id.forget_input_sjh, "13800000002");
        click(forget, R.id.forget_btn_hqyzm);
        type(forget, R.id.forget_input_yzm, smsCode("13800000002"));
        type(forget, R.id.forget_input_mima, "New@2027");
        type(forget, R.id.forget_input_mima_p2, "New@2028");
        click(forget, R.id.forget_submit_btn);
        assertEquals("两次密码不一致", toast());
        type(forget, R.id.forget_input_mima_p2, "New@2027");
        click(forget, R.id.forget_submit_btn);
        assertEquals("修改成功", toast());
        returnResult(login, forget);
        assertEquals("13800000002", text(login, R.id.login_input_sjh));
        passwordLogin("qiye03", "Qiye@2026");
        assertEquals("账号或密码错误", toast());
        passwordLogin("qiye03", "New@2027");
        assertLoggedIn("qiye03");
    }

    @Test
    public void forgotPasswordOfAPhoneWithTwoAccountsChangesTheChosenOne() {
        // The chooser's result carries no "user_password" extra, yet once it is returned the
        // change is made for the chosen account only: qiye01 gets the new password while qiye02
        // keeps its own.
        ForgetPwdActivity forget = launch(ACTION + "ForgetPwdActivity");
        type(forget, R.id.forget_input_sjh, "13800000001");
        click(forget, R.id.forget_btn_hqyzm);
        type(forget, R.id.forget_input_yzm, smsCode("13800000001"));
        type(forget, R.id.forget_input_mima, "New@2027");
        type(forget, R.id.forget_input_mima_p2, "New@2027");
        click(forget, R.id.forget_submit_btn);
        AccountSelectActivity select = follow(ACTION + "AccountSelectActivity");
        click(select, R.id.ll_content);
        assertNull(shadowOf(select).getResultIntent().getStringExtra("user_password"));
        returnResult(forget, select);
        assertEquals("修改成功", toast());
        assertEquals("New@2027", backend.findUser("account", "qiye01").get("password").getAsString());
        assertEquals("Qiye@2025", backend.findUser("account", "qiye02").get("password").getAsString());
    }

    @Test
    public void guestBrowsesAndRolesSwitch() {
        // Each role switch finishes the current login screen and opens the other one. The guest
        // button then opens the enterprise home with role "7" and no token, whether the token is
        // null or empty.
        LoginActivity login = launch(ACTION + "LoginActivity");
        click(login, R.id.tv_change_user_role);
        assertTrue(login.isFinishing());
        LoginJRJGActivity jrjg = follow(ACTION + "LoginJRJGActivity");
        click(jrjg, R.id.tv_change_user_role);
        assertTrue(jrjg.isFinishing());
        LoginActivity again = follow(ACTION + "LoginActivity");
        click(again, R.id.login_btn_do_try);
        assertStarted(HomeActivity.class);
        assertEquals("7", disk("selected_user_role"));
        assertTrue(disk("token") == null || disk("token").isEmpty());
    }

    @Test
    public void registerChecksItsFields() {
        // Each submit stops at the first rule broken, so the fields are fixed one at a time in
        // that order. "1380000" has 7 digits; the phone is then changed after its code was sent;
        // "Ab@12" has 5 characters; "123456" has digits only. No user is created at the end.
        RegisterActivity register = launch(ACTION + "RegisterActivity");
        click(register, R.id.button);
        assertEquals("请输入手机号", toast());
        type(register, R.id.register_input_sjh, "1380000");
        click(register, R.id.button);
        assertEquals("请输入正确的手机号", toast());
        type(register, R.id.register_input_sjh, "13700000009");
        click(register, R.id.button);
        assertEquals("请输入短信验证码", toast());
        click(register, R.id.register_btn_hqyzm);
        type(register, R.id.register_input_yzm, smsCode("13700000009"));
        type(register, R.id.register_input_sjh, "13700000008");
        click(register, R.id.button);
        assertEquals("手机号已改变，请重新获取验证码", toast());
        type(register, R.id.register_input_sjh, "13700000009");
        type(register, R.id.register_input_mima, "Ab@12");
        click(register, R.id.button);
        assertEquals("请输入6位及以上密码", toast());
        type(register, R.id.register_input_mima, "123456");
        click(register, R.id.button);
        assertEquals("请输入6位及以上字符数字任意组合", toast());
        assertNull(backend.findUser("phone", "13700000009"));
    }

    @Test
    public void loginNeedsTheAgreementTicked() {
        // Without the agreement ticked, the login is refused with a toast and no screen starts.
        LoginActivity login = launch(ACTION + "LoginActivity");
        askCode(login, "13800000002");
        click(login, R.id.login_btn_do_login);
        assertEquals("请阅读并勾选协议", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
