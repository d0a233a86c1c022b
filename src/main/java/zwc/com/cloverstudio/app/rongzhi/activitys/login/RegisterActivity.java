/*
 * Drives a phone-number registration screen: the user picks a city, whose server URL prefixes
 * every request, requests an SMS code, and submits phone, code, password and an optional promotion
 * code. initView wires the views, takes the city from the intent extra or the cache, and fetches
 * an RSA public key from that city's server. Picking another city through the location screen
 * replaces the city and fetches the key again. A successful code request disables the code button
 * and starts a countdown task whose callbacks relabel the button and can re-enable it; onResume
 * hands the running task the callbacks again and onDestroy cancels it. Registration validates the
 * inputs, encrypts phone and password with the fetched key, and on success returns the phone
 * number to the caller.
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

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.utils.AsyncTaskHelper;
import zwc.com.cloverstudio.app.rongzhi.utils.RSAUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class RegisterActivity extends BaseActivity {
    private EditText register_input_sjh;
    private EditText register_input_yzm;
    private EditText register_input_mima;
    private Button register_btn_hqyzm;
    private EditText register_input_yqm;
    private TextView register_input_city;

    @Override
    public int getView() {
        return R.layout.activity_zr_register_t2;
    }

    /**
     * Countdown started after a successful code request; kept so onResume can reattach callbacks
     * and onDestroy can cancel it while it runs.
     */
    private AsyncTaskHelper.CountDownTask sendCodeTask;
    /**
     * Writes each countdown update into the code button; held with callBack4PostExecute so both
     * can be passed again to resumeInfo.
     */
    private AsyncTaskHelper.CallBack4Update callBack4Update;


    @Override
    public void initView() {
        register_input_sjh = findViewById(R.id.register_input_sjh);
        register_input_yzm = findViewById(R.id.register_input_yzm);
        register_input_mima = findViewById(R.id.register_input_mima);
        register_input_yqm = findViewById(R.id.register_input_yqm);

        // Starts masked; the show-password view's selected state then mirrors whether the text is
        // currently shown.
        register_input_mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
        findViewById(R.id.register_show_pwd).setOnClickListener(view -> {
            // Unselected means the password is hidden, so a click reveals it and marks the view
            // selected; a second click masks it again.
            boolean isSelected = view.isSelected();
            if (!isSelected) { // 显示
                register_input_mima.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                register_input_mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            view.setSelected(!isSelected);
        });

        register_btn_hqyzm = findViewById(R.id.register_btn_hqyzm);
        register_btn_hqyzm.setOnClickListener(view -> getVerificationCode());

        findViewById(R.id.button).setOnClickListener(view -> registerUser());

        register_input_city = findViewById(R.id.register_input_city);
        // A city passed in by the caller wins; the cached selection is the fallback, and its URL
        // is the base for every request this screen sends.
        selectedCityItem = (CityItem) getIntent().getSerializableExtra("selected_city");
        if (selectedCityItem == null) { // 未传入城市时使用缓存的城市
            selectedCityItem = CacheTool.getInstance().getSelectedCity();
        }
        register_input_city.setText(selectedCityItem.getCity());
        register_input_city.setOnClickListener(view -> sendToLocationSelect());

        // The key belongs to the city's server, so it is fetched as soon as the city is known;
        // registerUser refuses to submit until it has arrived.
        getPublicKey();
    }

    private void sendToLocationSelect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_login_view", true);
        // The chosen city comes back through hander4ActivityResult under
        // RequestCodes.LOCATION_SELECT.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LocationSelectActivity",
                getString(R.string.zr_nav_title_location_select),
                bundle,
                RequestCodes.LOCATION_SELECT);
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
        if (requestCode == RequestCodes.LOCATION_SELECT) {
            CityItem item = (CityItem) data.getSerializableExtra("selected_city");
            // A missing city or empty city name keeps the current selection; otherwise the new
            // server needs its own key, so getPublicKey runs again.
            if (item != null && !TextUtils.isEmpty(item.getCity())) {
                selectedCityItem = item;
                register_input_city.setText(item.getCity());
                getPublicKey();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sendCodeTask != null) {
            // Only a countdown that is still running is cancelled; a finished or never-started
            // task needs nothing.
            if (sendCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
                sendCodeTask.cancel(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sendCodeTask != null) {
            if (sendCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
                // Both callbacks exist once runCountDownTask has run; they are handed to the
                // running countdown again together with this activity.
                if (callBack4Update != null && callBack4PostExecute != null) {
                    sendCodeTask.resumeInfo(this, callBack4Update, callBack4PostExecute);
                }
            }
        }
    }


    /**
     * Receives the countdown's final result; a result of 0 restores the button's enabled state and
     * label, any other value leaves it disabled.
     */
    private AsyncTaskHelper.CallBack4PostExecute callBack4PostExecute;

    private void runCountDownTask() {
        AsyncTaskHelper asyncTaskHelper = new AsyncTaskHelper();
        // objects[0] from each update is formatted into the zr_login_sysj string and shown on the
        // button.
        callBack4Update = objects ->
                register_btn_hqyzm.setText(String.format(getString(R.string.zr_login_sysj), String.valueOf(objects[0])));

        callBack4PostExecute = result -> {
            if (result == 0) {
                register_btn_hqyzm.setEnabled(true);
                register_btn_hqyzm.setText("获取验证码");
            }
        };

        sendCodeTask = asyncTaskHelper.getCountDownTask(this, callBack4Update, callBack4PostExecute);

        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // default serial executor.
        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private CityItem selectedCityItem = null;

    private void getVerificationCode() {
        String phonenumberText = register_input_sjh.getText().toString();
        if (TextUtils.isEmpty(phonenumberText)) {
            showToast("请输入手机号");
            return;
        } else {
            if (!SystemUtils.isTelphoneNumber(phonenumberText)) {
                showToast("请输入正确的手机号");
                return;
            }
        }

        // Without a city URL no request can be formed, so a network-error hint is shown instead.
        if (TextUtils.isEmpty(selectedCityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        // Recorded before the request is sent, even if it later fails; doCheck then requires the
        // registration phone to equal this number.
        getCodePhone = phonenumberText;

        String url = selectedCityItem.getUrl() + "select/sendMessage";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phonenumberText);
        paramsMap.put("api", "register");
        httpPostAsyncWithAppHead(url, paramsMap, null,
                json -> hander4JsonResult(json, BasicStatusResp.class, obj -> {
                    // Only a successful response disables the button and starts the countdown; a
                    // failure response shows the server's message and leaves the button usable.
                    if (obj.isRequestSuccess()) {
                        register_btn_hqyzm.setEnabled(false);
                        runCountDownTask();
                        showToast(getString(R.string.zr_hint_yzm_send_success));
                    } else {
                        showToast(obj.getMsg());
                    }
                }), volleyError -> showToast(getString(R.string.zr_hint_yzm_send_failed)));
    }

    private String getCodePhone = "";

    /**
     * Empty until getPublicKey succeeds, and overwritten only by a successful fetch.
     */
    private String PUBLIC_KEY = ""; // rsa 公钥

    private void getPublicKey() {
        if (TextUtils.isEmpty(selectedCityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        String url = selectedCityItem.getUrl() + "getpublickey";
        httpGetAsync(url, null, json -> {
            SystemUtils.log(json);
            hander4JsonResult(json, StringDataStatusResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    PUBLIC_KEY = resp.getData();
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, volleyError -> showToast(getString(R.string.zr_hint_def_network_error)));
    }

    private void registerUser() {
        String phonenumberText = register_input_sjh.getText().toString();
        String vcodeText = register_input_yzm.getText().toString();
        String pwdText = register_input_mima.getText().toString();
        String yqmText = register_input_yqm.getText().toString().trim();
        // doCheck shows its own toast for the first failing rule, so a false result needs no
        // further message here.
        if (doCheck(phonenumberText, vcodeText, pwdText, yqmText)) {
            if (TextUtils.isEmpty(selectedCityItem.getUrl())) {
                showToast(getString(R.string.zr_hint_def_network_error));
                return;
            }

            // The key arrives asynchronously; pressing register before it has been fetched, or
            // after every fetch failed, only shows a network-error hint.
            if (TextUtils.isEmpty(PUBLIC_KEY)) {
                showToast(getString(R.string.zr_hint_def_network_error));
                return;
            }

            String url = selectedCityItem.getUrl() + "userregister";
            Map<String, String> paramsMap = new HashMap<>();
            // Phone and password pass through RSAUtils.encryptBase64 with the city server's key;
            // the SMS code and promotion code are sent as entered.
            paramsMap.put("phone", RSAUtils.encryptBase64(phonenumberText, PUBLIC_KEY));
            paramsMap.put("messagecode", vcodeText);
            paramsMap.put("pwd", RSAUtils.encryptBase64(pwdText, PUBLIC_KEY));
            paramsMap.put("promotionCode", yqmText);
            paramsMap.put("channel", "APP");

            httpPostAsyncWithAppHead(url, paramsMap, "正在注册，请稍后...", json -> {
                hander4JsonResult(json, BasicStatusResp.class, basicStatusResp -> {
                    if (basicStatusResp.isRequestSuccess()) {
                        showToast("注册成功");
                        Intent intent = new Intent();
                        // The caller receives the plain, unencrypted phone number under "data"
                        // with RESULT_OK.
                        intent.putExtra("data", phonenumberText);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast(basicStatusResp.getMsg());
                    }
                });
            }, volleyError -> showFailureToast());
        }
    }

    /**
     * Hides the keyboard, then checks in a fixed order and stops at the first failure, the only
     * one reported: phone, SMS code, phone still equal to the one the code was sent to, password,
     * then the optional promotion code.
     */
    private boolean doCheck(String phonenumberText, String vcodeText, String pwdText, String yqmText) {
        QMUIKeyboardHelper.hideKeyboard(findViewById(R.id.button));
        if (TextUtils.isEmpty(phonenumberText)) {
            showToast("请输入手机号");
            return false;
        } else {
            if (!SystemUtils.isTelphoneNumber(phonenumberText)) {
                showToast("请输入正确的手机号");
                return false;
            }
        }

        if (TextUtils.isEmpty(vcodeText)) {
            showToast("请输入短信验证码");
            return false;
        }

        // Skipped when no code was requested on this screen, so the phone comparison only applies
        // after getVerificationCode got past its checks.
        if (!TextUtils.isEmpty(getCodePhone)) {
            if (!TextUtils.equals(phonenumberText, getCodePhone)) {
                showToast("手机号已改变，请重新获取验证码");
                return false;
            }
        }

        if (TextUtils.isEmpty(pwdText)) {
            showToast("请输入密码");
            return false;
        }

        // Six characters pass the length rule; a password for which SystemUtils.isDigit, isLetter
        // or hasOnlySp returns true is still rejected.
        if (pwdText.length() < 6) {
            showToast("请输入6位及以上密码");
            return false;
        } else {
            if (SystemUtils.isDigit(pwdText) || SystemUtils.isLetter(pwdText) || SystemUtils.hasOnlySp(pwdText)) {
                showToast("请输入6位及以上字符数字任意组合");
                return false;
            }
        }

        // The promotion code is optional: only a non-empty trimmed value is checked with
        // SystemUtils.isPromotionCode.
        if (!TextUtils.isEmpty(yqmText)) {
            if (!SystemUtils.isPromotionCode(yqmText)) {
                showToast("请输入正确格式的邀请码");
                return false;
            }
        }

        return true;
    }
}
