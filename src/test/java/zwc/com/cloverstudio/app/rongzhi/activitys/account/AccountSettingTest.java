/*
 * Drives the account settings of a logged-in enterprise user through the settings list into each
 * sub-screen, using follow to open the screen each click queued. The @Before method writes the
 * disk keys a login leaves, including a token the backend issued for the account, so server calls
 * run as that user. SMS codes are read back from the backend's log after the click that sends
 * them, and results are checked both on disk and in the backend's stored user.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zwc.com.cloverstudio.app.rongzhi.activitys.login.LoginTest.text;
import static zwc.com.cloverstudio.app.rongzhi.activitys.login.LoginTest.type;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.login.LoginTest;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;

/** The account settings of a logged-in enterprise user: phone, password, push, logout; and an expired token. */
public class AccountSettingTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /** qiye03 logged in, as the login and the "Me" tab leave the disk. */
    @Before
    public void logIn() {
        AppApplication.getInstance().initSDK(); // as for a returning user
        LoginTest.chooseHangzhou();
        disk("selected_user_role", "7");
        // The token comes from the backend, so its calls are accepted as coming from qiye03.
        disk("token", backend.newToken("qiye03"));
        disk("user_account", "qiye03");
        disk("user_phone", "13800000002");
    }

    private AccountSettingActivity openSettings() {
        return launch(ACTION + "AccountSettingActivity");
    }

    /** Clicks the button with this text in a showing dialog. */
    private void clickInDialog(String label) {
        // The shown-dialogs list keeps dismissed dialogs too, hence the isShowing check; the first
        // showing dialog with a matching view is clicked, and then the test idles.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View button = dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), label) : null;
            if (button != null) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + label);
    }


    @Test
    public void changeTheBoundPhoneInTwoSteps() {
        click(openSettings(), R.id.item_change_phone);
        ChangePhoneFirstStepActivity first = follow(ACTION + "ChangePhoneFirstStepActivity");
        assertEquals("当前手机号：13800000002", text(first, R.id.tv_phone));
        // The code must be sent before smsCode reads the backend log, or it finds no SMS and
        // fails.
        click(first, R.id.forget_btn_hqyzm);
        type(first, R.id.forget_input_yzm, smsCode("13800000002"));
        click(first, R.id.btn_submit);
        // The first step finishes itself once the code for the current phone is accepted, and
        // queues the second step.
        assertTrue(first.isFinishing());
        ChangePhoneSecondStepActivity second = follow(ACTION + "ChangePhoneSecondStepActivity");
        type(second, R.id.forget_input_sjh, "13600000003");
        click(second, R.id.forget_btn_hqyzm);
        type(second, R.id.forget_input_yzm, smsCode("13600000003"));
        click(second, R.id.btn_submit);
        assertEquals("13600000003", disk("user_phone"));
        // The new phone is written both to disk and to qiye03's record on the backend.
        assertEquals("13600000003", backend.findUser("account", "qiye03").get("phone").getAsString());
    }

    /** On a phone shared by two accounts, the password of the logged-in one changes. */
    @Test
    public void changeThePasswordWhileLoggedIn() {
        // Switches the login to qiye02, whose phone is shared with qiye01.
        disk("token", backend.newToken("qiye02"));
        disk("user_account", "qiye02");
        disk("user_phone", "13800000001");
        click(openSettings(), R.id.item_pwd_setting);
        Activity pwd = follow(ACTION + "PwdSettingActivity");
        assertEquals("13800000001", text(pwd, R.id.pwd_setting_ev_box_input_1));
        click(pwd, R.id.pwd_setting_send_code);
        type(pwd, R.id.pwd_setting_ev_box_input_2, smsCode("13800000001"));
        type(pwd, R.id.pwd_setting_ev_box_input_3, "New@2027");
        type(pwd, R.id.pwd_setting_ev_box_input_4, "New@2027");
        click(pwd, R.id.pwd_setting_submit_btn);
        // Submitting asks for confirmation in a dialog, and the change goes through only after its
        // "修改密码" button is clicked.
        clickInDialog("修改密码");
        assertEquals("修改成功", toast());
        assertTrue(pwd.isFinishing());
        assertEquals("New@2027", backend.findUser("account", "qiye02").get("password").getAsString());
        // qiye01 keeps its old password, so the change went by the logged-in account and not by
        // the phone.
        assertEquals("Qiye@2024", backend.findUser("account", "qiye01").get("password").getAsString());
    }

    @Test
    public void turnPushOffAndOn() {
        click(openSettings(), R.id.item_notice_setting);
        Activity notice = follow(ACTION + "NoticeSettingActivity");
        click(notice, R.id.switch_btn);
        // Switching off stores "0" and stops push; switching back stores "1" and resumes it.
        assertEquals("0", disk("user_notice_setting"));
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals("不接收", text(notice, R.id.switch_btn_desp));
        click(notice, R.id.switch_btn);
        assertEquals("1", disk("user_notice_setting"));
        assertFalse(JPushInterface.isPushStopped(app));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsOk() {
        AccountSettingActivity settings = openSettings();
        click(settings, R.id.btn_logout);
        assertTrue(settings.isFinishing());
        // Logout finishes the settings screen with RESULT_OK and clears the token and account from
        // disk.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(TextUtils.isEmpty(disk("token")));
        assertTrue(TextUtils.isEmpty(disk("user_account")));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLeadsBackToLogin() {
        // The backend rejects this token, so HomeActivity's calls bring up a dialog; confirming it
        // clears the token and starts LoginActivity.
        disk("token", "stale");
        launch(ACTION + "HomeActivity");
        clickInDialog("确定");
        assertTrue(TextUtils.isEmpty(disk("token")));
        follow(ACTION + "LoginActivity");
    }
}
