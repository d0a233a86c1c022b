/*
 * Shows one financing demand at the lending stage and lets the user record a new loan drawing or
 * end lending for it. initView reads the demand number and company from the intent extras, asks
 * the server whether the end-lending button applies, then loads the company and demand info. Only
 * after that succeeds does HttpInitTask fetch contact, handling, audit, credit, loan-record and
 * repayment-type data in one background batch, which handler4HttpInitFinish routes to per-type
 * parsers. Those parsers fill the DemandDetailWidgetInfo blocks and set shared fields such as
 * loanType, creditDate, creditNo, productId and lastLoanDate, which the submit path later checks.
 * Submitting runs handleAction (validate the form and fill param), then uploadFile, then doAction,
 * each step started from the previous one's success callback.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.demand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.EmptyInputFilter;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.MinMaxInputFilter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetHandleButton;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetInfo;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetTopStep;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailHandleBtnItem;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoItem;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BooleanDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailAuditResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailBaseResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailContactResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailCreditResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailFiRecordResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailHandleResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailLoanRecordBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailLoanRecordListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailLoanResultResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailLoanUploadResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailPayTypeBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailPayTypeListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailSureFiRecordBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpDownloadUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * Detail screen for a demand in the lending step. The TYPE_* constants below tag each batched
 * request so that its result can be matched to a parser in handler4HttpInitFinish.
 */
public class DemandDetailLoanActivity extends BaseActivity {


    /**
     * 融资会员信息
     */
    public static final int TYPE_MEMBER = 0;
    /**
     * 基本信息
     */
    public static final int TYPE_BASE = 1;
    /**
     * 受信额度指标
     */
    public static final int TYPE_FI = 1;
    /**
     * 融资人信息
     */
    public static final int TYPE_CONTACT = 2;
    /**
     * 需求处理信息
     */
    public static final int TYPE_HANDLE = 3;
    /**
     * 审核处理信息
     */
    public static final int TYPE_HANDLE_AUDIT = 4;
    /**
     * 审核处理详情
     */
    public static final int TYPE_AUDIT = 5;
    /**
     * 授信处理详情
     */
    public static final int TYPE_CREDIT = 6;
    /**
     * 放款记录
     */
    public static final int TYPE_LOAN_RECORD_LIST = 7;
    /**
     * 支付方式列表
     */
    public static final int TYPE_PAY_TYPE_LIST = 8;
    /**
     * 担保机构处理记录
     */
    public static final int TYPE_FI_RECORD = 9;
    /**
     * 非信用贷担保机构处理记录
     */
    public static final int TYPE_UNFI_RECORD = 10;


    /**
     * Step indicator at the top; initView sets it to step 3 and shows the status text from the
     * intent as its hint.
     */
    private DemandDetailWidgetTopStep top_step;
    /**
     * Bottom action buttons, populated by initHandBtn once the end-lending check has answered.
     */
    private DemandDetailWidgetHandleButton handle_btn;
    /**
     * Container that receives widgets built at runtime: one block per existing loan record and the
     * loan-handling form.
     */
    private LinearLayout ll_info;
    private DemandDetailWidgetInfo detail_info_base;
    private DemandDetailWidgetInfo detail_info_contact;
    private DemandDetailWidgetInfo detail_info_demand;
    /**
     * Loan-handling form created in initLoanHandle; stays null until the repayment-type response
     * has been parsed, and handleAction and onActivityResult read it.
     */
    private DemandDetailWidgetInfo detail_info_loan;
    private DemandDetailWidgetInfo detail_info_credit;
    private DemandDetailWidgetInfo detail_info_credit_handle;
    private DemandDetailWidgetInfo detail_info_demand_handle;
    /**
     * Confirmed-guarantee block; a parser makes it visible only when the server returns at least
     * one completed guarantee record.
     */
    private DemandDetailWidgetInfo detail_info_sure_firecord;

    private TextView tv_credit_report;
    private TextView tv_show_more_credit_report;


    /**
     * Items behind handle_btn, rebuilt on every initHandBtn call.
     */
    private List<DemandDetailHandleBtnItem> handleBtnItemList;
    /**
     * 需求单号
     */
    private String demandNo = "";
    /**
     * 融资会员ID
     */
    private String comId = "";
    /**
     * 融资会员名称
     */
    private String comName = "";
    /**
     * 授信产品ID
     */
    private String productId = "";
    /**
     * 授信产品名称
     */
    private String productName = "";
    /**
     * 处理状态
     */
    private String specifiedStatus = "";

    /**
     * 贷款类型
     */
    private int loanType = -1;

    /**
     * 担保方式
     */
    private String guarantyType = "";

    /**
     * 授信日期
     */
    private String creditDate = "";

    /**
     * 授信合同编号
     */
    private String creditNo = "";

    /**
     * 最后一笔放款日期
     */
    private String lastLoanDate = "";

    /**
     * 文件路径前部地址路径
     */
    private String osUrl = "";

    /**
     * 授信操作权限
     */
    private boolean operateSwitch = false;

    /**
     * Set from the isSHowStopLending response; when true, the first bottom button ends lending
     * instead of closing the screen.
     */
    private boolean isShowStopLending = false;

    /**
     * Layout inflated for this screen, supplied to BaseActivity through this override.
     */
    @Override
    public int getView() {
        return R.layout.activity_zr_demand_detail_loan;
    }

    /**
     * One listener shared by both credit-report links, told apart by view id.
     */
    private View.OnClickListener onClickListener4CreditReport = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //企业征信报告
                case R.id.tv_credit_report:
                    // With the operate switch on and loanType 0, opens the in-app credit report
                    // screen. Any other case, including loanType still -1 before base info
                    // arrives, fetches a report URL and downloads it as a PDF.
                    if (operateSwitch && loanType == 0) {
                        sendToCreditReport();
                    } else {
                        loadCreditReport();
                    }

                    break;
                //查看更多征信报告
                case R.id.tv_show_more_credit_report:
                    sendToMoreCreditReport();
                    break;
            }
        }
    };
    /**
     * 更多征信查询地址
     */
    private String detailUrl = "";

    /**
     * Entry point for the screen: reads the intent, binds views, then starts the two network
     * loads.
     */
    @Override
    public void initView() {

        showWaterMark();

        // getExtras() is dereferenced without a check, so the screen expects to be started with an
        // extras bundle holding these keys.
        demandNo = getIntent().getExtras().getString("demand_detail_id");
        comId = getIntent().getExtras().getString("demand_detail_comid");
        comName = getIntent().getExtras().getString("demand_detail_comname");
        specifiedStatus = getIntent().getExtras().getString("demand_detail_specifiedstatus");
        setNavigationBackBtnOnClick(view -> {
            finish();
        });

        top_step = findViewById(R.id.top_step);
        handle_btn = findViewById(R.id.handle_btn);
        ll_info = findViewById(R.id.ll_info);
        detail_info_base = findViewById(R.id.detail_info_base);
        detail_info_credit = findViewById(R.id.detail_info_credit);
        detail_info_contact = findViewById(R.id.detail_info_contact);
        detail_info_demand = findViewById(R.id.detail_info_demand);
        detail_info_demand_handle = findViewById(R.id.detail_info_demand_handle);
        detail_info_sure_firecord = findViewById(R.id.detail_info_sure_firecord);
        detail_info_credit_handle = findViewById(R.id.detail_info_credit_handle);

        tv_credit_report = findViewById(R.id.tv_credit_report);
        tv_show_more_credit_report = findViewById(R.id.tv_show_more_credit_report);
        tv_credit_report.setOnClickListener(onClickListener4CreditReport);
        tv_show_more_credit_report.setOnClickListener(onClickListener4CreditReport);

        top_step.setStep(3);
        top_step.setTitleHint(specifiedStatus);

        //获取结束放款按钮显示列表
        getShowEndLendButton();

        loadBaseInfo();

        // Only the exact cached string "true" turns the switch on; a missing or different value
        // leaves it false.
        operateSwitch = "true".equals(getCacheDataInDisk("operate_switch"));

    }

    /**
     * 初始化快捷按钮
     */
    private void initHandBtn() {
        // Builds the two bottom buttons. The first button's label depends on isShowStopLending;
        // the second always records a drawing.
        handleBtnItemList = new ArrayList<>();
        if (isShowStopLending) {
            handleBtnItemList.add(new DemandDetailHandleBtnItem(0, getString(R.string.end_loan), getString(R.string.end_the_lending_process)));
        } else {
            handleBtnItemList.add(new DemandDetailHandleBtnItem(0, getString(R.string.demand_handle_btn_fanhui), getString(R.string.demand_handle_btn_fanhui_hint)));
        }
        handleBtnItemList.add(new DemandDetailHandleBtnItem(2, getString(R.string.demand_handle_btn_fangkuan), getString(R.string.demand_handle_btn_fangkuan_hint)));
        handle_btn.setData(handleBtnItemList);
        // The switch cases 0 and 2 match the numbers passed as each item's first argument above.
        handle_btn.setDelegate(new DemandDetailWidgetHandleButton.DemandDetailWidgetHandleButtonDelegate() {
            @Override
            public void onHandleBtnClick(int index) {
                switch (index) {
                    case 0:
                        // End lending asks for confirmation first; endLend runs only on the
                        // confirm action, and the dialog closes either way.
                        if (isShowStopLending) {
                            new QMUIDialog.MessageDialogBuilder(DemandDetailLoanActivity.this)
                                    .setTitle("提示")
                                    .setMessage("确认结束放款?")
                                    .addAction("取消", (dialog, i) -> {
                                        dialog.dismiss();
                                    })
                                    .addAction("确认", (dialog, i) -> {
                                        endLend();
                                        dialog.dismiss();
                                    })
                                    .show();
                        } else {
                            finish();
                        }
                        break;
                    //已放款
                    case 2:
                        //更改状态
                        handleAction("60");
                        break;
                }
            }
        });
    }

    /**
     * Builds the loan-handling form and appends it to ll_info. Row positions matter because every
     * later call addresses rows by index: 0 repayment type, 1 contract number, 2 amount, 3 start
     * date, 4 end date, 5 rate type, 6 rate, 7 uploaded file.
     */
    private void initLoanHandle(List<PickViewDataBean> list, List<PickViewDataBean> lprList) {
        detail_info_loan = new DemandDetailWidgetInfo(this);
        List<DemandDetailInfoItem> itemList = new ArrayList<>();
        itemList.add(new DemandDetailInfoItem(4, "还款方式", "选择还款方式", "请选择", list));
        itemList.add(new DemandDetailInfoItem(6, "放款合同编号", "请输入放款合同编号"));
        itemList.add(new DemandDetailInfoItem(6, "放款金额（万元）", "请输入放款金额（万元）"));
        itemList.add(new DemandDetailInfoItem(5, "放款开始日期", "选择放款开始日期", "请选择", null));
        itemList.add(new DemandDetailInfoItem(5, "放款结束日期", "选择放款结束日期", "请选择", null));
        itemList.add(new DemandDetailInfoItem(4, "利率种类", "选择利率种类", "请选择利率种类", lprList));
        itemList.add(new DemandDetailInfoItem(6, "贷款利率（%）", "请输入贷款利率（%）"));
        itemList.add(new DemandDetailInfoItem(8, "上传放款资料"));
        DemandDetailInfo info = new DemandDetailInfo("放款处理", itemList);
        detail_info_loan.setData(info);
        // The contract number may not be empty and is capped at 40 characters.
        detail_info_loan.setEditTextFilter(1, new InputFilter[]{new EmptyInputFilter(this, getString(R.string.zr_hint_error_empty)), new InputFilter.LengthFilter(40)});
        // The amount may not be empty and is capped at 7 characters, so for example "12345.6" fits
        // but "123456.78" does not.
        detail_info_loan.setEditTextFilter(2, new InputFilter[]{new EmptyInputFilter(this, getString(R.string.demand_action_hint_17)), new InputFilter.LengthFilter(7)});
        // The two input-type constants occupy different bits, so adding them gives a decimal
        // number keyboard.
        detail_info_loan.setEditTextInputType(2, InputType.TYPE_NUMBER_FLAG_DECIMAL + InputType.TYPE_CLASS_NUMBER);
        // Starting range of 0 to 36 for the rate, which matches the fixed-rate rule; the rate-type
        // listener below replaces it.
        detail_info_loan.setEditTextFilter(6, new MinMaxInputFilter(0.0, 36.0, this, getString(R.string.demand_action_hint_20)));
        detail_info_loan.setEditTextInputType(6, InputType.TYPE_NUMBER_FLAG_SIGNED);
        detail_info_loan.clearSelectCheck(0);
        detail_info_loan.clearSelectCheck(5);
        detail_info_loan.setDelegate(new DemandDetailWidgetInfo.DemandDetailWidgetInfoDelegate() {
            @Override
            public void onUploadBtnClick() {
                getExternalStoragePermissions(checked -> openFileSelector());
            }
        });
        // Switching the rate type clears the rate field and swaps its range: fixed ("1") allows 0
        // to 36, and any other choice allows -36 to 36. Clearing stops a value such as -0.5 typed
        // for a floating rate from staying in the field after switching to fixed.
        detail_info_loan.setSelectItemCheckListener(5, new DemandDetailWidgetInfo.DemandDetailWidgetInfoSelectDelegate() {
            @Override
            public void onItemChecked(PickViewDataBean bean) {
                detail_info_loan.setInputValue(6, "");
                if ("1".equals(bean.getValue())) {
                    detail_info_loan.setEditTextFilter(6, new MinMaxInputFilter(0.0, 36.0, DemandDetailLoanActivity.this, getString(R.string.demand_action_hint_20)));
                } else {
                    detail_info_loan.setEditTextFilter(6, new MinMaxInputFilter(-36.0, 36.0, 4, DemandDetailLoanActivity.this, getString(R.string.demand_action_hint_20_1)));
                }
            }
        });
        // Same full-width layout with a 10 dp bottom gap that addLoanRecordList uses, so the form
        // lines up with the record blocks added before or after it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
        detail_info_loan.setLayoutParams(layoutParams);
        ll_info.addView(detail_info_loan);
    }

    /**
     * Opens the web risk-search page for this company, with its query built from the base-info
     * block.
     */
    private void sendToMoreCreditReport() {
        // detailUrl is resolved lazily from the cached operate-type map on the first click and
        // reused afterwards; if the cache has no entry it stays empty and a tip is shown.
        if (TextUtils.isEmpty(detailUrl)) {
            OperateInfo value = getCache4TypeAndUrl().getOrDefault(String.valueOf(Consts.MeJRJGOperateTypeEnum.RISK_SEARCH_DETAIL.getVal()), null);
            if (null != value) {
                detailUrl = value.getUrl();
            }
        }
        if (TextUtils.isEmpty(detailUrl)) {
            showFailTip("暂无详情");
            return;
        } else {
            // Logs the view on the server with the company name (base row 0) before opening the
            // page; the log request's result is ignored.
            addViewMoreCreditReportLog(detail_info_base.getValue(0));
            // Query values come from base-info rows 0, 1, 2 and 5 as they are, so these positions
            // must match the row order built in hander4GetDemandDetailBaseResp.
            String url = detailUrl + "?" + "enterpriseName=" + detail_info_base.getValue(0) + "&"
                    + "creditCode=" + detail_info_base.getValue(1) + "&"
                    + "faren=" + detail_info_base.getValue(2) + "&"
                    + "regcap=" + detail_info_base.getValue(5) + "&"
                    + "status=" + "&fromJF=jf&token=";
            SystemUtils.log("url==" + url);

            Bundle b = new Bundle();
            b.putString("data", url);
            b.putBoolean("risk_search_is_sso", true);
            b.putString("demand_detail_comid", comId);
            b.putString("demand_detail_comname", comName);
            b.putString("demand_detail_id", demandNo);
            // True for any loanType other than 0, including -1 when base info has not loaded.
            b.putBoolean("uncheck_member", (loanType != 0));
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", b);
        }
    }

    /**
     * 获取结束放款按钮是否显示
     */
    private void getShowEndLendButton() {
        // Asks whether the end-lending button applies to this demand; only demandNo is sent.
        Map<String, String> map = new HashMap<>();
        CityItem c = CacheTool.getInstance().getSelectedCity();
        map.put("demandNo", demandNo);
        String url = c.getUrl() + "lending/isSHowStopLending";
        httpPostAsync(url, map, null, s -> {
            hander4JsonResult(s, BooleanDataStatusResp.class, (t) -> {
                isShowStopLending = t.isData();
                // Buttons are built in both the success and failure callbacks, so the bar appears
                // even when this check fails; on failure isShowStopLending keeps its last value,
                // false at first, and the back button is shown.
                initHandBtn();
            });
        }, s -> {
            initHandBtn();
        });
    }


    /**
     * Ends lending for this demand. On a successful response it shows a success tip, sets the
     * in-memory key demand_detail_has_action to "1" and closes the screen after a delay. On
     * failure the error body is parsed for its message.
     */
    private void endLend() {
        Map<String, String> map = new HashMap<>();
        CityItem c = CacheTool.getInstance().getSelectedCity();
        map.put("token", getToken());
        map.put("demandNo", demandNo);
        String url = c.getUrl() + "lending/lendingStop";
        httpPostAsync(url, map, getString(R.string.load_ing), s -> {
            hander4JsonResult(s, BasicStatusResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    showSuccessTip(getString(R.string.zr_hint_def_action_success));
                    cacheDataInMemory("demand_detail_has_action", "1");
                    finishDeleay();
                }
            });
        }, s -> {
            hander4JsonResult(s, BasicStatusResp.class, resp -> {
                showFailTip(resp.getMsg());
            });
        });

    }

    /**
     * Fire-and-forget audit log of a credit-analysis view; the response is only logged and
     * failures are dropped.
     */
    private void addViewMoreCreditReportLog(String comName) {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("companyName", comName);
        map.put("module", "fiDrawing");
        // Removes the "apppp/" segment from the city base URL, so "base/apppp/" becomes "base/"
        // before the endpoint name is appended.
        httpPostAsync(url.replace("apppp/", "") + "comDemandChooseAgency/getBigDataCreditAnalysis", map, null, s -> {
            SystemUtils.log(s);
        }, s -> {
        });
    }

    /**
     * 企业征信报告
     */
    private void sendToCreditReport() {
        // comId and comName start from the intent and are replaced by the base-info response; if
        // either ends up empty the screen is not opened.
        if (TextUtils.isEmpty(comId) || TextUtils.isEmpty(comName)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Bundle b = new Bundle();
        b.putString("demand_detail_comid", comId);
        b.putString("demand_detail_comname", comName);
        b.putString("demand_detail_id", demandNo);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CreditReportInfoActivity", getString(R.string.zr_nav_title_enterprise_credit_report), b);
    }

    /**
     * Asks the server for a downloadable report URL for this demand's company, then hands a
     * non-empty URL to the PDF download below. Failures and empty data are ignored, so nothing
     * happens for the user in those cases.
     */
    private void loadCreditReport() {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("appToken", getToken());
        map.put("demandNo", demandNo);
        // Company name is taken from base-info row 0, so this depends on the base info having been
        // shown already.
        map.put("companyName", detail_info_base.getValue(0));
        map.put("module", "fiDrawing");
        httpPostAsync(url.replace("apppp/", "") + "comDemandChooseAgency/getReportURL", map, getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, StringDataStatusResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    if (!TextUtils.isEmpty(resp.getData())) {
                        sendToCreditReport(resp.getData());
                    }
                }
            });
        }, s -> {
        });
    }

    /**
     * Downloads the report PDF and opens it in an external viewer through a FileProvider URI. The
     * HUD shown here is dismissed in both the success and failure callbacks.
     */
    private void sendToCreditReport(String url) {
        getDialogUtils().showHUD(getString(R.string.load_ing));
        HttpDownloadUtil.get().downloadPdf(this,
                url,
                "credit",
                "企业评估报告.pdf",
                new HttpDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final String path) {
                        // View and activity calls must run on the main thread, so the result is
                        // posted there with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getDialogUtils().hudDismiss();
                                // An empty path only hides the HUD; no viewer is started.
                                if (TextUtils.isEmpty(path)) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);

                                // NEW_TASK lets the viewer start in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                FileProviderUtils.setIntentDataAndType(DemandDetailLoanActivity.this, intent, new File(path), true);
                                startActivity(intent);
                            }
                        });

                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getDialogUtils().hudDismiss();
                            }
                        });
                    }
                });
    }

    /**
     * 获取基础信息
     */
    private void loadBaseInfo() {
        // Loads the company and demand info, then starts the batch for the remaining sections.
        // With no city id (0) or an empty URL it returns without any request, and the screen stays
        // empty.
        CityItem c = CacheTool.getInstance().getSelectedCity();
        int cityId = c.getId();
        String url = c.getUrl();
        if (cityId == 0 || TextUtils.isEmpty(url)) {
            return;
        }
        // Kept for building file preview paths in the audit and credit parsers.
        osUrl = c.getUrl();
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("demandNo", demandNo);
        String url2 = osUrl + "getCompanyAndDemand";
        httpGetAsyncWithAppHead(getUrlWithParam(url2, map), getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4GetDemandDetailBaseResp(s);
            // The batch starts only after the base response has been handed to its parser, which
            // is where loanType and comId are set; doInBackground reads both.
            loadOtherInfo(cityId, url);
        }, s -> {
            SystemUtils.log(s);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });


    }

    /**
     * 加载其余详情信息
     *
     * @param areaId 区域ID
     * @param url    城市接口地址
     */
    private void loadOtherInfo(int areaId, String url) {
        // THREAD_POOL_EXECUTOR runs the task in parallel rather than queueing it behind other
        // AsyncTasks on the default serial executor.
        new HttpInitTask(this, areaId, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Request parameters shared by handleAction, uploadFile and doAction. handleAction fills the
     * form fields, uploadFile adds fileId, and doAction sends the whole map. Entries are
     * overwritten on each attempt rather than cleared.
     */
    private Map<String, String> param = new HashMap<>();

    /**
     * 处理行为
     *
     * @param action 行为
     */

    private void handleAction(String action) {
        CityItem c = CacheTool.getInstance().getSelectedCity();
        int cityId = c.getId();
        String url = c.getUrl();
        if (TextUtils.isEmpty(action) ||
                TextUtils.isEmpty(url) ||
                cityId == 0 ||
                TextUtils.isEmpty(demandNo) ||
                TextUtils.isEmpty(comId) ||
                TextUtils.isEmpty(comName) ||
                TextUtils.isEmpty(creditDate) ||
                TextUtils.isEmpty(productId) ||
                TextUtils.isEmpty(productName)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        //还款方式PickViewDataBean
        PickViewDataBean paybackTypePickItem = detail_info_loan.getPickItem(0);
        if (null == paybackTypePickItem) {
            showFailTip(getString(R.string.demand_action_hint_22));
            return;
        }
        param.put("paybackType", paybackTypePickItem.getId());
        //放款合同编号
        String drawingNo = detail_info_loan.getValue(1);
        if (TextUtils.isEmpty(drawingNo)) {
            showFailTip(getString(R.string.demand_action_hint_21));
            return;
        }
        param.put("drawingNo", drawingNo);
        //放款金额
        String drawingAmount = detail_info_loan.getValue(2);
        if (TextUtils.isEmpty(drawingAmount)) {
            showFailTip(getString(R.string.demand_action_hint_23));
            return;
        }

        //验证放款金额
        try {
            BigDecimal b = new BigDecimal(drawingAmount);
            if (b.compareTo(BigDecimal.ZERO) <= 0) {
                showToast(getString(R.string.demand_action_hint_17));
                return;
            }
        } catch (Exception e) {
            showToast(getString(R.string.demand_action_hint_17));
            return;
        }

        param.put("drawAmount", drawingAmount);
        //放款开始日期
        String drawingStartDate = detail_info_loan.getValue(3);
        //放款结束日期
        String drawingEndDate = detail_info_loan.getValue(4);
        if (TextUtils.isEmpty(drawingStartDate)) {
            showFailTip(getString(R.string.demand_action_hint_24));
            return;
        }
        if (TextUtils.isEmpty(drawingEndDate)) {
            showFailTip(getString(R.string.demand_action_hint_25));
            return;
        }
        // When earlier drawings exist, the new start date is checked against the start date of the
        // last listed record. Otherwise it is checked against the credit start date. Each case has
        // its own message, shown for 3 seconds.
        if (!TextUtils.isEmpty(lastLoanDate)) {
            if (!DateTimeTools.dateCheckWithEql(lastLoanDate, drawingStartDate)) {
                showFailTip(getString(R.string.demand_action_hint_27), 3000);
                return;
            }
        } else {
            if (!DateTimeTools.dateCheckWithEql(creditDate, drawingStartDate)) {
                showFailTip(getString(R.string.demand_action_hint_28), 3000);
                return;
            }
        }

        //放款开始日期不得大于当前日期
        if (DateTimeTools.dateCheck(DateTimeTools.getSystemNowDateStyleC(), drawingStartDate)) {
            showFailTip(getString(R.string.LOAN_START_NOT_BE_LATER_THAN_CURRENT), 3000);
            return;
        }
        // The end date is then checked against the start date with the strict dateCheck rather
        // than dateCheckWithEql.
        if (!DateTimeTools.dateCheck(drawingStartDate, drawingEndDate)) {
            showFailTip(getString(R.string.demand_action_hint_26), 3000);
            return;
        }
        param.put("startdate", drawingStartDate);
        param.put("enddate", drawingEndDate);
        //利率
        PickViewDataBean loanRateTypePickItem = detail_info_loan.getPickItem(5);
        if (null == loanRateTypePickItem) {
            showFailTip(getString(R.string.demand_action_hint_37));
            return;
        }
        // Rate-type value as built in hander4GetDemandDetailPayTypeListResp: "1" is fixed rate and
        // "2" is floating LPR.
        String loanRateType = loanRateTypePickItem.getValue();//固定
        //贷款利率（%）
        String loanRate = detail_info_loan.getValue(6);
        if (TextUtils.isEmpty(loanRate)) {
            showFailTip(getString(R.string.demand_action_hint_29));
            return;
        }


        // Fixed rates must be above 0 and at most 36; floating rates may be anywhere from -36 to
        // 36. For example, "4.35" passes as fixed and "-0.5" passes as floating, but "-0.5" fails
        // as fixed.
        if ("1".equals(loanRateType)) {
            if (Float.valueOf(loanRate) <= 0) {
                showFailTip(getString(R.string.demand_action_hint_19));
                return;
            }
        }
        if ("1".equals(loanRateType)) {
            if (Float.valueOf(loanRate) > 36) {
                showFailTip(getString(R.string.demand_action_hint_20));
                return;
            }
        } else {
            if (Float.valueOf(loanRate) > 36 || Float.valueOf(loanRate) < -36) {
                showFailTip(getString(R.string.demand_action_hint_20_1));
                return;
            }
        }

        // The rate goes to exactly one of the two keys and the other is sent empty: fixed "4.35"
        // gives loanRate=4.35 and floatRate empty, while floating "-0.5" gives loanRate empty and
        // floatRate=-0.5.
        if ("1".equals(loanRateType)) {
            param.put("loanRate", loanRate);
            param.put("floatRate", "");
        } else {
            param.put("loanRate", "");
            param.put("floatRate", loanRate);
        }
        //获取放款资料
        String fileSelectPath = detail_info_loan.getValue(7);
        if (TextUtils.isEmpty(fileSelectPath)) {
            showFailTip(getString(R.string.demand_action_hint_30));
            return;
        }
        // Context fields loaded earlier are added last; creditNo is not checked above, so it may
        // be sent empty.
        param.put("areaId", String.valueOf(cityId));
        param.put("token", getToken());
        param.put("demandNo", demandNo);
        param.put("comId", comId);
        param.put("comName", comName);
        param.put("productId", productId);
        param.put("productName", productName);
        param.put("creditNo", creditNo);
        param.put("status", action);
        param.put("operate", "放款");
        param.put("actionComment", "");
        //上传文件
        uploadFile(url, fileSelectPath);
    }

    /**
     * Rows of the "需求处理记录" block, appended in turn by the handle, handle-audit and audit parsers.
     * Only the audit parser hands the list to its widget, so rows added after that point are not
     * part of the block it set.
     */
    private List<DemandDetailInfoItem> itemListHandle = new ArrayList<>();

    /**
     * 上传文件
     *
     * @param filePath 文件
     */
    private void uploadFile(String url, String filePath) {
        // Uploads the chosen file, then on success stores the returned id in param and calls
        // doAction. A non-success response shows the server message, and a transport failure shows
        // the generic tip.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return;
        }
        String uploadUrl = url + "uploadFile";
        Map<String, String> uploadParam = new HashMap<>();
        uploadParam.put("token", getToken());
        File file = new File(filePath);
        httpPostAsync(uploadUrl, uploadParam, file, getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, DemandDetailLoanUploadResp.class, (t) -> {
                if (t.isRequestSuccess()) {
                    param.put("fileId", String.valueOf(t.getData()));
                    doAction();
                } else {
                    showFailTip(t.getMsg());
                }
            });
        }, s -> {
            printLog(s);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Sends the accumulated param as query parameters to save the drawing. A successful response
     * whose data is 0 still counts as a refusal and shows its own hint. Any other value marks
     * demand_detail_has_action in memory and closes the screen after a delay.
     */
    private void doAction() {
        CityItem c = CacheTool.getInstance().getSelectedCity();
        String url = c.getUrl() + "saveLendging";
        httpGetAsyncWithAppHead(getUrlWithParam(url, param), getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, DemandDetailLoanResultResp.class, (t) -> {
                if (t.isRequestSuccess()) {
                    if (t.getData() == 0) {
                        showFailTip(getString(R.string.demand_action_hint_31));
                    } else {
                        showSuccessTip(getString(R.string.zr_hint_def_action_success));
                        cacheDataInMemory("demand_detail_has_action", "1");
                        finishDeleay();
                    }
                } else {
                    showFailTip(t.getMsg());
                }
            });
        }, s -> {
            printLog(s);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Background batch that builds one request per section, runs them all through
     * executeHttpOperateBy off the main thread, and passes the tagged results back on the main
     * thread. As an inner class it reads the activity's comId, demandNo and loanType directly.
     */
    class HttpInitTask extends AsyncTask<Void, Void, List<HttpTools.HttpOperateResult>> {
        int cityId = 0;
        String url = "";
        /**
         * Weak link to the screen; results are handled only while it still returns a context.
         */
        WeakReference<Context> mReference;


        public HttpInitTask(Context context, int cityId, String url) {
            this.cityId = cityId;
            this.url = url;
            mReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress HUD for the whole batch; it is hidden in onPostExecute or onCancelled.
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }

        @Override
        protected List<HttpTools.HttpOperateResult> doInBackground(Void... voids) {
            // Each request starts from getBasicParams, so every URL carries areaId; all but the
            // contact request also carry token and demandNo, except the pay-type request, which
            // carries only token.
            Map<String, String> memberInfoMap = getBasicParams();
            memberInfoMap.put("comId", comId);
            String urlTemp = getUrlWithParam(url + "getContact", memberInfoMap);
            HttpTools.HttpOperate memberInfoOperate = HttpTools.HttpOperate.getInstance(TYPE_CONTACT, urlTemp, null);

            Map<String, String> handleInfoMap = getBasicParams();
            handleInfoMap.put("token", getToken());
            handleInfoMap.put("demandNo", demandNo);
            // getDeal is queried twice, with status 30 for the handling record and 40 for the
            // audit-handling record; the two tags send them to different parsers.
            handleInfoMap.put("status", "30");
            String handleInfoUrl = getUrlWithParam(url + "getDeal", handleInfoMap);
            HttpTools.HttpOperate handleInfoOperate = HttpTools.HttpOperate.getInstance(TYPE_HANDLE, handleInfoUrl, null);

            Map<String, String> handleAuditInfoMap = getBasicParams();
            handleAuditInfoMap.put("token", getToken());
            handleAuditInfoMap.put("demandNo", demandNo);
            handleAuditInfoMap.put("status", "40");
            String handleAuditInfoUrl = getUrlWithParam(url + "getDeal", handleAuditInfoMap);
            HttpTools.HttpOperate handleAuditInfoOperate = HttpTools.HttpOperate.getInstance(TYPE_HANDLE_AUDIT, handleAuditInfoUrl, null);

            Map<String, String> auditInfoMap = getBasicParams();
            auditInfoMap.put("token", getToken());
            auditInfoMap.put("demandNo", demandNo);
            auditInfoMap.put("status", "30");
            String auditInfoUrl = getUrlWithParam(url + "getAudit", auditInfoMap);
            HttpTools.HttpOperate auditInfoOperate = HttpTools.HttpOperate.getInstance(TYPE_AUDIT, auditInfoUrl, null);

            Map<String, String> creditInfoMap = getBasicParams();
            creditInfoMap.put("token", getToken());
            creditInfoMap.put("demandNo", demandNo);
            creditInfoMap.put("status", "40");
            String creditInfoUrl = getUrlWithParam(url + "getCredit", creditInfoMap);
            HttpTools.HttpOperate creditInfoOperate = HttpTools.HttpOperate.getInstance(TYPE_CREDIT, creditInfoUrl, null);

            Map<String, String> loanRecordListMap = getBasicParams();
            loanRecordListMap.put("token", getToken());
            loanRecordListMap.put("demandNo", demandNo);
            String loanRecordListUrl = getUrlWithParam(url + "getDrawingList", loanRecordListMap);
            HttpTools.HttpOperate loanRecordListOperate = HttpTools.HttpOperate.getInstance(TYPE_LOAN_RECORD_LIST, loanRecordListUrl, null);

            Map<String, String> payTypeListMap = getBasicParams();
            payTypeListMap.put("token", getToken());
            String payTypeListUrl = getUrlWithParam(url + "getAllPayType", payTypeListMap);
            HttpTools.HttpOperate payTypeListOperate = HttpTools.HttpOperate.getInstance(TYPE_PAY_TYPE_LIST, payTypeListUrl, null);

            Map<String, String> guStatusListMap = getBasicParams();
            guStatusListMap.put("token", getToken());
            guStatusListMap.put("demandNo", demandNo);
            String guStatusListUrl = getUrlWithParam(url + "getGuStatus", guStatusListMap);
            HttpTools.HttpOperate guStatusListOperate = HttpTools.HttpOperate.getInstance(TYPE_FI_RECORD, guStatusListUrl, null);

            Map<String, String> unguStatusListMap = getBasicParams();
            unguStatusListMap.put("token", getToken());
            unguStatusListMap.put("demandNo", demandNo);
            String unguStatusListUrl = getUrlWithParam(url + "getGuStatus", unguStatusListMap);
            HttpTools.HttpOperate unguStatusListOperate = HttpTools.HttpOperate.getInstance(TYPE_UNFI_RECORD, unguStatusListUrl, null);

            List<HttpTools.HttpOperate> tempList = new ArrayList<>();
            tempList.add(memberInfoOperate);
            tempList.add(handleInfoOperate);
            tempList.add(handleAuditInfoOperate);
            tempList.add(auditInfoOperate);
            tempList.add(creditInfoOperate);
            tempList.add(loanRecordListOperate);
            tempList.add(payTypeListOperate);

            // The guarantee-record request is added only for loanType 1; for other loan types the
            // confirmed-guarantee block stays as laid out.
            if (1 == loanType) {
                tempList.add(guStatusListOperate);
            }
            return executeHttpOperateBy(tempList);
        }

        @Override
        protected void onPostExecute(List<HttpTools.HttpOperateResult> list) {
            // If the context is gone, the results are dropped and the HUD is left alone.
            Context context = mReference.get();
            if (null != context) {
                handler4HttpInitFinish(list);
                getDialogUtils().hudDismiss();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Context context = mReference.get();
            if (null != context) {
                getDialogUtils().hudDismiss();
            }
        }


        /**
         * New map per request holding only areaId, so extra keys added for one request do not leak
         * into another.
         */
        private Map<String, String> getBasicParams() {
            Map<String, String> map = new HashMap<>();
            map.put("areaId", String.valueOf(cityId));
            return map;
        }
    }

    /**
     * Routes each batch result to its parser by tag. Parsers for the handling records append to
     * itemListHandle, so the order of results in the list decides the row order of that block.
     */
    private void handler4HttpInitFinish(List<HttpTools.HttpOperateResult> list) {
        list.forEach((result) -> {
            String jsonStr = result.getJsonData();
            switch (result.getType()) {
                case TYPE_BASE:
                    SystemUtils.log("1. 企业和融资信息 GetDemandDetailBaseResp over");
                    hander4GetDemandDetailBaseResp(jsonStr);
                    break;
                case TYPE_CONTACT:
                    SystemUtils.log("2. 融资人 GetDemandDetailContactResp over");
                    hander4GetDemandDetailContactResp(jsonStr);
                    break;
                case TYPE_FI_RECORD:
                    SystemUtils.log("9. 担保机构处理记录 GetDemandDetailPayTypeListResp over");
                    hander4GetDemandDetailFiRecordResp(jsonStr);
                    break;
                case TYPE_UNFI_RECORD:
                    printLog("9. 非信用贷担保机构处理信息 hander4GetDemandDetailUnFiRecordResp over");
                    hander4GetDemandDetailUnFiRecordResp(jsonStr);
                    break;
                case TYPE_HANDLE:
                    SystemUtils.log("3. 需求处理记录 GetDemandDetailHandleResp over");
                    hander4GetDemandDetailHandleResp(jsonStr);
                    break;
                case TYPE_HANDLE_AUDIT:
                    SystemUtils.log("4. 审核处理记录 GetDemandDetailHandleResp over");
                    hander4GetDemandDetailHandleAuditResp(jsonStr);
                    break;
                case TYPE_AUDIT:
                    SystemUtils.log("5. 审核处理详情 GetDemandDetailHandleResp over");
                    hander4GetDemandDetailAuditResp(jsonStr);
                    break;
                case TYPE_CREDIT:
                    SystemUtils.log("6. 授信处理详情 GetDemandDetailCreditResp over");
                    hander4GetDemandDetailCreditResp(jsonStr);
                    break;
                case TYPE_LOAN_RECORD_LIST:
                    SystemUtils.log("7. 放款记录 GetDemandDetailLoanRecordListResp over");
                    hander4GetDemandDetailLoanRecordListResp(jsonStr);
                    break;
                case TYPE_PAY_TYPE_LIST:
                    SystemUtils.log("8. 支付方式列表 GetDemandDetailPayTypeListResp over");
                    hander4GetDemandDetailPayTypeListResp(jsonStr);
                    break;
            }
        });

    }

    /**
     * 解析基本信息响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailBaseResp(String jsonStr) {
        // Fills the base, risk and demand blocks and records loanType, guarantyType, comId and
        // comName. A response without data leaves all of them untouched.
        hander4JsonResult(jsonStr, DemandDetailBaseResp.class, (resp) -> {

            DemandDetailBaseResp.DataBean data = resp.getData();
            if (data == null) {
                return;
            }

            loanType = data.getLoanType();
            guarantyType = data.getGuarantyType();
            comId = data.getComId();
            comName = data.getComName();
            List<DemandDetailInfoItem> itemList = new ArrayList<>();
            // Row order here is relied on elsewhere: rows 0, 1, 2 and 5 are read back by
            // sendToMoreCreditReport, and row 0 by loadCreditReport.
            itemList.add(new DemandDetailInfoItem(0, "企业名称", data.getComName(), false));
            itemList.add(new DemandDetailInfoItem(0, "统一社会信用代码", data.getSocialCreditNo(), false));
            itemList.add(new DemandDetailInfoItem(0, "法定代表人", data.getLegalName(), false));
            itemList.add(new DemandDetailInfoItem(0, "所属区域", getIntent().getExtras().getString("demand_detail_address"), false));
            itemList.add(new DemandDetailInfoItem(0, "行业", getIntent().getExtras().getString("demand_detail_siclevrl"), false));
            itemList.add(new DemandDetailInfoItem(0, "成立日期", data.getRegisterDate(), false));
            DemandDetailInfo info = new DemandDetailInfo("企业基本信息", itemList);
            detail_info_base.setData(info);

            List<DemandDetailInfoItem> itemListCredit = new ArrayList<>();
            itemListCredit.add(new DemandDetailInfoItem(0, "综合信用评级", getIntent().getExtras().getString("demand_detail_rating"), false));
            // Shown as a fixed "无" rather than read from the response.
            itemListCredit.add(new DemandDetailInfoItem(0, "有无重大风险事项", "无", false));
            DemandDetailInfo infoCredit = new DemandDetailInfo("企业基本风险信息", itemListCredit);
            detail_info_credit.setData(infoCredit);

            List<DemandDetailInfoItem> itemListDemand = new ArrayList<>();
            itemListDemand.add(new DemandDetailInfoItem(0, "融资金额（万元人民币）", data.getLoanAmount(), false));
            itemListDemand.add(new DemandDetailInfoItem(0, "融资期限", data.getDuration() + "个月", false));
            itemListDemand.add(new DemandDetailInfoItem(0, "融资发布日期", data.getSubmitTime(), false));
            // Two bounds joined by a hyphen, for example lower "4" and upper "6" give "4-6".
            itemListDemand.add(new DemandDetailInfoItem(0, "建议利率范围（%）", data.getRateLower() + "-" + data.getRateUp(), false));
            itemListDemand.add(new DemandDetailInfoItem(0, "担保方式", data.getGuarantyType(), false));
            itemListDemand.add(new DemandDetailInfoItem(0, "融资用途", data.getPurpose(), false));
            itemListDemand.add(new DemandDetailInfoItem(0, "指定金融机构", data.getCreditFi(), false));
            itemListDemand.add(new DemandDetailInfoItem(0, "指定金融产品", data.getProductName(), false));
            itemListDemand.add(new DemandDetailInfoItem(0, "项目情况", data.getProjectDescription(), false));
            itemListDemand.add(new DemandDetailInfoItem(0, "备注", data.getComment(), false));
            DemandDetailInfo infoDemand = new DemandDetailInfo("融资需求信息", itemListDemand);
            detail_info_demand.setData(infoDemand);
        });

    }

    /**
     * Opens a file preview for a tapped file row; empty URLs are ignored. preview_type is true
     * only for URLs containing "audit/download".
     */
    private DemandDetailWidgetInfo.DemandDetailWidgetInfoFileDelegate delegateFile = new DemandDetailWidgetInfo.DemandDetailWidgetInfoFileDelegate() {
        @Override
        public void onFileClick(String url) {
            if (!TextUtils.isEmpty(url)) {
                Bundle b = new Bundle();
                b.putString("data", url);
                b.putBoolean("preview_type", url.contains("audit/download"));
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.FilePreViewActivity", getString(R.string.zr_nav_title_file_preview), b);
            }
        }
    };

    /**
     * 解析需求处理记录响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailHandleResp(String jsonStr) {
        // Adds three rows for the record with status 30; it does not touch the widget, and the
        // audit parser shows them later.
        hander4JsonResult(jsonStr, DemandDetailHandleResp.class, (resp) -> {
            DemandDetailHandleResp.DataBean data = resp.getData();
            itemListHandle.add(new DemandDetailInfoItem(0, "关注处理人", data.getOperate(), false));
            itemListHandle.add(new DemandDetailInfoItem(0, "关注处理机构", data.getFiName(), false));
            itemListHandle.add(new DemandDetailInfoItem(0, "关注处理时间", data.getOperateTime(), false));
        });

    }

    /**
     * 解析审核处理记录响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailHandleAuditResp(String jsonStr) {
        // Adds three rows for the record with status 40, again only to the shared list.
        hander4JsonResult(jsonStr, DemandDetailHandleResp.class, (resp) -> {

            DemandDetailHandleResp.DataBean data = resp.getData();

            itemListHandle.add(new DemandDetailInfoItem(0, "审核处理人", data.getOperate(), false));
            itemListHandle.add(new DemandDetailInfoItem(0, "审核处理机构", data.getFiName(), false));
            itemListHandle.add(new DemandDetailInfoItem(0, "审核处理时间", data.getOperateTime(), false));
        });

    }

    /**
     * 解析审核处理详情响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailAuditResp(String jsonStr) {
        // Adds four audit rows, then shows the whole shared list as the "需求处理记录" block. When the
        // request failed or had no data, the rows show "否" or blanks.
        hander4JsonResult(jsonStr, DemandDetailAuditResp.class, (resp) -> {

            DemandDetailAuditResp.DataBean.ProductBean product = null;
            DemandDetailAuditResp.DataBean.FileBean file = null;

            if (resp.isRequestSuccess() && null != resp.getData()) {
                product = resp.getData().getProduct();
                file = resp.getData().getFile();
            }

            itemListHandle.add(new DemandDetailInfoItem(0, "是否指定金融产品", null == product ? "否" : product.getIsAppointBoolean(), false));
            itemListHandle.add(new DemandDetailInfoItem(0, "对接的金融产品", null == product ? "" : product.getProductName(), false));
            itemListHandle.add(new DemandDetailInfoItem(0, "审核意见", null == product ? "" : product.getActionComment(), false));
            itemListHandle.add(new DemandDetailInfoItem(1, "上传的业务文件", null == file ? "" : file.getFileName(), false));

            DemandDetailInfo info = new DemandDetailInfo("需求处理记录", itemListHandle);
            detail_info_demand_handle.setData(info);
            if (null != file) {
                // Index 9 assumes the handle and handle-audit parsers already added their 3 rows
                // each: 3 + 3 + 3 audit rows ahead of it puts the file row at position 9.
                detail_info_demand_handle.setFileClickListener(9, delegateFile, getDemandFilePath(osUrl, file.getFilePath(), file.getFileName()));
            }
        });

    }

    /**
     * 解析授信处理详情响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailCreditResp(String jsonStr) {
        // Shows the credit record and stores creditNo, creditDate, productId and productName for
        // handleAction. A failed or empty response sets all four to "".
        hander4JsonResult(jsonStr, DemandDetailCreditResp.class, (resp) -> {

            DemandDetailCreditResp.DataBean.ProductBean product = null;
            DemandDetailCreditResp.DataBean.FileBean file = null;
            if (resp.isRequestSuccess() && null != resp.getData()) {
                product = resp.getData().getProduct();
                file = resp.getData().getFile();
            }

            creditNo = null == product ? "" : product.getContractNo();
            creditDate = null == product ? "" : product.getCreditStartDate();

            productId = null == product ? "" : product.getProductId();
            productName = null == product ? "" : product.getProductName();

            List<DemandDetailInfoItem> itemList = new ArrayList<>();
            itemList.add(new DemandDetailInfoItem(0, "是否为首贷", null == product ? "" : product.getIsAppointString(), false));
            itemList.add(new DemandDetailInfoItem(0, "对接的金融产品", null == product ? "" : product.getProductName(), false));
            itemList.add(new DemandDetailInfoItem(0, "授信合同编号", null == product ? "" : product.getContractNo(), false));
            itemList.add(new DemandDetailInfoItem(0, "授信金额（万元）", null == product ? "" : product.getCreditAmount(), false));
            itemList.add(new DemandDetailInfoItem(0, "授信开始日期", null == product ? "" : product.getCreditStartDate(), false));
            itemList.add(new DemandDetailInfoItem(0, "授信到期日期", null == product ? "" : product.getCreditEndDate(), false));
            itemList.add(new DemandDetailInfoItem(0, "授信利率（%）", null == product ? "" : product.getRateOrFloatRate(), false));
            itemList.add(new DemandDetailInfoItem(1, "上传授信资料", null == file ? "" : file.getFileName(), false));
            itemList.add(new DemandDetailInfoItem(0, "授信处理人", null == product ? "" : product.getOperator(), false));
            itemList.add(new DemandDetailInfoItem(0, "授信处理机构", null == product ? "" : product.getFiName(), false));
            itemList.add(new DemandDetailInfoItem(0, "授信处理日期", null == product ? "" : product.getOperateTime(), false));
            DemandDetailInfo info = new DemandDetailInfo("授信处理记录", itemList);
            detail_info_credit_handle.setData(info);
            if (null != file) {
                // The file row is the eighth item, so its index is 7.
                detail_info_credit_handle.setFileClickListener(7, delegateFile, getDemandFilePath(osUrl, file.getFilePath(), file.getFileName()));
            }

        });

    }

    /**
     * 解析放款记录列表响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailLoanRecordListResp(String jsonStr) {
        // Records the last drawing's start date for the date check in handleAction and adds one
        // numbered block per drawing.
        SystemUtils.log(jsonStr);
        hander4JsonResult(jsonStr, DemandDetailLoanRecordListResp.class, (resp) -> {

            if (resp.isRequestSuccess() && null != resp.getData()) {

                if (resp.getData().size() > 0) {
                    // Uses the start date of the last element as returned, so the check depends on
                    // the server's list order.
                    lastLoanDate = resp.getData().get(resp.getData().size() - 1).getDrawingStartDate();
                }

                for (int z = 0; z < resp.getData().size(); z++) {

                    DemandDetailLoanRecordBasic basic = resp.getData().get(z);
                    // Numbering starts at 1, giving titles "放款记录1", "放款记录2" and so on.
                    addLoanRecordList(z + 1, basic);
                }


            }

        });

    }

    /**
     * Builds one read-only block for a past drawing and appends it to ll_info, using the same
     * margins as the loan form.
     */
    private void addLoanRecordList(int index, DemandDetailLoanRecordBasic basic) {
        DemandDetailWidgetInfo item = new DemandDetailWidgetInfo(this);
        List<DemandDetailInfoItem> itemList = new ArrayList<>();
        itemList.add(new DemandDetailInfoItem(0, "还款方式", basic.getPaybackTypeName(), false));
        itemList.add(new DemandDetailInfoItem(0, "放款合同编号", basic.getDrawingNo(), false));
        itemList.add(new DemandDetailInfoItem(0, "放款金额（万元）", basic.getDrawingAmount(), false));
        itemList.add(new DemandDetailInfoItem(0, "放款开始日期", basic.getDrawingStartDate(), false));
        itemList.add(new DemandDetailInfoItem(0, "放款结束日期", basic.getDrawingEndDate(), false));
        itemList.add(new DemandDetailInfoItem(0, "贷款利率（%）", basic.getLoanRateOrFloatRate(), false));
        itemList.add(new DemandDetailInfoItem(1, "上传的放款资料", basic.getFileName(), false));
        DemandDetailInfo info = new DemandDetailInfo("放款记录" + index, itemList);
        item.setData(info);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
        item.setLayoutParams(layoutParams);
        ll_info.addView(item);
        // The file row is the seventh item, index 6; its path is used as returned, without
        // prefixing osUrl.
        item.setFileClickListener(6, delegateFile, basic.getFilePath());
    }

    /**
     * 解析支付方式列表响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailPayTypeListResp(String jsonStr) {
        // Turns the repayment types into picker items and builds the loan form, even when the
        // request failed; in that case the repayment picker gets null.
        SystemUtils.log(jsonStr);
        hander4JsonResult(jsonStr, DemandDetailPayTypeListResp.class, (resp) -> {

            List<PickViewDataBean> tempData = null;
            if (resp.isRequestSuccess() && null != resp.getData() && resp.getData().size() > 0) {
                tempData = new ArrayList<>();
                for (DemandDetailPayTypeBasic basic : resp.getData()) {
                    tempData.add(new PickViewDataBean(basic.getVkey(), basic.getValue(), null, null));
                }
            }
            List<PickViewDataBean> lprTempData = new ArrayList<>();
            // Rate-type options are fixed here; handleAction and the rate-type listener both
            // compare against their value "1" for fixed rate.
            lprTempData.add(new PickViewDataBean("1", "固定利率", "1", null));
            lprTempData.add(new PickViewDataBean("2", "浮动利率(LPR)", "2", null));
            initLoanHandle(tempData, lprTempData);
        });

    }

    /**
     * 解析担保机构处理记录响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailFiRecordResp(String jsonStr) {
        // Shows only the first completed guarantee record and reveals the block; with no completed
        // record the block keeps its layout visibility.
        SystemUtils.log(jsonStr);
        hander4JsonResult(jsonStr, DemandDetailFiRecordResp.class, (resp) -> {

            if (resp.isRequestSuccess() &&
                    null != resp.getData() &&
                    null != resp.getData().getCompletedRecord() &&
                    resp.getData().getCompletedRecord().size() > 0) {

                DemandDetailSureFiRecordBasic basic = resp.getData().getCompletedRecord().get(0);

                List<DemandDetailInfoItem> itemList = new ArrayList<>();
                itemList.add(new DemandDetailInfoItem(0, "机构名称", basic.getFiName(), false));
                itemList.add(new DemandDetailInfoItem(0, "最新处理时间", basic.getGuAcceptTime(), false));
                itemList.add(new DemandDetailInfoItem(0, "承保金额（万元人民币）", basic.getGuAcceptAmount() + "", false));
                itemList.add(new DemandDetailInfoItem(0, "承保期限（月）", basic.getGuAcceptExpire() + "", false));
                itemList.add(new DemandDetailInfoItem(0, "承保产品", basic.getGuProductName(), false));
                itemList.add(new DemandDetailInfoItem(1, "担保确认函（承保意向书）", basic.getFileName(), false));

                DemandDetailInfo info = new DemandDetailInfo("已确认担保信息", itemList);
                detail_info_sure_firecord.setData(info);
                detail_info_sure_firecord.setVisibility(View.VISIBLE);
                // The file row is the sixth item, index 5.
                detail_info_sure_firecord.setFileClickListener(5, delegateFile, basic.getFilePath());

            }

        });

    }

    /**
     * 解析非信用贷担保机构处理信息响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailUnFiRecordResp(String jsonStr) {
        // Renders a non-credit-loan guarantee response exactly like the credit-loan one, into the
        // same block.
        SystemUtils.log(jsonStr);
        hander4JsonResult(jsonStr, DemandDetailFiRecordResp.class, (resp) -> {

            if (resp.isRequestSuccess() &&
                    null != resp.getData() &&
                    null != resp.getData().getCompletedRecord() &&
                    resp.getData().getCompletedRecord().size() > 0) {

                DemandDetailSureFiRecordBasic basic = resp.getData().getCompletedRecord().get(0);

                List<DemandDetailInfoItem> itemList = new ArrayList<>();
                itemList.add(new DemandDetailInfoItem(0, "机构名称", basic.getFiName(), false));
                itemList.add(new DemandDetailInfoItem(0, "最新处理时间", basic.getGuAcceptTime(), false));
                itemList.add(new DemandDetailInfoItem(0, "承保金额（万元人民币）", basic.getGuAcceptAmount() + "", false));
                itemList.add(new DemandDetailInfoItem(0, "承保期限（月）", basic.getGuAcceptExpire() + "", false));
                itemList.add(new DemandDetailInfoItem(0, "承保产品", basic.getGuProductName(), false));
                itemList.add(new DemandDetailInfoItem(1, "担保确认函（承保意向书）", basic.getFileName(), false));

                DemandDetailInfo info = new DemandDetailInfo("已确认担保信息", itemList);
                detail_info_sure_firecord.setData(info);
                detail_info_sure_firecord.setVisibility(View.VISIBLE);
                detail_info_sure_firecord.setFileClickListener(5, delegateFile, basic.getFilePath());

            }

        });

    }

    /**
     * 解析融资联系人信息响应数据
     *
     * @param jsonStr json数据
     */
    private void hander4GetDemandDetailContactResp(String jsonStr) {
        // Fills the financing contact block with six rows from the contact response.
        SystemUtils.log(jsonStr);
        hander4JsonResult(jsonStr, DemandDetailContactResp.class, (resp) -> {

            DemandDetailContactResp.DataBean data = resp.getData();

            List<DemandDetailInfoItem> itemList = new ArrayList<>();
            itemList.add(new DemandDetailInfoItem(0, "姓名", data.getContactName(), false));
            itemList.add(new DemandDetailInfoItem(0, "职务", data.getPosition(), false));
            itemList.add(new DemandDetailInfoItem(0, "固定电话", data.getTelephone(), false));
            itemList.add(new DemandDetailInfoItem(0, "移动电话", data.getPhone(), false));
            itemList.add(new DemandDetailInfoItem(0, "电子邮箱", data.getEmail(), false));
            itemList.add(new DemandDetailInfoItem(0, "联系地址", data.getBusinessAddress(), false));
            DemandDetailInfo info = new DemandDetailInfo("融资联系人信息", itemList);
            detail_info_contact.setData(info);

        });

    }

    /**
     * Lets the user pick any openable file; the result comes back in onActivityResult under
     * REQUEST_CODE_FILE_CHOOSER.
     */
    private void openFileSelector() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER) {
            if (resultCode == RESULT_OK) {
                // A cancelled chooser or a result without a URI leaves the current file row
                // unchanged.
                Uri uri = data == null ? null : data.getData();
                if (uri != null) {
                    // 选择文件回调
                    String path = MFileUtil.getFilePath(this, uri, null);
                    detail_info_loan.setFileSelected(7, path);
                }

            }
        }
    }

    /**
     * Left empty; the file-chooser result is handled in onActivityResult above.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
