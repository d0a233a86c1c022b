/*
 * Shows one financing demand for a financial institution to audit, and sends the audit decision
 * back to the selected city's server. Start-up reads the demand and company from the intent,
 * requests the file-type dictionary, then loads the company and demand record. Only after that
 * record has set loanType, guarantyTypeId, comId and comName does HttpInitTask fetch the contact,
 * handling record, product list and, for one guarantee type, the confirmed guarantee record in the
 * background. Each result is routed by its type tag to a handler that fills one section widget,
 * and the product-list handler builds the audit form. The handle buttons read that form back by
 * row position; an approval with an attached file uploads the file first and posts the decision
 * only after the upload succeeds.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.demand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.SpecInputFilter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetHandleButton;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetInfo;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetTopStep;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailHandleBtnItem;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoItem;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandActionResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailBaseResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailContactResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailFiRecordResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailHandleResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailLoanUploadResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailProductBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailProductListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailSureFiRecordBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpDownloadUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class DemandDetailAuditActivity extends BaseActivity {

    /**
     * TYPE_MEMBER and TYPE_FI are compared against loanType from the base response. TYPE_BASE to
     * TYPE_UNFI_RECORD tag each HTTP operation so handler4HttpInitFinish can route its JSON.
     * TYPE_FI and TYPE_BASE share the value 1 but are never used in the same comparison.
     */
    public static final int TYPE_MEMBER = 0;
    public static final int TYPE_FI = 1;
    public static final int TYPE_BASE = 1;
    public static final int TYPE_CONTACT = 2;
    public static final int TYPE_HANDLE = 3;
    public static final int TYPE_PRODUCT_LIST = 4;
    public static final int TYPE_UNFI_RECORD = 5;
    //从传递过来的数据获取
    private String demandNo = "";
    /**
     * Both start from the intent extras and are overwritten by the base response. handleAction and
     * the in-app credit report refuse to proceed while either is empty.
     */
    private String comId = "";
    private String comName = "";
    //步骤
    private DemandDetailWidgetTopStep top_step;
    //处理按钮
    private DemandDetailWidgetHandleButton handle_btn;
    /**
     * The int in each item is the type that the widget passes back to onHandleBtnClick.
     */
    private List<DemandDetailHandleBtnItem> handleBtnItemList;
    //基本信息
    private DemandDetailWidgetInfo detail_info_base;
    //信用基本风险情况
    private DemandDetailWidgetInfo detail_info_credit;
    //企业联系人信息
    private DemandDetailWidgetInfo detail_info_contact;
    //融资需求信息
    private DemandDetailWidgetInfo detail_info_demand;
    //需求处理记录
    private DemandDetailWidgetInfo detail_info_demand_handle;
    //审核结论
    private DemandDetailWidgetInfo detail_info_audit;
    //已确认担保信息
    private DemandDetailWidgetInfo detail_info_sure_firecord;
    /**
     * Shown as the title hint of the step bar.
     */
    private String specifiedStatus = "";

    private TextView tv_credit_report;
    private TextView tv_show_more_credit_report;
    /**
     * Stays -1 until the base response arrives, so until then it matches neither TYPE_MEMBER nor
     * TYPE_FI. A report tap then goes to loadCreditReport, and an approval skips both loan-type
     * checks on the picked product.
     */
    private int loanType = -1;
    /**
     * Compared with "3" in HttpInitTask to decide whether the guarantee status request is added.
     */
    private String guarantyTypeId = "";

    /**
     * True only when the disk cache holds exactly "true" under operate_switch; together with a
     * member loan type it sends report taps to the in-app report screen.
     */
    private boolean operateSwitch = false;

    /**
     * Shared by both report labels and dispatched on the view id.
     */
    private View.OnClickListener onClickListener4CreditReport = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_credit_report:
                    // Example: with operateSwitch true and loanType 0 the in-app screen opens;
                    // with the switch off, or loanType 1 or -1, the report URL is fetched and
                    // downloaded as a PDF instead.
                    if ((operateSwitch && loanType == TYPE_MEMBER)) {
                        sendToCreditReport();
                    } else {
                        loadCreditReport();
                    }
                    break;
                case R.id.tv_show_more_credit_report:
                    sendToMoreCreditReport();
                    break;
            }
        }
    };

    /**
     * Filled lazily on the first "more" tap. If no operate entry supplies a URL it stays empty,
     * and every tap shows the no-detail tip.
     */
    private String detailUrl = "";

    private void sendToMoreCreditReport() {
        if (TextUtils.isEmpty(detailUrl)) {
            // The key is the string form of the RISK_SEARCH_DETAIL value. A missing key yields
            // null and leaves detailUrl empty.
            OperateInfo operateInfo = (OperateInfo) getCache4TypeAndUrl().getOrDefault(String.valueOf(Consts.MeJRJGOperateTypeEnum.RISK_SEARCH_DETAIL.getVal()), null);
            if (operateInfo != null) {
                detailUrl = operateInfo.getUrl();
            }
        }
        if (TextUtils.isEmpty(detailUrl)) {
            showFailTip("暂无详情");
        } else {
            // Logs the view on the server before the page opens; the page does not wait for that
            // request.
            addViewMoreCreditReportLog(detail_info_base.getValue(0));
            // The query is built from base-section rows by position: 0 company name, 1 unified
            // social credit code, 2 legal representative, and 5 the sixth row. It therefore
            // depends on the row order set in hander4GetDemandDetailBaseResp, and status and token
            // are sent empty.
            String url = detailUrl + "?enterpriseName=" + detail_info_base.getValue(0) +
                    "&creditCode=" + detail_info_base.getValue(1) + "&faren=" + detail_info_base.getValue(2) +
                    "&regcap=" + detail_info_base.getValue(5) + "&status=&fromJF=jf&token=";
            SystemUtils.log("url==" + url);
            Bundle bundle = new Bundle();
            bundle.putString("data", url);
            bundle.putBoolean("risk_search_is_sso", true);
            bundle.putString("demand_detail_comid", comId);
            bundle.putString("demand_detail_comname", comName);
            bundle.putString("demand_detail_id", demandNo);
            // True for any loanType other than TYPE_MEMBER, including -1 before the base response
            // has loaded.
            bundle.putBoolean("uncheck_member", !(loanType == TYPE_MEMBER));
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", bundle);
        }
    }

    /**
     * Reports on the server that the detailed credit analysis was viewed. The response is only
     * logged and a failure is ignored; an empty city URL skips the call.
     */
    private void addViewMoreCreditReportLog(String companyName) {
        String bathUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(bathUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("companyName", companyName);
        params.put("module", "fiAudit");
        // Stripping "apppp/" moves the request off the app path. For example, a city URL X/apppp/
        // becomes X/comDemandChooseAgency/getBigDataCreditAnalysis.
        httpPostAsync(bathUrl.replace("apppp/", "") + "comDemandChooseAgency/getBigDataCreditAnalysis", params, null, s -> {
            SystemUtils.log(s);
        }, s -> {

        });
    }

    /**
     * Opens the in-app enterprise credit report for this company and demand. It shows a failure
     * toast instead when comId or comName is empty.
     */
    private void sendToCreditReport() {
        if (TextUtils.isEmpty(comId) || TextUtils.isEmpty(comName)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("demand_detail_comid", comId);
        bundle.putString("demand_detail_comname", comName);
        bundle.putString("demand_detail_id", demandNo);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CreditReportInfoActivity", getString(R.string.zr_nav_title_enterprise_credit_report), bundle);
    }

    /**
     * Asks the server for a downloadable report URL for this demand and company (base row 0). An
     * empty city URL returns without any message; note this request names its token parameter
     * appToken.
     */
    private void loadCreditReport() {
        String bathUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(bathUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appToken", getToken());
        params.put("demandNo", demandNo);
        params.put("companyName", detail_info_base.getValue(0));
        params.put("module", "fiAudit");

        // Same base-URL rewrite as addViewMoreCreditReportLog, with a loading text passed for the
        // request.
        httpPostAsync(bathUrl.replace("apppp/", "") + "comDemandChooseAgency/getReportURL", params, getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, StringDataStatusResp.class, stringDataStatusResp -> {
                // Only a successful response with a non-empty data string proceeds to the
                // download. Any other response, and the empty error handler, leave the screen
                // unchanged.
                if (stringDataStatusResp.isRequestSuccess() && !TextUtils.isEmpty(stringDataStatusResp.getData())) {
                    sendToCreditReport(stringDataStatusResp.getData());
                }
            });
        }, error -> {

        });
    }

    /**
     * Overload taking the report URL: downloads it into "credit" under a fixed PDF name, then
     * opens it in an external viewer. A HUD stays up until the download succeeds or fails.
     */
    private void sendToCreditReport(String data) {
        getDialogUtils().showHUD(getString(R.string.load_ing));
        HttpDownloadUtil.get().downloadPdf(this, data, "credit", "企业评估报告.pdf", new HttpDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                // Both outcomes post to the UI thread before touching the HUD or starting an
                // activity.
                DemandDetailAuditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDialogUtils().hudDismiss();
                        // An empty path dismisses the HUD but opens nothing.
                        if (TextUtils.isEmpty(filePath)) {
                            return;
                        }
                        // A generic VIEW intent lets any installed app that handles the file's
                        // type open the PDF.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory("android.intent.category.DEFAULT");
                        FileProviderUtils.setIntentDataAndType(DemandDetailAuditActivity.this,
                                intent, new File(filePath), true);
                        DemandDetailAuditActivity.this.startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                DemandDetailAuditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDialogUtils().hudDismiss();
                    }
                });
            }
        });
    }

    /**
     * Null until the dictionary request succeeds. It is read when the product list arrives; if it
     * is still null then, the file-type picker gets an empty list.
     */
    private List<DicBasic> fileTypeListDic;

    /**
     * Request parameters for setOperation. handleAction fills them, and uploadFile and doAction
     * read them.
     */
    Map<String, String> param = new HashMap<>();

    @Override
    public int getView() {
        return R.layout.activity_zr_demand_detail_audit;
    }

    @Override
    public void initView() {
        showWaterMark();
        // Requires the intent to carry extras; the demand number, company and status text all come
        // from them.
        demandNo = getIntent().getExtras().getString("demand_detail_id");
        comId = getIntent().getExtras().getString("demand_detail_comid");
        comName = getIntent().getExtras().getString("demand_detail_comname");
        specifiedStatus = getIntent().getExtras().getString("demand_detail_specifiedstatus");

        setNavigationBackBtnOnClick((v) -> finish());

        top_step = (DemandDetailWidgetTopStep) findViewById(R.id.top_step);
        handle_btn = (DemandDetailWidgetHandleButton) findViewById(R.id.handle_btn);
        detail_info_base = (DemandDetailWidgetInfo) findViewById(R.id.detail_info_base);
        detail_info_credit = (DemandDetailWidgetInfo) findViewById(R.id.detail_info_credit);
        detail_info_contact = (DemandDetailWidgetInfo) findViewById(R.id.detail_info_contact);
        detail_info_demand = (DemandDetailWidgetInfo) findViewById(R.id.detail_info_demand);
        detail_info_demand_handle = (DemandDetailWidgetInfo) findViewById(R.id.detail_info_demand_handle);
        detail_info_audit = (DemandDetailWidgetInfo) findViewById(R.id.detail_info_audit);
        detail_info_sure_firecord = (DemandDetailWidgetInfo) findViewById(R.id.detail_info_sure_firecord);

        tv_credit_report = (TextView) findViewById(R.id.tv_credit_report);
        tv_show_more_credit_report = (TextView) findViewById(R.id.tv_show_more_credit_report);
        tv_credit_report.setOnClickListener(onClickListener4CreditReport);
        tv_show_more_credit_report.setOnClickListener(onClickListener4CreditReport);

        // Fixes the top step bar at step 1 for the audit stage.
        top_step.setStep(1);
        top_step.setTitleHint(specifiedStatus);
        initHandBtn();

        // The two loads below run asynchronously side by side. The file types must arrive before
        // the product list response for the file-type picker to have entries.
        loadFileTypeList();

        loadBaseInfo();
        // Read after the requests start; it only matters later, when a report label is tapped.
        String operate_switch = getCacheDataInDisk("operate_switch");
        if ("true".equals(operate_switch)) {
            operateSwitch = true;
        }
    }

    /**
     * Builds the audit form rows in this order: 0 product switch, 1 product picker, 2 audit
     * opinion, 3 file upload, 4 file-type picker, 5 file name. handleAction and onActivityResult
     * address rows by these positions, so reordering them changes what gets sent.
     */
    private void initAuditInfo(List<PickViewDataBean> productList, List<PickViewDataBean> fileTypeList) {
        List<DemandDetailInfoItem> list = new ArrayList<>();
        list.add(new DemandDetailInfoItem(3, "是否指定金融产品", false, "1"));
        list.add(new DemandDetailInfoItem(4, "对接的金融产品", "选择金融产品", "请选择", productList));
        list.add(new DemandDetailInfoItem(7, "审核意见", "请输入审核意见"));
        list.add(new DemandDetailInfoItem(8, "上传业务文件"));
        list.add(new DemandDetailInfoItem(4, "文件类型", "选择文件类型", "请选择", fileTypeList));
        list.add(new DemandDetailInfoItem(6, "文件名称", "请输入文件名称"));

        DemandDetailInfo info = new DemandDetailInfo("审核结论", list);
        detail_info_audit.setData(info);

        // Each filtered field uses SpecInputFilter, which shows the given hint string, and a
        // 50-character cap.
        detail_info_audit.setEditTextFilter(2, new InputFilter[]{
                new SpecInputFilter(this, getString(R.string.zr_hint_error_spec)),
                //字符限制
                new InputFilter.LengthFilter(50)
        });
        detail_info_audit.setEditTextFilter(5, new InputFilter[]{
                new SpecInputFilter(this, getString(R.string.zr_hint_error_spec)),
                //字符限制
                new InputFilter.LengthFilter(50)
        });
        detail_info_audit.setEditTextFilter(6, new InputFilter[]{
                new SpecInputFilter(this, getString(R.string.zr_hint_error_spec)),
                //字符限制
                new InputFilter.LengthFilter(50)
        });
        // The upload button first requests external storage permission, then opens the system file
        // picker. The chosen file comes back through onActivityResult.
        detail_info_audit.setDelegate(new DemandDetailWidgetInfo.DemandDetailWidgetInfoDelegate() {
            @Override
            public void onUploadBtnClick() {
                getExternalStoragePermissions(granted -> openFileSelector());
            }
        });
        detail_info_audit.switchBtnCheck(false, 1);
        detail_info_audit.clearSelectCheck(4);
    }

    /**
     * Builds the four handle buttons and maps each button type to a status code for handleAction.
     */
    private void initHandBtn() {
        handleBtnItemList = new ArrayList<>();
        handleBtnItemList.add(new DemandDetailHandleBtnItem(0, getString(R.string.demand_handle_btn_fanhui), getString(R.string.demand_handle_btn_fanhui_hint)));
        handleBtnItemList.add(new DemandDetailHandleBtnItem(3, getString(R.string.demand_handle_btn_quxiaoguangzhu), null));
        handleBtnItemList.add(new DemandDetailHandleBtnItem(1, getString(R.string.demand_handle_btn_jujue), getString(R.string.demand_handle_btn_jujue_hint)));
        handleBtnItemList.add(new DemandDetailHandleBtnItem(2, getString(R.string.demand_handle_btn_tongguo), getString(R.string.demand_handle_btn_tongguo_hint)));
        handle_btn.setData(handleBtnItemList);

        handle_btn.setDelegate(new DemandDetailWidgetHandleButton.DemandDetailWidgetHandleButtonDelegate() {
            @Override
            public void onHandleBtnClick(int type) {
                // Example mapping: 0 closes the screen without a request; 3 sends "20" (cancel
                // attention), 1 sends "42" (reject) and 2 sends "40" (approve).
                if (type == 0) {
                    finish();
                } else if (3 == type) {
                    handleAction("20");
                } else if (1 == type) {
                    handleAction("42");
                } else if (2 == type) {
                    handleAction("40");
                }
            }
        });
    }

    /**
     * Loads the company and demand record. A city id of 0 stops the load without a message,
     * leaving every section empty.
     */
    private void loadBaseInfo() {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        int cityId = cityItem.getId();
        if (cityId == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("demandNo", demandNo);
        httpGetAsyncWithAppHead(getUrlWithParam(cityItem.getUrl() + "getCompanyAndDemand", params), getString(R.string.load_ing), s -> {
                    SystemUtils.log(s);
                    hander4GetDemandDetailBaseResp(s);
                    // Runs only after parsing, because HttpInitTask reads the loanType and
                    // guarantyTypeId that the parse sets. It runs even when the response carried
                    // no data.
                    loadOtherInfo(cityId, cityItem.getUrl());
                }
        , s -> {
            SystemUtils.log(s);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Posts a raw JSON array naming the one dictionary needed, and stores its entries for the
     * file-type picker.
     */
    private void loadFileTypeList() {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        int cityId = cityItem.getId();
        if (cityId == 0) {
            return;
        }
        httpPostAsyncWithAppHead(cityItem.getUrl() + "select/selectdic", "[\"fiGuCreditFileTypeList\"]", null, s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, DicListResp.class, dicListResp -> {
                // Only a successful response with data is stored; otherwise fileTypeListDic keeps
                // its earlier value.
                if (dicListResp.isRequestSuccess() && dicListResp.getData() != null) {
                    fileTypeListDic = dicListResp.getData().getFiGuCreditFileTypeList();
                }
            });
        }, s -> {
            printLog(s);
        });
    }

    private void loadOtherInfo(int cityId, String url) {
        // THREAD_POOL_EXECUTOR lets the task run in parallel rather than queue behind other
        // AsyncTasks on the default serial executor.
        new HttpInitTask(DemandDetailAuditActivity.this, cityId, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Checks the input, fills param for the chosen status, then either uploads a file or posts the
     * decision. A city id of 0 or any empty identifier shows the default failure tip.
     */
    private void handleAction(String action) {
        int cityId = CacheTool.getInstance().getSelectedCity().getId();
        if (TextUtils.isEmpty(action)
                || cityId == 0
                || TextUtils.isEmpty(demandNo)
                || TextUtils.isEmpty(comId)
                || TextUtils.isEmpty(comName)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        param.put("token", getToken());
        param.put("demandNo", demandNo);
        param.put("comId", comId);
        param.put("comName", comName);
        param.put("status", action);
        // The audit opinion is read for every action but required only for a rejection. Example:
        // "42" with an empty opinion shows demand_action_hint_0 and sends nothing.
        String value = detail_info_audit.getValue(2);
        if ("20".equals(action)) {
            param.put("operate", "取消关注");
            param.put("actionComment", value);
            param.put("productId", "");
        } else if ("42".equals(action)) {
            if (TextUtils.isEmpty(value)) {
                showFailTip(getString(R.string.demand_action_hint_0));
                return;
            }
            param.put("operate", "审核拒绝");
            param.put("actionComment", value);
            param.put("productId", "");
        } else if ("40".equals(action)) {
            param.put("operate", "审核通过");
            param.put("actionComment", value);
            param.put("productId", "");
            // The picked product's value is checked against the demand's loan type. Example:
            // loanType 0 with value "1" shows demand_action_hint_2; loanType 1 with value "0"
            // shows demand_action_hint_1; both stop the request.
            PickViewDataBean pickItem = detail_info_audit.getPickItem(1);
            if (pickItem != null) {
                String switchString = pickItem.getValue();
                if (loanType == 1 && "0".equals(switchString)) {
                    showFailTip(getString(R.string.demand_action_hint_1));
                    return;
                }
                else if (loanType == 0 && "1".equals(switchString)) {
                    showFailTip(getString(R.string.demand_action_hint_2));
                    return;
                }
                // Sends the product id, or an empty string when the picked item has no id.
                param.put("productId", Optional.ofNullable(pickItem.getId()).orElse(""));
            }

            // Row 3 holds the path set by onActivityResult. When it is present, rows 4 (type) and
            // 5 (name) must both be filled.
            String filePath = detail_info_audit.getValue(3);
            if (!TextUtils.isEmpty(filePath)) {
                param.put("filePath", filePath);
                PickViewDataBean pickItem2 = detail_info_audit.getPickItem(4);
                if (pickItem2 == null) {
                    showFailTip(getString(R.string.demand_action_hint_32));
                    return;
                }
                param.put("fileType", pickItem2.getId());
                String fileName = detail_info_audit.getValue(5);
                if (TextUtils.isEmpty(fileName)) {
                    showFailTip(getString(R.string.demand_action_hint_33));
                    return;
                }
                param.put("fileName", fileName);
            }
        }
        // An approval with a file uploads it first, and doAction then runs from the upload
        // callback. All other cases post the decision directly.
        if ("40".equals(action) && !TextUtils.isEmpty(detail_info_audit.getValue(3))) {
            uploadFile();
        } else {
            doAction();
        }
    }

    /**
     * Uploads the chosen file with the demand number, file type and name copied from param plus a
     * fresh token. An empty city URL returns without a message.
     */
    private void uploadFile() {
        String cityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(cityUrl)) {
            return;
        }
        String url = cityUrl + "uploadFile2";
        Map<String, String> sendParam = new HashMap<>();
        sendParam.put("token", getToken());
        sendParam.put("demandNo", param.get("demandNo"));
        sendParam.put("fileType", param.get("fileType"));
        sendParam.put("fileName", param.get("fileName"));
        httpPostAsync(url, sendParam, new File(param.get("filePath")), getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, DemandDetailLoanUploadResp.class, demandDetailLoanUploadResp -> {
                // The decision is sent only after the upload succeeds; otherwise the server's
                // message is shown.
                if (demandDetailLoanUploadResp.isRequestSuccess()) {
                    doAction();
                } else {
                    showFailTip(demandDetailLoanUploadResp.getMsg());
                }
            });
        }, error -> {
            printLog(error);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Sends every entry in param as query parameters of a GET to setOperation.
     */
    private void doAction() {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        httpGetAsyncWithAppHead(getUrlWithParam(url + "setOperation", param), getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, DemandActionResp.class, demandActionResp -> {
                if (demandActionResp.isRequestSuccess()) {
                    // A successful status can still carry "hascredit" or "noCreditReport", each
                    // meaning the operation was refused. Any other data counts as success.
                    if ("hascredit".equals(demandActionResp.getData())) {
                        showFailTip("该需求已被其他金融机构授权,目前无法进行操作");
                    } else if ("noCreditReport".equals(demandActionResp.getData())) {
                        showFailTip("信用服务机构未上传信用报告，不允许审核通过");
                    } else {
                        showSuccessTip(getString(R.string.zr_hint_def_action_success));
                        // Leaves a marker in memory under demand_detail_has_action, then closes
                        // the screen after a delay.
                        cacheDataInMemory("demand_detail_has_action", "1");
                        finishDeleay();
                    }
                } else {
                    showFailTip(demandActionResp.getMsg());
                }
            });
        }, error -> {
            printLog(error);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Fetches the dependent sections in the background. As an inner class it calls activity
     * methods directly, and it checks the weak context before touching the UI.
     */
    class HttpInitTask extends AsyncTask<Void, Void, List<HttpTools.HttpOperateResult>> {

        WeakReference<Context> mReference;
        int cityId;
        String baseUrl;

        public HttpInitTask(Context context, int cityId, String baseUrl){
            this.cityId = cityId;
            this.baseUrl = baseUrl;
            this.mReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD is shown on the UI thread here and dismissed in onPostExecute or
            // onCancelled.
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }

        @Override
        protected List<HttpTools.HttpOperateResult> doInBackground(Void... voids) {
            // Every request carries areaId set to the city id. The contact request adds only
            // comId, without a token.
            Map<String, String> params1 = getBasicParams();
            params1.put("comId", comId);
            HttpTools.HttpOperate operate1 = HttpTools.HttpOperate.getInstance(TYPE_CONTACT, getUrlWithParam(baseUrl + "getContact", params1), null);
            Map<String, String> params2 = getBasicParams();
            params2.put("token", getToken());
            // Reads the demand number from the same intent extra that filled demandNo. The
            // handling record is requested with status "30".
            params2.put("demandNo", getIntent().getExtras().getString("demand_detail_id"));
            params2.put("status",  "30");
            HttpTools.HttpOperate operate2 = HttpTools.HttpOperate.getInstance(TYPE_HANDLE,
                    getUrlWithParam(baseUrl + "getDeal",params2)
                    , null);
            Map<String, String> params3 = getBasicParams();
            params3.put("token", getToken());
            HttpTools.HttpOperate operate3 = HttpTools.HttpOperate.getInstance(TYPE_PRODUCT_LIST, getUrlWithParam(baseUrl + "productList",params3), null);
            Map<String, String> params4 = getBasicParams();
            params4.put("token", getToken());
            params4.put("demandNo", demandNo);
            HttpTools.HttpOperate operate4 = HttpTools.HttpOperate.getInstance(TYPE_UNFI_RECORD, getUrlWithParam(baseUrl + "getGuStatus",params4), null);

            List<HttpTools.HttpOperate> httpOperates = new ArrayList<>();
            httpOperates.add(operate1);
            httpOperates.add(operate2);
            httpOperates.add(operate3);
            // Example: with guarantyTypeId "3" and loanType 0 four requests run; with loanType 1,
            // or any other guarantee type, only three run and the confirmed guarantee section
            // stays untouched.
            if ("3".equals(guarantyTypeId) && loanType != TYPE_FI){
                httpOperates.add(operate4);
            }
            // Hands the list to executeHttpOperateBy; each returned result carries back its
            // operation's type tag.
            return executeHttpOperateBy(httpOperates);
        }

        @Override
        protected void onPostExecute(List<HttpTools.HttpOperateResult> httpOperateResults) {
            // If the context has been collected, the results are dropped and the HUD is left as
            // is.
            if (mReference.get() != null) {
                handler4HttpInitFinish(httpOperateResults);
                getDialogUtils().hudDismiss();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mReference.get() != null) {
                getDialogUtils().hudDismiss();
            }
        }

        /**
         * Returns a new map on each call, so the requests share no entries beyond areaId.
         */
        private Map<String, String> getBasicParams() {
            Map<String, String> params = new HashMap<>();
            params.put("areaId", String.valueOf(cityId));
            return params;
        }
    }

    /**
     * Routes each result's JSON to the section handler for its type tag. The UI sections fill in
     * the order the results are listed.
     */
    private void handler4HttpInitFinish(List<HttpTools.HttpOperateResult> data) {
        data.forEach(httpOperateResult -> {
            String jsonData = httpOperateResult.getJsonData();
            switch (httpOperateResult.getType()){
                case TYPE_PRODUCT_LIST:
                    printLog("4. 产品列表 GetDemandDetailProductListResp over");
                    hander4GetDemandDetailProductListResp(jsonData);
                    break;
                case TYPE_HANDLE:
                    printLog("3. 需求处理记录 GetDemandDetailHandleResp over");
                    hander4GetDemandDetailHandleResp(jsonData);
                    break;
                case TYPE_CONTACT:
                    printLog("2. 融资人 GetDemandDetailContactResp over");
                    hander4GetDemandDetailContactResp(jsonData);
                    break;
                case TYPE_UNFI_RECORD:
                    printLog("5. 非信用贷担保机构处理记录 hander4GetDemandDetailFiRecordResp over");
                    hander4GetDemandDetailUnFiRecordResp(jsonData);
                    break;
                case TYPE_BASE:
                    printLog("1. 企业和融资信息 GetDemandDetailBaseResp over");
                    //基本详情
                    hander4GetDemandDetailBaseResp(jsonData);
                    break;
            }
        });
    }

    /**
     * Parses the base response, stores the fields later requests and actions depend on, and fills
     * three sections. Null data returns early, leaving loanType at -1 and comId and comName as
     * they were.
     */
    private void hander4GetDemandDetailBaseResp(String s){
        hander4JsonResult(s, DemandDetailBaseResp.class, demandDetailBaseResp -> {
            DemandDetailBaseResp.DataBean data = demandDetailBaseResp.getData();
            if (data == null) {
                return;
            }
            loanType = data.getLoanType();
            guarantyTypeId = data.getGuarantyTypeId();

            // Overwrites the intent values used by handleAction, the credit report paths and the
            // contact request.
            comId = data.getComId();
            comName = data.getComName();

            //基本信息
            List<DemandDetailInfoItem> baseList = new ArrayList<>();
            // The row order here is relied on by sendToMoreCreditReport and loadCreditReport: row
            // 0 is the name, 1 the credit code, 2 the legal representative and 5 the sixth row.
            baseList.add(new DemandDetailInfoItem(0, "企业名称", data.getComName(), false));
            baseList.add(new DemandDetailInfoItem(0, "统一社会信用代码", data.getSocialCreditNo(), false));
            baseList.add(new DemandDetailInfoItem(0, "法定代表人", data.getLegalName(), false));
            // The region, industry and (below) the rating come from intent extras, not from the
            // response.
            baseList.add(new DemandDetailInfoItem(0, "所属区域", getIntent().getExtras().getString("demand_detail_address"), false));
            baseList.add(new DemandDetailInfoItem(0, "行业", getIntent().getExtras().getString("demand_detail_siclevrl"), false));
            baseList.add(new DemandDetailInfoItem(0, "成立日期", data.getRegisterDate(), false));
            DemandDetailInfo baseItem = new DemandDetailInfo("企业基本信息", baseList);
            detail_info_base.setData(baseItem);

            //信用基本风险信息
            List<DemandDetailInfoItem> creditList = new ArrayList<>();
            creditList.add(new DemandDetailInfoItem(0, "综合信用评级", getIntent().getExtras().getString("demand_detail_rating"), false));
            // Always shown as the fixed text 无.
            creditList.add(new DemandDetailInfoItem(0, "有无重大风险事项", "无", false));
            DemandDetailInfo creditItem = new DemandDetailInfo("企业基本风险信息", creditList);
            detail_info_credit.setData(creditItem);

            //融资需求信息
            List<DemandDetailInfoItem> demandList = new ArrayList<>();
            demandList.add(new DemandDetailInfoItem(0, "融资金额（万元人民币）", data.getLoanAmount(), false));
            // Example: a duration of 12 shows as 12个月, and rates 4 and 6 show as 4-6. By Java
            // string concatenation, a null part shows as "null".
            demandList.add(new DemandDetailInfoItem(0, "融资期限", data.getDuration() + "个月", false));
            demandList.add(new DemandDetailInfoItem(0, "融资发布日期", data.getSubmitTime(), false));
            demandList.add(new DemandDetailInfoItem(0, "建议利率范围（%）", data.getRateLower() + "-" + data.getRateUp(), false));
            demandList.add(new DemandDetailInfoItem(0, "担保方式", data.getGuarantyType(), false));
            demandList.add(new DemandDetailInfoItem(0, "融资用途", data.getPurpose(), false));
            demandList.add(new DemandDetailInfoItem(0, "指定金融机构", data.getCreditFi(), false));
            demandList.add(new DemandDetailInfoItem(0, "指定金融产品", data.getProductName(), false));
            demandList.add(new DemandDetailInfoItem(0, "项目情况", data.getProjectDescription(), false));
            demandList.add(new DemandDetailInfoItem(0, "备注", data.getComment(), false));
            DemandDetailInfo demandItem = new DemandDetailInfo("融资需求信息", demandList);
            detail_info_demand.setData(demandItem);
        });
    }

    /**
     * Fills the contact section with six rows taken from the contact response.
     */
    private void hander4GetDemandDetailContactResp(String s){
        SystemUtils.log(s);
        hander4JsonResult(s, DemandDetailContactResp.class, demandDetailContactResp -> {
            DemandDetailContactResp.DataBean data = demandDetailContactResp.getData();
            //融资联系人
            List<DemandDetailInfoItem> contactList = new ArrayList<>();
            DemandDetailInfoItem demandDetailInfoItem = new DemandDetailInfoItem(0, "姓名", data.getContactName(), false);
            contactList.add(demandDetailInfoItem);
            demandDetailInfoItem = new DemandDetailInfoItem(0, "职务", data.getPosition(), false);
            contactList.add(demandDetailInfoItem);
            demandDetailInfoItem = new DemandDetailInfoItem(0, "固定电话", data.getTelephone(), false);
            contactList.add(demandDetailInfoItem);
            demandDetailInfoItem = new DemandDetailInfoItem(0, "移动电话", data.getPhone(), false);
            contactList.add(demandDetailInfoItem);
            demandDetailInfoItem = new DemandDetailInfoItem(0, "电子邮箱", data.getEmail(), false);
            contactList.add(demandDetailInfoItem);
            demandDetailInfoItem = new DemandDetailInfoItem(0, "联系地址", data.getBusinessAddress(), false);
            contactList.add(demandDetailInfoItem);
            DemandDetailInfo item = new DemandDetailInfo("融资联系人信息", contactList);
            detail_info_contact.setData(item);
        });
    }

    /**
     * Fills the handling-record section with who handled the demand, which institution, and when.
     */
    private void hander4GetDemandDetailHandleResp(String s){
        hander4JsonResult(s, DemandDetailHandleResp.class, demandDetailHandleResp -> {
            DemandDetailHandleResp.DataBean data = demandDetailHandleResp.getData();
            //需求处理记录信息
            List<DemandDetailInfoItem> handleList = new ArrayList<>();
            handleList.add(new DemandDetailInfoItem(0, "关注处理人", data.getOperate(), false));
            handleList.add(new DemandDetailInfoItem(0, "关注处理机构", data.getFiName(), false));
            handleList.add(new DemandDetailInfoItem(0, "关注处理时间", data.getOperateTime(), false));
            DemandDetailInfo item = new DemandDetailInfo("需求处理记录", handleList);
            detail_info_demand_handle.setData(item);
        });
    }

    /**
     * Builds the audit form once the product list arrives. products stays null when the request
     * failed or returned no items; otherwise each product becomes a picker item holding its id,
     * name and loan type.
     */
    private void hander4GetDemandDetailProductListResp(String s){
        SystemUtils.log(s);
        hander4JsonResult(s, DemandDetailProductListResp.class, demandDetailProductListResp -> {
            List<PickViewDataBean> products = null;
            if (demandDetailProductListResp.isRequestSuccess()
                    && demandDetailProductListResp.getData() != null
                    && demandDetailProductListResp.getData().size() > 0){
                products = new ArrayList<>();
                for (DemandDetailProductBasic basic : demandDetailProductListResp.getData()) {
                    products.add(new PickViewDataBean(basic.getProdectId(),
                            basic.getProdectName(),
                            basic.getProductLoanType(),  null));
                }
            }
            List<PickViewDataBean> fileTypeS = new ArrayList<>();
            if (fileTypeListDic != null && fileTypeListDic.size() > 0) {
                for (DicBasic dicBasic : fileTypeListDic) {
                    // Each dictionary entry becomes a picker item: its id is later sent as
                    // fileType, and its key becomes the item's value.
                    PickViewDataBean item = new PickViewDataBean(dicBasic.getValue());
                    item.setId(dicBasic.getId());
                    item.setValue(dicBasic.getKey());
                    fileTypeS.add(item);
                }
            }
            // The audit form is built only here, so it appears only when the product-list response
            // is parsed.
            initAuditInfo(products, fileTypeS);
        });
    }

    /**
     * Shows the confirmed guarantee section from the first completed record only. The section is
     * made visible only when at least one record exists.
     */
    private void hander4GetDemandDetailUnFiRecordResp(String s){
        SystemUtils.log(s);
        hander4JsonResult(s, DemandDetailFiRecordResp.class, demandDetailFiRecordResp -> {
            if (demandDetailFiRecordResp.isRequestSuccess()
                    && demandDetailFiRecordResp.getData() != null
                    && demandDetailFiRecordResp.getData().getCompletedRecord() != null
                    && demandDetailFiRecordResp.getData().getCompletedRecord().size() > 0) {
                DemandDetailSureFiRecordBasic data = demandDetailFiRecordResp.getData().getCompletedRecord().get(0);
                //已确认担保信息
                List<DemandDetailInfoItem> baseList = new ArrayList<>();
                baseList.add(new DemandDetailInfoItem(0, "机构名称", data.getFiName(), false));
                baseList.add(new DemandDetailInfoItem(0, "最新处理时间", data.getGuAcceptTime(), false));
                // Numbers are turned into text by concatenation with an empty string.
                baseList.add(new DemandDetailInfoItem(0, "承保金额（万元人民币）", data.getGuAcceptAmount() + "", false));
                baseList.add(new DemandDetailInfoItem(0, "承保期限（月）", data.getGuAcceptExpire() + "", false));
                baseList.add(new DemandDetailInfoItem(0, "承保产品", data.getGuProductName(), false));
                baseList.add(new DemandDetailInfoItem(1, "担保确认函（承保意向书）", data.getFileName(), false));
                DemandDetailInfo baseItem = new DemandDetailInfo("已确认担保信息", baseList);
                detail_info_sure_firecord.setData(baseItem);
                detail_info_sure_firecord.setVisibility(View.VISIBLE);
                // Makes row 5, the confirmation letter, open its file path through delegateFile.
                detail_info_sure_firecord.setFileClickListener(5, delegateFile, data.getFilePath());
            }
        });
    }

    /**
     * Matched in onActivityResult to recognise the file picker's result.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 20008;
    /**
     * Lets the user pick any openable file of any MIME type.
     */
    private void openFileSelector(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes, and a missing data intent or URI are ignored.
        if (requestCode == REQUEST_CODE_SELECT_FILE
                && resultCode == RESULT_OK) {
            Uri uri = data == null ? null : data.getData();
            if (uri != null){
                // Converts the content URI to a path and stores it in upload row 3, where
                // handleAction reads it.
                String filePath = MFileUtil.getFilePath(this, uri, null);
                detail_info_audit.setFileSelected(3, filePath);
            }
        }
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    /**
     * Opens a picked or attached file in the preview screen. Empty paths are ignored, and
     * preview_type is true when the path contains "audit/download".
     */
    private DemandDetailWidgetInfo.DemandDetailWidgetInfoFileDelegate delegateFile = (filePath) -> {
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", filePath);
        bundle.putBoolean("preview_type", filePath.contains("audit/download"));
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.FilePreViewActivity", getString(R.string.zr_nav_title_file_preview), bundle);
    };
}
