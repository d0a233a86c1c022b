/*
 * Lets the user order a credit report for the company handed over in the launching intent, after
 * checking the email address and phone number it goes to. initView reads the report type, company,
 * demand number, expiry flag and remaining count from the intent, sets the labels, and starts
 * loadFiUserInfo to pre-fill the contact fields. The send button runs submitDownload, which
 * validates input and posts the order as JSON. On success, sendToSubmitResult hands the email to
 * the result screen and closes this one. submitDownload depends on the fields initView stored, so
 * initView must run first.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.risk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.FiUserInfoResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class CreditReportDownloadActivity extends BaseActivity {
    private TextView tv_cr_info;
    private EditText et_cr_email;
    private EditText et_cr_phone;
    private ImageView iv_cr_times;
    private ImageView iv_cr_times_check;
    private TextView tv_cr_times;
    private QMUIRoundButton rbtn_send_report;

    /**
     * Values 1, 2 and 3 pick the description text; the default 0 means the extra was missing, and
     * submitDownload then refuses to send.
     */
    private int reportType = 0;
    /**
     * When true, the remaining count is shown and sent as limitCount; when false the screen shows
     * unlimited use and limitCount is sent empty.
     */
    private boolean isExpire = false;
    /**
     * Stays "0" unless isExpire is set, and is then never sent.
     */
    private String downloadTimes = "0";
    private String comId = null;
    private String comName = null;
    private String demandNo = "";

    @Override
    public int getView() {
        return R.layout.activity_zr_credit_report_download;
    }

    @Override
    public void initView() {
        setNavigationRightTitle("我的订单");
        setNavigationRightTitleColor(Color.parseColor("#006DFF"));
        // The right-hand navigation title opens the order list without closing this screen.
        setNavigationRightTitleOnClick((View v) -> {
            sendToOrder();
        });

        comId = getIntent().getStringExtra("demand_detail_comid");
        comName = getIntent().getStringExtra("demand_detail_comname");
        // getExtras() assumes the intent carries a bundle; CreditReportInfoActivity.sendToDownload
        // always supplies one.
        demandNo = getIntent().getExtras().getString("demand_detail_id");

        tv_cr_info = findViewById(R.id.tv_cr_info);
        et_cr_email = findViewById(R.id.et_cr_email);
        et_cr_phone = findViewById(R.id.et_cr_phone);
        tv_cr_times = findViewById(R.id.tv_cr_times);
        iv_cr_times = findViewById(R.id.iv_cr_times);
        iv_cr_times_check = findViewById(R.id.iv_cr_times_check);
        rbtn_send_report = findViewById(R.id.rbtn_send_report);

        rbtn_send_report.setOnClickListener((View v) -> {
            submitDownload();
        });

        // The "data" key carries the int report type that CreditReportInfoActivity.sendToDownload
        // puts there.
        reportType = getIntent().getIntExtra("data", 0);
        isExpire = getIntent().getBooleanExtra("member_is_expire", false);

        //基本信息
        if (1 == reportType) {
            tv_cr_info.setText(R.string.report_info_base);
        } else if (2 == reportType) {
            tv_cr_info.setText(R.string.report_info_pro);
        } else if (3 == reportType) {
            tv_cr_info.setText(R.string.report_info_ce);
        }

        // The count is shown only in the expiring case; otherwise the label reads unlimited.
        if (isExpire) {//次数
            downloadTimes = getIntent().getStringExtra("download_times");
            tv_cr_times.setText("可用次数：" + downloadTimes);
        } else {
            tv_cr_times.setText("可用次数：无限");
        }

        // Runs after the views are found, because its callback writes into the email and phone
        // fields.
        loadFiUserInfo();
    }

    //加载用户资料信息
    private void loadFiUserInfo() {
        // With no base URL for the selected city, the user gets a failure toast and no request is
        // made.
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        // The token goes in the query string, built by getUrlWithParam.
        httpGetAsync(getUrlWithParam(baseUrl + "user/selectFiUserInfoByToken", params), null, (String resStr) -> {
            SystemUtils.log(resStr);
            hander4JsonResult(resStr, FiUserInfoResp.class, (FiUserInfoResp resp) -> {
                if (resp.isRequestSuccess()) {
                    // A successful reply with null data leaves the fields as they are; otherwise
                    // setText replaces anything the user typed before the reply arrived.
                    if (resp.getData() != null) {
                        et_cr_phone.setText(resp.getData().getPhone());
                        et_cr_email.setText(resp.getData().getEmail());
                    }
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, (String resError) -> {
            SystemUtils.log(resError);
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    //提交下载
    private void submitDownload() {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        // All four must hold before any field is read; a missing company id or name aborts with
        // the generic failure toast.
        if (TextUtils.isEmpty(baseUrl) || reportType <= 0 || TextUtils.isEmpty(comId) || TextUtils.isEmpty(comName)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Trimming first means a whitespace-only entry counts as empty.
        String email = et_cr_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast("请输入邮箱");
            return;
        } else {
            if (!SystemUtils.isEmail(email)) {
                showToast(getString(R.string.zr_hint_error_email));
                return;
            }
        }
        params.put("mailbox", email);

        //电话号码
        String phone = et_cr_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入电话");
            return;
        } else {
            if (!SystemUtils.isTelphoneNumber(phone)) {
                showToast("请输入正确的电话");
                return;
            }
        }
        params.put("phone", phone);
        params.put("comId", this.comId);
        params.put("comName", comName);
        params.put("type", String.valueOf(reportType));
        params.put("fileFormat", "PDF");
        // For example, isExpire true with downloadTimes "5" sends "5"; isExpire false sends "".
        params.put("limitCount", isExpire ? downloadTimes : "");
        params.put("token", getToken());
        params.put("demandNo", demandNo);
        // The whole map, all string values, is sent as one JSON body.
        httpPostAsync(baseUrl + "operate/creditReportOrder/saveReport", new Gson().toJson(params), getString(R.string.load_ing), (String resStr) -> {
            SystemUtils.log(resStr);
            hander4JsonResult(resStr, BasicStatusResp.class, (BasicStatusResp resp) -> {
                if (resp.isRequestSuccess()) {
                    sendToSubmitResult();
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, (String resError) -> {
            SystemUtils.log(resError);
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    //下载结果
    private void sendToSubmitResult() {
        // Reads the field again at this point; submitDownload has already checked it.
        String email = et_cr_email.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("data", email);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CreditReportSubmitResultActivity", getString(R.string.zr_nav_title_order_submit_success), bundle);
        // Finishing keeps Back on the result screen from returning to this form.
        finish();
    }

    private void sendToOrder() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.OrderActivity", getString(R.string.zr_nav_title_my_order));
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
