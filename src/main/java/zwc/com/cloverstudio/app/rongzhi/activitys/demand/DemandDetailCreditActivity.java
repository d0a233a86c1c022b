/*
 * Shows one financing demand to a credit institution and lets it grant credit, refuse it, or send
 * the demand to a guarantee institution. Loading runs in three chained stages. First, the
 * company-and-demand request sets loanType, comId and comName. Then HttpInitTask fetches the
 * contact, handling and audit records. Then HttpFiInitTask fetches the product list and, for
 * loanType 1, the guarantee institutions and their records; the product-list result is what
 * finally builds the credit form. Granting collects form values into the shared param map, checks
 * the amount limit, uploads an optional file and sends everything to saveCredit, while refusal and
 * designation build their own request maps.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.demand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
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
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.SpecInputFilter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ConfirmDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrConfirmDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetFiRecord;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetHandleButton;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetInfo;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetTopStep;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailHandleBtnItem;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoFirRcordItem;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoItem;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandActionFiRecordResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandActionResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailAuditResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailBaseResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailContactResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailFiListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailFiProductListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailFiRecordBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailFiRecordResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailHandleResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailLoanUploadResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailProductBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailProductListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailSureFiRecordBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandRateCheckResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.utils.AmountUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpDownloadUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class DemandDetailCreditActivity extends BaseActivity {

    /**
     * Request ids passed to HttpOperate.getInstance and matched in handler4HttpInitFinish: contact
     * uses 2, the two handling records 3 and 4, audit detail 5, products 6, institutions 7 and
     * guarantee records 8 and 9. TYPE_FI and TYPE_BASE both hold 1, so a result of type 1 reaches
     * the TYPE_BASE case.
     */
    public static final int TYPE_MEMBER = 0;
    public static final int TYPE_FI = 1;
    public static final int TYPE_CONTACT = 2;
    public static final int TYPE_HANDLE = 3;
    public static final int TYPE_BASE = 1;
    public static final int TYPE_HANDLE_AUDIT = 4;
    public static final int TYPE_AUDIT = 5;
    public static final int TYPE_PRODUCT_LIST = 6;
    public static final int TYPE_FI_LIST = 7;
    public static final int TYPE_FI_RECORD = 8;
    public static final int TYPE_UNFI_RECORD = 9;
    public static final String TYPE_FI_STRING = "1";

    /**
     * Demand number and company identity start from the intent extras. The company-and-demand
     * response overwrites comId and comName, and the grant, refuse and designate actions each stop
     * with a failure tip while any of them is empty.
     */
    private String demandNo = "";
    private String comId = "";
    private String comName = "";
    private String specifiedStatus = "";

    private DemandDetailWidgetTopStep top_step;
    private DemandDetailWidgetHandleButton handle_btn;
    private DemandDetailWidgetInfo detail_info_base;
    private DemandDetailWidgetInfo detail_info_credit;
    private DemandDetailWidgetInfo detail_info_contact;
    private DemandDetailWidgetInfo detail_info_demand;
    private DemandDetailWidgetInfo detail_info_demand_handle;
    private DemandDetailWidgetFiRecord detail_info_firecord;//机构处理状态
    private DemandDetailWidgetInfo detail_info_sure_firecord;//已确认担保
    private DemandDetailWidgetInfo detail_info_credit_handle;
    private TextView tv_credit_report;
    private TextView tv_show_more_credit_report;
    /**
     * Opens the file-preview screen for a clicked file row and ignores empty URLs. preview_type is
     * passed as true only when the URL contains audit/download, so the audit file link and the
     * guarantee confirmation file can be previewed differently.
     */
    private DemandDetailWidgetInfo.DemandDetailWidgetInfoFileDelegate delegateFile = new DemandDetailWidgetInfo.DemandDetailWidgetInfoFileDelegate() {
        @Override
        public void onFileClick(String url) {
            if (TextUtils.isEmpty(url)) return;
            Bundle bundle = new Bundle();
            bundle.putString("data", url);
            bundle.putBoolean("preview_type", url.contains("audit/download"));
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.FilePreViewActivity", getString(R.string.zr_nav_title_file_preview), bundle);
        }
    };
    // 处理记录提示信息
    private List<DemandDetailInfoItem> itemListHandle = new ArrayList<>();

    /**
     * 生命周期
     * 初始化数据
     */
    @Override
    public void initView() {
        // The two requests below are started independently. The file-type dictionary is read only
        // later, when the product list arrives, so if that request has not finished by then the
        // file-type picker is built empty.
        showWaterMark();
        demandNo = getIntent().getExtras().getString("demand_detail_id");
        comId = getIntent().getExtras().getString("demand_detail_comid");
        comName = getIntent().getExtras().getString("demand_detail_comname");
        specifiedStatus = getIntent().getExtras().getString("demand_detail_specifiedstatus");
        setNavigationBackBtnOnClick(v -> {
            finish();
        });
        top_step = (DemandDetailWidgetTopStep)findViewById(R.id.top_step);
        handle_btn = (DemandDetailWidgetHandleButton)findViewById(R.id.handle_btn);
        detail_info_base = (DemandDetailWidgetInfo)findViewById(R.id.detail_info_base);
        detail_info_credit = (DemandDetailWidgetInfo)findViewById(R.id.detail_info_credit);
        detail_info_contact = (DemandDetailWidgetInfo)findViewById(R.id.detail_info_contact);
        detail_info_demand = (DemandDetailWidgetInfo)findViewById(R.id.detail_info_demand);
        detail_info_demand_handle = (DemandDetailWidgetInfo)findViewById(R.id.detail_info_demand_handle);
        detail_info_firecord = (DemandDetailWidgetFiRecord)findViewById(R.id.detail_info_firecord);
        detail_info_sure_firecord = (DemandDetailWidgetInfo)findViewById(R.id.detail_info_sure_firecord);
        detail_info_credit_handle = (DemandDetailWidgetInfo)findViewById(R.id.detail_info_credit_handle);
        tv_credit_report = (TextView)findViewById(R.id.tv_credit_report);
        tv_show_more_credit_report = (TextView)findViewById(R.id.tv_show_more_credit_report);
        tv_credit_report.setOnClickListener(onClickListener4CreditReport);
        tv_show_more_credit_report.setOnClickListener(onClickListener4CreditReport);
        // Fixes the progress widget at step 2 and uses the status string from the intent as its
        // hint; nothing later in this screen changes the step.
        top_step.setStep(2);
        top_step.setTitleHint(specifiedStatus);
        loadFileTypeList();
        loadBaseInfo();
        // Any cached value other than the exact string true leaves operateSwitch false. It is read
        // only when the credit-report link is clicked, so setting it after the loads start still
        // takes effect for every click.
        if ("true".equals(getCacheDataInDisk("operate_switch"))) {
            operateSwitch = true;
        }
    }

    /**
     * 初始化授信处理表单
     */
    private int loanType = -1;
    /**
     * Stored from the base response together with loanType, which stays -1 until that response
     * arrives. loanType decides the form layout, the button set, which guarantee requests are
     * queued and which row holds the comment.
     */
    private String guarantyType = "";
    /**
     * Filled from the operate time of the status-40 handling record. When it has at least ten
     * characters, its first ten are compared with the credit start date by dateCheckWithEql, and a
     * false result rejects both granting and designating.
     */
    private String auditDate = "";
    /**
     * Builds the credit form and its buttons from the picker lists. Every later getValue or
     * getPickItem call depends on these fixed rows: 0 first loan, 1 product, 2 contract number, 3
     * amount, 4 and 5 start and end dates, 6 rate kind, 7 rate, 8 upload, 9 file type, 10 file
     * name. For loanType 1, rows 11 and 12 hold the guarantee institution and product and the
     * comment is row 13; otherwise the comment is row 11. fiList, maxStatus and fiRecord are read
     * here, so guarantee results must be handled before the product list.
     */
    private void initCreditHandle(List<PickViewDataBean> booleanTypeList,List<PickViewDataBean> productList,
                                  List<PickViewDataBean>fileTypeList,List<PickViewDataBean>lprTypeList){
        List<DemandDetailInfoItem> itemListCreditHandle = new ArrayList<>();
        itemListCreditHandle.add(new DemandDetailInfoItem(4,"是否为首贷","请选择","请选择",booleanTypeList));
        itemListCreditHandle.add(new DemandDetailInfoItem(4,"对接的金融产品","选择金融产品","请选择",productList));
        itemListCreditHandle.add(new DemandDetailInfoItem(6,"授信合同编号","请输入授信合同编号"));
        itemListCreditHandle.add(new DemandDetailInfoItem(6,"授信金额（万元）","请输入授信金额（万元）"));
        itemListCreditHandle.add(new DemandDetailInfoItem(5,"授信开始日期","选择授信开始日期","请选择",null));
        itemListCreditHandle.add(new DemandDetailInfoItem(5,"授信到期日期","选择授信到期日期","请选择",null));
        itemListCreditHandle.add(new DemandDetailInfoItem(4,"利率种类","选择利率种类","请选择利率种类",lprTypeList));
        itemListCreditHandle.add(new DemandDetailInfoItem(6,"授信利率（%）","请输入授信利率"));
        itemListCreditHandle.add(new DemandDetailInfoItem(8,"上传授信资料"));
        itemListCreditHandle.add(new DemandDetailInfoItem(4,"文件类型","选择文件类型","请选择",fileTypeList));
        itemListCreditHandle.add(new DemandDetailInfoItem(6,"文件名称","请输入文件名称"));
        // maxStatus changes only together with fiRecord, so at 50 fiRecord is non-null and its
        // institution and product are shown read-only with the grant buttons. Below 50 the user
        // picks an institution and a product and gets the designate buttons. Any other loanType
        // goes straight to the grant buttons. Example: a best record of 30 with loanType 1 shows
        // the pickers and the designate buttons.
        if (1 == loanType) {
            if("50".equals(maxStatus)) {
                itemListCreditHandle.add(new DemandDetailInfoItem(0,"担保机构",fiRecord.getFiName(),false));
                itemListCreditHandle.add(new DemandDetailInfoItem(0,"担保产品",fiRecord.getGuProductName(),false));
                initHandCreditBtn();
            } else {
                itemListCreditHandle.add(new DemandDetailInfoItem(4,"担保机构","选择担保机构","请选择",fiList));
                itemListCreditHandle.add(new DemandDetailInfoItem(4,"担保产品","选择担保产品","请选择",null));
                initHandFiBtn();
            }
        } else {
            initHandCreditBtn();
        }
        itemListCreditHandle.add(new DemandDetailInfoItem(7,"若拒绝授信\n请输入说明","请输入说明"));
        DemandDetailInfo di = new DemandDetailInfo("授信处理",itemListCreditHandle);
        detail_info_credit_handle.setData(di);
        detail_info_credit_handle.clearSelectCheck(11);
        // Contract number is capped at 40 characters. Amount is capped at 7 characters behind an
        // EmptyInputFilter and gets a decimal keypad. The rate starts with the 0 to 36 filter used
        // for fixed rates until a rate kind is picked. The file name is capped at 50 characters
        // and passes SpecInputFilter.
        detail_info_credit_handle.setEditTextFilter(2,new InputFilter[]{new InputFilter.LengthFilter(40)});
        detail_info_credit_handle.setEditTextFilter(3,new InputFilter[]{new EmptyInputFilter(DemandDetailCreditActivity.this,getString(R.string.demand_action_hint_17)),new InputFilter.LengthFilter(7)});
        detail_info_credit_handle.setEditTextInputType(3,InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        detail_info_credit_handle.setEditTextFilter(7,new MinMaxInputFilter(0.0,36.0,DemandDetailCreditActivity.this,getString(R.string.demand_action_hint_16)));
        detail_info_credit_handle.setEditTextInputType(7,InputType.TYPE_NUMBER_FLAG_SIGNED);
        detail_info_credit_handle.setEditTextFilter(10,new InputFilter[]{new SpecInputFilter(DemandDetailCreditActivity.this,getString(R.string.zr_hint_error_spec)),new InputFilter.LengthFilter(50)});
        // The comment sits at row 13 when the two guarantee rows were added and at row 11
        // otherwise, so the same filter is applied to whichever index holds it. handleActionCheck
        // and handleActionRefuse use the same split.
        if (1 == loanType) {
            detail_info_credit_handle.setEditTextFilter(13,new InputFilter[]{new SpecInputFilter(DemandDetailCreditActivity.this,getString(R.string.zr_hint_error_spec)),new InputFilter.LengthFilter(50)});
        } else {
            detail_info_credit_handle.setEditTextFilter(11,new InputFilter[]{new SpecInputFilter(DemandDetailCreditActivity.this,getString(R.string.zr_hint_error_spec)),new InputFilter.LengthFilter(50)});
        }
        // When the amount field loses focus, a value above AmountUtils.AMOUNT_SHOW_DIALOG opens a
        // confirmation that cannot be cancelled. It shows the amount multiplied by
        // AmountUtils.UP_UNIT, converted by AmountUtils.toChinese, in red. Text that BigDecimal
        // cannot parse, such as an empty field, throws and is skipped without any dialog.
        EditText editText = detail_info_credit_handle.getEditText(3);
        if (editText != null) {
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    // 失去焦点时检查授信金额
                    try {
                        BigDecimal p = new BigDecimal(editText.getText().toString());
                        if (p.compareTo(AmountUtils.AMOUNT_SHOW_DIALOG)>0) { // 金额超过阈值时进行确认提示
                            new ConfirmDialog(DemandDetailCreditActivity.this).setInfo("提示",Html.fromHtml("授信金额为<font color=red>"+ AmountUtils.toChinese(String.valueOf(p.multiply(AmountUtils.UP_UNIT)))+"</font>,请确认"),"取消","确定").setCanCancel(false).setDelegate(new CreditAmountConfirmDelegate(DemandDetailCreditActivity.this, editText)).show();
                        }
                    }catch (Exception e){

                    }
                }
            });
        }
        detail_info_credit_handle.setDelegate(new DemandDetailWidgetInfo.DemandDetailWidgetInfoDelegate() {
            @Override
            public void onUploadBtnClick() {
                // Asks for external-storage permission, then opens the system file chooser. The
                // chosen file comes back through onActivityResult and lands on row 8.
                getExternalStoragePermissions(allow -> openFileSelector());
            }
        });
        // 选中利率种类
        detail_info_credit_handle.setSelectItemCheckListener(6, new DemandDetailWidgetInfo.DemandDetailWidgetInfoSelectDelegate() {
            @Override
            public void onItemChecked(PickViewDataBean item) {
                // Changing the rate kind empties the rate, so a value valid for one range is not
                // kept under another, and then swaps the filter. Key 1 (fixed) allows 0 to 36 and
                // any other key (LPR, key 2) allows -36 to 36 with its own hint. Example:
                // switching from LPR with -1.5 to fixed clears the field.
                detail_info_credit_handle.setInputValue(7, "");
                if ("1".equals(item.getValue())) {
                    detail_info_credit_handle.setEditTextFilter(7,new MinMaxInputFilter(0.0,36.0,DemandDetailCreditActivity.this,getString(R.string.demand_action_hint_16)));
                }else{
                    detail_info_credit_handle.setEditTextFilter(7,new MinMaxInputFilter(-36.0,36.0,4,DemandDetailCreditActivity.this,getString(R.string.demand_action_hint_16_1)));
                }
            }
        });
        // An institution listener exists only while rows 11 and 12 are pickers, that is for
        // loanType 1 below status 50. Each selection refreshes the options of row 12 through
        // initFiProduct.
        if(1 == loanType && !"50".equals(maxStatus)) {
            detail_info_credit_handle.clearSelectCheck(11);
            detail_info_credit_handle.setSelectItemCheckListener(11, new DemandDetailWidgetInfo.DemandDetailWidgetInfoSelectDelegate() {
                @Override
                public void onItemChecked(PickViewDataBean item) {
                    initFiProduct(item);
                }
            });
        }
        // Prefills the institution and product from the best guarantee record even below 50, so a
        // demand already sent to a guarantee institution reopens with that choice shown.
        if (1 == loanType && !"50".equals(maxStatus)) {
            if(null != fiRecord){
                detail_info_credit_handle.setSelectValue(11,fiRecord.getFiName());
                detail_info_credit_handle.setSelectValue(12,fiRecord.getGuProductName());
            }
        }
        detail_info_credit_handle.clearSelectCheck(0);
        detail_info_credit_handle.clearSelectCheck(1);
        detail_info_credit_handle.clearSelectCheck(6);
        detail_info_credit_handle.clearSelectCheck(9);
    }

    /**
     * 授信处理按钮
     */
    private List<DemandDetailHandleBtnItem> handleBtnItemList;
    /**
     * Button types map as follows: 0 goes back with finish, 1 refuses with status 52, and 2 grants
     * with status 50. The list is rebuilt on every call and the widget is made visible, so this
     * call replaces any earlier button set.
     */
    private void initHandCreditBtn(){
        handleBtnItemList = new ArrayList<>();
        handleBtnItemList.add(new DemandDetailHandleBtnItem(0,getString(R.string.demand_handle_btn_fanhui),getString(R.string.demand_handle_btn_fanhui_hint)));
        handleBtnItemList.add(new DemandDetailHandleBtnItem(1,getString(R.string.demand_handle_btn_jujue),getString(R.string.demand_handle_btn_jujue_hint)));
        handleBtnItemList.add(new DemandDetailHandleBtnItem(2,getString(R.string.demand_handle_btn_shouxing),getString(R.string.demand_handle_btn_shouxing_hint)));
        handle_btn.setData(handleBtnItemList);
        handle_btn.setDelegate(new DemandDetailWidgetHandleButton.DemandDetailWidgetHandleButtonDelegate() {
            @Override
            public void onHandleBtnClick(int type) {
                if(type == 0){
                    finish();
                }else if(1 == type){
                    handleActionRefuse("52");
                }else if(2 == type){
                    handleActionCheck("50");
                }
            }
        });
        handle_btn.setVisibility(View.VISIBLE);
    }

    /**
     * 指定担保机构处理按钮
     */
    private void initHandFiBtn(){
        // Same layout as the grant buttons, but type 2 sends the demand to the chosen guarantee
        // institution through handleActionFi instead of granting; type 1 still refuses with status
        // 52.
        handleBtnItemList = new ArrayList<>();
        handleBtnItemList.add(new DemandDetailHandleBtnItem(0,getString(R.string.demand_handle_btn_fanhui),getString(R.string.demand_handle_btn_fanhui_hint)));
        handleBtnItemList.add(new DemandDetailHandleBtnItem(1,getString(R.string.demand_handle_btn_jujue),getString(R.string.demand_handle_btn_jujue_hint)));
        handleBtnItemList.add(new DemandDetailHandleBtnItem(2,getString(R.string.demand_handle_btn_zhiding),getString(R.string.demand_handle_btn_zhiding_hint)));
        handle_btn.setData(handleBtnItemList);
        handle_btn.setDelegate(new DemandDetailWidgetHandleButton.DemandDetailWidgetHandleButtonDelegate() {
            @Override
            public void onHandleBtnClick(int type) {
                if(type == 0){
                    finish();
                }else if(1 == type){
                    handleActionRefuse("52");
                }else if(2 == type){
                    handleActionFi();
                }
            }
        });
        handle_btn.setVisibility(View.VISIBLE);
    }

    /**
     * 查看详情
     */
    private void sendToMoreCreditReport() {
        // detailUrl is looked up lazily from the cached operate info keyed by the
        // RISK_SEARCH_DETAIL value and kept in the field, so later clicks skip the lookup. With no
        // URL a tip is shown and nothing is logged; otherwise a usage record is sent before the
        // page opens.
        if (TextUtils.isEmpty(detailUrl)) {
            OperateInfo operateInfo = (OperateInfo) getCache4TypeAndUrl().getOrDefault(String.valueOf(Consts.MeJRJGOperateTypeEnum.RISK_SEARCH_DETAIL.getVal()), null);
            if (null != operateInfo) {
                detailUrl = operateInfo.getUrl();
            }
        }

        if (TextUtils.isEmpty(detailUrl)) {
            showFailTip("暂无详情");
            return;
        } else addViewMoreCreditReportLog(detail_info_base.getValue(0));
        // Query values come from rows 0, 1, 2 and 5 of the basic-info section as displayed (name,
        // credit code, legal representative and the date row at 5), appended as they are. status
        // and token are sent empty.
        String url = detailUrl + "?enterpriseName=" + detail_info_base.getValue(0) + "&creditCode=" + detail_info_base.getValue(1) + "&faren=" + detail_info_base.getValue(2) + "&regcap=" + detail_info_base.getValue(5)+"&status=&fromJF=jf&token=";
        SystemUtils.log("url==" + url);
        Bundle bundle = new Bundle();
        bundle.putString("data", url);
        bundle.putBoolean("risk_search_is_sso", true);
        bundle.putString("demand_detail_comid", comId);
        bundle.putString("demand_detail_comname", comName);
        // uncheck_member is false only for loanType 0; the initial -1 and loanType 1 both give
        // true.
        bundle.putBoolean("uncheck_member", loanType != 0);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", bundle);
    }

    /**
     * 逻辑相关埋点
     */
    private void addViewMoreCreditReportLog(String comName) {
        // Records the report view and forgets it. No loading text is passed, the response is only
        // logged and failures are ignored. Every apppp/ segment is removed from the city URL
        // before the endpoint is appended, the same way loadCreditReport builds its URL.
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url)) return;
        final String api_url = "comDemandChooseAgency/getBigDataCreditAnalysis";
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("companyName", comName);
        params.put("module", "fiCredit");
        httpPostAsync(url.replace("apppp/", "") + api_url, params, null, (s) -> {
            SystemUtils.log(s);
        }, (e) -> {

        });
    }

    /**
     * 企业征信报告下载，进入详情 含在线预览
     */
    private View.OnClickListener onClickListener4CreditReport = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Until the base response arrives loanType is -1, so the report link then always takes
            // the download path, even when operateSwitch is on.
            int id = view.getId();
            if (id == R.id.tv_credit_report) {
                // 开关开启且 loanType 为 0 时进入企业征信报告页面，否则下载报告文件
                if (operateSwitch && loanType == 0) {
                    sendToCreditReport();
                } else {
                    loadCreditReport();
                }
            } else if (id == R.id.tv_show_more_credit_report) {
                sendToMoreCreditReport();
            }
        }
    };
    private boolean operateSwitch = false;
    /**
     * 企业征信
     */
    private void sendToCreditReport(){
        // Needs both comId and comName, which the base response may have replaced; without either
        // one it shows the generic failure toast and opens nothing.
        if(TextUtils.isEmpty(comId) || TextUtils.isEmpty(comName)){
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("demand_detail_comid", comId);
        bundle.putString("demand_detail_comname", comName);
        bundle.putString("demand_detail_id",demandNo);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CreditReportInfoActivity", getString(R.string.zr_nav_title_enterprise_credit_report), bundle);
    }

    /**
     * 加载企业征信
     */
    private void loadCreditReport() {
        /**
         *  企业征信报告下载
         * @param {String}  appToken
         * @param {String}  demandNo
         * @param {String}  companyName
         * @param {String}  module 模块（定值 “fiCredit”）
         */
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        // Asks the server for the report URL. Only a successful response with non-empty data
        // starts the PDF download; a failed request, a server error or empty data does nothing
        // further.
        if (TextUtils.isEmpty(url)) return;
        String api_url = "comDemandChooseAgency/getReportURL";
        Map<String, String> params = new HashMap<>();
        params.put("appToken", getToken());
        params.put("demandNo", demandNo);
        params.put("companyName", detail_info_base.getValue(0));
        params.put("module", "fiCredit");
        httpPostAsync(url.replace("apppp/", "") + api_url, params, getString(R.string.load_ing), (s) -> {
            SystemUtils.log(s);
            hander4JsonResult(s, StringDataStatusResp.class, (t) -> {
                if (t.isRequestSuccess() && !TextUtils.isEmpty(t.getData())) {
                    sendToCreditReport(t.getData());
                }
            });
        }, (e) -> {

        });
    }

    /**
     * 企业征信
     *
     * @param reportUrl
     */
    private void sendToCreditReport(String reportUrl) {
        // The HUD is shown before the download and dismissed on both success and failure. Both
        // callbacks switch to the UI thread with runOnUiThread before touching dialogs or starting
        // an activity. The PDF is opened with ACTION_VIEW, and FileProviderUtils sets the file's
        // URI and type on the intent. An empty path only dismisses the HUD.
        getDialogUtils().showHUD(getString(R.string.load_ing));
        HttpDownloadUtil.get().downloadPdf(this, reportUrl, "credit", "企业评估报告" + ".pdf", new HttpDownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(String filePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDialogUtils().hudDismiss();
                        if(TextUtils.isEmpty(filePath)){
                            return;
                        }
                        //设置intent的Action属性
                        Intent intent= new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        FileProviderUtils.setIntentDataAndType(DemandDetailCreditActivity.this, intent, new File(filePath), true);
                        startActivity(intent);
                    }
                });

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

            @Override
            public void onDownloading(int progress) {

            }
        });
    }

    /**
     * Third load stage, started from HttpInitTask.onPostExecute. Without a non-zero city id and a
     * URL it returns, and the credit form is then never built, because initCreditHandle is reached
     * only through the product-list result.
     */
    private void loadFiData() {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        int cityId = selectedCity.getId();
        String url = selectedCity.getUrl();
        if (cityId == 0 || TextUtils.isEmpty(url)) return;

        new HttpFiInitTask(DemandDetailCreditActivity.this,cityId, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 初始化基本信息
     * 基本信息、基本风险信息、融资需求信息
     * 联系人信息
     * 融资需求备注
     */
    private String osUrl = "";
    /**
     * First load stage. It fetches company and demand data and renders it, and only on success
     * chains loadOtherInfo with the same city id and URL. The parse must run before the chain
     * because loanType, comId and comName set there feed the later tasks. osUrl keeps the base URL
     * for building audit file links. On failure a tip is shown and no later stage runs.
     */
    private void loadBaseInfo() {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        String baseUrl = selectedCity.getUrl();
        int cityId = selectedCity.getId();
        if (cityId == 0 || TextUtils.isEmpty(baseUrl)) return;
        osUrl = baseUrl;

        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());
        param.put("demandNo", demandNo);

        httpGetAsyncWithAppHead(getUrlWithParam(baseUrl + "getCompanyAndDemand", param), getString(R.string.load_ing), (s) -> {
            SystemUtils.log(s);
            hander4GetDemandDetailBaseResp(s);
            loadOtherInfo(cityId, baseUrl);
        }, (e) -> {
            SystemUtils.log(e);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }
    /**
     * Institution options for row 11. The list stays null until a non-empty institution list
     * arrives, and each arrival appends to it.
     */
    private List<PickViewDataBean> fiList;

    private List<DicBasic> fileTypeListDic;
    // 文件类型 下接口返回数据 用作授信处理
    private void loadFileTypeList(){
        // Posts a JSON array naming the single dictionary fiGuCreditFileTypeList and keeps its
        // entries for the file-type picker. It needs only a non-zero city id, and errors are just
        // logged.
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        int cityId = selectedCity.getId();
        if (cityId == 0) return;
        String url = selectedCity.getUrl();
        String api_url = "select/selectdic";
        List<String> names = new ArrayList<>();
        names.add("fiGuCreditFileTypeList");
        String param = new Gson().toJson(names);
        httpPostAsyncWithAppHead(url + api_url,param, null,(s) -> {
            SystemUtils.log(s);
            hander4JsonResult(s, DicListResp.class, (t) -> {
                if(t.isRequestSuccess() && t.getData() != null){
                    fileTypeListDic = t.getData().getFiGuCreditFileTypeList();
                }
            });
        }, (e) -> {
            printLog(e);
        });
    }

    private void loadOtherInfo(int cityId, String baseUrl) {
        // Runs the second stage on the shared thread pool executor, so it can run alongside other
        // AsyncTasks.
        new HttpInitTask(DemandDetailCreditActivity.this,cityId, baseUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private String detailUrl = "";
    /**
     * Request parameters for saveCredit, shared across steps. handleActionCheck fills in the form
     * values. Guarantee-record parsing and handleActionFi fill in guId1, guaName, guPro and
     * guProName. checkCreditRate sets hasCreditRate, and uploadFile reads the file entries. The
     * map is never cleared, so a key from an earlier attempt stays until it is overwritten.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * Confirming the over-limit warning continues exactly like the no-warning path in
     * checkCreditRate: upload first when row 8 has a file, otherwise save directly. Cancel leaves
     * param unchanged, and the user can grant again.
     */
    ZrConfirmDialog.ZrConfirmDialogDelegate confirmDialogDelegate = new ZrConfirmDialog.ZrConfirmDialogDelegate() {
        @Override
        public void onSureClick() {
            if (!TextUtils.isEmpty(detail_info_credit_handle.getValue(8))) {
                uploadFile();
            } else {
                doAction();
            }
        }

        @Override
        public void onCancelClick() {

        }
    };

    /**
     * Becomes true once a guarantee record reaches a qualifying status or a designation succeeds.
     * It blocks another designation and, for loanType 1, blocks refusal.
     */
    private boolean fiProcress = false;
    /**
     * Highest guarantee status seen that is a multiple of 10 and above the starting 10. A value of
     * 50 switches the form to read-only guarantee rows.
     */
    private String maxStatus = "10";
    /**
     * The record that set maxStatus. Granting requires it whenever the demand or the chosen
     * product has loan type 1.
     */
    private DemandDetailFiRecordBasic fiRecord;
    /**
     * Guarantee-product options cached by institution id, so picking the same institution again
     * needs no request.
     */
    private Map<String, List<PickViewDataBean>> fiProductMap;
    private void initFiProduct(PickViewDataBean item) {
        // Sets row 12 from the cache first, which passes null when the cache has no entry, and
        // requests the list only in that case. The response then fills both the cache and row 12.
        if(null == fiProductMap)fiProductMap = new HashMap<>();
        detail_info_credit_handle.setSelectItemData(12,fiProductMap.get(item.getValue()));
        if(null == fiProductMap.get(item.getValue())){
            loadFiProductList(item);
        }
    }

    /**
     * 请求担保机构 对应的担保产品列表
     * @param item
     */
    private void loadFiProductList(PickViewDataBean item) {
        // Keeps only products whose loan type is 1. Example: three products with loan types 1, 2
        // and 1 give two options. Nothing is shown or cached when none qualify, so picking that
        // institution again sends another request.
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (null == item || TextUtils.isEmpty(url)) return;
        String api_url = "selectGuaPro";
        Map<String, String> params = new HashMap<>();
        params.put("fiId", item.getValue());
        url = getUrlWithParam(url + api_url, params);
        httpGetAsync(url, getString(R.string.load_ing), (s) -> {
            printLog(s);
            hander4JsonResult(s, DemandDetailFiProductListResp.class, (t) -> {
                if (t.isRequestSuccess()) {
                    if (t.getData() != null && t.getData().size() > 0) {
                        List<PickViewDataBean> temp = new ArrayList<>();
                        for(DemandDetailFiProductListResp.DataBean bean:t.getData()){
                            if("1".equals(bean.getLoanType()))
                            temp.add(new PickViewDataBean(bean.getGuProductId(), bean.getGuProductName(), bean.getGuProductId(), null));
                        }
                        if(temp.size()>0) {
                            // The cache key is the fiId of the first returned product, which
                            // initFiProduct later looks up by the picked option's value.
                            fiProductMap.put(t.getData().get(0).getFiId(),temp);
                            detail_info_credit_handle.setSelectItemData(12,temp);
                        }
                    }
                } else {
                    showFailTip(t.getMsg());
                }
            });
        }, (e) -> {
            printLog(e);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    private DemandDetailInfoFirRcordItem  addFiRcordItem;
    /**
     * Validates the form and asks the server to send the demand to the chosen guarantee
     * institution. Checks stop at the first failure, in this order: already sent, city and
     * identity, amount, dates, rate kind and rate, institution, product. productId and productName
     * are sent blank; the product is not part of this request.
     */
    private void handleActionFi(){
        if(fiProcress) {
            showFailTip("该需求已经被指定给该担保机构过，不能重复指定");
            return;
        }
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        String url = selectedCity.getUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(demandNo) || TextUtils.isEmpty(comId) || TextUtils.isEmpty(comName)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        String api_url = "sendDemandToGu";
        Map<String,String> params = new HashMap<>();
        params.put("isFirst","");
        params.put("productId","");
        params.put("productName","");
        String amountStr = detail_info_credit_handle.getValue(3);
        if (TextUtils.isEmpty(amountStr)) {
            showFailTip(getString(R.string.demand_action_hint_6));
            return;
        } else {
            try {
                // The amount must parse as a BigDecimal and be above zero. 0, -5 and abc all show
                // hint 7, while 0.5 passes.
                if (new BigDecimal(amountStr).compareTo(BigDecimal.ZERO) <= 0) {
                    showToast(getString(R.string.demand_action_hint_7));
                    return;
                }
            } catch (Exception e) {
                showToast(getString(R.string.demand_action_hint_7));
                return;
            }
        }
        params.put("amount", amountStr);
        String start_date = detail_info_credit_handle.getValue(4);
        String end_date = detail_info_credit_handle.getValue(5);
        // The end date is rejected when dateCheckWithEql(end, start) returns true. Then, if
        // auditDate has at least ten characters, a false dateCheckWithEql(audit date, start) is
        // rejected too.
        if (TextUtils.isEmpty(start_date)) {
            showFailTip(getString(R.string.demand_action_hint_9));
            return;
        } else if (TextUtils.isEmpty(end_date)) {
            showFailTip(getString(R.string.demand_action_hint_10));
            return;
        } else if (DateTimeTools.dateCheckWithEql(end_date, start_date)) {
            showFailTip(getString(R.string.demand_action_hint_11));
            return;
        }else if(!TextUtils.isEmpty(auditDate) && auditDate.length() >= 10 && !DateTimeTools.dateCheckWithEql(auditDate.substring(0,10),start_date)){
            showFailTip(getString(R.string.demand_action_hint_12));
            return;
        }
        params.put("startdate", start_date);
        params.put("enddate", end_date);

        PickViewDataBean lprItem = detail_info_credit_handle.getPickItem(6);
        if (null == lprItem) {
            showFailTip(getString(R.string.demand_action_hint_37));
            return;
        }
        String interestRateKey = lprItem.getValue();

        String interestRate = detail_info_credit_handle.getValue(7);
        if (TextUtils.isEmpty(interestRate)) {
            showFailTip(getString(R.string.demand_action_hint_13));
            return;
        } else {
            // A fixed rate (key 1) must lie in (0, 36], and any other kind in [-36, 36]. Example:
            // 0 fails as fixed but passes as LPR, while 36.5 fails for both.
            if ("1".equals(interestRateKey)) {
                if (Float.valueOf(interestRate) <= 0) {
                    showFailTip(getString(R.string.demand_action_hint_15));
                    return;
                }else if (Float.valueOf(interestRate) > 36) {
                    showFailTip(getString(R.string.demand_action_hint_16));
                    return;
                }
            } else {
                if (Float.valueOf(interestRate) > 36 || Float.valueOf(interestRate) < -36) {
                    showFailTip(getString(R.string.demand_action_hint_16_1));
                    return;
                }

            }
        }
        // The value goes into rate for a fixed rate and into floatRate otherwise, and the other
        // one is sent empty. handleActionCheck makes the same split with rate1 in place of rate.
        if ("1".equals(interestRateKey)) {
            params.put("rate",interestRate);
            params.put("floatRate","");
        } else {
            params.put("rate","");
            params.put("floatRate",interestRate);
        }
        PickViewDataBean fiItem = detail_info_credit_handle.getPickItem(11);
        if (null == fiItem) {
            showFailTip(getString(R.string.demand_action_hint_34));
            return;
        }
        // The institution goes into this request as guId and guName and into the shared param map
        // as guId1 and guaName, so a later saveCredit carries the chosen guarantee.
        params.put("guId",fiItem.getId());
        params.put("guName",fiItem.getName());
        param.put("guId1",fiItem.getId());
        param.put("guaName",fiItem.getName());
        PickViewDataBean guProductItem = detail_info_credit_handle.getPickItem(12);
        if (null == guProductItem) {
            showFailTip(getString(R.string.demand_action_hint_35));
            return;
        }
        params.put("guProductId",guProductItem.getId());
        params.put("guproductName",guProductItem.getName());
        param.put("guPro",guProductItem.getId());
        param.put("guProName",guProductItem.getName());

        // isFirst was put blank above and is replaced here with 1 when row 0 reads 是, and 0
        // otherwise, including when nothing was picked.
        params.put("isFirst", "是".equals(detail_info_credit_handle.getValue(0)) ? "1" : "0");
        params.put("token",getToken());
        params.put("demandNo",demandNo);
        // The record row is prepared before the request, with the current time and status 20. It
        // is added to the record widget only when the server answers true.
        addFiRcordItem = new DemandDetailInfoFirRcordItem((String)params.get("guName"),DateTimeTools.getSystemNowDateStyleB(),
                "20",
                "未关注","");
        httpPostAsync(url + api_url, new Gson().toJson(params), getString(R.string.load_ing), (s) -> {
            SystemUtils.log(s);
            hander4JsonResult(s, DemandActionFiRecordResp.class, (t) -> {
                if (t.isRequestSuccess()) {
                    // Response data true means success and sets fiProcress. hasBeaCredit means
                    // another lender has already granted credit. Any other value, false included,
                    // shows the already-sent tip.
                    if ("true".equals(t.getData())) {
                        fiProcress = true;
                        showSuccessTip("推送担保机构成功，请等待担保机构处理");
                        detail_info_firecord.addFiRcordItem("所有担保机构处理记录",addFiRcordItem);
                    }else if ("hasBeaCredit".equals(t.getData())) {
                        showFailTip("推送担保机构失败，已经其他信贷机构授信");
                    } else if("false".equals(t.getData())) {
                        showFailTip("该需求已经被指定给该担保机构过，不能重复指定");
                    }else{
                        showFailTip("该需求已经被指定给该担保机构过，不能重复指定");
                    }
                } else {
                    showFailTip(t.getMsg());
                }
            });
        }, (e) -> {
            SystemUtils.log(e);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    // 详情界面申请授信
    private void handleActionCheck(String status) {
        // Validates the grant form into the shared param map and then calls checkCreditRate, which
        // goes on to the upload and saveCredit. A failed check returns early, but values put into
        // param before it stay there.
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        int cityId = selectedCity.getId();
        if (TextUtils.isEmpty(status) || cityId == 0 || TextUtils.isEmpty(demandNo) || TextUtils.isEmpty(comId) || TextUtils.isEmpty(comName)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        // Granting does not require a comment. It is read from row 13 for loanType 1 and from row
        // 11 otherwise.
        String action_comment = 1 == loanType ? detail_info_credit_handle.getValue(13) : detail_info_credit_handle.getValue(11);
        param.put("actionComment", action_comment);
        PickViewDataBean fisrtPick = detail_info_credit_handle.getPickItem(0);
        if (null == fisrtPick) {
            showFailTip("是否为首贷不能为空");
            return;
        }
        param.put("isFirst", fisrtPick.getValue());

        PickViewDataBean productPick = detail_info_credit_handle.getPickItem(1);
        if (null == productPick) {
            showFailTip(getString(R.string.demand_action_hint_4));
            return;
        }
        String kpTemp = productPick.getValue();

        // The product option's value is that product's loan type. A loanType 1 demand cannot use a
        // type 0 product and a loanType 0 demand cannot use a type 1 product. Example: loanType 1
        // with a type 0 product shows hint 1 and stops.
        if (1 == loanType && "0".equals(kpTemp)) {
            showFailTip(getString(R.string.demand_action_hint_1));
            return;
        }else if(0 == loanType && "1".equals(kpTemp)) {
            showFailTip(getString(R.string.demand_action_hint_2));
            return;
        }

        param.put("productId", productPick == null? "": productPick.getId());
        param.put("productName", productPick == null? "" :  productPick.getName());

        String contract_No = detail_info_credit_handle.getValue(2);
        param.put("creditNo", contract_No);

        String amountStr = detail_info_credit_handle.getValue(3);
        if (TextUtils.isEmpty(amountStr)) {
            showFailTip(getString(R.string.demand_action_hint_6));
            return;
        } else {
            try {
                if (new BigDecimal(amountStr).compareTo(BigDecimal.ZERO) <= 0) {
                    showToast(getString(R.string.demand_action_hint_7));
                    return;
                }
            } catch (Exception e) {
                showToast(getString(R.string.demand_action_hint_7));
                return;
            }
        }
        param.put("amount", amountStr);

        String start_date = detail_info_credit_handle.getValue(4);
        String end_date = detail_info_credit_handle.getValue(5);
        if (TextUtils.isEmpty(start_date)) {
            showFailTip(getString(R.string.demand_action_hint_9));
            return;
        } else if (TextUtils.isEmpty(end_date)) {
            showFailTip(getString(R.string.demand_action_hint_10));
            return;
        } else if (DateTimeTools.dateCheckWithEql(end_date, start_date)) {
            showFailTip(getString(R.string.demand_action_hint_11));
            return;
        }else if(!TextUtils.isEmpty(auditDate) && auditDate.length() >= 10 && !DateTimeTools.dateCheckWithEql(auditDate.substring(0,10),start_date)){
            showFailTip(getString(R.string.demand_action_hint_12));
            return;
        }
        param.put("startdate", start_date);
        param.put("enddate", end_date);

        PickViewDataBean lprItem = detail_info_credit_handle.getPickItem(6);
        if (null == lprItem) {
            showFailTip(getString(R.string.demand_action_hint_37));
            return;
        }
        String interestRateKey = lprItem.getValue();

        String interestRate = detail_info_credit_handle.getValue(7);
        if (TextUtils.isEmpty(interestRate)) {
            showFailTip(getString(R.string.demand_action_hint_13));
            return;
        } else {
            if ("1".equals(interestRateKey)) {
                if (Float.valueOf(interestRate) <= 0) {
                    showFailTip(getString(R.string.demand_action_hint_15));
                    return;
                }else if (Float.valueOf(interestRate) > 36) {
                    showFailTip(getString(R.string.demand_action_hint_16));
                    return;
                }
            } else {
                if (Float.valueOf(interestRate) > 36 || Float.valueOf(interestRate) < -36) {
                    showFailTip(getString(R.string.demand_action_hint_16_1));
                    return;
                }

            }
        }
        if ("1".equals(interestRateKey)) {
            param.put("rate1",interestRate);
            param.put("floatRate","");
        } else {
            param.put("rate1","");
            param.put("floatRate",interestRate);
        }

        // Guaranteed credit needs an accepted guarantee. When the demand or the chosen product has
        // loan type 1 and no qualifying guarantee record was found, granting stops here.
        if (1 == loanType || "1".equals(kpTemp)) {
            if (null == fiRecord) {
                showFailTip("暂无担保机构担保通过，不允许授信");
                return;
            }
        }
        // 上传的授信资料（可选）
        String file_path = detail_info_credit_handle.getValue(8);
        // A file on row 8 is optional, but once one is chosen its type (row 9) and name (row 10)
        // become required. The picked type's id is what is sent as fileType.
        if (!TextUtils.isEmpty(file_path)) {
            param.put("filePath", file_path);
            PickViewDataBean filePick = detail_info_credit_handle.getPickItem(9);
            if (null == filePick) {
                showFailTip(getString(R.string.demand_action_hint_32));
                return;
            }

            param.put("fileType",filePick.getId());

            String file_title = detail_info_credit_handle.getValue(10);
            if (TextUtils.isEmpty(file_title)) {
                showFailTip(getString(R.string.demand_action_hint_33));
                return;
            }
            param.put("fileName",file_title);
        }
        param.put("areaId", String.valueOf(cityId));
        param.put("token", getToken());
        param.put("demandNo", demandNo);
        param.put("comId",comId);
        param.put("comName",comName);

        param.put("status1",status);

        param.put("operate", "50".equals(status) ? "授信" : "授信拒绝");
        // When neither a guarantee record nor a designation supplied an institution, the four
        // guarantee keys are sent empty rather than left out.
        if (TextUtils.isEmpty(param.get("guId1"))) {
            param.put("guId1", "");
            param.put("guaName", "");
            param.put("guProName", "");
            param.put("guPro", "");
        }
        // Starts at 0; checkCreditRate replaces it with the server's limit result before saving.
        param.put("hasCreditRate", "0");
        checkCreditRate(selectedCity.getUrl());
    }
    // 详情界面拒绝
    private void handleActionRefuse(String status){
        // Builds its own map instead of using param. It requires the comment and sends the amount,
        // rate and first-loan fields blank. For loanType 1 it is blocked once the demand has gone
        // to a guarantee institution. Status 52 makes operate the refusal text, and the map is
        // sent as GET query parameters to saveCredit.
        if(1 == loanType && fiProcress) {
            showFailTip("该需求已推送给担保机构，不允许授信拒绝");
            return;
        }
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        int cityId = selectedCity.getId();
        if (TextUtils.isEmpty(status) || cityId == 0 || TextUtils.isEmpty(demandNo) || TextUtils.isEmpty(comId) || TextUtils.isEmpty(comName)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String,String> params = new HashMap<>();
        String action_comment = 1 == loanType ? detail_info_credit_handle.getValue(13) : detail_info_credit_handle.getValue(11);
        if(TextUtils.isEmpty(action_comment)){
            showFailTip(getString(R.string.demand_action_hint_3));
            return;
        }
        params.put("actionComment",action_comment);
        PickViewDataBean item = detail_info_credit_handle.getPickItem(1);
        params.put("productId",null == item ? "" : item.getId());
        params.put("productName",null == item ? "" : item.getName());
        params.put("creditNo","");
        params.put("amount","");
        params.put("rate1","");
        params.put("isFirst","");
        params.put("areaId", String.valueOf(cityId));
        params.put("token", getToken());
        params.put("demandNo", demandNo);
        params.put("comId",comId);
        params.put("comName",comName);

        params.put("status1",status);

        params.put("operate", "50".equals(status) ? "授信" : "授信拒绝");
        params.put("hasCreditRate", "");
        String url = getUrlWithParam(selectedCity.getUrl() + "saveCredit", params);
        httpGetAsyncWithAppHead(url, getString(R.string.load_ing), (s) -> {
            SystemUtils.log(s);
            handler4SaveCredit(s);
        }, (e) -> {
            SystemUtils.log(e);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });

    }

    /**
     * 检查授信金额是否超出限额
     *
     * @param baseUrl
     */
    private void checkCreditRate(String baseUrl) {
        // Calls isBeyondLimit with the productId and amount already stored in param, so
        // handleActionCheck must fill them first. The raw data is stored as hasCreditRate. When
        // checkRate() is true the user must confirm a warning with its phrase highlighted in red;
        // otherwise the flow goes straight on to upload or save. A server error shows its message,
        // and nothing is saved.
        String api_url = "isBeyondLimit";

        Map<String, String> params = new HashMap<>();
        params.put("productId", param.get("productId"));
        params.put("amount", param.get("amount"));
        String url = getUrlWithParam(baseUrl + api_url, params);

        httpGetAsyncWithAppHead(url, getString(R.string.load_ing), (s) -> {
            printLog(s);
            hander4JsonResult(s, DemandRateCheckResp.class, (t) -> {
                if (t.isRequestSuccess()) {
                    param.put("hasCreditRate", String.valueOf(t.getData()));
                    //true 提示
                    if (t.checkRate()) {
                        showConfirm(getString(R.string.demand_action_hint_14), "百分之八十", getColor(R.color.monitor_confirm_red));
                    } else {
                        //false 直接请求授信
                        if (!TextUtils.isEmpty(detail_info_credit_handle.getValue(8))) {
                            uploadFile();
                        } else {
                            doAction();
                        }
                    }
                } else {
                    showFailTip(t.getMsg());
                }
            });
        }, (e) -> {
            printLog(e);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Uploads the file at param's filePath with the demand number, file type and file name. Only a
     * successful upload continues to doAction, so a failed upload saves nothing.
     */
    private void uploadFile() {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url)) return;
        String api_url = "uploadFile2";
        url = url + api_url;
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("demandNo", (String) param.get("demandNo"));
        params.put("fileType", (String) param.get("fileType"));
        params.put("fileName", (String) param.get("fileName"));
        httpPostAsync(url, params, new File(param.get("filePath")), getString(R.string.load_ing), (s) -> {
            SystemUtils.log(s);
            hander4JsonResult(s, DemandDetailLoanUploadResp.class, (t) -> {
                if (t.isRequestSuccess()) {
                    doAction();
                } else {
                    showFailTip(t.getMsg());
                }
            });
        }, (e) -> {
            printLog(e);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Sends the whole param map as GET query parameters to saveCredit, including the guarantee
     * keys and hasCreditRate collected earlier.
     */
    private void doAction() {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        String api_url = "saveCredit";
        String url = getUrlWithParam(baseUrl + api_url, param);
        httpGetAsyncWithAppHead(url, getString(R.string.load_ing), (s) -> {
            SystemUtils.log(s);
            handler4SaveCredit(s);
        }, (e) -> {
            SystemUtils.log(e);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * A successful response with data 1-1 shows success, caches demand_detail_has_action as 1 in
     * memory and finishes after a delay. hascredit means another institution has already granted
     * credit. Any other data on a successful response shows no message.
     */
    private void handler4SaveCredit(String json) {
        hander4JsonResult(json, DemandActionResp.class, (t) -> {
            if (t.isRequestSuccess()) {
                if ("1-1".equals(t.getData())) {
                    showSuccessTip(getString(R.string.zr_hint_def_action_success));
                    cacheDataInMemory("demand_detail_has_action", "1");
                    finishDeleay();
                }else if ("hascredit".equals(t.getData())) {
                    showFailTip("该需求已被其他金融机构授权,目前无法进行操作");
                }
            } else {
                showFailTip(t.getMsg());
            }
        });
    }
    private ZrConfirmDialog confirmDialog;
    /**
     * The dialog is created and bound to confirmDialogDelegate once and then reused. A call made
     * while it is showing is ignored, so repeated grants do not stack dialogs.
     */
    private void showConfirm(String content, String red, int color) {
        if (null == confirmDialog) {
            confirmDialog = new ZrConfirmDialog(this);
            confirmDialog.setDelegate(confirmDialogDelegate);
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.showWithHighlight(null, content, Arrays.asList(new String[]{red}), color);
        }
    }

    /**
     * Second stage. It builds four GET operations: contact (id 2), handling record with status 30
     * (id 3), handling record with status 40 (id 4) and audit detail (id 5). executeHttpOperateBy
     * runs them together on a pool thread. onPreExecute shows the HUD before they start.
     */
    class HttpInitTask extends AsyncTask<Void,Void,List<HttpTools.HttpOperateResult>>{
        WeakReference<Context> mReference;
        int cityId;
        String baseUrl;
        public HttpInitTask(Context context,int cityId, String baseUrl){
            this.cityId = cityId;
            this.mReference = new WeakReference<Context>(context);
            this.baseUrl = baseUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }

        @Override
        protected List<HttpTools.HttpOperateResult>  doInBackground(Void... voids) {
            HttpTools.HttpOperate contact_operate= null;
            HttpTools.HttpOperate handle_operate= null;
            HttpTools.HttpOperate handle_audit_operate= null;
            HttpTools.HttpOperate audit_operate= null;
            List<HttpTools.HttpOperate> operates = new ArrayList<>();

            String api_url = "";
            // getBasicParams returns a new map holding only areaId on every call, so no request
            // inherits another's keys. The contact request carries only areaId and comId.
            Map<String,String > params = getBasicParams();
            //融资联系人信息
            api_url = "getContact";
            params.put("comId",comId);
            contact_operate = HttpTools.HttpOperate.getInstance(2, getUrlWithParam(baseUrl + api_url,params),null);

            //需求处理记录
            api_url = "getDeal";
            params = getBasicParams();
            params.put("token",getToken());
            params.put("demandNo",demandNo);
            params.put("status","30");
            handle_operate = HttpTools.HttpOperate.getInstance(3, getUrlWithParam(baseUrl + api_url,params),null);

            //审核处理记录
            api_url = "getDeal";
            params = getBasicParams();
            params.put("token",getToken());
            params.put("demandNo",demandNo);
            params.put("status","40");
            handle_audit_operate = HttpTools.HttpOperate.getInstance(4, getUrlWithParam(baseUrl + api_url,params),null);

            //审核处理详情
            api_url = "getAudit";
            params = getBasicParams();
            params.put("token",getToken());
            params.put("demandNo",demandNo);
            params.put("status","30");
            audit_operate = HttpTools.HttpOperate.getInstance(5, getUrlWithParam(baseUrl + api_url,params),null);

            operates.add(contact_operate);
            operates.add(handle_operate);
            operates.add(handle_audit_operate);
            operates.add(audit_operate);

            return executeHttpOperateBy(operates);
        }

        @Override
        protected void onPostExecute(List<HttpTools.HttpOperateResult> returnResult) {
            // onPostExecute runs on the UI thread. It renders the results, hides the HUD and
            // starts the guarantee and product stage, and skips all of that once the weakly held
            // context has been collected.
            if(null != mReference.get()) {
                handler4HttpInitFinish(returnResult);
                getDialogUtils().hudDismiss();
                loadFiData();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(null != mReference.get()) {
                getDialogUtils().hudDismiss();
            }
        }
        private Map<String,String> getBasicParams(){
            Map<String,String> params = new HashMap<>();
            params.put("areaId", String.valueOf(cityId));
            return params;
        }
    }

    /**
     * Third stage, with the same HUD handling as HttpInitTask. It renders results but starts no
     * further stage; the product-list parser builds the form. loanType is read on the background
     * thread while the operations are being built.
     */
    class HttpFiInitTask extends AsyncTask<Void,Void,List<HttpTools.HttpOperateResult>>{
        WeakReference<Context> mReference;
        int cityId;
        String baseUrl;
        public HttpFiInitTask(Context context,int cityId, String baseUrl){
            this.cityId = cityId;
            this.mReference = new WeakReference<Context>(context);
            this.baseUrl = baseUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }

        @Override
        protected List<HttpTools.HttpOperateResult>  doInBackground(Void... voids) {

            HttpTools.HttpOperate fi_operate= null;
            HttpTools.HttpOperate fi_record_operate= null;
            HttpTools.HttpOperate fi_Unrecord_operate= null;
            HttpTools.HttpOperate product_operate = null;
            List<HttpTools.HttpOperate> operates = new ArrayList<>();

            String api_url = "";
            Map<String,String > params = getBasicParams();
            //担保机构列表
            api_url = "selectFiInfoByType";
            params.put("fiType","2");
            fi_operate = HttpTools.HttpOperate.getInstance(7, getUrlWithParam(baseUrl + api_url,params),null);

            //担保机构处理记录
            api_url = "getGuStatus";
            params = getBasicParams();
            params.put("token",getToken());
            params.put("demandNo",demandNo);
            fi_record_operate = HttpTools.HttpOperate.getInstance(8, getUrlWithParam(baseUrl + api_url,params),null);

            //非信用贷担保机构处理信息
            api_url = "getGuStatus";
            params = getBasicParams();
            params.put("token",getToken());
            params.put("demandNo",demandNo);
            fi_Unrecord_operate = HttpTools.HttpOperate.getInstance(9, getUrlWithParam(baseUrl + api_url,params),null);

            //产品列表
            api_url = "productList";
            params = getBasicParams();
            params.put("token",getToken());
            product_operate = HttpTools.HttpOperate.getInstance(6, getUrlWithParam(baseUrl + api_url,params),null);


            // Institutions (id 7) and guarantee records (id 8) are queued only for loanType 1, and
            // the product list (id 6) always comes last. The product-list parser builds the form
            // from fiList, maxStatus and fiRecord, so this order matters.
            if(1 == loanType){
                operates.add(fi_operate);
                operates.add(fi_record_operate);
            }
            operates.add(product_operate);

            return executeHttpOperateBy(operates);
        }

        @Override
        protected void onPostExecute(List<HttpTools.HttpOperateResult> returnResult) {
            if(null != mReference.get()) {
                handler4HttpInitFinish(returnResult);
                getDialogUtils().hudDismiss();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(null != mReference.get()) {
                getDialogUtils().hudDismiss();
            }
        }
        private Map<String,String> getBasicParams(){
            Map<String,String> params = new HashMap<>();
            params.put("areaId", String.valueOf(cityId));
            return params;
        }
    }
    /**
     * 加载数据结果处理
     * @param returnResult
     */
    private void handler4HttpInitFinish(List<HttpTools.HttpOperateResult> returnResult){
        // Dispatches each result by its request id to the matching parser, in list order, and
        // skips ids that have no case. Both load tasks use this dispatcher.
        for(HttpTools.HttpOperateResult result:returnResult){
            String json = result.getJsonData();
            switch (result.getType()) {
                case TYPE_BASE:
                    printLog("1. 企业和融资信息 GetDemandDetailBaseResp over");
                    hander4GetDemandDetailBaseResp(json);
                    break;
                case TYPE_CONTACT:
                    printLog("2. 融资人 GetDemandDetailContactResp over");
                    hander4GetDemandDetailContactResp(json);
                    break;
                case TYPE_HANDLE:
                    printLog("3. 需求处理记录 GetDemandDetailHandleResp over");
                    hander4GetDemandDetailHandleResp(json);
                    break;
                case TYPE_HANDLE_AUDIT:
                    printLog("4. 审核处理记录 GetDemandDetailHandleResp over");
                    hander4GetDemandDetailHandleAuditResp(json);
                    break;
                case TYPE_AUDIT:
                    printLog("5. 审核处理详情 GetDemandDetailHandleResp over");
                    hander4GetDemandDetailAuditResp(json);
                    break;
                case TYPE_FI_RECORD:
                    printLog("8. 担保机构处理记录 GetDemandDetailProductListResp over");
                    hander4GetDemandDetailFiRecordResp(json);
                    break;
                case TYPE_UNFI_RECORD:
                    printLog("9. 非信用贷担保机构处理信息 hander4GetDemandDetailUnFiRecordResp over");
                    hander4GetDemandDetailUnFiRecordResp(json);
                    break;
                case TYPE_PRODUCT_LIST:
                    printLog("7. 产品列表 GetDemandDetailProductListResp over");
                    hander4GetDemandDetailProductListResp(json);
                    break;
                case TYPE_FI_LIST:
                    printLog("6. 担保机构列表 GetDemandDetailProductListResp over");
                    hander4GetDemandDetailFiListResp(json);
                    break;
            }
        }
    }

    /**
     * 企业和融资信息返回处理
     */
    private void hander4GetDemandDetailBaseResp(String json){
        // A null data object returns early, leaving loanType at -1. Otherwise loanType,
        // guarantyType, comId and comName are stored for the later stages and three read-only
        // sections are filled. Region, industry and rating come from intent extras, and the
        // major-risk row is fixed to 无.
        hander4JsonResult(json, DemandDetailBaseResp.class, (t)->{
            DemandDetailBaseResp.DataBean data = t.getData();
            if (data == null) {
                return;
            }

            loanType = data.getLoanType();
            guarantyType = data.getGuarantyType();

            comId = data.getComId();
            comName = data.getComName();
            // Base 基本信息
            List<DemandDetailInfoItem> itemList = new ArrayList<>();
            // Row order matters here: sendToMoreCreditReport and loadCreditReport read the values
            // at rows 0, 1, 2 and 5 of this section.
            itemList.add(new DemandDetailInfoItem(0,"企业名称",data.getComName(),false));
            itemList.add(new DemandDetailInfoItem(0,"统一社会信用代码",data.getSocialCreditNo(),false));
            itemList.add(new DemandDetailInfoItem(0,"法定代表人",data.getLegalName(),false));
            itemList.add(new DemandDetailInfoItem(0,"所属区域",getIntent().getExtras().getString("demand_detail_address"),false));
            itemList.add(new DemandDetailInfoItem(0,"行业",getIntent().getExtras().getString("demand_detail_siclevrl"),false));
            itemList.add(new DemandDetailInfoItem(0,"成立日期",data.getRegisterDate(),false));
            DemandDetailInfo di = new DemandDetailInfo("企业基本信息",itemList);
            detail_info_base.setData(di);

            //Credit 基本风险信息
            itemList = new ArrayList<>();
            itemList.add(new DemandDetailInfoItem(0,"综合信用评级",getIntent().getExtras().getString("demand_detail_rating"),false));
            itemList.add(new DemandDetailInfoItem(0,"有无重大风险事项","无",false));
            di = new DemandDetailInfo("企业基本风险信息",itemList);
            detail_info_credit.setData(di);

            //Demand 融资需求信息
            itemList = new ArrayList<>();
            itemList.add(new DemandDetailInfoItem(0,"融资金额（万元人民币）",data.getLoanAmount(),false));
            // The duration gets 个月 appended, and the rate range is shown as lower-upper. Example:
            // 4.35 and 6 give 4.35-6.
            itemList.add(new DemandDetailInfoItem(0,"融资期限",data.getDuration()+"个月",false));
            itemList.add(new DemandDetailInfoItem(0,"融资发布日期", data.getSubmitTime(),false));
            itemList.add(new DemandDetailInfoItem(0,"建议利率范围（%）",data.getRateLower()+"-"+data.getRateUp(),false));
            itemList.add(new DemandDetailInfoItem(0,"担保方式",data.getGuarantyType(),false));
            itemList.add(new DemandDetailInfoItem(0,"融资用途",data.getPurpose(),false));
            itemList.add(new DemandDetailInfoItem(0,"指定金融机构",data.getCreditFi(),false));
            itemList.add(new DemandDetailInfoItem(0,"指定金融产品",data.getProductName(),false));
            itemList.add(new DemandDetailInfoItem(0,"项目情况",data.getProjectDescription(),false));
            itemList.add(new DemandDetailInfoItem(0,"备注",data.getComment(),false));
            di = new DemandDetailInfo("融资需求信息",itemList);
            detail_info_demand.setData(di);
        });
    }

    /**
     * 融资人信息返回处理
     */
    private void hander4GetDemandDetailContactResp(String json){
        SystemUtils.log(json);
        // Fills the contact section with six read-only rows taken straight from the response.
        hander4JsonResult(json, DemandDetailContactResp.class, (t)->{
            DemandDetailContactResp.DataBean data = t.getData();
                List<DemandDetailInfoItem> itemList = new ArrayList<>();
                itemList.add(new DemandDetailInfoItem(0,"姓名",data.getContactName(),false));
                itemList.add(new DemandDetailInfoItem(0,"职务",data.getPosition(),false));
                itemList.add(new DemandDetailInfoItem(0,"固定电话",data.getTelephone(),false));
                itemList.add(new DemandDetailInfoItem(0,"移动电话",data.getPhone(),false));
                itemList.add(new DemandDetailInfoItem(0,"电子邮箱",data.getEmail(),false));
                itemList.add(new DemandDetailInfoItem(0,"联系地址",data.getBusinessAddress(),false));
                DemandDetailInfo di = new DemandDetailInfo("融资联系人信息",itemList);
                detail_info_contact.setData(di);
        });
    }

    /**
     * 处理记录返回处理
     */
    private void hander4GetDemandDetailHandleResp(String json){

        // Appends three rows to itemListHandle without rendering them; the audit-detail parser
        // later renders the whole accumulated list.
        hander4JsonResult(json, DemandDetailHandleResp.class, (t)->{
            DemandDetailHandleResp.DataBean data = t.getData();

            itemListHandle.add(new DemandDetailInfoItem(0,"关注处理人",data.getOperate(),false));
            itemListHandle.add(new DemandDetailInfoItem(0,"关注处理机构",data.getFiName(),false));
            itemListHandle.add(new DemandDetailInfoItem(0,"关注处理时间",data.getOperateTime(),false));
        });
    }

    /**
     * 审核处理记录返回处理
     */
    private void hander4GetDemandDetailHandleAuditResp(String json){

        hander4JsonResult(json, DemandDetailHandleResp.class, (t)->{
            DemandDetailHandleResp.DataBean data = t.getData();
            // Keeps the operate time as auditDate, which grant and designation then check the
            // credit start date against.
            auditDate = data.getOperateTime();
            itemListHandle.add(new DemandDetailInfoItem(0,"审核处理人",data.getOperate(),false));
            itemListHandle.add(new DemandDetailInfoItem(0,"审核处理机构",data.getFiName(),false));
            itemListHandle.add(new DemandDetailInfoItem(0,"审核处理时间",auditDate,false));
        });
    }

    /**
     * 审核处理详情返回处理
     */
    private void hander4GetDemandDetailAuditResp(String json){
        SystemUtils.log(json);
        // Even with a failed or empty response it appends rows with 否 and blanks and renders the
        // section.
        hander4JsonResult(json, DemandDetailAuditResp.class, (t)->{

            DemandDetailAuditResp.DataBean.ProductBean product = null;
            DemandDetailAuditResp.DataBean.FileBean file =null;
            if(t.isRequestSuccess() && t.getData() != null){
                product = t.getData().getProduct();
                file = t.getData().getFile();
            }
            itemListHandle.add(new DemandDetailInfoItem(0,"是否指定金融产品", product == null ? "否" : product.getIsAppointBoolean(),false));
            itemListHandle.add(new DemandDetailInfoItem(0,"对接的金融产品",product == null ? "" : product.getProductName(),false));
            itemListHandle.add(new DemandDetailInfoItem(0,"审核意见",product == null ? "" : product.getActionComment(),false));
            // This row becomes index 9 only when both handling records added their three rows
            // first (3 + 3 + 3 rows before it). The file link is built from osUrl and the file
            // path and name.
            itemListHandle.add(new DemandDetailInfoItem(1,"上传的业务文件",file != null ?file.getFileName() :"", false));
            DemandDetailInfo di = new DemandDetailInfo("需求处理记录",itemListHandle);
            detail_info_demand_handle.setData(di);
            if(null != file){
                detail_info_demand_handle.setFileClickListener(9,delegateFile,getDemandFilePath(osUrl,file.getFilePath(), file.getFileName()));
            }
        });
    }

    /**
     * 数据 返回处理
     */
    private void hander4GetDemandDetailFiListResp(String json){
        SystemUtils.log(json);
        hander4JsonResult(json, DemandDetailFiListResp.class, (t)->{
            // Each institution becomes an option with its id as both id and value and its full
            // name as the label. A failed or empty response leaves fiList untouched.
            if(t.isRequestSuccess() && t.getData() != null && t.getData().size() > 0){
                if(fiList == null)fiList = new ArrayList<>();
                for(DemandDetailFiListResp.DataBean  bean:t.getData()){
                    fiList.add(new PickViewDataBean(bean.getFiId(),bean.getFiFullname(),bean.getFiId(),null));
                }
            }
        });
    }

    /**
     * 数据 返回处理
     */
    private void hander4GetDemandDetailFiRecordResp(String json){
        SystemUtils.log(json);
        // Renders every guarantee record in the record widget. A failed response or empty record
        // list changes nothing.
        hander4JsonResult(json, DemandDetailFiRecordResp.class, (t)->{
            if(t.isRequestSuccess() && t.getData() != null){
                if(t.getData().getRecordList() != null && t.getData().getRecordList().size() > 0) {
                    List<DemandDetailInfoFirRcordItem> recodList = new ArrayList<>();
                    for (DemandDetailFiRecordBasic bean : t.getData().getRecordList()) {
                        recodList.add(new DemandDetailInfoFirRcordItem(bean.getFiName(), bean.getModifyTime(),
                                bean.getStatus(),
                                bean.getStatusName(), bean.getActionComment()));

                        String status = bean.getStatus();
                        if(!TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status)){
                            // A status qualifies when it is all digits, a multiple of 10 and above
                            // maxStatus. Example with maxStatus 10 and statuses 20, 35 and 50: 20
                            // wins first, 35 is skipped, then 50 replaces it, so maxStatus ends at
                            // 50 and fiRecord is the third record. The winner's guarantee id, name
                            // and product go into param for saveCredit.
                            if(0 == Integer.valueOf(status)%10 && Integer.valueOf(status) > Integer.valueOf(maxStatus)){
                                maxStatus = status ;
                                fiProcress = true;
                                fiRecord = bean;
                                param.put("guId1",fiRecord.getGuId());
                                param.put("guaName",fiRecord.getFiName());
                                param.put("guPro",fiRecord.getGuProductId());
                                param.put("guProName",fiRecord.getGuProductName());
                            }
                        }
                    }
                    if(recodList.size() > 0) {
                        detail_info_firecord.setData("所有担保机构处理记录",recodList);
                        detail_info_firecord.setVisibility(View.VISIBLE);
                    }
                }
                // Only the first completed record is shown. Amount and term are joined to empty
                // strings so numbers print as text, and the confirmation-file row is index 5.
                if(t.getData().getCompletedRecord() != null && t.getData().getCompletedRecord().size() > 0)
                {
                    DemandDetailSureFiRecordBasic record = t.getData().getCompletedRecord().get(0);
                    List<DemandDetailInfoItem> item = new ArrayList<>();
                    item.add(new DemandDetailInfoItem(0,"机构名称",record.getFiName(),false));
                    item.add(new DemandDetailInfoItem(0,"最新处理时间",record.getGuAcceptTime(),false));
                    item.add(new DemandDetailInfoItem(0,"承保金额（万元人民币）","" + record.getGuAcceptAmount(),false));
                    item.add(new DemandDetailInfoItem(0,"承保期限（月）","" + record.getGuAcceptExpire(),false));
                    item.add(new DemandDetailInfoItem(0,"承保产品",record.getGuProductName(),false));
                    item.add(new DemandDetailInfoItem(1,"担保确认函（承保意向书）",record.getFileName(),false));
                    DemandDetailInfo di = new DemandDetailInfo("已确认担保信息",item);
                    detail_info_sure_firecord.setData(di);
                    detail_info_sure_firecord.setVisibility(View.VISIBLE);
                    detail_info_sure_firecord.setFileClickListener(5,delegateFile,record.getFilePath());
                }
            }
        });
    }

    /**
     * 非信用贷 数据 返回处理
     */
    private void hander4GetDemandDetailUnFiRecordResp(String json){
        SystemUtils.log(json);
        // Shows only the first completed record, the same way the guarantee-record parser does,
        // without changing the record list, maxStatus or param.
        hander4JsonResult(json, DemandDetailFiRecordResp.class, (t)->{
            if(t.isRequestSuccess() && t.getData() != null){
                if(t.getData().getCompletedRecord() != null && t.getData().getCompletedRecord().size() > 0)
                {
                    DemandDetailSureFiRecordBasic record = t.getData().getCompletedRecord().get(0);
                    List<DemandDetailInfoItem> item = new ArrayList<>();
                    item.add(new DemandDetailInfoItem(0,"机构名称",record.getFiName(),false));
                    item.add(new DemandDetailInfoItem(0,"最新处理时间",record.getGuAcceptTime(),false));
                    item.add(new DemandDetailInfoItem(0,"承保金额（万元人民币）","" + record.getGuAcceptAmount(),false));
                    item.add(new DemandDetailInfoItem(0,"承保期限（月）","" + record.getGuAcceptExpire(),false));
                    item.add(new DemandDetailInfoItem(0,"承保产品",record.getGuProductName(),false));
                    item.add(new DemandDetailInfoItem(1,"担保确认函（承保意向书）",record.getFileName(),false));
                    DemandDetailInfo di = new DemandDetailInfo("已确认担保信息",item);
                    detail_info_sure_firecord.setData(di);
                    detail_info_sure_firecord.setVisibility(View.VISIBLE);
                    detail_info_sure_firecord.setFileClickListener(5,delegateFile,record.getFilePath());
                }
            }
        });
    }

    /**
     * 产品列表 返回处理
     */
    private void hander4GetDemandDetailProductListResp(String json){
        SystemUtils.log(json);
        // Builds every picker list and then the credit form, and this is the only path into
        // initCreditHandle. Product options carry the product loan type as their value, which
        // handleActionCheck compares with loanType. With no products productList stays null.
        hander4JsonResult(json, DemandDetailProductListResp.class, (t)->{
            List<PickViewDataBean> productList = null;
            if(t.isRequestSuccess() && t.getData() != null && t.getData().size() > 0){
                productList = new ArrayList<>();
                for(DemandDetailProductBasic basic:t.getData()){
                    productList.add(new PickViewDataBean(basic.getProdectId(),basic.getProdectName(),basic.getProductLoanType(),null));
                }

            }
            //文件类型 data
            List<PickViewDataBean> fileTypeList = new ArrayList<>();
            if(fileTypeListDic!=null && fileTypeListDic.size()>0){
                for(DicBasic basic:fileTypeListDic){
                    // Each dictionary entry maps its value to the label, its id to the id sent as
                    // fileType, and its key to the picker value.
                    PickViewDataBean temp = new PickViewDataBean(basic.getValue());
                    temp.setId(basic.getId());
                    temp.setValue(basic.getKey());
                    fileTypeList.add(temp);
                }
            }
            //是否首贷
            List<PickViewDataBean> booleanTypeList = new ArrayList<>();
            // Fixed options: first loan uses 1 for yes and 0 for no, and rate kind uses 1 for
            // fixed and 2 for LPR. Rate validation and filters key only on 1.
            booleanTypeList.add(new PickViewDataBean("1","是","1",null));
            booleanTypeList.add(new PickViewDataBean("0","否","0",null));

            //利率种类
            List<PickViewDataBean> lprTypeList = new ArrayList<>();
            lprTypeList.add(new PickViewDataBean("1","固定利率","1",null));
            lprTypeList.add(new PickViewDataBean("2","浮动利率(LPR)","2",null));
            initCreditHandle(booleanTypeList,productList,fileTypeList,lprTypeList);
        });
    }
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    private void openFileSelector() {
        // Accepts any MIME type from openable sources; the result comes back under
        // REQUEST_CODE_FILE_CHOOSER.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");//任意文件
        startActivityForResult(intent, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful chooser result. MFileUtil turns the content URI into a file
        // path and it is set on row 8, whose presence later decides whether uploadFile runs. A
        // result without a URI is ignored.
        if (requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER && resultCode == RESULT_OK) {
            Uri uri = data == null ? null : data.getData();
            String realPath = null;
            if (uri != null) {
                realPath = MFileUtil.getFilePath(DemandDetailCreditActivity.this, uri, null);
                detail_info_credit_handle.setFileSelected(8, realPath);
            } else return;
        }
    }
    /**
     * 生命周期
     *
     * @return
     */
    @Override
    public int getView() {
        return R.layout.activity_zr_demand_detail_credit;
    }
}
