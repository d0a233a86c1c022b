/*
 * Builds a demand detail screen from a chain of asynchronous requests against the selected city's
 * base URL. The industry list loads first, then the form result is rendered as info cards, then
 * the processing records, and last the file metadata for every file row those cards collected. The
 * status dictionary and company list are requested alongside the industry list and are not awaited
 * by the chain. When the demand is not passed and its status is "1" or "2", an edit card is
 * appended that uploads attachments and posts a new processing record from the shared param map.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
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

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemFile;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemSelect;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetInfoItem;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandDetailWidgetEdit;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandDetailWidgetInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.file.GetFileListDTO;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandDetailBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemBuilder;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandProcessBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CompanyListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.IndustryListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandDetailProcessResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandDetailResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.file.FileInfoBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.file.GetFileInfoListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class JRJGCoachDemandDetailActivity extends BaseActivity {

    /**
     * Container that every info card and the optional edit card are appended to, in the order
     * their responses arrive.
     */
    private LinearLayout ll_info;
    /**
     * Demand id from the "data" extra; it keys the detail, process and submit requests, and an
     * empty value stops loading and submitting.
     */
    private String demandId = "";
    /**
     * Status code; only "1" or "2" lets the edit card appear.
     */
    private String demandStatus = "";
    /**
     * Pass flag; "1" suppresses the edit card whatever the status is.
     */
    private String demandIsPass = "";
    /**
     * Earliest allowed processing date, checked in submitProcess.
     */
    private String demandCreateTime = "";
    /**
     * Shown as a prepended label row in the third detail card, together with the two type fields
     * below.
     */
    private String demandTitle = "";
    private String demandType1 = "";
    private String demandType2 = "";
    /**
     * Created only in initEditItem, so it stays null when the demand is not editable.
     */
    private CoachDemandDetailWidgetEdit widgetEdit;
    /**
     * Collects the file rows of all detail and process cards so that loadFileInfo can resolve them
     * in one request.
     */
    private List<CoachDemandDetailWidgetInfoItem> fileItemList;
    /**
     * Picker entries for the status select, filled by hander4GetCoachDemandProcessListResp; null
     * until that response succeeds.
     */
    private List<PickViewDataBean> processList;
    /**
     * Picker entries for the transfer company select, filled by hander4GetCompanyListResp; null
     * until that response succeeds.
     */
    private List<PickViewDataBean> companyList;
    /**
     * Handed only to the first detail card; stays null if the industry response fails or is empty.
     */
    private List<IndustryListResp.DataBean> industryList;

    @Override
    public void initView() {

        demandId = getIntent().getExtras().getString("data");
        demandStatus = getIntent().getExtras().getString("coach_demand_status");
        demandIsPass = getIntent().getExtras().getString("coach_demand_ispass");
        demandCreateTime = getIntent().getExtras().getString("coach_demand_create_time");
        demandTitle = getIntent().getExtras().getString("coach_demand_title");
        demandType1 = getIntent().getExtras().getString("coach_demand_type1");
        demandType2 = getIntent().getExtras().getString("coach_demand_type2");
        fileItemList = new ArrayList<>();
        ll_info = this.findViewById(R.id.ll_info);

        // Starts the request chain; everything else on the screen is built from its callbacks.
        getIndustryList();
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_jrjg_coach_demand_detail;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }

    /**
     * 加载远程数据
     */
    private void loadServerData(String url) {
        // An empty id ends the chain here, so process records and file info are never loaded
        // either.
        if (TextUtils.isEmpty(demandId)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sourceType", "guidance-demand");
        map.put("relationParam", demandId);
        httpGetAsyncWithAppHead(getUrlWithParam(
                url + "customerForm/result", map),
                getString(R.string.load_ing),
                (response) -> {
                    SystemUtils.log(response);
                    hander4GetCoachDemandDetailResp(response);
                    loadProcessList(url);
                },
                (error) -> {
                    // On failure the error is only logged and the chain stops, leaving the screen
                    // without cards.
                    printLog(error);
                });

    }

    /**
     * Entry point of the chain; the base URL comes from the cached selected city, and an empty URL
     * aborts before any request is sent.
     */
    private void getIndustryList() {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        // Both option lists are fired without waiting, so their results may arrive before or after
        // the process records.
        getProcessList(url);
        getCompanyList(url);
        Map<String, String> map = new HashMap<>();
        map.put("fatherid", "STAT");
        httpGetAsyncWithAppHead(getUrlWithParam(
                url + "select/selectindustry", map),
                getString(R.string.load_ing),
                (response) -> {
                    SystemUtils.log(response);
                    hander4GetIndustryListResp(response);
                    // The detail request waits for the industry list so the first card can be
                    // given it.
                    loadServerData(url);
                },
                (error) -> {
                    printLog(error);
                });
    }

    /**
     * 加载进程列表
     *
     * @param url
     */
    private void loadProcessList(String url) {

        // The same map serves as query string and as POST body, so demandId travels in both.
        Map<String, String> map = new HashMap<>();
        map.put("demandId", demandId);
        httpPostAsyncWithAppHead(getUrlWithParam(
                url + "gmDemand/getDemandProcessByDemandId", map), map, getString(R.string.load_ing),
                (response) -> {
                    SystemUtils.log(response);
                    hander4GetCoachDemandProcessResp(response);
                    //如果需求未通过则提供编辑框
                    if (!"1".equals(demandIsPass)) {
                        if ("1".equals(demandStatus) || "2".equals(demandStatus)) {
                            initEditItem();
                        }
                    }
                    // Runs after the process cards are added, so fileItemList already holds the
                    // file rows of both the detail cards and the process cards.
                    loadFileInfo(url);
                },
                (error) -> {
                    printLog(error);
                });
    }

    /**
     * 获取处理进度列表
     *
     * @param url
     */
    private void getProcessList(String url) {
        // The body is a JSON array naming the dictionary to fetch, and the null loading text means
        // no progress prompt is shown.
        httpPostAsyncWithAppHead(url + "select/selectdic",
                "[\"tutoringStatusList\"]",
                null,
                (response) -> {
                    SystemUtils.log(response);
                    hander4GetCoachDemandProcessListResp(response);
                },
                (error) -> {
                    printLog(error);
                });
    }

    /**
     * 获取公司列表
     *
     * @param url
     */
    private void getCompanyList(String url) {
        // Requests companies of type "2"; the token goes in the query string.
        Map<String, String> map = new HashMap<>();
        map.put("companyType", "2");
        map.put("token", getToken());
        httpGetAsyncWithAppHead(getUrlWithParam(
                url + "gmServiceReporting/companylist", map),
                null,
                (response) -> {
                    SystemUtils.log(response);
                    hander4GetCompanyListResp(response);
                },
                (error) -> {
                    printLog(error);
                });
    }

    /**
     * Replaces industryList only on a successful non-empty response; otherwise the earlier value
     * is kept.
     */
    private void hander4GetIndustryListResp(String response) {
        hander4JsonResult(response, IndustryListResp.class, (resp) -> {
            if (resp.isRequestSuccess() && resp.getData() != null && resp.getData().size() > 0) {
                this.industryList = resp.getData();
            }
        });
    }

    /**
     * 初始化需求详情
     *
     * @param response
     */
    private void hander4GetCoachDemandDetailResp(String response) {
        hander4JsonResult(response, JRJGCoachDemandDetailResp.class, (resp) -> {
            if (resp.isRequestSuccess() && resp.getData() != null && resp.getData().size() > 0) {
                for (int i = 0; i < resp.getData().size(); i++) {
                    List<CoachDemandDetailBasic> list = resp.getData().get(i);
                    if (list != null && list.size() > 0) {
                        CoachDemandDetailWidgetInfo widget = new CoachDemandDetailWidgetInfo(this);
                        // Only the third group gets the title and the two type labels. They are
                        // inserted at index 0 in reverse, so that [x] becomes [item3,x], then
                        // [item2,item3,x], and finally [item1,item2,item3,x].
                        if (i == 2) {
                            CoachDemandDetailBasic item1 = new CoachDemandDetailBasic();
                            item1.setElementType("lable");
                            item1.setElementDisplayName("需求标题");
                            item1.setElementValue(demandTitle);
                            CoachDemandDetailBasic item2 = new CoachDemandDetailBasic();
                            item2.setElementType("lable");
                            item2.setElementDisplayName("一级需求分类");
                            item2.setElementValue(demandType1);
                            CoachDemandDetailBasic item3 = new CoachDemandDetailBasic();
                            item3.setElementType("lable");
                            item3.setElementDisplayName("二级需求分类");
                            item3.setElementValue(demandType2);
                            list.add(0, item3);
                            list.add(0, item2);
                            list.add(0, item1);
                        }
                        // Only the first group is given the industry list; the other groups use
                        // the three-argument setData.
                        if (i == 0) {
                            widget.setData(getCoachDemandDetailTitle(i), getCoachDemandDetailIcon(i), list, industryList);
                        } else {
                            widget.setData(getCoachDemandDetailTitle(i), getCoachDemandDetailIcon(i), list);
                        }
                        // Keeps this card's file rows so that their names and preview links can be
                        // filled in later by handler4GetFileInfoListResp.
                        this.fileItemList.addAll(widget.getFileItemList());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // A 10dp bottom margin separates the stacked cards; the process and edit
                        // cards use the same spacing.
                        params.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
                        widget.setLayoutParams(params);
                        ll_info.addView(widget);
                    }
                }
            }
        });
    }

    /**
     * 初始化已处理的需求进程
     *
     * @param response
     */
    private void hander4GetCoachDemandProcessResp(String response) {
        hander4JsonResult(response, JRJGCoachDemandDetailProcessResp.class, (resp) -> {
            if (resp.isRequestSuccess() && resp.getData() != null && resp.getData().size() > 0) {
                for (int i = 0; i < resp.getData().size(); i++) {
                    CoachDemandProcessBasic item = resp.getData().get(i);
                    CoachDemandDetailWidgetInfo widget = new CoachDemandDetailWidgetInfo(this);
                    widget.setData("需求处理记录" + (i + 1), R.mipmap.icon_jrjg_coach_demand_detail_record, item);
                    this.fileItemList.addAll(widget.getFileItemList());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
                    widget.setLayoutParams(params);
                    ll_info.addView(widget);
                }
            }
        });
    }

    /**
     * 获取进程列表
     *
     * @param response
     */
    private void hander4GetCoachDemandProcessListResp(String response) {
        // On success the list is rebuilt, left empty if there are no entries; on failure the old
        // list stays and the server message is shown.
        hander4JsonResult(response, DicListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                this.processList = new ArrayList<>();
                if (resp.getData() != null && resp.getData().getTutoringStatusList() != null && resp.getData().getTutoringStatusList().size() > 0) {
                    for (DicBasic item : resp.getData().getTutoringStatusList()) {
                        // Display text is the dictionary value, and the bean value is the
                        // dictionary key; the key is what the status select compares with "5" and
                        // what is submitted as currentStatus.
                        PickViewDataBean bean = new PickViewDataBean(item.getValue());
                        bean.setId(item.getId());
                        bean.setValue(item.getKey());
                        this.processList.add(bean);
                    }
                }
            } else {
                showToast(resp.getMsg());
            }
        });
    }

    /**
     * 获取公司列表
     *
     * @param response
     */
    private void hander4GetCompanyListResp(String response) {
        // Same rebuild rule as the status list: success replaces it, even with no entries, and
        // failure keeps it and shows the message.
        hander4JsonResult(response, CompanyListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                this.companyList = new ArrayList<>();
                if (resp.getData() != null && resp.getData().size() > 0) {
                    for (CompanyListResp.DataBean item : resp.getData()) {
                        PickViewDataBean bean = new PickViewDataBean(item.getCompanyName());
                        bean.setId(item.getComId());
                        // comId serves as both id and value, so the submitted higherInstitutionId
                        // is the company's comId.
                        bean.setValue(item.getComId());
                        this.companyList.add(bean);
                    }
                }
            } else {
                showToast(resp.getMsg());
            }
        });
    }

    /**
     * 初始化编辑框
     */
    private void initEditItem() {
        List<CoachDemandEditItemOptions> options = new ArrayList<>();
        CoachDemandEditItemOptions item1 = new CoachDemandEditItemBuilder()
                .setTitle("状态更新：")
                .setType(3)
                .setSelectList(this.processList)
                .setHint("请选择")
                .setPromptContent("请选择状态更新")
                .setRequired(true)
                .setDivider(true)
                .build();
        options.add(item1);
        CoachDemandEditItemOptions item2 = new CoachDemandEditItemBuilder()
                .setTitle("转交单位：")
                .setType(3)
                .setSelectList(this.companyList)
                .setHint("请选择")
                .setPromptContent("请选择转交单位")
                .setRequired(true)
                .setDivider(true)
                .build();
        options.add(item2);
        CoachDemandEditItemOptions item3 = new CoachDemandEditItemBuilder()
                .setTitle("处理时间：")
                .setType(5)
                .setHint("请选择")
                .setPromptContent("请选择处理时间")
                .setRequired(true)
                .setDivider(true)
                .build();
        options.add(item3);
        CoachDemandEditItemOptions item4 = new CoachDemandEditItemBuilder()
                .setTitle("处理说明：")
                .setType(1)
                .setHint("请输入处理说明至多500字")
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(500)})
                .setPromptContent("请输入处理说明")
                .setRequired(false)
                .setDivider(false)
                .build();
        options.add(item4);
        CoachDemandEditItemOptions item5 = new CoachDemandEditItemBuilder()
                .setTitle("上传附件：")
                .setType(2)
                .setPromptContent("请选择附件")
                .setRequired(false)
                .setDivider(false)
                .build();
        options.add(item5);
        this.widgetEdit = new CoachDemandDetailWidgetEdit(this);
        widgetEdit.setData("添加处理记录", R.mipmap.icon_jrjg_coach_demand_detail_record, options);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(this, 10));
        widgetEdit.setLayoutParams(params);
        // The company row is shown only while the selected status key is "5"; any other choice
        // hides it again.
        widgetEdit.setItemSelectDelegate(0, new CoachDemandDetailWidgetEditItemSelect.CoachDemandDetailWidgetEditItemSelectDelegate() {
            @Override
            public void onItemSelect(PickViewDataBean item) {
                if (item == null) return;
                if ("5".equals(item.getValue())) {
                    widgetEdit.setItemShowHide(1, View.VISIBLE);
                } else {
                    widgetEdit.setItemShowHide(1, View.GONE);
                }
            }
        });
        widgetEdit.setItemFileDelegate(4, new CoachDemandDetailWidgetEditItemFile.CoachDemandDetailWidgetEditItemFileDelegate() {
            @Override
            public void onUploadClick() {
                // Opens the chooser only from inside the storage permission callback; the chosen
                // file comes back through onActivityResult.
                getExternalStoragePermissions(aBoolean -> openFileSelector());
            }
        });
        widgetEdit.setDelegate(new CoachDemandDetailWidgetEdit.DemandDetailWidgetEditDelegate() {
            @Override
            public void onEditClick() {

            }

            @Override
            public void onSubmitClick() {
                // Required fields are checked by the widget itself, and its own hint text is shown
                // when the check fails.
                if (!widgetEdit.checkParamOptions()) {
                    showToast(widgetEdit.getCheckParamErrorHint());
                    return;
                }
                submitProcess(widgetEdit.getInputParams());
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The company row starts hidden, because no status has been selected yet.
        widgetEdit.setItemShowHide(1, View.GONE);
        ll_info.addView(widgetEdit);
    }

    /**
     * 图片预览事件
     */
    private View.OnClickListener imagePreviewClick = (v) -> {
        String path = (String) v.getTag();
        if (!TextUtils.isEmpty(path)) {
            Bundle bundle = new Bundle();
            bundle.putString("data", path);
            // Opens the preview screen through an action string, passing the path under the "data"
            // key.
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.FilePreViewActivity", getString(R.string.zr_nav_title_file_preview), bundle);
        }
    };

    /**
     * 加载远程文件信息
     *
     * @param url
     */
    private void loadFileInfo(String url) {
        if (fileItemList == null || fileItemList.size() == 0) {
            return;
        }
        List<GetFileListDTO.ArrayBean> fileList = new ArrayList<>();
        for (CoachDemandDetailWidgetInfoItem item : fileItemList) {
            String id = item.getFileName();
            if (!TextUtils.isEmpty(id)) {
                GetFileListDTO.ArrayBean file = new GetFileListDTO.ArrayBean();
                file.setFileId(id);
                fileList.add(file);
            } else {
                // Rows without an id are marked as having no file right away and are left out of
                // the request.
                item.setNoFile();
            }
        }
        // Returns early when no row has an id, so no request is sent with an empty array.
        if (fileList.size() <= 0) {
            return;
        }
        GetFileListDTO dto = new GetFileListDTO();
        dto.setArray(fileList);
        // Uses httpPostAsync rather than the app-head variant, and sends the DTO serialized with
        // Gson as the body.
        httpPostAsync(
                url + "getFilesByIds",
                new Gson().toJson(dto),
                null,
                (response) -> handler4GetFileInfoListResp(response),
                (error) -> {
                    printLog(error);
                    showFailTip(getString(R.string.zr_hint_def_action_fail));
                });
    }

    /**
     * 信息回调
     *
     * @param response
     */
    private void handler4GetFileInfoListResp(String response) {
        SystemUtils.log(response);
        hander4JsonResult(response, GetFileInfoListResp.class, (resp) -> {
            if (resp.isRequestSuccess() && resp.getData() != null && resp.getData().size() > 0) {
                for (CoachDemandDetailWidgetInfoItem item : fileItemList) {
                    FileInfoBasic fileInfo = getFileInfo(resp.getData(), item.getFileName());
                    if (fileInfo != null) {
                        item.updateFileInfo(fileInfo.getFileName(),
                                fileInfo.getFilePath() + fileInfo.getNewFileName() + "." + fileInfo.getFileNameSuffix(),
                                imagePreviewClick);
                    }
                }
            }
        });
    }

    /**
     * Returns null for an empty list or an empty or non-numeric id; otherwise it returns the first
     * record whose numeric id equals the id parsed from the string.
     */
    private FileInfoBasic getFileInfo(List<FileInfoBasic> list, String fileId) {
        FileInfoBasic result = null;
        if (list == null || list.size() == 0 || TextUtils.isEmpty(fileId) || !TextUtils.isDigitsOnly(fileId)) {
            return result;
        }
        for (FileInfoBasic item : list) {
            if (Integer.valueOf(fileId).intValue() == item.getId()) {
                result = item;
                break;
            }
        }
        return result;
    }


    /**
     * Request body for addProcess; it lives on the activity and is reused, with every key
     * overwritten on each submit.
     */
    private Map<String, String> param = new HashMap<>();

    /**
     * 提交处理内容
     *
     * @param paramList
     */
    private void submitProcess(List<CoachDemandEditItemOptions> paramList) {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(demandId) || TextUtils.isEmpty(demandCreateTime) || paramList == null || paramList.size() != 5) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        String status = paramList.get(0).getValue();
        param.put("currentStatus", paramList.get(0).getValue());
        String company = paramList.get(1).getValue();
        // Status "5" marks the record as an upgrade and sends the selected company's comId; any
        // other status sends isUpgrate "0" and an empty company.
        if ("5".equals(status)) {
            if (TextUtils.isEmpty(status)) {
                showFailTip("请选择状态更新");
                return;
            }
            param.put("isUpgrate", "1");
            param.put("higherInstitutionId", company);
        } else {
            param.put("isUpgrate", "0");
            param.put("higherInstitutionId", "");
        }
        String date = paramList.get(2).getValue();
        // As the message states, rejects a processing date earlier than the demand's creation
        // time.
        if (!DateTimeTools.dateCheckWithEql(demandCreateTime, date)) {
            showFailTip("处理时间不能早于需求发布时间！");
            return;
        }
        // As the message states, rejects a processing date later than the current system date.
        if (!DateTimeTools.dateCheckWithEql(date, DateTimeTools.getSystemNowDateStyleC())) {
            showFailTip("处理时间应不大于当前时间！");
            return;
        }
        param.put("dateStr", date);
        String feedback = paramList.get(3).getValue();
        param.put("feedback", feedback);
        param.put("demandId", demandId);
        param.put("token", getToken());
        // Value of the attachment row as set through setFileSelected from the upload response;
        // when nothing was uploaded an empty string is sent.
        String fileIds = paramList.get(4).getValue();
        if (TextUtils.isEmpty(fileIds)) {
            param.put("fileIds", "");
        } else {
            param.put("fileIds", fileIds);
        }
        // Only reached when both date checks pass, so a failed check leaves param partly
        // overwritten but sends nothing.
        doAction(url);
    }

    /**
     * 上传文件
     *
     * @param path
     */
    private void uploadFile(String path) {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        httpPostAsync(
                url + "file/uploadFile",
                map,
                new File(path),
                getString(R.string.load_ing),
                (response) -> {
                    SystemUtils.log(response);
                    hander4JsonResult(response, StringDataStatusResp.class, (resp) -> {
                        if (resp.isRequestSuccess()) {
                            // widgetEdit is non-null here because uploads can only start from the
                            // edit card's file delegate.
                            widgetEdit.setFileSelected(4, path, resp.getData());
                        } else {
                            showFailTip(resp.getMsg());
                        }
                    });
                },
                (error) -> {
                    printLog(error);
                    showFailTip(getString(R.string.zr_hint_def_action_fail));
                });
    }

    /**
     * 添加需求处理进程
     *
     * @param url
     */
    private void doAction(String url) {
        httpPostAsyncWithAppHead(
                url + "gmDemand/addProcess",
                param,
                getString(R.string.load_ing),
                (response) -> {
                    SystemUtils.log(response);
                    hander4JsonResult(response, BasicStatusResp.class, (resp) -> {
                        if (resp.isRequestSuccess()) {
                            showSuccessTip(getString(R.string.zr_hint_def_action_success));
                            finishDeleay();
                        } else {
                            showFailTip(resp.getMsg());
                        }
                    });
                },
                (error) -> {
                    printLog(error);
                    showFailTip(getString(R.string.zr_hint_def_action_fail));
                });
    }

    /**
     * 打开文件选择器
     */
    private void openFileSelector() {
        // Accepts any MIME type but only openable content, so the returned URI can be read as a
        // file.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");//无类型限制
        startActivityForResult(intent, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER && resultCode == RESULT_OK) {
            Uri uri = data == null ? null : data.getData();
            if (uri != null) {
                // MFileUtil turns the content URI into a filesystem path, because uploadFile
                // builds a File from it.
                uploadFile(MFileUtil.getFilePath(this, uri, null));
            }
        }
    }

    /**
     * 获取企业需求图标
     *
     * @param index
     * @return
     */
    private int getCoachDemandDetailIcon(int index) {
        int result = R.mipmap.icon_jrjg_coach_demand_detail_demand_info;
        if (index == 0) {
            result = R.mipmap.icon_jrjg_coach_demand_detail_company_info;
        } else if (index == 1) {
            result = R.mipmap.icon_jrjg_coach_demand_detail_contact_info;
        }
        return result;
    }

    /**
     * 获取企业需求标题
     *
     * @param index
     * @return
     */
    private String getCoachDemandDetailTitle(int index) {
        String result = "需求说明";
        if (index == 0) {
            result = "企业信息";
        } else if (index == 1) {
            result = "需求联系人";
        } else if (index == 2) {
            result = "企业需求";
        }
        return result;
    }


}
