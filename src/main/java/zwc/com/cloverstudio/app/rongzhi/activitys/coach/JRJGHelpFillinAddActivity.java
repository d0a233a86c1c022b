/*
 * Builds an entry screen where the user reports a service for a company and submits it. Work runs
 * as a chain of asynchronous requests. The company list builds a selector section and an info
 * card, then loads details for the first company and the element definitions of the entry form.
 * The form is shown after that, and only after a dictionary request if it has drop-down elements.
 * Two shared JSON objects collect the form ids and company details that submitFillin sends. Two
 * position fields link each file picker launch to the form item whose upload result must be
 * written back.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CompanyListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandDetailResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.ObjectInfoResp;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 *  金融机构服务填报 - 填报
 */
public class JRJGHelpFillinAddActivity extends BaseActivity {

    /**
     * Container for the three sections. The selector and info card are added together when the
     * company list arrives, and the form section is added later, so they always appear in that
     * order.
     */
    private LinearLayout ll_info;
    /**
     * Created by the first initCompanyInfo call, which passes a placeholder. Each later call only
     * updates it.
     */
    private CoachDemandDetailWidgetInfo companyInfoWidget;
    /**
     * Created in initCompanySelect. The form, and so its submit button, is only requested after
     * that method has run, so onSubmitClick never finds it null.
     */
    private CoachDemandDetailWidgetEdit widgetEditCompany = null;
    /**
     * Created lazily by the first initFormInfo call and reused if the form data is set again.
     */
    private CoachDemandDetailWidgetEdit widgetEditForm;

    /**
     * Sent as the first element of the submitted array. It holds the formId of element group 0
     * plus the latest company's fiFullname and cellphone, which are overwritten on each company
     * info load.
     */
    private JSONObject companyInfoJsonObject = new JSONObject();
    /**
     * Only its formId is read, by submitFillin with getInt. If the element response had fewer than
     * two groups it is never set, getInt throws, and submit ends in the fail toast.
     */
    private JSONObject formInfoJsonObject = new JSONObject();

    /**
     * Section marker for a pending upload: -1 means none, and uploadFile only writes results back
     * when it is 2.
     */
    private int fileSelectPosFirst = -1;
    /**
     * Index, within widgetEditForm, of the file item whose upload button was last pressed.
     */
    private int fileSelectPosSecond = -1;

    @Override
    public int getView() {
        // The layout must provide the LinearLayout with id ll_info that every section is added to.
        return R.layout.activity_zr_jrjg_help_fillin_add;
    }

    @Override
    public void initView() {
        // Every other request on the screen is started from the callback of the company list
        // request.
        ll_info = (LinearLayout) findViewById(R.id.ll_info);

        //协助对象列表
        getCompanyList();
    }

    /**
     * 请求协助对象列表
     */
    private void getCompanyList() {
        // The base URL comes from the city cached in CacheTool. If it is empty the user gets a
        // network error toast and no later request in the chain runs.
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        // Filters the company list by company type 2.
        params.put("companyType", "2");

        // On HTTP failure the error is only logged, so the screen stays empty.
        httpGetAsyncWithAppHead(getUrlWithParam(baseUrl + "gmServiceReporting/companylist", params), null,
                responseStr -> {
                    SystemUtils.log(responseStr);
                    hander4GetCompanyListResp(responseStr);
                }, htpStrError -> {

                    printLog(htpStrError);
                });
    }

    /**
     * 获取下拉列表字典信息
     * @param dropApis
     * @param formInfoList
     */
    private void loadFormDicInfo(List<CoachDemandDetailBasic> dropApis, List<CoachDemandDetailBasic> formInfoList) {
        // Sends one request for all drop-down elements, then shows the form whatever the outcome.
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        String baseUrl = selectedCity.getUrl();
        if(TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        baseUrl = baseUrl + "select/selectdic";

        // Builds a JSON array of key names by hand, e.g. elements "bank" and "area" give
        // ["bankList","areaList"]. The trailing comma is cut before the closing bracket.
        String param = "[";
        for (CoachDemandDetailBasic basicItem: dropApis) {
            param += "\"" + basicItem.getElementName() + "List\",";
        }
        param = (param.endsWith(",") ? param.substring(0, param.length() - 1) : param) + "]";

        // The array string is the raw POST body, and no loading text is passed.
        httpPostAsyncWithAppHead(baseUrl, param, null,

                responseStr -> {

                    SystemUtils.log(responseStr);
                    try {
                        JSONObject object = new JSONObject(responseStr);
                        int status = object.getInt("status");
                        // Only status 200 fills the pick lists. Other statuses leave them unset,
                        // and the form is still shown below.
                        if (200 == status) {
                            //请求成功
                            JSONObject data = object.getJSONObject("data");
                            for (CoachDemandDetailBasic basicItem: dropApis) {
                                // getJSONArray throws if a key is absent. The catch then skips the
                                // remaining elements, which are left without lists.
                                JSONArray itemDicJson = data.getJSONArray(basicItem.getElementName() + "List");
                                List<PickViewDataBean> selectPickList = new ArrayList<>();
                                if(itemDicJson != null && itemDicJson.length() > 0) {
                                    for (int i = 0; i < itemDicJson.length(); i++) {
                                        JSONObject item = itemDicJson.getJSONObject(i);
                                        // Each dictionary entry's "value" is the label shown, and
                                        // its "key" becomes both id and value. For example
                                        // {"key":"1","value":"Yes"} shows Yes and submits 1.
                                        PickViewDataBean pvdItem = new PickViewDataBean(item.getString("value"));
                                        pvdItem.setId(item.getString("key"));
                                        pvdItem.setValue(item.getString("key"));
                                        selectPickList.add(pvdItem);
                                    }
                                }

                                basicItem.setSelectPickList(selectPickList);
                            }
                        }
                    } catch (Exception e) {
                        // After any parse error the form is still rendered, just without some
                        // drop-down options.
                        e.printStackTrace();
                    }

                    //展示表单信息
                    initFormInfo(formInfoList);

                }, htpStrError -> {

                    // On HTTP failure initFormInfo is never called, so the form section does not
                    // appear.
                    printLog(htpStrError);
                });
    }

    /**
     * 请求协助对象信息
     * @param cpnId
     */
    private void loadCompanyInfo(String cpnId) {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Looks the company up by fiId, the comId taken from the list. No token is sent here.
        params.put("fiId", cpnId);

        httpGetAsyncWithAppHead(getUrlWithParam(baseUrl + "gmServiceReporting/getFiInfoById", params), null,
                responseStr -> {
                    SystemUtils.log(responseStr);
                    // A success updates the info card and the company fields sent on submit.
                    hander4GetObjectInfoResp(responseStr);
                }, htpStrError -> {

                    printLog(htpStrError);
                });
    }

    /**
     * 请求填报表单类型信息
     */
    private void loadTypeFromInfo() {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if(TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The relationParam value is the hard-coded first-level value and second-level value from
        // initCompanySelect, joined by a hyphen.
        params.put("sourceType", "guidance-report");
        params.put("relationParam", "xiezhukaizhangongzuo-xinxishangbao");
        // Passes loading text, unlike the company calls, so a loading indicator can appear while
        // the form loads.
        httpGetAsyncWithAppHead(getUrlWithParam(baseUrl + "customerForm/elements", params), getString(R.string.load_ing),
                responseStr -> {
                    SystemUtils.log(responseStr);
                    hander4GetCoachFillinTypeFormInfoResp(responseStr);
                }, htpStrError -> {

                    printLog(htpStrError);
                });
    }

    /**
     * 协助对象列表Resp返回处理
     * @param responseStr
     */
    private void hander4GetCompanyListResp(String responseStr) {
        // The lambda only receives the response parsed as CompanyListResp.
        hander4JsonResult(responseStr, CompanyListResp.class, companyListResp -> {

            // On success the selector, placeholder info card, first company's details and form
            // definition are requested in that order. This keeps the sections in a fixed order in
            // ll_info.
            if(companyListResp.isRequestSuccess()) {
                //请求成功
                List<PickViewDataBean> companyList = new ArrayList<>();
                if (companyListResp.getData() != null && companyListResp.getData().size() > 0) {
                    //PickerView
                    for (CompanyListResp.DataBean dataItem: companyListResp.getData()) {
                        // companyName is the label, and comId is stored as both id and value. That
                        // value is later sent as fiId and as serviceObject.
                        PickViewDataBean pickViewDataBean = new PickViewDataBean(dataItem.getCompanyName());
                        pickViewDataBean.setId(dataItem.getComId());
                        pickViewDataBean.setValue(dataItem.getComId());
                        companyList.add(pickViewDataBean);
                    }
                }

                //协助对象
                initCompanySelect(companyList);
                //协助对象信息 ..这里数据没回来，我们是用占位数据的，防止控件展示不出来
                initCompanyInfo(null);

                //请求协助对象信息
                if(companyList.size() > 0) {
                    // Matches setSelectSelected(0, 0) in initCompanySelect, which preselects the
                    // first company.
                    loadCompanyInfo(companyList.get(0).getValue());
                }

                //请求填报表单类型信息
                loadTypeFromInfo();

            } else {

                // On failure only a toast is shown and none of the sections are built.
                showToast(companyListResp.getMsg());
            }

        });
    }

    /**
     * 协助对象信息返回处理
     * @param responseStr
     */
    private void hander4GetObjectInfoResp(String responseStr) {
        hander4JsonResult(responseStr, ObjectInfoResp.class, compObjectInfoResp -> {
            // A success replaces the placeholder card content and the company fields in
            // companyInfoJsonObject.
            if(compObjectInfoResp.isRequestSuccess()) {
                //请求成功
                initCompanyInfo(compObjectInfoResp.getData());
            } else {

                // The card keeps its previous content when the lookup fails.
                showToast(compObjectInfoResp.getMsg());
            }
        });
    }

    /**
     * 请求填报表单类型信息返回处理
     * @param responseStr
     */
    private void hander4GetCoachFillinTypeFormInfoResp(String responseStr) {

        // A failure status shows nothing, so the form section is never added.
        hander4JsonResult(responseStr, JRJGCoachDemandDetailResp.class, demandDetailResp -> {
            if(demandDetailResp.isRequestSuccess()) {

                // dropApis collects the form elements that need dictionary options. formInfoList
                // stays null unless group 1 has elements.
                List<CoachDemandDetailBasic> dropApis = new ArrayList<>();
                // Data is a list of element groups: group 0 is the company info form and group 1
                // is the entry form.
                List<CoachDemandDetailBasic> formInfoList = null;

                //0、协助对象信息所属表单，1、表单信息
                if(demandDetailResp.getData() != null && demandDetailResp.getData().size() > 1
                    && demandDetailResp.getData().get(1) != null && demandDetailResp.getData().get(1).size() > 0) {

                    formInfoList = demandDetailResp.getData().get(1);
                    //字典List接口列表
                    for (CoachDemandDetailBasic basicItem: demandDetailResp.getData().get(1)) {
                        // Only "select" and "select2" elements get pick lists from the dictionary
                        // call.
                        if("select".equals(basicItem.getElementType())
                            || "select2".equals(basicItem.getElementType())) {

                            dropApis.add(basicItem);
                        }
                    }
                    //赋值formId
                    try {
                        // Each group's formId is read from its first element and stored for
                        // submitFillin.
                        companyInfoJsonObject.put("formId", demandDetailResp.getData().get(0).get(0).getFormId());
                        formInfoJsonObject.put("formId", demandDetailResp.getData().get(1).get(0).getFormId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // For example, a form with two select elements triggers one dictionary call for
                // both before rendering. A form with none renders at once.
                if(dropApis.size() > 0) {
                    //请求字典信息后，再展示表单信息
                    loadFormDicInfo(dropApis, formInfoList);
                } else {
                    //展示表单信息
                    initFormInfo(formInfoList);
                }

            }
        });

    }

    /**
     * 协助对象
     * @param companyList
     */
    private void initCompanySelect(List<PickViewDataBean> companyList) {
        // Builds three type-3 selectors at indexes 0 (company), 1 (first level) and 2 (second
        // level). submitFillin reads those same indexes.
        widgetEditCompany = new CoachDemandDetailWidgetEdit(this);
        List<CoachDemandEditItemOptions> inputParams = new ArrayList<>();
        CoachDemandEditItemOptions itemOptions = null;

        //一级协助服务类型
        List<PickViewDataBean> serviceParentTypes = new ArrayList<>();
        PickViewDataBean parentTypeItem1 = new PickViewDataBean("协助开展工作");
        parentTypeItem1.setValue("xiezhukaizhangongzuo");
        parentTypeItem1.setId("xiezhukaizhangongzuo");
        serviceParentTypes.add(parentTypeItem1);

        //二级协助服务类型
        List<PickViewDataBean> secondServiceTypes = new ArrayList<>();
        PickViewDataBean reportItem = new PickViewDataBean("信息上报");
        reportItem.setValue("xinxishangbao");
        reportItem.setId("xinxishangbao");
        secondServiceTypes.add(reportItem);

        // The company selector lists whatever the server returned. The two service-type selectors
        // each offer one fixed entry.
        itemOptions = new CoachDemandEditItemBuilder().setTitle("协助对象：")
                .setType(3)
                .setSelectList(companyList)
                .setHint("请选择")
                .setPromptContent("请选择服务企业")
                .setRequired(true)
                .setDivider(true)
                .build();
        inputParams.add(itemOptions);

        inputParams.add(new CoachDemandEditItemBuilder().setTitle("一级伙伴服务类型：")
                .setType(3)
                .setSelectList(serviceParentTypes)
                .setHint("请选择")
                .setPromptContent("请选择一级伙伴服务类型")
                .setRequired(true)
                .setDivider(true)
                .build());

        inputParams.add(new CoachDemandEditItemBuilder().setTitle("二级伙伴服务类型：")
                .setType(3)
                .setSelectList(secondServiceTypes)
                .setHint("请选择")
                .setPromptContent("请选择二级伙伴服务类型")
                .setRequired(true)
                .setDivider(false)
                .build());


        // The heading text and icon are passed along with the three item options.
        widgetEditCompany.setData("请选择协助对象与伙伴服务类型", R.mipmap.icon_jrjg_coach_demand_detail_company_select, inputParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
        widgetEditCompany.setLayoutParams(layoutParams);
        // Buttons are hidden here because submit, edit and back come from the form section's
        // delegate.
        widgetEditCompany.setBtnShowHide(View.GONE);

        // Choosing another company reloads its details. A null pick is ignored.
        widgetEditCompany.setItemSelectDelegate(0, new CoachDemandDetailWidgetEditItemSelect.CoachDemandDetailWidgetEditItemSelectDelegate() {
            @Override
            public void onItemSelect(PickViewDataBean pickViewDataBean) {
                //获取协助对象信息；
                if(pickViewDataBean != null) {
                    loadCompanyInfo(pickViewDataBean.getValue());
                }
            }
        });
        // Preselects the first entry of every selector so the required checks pass without user
        // action.
        widgetEditCompany.setSelectSelected(0, 0);
        widgetEditCompany.setSelectSelected(1, 0);
        widgetEditCompany.setSelectSelected(2, 0);
        widgetEditCompany.setItemEditable(false);

        // Added straight after creation, before the info card, so it sits at the top.
        ll_info.addView(widgetEditCompany);
    }

    /**
     * 协助对象信息
     * @param objectInfoBasic
     */
    private void initCompanyInfo(ObjectInfoResp.DataBean objectInfoBasic) {
        // A missing response becomes an empty DataBean so the card can be drawn before real data
        // arrives.
        if(objectInfoBasic == null) {
            objectInfoBasic = new ObjectInfoResp.DataBean();
        }

        // The card is created and added only once, and later calls refresh it in place.
        if(companyInfoWidget == null) {

            companyInfoWidget = new CoachDemandDetailWidgetInfo(this);
            companyInfoWidget.setData("协助对象基本信息", R.mipmap.icon_jrjg_coach_demand_detail_company_info, objectInfoBasic);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
            companyInfoWidget.setLayoutParams(layoutParams);

            ll_info.addView(companyInfoWidget);
        } else {
            companyInfoWidget.updateData(objectInfoBasic);
        }

        //组装表单数据
        try {
            // org.json's put removes a key when given null. So a null getter value leaves that
            // field out of the submitted company object.
            companyInfoJsonObject.put("fiFullname", objectInfoBasic.getFiFullname());
            companyInfoJsonObject.put("cellphone", objectInfoBasic.getCellphone());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填报基本信息
     * @param formInfoList
     */
    private void initFormInfo(List<CoachDemandDetailBasic> formInfoList) {

        // The delegate and view are set up once. Calling this again only resets the form data and
        // file delegates.
        if(widgetEditForm == null) {
            widgetEditForm = new CoachDemandDetailWidgetEdit(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
            widgetEditForm.setLayoutParams(layoutParams);
            widgetEditForm.setDelegate(new CoachDemandDetailWidgetEdit.DemandDetailWidgetEditDelegate() {
                @Override
                public void onSubmitClick() {
                    //协助对象信息
                    if(!widgetEditCompany.checkParamOptions()) {
                        showToast(widgetEditCompany.getCheckParamErrorHint());
                        return;
                    }

                    //表单信息
                    if(!widgetEditForm.checkParamOptions()) {
                        // Submission is reached only when both sections pass their required-field
                        // checks.
                        showToast(widgetEditForm.getCheckParamErrorHint());
                        return;
                    }

                    //提交
                    submitFillin(widgetEditCompany.getInputParams(), widgetEditForm.getInputParams());
                }

                @Override
                public void onEditClick() {

                }

                @Override
                public void onBackClick() {
                    //返回
                    finish();
                }
            });

            ll_info.addView(widgetEditForm);

        }

        // formInfoList may be null when the element response lacked group 1.
        widgetEditForm.setFormData("伙伴服务工作详情", R.mipmap.icon_jrjg_coach_demand_detail_demand_info, formInfoList);

        // Each file item gets its own delegate, which captures that item's position.
        List<Integer> demandFileItemPos = widgetEditForm.getFileItemPos();
        if(demandFileItemPos != null && demandFileItemPos.size() > 0) {
            for (Integer pos: demandFileItemPos) {
                widgetEditForm.setItemFileDelegate(pos, new CoachDemandDetailWidgetEditItemFile.CoachDemandDetailWidgetEditItemFileDelegate() {
                    @Override
                    public void onUploadClick() {
                        //文件上传
                        fileSelectPosFirst = 2;
                        // The target is recorded before the permission request, because the upload
                        // result arrives asynchronously. A later tap replaces it, so the result
                        // goes to the most recently tapped item.
                        fileSelectPosSecond = pos;
                        // The file picker is opened from the permission callback.
                        getExternalStoragePermissions(aBoolean -> {

                            openFileSelector();
                        });
                    }
                });
            }
        }

    }

    /**
     * 提交填报
     * @param categoryParams
     * @param formParams
     */
    private void submitFillin(List<CoachDemandEditItemOptions> categoryParams, List<CoachDemandEditItemOptions> formParams) {

        // Both sections must yield options before any request is built.
        if(categoryParams == null || categoryParams.size() == 0 || formParams == null || formParams.size() == 0) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if(TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        //Params
        try {
            JSONObject params = new JSONObject();
            // Payload example: token, reportTypeL1 "xiezhukaizhangongzuo", reportTypeL2
            // "xinxishangbao", serviceObject set to the chosen comId, sourceType, objectType 2,
            // disposeStatus "3", array and process.
            params.put("token", getToken());
            //类别
            //一级协助服务类型
            params.put("reportTypeL1", categoryParams.get(1).getValue());
            //二级协助服务类型
            params.put("reportTypeL2", categoryParams.get(2).getValue());
            //服务对象 id
            params.put("serviceObject", categoryParams.get(0).getValue());
            params.put("sourceType", "guidance-report");
            params.put("objectType", 2);
            params.put("disposeStatus", "3");

            // The form object holds the form's formId, then one key per element name with its
            // entered value.
            JSONObject formObj = new JSONObject();
            //表单id
            formObj.put("formId", formInfoJsonObject.getInt("formId"));
            for (CoachDemandEditItemOptions options: formParams) {
                formObj.put(options.getElementName(), options.getValue());
            }

            // The company object comes first and the form object second.
            JSONArray array = new JSONArray();
            //协助对象基本信息
            array.put(companyInfoJsonObject);
            //表单信息
            array.put(formObj);

            params.put("array", array);

            // process is sent as an empty JSON object.
            JSONObject processImgs = new JSONObject();
            params.put("process", processImgs);

            //提交
            doSubmitFillinAction(baseUrl, params.toString());
        } catch (Exception e) {
            // Any JSON error, including a missing form formId, ends with the generic fail toast
            // and nothing is sent.
            e.printStackTrace();
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
    }

    /**
     * 上传文件
     * @param fileUrl
     */
    private void uploadFile(String fileUrl) {
        // Uploads the picked file, then attaches the result to the recorded form item.
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if(TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());

        // Sends a multipart POST with the token and file through httpPostAsync, not the app-head
        // variant.
        httpPostAsync(baseUrl + "file/uploadFile", params, new File(fileUrl), getString(R.string.load_ing),
                responseStr -> {
                    SystemUtils.log(responseStr);
                    hander4JsonResult(responseStr, StringDataStatusResp.class, resp -> {

                        // On success the local path and the returned data string go to the
                        // recorded file item. Only section marker 2 is handled.
                        if(resp.isRequestSuccess()) {
                            //上传成功
                            if(2 == fileSelectPosFirst) {

                                widgetEditForm.setFileSelected(fileSelectPosSecond, fileUrl, resp.getData());
                            }
                        } else {
                            showFailTip(resp.getMsg());
                        }
                    });
                }, htpStrError -> {

                    printLog(htpStrError);
                    // Transport failures show a fail tip, unlike the load requests, which only
                    // log.
                    showFailTip(getString(R.string.zr_hint_def_action_fail));
                });
    }

    /**
     * 执行提交填报操作
     * @param baseUrl
     * @param params
     */
    private void doSubmitFillinAction(String baseUrl, String params) {

        // The request body is the JSON string built in submitFillin.
        httpPostAsyncWithAppHead(baseUrl + "gmServiceReporting/addReport", params, getString(R.string.load_ing),
                responseStr -> {
                    SystemUtils.log(responseStr);
                    hander4JsonResult(responseStr, BasicStatusResp.class, basicStatusResp -> {

                        if(basicStatusResp.isRequestSuccess()) {
                            // After success the activity closes through finishDeleay.
                            showSuccessTip(getString(R.string.zr_hint_def_action_success));
                            finishDeleay();
                        } else {
                            showFailTip(basicStatusResp.getMsg());
                        }

                    });
                }, htpStrError -> {

                    printLog(htpStrError);
                    showFailTip(getString(R.string.zr_hint_def_action_fail));
                });
    }

    /**
     * 打开文件选择
     */
    private void openFileSelector() {
        //调起文件选择器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Asks for any openable content of any MIME type. The result comes back through
        // onActivityResult with REQUEST_CODE_FILE_CHOOSER.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls through to the base class before handling the file chooser result.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case RequestCodes.REQUEST_CODE_FILE_CHOOSER:{
                // A cancelled picker or a missing Uri leaves the pending upload target set but
                // starts no upload.
                if (resultCode == RESULT_OK) {
                    //用户选择了一个文件，可以在这里处理文件
                    Uri selectedFile = data == null? null : data.getData();
                    if (selectedFile != null) {
                        // 获取文件的绝对路径
                        String aboluteFilePath = MFileUtil.getFilePath(this, selectedFile, null);
                        uploadFile(aboluteFilePath);
                    }
                }
            } break;

        }
    }

    /**
     * Left empty. Picker results are handled in onActivityResult.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
