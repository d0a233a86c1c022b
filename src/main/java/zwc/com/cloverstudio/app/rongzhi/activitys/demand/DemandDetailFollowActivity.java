/*
 * Shows one financing demand's company, risk and demand details and lets the user go back or
 * follow the demand. initView reads the demand id, company and status from the intent extras, sets
 * up the step header and two action buttons, then requests the company-and-demand record from the
 * selected city's server. The detail response fills three info widgets and replaces comId,
 * comName, loanType and guarantyTypeId. When guarantyTypeId is "3" and loanType is not TYPE_FI, a
 * second request loads the confirmed guarantee record into a fourth widget. Following sends an
 * operation with status "30"; on a "1-1-1" reply it sets a flag in the memory cache and calls
 * finishDeleay.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.demand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetHandleButton;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetInfo;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.DemandDetailWidgetTopStep;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailHandleBtnItem;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoItem;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandActionResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailBaseResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailFiRecordResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailSureFiRecordBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 金融需求详情（关注/详情）
 */
public class DemandDetailFollowActivity extends BaseActivity
{
    /**
     * Each widget is looked up in initView and filled later by the response handlers.
     */
    private DemandDetailWidgetTopStep top_step;
    private DemandDetailWidgetHandleButton handle_btn;
    private DemandDetailWidgetInfo detail_info_base;
    private DemandDetailWidgetInfo detail_info_credit;
    private DemandDetailWidgetInfo detail_info_demand;
    private DemandDetailWidgetInfo detail_info_sure_firecord;

    private List<DemandDetailHandleBtnItem> handleBtnItemList;

    /**
     * Set from the "demand_detail_id" extra; only loadUnFiRecoed uses this field, while the other
     * requests read the extra again.
     */
    private String demandNo = "";
    /**
     * Starts as the caller's extra and is replaced by the server value in
     * hander4GetDemandDetailResp; addFollowAction refuses to send while this or comName is empty.
     */
    private String comId = "";
    private String comName = "";
    private String specifiedStatus = "";
    /**
     * Stays -1 until a detail response with data arrives, so the guarantee-record check fails by
     * default.
     */
    private int loanType = -1;
    private String guarantyTypeId = "";
    /**
     * Serves two purposes: the loanType value that skips the guarantee-record request, and the
     * item type of the file row in that record's widget.
     */
    public static final int TYPE_FI = 1;

    @Override
    public void initView()
    {
        showWaterMark();

        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with a Bundle.
        demandNo = getIntent().getExtras().getString("demand_detail_id");
        comId = getIntent().getExtras().getString("demand_detail_comid");
        comName = getIntent().getExtras().getString("demand_detail_comname");
        specifiedStatus = getIntent().getExtras().getString("demand_detail_specifiedstatus");

        setNavigationBackBtnOnClick(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                }
        );

        top_step = (DemandDetailWidgetTopStep) this.findViewById(R.id.top_step);
        handle_btn = (DemandDetailWidgetHandleButton) this.findViewById(R.id.handle_btn);

        detail_info_base = (DemandDetailWidgetInfo)this.findViewById(R.id.detail_info_base);
        detail_info_credit = (DemandDetailWidgetInfo)this.findViewById(R.id.detail_info_credit);
        detail_info_demand = (DemandDetailWidgetInfo)this.findViewById(R.id.detail_info_demand);
        detail_info_sure_firecord = (DemandDetailWidgetInfo)this.findViewById(R.id.detail_info_sure_firecord);

        // The step header always starts at step 0, with the caller's status text as its hint.
        top_step.setStep(0);
        top_step.setTitleHint(specifiedStatus);

        // The buttons are set up before the request so the user can leave while it is still
        // loading.
        initHandBtn();

        loadServerData();
    }

    private void initHandBtn()
    {
        handleBtnItemList = new ArrayList<>();

        // The ids 0 and 2 given here are the values the delegate below switches on.
        handleBtnItemList.add(new DemandDetailHandleBtnItem(0, getString(R.string.demand_handle_btn_fanhui),
                                                            getString(R.string.demand_handle_btn_fanhui_hint)));
        handleBtnItemList.add(new DemandDetailHandleBtnItem(2, getString(R.string.demand_handle_btn_guangzhu),
                                                            getString(R.string.demand_handle_btn_guangzhu_hint)));

        handle_btn.setData(handleBtnItemList);
        handle_btn.setDelegate(new DemandDetailWidgetHandleButton.DemandDetailWidgetHandleButtonDelegate()
        {
            @Override
            public void onHandleBtnClick(int type)
            {
                // Type 0 closes the screen and type 2 sends a follow with status "30"; any other
                // type is ignored.
                if(type == 0)
                {
                    finish();
                }
                else if(2 == type)
                {
                    addFollowAction("30");
                }
            }
        });
    }

    private void loadServerData()
    {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();

        // A city id of 0 stops loading, so every info widget stays empty.
        if (cityItem.getId() == 0)
        {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("demandNo", this.getIntent().getExtras().getString("demand_detail_id"));

        httpGetAsyncWithAppHead(getUrlWithParam(cityItem.getUrl() + "getCompanyAndDemand", params), this.getString(R.string.load_ing),
                (str)->
                {
                    printLog(str);

                    hander4GetDemandDetailResp(str);

                    // This check reads the fields set by hander4GetDemandDetailResp. For example,
                    // guarantyTypeId "3" with loanType 2 loads the record, while loanType 1 or a
                    // response without data (fields still "" and -1) skips it.
                    if("3".equals(guarantyTypeId) && loanType != TYPE_FI)
                    {
                        // The record request goes to the same city base URL as the detail request.
                        loadUnFiRecoed(cityItem.getUrl());
                    }
                },
                (str)->printLog(str));
    }

    private void loadUnFiRecoed(String baseUrl)
    {
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("demandNo", this.demandNo);

        // Uses plain httpGetAsync, unlike the app-head variant used by the other two requests.
        httpGetAsync(getUrlWithParam(baseUrl + "getGuStatus", params), this.getString(R.string.load_ing),
                (str)->
                {
                    printLog(str);
                    hander4GetDemandDetailUnFiRecordResp(str);
                },
                (str)->printLog(str));
    }

    private void addFollowAction(String status)
    {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();

        // comId and comName may already hold the server's values here, because the detail response
        // overwrites them.
        if (cityItem.getId() == 0 ||
                TextUtils.isEmpty(comId) ||
                TextUtils.isEmpty(comName))
        {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("demandNo", this.getIntent().getExtras().getString("demand_detail_id"));
        // productId and actionComment are sent as empty strings, and operate is a fixed label.
        params.put("productId", "");
        params.put("comId", comId);
        params.put("comName", comName);
        params.put("status", status);
        params.put("operate", "关注");
        params.put("actionComment", "");

        httpGetAsyncWithAppHead(getUrlWithParam(cityItem.getUrl() + "setOperation", params), this.getString(R.string.load_ing),
                (str)->
                {
                    printLog(str);

                    hander4JsonResult(str, DemandActionResp.class, (resp)->
                    {
                        if(resp.isRequestSuccess())
                        {
                            // On success the reply's data string picks the outcome: "1-1-1" is
                            // success, and two known codes give specific failure tips. Any other
                            // value shows nothing.
                            if ("1-1-1".equals(resp.getData()))
                            {
                                showSuccessTip(getString(R.string.zr_hint_def_action_success));
                                // Records in the in-memory cache that an action was taken on this
                                // demand before the screen closes.
                                cacheDataInMemory("demand_detail_has_action", "1");
                                finishDeleay();
                            }
                            else if("hascredit".equals(resp.getData()))
                            {
                                showFailTip("该需求已被其他金融机构授权,目前无法进行操作");
                            }
                            else if("payAttentionLimit".equals(resp.getData()))
                            {
                                showFailTip("该需求被关注数量已达上限，不允许继续被关注");
                            }
                        }
                        else
                        {
                            // A request that reaches the server but is not successful shows the
                            // server's own message.
                            showFailTip(resp.getMsg());
                        }

                    });
                },
                (str)->
                {
                    // A failed request shows only the generic failure tip.
                    printLog(str);
                    showFailTip(getString(R.string.zr_hint_def_action_fail));
                });
    }

    private void hander4GetDemandDetailResp(String str)
    {
        hander4JsonResult(str, DemandDetailBaseResp.class, (resp)->
        {
            DemandDetailBaseResp.DataBean data = resp.getData();

            // With no data the widgets stay empty and loanType and guarantyTypeId keep their
            // defaults.
            if (data == null)
            {
                return;
            }

            loanType = data.getLoanType();
            guarantyTypeId = data.getGuarantyTypeId();
            // Later follow requests send the company reported by the server, not the one passed in
            // the intent.
            comId = data.getComId();
            comName = data.getComName();

            List<DemandDetailInfoItem> itemList = new ArrayList<>();
            itemList.add(new DemandDetailInfoItem(0, "企业名称", data.getComName(), false));
            itemList.add(new DemandDetailInfoItem(0, "统一社会信用代码", data.getSocialCreditNo(), false));
            itemList.add(new DemandDetailInfoItem(0, "法定代表人", data.getLegalName(), false));
            // Region, industry and, below, the credit rating come from the intent extras rather
            // than from the response.
            itemList.add(new DemandDetailInfoItem(0, "所属区域", this.getIntent().getExtras().getString("demand_detail_address"), false));
            itemList.add(new DemandDetailInfoItem(0, "行业", this.getIntent().getExtras().getString("demand_detail_siclevrl"), false));
            itemList.add(new DemandDetailInfoItem(0, "成立日期", data.getRegisterDate(), false));

            DemandDetailInfo demandDetailInfo = new DemandDetailInfo("企业基本信息", itemList);
            detail_info_base.setData(demandDetailInfo);

            itemList = new ArrayList<>();
            itemList.add(new DemandDetailInfoItem(0, "综合信用评级", this.getIntent().getExtras().getString("demand_detail_rating"), false));
            // Always shows "无", whatever the response contains.
            itemList.add(new DemandDetailInfoItem(0, "有无重大风险事项", "无", false));

            demandDetailInfo = new DemandDetailInfo("企业基本风险信息", itemList);
            detail_info_credit.setData(demandDetailInfo);

            itemList = new ArrayList<>();
            itemList.add(new DemandDetailInfoItem(0, "融资金额（万元人民币）", data.getLoanAmount(), false));
            // The duration is shown with a months suffix, so 12 appears as "12个月".
            itemList.add(new DemandDetailInfoItem(0, "融资期限", data.getDuration()+"个月", false));
            itemList.add(new DemandDetailInfoItem(0, "融资发布日期", data.getSubmitTime(), false));
            // Joins the two bounds with a dash, so 4.35 and 6.5 appear as "4.35-6.5".
            itemList.add(new DemandDetailInfoItem(0, "建议利率范围（%）", data.getRateLower() + "-" + data.getRateUp() , false));
            itemList.add(new DemandDetailInfoItem(0, "担保方式", data.getGuarantyType() , false));
            itemList.add(new DemandDetailInfoItem(0, "融资用途", data.getPurpose(), false));
            itemList.add(new DemandDetailInfoItem(0, "指定金融机构", data.getCreditFi(), false));
            itemList.add(new DemandDetailInfoItem(0, "指定金融产品", data.getProductName(), false));
            itemList.add(new DemandDetailInfoItem(0, "项目情况", data.getProjectDescription(), false));
            itemList.add(new DemandDetailInfoItem(0, "备注", data.getComment(), false));

            demandDetailInfo = new DemandDetailInfo("融资需求信息", itemList);
            detail_info_demand.setData(demandDetailInfo);
        });
    }

    private void hander4GetDemandDetailUnFiRecordResp(String str)
    {
        SystemUtils.log(str);

        hander4JsonResult(str, DemandDetailFiRecordResp.class, (resp)->
        {
            // Only a successful reply with a non-empty completed list fills the widget; otherwise
            // the widget stays unchanged.
            if(resp.isRequestSuccess() &&
                    resp.getData() != null &&
                    resp.getData().getCompletedRecord() != null &&
                    resp.getData().getCompletedRecord().size() > 0)
            {
                // Only the first completed record is shown, even when the list has more.
                DemandDetailSureFiRecordBasic basic = resp.getData().getCompletedRecord().get(0);

                List<DemandDetailInfoItem> itemList = new ArrayList<>();
                itemList.add(new DemandDetailInfoItem(0, "机构名称", basic.getFiName(), false));
                itemList.add(new DemandDetailInfoItem(0, "最新处理时间", basic.getGuAcceptTime(), false));
                // The amount and term are concatenated with "" to turn them into display strings.
                itemList.add(new DemandDetailInfoItem(0, "承保金额（万元人民币）", basic.getGuAcceptAmount() + "", false));
                itemList.add(new DemandDetailInfoItem(0, "承保期限（月）", basic.getGuAcceptExpire() + "", false));
                itemList.add(new DemandDetailInfoItem(0, "承保产品", basic.getGuProductName(), false));
                // This row is given type TYPE_FI, unlike the other rows, which use type 0.
                itemList.add(new DemandDetailInfoItem(TYPE_FI, "担保确认函（承保意向书）", basic.getFileName(), false));

                DemandDetailInfo demandDetailInfo = new DemandDetailInfo("已确认担保信息", itemList);
                detail_info_sure_firecord.setData(demandDetailInfo);
                // The record widget is made visible only here, once a record has been filled in.
                detail_info_sure_firecord.setVisibility(View.VISIBLE);
                // Connects the file row to delegateFile and passes it this record's file path.
                detail_info_sure_firecord.setFileClickListener(5, delegateFile, basic.getFilePath());
            }
        });

    }

    /**
     * Opens the file preview screen by action string, passing the path as "data". preview_type is
     * true only when the path contains "audit/download". An empty or null path does nothing.
     */
    private DemandDetailWidgetInfo.DemandDetailWidgetInfoFileDelegate delegateFile = new DemandDetailWidgetInfo.DemandDetailWidgetInfoFileDelegate()
    {
        @Override
        public void onFileClick(String filePath)
        {
            if(!TextUtils.isEmpty(filePath))
            {
                Bundle bundle = new Bundle();
                bundle.putString("data", filePath);
                bundle.putBoolean("preview_type", filePath.contains("audit/download"));

                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.FilePreViewActivity", getString(R.string.zr_nav_title_file_preview), bundle);
            }

        }
    };


    @Override
    public int getView()
    {
        return R.layout.activity_zr_demand_detail_follow;
    }

    /**
     * Results from started activities are ignored here.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent data)
    {


    }
}
