/*
 * Shows one event's details, fetched from the selected city's server, and lets the user register
 * through a dialog. initView reads the event id and an ended flag from the intent, hides the
 * sign-up button for ended events, then loads the details. Registration runs in a fixed order:
 * request an SMS code for a phone, verify the typed code, then post the enrollment form. The
 * isSubmiting flag is shared by these requests so that only one runs at a time, and getCodePhone
 * remembers which phone the code went to. A countdown task drives the dialog's code button between
 * sends.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.event;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrEventSignUpDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.dto.EventSignUpDTO;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventDetailResp;
import zwc.com.cloverstudio.app.rongzhi.utils.AsyncTaskHelper;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class EventSignUpDetailActivity extends BaseActivity {

    /**
     * Event id read from the intent extra "data"; a negative value makes loading and code requests
     * stop early.
     */
    private int activityId = -1;
    private boolean isEnd = true;

    /**
     * Set while a code, check or enroll request is in flight. Each request clears it in both its
     * success and failure callbacks, and the three request methods return at once while it is set.
     */
    private boolean isSubmiting = false;
    private ZrEventSignUpDialog signUpDialog;
    private AsyncTaskHelper.CountDownTask sendCodeTask;
    private AsyncTaskHelper.CallBack4PostExecute callBack4PostExecute;
    private AsyncTaskHelper.CallBack4Update callBack4Update;
    private TextView tv_sign_up;

    /**
     * Phone number the last code request was sent for. It stays empty until a code is requested,
     * and while empty doSignUp skips the phone-match check.
     */
    private String getCodePhone = "";

    @Override
    public void initView() {

        // getExtras() is null when the intent has no extras, so this screen must be started with a
        // bundle.
        activityId = getIntent().getExtras().getInt("data");
        isEnd = getIntent().getExtras().getBoolean("event_isend");

        tv_sign_up = findViewById(R.id.tv_sign_up);

        tv_sign_up.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        tv_sign_up.setOnClickListener(this::showSignUpDialog);

        loadServerData();
    }

    /**
     * Builds a fresh dialog on every click, because the field is cleared first and the null check
     * below then always creates one. A running countdown is cancelled since its callbacks write to
     * whatever dialog the field holds, and would otherwise tick the new dialog's button.
     */
    private void showSignUpDialog(View v) {
        signUpDialog = null;
        if(sendCodeTask != null && sendCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }

        if(signUpDialog == null) {

            signUpDialog = new ZrEventSignUpDialog(this);
            signUpDialog.setDelegate(new ZrEventSignUpDialog.ZrEventSignUpDialogDelegate() {
                @Override
                public void onSubmitClick(EventSignUpDTO data) {
                    checkCode(data);
                }

                @Override
                public void onGetCodeClick(String phonenumber) {
                    getVerificationCode(phonenumber);
                }

                @Override
                public void onShowToast(String msg) {
                    showToast(msg);
                }
            });
        }

        if (null != signUpDialog && !signUpDialog.isShowing()) {
            signUpDialog.show();
        }
    }

    private void loadServerData() {
        String url = CacheTool.getInstance().getSelectedCity().getOsMhUrl();
        if (TextUtils.isEmpty(url) || activityId < 0) {
            showFailureToast();
            return;
        }

        String reqUrl = url + "fiActivity/selectFiActivityInfo";
        Map<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));


        // The result is logged and parsed into the views; a failure is only printed to the log,
        // leaving the screen unfilled.
        httpGetAsync(getUrlWithParam(reqUrl, params), getString(R.string.load_ing), result -> {
            SystemUtils.log(result);
            hander4GetEventDetailResp(result);
        }, output -> printLog(output));
    }

    /**
     * First step of sign-up. On success it labels the button with 120 seconds, starts the
     * countdown and confirms by toast; otherwise it shows the server's message.
     */
    private void getVerificationCode(String phonenumber){
        if(isSubmiting) return;

        String url = CacheTool.getInstance().getSelectedCity().getOsMhUrl();
        if (TextUtils.isEmpty(url) || activityId < 0) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        isSubmiting = true;
        // Recorded before the reply arrives, so doSignUp can later compare the form phone with the
        // number the code was actually sent to.
        getCodePhone = phonenumber;

        String reqUrl = url + "select/sendMessage";
        Map<String, String> params = new HashMap<>();
        params.put("phone", phonenumber);

        httpGetAsyncWithAppHead(getUrlWithParam(reqUrl, params), null, json -> {
            isSubmiting = false;
            hander4JsonResult(json, BasicStatusResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    signUpDialog.updateGetCodeText(false,"120秒");
                    runCountDownTask();
                    showToast(getString(R.string.zr_hint_yzm_send_success));
                }else{
                    showToast(resp.getMsg());
                }
            });
        }, output -> {
            isSubmiting = false;
            showToast(getString(R.string.zr_hint_yzm_send_failed));
        });
    }

    /**
     * Replaces any running countdown with a new one on the thread pool executor, so ticks are not
     * queued behind other AsyncTasks. Each progress value is shown as remaining time, and when the
     * task posts 0 the button is re-enabled with its default label.
     */
    private void runCountDownTask(){
        AsyncTaskHelper helper = new AsyncTaskHelper();
        if(sendCodeTask != null && sendCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
        callBack4Update = values -> {
            if(signUpDialog != null) {
                signUpDialog.updateGetCodeText(false, String.format(getString(R.string.zr_login_sysj), String.valueOf(values[0])));
            }
        };
        callBack4PostExecute = aLong -> {
            if(signUpDialog != null && aLong == 0){
                signUpDialog.updateGetCodeText(true,"获取验证码");
            }
        };
        sendCodeTask = helper.getCountDownTask(this,callBack4Update,callBack4PostExecute);
        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Second step: verifies the typed code with the server and, only on success, moves on to the
     * enrollment post.
     */
    private void checkCode(EventSignUpDTO data){
        if(isSubmiting) return;
        String url = CacheTool.getInstance().getSelectedCity().getOsMhUrl();
        isSubmiting = true;
        String reqUrl = url + "select/checkMessageCode";
        Map<String, String> params = new HashMap<>();
        params.put("messagecode", data.getCode());

        Map<String, String> head = new HashMap<>();
        head.put("Content-Type","application/x-www-form-urlencoded");
        head.put("X-Requested-With","XMLHttpRequest");

        httpGetAsyncWithAppHead(getUrlWithParam(reqUrl, params), head, getString(R.string.load_ing), result -> {
            // Cleared before parsing because doSignUp returns at once while isSubmiting is true;
            // clearing it later would block the chained enrollment.
            isSubmiting = false;
            SystemUtils.log(result);
            hander4JsonResult(result, BasicStatusResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    doSignUp(data);
                }else {
                    showToast(resp.getMsg());
                }
            });
        }, result -> {
            isSubmiting = false;
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    private void doSignUp(EventSignUpDTO data) {
        if(isSubmiting) return;
        String url = CacheTool.getInstance().getSelectedCity().getOsMhUrl();
        // Example: a code is sent to phone A and the user then edits the field to B, so the phones
        // differ and a new code is required. If no code was ever requested, getCodePhone is empty
        // and this check passes.
        if(!TextUtils.isEmpty(getCodePhone) && !data.getPhone().equals(getCodePhone)){
            showToast("手机号已改变，请重新获取验证码");
            return;
        }

        String reqUrl = url + "fiActivityEnroll/selectFiActivityEnrollList";

        Map<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("enrollName", data.getName());
        params.put("enrollPhone", data.getPhone());
        params.put("enrollBusinessName", data.getBusinessName());
        params.put("enrollPost", data.getPost());
        params.put("enrollEmail", data.getEmail());
        params.put("enrollRemarks", data.getRemark());
        params.put("enrollStatus", String.valueOf(data.getStatus()));


        // Set only after validation, so the early return above leaves the flag clear.
        isSubmiting = true;
        httpPostAsync(reqUrl, params, getString(R.string.load_ing), result -> {
            isSubmiting = false;
            SystemUtils.log(result);
            hander4JsonResult(result, BasicStatusResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    showToast(getString(R.string.zr_hint_def_action_success));
                    // Dismissing and dropping the dialog on success means the next button click
                    // starts from an empty form.
                    signUpDialog.dismiss();
                    signUpDialog = null;
                }else{
                    showToast(resp.getMsg());
                }
            });
        }, result -> {
            isSubmiting = false;
            showToast(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Sends the event id to the hit-increment endpoint; both outcomes are only logged.
     */
    private void addhits(String url) {
        String reqUrl = url + "fiActivity/insertFiActivityHitsAddOne";
        Map<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));

        httpGetAsync(getUrlWithParam(reqUrl, params), null, SystemUtils::log, SystemUtils::log);
    }

    /**
     * Fills the views only when the response succeeded and carries activity info; otherwise
     * nothing on screen changes. The image URL is the server's nginx base joined with the image
     * path, and it is set only when both are non-empty. Null text fields show as empty and null
     * hits as 0.
     */
    private void hander4GetEventDetailResp(String json) {
        hander4JsonResult(json, EventDetailResp.class, resp -> {
            if (resp.isRequestSuccess() && null != resp.getData() && null != resp.getData().getFiActivityInfo()) {
                EventDetailResp.DataBean.FiActivityInfoBasic fiActivityInfo = resp.getData().getFiActivityInfo();

                if (!TextUtils.isEmpty(resp.getData().getNginxAddress()) && !TextUtils.isEmpty(fiActivityInfo.getActivityImage())) {
                    SimpleDraweeView iv_image = findViewById(R.id.iv_image);
                    iv_image.setImageURI(resp.getData().getNginxAddress() + fiActivityInfo.getActivityImage());
                }

                TextView tv_title = findViewById(R.id.tv_title);
                tv_title.setText(Optional.ofNullable(fiActivityInfo.getActivityName()).orElse(""));

                TextView tv_sign_up_num = findViewById(R.id.tv_sign_up_num);
                tv_sign_up_num.setText(String.valueOf(Optional.ofNullable(fiActivityInfo.getActivityHits()).orElse(0)));

                TextView tv_start_date = findViewById(R.id.tv_start_date);
                tv_start_date.setText(DateTimeTools.changeLongToDateString(fiActivityInfo.getActivityStarttime()));

                TextView tv_end_date = findViewById(R.id.tv_end_date);
                tv_end_date.setText(DateTimeTools.changeLongToDateString(fiActivityInfo.getActivityEndtime()));

                TextView tv_address = findViewById(R.id.tv_address);
                tv_address.setText(Optional.ofNullable(fiActivityInfo.getActivityAddress()).orElse(""));

                TextView tv_detail = findViewById(R.id.tv_detail);
                tv_detail.setText(Optional.ofNullable(fiActivityInfo.getActivityContent()).orElse(""));
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_event_sign_up_detail;
    }

    /**
     * Results from launched screens are ignored here.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent it) {
    }


}
