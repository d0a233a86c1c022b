/*
 * Verifies the logged-in user's current phone by SMS code before moving to the second step of
 * changing it. initView shows the login phone, and the code button asks the selected city's server
 * to send a code to that number with api "oldphone". On success the button is disabled and a
 * countdown task runs; its callbacks update the button text and re-enable it when the countdown
 * reports state 0. Submit posts the typed code to checkMessageCode and, if the server accepts it,
 * starts the second step by action name and finishes this screen. The task and its callbacks are
 * kept in fields so onResume can reattach them and onDestroy can cancel a running task.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.utils.AsyncTaskHelper;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

//换绑手机
public class ChangePhoneFirstStepActivity extends BaseActivity {

    /**
     * Number the code is sent to. It is an empty string until initView fills it.
     */
    private String phone = "";

    EditText forget_input_yzm;
    Button forget_btn_hqyzm;

    public void initView(){
        forget_input_yzm = findViewById(R.id.forget_input_yzm);
        forget_btn_hqyzm = findViewById(R.id.forget_btn_hqyzm);

        // Read once here and reused by getVerificationCode, so the code always goes to the number
        // shown when the screen opened.
        phone = getLoginUserPhone();
        ((TextView)findViewById(R.id.tv_phone)).setText("当前手机号："+phone);
        ((TextView)findViewById(R.id.forget_input_sjh)).setText(phone);//放在原输入框显示

        forget_btn_hqyzm.setOnClickListener(v ->getVerificationCode());

        findViewById(R.id.btn_submit).setOnClickListener(v -> exeSubmit());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a task that is still running; cancel(true) may interrupt its background
        // thread.
        if (sendCodeTask!=null && sendCodeTask.getStatus() == AsyncTask.Status.RUNNING){
            sendCodeTask.cancel(true);
        }
    }

    private void exeSubmit(){
        String yzm = forget_input_yzm.getText().toString();

        // Only emptiness is checked here; whether the code is right is left to the server.
        if (TextUtils.isEmpty(yzm)){
            showToast("验证码未填写");
            return;
        }

        // The base URL comes from the city cached in CacheTool. Both requests append their path to
        // it, so an empty URL stops the request with the network error toast.
        final CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(cityItem.getUrl())){
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        checkVerificationCode(yzm,cityItem.getUrl());
    }

    private void checkVerificationCode(String yzm, String baseUrl){
        // The path is appended with no separator, so the base URL needs a trailing slash to form
        // the expected address.
        String url = baseUrl + "select/checkMessageCode";
        Map<String,String> params = new HashMap<>();
        params.put("messagecode",yzm);
        httpPostAsyncWithAppHead(url, params, getString(R.string.load_ing), response -> {
            SystemUtils.log(response);
            hander4JsonResult(response, BasicStatusResp.class, resp -> {
                if (resp.isRequestSuccess()){
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.ChangePhoneSecondStepActivity",getString(R.string.zr_nav_title_bind_phone));
                    // Finishing after the start means leaving the second step does not return to
                    // this screen.
                    finish();
                }else {
                    showToast(resp.getMsg());
                }
            });
        }, error -> showToast(getString(R.string.zr_hint_def_network_error)));
    }

    private void getVerificationCode(){
        final CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(cityItem.getUrl())){
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        String url = cityItem.getUrl() + "select/sendMessage";
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("api","oldphone");
        httpPostAsyncWithAppHead(url, params, null, response -> hander4JsonResult(response, BasicStatusResp.class, resp -> {
            if (resp.isRequestSuccess()){
                // Disabling before the countdown stops a second tap from sending another code;
                // only callBack4PostExecute turns the button back on.
                forget_btn_hqyzm.setEnabled(false);
                runCountDownTask();
                showToast(getString(R.string.zr_hint_yzm_send_success));
            }else {
                showToast(resp.getMsg());
            }
        }), error -> showToast(getString(R.string.zr_hint_yzm_send_failed)));
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_change_phone_first_step;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the stored callbacks to a task that is still running; nothing happens if no
        // code was requested or the countdown has ended.
        if (sendCodeTask!=null){
            if (sendCodeTask.getStatus() == AsyncTask.Status.RUNNING){
                if (callBack4Update!=null && callBack4PostExecute!=null){
                    sendCodeTask.resumeInfo(ChangePhoneFirstStepActivity.this,callBack4Update,callBack4PostExecute);
                }
            }
        }
    }

    /**
     * Held as fields so onResume and onDestroy can reach the task started by runCountDownTask.
     */
    private AsyncTaskHelper.CountDownTask sendCodeTask;
    private AsyncTaskHelper.CallBack4Update callBack4Update;
    private AsyncTaskHelper.CallBack4PostExecute callBack4PostExecute;
    private void runCountDownTask(){
        AsyncTaskHelper asyncTaskHelper = new AsyncTaskHelper();

        callBack4Update = counter -> {
            // counter[0] is the remaining count, formatted into the zr_login_sysj string as the
            // button text.
            forget_btn_hqyzm.setText(String.format(getString(R.string.zr_login_sysj),String.valueOf(counter[0])));
        };

        callBack4PostExecute = state -> {
            // Only state 0 restores the button; any other state leaves it disabled.
            if (state == 0){
                forget_btn_hqyzm.setEnabled(true);
                forget_btn_hqyzm.setText("获取验证码");
            }
        };

        sendCodeTask = asyncTaskHelper.getCountDownTask(ChangePhoneFirstStepActivity.this,callBack4Update,callBack4PostExecute);
        // The thread pool executor lets the countdown run alongside other AsyncTasks instead of
        // queueing behind them on the serial executor.
        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
