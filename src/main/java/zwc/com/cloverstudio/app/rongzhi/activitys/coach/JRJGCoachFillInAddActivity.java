/*
 * Builds a form for filing a new partner-service report: pick a served company and two levels of
 * service type, fill a server-defined detail form, optionally fill a handling section, then post
 * everything as one JSON report. initView starts three parallel GETs (industries, served
 * companies, transfer companies); the served-company reply builds the selector and company card,
 * picks the first type entries, and asks the server for the form elements of that type pair. The
 * element reply, after an optional dictionary lookup for select fields, builds or refreshes the
 * detail form and the handling section. Shared fields carry the chosen types, the form ids, the
 * company data and which widget a file upload belongs to between these asynchronous callbacks.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zwc.com.cloverstudio.app.corelibs.utils.GsonTool;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemFile;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemSelect;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandDetailWidgetEdit;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandDetailWidgetInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandDetailBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemBuilder;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CompanyInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CompanyListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.IndustryListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandDetailResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * Widgets are appended to ll_info in the order their data arrives: company selector, company card,
 * detail form, then handling section.
 */
public class JRJGCoachFillInAddActivity extends BaseActivity {

    /**
     * Vertical container that receives every widget this screen creates.
     */
    private LinearLayout ll_info;
    /**
     * Set by loadTypeFromInfo before each form request and read by initFormInfo when the reply
     * arrives; true shows the handling section and hides the detail form's own buttons.
     */
    private boolean showHandle = false;

    /**
     * Stays null until a non-empty industry reply arrives, and is handed to the company card
     * whenever that card is built or refreshed.
     */
    private List<IndustryListResp.DataBean> industryList;
    /**
     * Null until the transfer-company reply succeeds; it is read once, when the handling section
     * is first built.
     */
    private List<PickViewDataBean> transCompanyList; //转交单位列表
    /**
     * Filled as a side effect of getFirstTypeList; getSecondTypeList reads it, so the first-level
     * list must be built before any second-level lookup.
     */
    private JRJGCoachDemandTypeListResp typeListResp;

    /**
     * Vkey of the chosen first-level type; sent with the second-level key as relationParam when
     * loading form elements.
     */
    private String selectedFirstType = "";
    private String selectedSecondType = "";

    /**
     * Created in the served-company reply; its options are index 0 company, 1 first-level type, 2
     * second-level type, and submitFillin reads them by those indexes.
     */
    private CoachDemandDetailWidgetEdit widgetEditCompany = null;
    private CoachDemandDetailWidgetInfo companyInfoWidget;

    /**
     * Holds the company-info form id from the element reply plus six company fields from
     * initCompanyInfo; it becomes the first entry of the submitted array.
     */
    private JSONObject companyInfoJsonObject = new JSONObject();
    private CoachDemandDetailWidgetEdit widgetEditForm;
    /**
     * Only its formId is used; submitFillin reads it with getInt, so a submit before any element
     * reply lands in the catch and shows the failure toast.
     */
    private JSONObject formInfoJsonObject = new JSONObject();

    private CoachDemandDetailWidgetEdit widgetEditHandleInfo;

    /**
     * Route for the next upload result: 2 means the detail form and 3 the handling section. The
     * second field holds the item position inside that widget.
     */
    private int fileSelectPosFirst = -1;
    private int fileSelectPosSecond = -1;

    @Override
    public int getView() {
        return R.layout.activity_zr_jrjg_coach_fill_in_add;
    }

    @Override
    public void initView() {
        ll_info = findViewById(R.id.ll_info);
        // Starts the whole load chain; nothing else on screen is built until the served-company
        // reply arrives.
        getIndustryList();
    }

    // 加载行业列表 【非外部操作加载】
    private void getIndustryList() {
        // An empty base URL from the selected city aborts with a network-error toast and loads
        // nothing, so the screen stays empty.
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        boolean checkResult = !TextUtils.isEmpty(url);
        if(!checkResult) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The "STAT" value is passed through unchanged as the parent code for the industry lookup.
        params.put("fatherid", "STAT");
        String load_url = getUrlWithParam(url + "select/selectindustry", params);
        httpGetAsyncWithAppHead(load_url, null, s -> {
            SystemUtils.log(s);
            hander4GetIndustryListResp(s);
        }, s -> printLog(s));
        // The two company-list requests start right after the industry request without waiting for
        // it, so the three replies may arrive in any order.
        getCompanyList(url);
        getTransCompanyList(url);
    }

    //加载服务企业列表 【非外部操作加载】
    private void getCompanyList(String url) {
        // The token identifies the user; companyType "1" selects the served companies shown in the
        // first selector.
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("companyType", "1");
        String load_url = getUrlWithParam(url + "gmServiceReporting/companylist", params);
        httpGetAsyncWithAppHead(load_url, null, s -> {
            SystemUtils.log(s);
            hander4GetCompanyListResp(s);
        }, s -> printLog(s));
    }

    // 加载转交企业列表 【非外部操作加载】
    private void getTransCompanyList(String url) {
        Map<String, String> params = new HashMap<>();
        // Same endpoint as getCompanyList, but companyType "2" selects the units a case can be
        // transferred to.
        params.put("companyType", "2");
        params.put("token", getToken());
        String load_url = getUrlWithParam(url + "gmServiceReporting/companylist", params);
        httpGetAsyncWithAppHead(load_url, null, s -> {
            SystemUtils.log(s);
            hander4GetTransCompanyListResp(s);
        }, s -> printLog(s));
    }


    /**
     * dicItemList holds only the select-type elements; formInfoList is the full element list
     * passed to initFormInfo once their pick lists are attached.
     */
    private void loadFormDicInfo(List<CoachDemandDetailBasic> dicItemList, List<CoachDemandDetailBasic> formInfoList) {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        boolean checkResult = !TextUtils.isEmpty(cityItem.getUrl());
        if(!checkResult) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        String url = cityItem.getUrl() + "select/selectdic";

        // Builds a JSON array of names by hand: elements named level and source give
        // ["levelList","sourceList"], and the trailing comma is cut before the closing bracket.
        String params = "[";
        for(CoachDemandDetailBasic item : dicItemList) {
            params += "\"" + item.getElementName() + "List\",";
        }
        params = (params.endsWith(",") ? params.substring(0, params.length() - 1) : params) + "]";
        // Posted as a raw JSON body with no loading text; the form is built in this callback
        // whether the lookup succeeds or not.
        httpPostAsyncWithAppHead(url, params, null, json -> {
            SystemUtils.log(json);
            try{
                JSONObject object = new JSONObject(json);
                // A status other than 200 skips every pick list, and the form still appears with
                // empty selects.
                if(200 == object.getInt("status")) {
                    JSONObject dataJson = object.getJSONObject("data");
                    for (CoachDemandDetailBasic item : dicItemList) {
                        // getJSONArray throws when a key is missing, which jumps to the catch and
                        // leaves that item and all later items without a pick list.
                        JSONArray dicArray = dataJson.getJSONArray(item.getElementName() + "List");
                        List<PickViewDataBean> selectList = new ArrayList<>();
                        if(dicArray != null && dicArray.length() > 0) {
                            for(int i = 0; i < dicArray.length(); i++) {
                                JSONObject dicItem = dicArray.getJSONObject(i);
                                // Each dictionary entry gives its value as the shown label and its
                                // key as both id and submitted value.
                                PickViewDataBean pickViewDataBean = new PickViewDataBean(dicItem.getString("value"));
                                pickViewDataBean.setId(dicItem.getString("key"));
                                pickViewDataBean.setValue(dicItem.getString("key"));
                                selectList.add(pickViewDataBean); // 添加选择数据
                            }
                        }

                        item.setSelectPickList(selectList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try as well, so a parse failure still lays out the form.
            initFormInfo(formInfoList); // 初始化界面布局
        }, err -> printLog(err));
    }

    // 加载企业信息
    private void loadCompanyInfo(String companyId) {
        // Called from the company selector's delegate with the chosen entry's value, which is the
        // company id.
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        boolean checkResult = !TextUtils.isEmpty(url);
        if (!checkResult) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("comId", companyId);
        String load_url = getUrlWithParam(url + "gmServiceReporting/getCompanyById", params);
        // Shows a loading message; the reply refreshes the company card through initCompanyInfo.
        httpGetAsyncWithAppHead(load_url, getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4GetCompanyInfoResp(s);
        }, s -> printLog(s));
    }

    // 加载表单数据
    private void loadTypeFromInfo(String reportTypeL1, String reportTypeL2) {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        boolean checkResult = !TextUtils.isEmpty(url);
        if(!checkResult) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        // The three first-level keys and three second-level keys listed here turn the handling
        // section off; any other pair turns it on.
        if("xiezhukaizhangongzuo".equals(reportTypeL1) || "xinxishangbao".equals(reportTypeL1)
                || "qiyexinxishangbao".equals(reportTypeL1) || "rongziduijieqingkuang".equals(reportTypeL2)
                || "qiyerongzixianzhuang".equals(reportTypeL2) || "qiyejibenxinxi".equals(reportTypeL2)) {
            showHandle = false;
        } else {
            showHandle = true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sourceType", "guidance-report");
        // The two keys joined by a hyphen pick the form definition, for example first "a" and
        // second "b" give "a-b"; an empty second key still gives "a-".
        params.put("relationParam", reportTypeL1 + "-" + reportTypeL2);
        String load_url = getUrlWithParam(url + "customerForm/elements", params);
        httpGetAsyncWithAppHead(load_url, getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4GetCoachFillinTypeFormInfoResp(s);
        }, s -> printLog(s));
    }

    /**
     * A failed or empty reply leaves industryList as it was, with no toast.
     */
    private void hander4GetIndustryListResp(String result) {
        hander4JsonResult(result, IndustryListResp.class, resp -> {
            if(resp.isRequestSuccess()) {
                if(resp.getData() != null && resp.getData().size() > 0) {
                    industryList = resp.getData();
                }
            }
        });
    }

    /**
     * The company selector is built only here, and only on success; a failure shows the server
     * message and the screen stays empty.
     */
    private void hander4GetCompanyListResp(String result) {
        hander4JsonResult(result, CompanyListResp.class, resp -> {
            if(resp.isRequestSuccess()) {
                List<PickViewDataBean> selectList = new ArrayList<>();
                if(resp.getData() != null && resp.getData().size() > 0) {
                    for(CompanyListResp.DataBean item : resp.getData()) {
                        PickViewDataBean pickViewDataBean  = new PickViewDataBean(item.getCompanyName());
                        pickViewDataBean.setId(item.getComId());
                        pickViewDataBean.setValue(item.getComId());
                        selectList.add(pickViewDataBean);
                    }
                }
                initCompanySelect(selectList);
                // Builds the company card with blank data right away so it sits below the selector
                // before any company is chosen.
                initCompanyInfo(null);
                // Selects entry 0 of the first- and second-level type selects; null comes back
                // when a list is empty, and the matching type then stays "".
                PickViewDataBean selectedFirstData = widgetEditCompany.setSelectSelected(1, 0);
                PickViewDataBean selectedSecondData = widgetEditCompany.setSelectSelected(2, 0);
                if(selectedFirstData != null) {
                    selectedFirstType = selectedFirstData.getValue();
                }
                if(selectedSecondData != null) {
                    selectedSecondType = selectedSecondData.getValue();
                }

                // Loads the detail form for the default types without waiting for a company to be
                // chosen.
                loadTypeFromInfo(selectedFirstType, selectedSecondType);
            } else {
                showToast(resp.getMsg());
            }
        });
    }

    private void hander4GetTransCompanyListResp(String result) {
        hander4JsonResult(result, CompanyListResp.class, resp -> {
            if(resp.isRequestSuccess()) {
                // The list is replaced on every success; an empty reply gives an empty list rather
                // than null.
                transCompanyList = new ArrayList<>();
                if(resp.getData() != null && resp.getData().size() > 0) {
                    for (CompanyListResp.DataBean dataBean : resp.getData()) {
                        PickViewDataBean pickViewDataBean  = new PickViewDataBean(dataBean.getCompanyName());
                        pickViewDataBean.setId(dataBean.getComId());
                        pickViewDataBean.setValue(dataBean.getComId());
                        transCompanyList.add(pickViewDataBean);
                    }
                }
            } else {
                showToast(resp.getMsg());
            }
        });
    }

    private void hander4GetCompanyInfoResp(String result) {
        hander4JsonResult(result, CompanyInfoResp.class, resp -> {
            if(resp.isRequestSuccess()) {
                // Refreshes the existing company card in place, since initCompanyInfo creates it
                // only once.
                initCompanyInfo(resp.getData());
            } else {
                showToast(resp.getMsg());
            }
        });
    }

    /**
     * data is a list of element groups: index 0 belongs to the company-info form and index 1 to
     * the detail form.
     */
    private void hander4GetCoachFillinTypeFormInfoResp(String result) {
        hander4JsonResult(result, JRJGCoachDemandDetailResp.class, resp -> {
            if(resp.isRequestSuccess()) {
                List<CoachDemandDetailBasic> selectList = new ArrayList<>();
                List<CoachDemandDetailBasic> list = null;
                // The form is built only when group 1 exists and is non-empty; otherwise list
                // stays null, selectList stays empty, and initFormInfo receives null.
                if(resp.getData() != null && resp.getData().size() > 1 && resp.getData().get(1) != null && resp.getData().get(1).size() > 0) {
                    list = resp.getData().get(1);
                    for (CoachDemandDetailBasic item : resp.getData().get(1)) {
                        // Both "select" and "select2" elements need dictionary options, so both
                        // are collected for loadFormDicInfo.
                        if ("select".equals(item.getElementType())
                                || "select2".equals(item.getElementType())) {
                            selectList.add(item);
                        }
                    }
                    for (CoachDemandDetailBasic item : list) {
                        // The element whose value key is "demandNum" gets a fixed prompt in place
                        // of the server's.
                        if (Objects.equals(item.getElementValueKey(), "demandNum")) {
                            item.setPromptContent("请您填写企业具体融资需求金额");
                        }
                    }
                    try {
                        // Each form id comes from the first element of its group; a JSON put error
                        // is only printed, and the previous ids are kept.
                        companyInfoJsonObject.put("formId", resp.getData().get(0).get(0).getFormId());
                        formInfoJsonObject.put("formId", resp.getData().get(1).get(0).getFormId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // With select elements, layout waits for the dictionary reply; without them, the
                // form is built at once.
                if(selectList.size() > 0) {
                    loadFormDicInfo(selectList, list); // 加载字典数据
                } else {
                    initFormInfo(list); // 初始化界面布局
                }
            }
        });
    }

    // 初始化选择项        
    private void initCompanySelect(List<PickViewDataBean> list) {
        widgetEditCompany = new CoachDemandDetailWidgetEdit(this);
        List<CoachDemandEditItemOptions> options = new ArrayList<>();

        // Keeps only the first-level entries whose id is "qiyexinxishangbao", so this screen
        // offers at most that type; the call also fills typeListResp.
        List<PickViewDataBean> first2TypeList = getFirstTypeList().stream().filter(item -> {
            if("qiyexinxishangbao".equals(item.getId())  ) {
                return true;
            } else {
                return false;
            }
        }).collect(Collectors.toList());
        List<PickViewDataBean> secondTypeList = null;
        // The second-level list comes from the first kept entry; with none kept it stays null, and
        // the second select gets no options.
        if(first2TypeList != null && first2TypeList.size() > 0) {
            secondTypeList = getSecondTypeList(first2TypeList.get(0).getValue());
        }

        options.add(new CoachDemandEditItemBuilder()// 添加企业选择参数
                .setTitle("服务企业：")
                .setType(3)
                .setSelectList(list)
                .setHint("请选择")
                .setPromptContent("请选择服务企业")
                .setRequired(true)
                .setDivider(true)
                .build());
        options.add(new CoachDemandEditItemBuilder()// 添加一级类型参数
                .setTitle("一级伙伴服务类型：")
                .setType(3)
                .setSelectList(first2TypeList)
                .setHint("请选择")
                .setPromptContent("请选择一级伙伴服务类型")
                .setRequired(true)
                .setDivider(true)
                .build());
        options.add(new CoachDemandEditItemBuilder()// 添加二级类型参数
                .setTitle("二级伙伴服务类型：")
                .setType(3)
                .setSelectList(secondTypeList)
                .setHint("请选择")
                .setPromptContent("请选择二级伙伴服务类型")
                .setRequired(true)
                .setDivider(false)
                .build());

        widgetEditCompany.setData("请选择服务企业与伙伴服务类型", R.mipmap.icon_jrjg_coach_demand_detail_company_select, options);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the 10dp bottom margin separates stacked
        // widgets.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
        widgetEditCompany.setLayoutParams(params);
        // Hides the selector's own buttons, since submission goes through the form or handling
        // widget.
        widgetEditCompany.setBtnShowHide(View.GONE);

        // Choosing a company fetches its details, which refill the company card and
        // companyInfoJsonObject.
        widgetEditCompany.setItemSelectDelegate(0, new CoachDemandDetailWidgetEditItemSelect.CoachDemandDetailWidgetEditItemSelectDelegate() {
            @Override
            public void onItemSelect(PickViewDataBean itemBean) {
                if(itemBean != null) {
                    loadCompanyInfo(itemBean.getValue());
                }
            }
        });
        widgetEditCompany.setItemSelectDelegate(1, new CoachDemandDetailWidgetEditItemSelect.CoachDemandDetailWidgetEditItemSelectDelegate() {
            @Override
            public void onItemSelect(PickViewDataBean itemBean) {
                if(itemBean != null) {
                    // A new first-level type clears the second type, refills its select, selects
                    // its first entry, then reloads the form for the new pair.
                    selectedFirstType = itemBean.getValue();
                    selectedSecondType = "";
                    widgetEditCompany.setItemSelectData(2, getSecondTypeList(selectedFirstType));
                    PickViewDataBean selectedData = widgetEditCompany.setSelectSelected(2, 0);
                    if(selectedData != null) {
                        selectedSecondType = selectedData.getValue();
                    }
                    loadTypeFromInfo(selectedFirstType, selectedSecondType);
                }
            }
        });
        // A second-level change keeps the first type and reloads the form elements.
        widgetEditCompany.setItemSelectDelegate(2, new CoachDemandDetailWidgetEditItemSelect.CoachDemandDetailWidgetEditItemSelectDelegate() {
            @Override
            public void onItemSelect(PickViewDataBean itemBean) {
                if(itemBean != null) {
                    selectedSecondType = itemBean.getValue();
                    loadTypeFromInfo(selectedFirstType, selectedSecondType);
                }
            }
        });

        // Added right after creation, which places the selector first in ll_info.
        ll_info.addView(widgetEditCompany);
    }

    // 初始化企业基本信息
    private void initCompanyInfo(CompanyInfoResp.DataBasic infoBasic) {
        // A null argument becomes an empty record, so the card and the JSON fields are cleared
        // instead of skipped.
        if(infoBasic == null) {
            infoBasic = new CompanyInfoResp.DataBasic();
        }
        // The card is created and added once; later calls only update its content.
        if(companyInfoWidget == null) {
            companyInfoWidget = new CoachDemandDetailWidgetInfo(this);
            companyInfoWidget.setData("服务对象基本信息", R.mipmap.icon_jrjg_coach_demand_detail_company_info, infoBasic, industryList);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
            companyInfoWidget.setLayoutParams(params);
            ll_info.addView(companyInfoWidget);
        } else {
            companyInfoWidget.updateData(infoBasic, industryList);
        }

        // The six company fields are copied into companyInfoJsonObject, which already holds
        // formId; an error is printed and the fields set so far are kept.
        try{
            companyInfoJsonObject.put("corporateName", infoBasic.getCorporateName());
            companyInfoJsonObject.put("legalName", infoBasic.getLegalName());
            companyInfoJsonObject.put("registerAddress", infoBasic.getRegisterAddress());
            companyInfoJsonObject.put("registerDate", infoBasic.getRegisterDate());
            companyInfoJsonObject.put("sicLevel1", infoBasic.getSicLevel1());
            companyInfoJsonObject.put("socialCreditNo", infoBasic.getSocialCreditNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化信息填写表单
    private void initFormInfo(List<CoachDemandDetailBasic> formInfoList) {
        // The form widget and its delegate are created once; later type changes only replace its
        // fields through setFormData.
        if(widgetEditForm == null) {
            widgetEditForm = new CoachDemandDetailWidgetEdit(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
            widgetEditForm.setLayoutParams(params);
            widgetEditForm.setDelegate(new CoachDemandDetailWidgetEdit.DemandDetailWidgetEditDelegate() {
                @Override
                public void onSubmitClick() {
                    // The company and type selector is checked before the form, and the first
                    // failing widget's hint is shown as a toast.
                    boolean checkSelect= widgetEditCompany.checkParamOptions();
                    if(!checkSelect) {
                        showToast(widgetEditCompany.getCheckParamErrorHint());
                        return;
                    }
                    boolean checkFllInform = widgetEditForm.checkParamOptions();
                    if(!checkFllInform) {
                        showToast(widgetEditForm.getCheckParamErrorHint());
                        return;
                    }
                    // false means no handling section; the handle options are passed as null and
                    // not read.
                    submitFillin(false, widgetEditCompany.getInputParams(),widgetEditForm.getInputParams(), null);
                }

                @Override
                public void onEditClick() {

                }

                @Override
                public void onBackClick() {
                    finish();
                }
            });
            ll_info.addView(widgetEditForm);
        }
        // Replaces the form items with the new element list; it runs on every element reply,
        // including one with a null list.
        widgetEditForm.setFormData("伙伴服务工作详情", R.mipmap.icon_jrjg_coach_demand_detail_demand_info, formInfoList);
        // File items move with each new element list, so their upload delegates are attached again
        // after every setFormData.
        List<Integer> fileItemPos = widgetEditForm.getFileItemPos();
        if(fileItemPos != null && fileItemPos.size() > 0) {
            for(Integer pos : fileItemPos) {
                widgetEditForm.setItemFileDelegate(pos, new CoachDemandDetailWidgetEditItemFile.CoachDemandDetailWidgetEditItemFileDelegate() {
                    @Override
                    public void onUploadClick() {
                        // Marks the upload for the detail form at this item position; uploadFile
                        // reads these fields when the upload reply arrives.
                        fileSelectPosFirst = 2;
                        fileSelectPosSecond = pos;
                        // The chooser opens from the permission callback, and the callback's flag
                        // is not checked before it opens.
                        getExternalStoragePermissions(b -> {
                            openFileSelector();
                        });
                    }
                });
            }
        }
        // Built on the first form load only, so its transfer list is whatever transCompanyList
        // held at that time.
        if(widgetEditHandleInfo == null) {
            initHandleInfo();
        }
        // Only one set of submit controls is visible: the handling section's when showHandle is
        // true, the form's own otherwise.
        if(showHandle) {
            widgetEditForm.setBtnShowHide(View.GONE);
            widgetEditHandleInfo.setVisibility(View.VISIBLE);
        } else {
            widgetEditForm.setBtnShowHide(View.VISIBLE);
            widgetEditHandleInfo.setVisibility(View.GONE);
        }
    }

    // 初始化办理情况框
    private void initHandleInfo() {
        // Four items: note (0), attachment (1), status select (2) and transfer unit select (3);
        // the delegates below refer to these positions.
        widgetEditHandleInfo = new CoachDemandDetailWidgetEdit(this);

        List<CoachDemandEditItemOptions> options = new ArrayList<>();
        options.add(new CoachDemandEditItemBuilder()// 添加处理说明参数
                .setTitle("处理说明：")
                .setType(1)
                .setElementName("processRemark")
                .setHint("请输入处理说明")
                .setPromptContent("请输入处理说明")
                .setRequired(true)
                .setDivider(false)
                .build());
        // Type 2 is the file item kind; its uploads are routed here through position 1.
        options.add(new CoachDemandEditItemBuilder()// 添加附件参数
                .setTitle("附件：")
                .setType(2)
                .setElementName("fileIds")
                .setRequired(false)
                .setDivider(true)
                .build());
        // Status options come from the cached dictionary list; a status key of "5" brings in the
        // transfer unit.
        options.add(new CoachDemandEditItemBuilder()// 添加办理状况参数
                .setTitle("办理状况：")
                .setType(3)
                .setSelectList(getProcessList())
                .setHint("请选择")
                .setElementName("currentStatus")
                .setPromptContent("请选择办理状况")
                .setRequired(true)
                .setDivider(false)
                .build());
        // Marked required while it starts hidden; it is shown only after status "5" is chosen.
        options.add(new CoachDemandEditItemBuilder()// 添加转交单位参数
                .setTitle("转交单位：")
                .setType(3)
                .setSelectList(transCompanyList)
                .setHint("请选择")
                .setElementName("higherFiId")
                .setPromptContent("请选择转交单位")
                .setRequired(true)
                .setDivider(false)
                .build());

        widgetEditHandleInfo.setData("办理情况", R.mipmap.icon_jrjg_coach_demand_detail_record, options);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
        widgetEditHandleInfo.setLayoutParams(params);

        widgetEditHandleInfo.setItemSelectDelegate(2, new CoachDemandDetailWidgetEditItemSelect.CoachDemandDetailWidgetEditItemSelectDelegate() {
            @Override
            public void onItemSelect(PickViewDataBean itemBean) {
                if(itemBean == null) return;
                // 办理状况为5时显示转交单位
                if("5".equals(itemBean.getValue())) {
                    widgetEditHandleInfo.setItemShowHide(3, View.VISIBLE);
                } else {
                    widgetEditHandleInfo.setItemShowHide(3, View.GONE);
                }
            }
        });
        widgetEditHandleInfo.setItemFileDelegate(1, new CoachDemandDetailWidgetEditItemFile.CoachDemandDetailWidgetEditItemFileDelegate() {
            @Override
            public void onUploadClick() {
                // 3 routes the upload result to this section, and 1 is the attachment item
                // position.
                fileSelectPosFirst = 3;
                fileSelectPosSecond = 1;
                getExternalStoragePermissions(b -> {
                    openFileSelector();
                });
            }
        });
        widgetEditHandleInfo.setDelegate(new CoachDemandDetailWidgetEdit.DemandDetailWidgetEditDelegate() {
            @Override
            public void onSubmitClick() {
                // All three widgets are checked in screen order; the first failure's hint is shown
                // and nothing is sent.
                boolean checkSelect= widgetEditCompany.checkParamOptions();
                if(!checkSelect) {
                    showToast(widgetEditCompany.getCheckParamErrorHint());
                    return;
                }
                boolean checkFllInform = widgetEditForm.checkParamOptions();
                if(!checkFllInform) {
                    showToast(widgetEditForm.getCheckParamErrorHint());
                    return;
                }
                boolean checkHandle = widgetEditHandleInfo.checkParamOptions();
                if(!checkHandle) {
                    showToast(widgetEditHandleInfo.getCheckParamErrorHint());
                    return;
                }
                submitFillin(true, widgetEditCompany.getInputParams(), widgetEditForm.getInputParams(), widgetEditHandleInfo.getInputParams());
            }

            @Override
            public void onEditClick() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Hidden at start, since no status is chosen yet.
        widgetEditHandleInfo.setItemShowHide(3, View.GONE);

        ll_info.addView(widgetEditHandleInfo);
    }

    private List<PickViewDataBean> getFirstTypeList() {
        List<PickViewDataBean> firstTypeList = new ArrayList<>();

        // Reads the type tree cached in memory; when the cache is empty, typeListResp keeps its
        // old value and the list comes back empty.
        String jsonStr = getCacheDataInMemory("jrjg_coach_fillin_type_list");
        boolean checkResult = !TextUtils.isEmpty(jsonStr);
        if(checkResult) {
            typeListResp = GsonTool.getObjFromJson(jsonStr, JRJGCoachDemandTypeListResp.class);
            if(typeListResp != null && typeListResp.getData() != null && typeListResp.getData().size() > 0) {
                for (JRJGCoachDemandTypeListResp.DataBean data : typeListResp.getData()) {
                    JRJGCoachDemandTypeBasic typeBasic = data.getType1();
                    // The "xiezhukaizhangongzuo" first-level entry is skipped, so it cannot be
                    // chosen here.
                    if("xiezhukaizhangongzuo".equals(typeBasic.getVkey())) {
                        continue;
                    }
                    PickViewDataBean item = new PickViewDataBean(typeBasic.getValue());
                    item.setId(typeBasic.getVkey());
                    item.setValue(typeBasic.getVkey());
                    firstTypeList.add(item);
                }
            }
        }

        return firstTypeList;
    }

    /**
     * Finds the first data entry whose first-level vkey equals firstType and maps its second-level
     * entries; with no match or no typeListResp it returns an empty list.
     */
    private List<PickViewDataBean> getSecondTypeList(String firstType) {
        List<PickViewDataBean> secondTypeList = new ArrayList<>();
        if(typeListResp != null && typeListResp.getData() != null && typeListResp.getData().size() > 0) {
            for (JRJGCoachDemandTypeListResp.DataBean item : typeListResp.getData()) {
                // Stops at the first match, so if two entries share a first-level key, only the
                // earlier entry's children are used.
                if(item.getType1().getVkey().equals(firstType)) {
                    for (JRJGCoachDemandTypeBasic secondTypeItem : item.getType2()) {
                        PickViewDataBean pickViewDataBean = new PickViewDataBean(secondTypeItem.getValue());
                        pickViewDataBean.setId(secondTypeItem.getVkey());
                        pickViewDataBean.setValue(secondTypeItem.getVkey());
                        secondTypeList.add(pickViewDataBean);
                    }

                    break;
                }
            }
        }

        return secondTypeList;
    }

    private List<PickViewDataBean> getProcessList() {
        List<PickViewDataBean> pickViewDataBeans = new ArrayList<>();
        // Status options come from the tutoring-status list in the cached dictionary; a missing
        // cache gives an empty select.
        String jsonStr = getCacheDataInMemory("jrjg_coach_fillin_process_list");
        boolean checkResult = !TextUtils.isEmpty(jsonStr);
        if(checkResult) {
            DicListResp dicListResp = GsonTool.getObjFromJson(jsonStr, DicListResp.class);
            if(dicListResp != null && dicListResp.getData() != null && dicListResp.getData().getTutoringStatusList() != null && dicListResp.getData().getTutoringStatusList().size() > 0) {
                for (DicBasic basic : dicListResp.getData().getTutoringStatusList()) {
                    PickViewDataBean item = new PickViewDataBean(basic.getValue());
                    item.setId(basic.getKey());
                    item.setValue(basic.getKey());
                    pickViewDataBeans.add(item);
                }
            }
        }
        return pickViewDataBeans;
    }

    private void submitFillin(boolean handle, List<CoachDemandEditItemOptions> options, List<CoachDemandEditItemOptions> formOptions, List<CoachDemandEditItemOptions> handleOptions) {
        // options and formOptions must both be non-empty; handleOptions is checked only when
        // handle is true.
        boolean checkResult =
                options != null && options.size() != 0
                        && formOptions != null && formOptions.size() != 0;
        if(!checkResult) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        if(handle) {
            checkResult = handleOptions != null && handleOptions.size() != 0;
            if(!checkResult) {
                showToast(getString(R.string.zr_hint_def_action_fail));
                return;
            }
        }
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        checkResult = !TextUtils.isEmpty(url);
        if(!checkResult) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        try{
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("token", getToken());
            // Reads selector values by position: 1 is the first-level type, 2 the second-level
            // type and 0 the company id.
            jsonObj.put("reportTypeL1", options.get(1).getValue());
            jsonObj.put("reportTypeL2", options.get(2).getValue());
            jsonObj.put("serviceObject", options.get(0).getValue());
            jsonObj.put("sourceType", "guidance-report");
            jsonObj.put("objectType", 1);
            // "3" is the default dispose status; a handling submit replaces it with the chosen
            // currentStatus.
            jsonObj.put("disposeStatus", "3");

            JSONObject formJsonObj = new JSONObject();
            formJsonObj.put("formId", formInfoJsonObject.getInt("formId"));
            for(CoachDemandEditItemOptions item : formOptions) {
                // Form values are keyed by element name, and null values are sent as empty
                // strings.
                formJsonObj.put(item.getElementName(), item.getValue() == null ? "": item.getValue());
            }

            JSONArray arrayJson = new JSONArray();
            // The company object goes first and the form second, matching the element groups from
            // the server.
            arrayJson.put(companyInfoJsonObject);
            arrayJson.put(formJsonObj);

            jsonObj.put("array", arrayJson);

            JSONObject processJsonObj = new JSONObject();
            // For the "qiyexinxishangbao" first-level type, a process date and a default status of
            // "3" are added even without a handling section.
            if("qiyexinxishangbao".equals(options.get(1).getValue())) {
                processJsonObj.put("processDate", DateTimeTools.getSystemNowDateStyleC());
                processJsonObj.put("currentStatus", "3"); //非办理情况处理时的默认状态
            }
            if(handle) {
                if(handleOptions != null && handleOptions.size() != 0) {
                    for (CoachDemandEditItemOptions item : handleOptions) {
                        // Handling values overwrite keys of the same name, so a chosen
                        // currentStatus replaces the default "3".
                        processJsonObj.put(item.getElementName(), item.getValue());
                    }
                    // getString throws when currentStatus is absent, which falls into the catch
                    // and shows the failure toast.
                    if("5".equals(processJsonObj.getString("currentStatus"))) {
                        processJsonObj.put("isUpgrate", "1");
                    } else {
                        processJsonObj.put("isUpgrate", "0");
                    }
                    // The top-level dispose status follows the handling status, for example "5"
                    // gives disposeStatus "5" and isUpgrate "1".
                    jsonObj.put("disposeStatus", processJsonObj.getString("currentStatus"));
                } else {
                    showToast(getString(R.string.zr_hint_def_action_fail));
                    return;
                }
            }
            jsonObj.put("process", processJsonObj);

            // The whole report goes as one JSON string; any JSON error above ends in the catch's
            // failure toast instead.
            doSubmitFillinAction(url, jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.zr_hint_def_action_fail));
        }
    }

    private void uploadFile(String filePath) {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        boolean checkResult = !TextUtils.isEmpty(url);
        if (!checkResult) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        // Sends the file as multipart with the token, using the plain request helper rather than
        // the app-header one.
        httpPostAsync(url + "file/uploadFile", params, new File(filePath), getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, StringDataStatusResp.class, resp -> {
                if(resp.isRequestSuccess()) {
                    // The returned data string is stored on the item chosen by fileSelectPosFirst
                    // and fileSelectPosSecond; any other route value drops the result.
                    if(2 == fileSelectPosFirst) {
                        widgetEditForm.setFileSelected(fileSelectPosSecond, filePath, resp.getData());
                    } else if(3 == fileSelectPosFirst){
                        widgetEditHandleInfo.setFileSelected(fileSelectPosSecond, filePath, resp.getData());
                    }
                } else {
                    showFailTip(resp.getMsg());
                }
            });
        }, s -> {
            printLog(s);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    private void doSubmitFillinAction(String url, String jsonParams) {
        String load_url = url + "gmServiceReporting/addReport";
        httpPostAsyncWithAppHead(load_url, jsonParams, getString(R.string.load_ing), json -> {
            SystemUtils.log(json);
            hander4JsonResult(json, BasicStatusResp.class, resp -> {
                if(resp.isRequestSuccess()) {
                    showSuccessTip(getString(R.string.zr_hint_def_action_success));
                    // After success the screen closes through the delayed finish, so the success
                    // tip can be seen.
                    finishDeleay();
                } else {
                    showFailTip(resp.getMsg());
                }
            });
        }, err -> {
            printLog(err);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    private void openFileSelector() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful file-chooser result is handled; a cancel or another request code does
        // nothing here.
        if(requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER && resultCode == RESULT_OK) {
            Uri uri = data == null ? null : data.getData();
            if (uri != null) {
                // The content Uri is turned into a local path before uploading, and the path goes
                // straight to uploadFile.
                String filePath = MFileUtil.getFilePath(this, uri, null);
                uploadFile(filePath);
            }
        }
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
