/*
 * Lets a user reset a forgotten password with a phone number and an SMS code. getVerificationCode
 * asks the server to send a code, records the phone in getCodePhone and starts a countdown that
 * keeps the code button disabled. exeSubmit validates the form, then getEnterpriseInfo saves the
 * values in submitParam and looks up the accounts tied to the phone. With one account it calls
 * doSubmit directly; with several it opens an account picker, whose answer returns through
 * hander4ActivityResult into doSubmit. doSubmit reads submitParam, so it works only after
 * getEnterpriseInfo has filled it.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.EnterpriseAccountBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetEnterpriseInfoByCodeResp;
import zwc.com.cloverstudio.app.rongzhi.utils.AsyncTaskHelper;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.forget_input_sjh) EditText forget_input_sjh;
    @BindView(R.id.forget_input_yzm) EditText forget_input_yzm;
    @BindView(R.id.forget_input_mima) EditText forget_input_mima;
    @BindView(R.id.forget_input_mima_p2) EditText forget_input_mima_p2;
    @BindView(R.id.forget_btn_hqyzm) Button forget_btn_hqyzm;

    /**
     * Carries phone, newpwd, messagecode and baseUrl from getEnterpriseInfo to doSubmit, including
     * across the account picker round trip; each submit overwrites the entries.
     */
    private Map<String, String> submitParam = new HashMap<>();
    /**
     * Null until the first code is sent successfully; a later send replaces it.
     */
    private AsyncTaskHelper.CountDownTask sendCodeTask;
    /**
     * Both callbacks are kept in fields so onResume can hand them to the running task again.
     */
    private AsyncTaskHelper.CallBack4Update callBack4Update;
    private AsyncTaskHelper.CallBack4PostExecute callBack4PostExecute;

    /**
     * Phone the last code was requested for; while empty, exeSubmit skips its phone-changed check.
     */
    private String getCodePhone = "";

    @Override
    public int getView() {
        return R.layout.activity_zr_forget_pwd_t2;
    }

    @Override
    public void initView() {
        forget_btn_hqyzm.setOnClickListener(v -> getVerificationCode());

        forget_input_mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The toggle's selected state means the password is visible: first tap passes false, so
        // the text is shown and the toggle becomes selected; the next tap passes true and masks it
        // again.
        findViewById(R.id.forget_show_pwd).setOnClickListener(v -> {
            boolean isSelected = v.isSelected();
            showHidePwd(forget_input_mima, isSelected);
            v.setSelected(!isSelected);
        });

        forget_input_mima_p2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        findViewById(R.id.forget_show_pwd_p2).setOnClickListener(v -> {
            boolean isSelected = v.isSelected();
            showHidePwd(forget_input_mima_p2, isSelected);
            v.setSelected(!isSelected);
        });

        findViewById(R.id.forget_submit_btn).setOnClickListener(v -> exeSubmit());
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent intent) {
        // An empty account from the picker is ignored, leaving the user on this screen with
        // submitParam unchanged.
        if(RequestCodes.ACCOUNT_SELECT == requestCode) {
            String account = intent.getStringExtra("user_account");
            if(!TextUtils.isEmpty(account)) {
                doSubmit(account);
            }
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops, so no request is sent
     * until every field passes.
     */
    private void exeSubmit() {
        QMUIKeyboardHelper.hideKeyboard(findViewById(R.id.forget_submit_btn));

        String phone = forget_input_sjh.getText().toString();
        String codel = forget_input_yzm.getText().toString();
        String pwd = forget_input_mima.getText().toString();
        String pwd_p2 = forget_input_mima_p2.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        if (!SystemUtils.isTelphoneNumber(phone)) {
            showToast("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(codel)) {
            showToast("请输入短信验证码");
            return;
        }

        // Only applies after a code was requested here, so a typed code with no request still
        // passes this check.
        if(!TextUtils.isEmpty(getCodePhone) && !TextUtils.equals(phone, getCodePhone)) {
            showToast("手机号已改变，请重新获取验证码");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入您的新密码");
            return;
        }

        // For example, a five-character password such as "abc12" is rejected here before the
        // composition check.
        if (pwd.length() < 6) {
            showToast("请输入6位及以上密码");
            return;
        }

        // The password is rejected when any one of the three SystemUtils checks returns true for
        // it.
        if(SystemUtils.isDigit(pwd) || SystemUtils.isLetter(pwd) || SystemUtils.hasOnlySp(pwd)) {
            showToast("密码必须包含字母、数字、特殊字符等任意两项");
            return;
        }

        if (TextUtils.isEmpty(pwd_p2)) {
            showToast("请再次输入您的新密码");
            return;
        }

        if (!pwd.equals(pwd_p2)) {
            showToast("两次密码不一致");
            return;
        }

        // Every endpoint is built on the selected city's base URL; an empty URL is reported as a
        // network error.
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if(TextUtils.isEmpty(cityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        getEnterpriseInfo(phone, pwd, codel, cityItem.getUrl());
    }

    private void getEnterpriseInfo(String phone, String pwd, String codel, String url) {
        String bizUrl = url + "select/selectAccountByPhoneApp";
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("messagecode", codel);

        // Saved before the lookup request because doSubmit and the picker result path read them
        // back later.
        submitParam.put("phone", phone);
        submitParam.put("newpwd", pwd);
        submitParam.put("messagecode", codel);
        submitParam.put("baseUrl", url);
        
        httpPostAsyncWithAppHead(bizUrl, param, getString(R.string.load_ing), msg -> {
            SystemUtils.log(msg);
            hander4JsonResult(msg, GetEnterpriseInfoByCodeResp.class, resp -> {
                if(resp.isRequestSuccess()) {
                    // Zero or null results mean no registered account, more than one needs the
                    // user to choose, and exactly one is submitted at once.
                    if(null == resp.getData() || 0 == resp.getData().size()) {
                        showToast("此用户还未注册，请注册~~~");
                    } else if(resp.getData().size() > 1) {
                        sendToAccountSelect(resp.getData());
                    } else {
                        doSubmit(resp.getData().get(0).getAccount());
                    }
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, msg -> showToast(getString(R.string.zr_hint_def_network_error)));
    }

    /**
     * Only the account comes from the caller; newpwd, messagecode and baseUrl are taken from
     * submitParam.
     */
    private void doSubmit(String account) {
        Map<String, String> param = new HashMap<>();
        param.put("account", account);
        param.put("newpwd", submitParam.get("newpwd"));
        param.put("messagecode", submitParam.get("messagecode"));

        String bizUrl = submitParam.get("baseUrl") + "select/modifyPwdApp";

        httpPostAsyncWithAppHead(bizUrl, param, "正在修改密码，请稍后...", msg -> hander4JsonResult(msg, BasicStatusResp.class, resp -> {
            if(resp.isRequestSuccess()) {
                showToast("修改成功");
                Intent intent = new Intent();
                // The caller gets the phone back under "data" and clear_password set to true, then
                // this screen closes.
                intent.putExtra("data", submitParam.get("phone"));
                intent.putExtra("clear_password", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(resp.getMsg());
            }
        }), msg -> showFailureToast());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it no longer updates this activity's button once the
        // activity is gone.
        if(null != sendCodeTask && sendCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
            sendCodeTask.cancel(true);
        }
    }

    /**
     * isVisible is the toggle's state before the tap: false switches to plain text, true switches
     * back to masked dots.
     */
    private void showHidePwd(TextView text, boolean isVisible) {
        if(!isVisible) {
            text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            text.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void getVerificationCode() {
        String phone = forget_input_sjh.getText().toString();
        if(TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        if(!SystemUtils.isTelphoneNumber(phone)) {
            showToast("请输入正确的手机号");
            return;
        }

        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if(TextUtils.isEmpty(cityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        // Set before the request, so even a failed send makes exeSubmit require this same phone.
        getCodePhone = phone;

        String bizUrl = cityItem.getUrl() + "select/sendMessageModifyPwdApp";

        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);

        httpPostAsyncWithAppHead(bizUrl, param, null, msg -> hander4JsonResult(msg, BasicStatusResp.class, resp -> {
            if(resp.isRequestSuccess()) {
                // The button stays disabled until the countdown's post-execute callback receives
                // 0.
                forget_btn_hqyzm.setEnabled(false);
                runCountDownTask();
                showToast(getString(R.string.zr_hint_yzm_send_success));
            } else {
                showToast(resp.getMsg());
            }
        }), msg -> showToast(getString(R.string.zr_hint_yzm_send_failed)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callbacks are handed back only while the task is still running and both were created
        // by runCountDownTask.
        if(null != sendCodeTask && sendCodeTask.getStatus() == AsyncTask.Status.RUNNING
                && null != callBack4Update && null != callBack4PostExecute) {
            sendCodeTask.resumeInfo(this, callBack4Update, callBack4PostExecute);
        }
    }

    private void runCountDownTask() {
        AsyncTaskHelper asyncTaskHelper = new AsyncTaskHelper();
        // The first progress value is formatted into the button label on each update.
        callBack4Update = integers -> forget_btn_hqyzm.setText(String.format(getString(R.string.zr_login_sysj), String.valueOf(integers[0])));
        callBack4PostExecute = integer -> {
            // Any final value other than 0 leaves the button disabled with its last countdown
            // text.
            if(integer == 0) {
                forget_btn_hqyzm.setEnabled(true);
                forget_btn_hqyzm.setText("获取验证码");
            }
        };

        sendCodeTask = asyncTaskHelper.getCountDownTask(this, callBack4Update, callBack4PostExecute);
        // THREAD_POOL_EXECUTOR lets the countdown run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
    }

    private void sendToAccountSelect(List<EnterpriseAccountBasic> data) {
        // The data is copied into an ArrayList because Bundle.putSerializable needs a Serializable
        // type and the List interface is not one.
        ArrayList<EnterpriseAccountBasic> alist = new ArrayList<>();
        alist.addAll(data);

        Bundle extras = new Bundle();
        extras.putSerializable("data", alist);

        // The picker's result returns under ACCOUNT_SELECT and is handled in
        // hander4ActivityResult.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AccountSelectActivity", null, extras, RequestCodes.ACCOUNT_SELECT);
    }


}
