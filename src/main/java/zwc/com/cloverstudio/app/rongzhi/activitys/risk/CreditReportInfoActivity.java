/*
 * Shows up to three credit report cards (basic, professional, custom) and routes each card's
 * actions. Every onResume calls loadMemberAuthInfo, whose reply initContent uses to fill and
 * reveal the cards whose info is present. All three cards report back through one shared delegate.
 * Viewing a sample downloads a PDF template and opens it in a viewer. Downloading forwards the
 * type, expiry flag, count, company and demand number to CreditReportDownloadActivity. Opening
 * membership shows a lazily built tips dialog that leads to the member center.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.risk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrMemberTipsDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets.ZrCreditReportInfoView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.MemberAuthInfoResp;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpDownloadUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class CreditReportInfoActivity extends BaseActivity{

    private ZrCreditReportInfoView cr_info_base;
    private ZrCreditReportInfoView cr_info_pro;
    private ZrCreditReportInfoView cr_info_ce;

    /**
     * Each dialog is created on first use and reused afterwards.
     */
    private ZrMemberTipsDialog proTipsDialog;
    private ZrMemberTipsDialog ceTipsDialog;
    private String demandNo = "";

    /**
     * The three cards share this one delegate; the reportType argument tells which card fired.
     */
    private ZrCreditReportInfoView.ZrCreditReportInfoViewDelegate creditReportInfoViewDelegate = new ZrCreditReportInfoView.ZrCreditReportInfoViewDelegate() {
        @Override
        public void onShowSample(int reportType) {
            loadSampleInfo(String.valueOf(reportType));
        }

        @Override
        public void onDownload(int reportType, boolean isExpire, String band4Times) {
            sendToDownload(reportType, isExpire, band4Times);
        }

        @Override
        public void onOpenVip(int reportType) {
            // Types 1 and 2 both show the professional dialog, type 3 the custom one; any other
            // value does nothing.
            if(1 == reportType){
                showProDialog();
            }else if(2 == reportType){
                showProDialog();
            }else if(3 == reportType){
                showCeDialog();
            }
        }
    };

    @Override
    public int getView() {
        return R.layout.activity_zr_credit_report_info;
    }

    @Override
    public void initView() {
        cr_info_base = findViewById(R.id.cr_info_base);
        cr_info_pro = findViewById(R.id.cr_info_pro);
        cr_info_ce = findViewById(R.id.cr_info_ce);

        cr_info_base.setDelegate(creditReportInfoViewDelegate);
        cr_info_pro.setDelegate(creditReportInfoViewDelegate);
        cr_info_ce.setDelegate(creditReportInfoViewDelegate);

        // Read only once here; sendToDownload forwards it as demand_detail_id.
        demandNo = getIntent().getExtras().getString("demand_detail_id");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume updates the cards again when the user returns, for example from
        // the member center.
        loadMemberAuthInfo();
    }

    //获取member认证信息
    private void loadMemberAuthInfo(){
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if(TextUtils.isEmpty(baseUrl)){
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        // Unlike the download screen, this passes the params map directly rather than a JSON
        // string.
        httpPostAsync(baseUrl + "operate/creditReportOrder/getMemberAuthInfo", params, getString(R.string.load_ing), (String resStr) -> {
            SystemUtils.log(resStr);
            hander4JsonResult(resStr, MemberAuthInfoResp.class, (MemberAuthInfoResp resp) -> {
                if(resp.isRequestSuccess()){
                    // A successful reply with null data leaves the cards untouched.
                    if(resp.getData() != null){
                        initContent(resp.getData());
                    }
                }else{
                    showToast(resp.getMsg());
                }
            });
        }, (String resError) -> {
            SystemUtils.log(resError);
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    //获取样品路径
    private void loadSampleInfo(String type){
        // Only builds the URL; the actual fetch happens in sendToCreditReport.
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if(TextUtils.isEmpty(baseUrl)){
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // For example, type "2" becomes a "type" query parameter on the template path endpoint.
        String reqUrl = getUrlWithParam(baseUrl + "operate/creditReportOrder/getReportTempPath",params);
        sendToCreditReport(reqUrl);
    }

    //初始化信息
    private void initContent(MemberAuthInfoResp.DataBean dataBean){
        // _$0 feeds card type 1, _$3 feeds type 2 and _$4 feeds type 3; a null entry leaves that
        // card's visibility as the layout set it.
        MemberAuthInfoResp.DataBean.InfoBean info = dataBean.get_$0();//基础信息报告
        if(info != null){
            cr_info_base.setData(1,"快速了解企业基本信用信息情况",
                    "包含：工商信息、法律风险、失信人等相关信息",
                    info);
            cr_info_base.setVisibility(View.VISIBLE);
        }

        info = dataBean.get_$3();//专业信息报告
        if(info != null){
            // The type number passed to setData is the reportType the card later returns through
            // the delegate.
            cr_info_pro.setData(2,"多维度全方位结合政务数据模型呈现企业信息",
                    "包含：企业信用评估、企业经营状况和财务分析、企业风险评估、企业风险分析等",
                    info);
            cr_info_pro.setVisibility(View.VISIBLE);
        }

        info = dataBean.get_$4();//定制信息报告
        if(info != null){
            cr_info_ce.setData(3,"根据个性化要求设计的企业信用信息报告",
                    "",
                    info);
            cr_info_ce.setVisibility(View.VISIBLE);
        }
    }


    //展示专业版本会员提示对话框
    private void showProDialog(){
        if(proTipsDialog == null){
            proTipsDialog = new ZrMemberTipsDialog(this);
            proTipsDialog.setInfo(getString(R.string.base_tips_1),
                    getString(R.string.open_membership_tips_pro),
                    getString(R.string.base_think_more),
                    getString(R.string.base_to_open));

            proTipsDialog.setDelegate(new ZrMemberTipsDialog.ZrMemberTipsDialogDelegate() {
                @Override
                public void onSureClick() {
                    // Confirming here opens the member center with member type 3; the custom
                    // dialog uses 4.
                    sendToMemberCenter(3);
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        // The isShowing check stops repeated taps from showing the dialog again while it is open.
        if(proTipsDialog != null && !proTipsDialog.isShowing()){
            proTipsDialog.show();
        }
    }


    //展示定制版本会员提示对话框
    private void showCeDialog(){
        if(ceTipsDialog == null){
            ceTipsDialog = new ZrMemberTipsDialog(this);
            ceTipsDialog.setInfo(getString(R.string.base_tips_1),
                    getString(R.string.open_membership_tips_ce),
                    getString(R.string.base_think_more),
                    getString(R.string.base_to_open));

            ceTipsDialog.setDelegate(new ZrMemberTipsDialog.ZrMemberTipsDialogDelegate() {
                @Override
                public void onSureClick() {
                    sendToMemberCenter(4);
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        if(ceTipsDialog != null && !ceTipsDialog.isShowing()){
            ceTipsDialog.show();
        }
    }

    //发送去会员中心
    private void sendToMemberCenter(int memberType) {
        Bundle bundle = new Bundle();
        bundle.putInt("member_type", memberType);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MemberCenterActivity",
                getString(R.string.zr_nav_title_member_center), bundle);
    }

    /**
     * Cached once read from the intent; they stay null until the first download tap.
     */
    private String comId = null;
    private String comName = null;

    //下载
    private void sendToDownload(int reportType, boolean isExpire, String band4Times) {

        // Re-read on each tap until both are non-null, so a missing extra is retried rather than
        // stored.
        if(this.comId == null || this.comName == null){
            this.comId = getIntent().getStringExtra("demand_detail_comid");
            this.comName = getIntent().getStringExtra("demand_detail_comname");
        }

        // An empty id or name aborts with a toast instead of opening the download form.
        if(TextUtils.isEmpty(this.comId) || TextUtils.isEmpty(this.comName)){
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        Bundle bundle = new Bundle();
        // The keys here must match those CreditReportDownloadActivity reads, such as "data" for
        // the int type.
        bundle.putInt("data", reportType);
        bundle.putBoolean("member_is_expire", isExpire);
        // band4Times becomes download_times, which the download screen shows only when isExpire is
        // true.
        bundle.putString("download_times", band4Times);
        bundle.putString("demand_detail_comid", this.comId);
        bundle.putString("demand_detail_comname", this.comName);
        bundle.putString("demand_detail_id", demandNo);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CreditReportDownloadActivity", getString(R.string.zr_nav_title_generate_report), bundle);
    }

    private void sendToCreditReport(String reqUrl){
        // The progress HUD stays up until either the success or the failure callback dismisses it.
        getDialogUtils().showHUD(getString(R.string.load_ing));
        HttpDownloadUtil.get().downloadPdf(this, reqUrl, "credit", "企业评估报告模板.pdf", new HttpDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                // runOnUiThread keeps the HUD dismissal and startActivity on the main thread,
                // whatever thread calls the listener.
                CreditReportInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDialogUtils().hudDismiss();
                        // An empty path closes the HUD but opens nothing.
                        if(TextUtils.isEmpty(filePath)){
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets the external PDF viewer start as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        FileProviderUtils.setIntentDataAndType(CreditReportInfoActivity.this, intent,  new File(filePath), true);
                        CreditReportInfoActivity.this.startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                CreditReportInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDialogUtils().hudDismiss();
                    }
                });
            }
        });
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
