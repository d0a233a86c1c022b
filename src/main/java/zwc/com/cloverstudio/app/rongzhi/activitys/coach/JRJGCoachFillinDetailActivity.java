/*
 * Shows one guidance report as read-only info blocks and an editable form, optionally with a
 * handling section, then posts the edited values to the server of the selected city. Loading is a
 * chain: initView starts the company-list and industry-list requests, the industry response
 * triggers the report form request, and that response may first fetch dictionary options for
 * select fields before the form widget is built. Building the form can in turn request the
 * handling details. Shared fields carry data between these callbacks: industryList and companyList
 * feed the widgets, processId is kept for submission, and the two file-selection fields remember
 * which widget item asked for a file while the system chooser is open. Every request uses the base
 * URL of the city cached in CacheTool, and a blank URL stops that step with a toast.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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
import zwc.com.cloverstudio.app.rongzhi.entity.file.GetFileListDTO;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandDetailBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemBuilder;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CompanyListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.IndustryListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandDetailResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachFillinHandleInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.file.FileInfoBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.file.GetFileInfoListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class JRJGCoachFillinDetailActivity extends BaseActivity {

    /**
     * Id of the report being shown, taken from the "data" extra; it is sent as relationParam for
     * the form, as reportId for the handling request and as reportId in the submission.
     */
    private String reportId = "";
    /**
     * Status from the extras; the value "5" hides every form button in initFormInfo.
     */
    private String reportStatus = "";
    /**
     * The type codes decide showHandle in initView, while the two display names only fill the
     * label rows of the type block.
     */
    private String reportType1 = "";
    private String reportType2 = "";
    private String reportType1Name = "";
    private String reportType2Name = "";
    /**
     * True when neither type code is in the list checked in initView; then the handling block is
     * loaded and carries the edit and submit actions for both sections, while the form's own
     * buttons are hidden.
     */
    private boolean showHandle = false;

    /**
     * Created once, on the first call to initFormInfo; later calls only refresh its data.
     */
    private CoachDemandDetailWidgetEdit widgetEditForm;
    /**
     * Created in initHandleInfo, which runs only when showHandle is true and the handling response
     * has a process; otherwise it stays null.
     */
    private CoachDemandDetailWidgetEdit widgetEditHandleInfo;
    /**
     * processId comes from the handling details and is echoed back on submit. fileSelectPosFirst
     * picks the widget that receives an upload result (2 for the form, 3 for the handling block),
     * and fileSelectPosSecond is the item position in it; while both are -1 no widget is updated.
     */
    private int processId = 0, fileSelectPosFirst = -1, fileSelectPosSecond = -1;
    /**
     * Filled from the industry response before the report request is sent, then handed to the
     * company info block; it stays null if that response was unsuccessful or empty.
     */
    private List<IndustryListResp.DataBean> industryList;
    /**
     * Choices for the higherFiId select in the handling block; every successful company response
     * replaces it with a new list, even an empty one.
     */
    private List<PickViewDataBean> companyList;

    private LinearLayout ll_info;

    /**
     * Expects the clicked view's tag to hold the file URL string and opens the preview screen by
     * action name with that URL as the "data" extra; a null or empty tag does nothing.
     */
    private View.OnClickListener imagePreviewClick = view -> {
        String url = (String) view.getTag();
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("data", url);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.FilePreViewActivity", getString(R.string.zr_nav_title_file_preview), bundle);
        }
    };

    @Override
    public int getView() {
        return R.layout.activity_zr_jrjg_coach_fillin_detail;
    }

    @Override
    public void initView() {
        // getExtras() must be non-null here; any of the six extras that the caller did not put
        // becomes null.
        reportId = getIntent().getExtras().getString("data");
        reportStatus = getIntent().getExtras().getString("jrjg_coach_fillin_status");
        reportType1 = getIntent().getExtras().getString("jrjg_coach_fillin_type1");
        reportType2 = getIntent().getExtras().getString("jrjg_coach_fillin_type2");
        reportType1Name = getIntent().getExtras().getString("jrjg_coach_fillin_type1_name");
        reportType2Name = getIntent().getExtras().getString("jrjg_coach_fillin_type2_name");

        // Reports whose first-level or second-level type matches one of these codes are handled by
        // the form alone, and every other type also gets the handling block. Example: type1
        // "xinxishangbao" gives showHandle false, while a type1 and type2 outside both lists give
        // true.
        if ("xiezhukaizhangongzuo".equals(reportType1) || "xinxishangbao".equals(reportType1) || "qiyexinxishangbao".equals(reportType1)
                || "rongziduijieqingkuang".equals(reportType2) || "qiyerongzixianzhuang".equals(reportType2) || "qiyejibenxinxi".equals(reportType2)) {
            showHandle = false;
        } else {
            showHandle = true;
        }
        ll_info = findViewById(R.id.ll_info);
        // Starts the loading chain; the report itself is requested only after the industry list
        // returns.
        getIndustryList();
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    private void loadServerData(final String baseUrl) {
        if (TextUtils.isEmpty(reportId)) {
            showToast(getString(R.string.zr_hint_def_network_error));
        } else {
            // The fixed sourceType plus the report id select the dynamic form answers of this
            // report.
            Map<String, String> parmas = new HashMap<>();
            parmas.put("sourceType", "guidance-report");
            parmas.put("relationParam", reportId);
            httpGetAsyncWithAppHead(getUrlWithParam(baseUrl + "customerForm/result", parmas), getString(R.string.load_ing), requestResultJson -> {
                SystemUtils.log(requestResultJson);
                hander4GetCoachDemandDetailResp(requestResultJson);
            }, volleyError -> printLog(volleyError));
        }
    }

    /**
     * Fires the company request without waiting for it, then requests the industry codes under the
     * fixed parent "STAT". The report request is sent from the industry success callback, so
     * industryList is already set, or left unchanged, when the company info block is drawn; an
     * industry network error only logs, and the report is not requested.
     */
    private void getIndustryList() {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
        } else {
            getCompanyList(baseUrl);
            Map<String, String> parmas = new HashMap<>();
            parmas.put("fatherid", "STAT");
            httpGetAsyncWithAppHead(getUrlWithParam(baseUrl + "select/selectindustry", parmas), getString(R.string.load_ing), requestResultJson -> {
                SystemUtils.log(requestResultJson);
                hander4GetIndustryListResp(requestResultJson);
                loadServerData(baseUrl);
            }, volleyError -> printLog(volleyError));
        }
    }

    private void getCompanyList(final String baseUrl) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("companyType", "2");
        parmas.put("token", getToken());
        // Sent with no loading text, so this parallel request shows no progress of its own.
        httpGetAsyncWithAppHead(getUrlWithParam(baseUrl + "gmServiceReporting/companylist", parmas), null, requestResultJson -> {
            SystemUtils.log(requestResultJson);
            hander4GetCompanyListResp(requestResultJson);
        }, volleyError -> printLog(volleyError));
    }

    /**
     * Fetches dictionary options for each select element in itemList and stores them on those
     * element objects. They are the same instances held in formInfoList, so initFormInfo sees the
     * options. initFormInfo runs after any response, whether the status is 200 or parsing fails;
     * only a network error skips it.
     */
    private void loadFormDicInfo(final List<CoachDemandDetailBasic> itemList, final List<CoachDemandDetailBasic> formInfoList) {
        CityItem item = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(item.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
        } else {
            String baseUrl = item.getUrl() + "select/selectdic";
            // Request body: JSON-like array of "<elementName>List" dictionary keys
            String paramJson = "[";
            // Example: elements named "area" and "scale" give ["areaList","scaleList"]; the
            // trailing comma is cut below, and an empty list would give [].
            for (CoachDemandDetailBasic ele : itemList) {
                paramJson += "\"" + ele.getElementName() + "List\",";
            }
            paramJson = (paramJson.endsWith(",") ? paramJson.substring(0, paramJson.length() - 1) : paramJson) + "]";
            httpPostAsyncWithAppHead(baseUrl, paramJson, null, requestResultJson -> {
                SystemUtils.log(requestResultJson);
                try {
                    JSONObject jsonObject = new JSONObject(requestResultJson);
                    int status = jsonObject.getInt("status");
                    if (200 == status) {
                        JSONObject objectData = jsonObject.getJSONObject("data");
                        for (CoachDemandDetailBasic ele : itemList) {
                            // getJSONArray throws when a key is absent, which jumps to the catch
                            // and leaves this and the remaining elements without new options.
                            JSONArray item1 = objectData.getJSONArray(ele.getElementName() + "List");
                            List<PickViewDataBean> selectPickList = new ArrayList<>();
                            if (item1 != null && item1.length() > 0) {
                                for (int i = 0; i < item1.length(); i++) {
                                    JSONObject temp = item1.getJSONObject(i);
                                    // The dictionary "value" is the shown text, while "key"
                                    // becomes both id and value of the choice.
                                    PickViewDataBean data = new PickViewDataBean(temp.getString("value"));
                                    data.setId(temp.getString("key"));
                                    data.setValue(temp.getString("key"));
                                    selectPickList.add(data);
                                }
                            }
                            ele.setSelectPickList(selectPickList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed outside the try so the form is still drawn when the options could not be
                // parsed.
                initFormInfo(formInfoList);
            }, volleyError -> printLog(volleyError));
        }
    }

    /**
     * Requests the handling record of the report; it is called only from initFormInfo, when
     * showHandle is true.
     */
    private void loadHandleInfo() {
        if (TextUtils.isEmpty(reportId)) {
            showToast(getString(R.string.zr_hint_def_network_error));
        } else {
            String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                showToast(getString(R.string.zr_hint_def_network_error));
            } else {
                Map<String, String> parmas = new HashMap<>();
                parmas.put("reportId", reportId);
                httpGetAsyncWithAppHead(getUrlWithParam(baseUrl + "gmServiceReporting/reportDetail", parmas), null, requestResultJson -> {
                    SystemUtils.log(requestResultJson);
                    hander4GetHandleInfoResp(requestResultJson);
                }, volleyError -> printLog(volleyError));
            }
        }
    }

    /**
     * Keeps the previous industryList, null at start, when the response is unsuccessful or empty.
     */
    private void hander4GetIndustryListResp(final String jsonString) {
        hander4JsonResult(jsonString, IndustryListResp.class, obj -> {
            if (obj.isRequestSuccess() && obj.getData() != null && obj.getData().size() > 0) {
                industryList = obj.getData();
            }
        });
    }

    /**
     * Builds the page from a response of two groups: group 0 feeds the company info block and
     * group 1 is the editable form. Both info blocks are added only when group 1 exists and is
     * non-empty; otherwise formInfo stays null and initFormInfo is called with null. Select and
     * select2 elements of group 1 need dictionary options first, so their presence routes through
     * loadFormDicInfo. An unsuccessful response draws nothing.
     */
    private void hander4GetCoachDemandDetailResp(final String jsonString) {
        hander4JsonResult(jsonString, JRJGCoachDemandDetailResp.class, obj -> {
            if (obj.isRequestSuccess()) {
                List<CoachDemandDetailBasic> elementPickList = new ArrayList<>();
                List<CoachDemandDetailBasic> formInfo = null;
                if (obj.getData() != null && obj.getData().size() > 1 && obj.getData().get(1) != null && obj.getData().get(1).size() > 0) {
                    CoachDemandDetailWidgetInfo widgetCompanyInfo = new CoachDemandDetailWidgetInfo(this);
                    // Group 0 is checked only through the size test above and is passed as it is,
                    // together with industryList.
                    widgetCompanyInfo.setData("\u670d\u52a1\u5bf9\u8c61\u57fa\u672c\u4fe1\u606f", R.mipmap.icon_jrjg_coach_demand_detail_company_info, obj.getData().get(0), industryList);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
                    widgetCompanyInfo.setLayoutParams(layoutParams);
                    ll_info.addView(widgetCompanyInfo);

                    List<CoachDemandDetailBasic> elementList4Type = new ArrayList<>();
                    CoachDemandDetailBasic demandTypeInfo1 = new CoachDemandDetailBasic();
                    demandTypeInfo1.setElementType("lable");
                    demandTypeInfo1.setElementDisplayName("\u4e00\u7ea7\u4f19\u4f34\u670d\u52a1\u7c7b\u578b");
                    demandTypeInfo1.setElementValue(reportType1Name);
                    CoachDemandDetailBasic demandTypeInfo2 = new CoachDemandDetailBasic();
                    demandTypeInfo2.setElementType("lable");
                    demandTypeInfo2.setElementDisplayName("\u4e8c\u7ea7\u4f19\u4f34\u670d\u52a1\u7c7b\u578b");
                    demandTypeInfo2.setElementValue(reportType2Name);
                    // Both rows are inserted at index 0, type 2 first, so the final order is type
                    // 1 then type 2.
                    elementList4Type.add(0, demandTypeInfo2);
                    elementList4Type.add(0, demandTypeInfo1);
                    CoachDemandDetailWidgetInfo widgetDemandTypeInfo = new CoachDemandDetailWidgetInfo(this);
                    widgetDemandTypeInfo.setData("\u4f19\u4f34\u670d\u52a1\u7c7b\u578b", R.mipmap.icon_jrjg_coach_demand_detail_demand_info, elementList4Type);
                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams5.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
                    widgetDemandTypeInfo.setLayoutParams(layoutParams5);
                    ll_info.addView(widgetDemandTypeInfo);

                    formInfo = obj.getData().get(1);

                    for (CoachDemandDetailBasic ele : obj.getData().get(1)) {
                        if ("select".equals(ele.getElementType()) || "select2".equals(ele.getElementType())) {
                            elementPickList.add(ele);
                        }
                    }
                }
                if (elementPickList.size() > 0) {
                    loadFormDicInfo(elementPickList, formInfo);
                } else {
                    initFormInfo(formInfo);
                }
            }
        });
    }

    /**
     * When the response lacks data or a process, nothing is drawn and the handling block is
     * absent.
     */
    private void hander4GetHandleInfoResp(final String jsonString) {
        hander4JsonResult(jsonString, JRJGCoachFillinHandleInfoResp.class, obj -> {
            if (obj.isRequestSuccess() && obj.getData() != null && obj.getData().getProcess() != null) {
                initHandleInfo(obj.getData().getProcess());
            }
        });
    }

    /**
     * Unlike the other handlers, this one shows the server message on failure; because the request
     * runs in parallel, that toast can appear while the rest of the page is still loading.
     */
    private void hander4GetCompanyListResp(final String jsonString) {
        hander4JsonResult(jsonString, CompanyListResp.class, obj -> {
            if (obj.isRequestSuccess()) {
                companyList = new ArrayList<>();
                if (obj.getData() != null && obj.getData().size() > 0) {
                    for (CompanyListResp.DataBean ele : obj.getData()) {
                        PickViewDataBean data = new PickViewDataBean(ele.getCompanyName());
                        data.setId(ele.getComId());
                        data.setValue(ele.getComId());
                        companyList.add(data);
                    }
                }
            } else {
                showToast(obj.getMsg());
            }
        });
    }

    /**
     * Creates the form widget on first use and appends it after the info blocks, then fills it,
     * wires file uploads, loads the names of attached files, locks editing and sets the buttons.
     * Status "5" or type1 "xiezhukaizhangongzuo" hides every form button. Otherwise, with
     * showHandle the form buttons are hidden because the handling block submits both sections, and
     * without it the edit button is shown. Example: status "2" with type1 "xinxishangbao" leaves
     * showHandle false, so the edit button appears.
     */
    private void initFormInfo(final List<CoachDemandDetailBasic> formInfoList) {
        if (widgetEditForm == null) {
            widgetEditForm = new CoachDemandDetailWidgetEdit(this);
            LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams10.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
            widgetEditForm.setLayoutParams(layoutParams10);
            widgetEditForm.setDelegate(new CoachDemandDetailWidgetEdit.DemandDetailWidgetEditDelegate() {
                @Override
                public void onEditClick() {
                    // Editing unlocks the fields and hides the edit button.
                    widgetEditForm.setItemEditable(true);
                    widgetEditForm.setEditBtnShowHide(View.GONE);
                }

                @Override
                public void onSubmitClick() {
                    if (widgetEditForm.checkParamOptions()) {
                        // Without a handling block only the form values are sent, and the handle
                        // list is null.
                        submitFillin(false, widgetEditForm.getInputParams(), null);
                    } else {
                        showToast(widgetEditForm.getCheckParamErrorHint());
                    }
                }

                @Override
                public void onBackClick() {
                    finish();
                }
            });
            ll_info.addView(widgetEditForm);
        }
        widgetEditForm.setFormData("\u4f19\u4f34\u670d\u52a1\u5de5\u4f5c\u8be6\u60c5", R.mipmap.icon_jrjg_coach_demand_detail_demand_info, formInfoList);
        List<Integer> fileItemPos = widgetEditForm.getFileItemPos();
        if (fileItemPos != null && fileItemPos.size() > 0) {
            // Each file item gets its own delegate that captures its position, so the upload
            // result returns to the item that asked for it.
            for (final Integer pos : fileItemPos) {
                widgetEditForm.setItemFileDelegate(pos, new CoachDemandDetailWidgetEditItemFile.CoachDemandDetailWidgetEditItemFileDelegate() {
                    @Override
                    public void onUploadClick() {
                        fileSelectPosFirst = 2;
                        fileSelectPosSecond = pos;
                        // The chooser is opened from the permission callback.
                        getExternalStoragePermissions(granted -> openFileSelector());
                    }
                });
            }
            loadFileInfo(widgetEditForm);
        }

        widgetEditForm.setItemEditable(false);
        if ("5".equals(reportStatus) || "xiezhukaizhangongzuo".equals(reportType1)) {
            widgetEditForm.setBtnShowHide(View.GONE);
        } else {
            if (showHandle) {
                widgetEditForm.setBtnShowHide(View.GONE);
            } else {
                widgetEditForm.setEditBtnShowHide(View.VISIBLE);
            }
        }
        // Handling details are requested only after the form exists, because the handling block's
        // edit and submit actions read widgetEditForm.
        if (showHandle) loadHandleInfo();
    }

    /**
     * Builds a four-item handling form whose positions the code below relies on: 0 remark text, 1
     * attachment, 2 status select, 3 higherFiId select, each prefilled from the returned process.
     * It wires the status select and the attachment upload, then appends the block locked, with
     * the edit button visible.
     */
    private void initHandleInfo(JRJGCoachFillinHandleInfoResp.DataBean.ProcessBean item) {
        // Kept for the submission, which sends it back as processId.
        processId = item.getProcessId();
        widgetEditHandleInfo = new CoachDemandDetailWidgetEdit(this);
        List<CoachDemandEditItemOptions> itemList = new ArrayList<>();

        itemList.add(new CoachDemandEditItemBuilder().setTitle("\u5904\u7406\u8bf4\u660e\uff1a")
                .setType(1).setElementName("processRemark").setHint("\u8bf7\u8f93\u5165").setValue(item.getProcessRemark())
                .setPromptContent("\u8bf7\u8f93\u5165\u5904\u7406\u8bf4\u660e").setRequired(true).setDivider(false).build());
        itemList.add(new CoachDemandEditItemBuilder().setTitle("\u9644\u4ef6\uff1a").setType(2)
                .setValue(item.getFileIds()).setElementName("fileIds").setRequired(false).setDivider(true).build());

        itemList.add(new CoachDemandEditItemBuilder().setTitle("\u529e\u7406\u72b6\u51b5\uff1a").setType(3)
                .setValue(item.getCurrentStatus()).setSelectList(getProcessList()).setHint("\u8bf7\u9009\u62e9")
                .setElementName("currentStatus").setPromptContent("\u8bf7\u9009\u62e9\u529e\u7406\u72b6\u51b5").setRequired(true).setDivider(true).build());
        // companyList is read as it stands at this moment; the company request started in
        // getIndustryList fills it.
        itemList.add(new CoachDemandEditItemBuilder().setTitle("\u8f6c\u4ea4\u5355\u4f4d\uff1a").setType(3)
                .setValue(item.getHigherFiId()).setSelectList(companyList).setHint("\u8bf7\u9009\u62e9")
                .setElementName("higherFiId").setPromptContent("\u8bf7\u9009\u62e9\u8f6c\u4ea4\u5355\u4f4d").setRequired(true).setDivider(false).build());
        widgetEditHandleInfo.setData("\u529e\u7406\u60c5\u51b5", R.mipmap.icon_jrjg_coach_demand_detail_record, itemList);

        LinearLayout.LayoutParams layoutParamsCustomer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsCustomer.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
        widgetEditHandleInfo.setLayoutParams(layoutParamsCustomer);

        // The higherFiId item is shown only for current status "5", both at first and whenever the
        // status select changes below.
        if (!"5".equals(item.getCurrentStatus())) {
            widgetEditHandleInfo.setItemShowHide(3, View.GONE);
        }

        widgetEditHandleInfo.setItemSelectDelegate(2, new CoachDemandDetailWidgetEditItemSelect.CoachDemandDetailWidgetEditItemSelectDelegate() {
            @Override
            public void onItemSelect(PickViewDataBean item) {
                if (item == null) {
                    return;
                }
                // Compares the chosen key, because the status choices built by getProcessList use
                // dictionary keys as values.
                if ("5".equals(item.getValue())) {
                    widgetEditHandleInfo.setItemShowHide(3, View.VISIBLE);
                } else {
                    widgetEditHandleInfo.setItemShowHide(3, View.GONE);
                }
            }
        });

        widgetEditHandleInfo.setItemFileDelegate(1, new CoachDemandDetailWidgetEditItemFile.CoachDemandDetailWidgetEditItemFileDelegate() {
            @Override
            public void onUploadClick() {
                fileSelectPosFirst = 3;
                fileSelectPosSecond = 1;
                getExternalStoragePermissions(granted -> openFileSelector());
            }
        });
        widgetEditHandleInfo.setDelegate(new CoachDemandDetailWidgetEdit.DemandDetailWidgetEditDelegate() {
            @Override
            public void onEditClick() {
                // Editing from the handling block also unlocks the main form, since one submit
                // sends both sections.
                widgetEditForm.setItemEditable(true);
                widgetEditHandleInfo.setItemEditable(true);
                widgetEditHandleInfo.setEditBtnShowHide(View.GONE);
            }

            @Override
            public void onSubmitClick() {
                // The form is validated before the handling items, so when both are invalid the
                // form's error hint is the one shown.
                if (widgetEditForm.checkParamOptions()) {
                    if (widgetEditHandleInfo.checkParamOptions()) {
                        submitFillin(true, widgetEditForm.getInputParams(), widgetEditHandleInfo.getInputParams());
                    } else {
                        showToast(widgetEditHandleInfo.getCheckParamErrorHint());
                    }
                } else {
                    showToast(widgetEditForm.getCheckParamErrorHint());
                }
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Resolves the name of an already attached file when the stored fileIds value is
        // non-empty.
        loadFileInfo(widgetEditHandleInfo);
        widgetEditHandleInfo.setEditBtnShowHide(View.VISIBLE);
        widgetEditHandleInfo.setItemEditable(false);
        ll_info.addView(widgetEditHandleInfo);
    }

    /**
     * Builds the status choices from a dictionary JSON cached in memory under a fixed key; with no
     * cached entry or no status list it returns an empty list, which leaves the status select
     * without options.
     */
    private List<PickViewDataBean> getProcessList() {
        List<PickViewDataBean> selectList = new ArrayList<>();
        String dicJsonString = getCacheDataInMemory("jrjg_coach_fillin_process_list");
        if (!TextUtils.isEmpty(dicJsonString)) {
            DicListResp dicList = GsonTool.getObjFromJson(dicJsonString, DicListResp.class);
            if (dicList != null && dicList.getData() != null && dicList.getData().getTutoringStatusList() != null && dicList.getData().getTutoringStatusList().size() > 0) {
                for (DicBasic obj : dicList.getData().getTutoringStatusList()) {
                    PickViewDataBean data = new PickViewDataBean(obj.getValue());
                    data.setId(obj.getKey());
                    data.setValue(obj.getKey());
                    selectList.add(data);
                }
            }
        }
        return selectList;
    }

    /**
     * Collects the non-empty values of the widget's file items as file ids and asks the server for
     * their details in one POST. It returns without a request when the widget has no file items or
     * none of them holds a value.
     */
    private void loadFileInfo(final CoachDemandDetailWidgetEdit widgetEdit) {
        List<Integer> fileItemPos = widgetEdit.getFileItemPos();
        if (fileItemPos == null || fileItemPos.size() == 0) return;
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
        } else {
            List<GetFileListDTO.ArrayBean> fileIdList = new ArrayList<>();
            for (Integer pos : fileItemPos) {
                CoachDemandEditItemOptions itemOptions = widgetEdit.getItemOptions(pos);
                if (itemOptions != null && !TextUtils.isEmpty(itemOptions.getValue())) {
                    GetFileListDTO.ArrayBean item = new GetFileListDTO.ArrayBean();
                    item.setFileId(itemOptions.getValue());
                    fileIdList.add(item);
                }
            }
            if (fileIdList.size() <= 0) {
                return;
            }

            GetFileListDTO paramDTO = new GetFileListDTO();
            paramDTO.setArray(fileIdList);

            // This call goes through httpPostAsync without the app head, and a network error shows
            // a fail tip.
            httpPostAsync(baseUrl + "getFilesByIds", new Gson().toJson(paramDTO), null, requestResultJson -> handler4GetFileInfoListResp(requestResultJson, fileItemPos, widgetEdit), volleyError -> {
                printLog(volleyError);
                showFailTip(getString(R.string.zr_hint_def_action_fail));
            });
        }
    }

    /**
     * Matches each file item to the returned record with the same id and sets its name, a URL and
     * the preview listener. The URL is filePath + newFileName + "." + suffix; for example "/up/" +
     * "abc" + "." + "pdf" gives "/up/abc.pdf". Items without a matching record keep their current
     * text.
     */
    private void handler4GetFileInfoListResp(final String jsonString, final List<Integer> fileItemPos, final CoachDemandDetailWidgetEdit widgetEdit) {
        SystemUtils.log(jsonString);
        hander4JsonResult(jsonString, GetFileInfoListResp.class, result -> {
            if (result.isRequestSuccess() && result.getData() != null && result.getData().size() > 0) {
                for (Integer pos : fileItemPos) {
                    FileInfoBasic fileInfo = getFileInfo(result.getData(), widgetEdit.getItemOptions(pos).getValue());
                    if (fileInfo != null) {
                        widgetEdit.setFileTextListener(pos, fileInfo.getFileName(), fileInfo.getFilePath() + fileInfo.getNewFileName() + "." + fileInfo.getFileNameSuffix(), imagePreviewClick);
                    }
                }
            }
        });
    }

    /**
     * Returns null unless fileId is non-empty and digits only, so a value like "12a" never
     * matches; otherwise the search yields the first record whose id equals the parsed number.
     */
    private FileInfoBasic getFileInfo(final List<FileInfoBasic> data, final String fileId) {
        FileInfoBasic fileInfo = null;
        if (data == null || data.size() == 0 || TextUtils.isEmpty(fileId) || !TextUtils.isDigitsOnly(fileId)) {
            return fileInfo;
        }
        for (FileInfoBasic elData : data) {
            if (elData == null) {
                break;
            }
            if (Integer.valueOf(fileId) == elData.getId()) {
                fileInfo = elData;
                break;
            }
        }
        return fileInfo;
    }

    /**
     * Uploads the chosen file with the token as a header, then passes the local path and the
     * returned data string to the item that the two file-selection fields recorded.
     */
    private void uploadFile(String path) {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        } else {
            Map<String, String> header = new HashMap<>();
            header.put("token", getToken());

            httpPostAsync(baseUrl + "file/uploadFile", header, new File(path), getString(R.string.load_ing), requestResultJson -> {
                SystemUtils.log(requestResultJson);
                hander4JsonResult(requestResultJson, StringDataStatusResp.class, obj -> {
                    if (obj.isRequestSuccess()) {
                        // 2: file item of the form widget, 3: file item of the handle widget
                        if (2 == fileSelectPosFirst) {
                            widgetEditForm.setFileSelected(fileSelectPosSecond, path, obj.getData());
                        } else if (3 == fileSelectPosFirst) {
                            widgetEditHandleInfo.setFileSelected(fileSelectPosSecond, path, obj.getData());
                        }
                    } else {
                        showFailTip(obj.getMsg());
                    }
                });
            }, message -> {
                printLog(message);
                showFailTip(getString(R.string.zr_hint_def_action_fail));
            });
        }
    }

    /**
     * Builds the submission JSON with token, reportId, disposeStatus, an array of resultId and
     * elementValue pairs for every form item, and a process object. The parameter showHandle, not
     * the field, decides whether handling values are added. Without them disposeStatus stays "3"
     * and process is an empty object. With them, each handling item is stored under its element
     * name, isUpgrate is "1" only for currentStatus "5", and currentStatus replaces disposeStatus;
     * for example, "2" gives isUpgrate "0" and disposeStatus "2".
     */
    private void submitFillin(boolean showHandle, final List<CoachDemandEditItemOptions> formParamList, final List<CoachDemandEditItemOptions> handleParamList) {
        if (formParamList == null || formParamList.size() == 0) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        if (showHandle && (handleParamList == null || handleParamList.size() == 0)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            showToast(getString(R.string.zr_hint_def_network_error));
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("token", getToken());
                jsonObject.put("reportId", reportId);
                jsonObject.put("disposeStatus", "3");

                JSONArray array = new JSONArray();
                for (CoachDemandEditItemOptions ele : formParamList) {
                    JSONObject item = new JSONObject();
                    item.put("resultId", ele.getId());
                    item.put("elementValue", ele.getValue());
                    array.put(item);
                }

                jsonObject.put("array", array);

                JSONObject processData = new JSONObject();
                if (showHandle) {
                    if (handleParamList == null || handleParamList.size() == 0) {
                        showToast(getString(R.string.zr_hint_def_action_fail));
                        return;
                    }
                    for (CoachDemandEditItemOptions ele : handleParamList) {
                        processData.put(ele.getElementName(), ele.getValue());
                    }
                    // getString throws when currentStatus is absent, which lands in the catch and
                    // shows the fail toast.
                    if ("5".equals(processData.getString("currentStatus"))) {
                        processData.put("isUpgrate", "1");
                    } else {
                        processData.put("isUpgrate", "0");
                    }
                    // The current time and the processId saved by initHandleInfo complete the
                    // process object.
                    processData.put("processDate", DateTimeTools.getSystemNowDateStyleC());
                    processData.put("processId", processId);

                    jsonObject.put("disposeStatus", processData.getString("currentStatus"));
                }
                jsonObject.put("process", processData);
                doSubmitFillinAction(baseUrl, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.zr_hint_def_action_fail));
            }
        }
    }

    /**
     * Posts the built JSON with the app head; on success it shows a tip and calls finishDeleay,
     * otherwise it shows the server message.
     */
    private void doSubmitFillinAction(final String baseUrl, String paramJson) {
        SystemUtils.log(paramJson);
        httpPostAsyncWithAppHead(baseUrl + "gmServiceReporting/updateReport", paramJson, getString(R.string.load_ing), requestResultJson -> {
            SystemUtils.log(requestResultJson);
            hander4JsonResult(requestResultJson, BasicStatusResp.class, obj -> {
                if (obj.isRequestSuccess()) {
                    showSuccessTip(getString(R.string.zr_hint_def_action_success));
                    finishDeleay();
                } else {
                    showFailTip(obj.getMsg());
                }
            });
        }, message -> {
            printLog(message);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Asks the system for any openable file of any type; the result returns to onActivityResult
     * under REQUEST_CODE_FILE_CHOOSER.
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
                // A cancelled pick or a missing uri does nothing; otherwise the uri is turned into
                // a file path and uploaded for the item that the file-selection fields recorded.
                Uri uri = data == null ? null : data.getData();
                if (uri != null) {
                    uploadFile(MFileUtil.getFilePath(this, uri, null));
                }
            }
        }
    }
}
