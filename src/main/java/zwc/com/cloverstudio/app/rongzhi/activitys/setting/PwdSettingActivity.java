/*
 * Lets the logged-in user change their password by phone verification. The phone field is filled
 * from the login and locked. The send-code button posts that phone to the selected city's server
 * and, on success, starts a countdown that re-enables the button when it reaches zero. The submit
 * button validates the form, asks for confirmation, then posts username, code, new password and
 * area id. The countdown task is kept in a field so runDestroy can cancel it while it runs.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;
import zwc.com.cloverstudio.app.rongzhi.utils.AsyncTaskHelper;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class PwdSettingActivity extends BaseActivity {

    private Button pwd_setting_send_code;
    /**
     * Bound in initView to the four inputs; the submit handler reads them in order as phone,
     * verification code, new password and confirmation.
     */
    private EditText sjh, yzm, pwd1, pwd2;

    /**
     * Replaced each time a code is sent successfully, and read by runDestroy to stop a running
     * countdown.
     */
    private AsyncTaskHelper.CountDownTask sendCodeTask;

    @Override
    public void initView() {

        showNavBottomLine();
        // The phone comes from the login and the field is disabled, so the code always goes to the
        // account's own number.
        String loginSjh = getLoginUserPhone();
        sjh = findViewById(R.id.pwd_setting_ev_box_input_1);
        yzm = findViewById(R.id.pwd_setting_ev_box_input_2);
        pwd1 = findViewById(R.id.pwd_setting_ev_box_input_3);
        pwd2 = findViewById(R.id.pwd_setting_ev_box_input_4);
        sjh.setText(loginSjh);
        sjh.setEnabled(false);

        pwd_setting_send_code = findViewById(R.id.pwd_setting_send_code);

        pwd_setting_send_code.setOnClickListener(v -> {
            getVerificationCode();
        });

        // Both password fields start masked; each toggle's selected state records whether its
        // field is currently shown.
        pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        findViewById(R.id.pwd_setting_show_pwd).setOnClickListener(v -> {
            boolean isSelect = v.isSelected();
            showHidePwd(pwd1, isSelect);
            v.setSelected(!isSelect);
        });

        pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        findViewById(R.id.pwd_setting_show_pwd_2).setOnClickListener(v -> {
            boolean isSelect = v.isSelected();
            showHidePwd(pwd2, isSelect);
            v.setSelected(!isSelect);
        });

        findViewById(R.id.pwd_setting_submit_btn).setOnClickListener(v -> {

            String mPhone = sjh.getText().toString();
            String mVerificationCode = yzm.getText().toString();
            String mPwd1 = pwd1.getText().toString();
            String mPwd2 = pwd2.getText().toString();

            // Checks run in this fixed order and stop at the first failure with a toast, so the
            // verification code is checked last.
            if (TextUtils.isEmpty(mPhone)) {
                showToast("手机号未填写");
                return;
            }

            if (!SystemUtils.isTelphoneNumber(mPhone)) {
                showToast("请输入正确的手机号");
                return;
            }

            if (TextUtils.isEmpty(mPwd1)) {
                showToast("密码不能为空");
                return;
            }

            // The toast asks for at least two character kinds; the three SystemUtils checks decide
            // which passwords count as only one kind.
            if (SystemUtils.isDigit(mPwd1) || SystemUtils.isLetter(mPwd1) || SystemUtils.hasOnlySp(mPwd1)) {
                showToast("密码必须包含字母、数字、特殊字符等任意两项");
                return;
            }

            // An empty confirmation is reported as a mismatch too.
            if (TextUtils.isEmpty(mPwd2) || !mPwd1.equals(mPwd2)) {
                showToast("两次密码不一致");
                return;
            }

            if (TextUtils.isEmpty(mVerificationCode)) {
                showToast("验证码未填写");
                return;
            }

            // The first callback is empty and only the second runs exeSubmit; which dialog button
            // triggers which is decided inside showAlertDialog.
            showAlertDialog("", "确定修改密码吗？", "修改密码", "取消",
                    () -> {
            }, () -> exeSubmit());
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_pwd_setting;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void runDestroy() {
        // Cancelling only while running stops the countdown callbacks from updating the button
        // after the screen is destroyed.
        if (sendCodeTask != null && sendCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
            sendCodeTask.cancel(true);
        }
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    /**
     * isVisible is the toggle's selected state before the click: false reveals the plain text,
     * true masks it again.
     */
    private void showHidePwd(TextView tv, boolean isVisible) {
        if (!isVisible) {
            tv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * The phone is re-validated even though it is prefilled, because the login phone itself may be
     * empty or malformed.
     */
    private void getVerificationCode() {
        String mPhone = sjh.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            showToast("请输入手机号");
            return;
        }

        if (!SystemUtils.isTelphoneNumber(mPhone)) {
            showToast("请输入正确的手机号");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", mPhone);

        // The button is disabled and the countdown started only in the success callback, so a
        // failed request leaves the button clickable for a retry.
        httpPostAsync(CacheTool.getInstance().getSelectedCity().getUrl() + "select/sendMessageModifyPwdApp", params, null, response -> {
            pwd_setting_send_code.setEnabled(false);
            runCountDownTask();
            showToast("验证码已发送");
        }, error -> {
            showFailureToast();
        });
    }

    private void runCountDownTask() {
        // Each progress value is formatted into the zr_login_sysj string as the button label; the
        // finish callback restores the button only when it receives 0.
        sendCodeTask = new AsyncTaskHelper().getCountDownTask(this, counts -> {
            pwd_setting_send_code.setText(String.format(getString(R.string.zr_login_sysj), String.valueOf(counts[0])));
        }, aLong -> {
            if (aLong == 0) {
                pwd_setting_send_code.setEnabled(true);
                pwd_setting_send_code.setText("获取验证码");
            }
        });

        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void exeSubmit() {

        String mPhone = sjh.getText().toString();
        String mVerificationCode = yzm.getText().toString();
        String mPwd1 = pwd1.getText().toString();
        String mPwd2 = pwd2.getText().toString();

        Map<String, String> params = new HashMap<>();
        // The account is identified by the login user name, not by the phone field; the phone only
        // mattered for sending the code.
        params.put("username", getLoginUserName());
        params.put("valicode", mVerificationCode);
        params.put("password", mPwd1);
        params.put("areaId", getSelectedAreaId());

        httpPostAsync(CacheTool.getInstance().getSelectedCity().getUrl() + "select/modifyPwdApp", params, "正在修改密码，请稍后...", response -> {
            BasicResp basicResp = new Gson().fromJson(response, BasicResp.class);
            // A response code of 0 means success and closes the screen; any other code shows the
            // server's message.
            if (basicResp.getCode() == 0) {
                showToast("修改成功");
                finish();
            } else {
                showToast(basicResp.getMsg());
            }
        }, error -> {
            showFailureToast();
        });
    }
}
