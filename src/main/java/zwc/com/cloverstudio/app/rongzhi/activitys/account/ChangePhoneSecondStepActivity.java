/*
 * Binds a new phone number to the account. The user types a number and requests an SMS code for
 * it. getVerificationCode checks the number, records it in getCodePhone, and posts sendMessage
 * with api "newphone". On success it disables the button and runs a countdown task with the same
 * behaviour as the first step. exeSubmit requires the typed number to match getCodePhone, then
 * posts number, code and login token to updatePhone. If the server accepts, the number is written
 * to the "user_phone" disk cache and finishDeleay is called after the success tip. The task and
 * its callbacks sit in fields for onResume to reattach and onDestroy to cancel.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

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
public class ChangePhoneSecondStepActivity extends BaseActivity {

    /**
     * Number a code was last requested for. It stays empty until the first request, so submitting
     * before any request fails the match check.
     */
    private String getCodePhone = "";

    EditText forget_input_sjh,forget_input_yzm;
    Button forget_btn_hqyzm;

    public void initView(){
        forget_input_sjh = findViewById(R.id.forget_input_sjh);
        forget_input_yzm = findViewById(R.id.forget_input_yzm);
        forget_btn_hqyzm = findViewById(R.id.forget_btn_hqyzm);

        forget_btn_hqyzm.setOnClickListener(v ->getVerificationCode());

        findViewById(R.id.btn_submit).setOnClickListener(v -> exeSubmit());
    }

    /**
     * Cancels a countdown that is still running when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sendCodeTask!=null && sendCodeTask.getStatus() == AsyncTask.Status.RUNNING){
            sendCodeTask.cancel(true);
        }
    }

    private void exeSubmit(){
        String sjh = forget_input_sjh.getText().toString();
        String yzm = forget_input_yzm.getText().toString();

        // Checks run in order: empty number, number format, empty code, number match, then base
        // URL. The first failure shows its toast and returns.
        if (TextUtils.isEmpty(sjh)){
            showToast("手机号未填写");
            return;
        }

        if (!SystemUtils.isTelphoneNumber(sjh)){
            showToast("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(yzm)){
            showToast("验证码未填写");
            return;
        }

        // Example: a code is requested for number A and the field is then edited to B. equals
        // returns false, so the user is asked to request a new code for B.
        if (!TextUtils.equals(sjh,getCodePhone)){
            showToast("手机号已改变，请重新获取验证码");
            return;
        }

        final CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(cityItem.getUrl())){
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        doSubmit(sjh,yzm,cityItem.getUrl());
    }

    private void doSubmit(String sjh, String yzm, String baseUrl){
        // Unlike the sendMessage call, this path has no "select/" prefix. It is appended to the
        // base URL with no separator.
        String url = baseUrl + "updatePhone";
        Map<String,String> params = new HashMap<>();
        params.put("token",getToken());
        params.put("phone",sjh);
        params.put("messagecode",yzm);
        httpPostAsyncWithAppHead(url, params, getString(R.string.load_ing), response -> {
            SystemUtils.log(response);
            hander4JsonResult(response, BasicStatusResp.class, resp -> {
                if (resp.isRequestSuccess()){
                    // The cached phone changes only after the server reports success, so a
                    // rejected code leaves the stored number as it was.
                    cacheDataInDisk("user_phone",sjh);
                    showSuccessTip("修改成功");
                    finishDeleay();
                }else {
                    showToast(resp.getMsg());
                }
            });
        }, error -> showToast(getString(R.string.zr_hint_def_network_error)));
    }

    private void getVerificationCode(){
        String sjh = forget_input_sjh.getText().toString();

        if (TextUtils.isEmpty(sjh)){
            showToast("请输入手机号");
            return;
        }

        if (!SystemUtils.isTelphoneNumber(sjh)){
            showToast("请输入正确的手机号");
            return;
        }

        final CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(cityItem.getUrl())){
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        // Recorded before the request is sent, so even a failed send changes the number that
        // exeSubmit expects.
        getCodePhone = sjh;

        String url = cityItem.getUrl() + "select/sendMessage";
        Map<String,String> params = new HashMap<>();
        params.put("phone",sjh);
        // "newphone" sets this request apart from the first step's "oldphone" request to the same
        // endpoint.
        params.put("api","newphone");
        httpPostAsyncWithAppHead(url, params, null, response -> hander4JsonResult(response, BasicStatusResp.class, resp -> {
            if (resp.isRequestSuccess()){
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
        return R.layout.activity_zr_change_phone_second_step;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same reattach as the first step: only a running task gets the stored callbacks back.
        if (sendCodeTask!=null){
            if (sendCodeTask.getStatus() == AsyncTask.Status.RUNNING){
                if (callBack4Update!=null && callBack4PostExecute!=null){
                    sendCodeTask.resumeInfo(ChangePhoneSecondStepActivity.this,callBack4Update,callBack4PostExecute);
                }
            }
        }
    }

    private AsyncTaskHelper.CountDownTask sendCodeTask;
    private AsyncTaskHelper.CallBack4Update callBack4Update;
    private AsyncTaskHelper.CallBack4PostExecute callBack4PostExecute;
    private void runCountDownTask(){
        AsyncTaskHelper asyncTaskHelper = new AsyncTaskHelper();

        callBack4Update = counter -> {
            forget_btn_hqyzm.setText(String.format(getString(R.string.zr_login_sysj),String.valueOf(counter[0])));
        };

        callBack4PostExecute = state -> {
            // State 0 re-enables the button and restores its label; other states keep it disabled.
            if (state == 0){
                forget_btn_hqyzm.setEnabled(true);
                forget_btn_hqyzm.setText("获取验证码");
            }
        };

        sendCodeTask = asyncTaskHelper.getCountDownTask(ChangePhoneSecondStepActivity.this,callBack4Update,callBack4PostExecute);
        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks.
        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
