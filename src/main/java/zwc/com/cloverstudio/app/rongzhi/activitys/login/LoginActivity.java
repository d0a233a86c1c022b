/*
 * Runs the login screen, which offers two modes: SMS code login (FAST_LOGIN, the default) and
 * account and password login (NORMAL_LOGIN), toggled from the navigation bar's right title.
 * initView wires the views, reads the cached city into selectedCityItem and asks for an RSA public
 * key for that city's areaId, which is kept in the memory cache under "public_key". Code login
 * chains getVerificationCode, checkVerificationCode, getEnterpriseInfo and doFastLogin; normal
 * login posts directly from execNormalLogin. Both feed loginSuccessConsumer, then
 * checkInputComInfo, which either opens a password-reset or agreement flow or calls login().
 * login() caches credentials and the token, then opens HomeActivity or finishes.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ConfirmDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.CheckInputComInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.CheckInputComInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.PublicKeyResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.GetMyByAreaIdAndTypeResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.EnterpriseAccountBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetEnterpriseInfoByPhoneResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.LoginByUsernameResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.LoginByValidResp;
import zwc.com.cloverstudio.app.rongzhi.utils.AsyncTaskHelper;
import zwc.com.cloverstudio.app.rongzhi.utils.DataCleanUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.MyPushTool;
import zwc.com.cloverstudio.app.rongzhi.utils.RSAUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/***
 * desc:普通登陆页面(1)
 *
 */
public class LoginActivity extends BaseActivity{

    /**
     * 倒计时结束时的回调
     */
    private AsyncTaskHelper.CallBack4PostExecute callBack4PostExecute;
    /**
     * 倒计时进度更新时的回调
     */
    private AsyncTaskHelper.CallBack4Update callBack4Update;
    //默认登陆是使用快速登陆（也就是需要使用验证码登陆）
    private Consts.LoginTypeEnum rightNavBtnType = Consts.LoginTypeEnum.FAST_LOGIN;
    //当前城市
    private CityItem selectedCityItem = null;
    /**
     * Enabled only while the fields of the current mode are non-empty, as decided by
     * checkLoginState.
     */
    private Button login_btn_do_login;
    private EditText login_input_zh;
    private EditText login_input_mima;
    private EditText login_input_sjh;
    private EditText login_input_yzm;
    private Button login_btn_hqyzm;
    private CheckBox radio_button;
    private TextView tv_city;

    /**
     * One watcher instance is attached to all four inputs, so an edit in any field re-evaluates
     * the login button for whichever mode is active.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public void afterTextChanged(Editable s) {
            //检查登录按钮状态
            checkLoginState();
        }
    };

    /**
     * 异步任务，进行获取验证码倒计时操作
     */
    private AsyncTaskHelper.CountDownTask sendCodeTask;
    /**
     * 获取验证码的手机号
     */
    private String getCodePhone = "";

    /**
     * Supplies the layout resource that BaseActivity inflates for this screen.
     */
    @Override
    public int getView() {
        return R.layout.activity_zr_login_t2;
    }

    /**
     * Order matters: selectedCityItem is assigned below, before getPublicKey runs at the end,
     * because the key request reads the city's id and url. The final checkLoginState call disables
     * the login button while the fields are still empty.
     */
    @Override
    public void initView() {
        //顶部导航栏（返回按钮）
        setNavigationBackBtnOnClick(view->{
            onBackPressed();
        });
        //顶部导航栏（切换登录方式）
        setNavigationRightTitle(getString(R.string.zr_login_logingtype_t1));
        // The title starts in the FAST_LOGIN form to match the initial value of rightNavBtnType.
        setNavigationRightTitleColor(getColor(R.color.zr_base_textcolor_s1));
        // Each tap flips rightNavBtnType between the two enum values and swaps the title resource;
        // switchInputBox then shows the matching input boxes and recomputes the button state.
        setNavigationRightTitleOnClick(view->{
            //切换登录方式
            if(rightNavBtnType == Consts.LoginTypeEnum.FAST_LOGIN){
                rightNavBtnType = Consts.LoginTypeEnum.NORMAL_LOGIN;
                setNavigationRightTitle(getString(R.string.zr_login_logingtype_t2));
            }else{
                rightNavBtnType = Consts.LoginTypeEnum.FAST_LOGIN;
                setNavigationRightTitle(getString(R.string.zr_login_logingtype_t1));
            }
            //切换输入框
            switchInputBox();
        });
        //加入用户协议以及隐私协议
        QMUISpanTouchFixTextView tv = (QMUISpanTouchFixTextView)findViewById(R.id.login_tv_yhxy);
        // LinkMovementMethod is what lets the clickable spans built by getUserAgreementSpan
        // receive touches.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(getUserAgreementSpan(tv));
        radio_button = (CheckBox)findViewById(R.id.radio_button);
        //填写账号信息
        login_input_zh = (EditText)findViewById(R.id.login_input_zh);
        //填写密码
        login_input_mima = (EditText)findViewById(R.id.login_input_mima);
        //填写手机号
        login_input_sjh = (EditText)findViewById(R.id.login_input_sjh);
        //填写验证码
        login_input_yzm = (EditText)findViewById(R.id.login_input_yzm);
        //文本输入框监听
        login_input_zh.addTextChangedListener(textWatcher);
        // Password, phone and code fields share the same watcher, so every mode reacts to typing
        // in any field.
        login_input_mima.addTextChangedListener(textWatcher);
        login_input_sjh.addTextChangedListener(textWatcher);
        login_input_yzm.addTextChangedListener(textWatcher);
        //获取验证码
        login_btn_hqyzm = (Button)findViewById(R.id.login_btn_hqyzm);
        // Validation and the request are done in getVerificationCode; the button is disabled there
        // only after the server reports success.
        login_btn_hqyzm.setOnClickListener(view->{
            //请求服务器来发送验证码
            getVerificationCode();
        });
        //进入注册界面
        findViewById(R.id.login_tv_3).setOnClickListener(view->{
            // The screen's current city is handed to registration; the REGISTER_USER result comes
            // back through hander4ActivityResult and pre-fills the phone field.
            Bundle bundle = new Bundle();
            bundle.putSerializable("selected_city", selectedCityItem);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.RegisterActivity",
                    getString(R.string.zr_register_nav_title), bundle, RequestCodes.REGISTER_USER);
        });
        //忘记密码
        findViewById(R.id.login_btn_wjmm).setOnClickListener(view->{
            Bundle bundle = new Bundle();
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.ForgetPwdActivity", getString(R.string.zr_fpwd_nav_title), bundle
                    , RequestCodes.FORGER_PWD);
        });
        //登录按钮（不分是否正常登录还是验证码登录）
        login_btn_do_login = (Button)findViewById(R.id.login_btn_do_login);
        // The login attempt is blocked with a toast unless the agreement checkbox is ticked;
        // otherwise execLogin dispatches on the current mode.
        login_btn_do_login.setOnClickListener(view->{
            //正式登陆
            System.out.println(selectedCityItem.getUrl());
            if(radio_button.isChecked()){
             execLogin();
            }else{
                showToast("请阅读并勾选协议");
            }
        });
        //是否显示密码
        findViewById(R.id.login_show_pwd).setOnClickListener(view->{
            // The view's selected flag records whether the password is currently shown. Not
            // selected means hidden, so the tap reveals plain text and then flips the flag; the
            // next tap masks it again.
            boolean preSelectState = view.isSelected();
            if(!preSelectState){
                //可见
                login_input_mima.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                login_input_mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            view.setSelected(!preSelectState);
        });
        //默认不显示密码
        login_input_mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //第三方登录提醒
        findViewById(R.id.login_otherlogin_hint).setOnClickListener(view->{
            showToast(getString(R.string.base_ser_not_open));
        });
        //选择城市
        tv_city = findViewById(R.id.tv_city);
        // Starts from the city held by CacheTool. Later changes on this screen only touch
        // selectedCityItem until a trial or login commits them through cacheCityInfo.
        selectedCityItem = CacheTool.getInstance().getSelectedCity();
        tv_city.setText(selectedCityItem.getCity());
        tv_city.setOnClickListener(view -> sendToLocationSelect());
        //切换角色
        findViewById(R.id.tv_change_user_role).setOnClickListener(view->{
            // Switching role opens a different login activity and closes this one, so back does
            // not return here.
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginJRJGActivity");
            //关闭当前页面
            finish();
        });
        //免登录直接进入试用（需要选择城市）
        findViewById(R.id.login_btn_do_try).setOnClickListener(view->{
            // Trial entry without logging in: the role "7" is written to disk first. If the
            // screen's city differs from the cached one, or checkTaskInfo is false, the city is
            // committed and HomeActivity starts in a cleared task; otherwise this screen simply
            // finishes back to the existing task.
            CityItem selected_city = CacheTool.getInstance().getSelectedCity();
            cacheDataInDisk("selected_user_role", "7");
            //判断是否需要清理缓存，如果是同一个城市就不需要清理缓存
            if (selected_city.getId() != selectedCityItem.getId()
                    || !checkTaskInfo()){
                CacheTool.getInstance().cacheCityInfo(selectedCityItem);
                //跳转主页
                Intent it2Main = new Intent(this, HomeActivity.class);
                it2Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it2Main);
            }else {
                finish();
            }
        });
        // Ensures the login button starts disabled when the fields are empty.
        checkLoginState();
        //获取公钥
        getPublicKey();
    }

    /**
     * 地址选择界面
     */
    private void sendToLocationSelect() {
        // The from_login_view flag is passed to the location picker; its result arrives as
        // LOCATION_SELECT in hander4ActivityResult.
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_login_view", true);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LocationSelectActivity"
                , getString(R.string.zr_nav_title_location_select)
                , bundle, RequestCodes.LOCATION_SELECT);
    }

    /**
     * 处理页面结果（比如忘记密码页面回调，注册页面回调）
     * @param requestCode
     * @param data
     */
    @Override
    public void hander4ActivityResult(int requestCode , Intent data) {
        //. 忘记密码回调：在登录界面的"#login_input_sjh"填入手机号
        //. 注册界面回调：在登录界面的"#login_input_sjh"填入手机号
        if(RequestCodes.REGISTER_USER == requestCode
                || RequestCodes.FORGER_PWD == requestCode){
            // Registration and password-reset screens return a phone number under "data", which is
            // written into the phone field before the button state is re-checked.
            String data_4_register = data.getStringExtra("data");
            ((TextView)findViewById(R.id.login_input_sjh)).setText(data_4_register);
            checkLoginState();

        }else if(RequestCodes.ACCOUNT_SELECT == requestCode){// 选择账号界面回调
            // The account picker returns stored credentials; login proceeds only when both account
            // and password are non-empty, and is silently skipped otherwise.
            String account = data.getStringExtra("user_account");
            String password = data.getStringExtra("user_password");
            if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
                doFastLogin(account, password);
            }
        } else if (RequestCodes.LOCATION_SELECT == requestCode) {
            // A city is accepted only if it is non-null with a non-empty name. The public key is
            // requested per areaId, so it is fetched again for the new city.
            CityItem selected_city = (CityItem) data.
                    getSerializableExtra("selected_city");
            if (selected_city != null
                    && !TextUtils.isEmpty(selected_city.getCity())) {
                selectedCityItem = selected_city;
                tv_city.setText(selected_city.getCity());
                //重新获取公钥
                getPublicKey();
            }
        }
        // This is a separate if, not an else-if, so a FORGER_PWD result runs both blocks: the
        // phone is filled in, and the password and code fields are cleared when clear_password is
        // true. WEB results come from the agreement page opened in checkInputComInfo.
        if (RequestCodes.WEB == requestCode
                || RequestCodes.FORGER_PWD == requestCode) {
            boolean clear_password = data.getBooleanExtra("clear_password", false);
            if (clear_password){
                login_input_mima.setText("");
                login_input_yzm.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so it stops ticking after the activity is gone.
        super.onDestroy();
        if (sendCodeTask != null
                && sendCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
            sendCodeTask.cancel(true);
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode(){
        // Checks run in this order: phone empty, phone format, city url present. getCodePhone is
        // recorded only after all of them pass, so execFastLogin can later detect a phone number
        // edited after the code was sent.
        String sjh = login_input_sjh.getText().toString();
        if(TextUtils.isEmpty(sjh)){
            showToast(getString(R.string.zr_login_error_hint4));
            return;
        }
        //校验手机号格式
        if(!SystemUtils.isTelphoneNumber(sjh)){
            showToast(getString(R.string.zr_login_error_hint3));
            return;
        }
        //检查当前城市的请求地址
        if(TextUtils.isEmpty(selectedCityItem.getUrl())){
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        getCodePhone = sjh;
        // The SMS endpoint lives on the city's own base url, unlike the login endpoints, which use
        // a fixed host.
        String request_url = selectedCityItem.getUrl()
                + "select/sendMessage";
        Map<String, String> requestPramas = new HashMap<>();
        requestPramas.put("phone", sjh);//手机号
        requestPramas.put("api", "");//请求接口
        httpPostAsyncWithAppHead(request_url, requestPramas, null, (result) ->{
            SystemUtils.log(result);
            hander4JsonResult(result, BasicStatusResp.class, (smsObj)->{
                // On success the button is disabled until the countdown's final callback
                // re-enables it; on a server refusal its message is shown and the button stays
                // usable.
                if(smsObj.isRequestSuccess()){
                    //关闭此按钮（这个状态就是点击后，进行禁用，防止被疯狂点击）后面有计时器启用
                    login_btn_hqyzm.setEnabled(false);
                    //开始倒计时
                    runCountDownTask();
                    //信息提示
                    showToast(getString(R.string.zr_hint_yzm_send_success));
                }else{
                    showToast(smsObj.getMsg());
                }
            });
        },(ex)->{
            showToast(getString(R.string.zr_hint_yzm_send_failed));
        });
    }

    /**
     * 受理/尽调登录检验
     * @param data
     * @param username
     */
    private void checkInputComInfo(LoginByValidResp data, String username, String password) {
        // Called after a successful login response. It posts the returned token to the city server
        // to learn whether the password must be reset or an agreement signed, and each flag counts
        // as set only when it equals "1".
        if (selectedCityItem == null || TextUtils.isEmpty(selectedCityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        String request_url = selectedCityItem.getUrl()
                + "select/checkInputComInfo";
        Map<String, String> requestPramas = new HashMap<>();
        requestPramas.put("token", data.getToken());
        System.out.println(request_url);
        httpPostAsyncWithAppHead(request_url, requestPramas, getString(R.string.load_ing)
                , result -> {
                    SystemUtils.log(result);
                    hander4JsonResult(result, CheckInputComInfoResp.class
                            , checkInputComInfoResp -> {
                        CheckInputComInfo checkInputComInfo = checkInputComInfoResp.getData();
                        // Objects.equals is used here, so a null flag reads as false rather than
                        // throwing.
                        boolean resetPwd = Objects.equals(
                                checkInputComInfo.getResetPwd(), "1");
                        boolean signAgreement = Objects.equals(
                                checkInputComInfo.getSignAgreement(), "1");
                        //是否重置密码 或者 是否需要签订风险告知协议与责任同意书
                        if (resetPwd || signAgreement) {
                            //表单缓存临时清理下
                            DataCleanUtil.cleanDatabaseByName(this, "webviewCache.db");
                            DataCleanUtil.cleanDatabaseByName(this, "webview.db");
                            //清除网页存储空间
                            WebStorage.getInstance().deleteAllData();
                            // Reset takes precedence: if both flags are "1", only the reset dialog
                            // is shown and the agreement step is not reached in this pass.
                            if (Objects.equals(checkInputComInfo.getResetPwd(), "1")) {//需要重置密码
                                // The dialog cannot be dismissed. Its confirm button opens
                                // ForgetPwdActivity in update_pwd mode with the login token; the
                                // FORGER_PWD result later clears the password and code fields.
                                new ConfirmDialog(this)
                                        .setInfo("温馨提示"
                                                , "您的密码为默认初始密码\n请修改密码后登录"
                                                , null, "设置密码")
                                        .setCanCancel(false)
                                        .setDelegate(new ConfirmDialog.ZrConfirmDialogDelegate() {
                                            @Override
                                            public void onSureClick(ConfirmDialog dialog) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("action_type"
                                                    , "update_pwd");
                                            bundle.putString("token", data.getToken());
                                            bundle.putSerializable(
                                                    "selected_city", selectedCityItem);
                                            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.ForgetPwdActivity", ""
                                                    , bundle, RequestCodes.FORGER_PWD);
                                            }
                                        })
                                        .show();
                            } else if (Objects.equals(checkInputComInfo.getSignAgreement(), "1")) {//需要签订风险告知协议与责任同意书

                                // 获取网站风险判断查询地址
                                Map<String, String> map = new HashMap<>();
                                // Parameters asking the fixed host for the agreement page url for
                                // this city; the type and source values are sent exactly as
                                // written.
                                map.put("areaId", selectedCityItem.getId() + "");
                                map.put("type", "17");
                                map.put("userSourceType", "7");
                                httpPostAsyncWithAppHead("https://api.example/app/app/getMyByAreaIdAndType"
                                        , map, null, result2 -> {
                                    SystemUtils.log(result2);
                                    hander4JsonResult(result2, GetMyByAreaIdAndTypeResp.class
                                            , getMyByAreaIdAndTypeResp -> {
                                                Bundle bundle = new Bundle();
                                                // Query parameters are appended with "&" if the url
                                                // already has a query, else with "?". For example
                                                // "/risk?a=1" becomes
                                                // "/risk?a=1&type=app&companyId=5&phone=138..." and
                                                // "/risk" becomes
                                                // "/risk?type=app&companyId=5&phone=138...".
                                                String url = getMyByAreaIdAndTypeResp.getUrl();
                                                if (url.contains("?")) {
                                                    url += "&";
                                                } else {
                                                    url += "?";
                                                }
                                                url += "type=app"
                                                        + "&companyId=" + checkInputComInfo.getCompanyId()
                                                        + "&phone=" + checkInputComInfo.getPhone();
                                                bundle.putString("data", url);
                                                bundle.putString("demand_detail_comid"
                                                        , map.get("comId"));
                                                bundle.putString("demand_detail_comname"
                                                        , map.get("comName"));
                                                bundle.putBoolean("uncheck_member", true);
                                                // The password is passed only when it is non-empty.
                                                // Code login calls this chain with a null password,
                                                // so nothing is sent for it.
                                                if (password!=null && !password.isEmpty()) {
                                                    bundle.putString("user_name_pwd", password);
                                                }
                                                bundle.putString("user_name", username);//用户名
                                                // The full login response and city go with the page,
                                                // so the web flow can finish the login itself and
                                                // report back through the WEB request code.
                                                bundle.putSerializable("LOGIN_INFO", data);//登录信息
                                                bundle.putSerializable("SELECTED_CITY_INFO", selectedCityItem);
                                                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity"
                                                        , "", bundle, RequestCodes.WEB);
                                            });
                                }, ex -> {

                                });
                            }
                        } else {
                            // With neither flag set, the login completes immediately using the
                            // screen's city.
                            login(data, password, selectedCityItem);
                        }
                    });
                }, error -> {
                    // Any transport failure of the check shows a generic network error, and login
                    // does not proceed.
                    showToast(getString(R.string.zr_hint_def_network_error));
                });
    }

    /**
     * 执行登录
     */
    private void execLogin(){
        // Only the two enum values are handled; any other value does nothing.
        switch (rightNavBtnType){
            case FAST_LOGIN:
                execFastLogin();
                break;
            case NORMAL_LOGIN:
                execNormalLogin();
                break;
        }
    }

    /**
     * 快速登录：。通过checkMessageCode验证验证码；。获取企业信息；。发送登录账号登录请求
     */
    private void execFastLogin(){
        // Validation order: phone empty, phone format, code empty, phone unchanged since the code
        // was sent, and city url present. The first failure shows its own toast and stops.
        String sjh = login_input_sjh.getText().toString();
        String yzm = login_input_yzm.getText().toString();
        if(TextUtils.isEmpty(sjh)){
            showToast(getString(R.string.zr_login_error_hint4));
            return;
        }
        //校验手机号格式
        if(!SystemUtils.isTelphoneNumber(sjh)){
            showToast(getString(R.string.zr_login_error_hint3));
            return;
        }
        if(TextUtils.isEmpty(yzm)){
            showToast(getString(R.string.zr_login_error_hint5));
            return;
        }
        //判断验证码手机号是否篡改
        if(!TextUtils.isEmpty(getCodePhone) && !TextUtils.equals(sjh, getCodePhone)){
            showToast("手机号已改变，请重新获取验证码");
            return;
        }
        //检查当前城市的请求地址
        if(selectedCityItem == null || TextUtils.isEmpty(selectedCityItem.getUrl())){
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        checkVerificationCode(sjh, yzm, selectedCityItem.getUrl());
    }

    /**
     * 检验用户输入验证码是否有效
     * @param sjh 手机号
     * @param yzm 用户输入的验证码
     * @param baseUrl 请求基地址
     */
    private void checkVerificationCode(final String sjh, final String yzm, final String baseUrl){
        // Only the code is sent to checkMessageCode, not the phone. On success the same phone and
        // base url are used to look up the phone's enterprise accounts.
        String request_url = baseUrl + "select/checkMessageCode";
        Map<String, String> requestPramas = new HashMap<>();
        requestPramas.put("messagecode", yzm);
        System.out.println(request_url);
        httpPostAsyncWithAppHead(request_url, requestPramas, getString(R.string.load_ing), result ->{
            SystemUtils.log(result);
            hander4JsonResult(result, BasicStatusResp.class, (checkCodeObj)->{
                if(checkCodeObj.isRequestSuccess()){
                    //然后尝试获取企业信息
                    getEnterpriseInfo(sjh, baseUrl);
                }else{
                    showToast(checkCodeObj.getMsg());
                }
            });
        },(ex)->{
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    /**
     * 获取企业信息
     * @param sjh 手机号
     * @param baseUrl 请求基地址
     */
    private void getEnterpriseInfo(String sjh, final String baseUrl){
        // Zero accounts shows the not-registered hint. More than one opens the account picker,
        // whose result is handled as ACCOUNT_SELECT and calls doFastLogin. Exactly one logs in
        // directly with that account's stored credentials.
        String request_url = baseUrl + "select/userLoginByPhone";
        Map<String, String> requestPramas = new HashMap<>();
        requestPramas.put("phone", sjh);
        httpPostAsyncWithAppHead(request_url, requestPramas, getString(R.string.load_ing), result ->{
            hander4JsonResult(result, GetEnterpriseInfoByPhoneResp.class, (enterpriseInfo)->{
                if(enterpriseInfo.isRequestSuccess()){
                    if(enterpriseInfo.getData() == null
                            || enterpriseInfo.getData().getList() == null
                            || enterpriseInfo.getData().getList().size() == 0){
                        showToast(getString(R.string.zr_login_error_hint_not_register));
                    }else{
                        if(enterpriseInfo.getData().getList().size() > 1){
                            sendToAccountSelect(enterpriseInfo.getData().getList());
                        }else{
                            EnterpriseAccountBasic account = enterpriseInfo.getData().getList().get(0);
                            doFastLogin(account.getAccount(), account.getPassword());
                        }
                    }
                }else{
                    showToast(enterpriseInfo.getMsg());
                }
            });
        },(ex)->{
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    /**
     * 根据传递过来的账号和密码来进行登录操作
     * @param account
     * @param password
     */
    private void doFastLogin(String account, String password){
        // Requires the key cached by getPublicKey; if that request has not succeeded yet, this
        // stops with a network error toast instead of sending credentials.
        String public_key = getCacheDataInMemory("public_key");
        if(TextUtils.isEmpty(public_key)){
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        String request_url = "https://api.example/app/app/loginByAccount";
        Map<String, String> requestPramas = new HashMap<>();
        // Account and password are each RSA-encrypted with the server key and Base64-encoded
        // before posting; areaId identifies the city, because the url is a fixed host.
        requestPramas.put("account",
                RSAUtils.encryptBase64(account, public_key));
        requestPramas.put("password",
                RSAUtils.encryptBase64(password, public_key));
        requestPramas.put("system", "Android");
        requestPramas.put("areaId", String.valueOf(selectedCityItem.getId()));
        httpPostAsyncWithAppHead(request_url, requestPramas, getString(R.string.base_login_ing), result ->{
            // The single-argument overload passes a null password, so code login never caches a
            // password in login().
            hander4JsonResult(result, LoginByValidResp.class, loginSuccessConsumer(account));
        },(ex)->{
            showFailureToast();
        });
    }

    /**
     * 正常登录
     */
    private void execNormalLogin(){
        // Checks run in order: account empty, account containing special characters or spaces,
        // password empty, public key present. Emptiness here is tested untrimmed, while
        // checkLoginState trims.
        String account = login_input_zh.getText().toString();
        String pwd = login_input_mima.getText().toString();
        if(TextUtils.isEmpty(account)){
            showToast(getString(R.string.zr_login_error_hint1));
            return;
        }
        //判断是否包含特殊字符或空格
        if(SystemUtils.isConSpeCharAndSpace(account)){
            showToast(getString(R.string.zr_login_error_hint1_1));
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            showToast(getString(R.string.zr_login_error_hint2));
            return;
        }
        // The same memory-cached key used by doFastLogin; without it no request is made.
        String public_key = getCacheDataInMemory("public_key");
        if(TextUtils.isEmpty(public_key)){
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        String request_url = "https://api.example/app/app/loginByUsername";
        Map<String, String> requestPramas = new HashMap<>();
        requestPramas.put("account",
                RSAUtils.encryptBase64(account, public_key));
        requestPramas.put("password",
                RSAUtils.encryptBase64(pwd, public_key));
        requestPramas.put("system", "Android");
        requestPramas.put("areaId", String.valueOf(selectedCityItem.getId()));
        httpPostAsyncWithAppHead(request_url, requestPramas, getString(R.string.base_login_ing), result ->{
            // Unlike code login, the typed password is forwarded, so login() can cache it for
            // later use.
            hander4JsonResult(result, LoginByUsernameResp.class, loginSuccessConsumer(account, pwd));
        },(ex)->{
            showFailureToast();
        });
    }

    /**
     * Convenience overload for flows that have no plaintext password, such as code login.
     */
    private Consumer<? super LoginByValidResp> loginSuccessConsumer(String account) {
        return loginSuccessConsumer(account, null);
    }

    /**
     * 登录结果处理（校验用户类型后进行登录检验）
     */
    private Consumer<? super LoginByValidResp> loginSuccessConsumer(final String account, final String password){
        // A code of 0 means success, but only user types "7" and "17" are allowed on to the
        // company-info check; other types get a toast and stop. On failure, a message containing
        // the account-not-found phrase is replaced with a hint to check the account and the
        // selected registration city.
        return (data)->{
            if(data.getCode() == 0){
                if(!"7".equals(data.getUserType())&&!"17".equals(data.getUserType())){
                    showToast(getString(R.string.zr_login_error_hint_different_user_type));
                    return;
                }
                checkInputComInfo(data, account, password);
            }else {
                if (!TextUtils.isEmpty(data.getMsg())
                        && data.getMsg().contains("该账户不存在")) {
                    showToast("用户名不存在，请检查账号输入是否正确，或是否选择正确的注册城市");
                } else {
                    showToast(data.getMsg());
                }
            }
        };
    }

    /**
     * 登陆成功时调的接口
     * @param res
     */
    public void login(LoginByValidResp res, String password, CityItem selectedCityItem){
        // The account falls back to "" when the response has none, and the promotion code is
        // treated the same way. The password is cached only when non-empty, so code login leaves
        // any earlier cached password untouched.
        showToast(getString(R.string.zr_hint_login_success));
        String account = Optional.ofNullable(res.getAccount()).orElse("");
        //缓存用途（账号/密码登录）
        cacheDataInDisk("user_account", account);
        if (password!=null&&!password.isEmpty()) {
            cacheDataInDisk("user_name_pwd", password);
        }
        //缓存推广码
        cacheDataInDisk("user_promotion_code",
                Optional.ofNullable(res.getPromotionCode()).orElse(""));
        //缓存其他凭证等数据
        saveToken(res.getToken());
        // The push alias is the city code followed by the account, and the tag is the city code
        // alone. For example, city code "A1" and account "u9" give the alias "A1u9".
        MyPushTool.setAliasAndTag(this, getSelectedCityCode() + account, getSelectedCityCode());
        // RESULT_OK with the account lets a caller that started this screen for a result learn who
        // logged in.
        Intent intent = new Intent();
        intent.putExtra("user_account", account);
        setResult(RESULT_OK, intent);
        //判断是否需要清理缓存，如果是同一个城市就不需要清理缓存
        CityItem selected_city = CacheTool.getInstance().getSelectedCity();
        cacheDataInDisk("selected_user_role", "7");
        // Same city-commit rule as the trial button: a different city or a false checkTaskInfo
        // restarts HomeActivity in a cleared task; otherwise the screen just finishes.
        if (selectedCityItem.getId() != selected_city.getId()
                || !checkTaskInfo()){
            CacheTool.getInstance().cacheCityInfo(selectedCityItem);
            //跳转主页
            Intent it2Main = new Intent(this, HomeActivity.class);
            it2Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it2Main);
        }else {
            finish();
        }
    }

    /**
     * 获取用户类型
     */
    private String getUserType(){
        // Reads the role string written to disk under "selected_user_role", which this screen sets
        // to "7" on trial entry and on login.
        return getCacheDataInDisk("selected_user_role");
    }

    /**
     * （resume回来做的操作）恢复倒计时任务的回调
     */
    @Override
    protected void onResume() {
        // After the activity resumes, the still-running countdown is handed this activity and the
        // current callbacks again, so its ticks keep updating the button. Both callbacks must
        // exist, which is only true once runCountDownTask has run.
        super.onResume();
        if (sendCodeTask != null
                && sendCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
            if (callBack4Update != null && callBack4PostExecute != null)
                sendCodeTask.resumeInfo(this, callBack4Update, callBack4PostExecute);
        }
    }

    /**
     * 运行倒计时任务
     */
    private void runCountDownTask(){
        // A new task is built on each successful code request. Update ticks write values[0] into
        // the formatted button label; the button is looked up by id each time rather than through
        // the field.
        AsyncTaskHelper asyncTaskHelper = new AsyncTaskHelper();
        callBack4Update = (values)->{
            SystemUtils.log("onProgressUpdate" + values);
            ((Button) findViewById(R.id.login_btn_hqyzm)).setText(
                    String.format(getString(R.string.zr_login_sysj), String.valueOf(values[0])));
        };
        // The button is re-enabled and its label restored only when the final value is 0; any
        // other final value leaves it disabled.
        callBack4PostExecute = (valueShouldBeZero)->{
            if (valueShouldBeZero == 0) {
                Button button = (Button) findViewById(R.id.login_btn_hqyzm);
                button.setEnabled(true);
                button.setText(getString(R.string.zr_login_get_vercode));
            }
        };
        sendCodeTask = asyncTaskHelper.getCountDownTask(this
                , callBack4Update, callBack4PostExecute);
        // THREAD_POOL_EXECUTOR lets the countdown run in parallel rather than queue behind other
        // AsyncTasks on the default serial executor.
        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 获取用户协议
     */
    private SpannableString getUserAgreementSpan(TextView textView){
        // The click handlers reach the activity through a WeakReference, so the spans do not keep
        // it alive strongly, and a cleared reference makes a click do nothing.
        WeakReference<Context> weakReference = new WeakReference<>(this);
        String content = getString(R.string.zr_login_hint_yhxy);
        SpannableString str = new SpannableString(content);
        int shuBiaoQiDouIndex = content.indexOf("》");
        QMUITouchableSpan span1 = new QMUITouchableSpan(textView
                , R.attr.app_skin_span_normal_text_color
                , R.attr.app_skin_span_pressed_text_color
                , R.attr.app_skin_span_normal_bg_color
                , R.attr.app_skin_span_pressed_bg_color){
            @Override
            public void onSpanClick(View widget) {
                LoginActivity loginActivity = (LoginActivity) weakReference.get();
                if(loginActivity != null){
                    loginActivity.sendToRegisterTerms(getString(R.string.nav_title_protocol_register)
                            ,"https://api.example/images/html/registerTerms2.html");
                }
            }
        };
        // The string resource must contain two 《》 pairs; if a bracket is missing, indexOf gives -1
        // and setSpan throws. Example: in "读《A》和《B》", the first span runs from index 1 to 4 and
        // covers "《A》".
        str.setSpan(span1, content.indexOf("《"), shuBiaoQiDouIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second span starts at the first 《 after the first closing 》, so both searches skip
        // the first title.
        str.setSpan(new QMUITouchableSpan(textView
                        , R.attr.app_skin_span_normal_text_color
                        , R.attr.app_skin_span_pressed_text_color
                        , R.attr.app_skin_span_normal_bg_color
                        , R.attr.app_skin_span_pressed_bg_color)
        {
            @Override
            public void onSpanClick(View widget) {
                LoginActivity loginActivity = (LoginActivity) weakReference.get();
                if(loginActivity != null){
                    loginActivity.sendToRegisterTerms(getString(R.string.nav_title_protocol_privacy)
                            ,"https://api.example/images/html/registerTerms1.html");
                }
            }
        }, content.indexOf("《", shuBiaoQiDouIndex + 1)
                , content.indexOf("》", shuBiaoQiDouIndex + 1)
                , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * 查看登录前置相关数据（并进行UI状态的变化）
     */
    private void checkLoginState(){
        // Inputs are trimmed, so whitespace-only fields keep the button disabled. Only the fields
        // of the active mode are consulted; text left in the hidden mode's fields has no effect.
        if(rightNavBtnType == Consts.LoginTypeEnum.NORMAL_LOGIN){//正常登录方式
            String account = login_input_zh.getText().toString().trim();
            String pwd = login_input_mima.getText().toString().trim();
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)){
                login_btn_do_login.setEnabled(false);
            }else{
                login_btn_do_login.setEnabled(true);
            }
        }else{//快速登录方式
            String sjh = login_input_sjh.getText().toString().trim();
            String yzm = login_input_yzm.getText().toString().trim();
            if(TextUtils.isEmpty(sjh) || TextUtils.isEmpty(yzm)){
                login_btn_do_login.setEnabled(false);
            }else{
                login_btn_do_login.setEnabled(true);
            }
        }
    }

    /**
     * 发送到用户协议那边
     * @param title
     * @param url
     */
    private void sendToRegisterTerms(String title, String url){
        // The target url travels under "data", the same key the other web pages on this screen
        // read.
        Bundle bundle = new Bundle();
        bundle.putString("data", url);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CommonWebActivity", title, bundle);
    }

    /**
     * 登录方式切换时切换输入框
     */
    private void switchInputBox(){
        // Boxes 1 and 2 belong to code login, and 3 and 4 to password login. INVISIBLE rather than
        // GONE keeps their layout space, so the screen does not shift when switching modes.
        if(rightNavBtnType == Consts.LoginTypeEnum.NORMAL_LOGIN){
            findViewById(R.id.login_ev_box_1).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_ev_box_2).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_ev_box_3).setVisibility(View.VISIBLE);
            findViewById(R.id.login_ev_box_4).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.login_ev_box_1).setVisibility(View.VISIBLE);
            findViewById(R.id.login_ev_box_2).setVisibility(View.VISIBLE);
            findViewById(R.id.login_ev_box_3).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_ev_box_4).setVisibility(View.INVISIBLE);
        }
        checkLoginState();
    }

    /**
     * 获取公钥
     */
    private void getPublicKey(){
        // The key is tied to the city through areaId, so this runs at start-up and again after a
        // city change. A failed request does not clear a previously cached key here.
        if(TextUtils.isEmpty(selectedCityItem.getUrl())){
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> requestPramas = new HashMap<>();
        requestPramas.put("areaId", String.valueOf(selectedCityItem.getId()));
        String request_url = "https://api.example/app/app/getpublickey";
        // Unlike the other requests on this screen, this one uses httpPostAsync without the app
        // head.
        httpPostAsync(request_url, requestPramas, null, result ->{
            SystemUtils.log(result);
            hander4JsonResult(result, PublicKeyResp.class, publicKeyResp->{
                if(publicKeyResp.isRequestSuccess()){
                    cacheDataInMemory("public_key", publicKeyResp.getKey());
                }else{
                    showToast(publicKeyResp.getMsg());
                }
            });
        },(ex)->{
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    /**
     * 转移到账号选择界面
     * @param dataList
     */
    private void sendToAccountSelect(List<EnterpriseAccountBasic> dataList){
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // which the List interface does not guarantee.
        ArrayList<EnterpriseAccountBasic> accountList = new ArrayList<>();
        accountList.addAll(dataList);
        Bundle bundle = new Bundle();
        bundle.putString("type", "login");
        bundle.putSerializable("data", accountList);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AccountSelectActivity", null, bundle
                , RequestCodes.ACCOUNT_SELECT);
    }

    /**
     * 按下back按钮
     */
    @Override
    public void onBackPressed() {
        // When checkTaskInfo is false, an exit confirmation is shown: the first callback does
        // nothing and leaves the user on this screen, and the second finishes it. Otherwise the
        // screen closes at once.
        if (!checkTaskInfo()) {
            this.showAlertDialog(getString(R.string.main_activity_exit_dialog_content)
                    , null
                    , getString(R.string.main_activity_exit_dialog_sure_btn_label)
                    , getString(R.string.main_activity_exit_dialog_cancel_btn_label), () -> {

            }, () -> {
                //结束界面
                finish();
            });
        }else {
            finish();
        }
    }

}
