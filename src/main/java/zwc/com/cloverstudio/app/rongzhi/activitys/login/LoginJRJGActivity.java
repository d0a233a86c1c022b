/*
 * Drives a login screen for one user role. It shows the city cached in CacheTool, fetches an RSA
 * public key for that city's area, and keeps the login button enabled only while both fields hold
 * non-blank text. On submit it encrypts account and password with that key and posts them. The key
 * passes from getPublicKey to execNormalLogin through the in-memory cache entry "public_key", so
 * login can only get past its checks after a key request has succeeded. A successful response with
 * user type "1" stores account, token and related values on disk, registers a push alias and
 * replaces the task with the home screen. Results from the forgot-password, register, web and
 * city-selection screens come back through hander4ActivityResult.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeJRJGActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.PublicKeyResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.LoginByUsernameResp;
import zwc.com.cloverstudio.app.rongzhi.utils.MyPushTool;
import zwc.com.cloverstudio.app.rongzhi.utils.RSAUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class LoginJRJGActivity extends BaseActivity {

    /**
     * Agreement checkbox; the login click proceeds only while it is checked.
     */
    private CheckBox radio_button;
    private Button login_btn_do_login;
    private EditText login_input_zh;
    private EditText login_input_mima;

    /**
     * Set from the cache in initView and replaced only by a selection result whose city name is
     * non-empty. Its id is sent as areaId by both requests, and getPublicKey also tests its url.
     */
    private CityItem selectedCityItem = null;
    private TextView tv_city;


    @Override
    public void initView() {
        hideNavigationBar();
        // 协议
        QMUISpanTouchFixTextView tv_yhxy = (QMUISpanTouchFixTextView) findViewById(R.id.login_tv_yhxy);
        // Needed so taps on the agreement text reach the touchable spans' click handlers.
        tv_yhxy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yhxy.setText(getUserAgreementSpan(tv_yhxy));
        radio_button = (CheckBox) findViewById(R.id.radio_button);
        // 忘记密码
        findViewById(R.id.login_btn_wjmm).setOnClickListener(v -> {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.ForgetPwdActivity", getString(R.string.zr_fpwd_nav_title), new Bundle(), RequestCodes.FORGER_PWD);
        });
        // 申请试用
        findViewById(R.id.login_btn_do_try).setOnClickListener(v -> {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.ApplyTryActivity");
        });
        login_input_zh = (EditText) findViewById(R.id.login_input_zh);
        login_input_mima = (EditText) findViewById(R.id.login_input_mima);
        // Both fields share one watcher, so an edit to either re-runs checkLoginState.
        login_input_zh.addTextChangedListener(textWatcher);
        login_input_mima.addTextChangedListener(textWatcher);
        // 登录
        login_btn_do_login = (Button) findViewById(R.id.login_btn_do_login);
        login_btn_do_login.setOnClickListener(v -> {
            // The enabled state only covers empty fields; the agreement check is enforced here, at
            // click time.
            if (radio_button.isChecked()) {
                execNormalLogin();
            } else {
                showToast("请阅读并勾选协议");
            }
        });
        // 显示密码
        findViewById(R.id.login_show_pwd).setOnClickListener(v -> {
            EditText editText = (EditText) findViewById(R.id.login_input_mima);
            // The toggle's selected state records whether the password is currently shown:
            // unselected switches to plain text, selected switches back to masking, then the state
            // flips.
            boolean isSelected = v.isSelected();
            if (!isSelected) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            v.setSelected(!isSelected);
        });
        // 密码隐藏
        ((EditText) findViewById(R.id.login_input_mima)).setTransformationMethod(PasswordTransformationMethod.getInstance());
        tv_city = (TextView) findViewById(R.id.tv_city);
        selectedCityItem = CacheTool.getInstance().getSelectedCity();
        // The cached city seeds the label and the area id used by every request on this screen.
        tv_city.setText(selectedCityItem.getCity());
        tv_city.setOnClickListener(v -> {
            sendToLocationSelect();
        });
        // change_role
        findViewById(R.id.tv_change_user_role).setOnClickListener(v -> {
            // Opens the other login screen and finishes this one, so Back does not return here.
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity");
            finish();
        });
        // No edit event has fired yet, so the button state is set here for the fields' current
        // text; the key is then fetched for the cached city's area.
        checkLoginState();
        getPublicKey();
    }

    private void sendToLocationSelect() {
        Bundle bundle = new Bundle();
        // Tells the selection screen it was opened from login; its result returns under
        // RequestCodes.LOCATION_SELECT.
        bundle.putBoolean("from_login_view", true);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LocationSelectActivity", getString(R.string.zr_nav_title_location_select), bundle, RequestCodes.LOCATION_SELECT);
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
        // The forgot-password and register screens return an account under "data", which is
        // written back into the account field.
        if (RequestCodes.FORGER_PWD == requestCode || RequestCodes.REGISTER_USER == requestCode) {
            String zhanghao = data.getStringExtra("data");
            // 回填账号
            if (login_input_zh != null) {
                login_input_zh.setText(zhanghao);
                checkLoginState();
            }
        } else if (RequestCodes.LOCATION_SELECT == requestCode) {
            CityItem data1 = (CityItem) data.getSerializableExtra("selected_city");
            if (data1 != null && !TextUtils.isEmpty(data1.getCity())) {
                selectedCityItem = data1;
                tv_city.setText(data1.getCity());
                // The key is per area, so a new city triggers a new fetch; the stored key changes
                // only when that request succeeds.
                getPublicKey();
            }
        }
        // 删除密码
        if (RequestCodes.WEB == requestCode || RequestCodes.FORGER_PWD == requestCode) {
            boolean clear_password = data.getBooleanExtra("clear_password", false);
            if (clear_password) {
                login_input_mima.setText("");
            }
        }
    }

    /**
     * Checks run in order: empty account, account with special characters or spaces, empty
     * password, missing key. The first failure shows a toast and returns. Unlike checkLoginState,
     * these checks do not trim.
     */
    private void execNormalLogin() {
        TextView tv_login_account = (TextView) findViewById(R.id.login_input_zh);
        TextView tv_login_password = (TextView) findViewById(R.id.login_input_mima);
        String account = tv_login_account.getText().toString();
        String password = tv_login_password.getText().toString();
        // account check
        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.zr_login_error_hint1));
            return;
        }
        // account space + spe check
        if (SystemUtils.isConSpeCharAndSpace(account)) {
            showToast(getString(R.string.zr_login_error_hint1_1));
            return;
        }
        // psd check
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.zr_login_error_hint2));
            return;
        }
        // 获取公钥
        String public_key = getCacheDataInMemory("public_key");
        if (TextUtils.isEmpty(public_key)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        // 加密
        Map<String, String> param = new HashMap<>();
        // Each value is RSA-encrypted with the server's key and Base64-encoded by RSAUtils before
        // sending.
        param.put("account", RSAUtils.encryptBase64(account, public_key));
        param.put("password", RSAUtils.encryptBase64(password, public_key));
        param.put("system", "Android");
        param.put("areaId", String.valueOf(selectedCityItem.getId()));
        // The first callback receives the response body and the second handles request failure.
        httpPostAsyncWithAppHead("https://api.lending.example/app/app/loginByUsername", param, getString(R.string.base_login_ing), result -> {
            hander4JsonResult(result, LoginByUsernameResp.class, data -> {
                // Code 0 means the credentials were accepted, but only user type "1" may log in
                // here; other types get a toast and nothing is cached.
                if (data.getCode() == 0) {
                    if ("1".equals(data.getUserType())) {
                        cacheDataInDisk("selected_user_role", "1");
                        CacheTool.getInstance().cacheCityInfo(selectedCityItem);
                        showToast(getString(R.string.zr_hint_login_success));
                        // Null account, promotion code and switch values are stored as empty
                        // strings.
                        String account1 = Optional.ofNullable(data.getAccount()).orElse("");
                        cacheDataInDisk("user_account", account1);
                        cacheDataInDisk("user_name_pwd", password);
                        cacheDataInDisk("risk_search_token_account", account1);
                        cacheDataInDisk("user_promotion_code", Optional.ofNullable(data.getPromotionCode()).orElse(""));
                        cacheDataInDisk("operate_switch", Optional.ofNullable(data.getOperateSwitch()).orElse(""));
                        saveToken(data.getToken());
                        // The alias joins city code and account, e.g. city code "A1" and account
                        // "bob" give "A1bob"; the area id is passed as the tag.
                        MyPushTool.setAliasAndTag(this, getSelectedCityCode() + account1, getSelectedAreaId());
                        sendToHome(account1);
                    } else {
                        showToast(getString(R.string.zr_login_error_hint_different_user_type));
                    }
                } else if (!TextUtils.isEmpty(data.getMsg()) && data.getMsg().contains("该账户不存在")) {
                    showToast("用户名不存在，请检查账号输入是否正确，或是否选择正确的注册城市");
                } else {
                    showToast(data.getMsg());
                }
            });
        }, result -> {
            showFailureToast();
        });
    }


    /**
     * Reads the role written to disk by a successful login.
     */
    private String getUserType() {
        return getCacheDataInDisk("selected_user_role");
    }

    /**
     * Trims both values, so whitespace-only input counts as empty; e.g. an account of "  " keeps
     * the button disabled.
     */
    private void checkLoginState() {
        String zhanghao = login_input_zh.getText().toString().trim();
        String mima = login_input_mima.getText().toString().trim();
        boolean enable = !TextUtils.isEmpty(zhanghao) && !TextUtils.isEmpty(mima);
        login_btn_do_login.setEnabled(enable);
    }

    /**
     * The agreement string must hold two 《…》 pairs. For "x《A》y《B》": the first 《 is at 1 and the
     * first 》 at 3, so span one covers [1,4) "《A》". The next 《 is at 5 and the next 》 at 7, so
     * span two covers [5,7) "《B".
     */
    private SpannableString getUserAgreementSpan(TextView tv_yhxy) {
        WeakReference<LoginJRJGActivity> activityRef = new WeakReference<>(this);
        String s = getString(R.string.zr_login_hint_yhxy);
        SpannableString spannableString = new SpannableString(s);
        int start1 = s.indexOf("》");
        QMUITouchableSpan touchableSpan1 = new QMUITouchableSpan(tv_yhxy,
                R.attr.app_skin_span_normal_text_color,
                R.attr.app_skin_span_pressed_text_color,
                R.attr.app_skin_span_normal_bg_color,
                R.attr.app_skin_span_pressed_bg_color) {
            @Override
            public void onSpanClick(View widget) {
                // The span resolves the activity through activityRef and does nothing once it has
                // been collected.
                LoginJRJGActivity activity = activityRef.get();
                if (activity != null) {
                    activity.sendToRegisterTerms(getString(R.string.nav_title_protocol_register), "https://api.lending.example/images/html/registerTerms2.html");
                }
            }
        };
        int start = s.indexOf("《");
        spannableString.setSpan(touchableSpan1, start, start1 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int start2 = s.indexOf("》", start1 + 1);
        QMUITouchableSpan touchableSpan2 = new QMUITouchableSpan(tv_yhxy,
                R.attr.app_skin_span_normal_text_color,
                R.attr.app_skin_span_pressed_text_color,
                R.attr.app_skin_span_normal_bg_color,
                R.attr.app_skin_span_pressed_bg_color) {
            @Override
            public void onSpanClick(View widget) {
                LoginJRJGActivity activity = activityRef.get();
                if (activity != null) {
                    activity.sendToRegisterTerms(getString(R.string.nav_title_protocol_privacy), "https://api.lending.example/images/html/registerTerms1.html");
                }
            }
        };
        int start3 = s.indexOf("《", start1 + 1);
        spannableString.setSpan(touchableSpan2, start3, start2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Only afterTextChanged does work; the other callbacks are required by the interface.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkLoginState();
        }
    };


    private void sendToHome(String zhanghao) {
        Intent intent = new Intent(this, HomeJRJGActivity.class);
        // NEW_TASK with CLEAR_TASK discards the existing task, this screen included, so Back from
        // home cannot return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("user_account", zhanghao);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void sendToRegisterTerms(String title, String url) {
        Bundle bundle = new Bundle();
        // The web screen reads the page address from "data"; the title goes to startActivityBy
        // separately.
        bundle.putString("data", url);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CommonWebActivity", title, bundle);
    }

    private void getPublicKey() {
        // A city without a url stops here with a network-error toast and no request, so login
        // later stops at the missing-key check. Only the id is sent.
        if (TextUtils.isEmpty(selectedCityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("areaId", String.valueOf(selectedCityItem.getId()));
        // Success stores the key in memory for execNormalLogin; a failed response shows the server
        // message.
        httpPostAsync("https://api.lending.example/app/app/getpublickey", param, null, result -> {
            SystemUtils.log(result);
            hander4JsonResult(result, PublicKeyResp.class, data -> {
                if (data.isRequestSuccess()) {
                    cacheDataInMemory("public_key", data.getKey());
                } else {
                    showToast(data.getMsg());
                }
            });
        }, result -> {
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_login_jrjg;
    }

    @Override
    public boolean checkTaskInfo() {
        // True when the task holds more than one activity.
        return SystemUtils.getRunningTaskInfo(this).numActivities > 1;
    }

    @Override
    public void onBackPressed() {
        // When this is the task's only activity, Back asks for confirmation: one callback
        // finishes, the other does nothing. Otherwise it finishes at once.
        if (!checkTaskInfo()) {
            showAlertDialog(getString(R.string.main_activity_exit_dialog_content), null,
                    getString(R.string.main_activity_exit_dialog_sure_btn_label),
                    getString(R.string.main_activity_exit_dialog_cancel_btn_label),
                    () -> {
                    },
                    () -> {
                        finish();
                    });
        } else {
            finish();
        }

    }
}
