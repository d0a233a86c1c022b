/*
 * Shows the detail of one coaching demand, using the demand id, detail type and status taken from
 * the launching intent's extras. It fetches the detail from the selected city's base URL: type "1"
 * uses the demandDetails endpoint, and any other type uses the result endpoint with reportId. From
 * the response it stacks CoachDemandDetailWidgetInfo cards into ll_info and collects each card's
 * file items in fileItemList. After the detail handler runs, loadFileInfo posts the collected file
 * ids to getFilesByIds, and the reply fills each matching file item with a name, a file path and a
 * preview click. For status "3" or "4" an evaluation card is added, and its submit goes through
 * submitAppraise to the addEvaluation endpoint.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetInfoItem;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandDetailWidgetInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.file.GetFileListDTO;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.AddCoachDemandAppraiseResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandDetailBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandDetailResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandProcessBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CounsellorStartedCoachDemandDetailResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.file.FileInfoBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.file.GetFileInfoListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class CoachDetailActivity extends BaseActivity {

    private String demandId = ""; //辅导需求ID
    private String detailType = "1"; //1-我已发起, 2-辅导员已发起
    private LinearLayout ll_info;
    /**
     * Only the values "3" and "4" add the evaluation card in either handler.
     */
    private String demandStatus = "";
    /**
     * Created empty in initView before loadServerData runs. Both detail handlers append to it, and
     * loadFileInfo and handler4GetFileInfoListResp read it.
     */
    private List<CoachDemandDetailWidgetInfoItem> fileItemList;

    @Override
    public int getView() {
        return R.layout.activity_zr_coach_detail;
    }

    @Override
    public void initView() {
        // getExtras() is null when the intent carries no extras, so the launcher must supply a
        // bundle. A missing detail type leaves null, which is not "1", so the counsellor branch is
        // taken.
        demandId = getIntent().getExtras().getString("data");
        detailType = getIntent().getExtras().getString("coach_demand_detail_type");
        demandStatus = getIntent().getExtras().getString("coach_demand_status");

        fileItemList = new ArrayList<>();

        ll_info = findViewById(R.id.ll_info);
        loadServerData();
    }

    private void loadServerData() {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        // An empty demand id or a city without a URL shows the failure toast and sends no request.
        if (TextUtils.isEmpty(demandId) || TextUtils.isEmpty(baseUrl)) {
            showFailureToast();
            return;
        }

        Map<String, String> params = new HashMap<>();
        String url;

        // For example, type "1" with id 42 asks demandDetails with demandId 42, while type "2"
        // with the same id asks result with reportId 42 and sourceType guidance-report.
        if ("1".equals(detailType)) {
            params.put("demandId", demandId);
            url = getUrlWithParam(baseUrl + "demandDetails", params);
        } else {
            params.put("reportId", demandId);
            params.put("sourceType", "guidance-report");
            url = getUrlWithParam(baseUrl + "result", params);
        }
        // The same test on detailType picks the parser that matches the endpoint chosen above.
        // loadFileInfo is called after it because it reads the fileItemList that the handler
        // fills. A request error is only logged.
        httpGetAsync(url, getString(R.string.load_ing), json -> {
            SystemUtils.log(json);
            if ("1".equals(detailType)) {
                hander4GetCoachDemandDetailResp(json);
            } else {
                hander4GetCounsellorCoachDemandDetailResp(json);
            }
            loadFileInfo(baseUrl);
        }, error -> printLog(error));
    }

    //我已发起的需求详情
    private void hander4GetCoachDemandDetailResp(String json) {
        // Each non-empty group in demandDetails becomes one card. Its index picks the title and
        // icon: 0 gives 服务对象概览 with the object icon, 1 gives 需求联系人, and 2 or more gives 需求说明 with
        // the base-info icon. Null or empty groups are skipped but still use up their index, so
        // titles follow the server's position, not the card count.
        hander4JsonResult(json, CoachDemandDetailResp.class, data -> {
            if (data.isRequestSuccess()) {
                //服务对象概览/需求联系人/需求说明
                if (data.getData().getDemandDetails() != null && data.getData().getDemandDetails().size() > 0) {
                    for (int i=0; i< data.getData().getDemandDetails().size(); i++) {
                        List<CoachDemandDetailBasic> entity = data.getData().getDemandDetails().get(i);
                        if (entity != null && entity.size() > 0) {
                            CoachDemandDetailWidgetInfo t = new CoachDemandDetailWidgetInfo(CoachDetailActivity.this);
                            t.setData(getCoachDemandDetailTitle(i), getCoachDemandDetailIcon(i), entity);
                            fileItemList.addAll(t.getFileItemList());

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Every card gets a 10 dp bottom margin, converted to pixels for this
                            // screen's density.
                            layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(CoachDetailActivity.this, 10));
                            t.setLayoutParams(layoutParams);
                            ll_info.addView(t);
                        }
                    }
                }

                //需求处理记录
                if (data.getData().getDemandProcessList() != null && data.getData().getDemandProcessList().size() > 0) {
                    for (int i=0; i< data.getData().getDemandProcessList().size(); i++) {
                        CoachDemandProcessBasic entity = data.getData().getDemandProcessList().get(i);
                        CoachDemandDetailWidgetInfo t = new CoachDemandDetailWidgetInfo(CoachDetailActivity.this);
                        // Process record cards are numbered from 1, so index 0 is titled 需求处理记录1
                        // and index 2 is 需求处理记录3.
                        t.setData("需求处理记录" + (i+1), R.mipmap.icon_coach_progress, entity);
                        fileItemList.addAll(t.getFileItemList());

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(CoachDetailActivity.this, 10));
                        t.setLayoutParams(layoutParams);
                        ll_info.addView(t);
                    }
                }

                // Here the evaluation card is built with true and submits with the fixed
                // otherTitle fudaoxuqiu and sourceType "1", so submitAppraise does not require an
                // affirm type.
                if ("3".equals(demandStatus) || "4".equals(demandStatus)) {
                    //评价
                    CoachDemandDetailWidgetInfo t = new CoachDemandDetailWidgetInfo(CoachDetailActivity.this);
                    t.setData(true, "评价", R.mipmap.icon_coach_appraise, data.getData().getEvaluation());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0,  QMUIDisplayHelper.dp2px(CoachDetailActivity.this, 10));
                    t.setLayoutParams(layoutParams);
                    t.setDelegate(new CoachDemandDetailWidgetInfo.DemandDetailWidgetInfoDelegate() {
                        @Override
                        public void onSubmitClick(String type, int score, String reason) {
                            submitAppraise(type, score, reason, "fudaoxuqiu", "1");
                        }

                        @Override
                        public void onBackClick() {
                            finish();
                        }
                    });
                    ll_info.addView(t);
                }
            }
        });
    }

    /**
     * Taken from the counsellor response and passed as otherTitle when the evaluation is
     * submitted. It stays empty until that response arrives, and submitAppraise rejects an empty
     * otherTitle.
     */
    String reportType = "";
    //辅导员已发起的需求详情
    private void hander4GetCounsellorCoachDemandDetailResp(String json) {
        hander4JsonResult(json, CounsellorStartedCoachDemandDetailResp.class, data -> {
            if (data.isRequestSuccess()) {
                // reportType is stored before any card exists, so the evaluation card's submit
                // callback reads the value from this response.
                reportType = data.getData().getReportType();
                //服务对象概览/服务内容 resultList
                if (data.getData().getResultList() != null && data.getData().getResultList().size() > 0) {
                    for (int i=0; i< data.getData().getResultList().size(); i++) {
                        List<CoachDemandDetailBasic> entity = data.getData().getResultList().get(i);
                        if (entity != null && entity.size() > 0) {
                            CoachDemandDetailWidgetInfo t = new CoachDemandDetailWidgetInfo(CoachDetailActivity.this);
                            // Index 0 gives 服务对象概览 with the object icon, and every later index
                            // gives 服务内容 with the info icon. Null or empty groups are skipped but
                            // keep their index.
                            t.setData(getCounsellorCoachDemandDetailTitle(i), getCounsellorCoachDemandDetailIcon(i), entity);
                            fileItemList.addAll(t.getFileItemList());

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(CoachDetailActivity.this, 10));
                            t.setLayoutParams(layoutParams);
                            ll_info.addView(t);
                        }
                        // The service type card is added after the first group's card. If that
                        // group was empty, the service type card is the first card shown.
                        if (i == 0) {
                            //服务类型(附加在服务对象概览后面)
                            CoachDemandDetailWidgetInfo t = new CoachDemandDetailWidgetInfo(CoachDetailActivity.this);
                            t.setData("服务类型", R.mipmap.icon_coach_type, data.getData().getReportTypeName());

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(CoachDetailActivity.this, 10));
                            t.setLayoutParams(layoutParams);
                            ll_info.addView(t);
                        }
                    }
                }

                if ("3".equals(demandStatus) || "4".equals(demandStatus)) {
                    //评价
                    CoachDemandDetailWidgetInfo t = new CoachDemandDetailWidgetInfo(CoachDetailActivity.this);
                    // Built with false, unlike the first branch. Its submit sends sourceType "2",
                    // which makes submitAppraise require a non-empty affirm type.
                    t.setData(false,"评价",R.mipmap.icon_coach_appraise, data.getData().getEvaluation());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0,  QMUIDisplayHelper.dp2px(CoachDetailActivity.this, 10));
                    t.setLayoutParams(layoutParams);
                    t.setDelegate(new CoachDemandDetailWidgetInfo.DemandDetailWidgetInfoDelegate() {
                        @Override
                        public void onSubmitClick(String type, int score, String reason) {
                            submitAppraise(type, score, reason, reportType, "2");
                        }

                        @Override
                        public void onBackClick() {
                            finish();
                        }
                    });
                    ll_info.addView(t);
                }
            }
        });
    }

    /**
     * Checks run in order and the first failure shows its tip and stops. The base URL, otherTitle
     * and sourceType must be non-empty. sourceType "2" needs a type. score must be 1 to 5. A score
     * of exactly 3 needs a reason. For example, score 3 with an empty reason stops with the reason
     * prompt, and score 0 stops with the rating prompt.
     */
    final void submitAppraise(String type, int score, String reason, String otherTitle, String sourceType) {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(otherTitle) || TextUtils.isEmpty(sourceType)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        if ("2".equals(sourceType) && TextUtils.isEmpty(type)) {
            showFailTip("请选择伙伴服务信息确认");
            return;
        }

        if (score <= 0 || score > 5) {
            showFailTip("请选择服务评价");
            return;
        }

        if (score == 3 && TextUtils.isEmpty(reason)) {
            showFailTip("请输入原因说明");
            return;
        }

        String url = baseUrl + "addEvaluation";
        SystemUtils.log(url);

        Map<String, String> params = new HashMap<>();
        // All values, including the token and the possibly empty remark and affirm type, are sent
        // as query parameters of a GET built by getUrlWithParam.
        params.put("token", getToken());
        params.put("otherId", demandId);
        params.put("sourceType", sourceType);
        params.put("otherTitle", otherTitle);
        params.put("evaluationScore", String.valueOf(score));
        params.put("evaluationRemark", reason);
        params.put("evaluationAffirm", type);
        httpGetAsync(getUrlWithParam(url, params), getString(R.string.load_ing), json -> {
            SystemUtils.log(json);
            hander4JsonResult(json, AddCoachDemandAppraiseResp.class, data -> {
                // On success the tip is shown and finishDeleay is called. A server failure shows
                // the server's msg, and a request error shows the generic failure tip.
                if (data.isRequestSuccess()) {
                    showSuccessTip(getString(R.string.zr_hint_def_action_success));
                    finishDeleay();
                } else {
                    showFailTip(data.getMsg());
                }
            });
        }, error -> {
            printLog(error);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Does nothing when no file items were collected. Items with an empty file name are marked
     * with setNoFile. Every other item's name is sent as a file id.
     */
    private void loadFileInfo(String baseUrl) {
        if (fileItemList == null || fileItemList.size() == 0) {
            return;
        }

        List<GetFileListDTO.ArrayBean> items = new ArrayList<>();
        for (CoachDemandDetailWidgetInfoItem t: fileItemList) {
            String temp = t.getFileName();
            if (!TextUtils.isEmpty(temp)) {
                GetFileListDTO.ArrayBean item = new GetFileListDTO.ArrayBean();
                item.setFileId(temp);
                items.add(item);
            } else {
                t.setNoFile();
            }
        }

        // If every item lacked a file name, no request is sent.
        if (items.size() <= 0) {
            return;
        }
        GetFileListDTO dto = new GetFileListDTO();
        dto.setArray(items);
        // The id list is serialised by Gson as a GetFileListDTO and posted as the JSON body. Its
        // reply is handed to handler4GetFileInfoListResp.
        httpPostAsync(baseUrl + "getFilesByIds", new Gson().toJson(dto), null, json -> {
            handler4GetFileInfoListResp(json);
        }, error -> {
            printLog(error);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Expects the clicked view's tag to hold the file URL as a String. A null or empty tag opens
     * nothing, and a non-empty one opens the file preview action with it under "data".
     */
    private View.OnClickListener imagePreviewClick = (view) -> {
        String url = (String)view.getTag();
        if(!TextUtils.isEmpty(url)){
            Bundle bundle=new Bundle();
            bundle.putString("data",url);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.FilePreViewActivity", getString(R.string.zr_nav_title_file_preview),bundle);
        }
    };

    private void handler4GetFileInfoListResp(String jsonString) {
        SystemUtils.log(jsonString);
        hander4JsonResult(jsonString, GetFileInfoListResp.class, data -> {
            if (data.isRequestSuccess()) {
                // An empty or missing list leaves every file item as it was.
                if (data.getData() == null || data.getData().size() <= 0) {
                    return;
                }
                for (CoachDemandDetailWidgetInfoItem t: fileItemList) {
                    FileInfoBasic entity = getFileInfo(data.getData(), t.getFileName());
                    if (entity != null) {
                        // The address is the path, the stored name, a dot and the suffix joined
                        // directly. For example, path /f/, name abc and suffix pdf give
                        // /f/abc.pdf. Items with no matching record are left unchanged.
                        t.updateFileInfo(entity.getFileName(),
                                entity.getFilePath() + entity.getNewFileName() + "." +  entity.getFileNameSuffix(),
                                imagePreviewClick);
                    }
                }
            }
        });
    }

    /**
     * Returns null for a null or empty list, an empty id, or an id with any non-digit character.
     * Otherwise it returns the first record whose id equals the parsed number, so id "17" matches
     * the record with id 17, and null if none does.
     */
    private FileInfoBasic getFileInfo(List<FileInfoBasic> entityList, String id) {
        FileInfoBasic result = null;
        if (entityList == null || entityList.size() == 0) return result;
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) return result;
        for (FileInfoBasic t: entityList) {
            if (Integer.valueOf(id) == t.getId()) {
                result = t;
                break;
            }
        }
        return result;
    }

    /**
     * Results from started activities are not handled here.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }

    private int getCoachDemandDetailIcon(int pos) {
        return pos == 0 ? R.mipmap.icon_coach_object : R.mipmap.icon_coach_base_info;
    }

    private String getCoachDemandDetailTitle(int pos) {
        String value = "需求说明";
        if (pos == 0) {
            value = "服务对象概览";
        } else if(pos == 1) {
            value = "需求联系人";
        }
        return value;
    }

    private int getCounsellorCoachDemandDetailIcon(int pos) {
        return pos == 0 ? R.mipmap.icon_coach_object : R.mipmap.icon_coach_info;
    }

    private String getCounsellorCoachDemandDetailTitle(int pos) {
        String value = "服务内容";
        if (pos == 0 ) {
            value = "服务对象概览";
        }
        return value;
    }
}
