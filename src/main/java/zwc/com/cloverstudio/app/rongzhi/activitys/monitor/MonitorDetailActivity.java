/*
 * Shows the detail screen for one monitored company's alerts. On start it reads the company id
 * from the intent extras and runs three GET requests in one background task: company info,
 * unhandled alerts and handled alerts, all against the selected city's base URL. Each result is
 * routed by its type code to the matching widget. Acting on an unhandled alert stores the row
 * position, alert id and action code in fields, asks for confirmation, then sends the action; on
 * success the row moves locally from the unhandled list to the handled list without reloading. The
 * base-info widget can also remove the company from monitoring or open a web detail page.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrConfirmDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrMemberTipsDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.widgets.MonitorDetailWidgetBaseInfo;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.widgets.MonitorDetailWidgetHandleInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BooleanDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorDetailCompanyInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorDetailHandleListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorHandleInfoBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 重要预警-详情
 */
public class MonitorDetailActivity extends BaseActivity {
    /**
     * 企业信息
     */
    public static final int TYPE_COMPANY = 1;
    /**
     * 未处理事件
     */
    public static final int TYPE_UNDO = 2;
    /**
     * 已处理事件
     */
    public static final int TYPE_DO = 3;

    private String id = "";// 参数 data
    /**
     * Company key sent as comId or companyId by every request on this screen, read from the
     * launching intent's extras.
     */
    private String comId = "";// 参数 企业id
    /**
     * Starts as the extra passed in and is replaced by the company-info response when that
     * response has data, so sendToDetail forwards the server's name.
     */
    private String comName = "";// 参数 企业名称

    private MonitorDetailWidgetBaseInfo base_info;
    private MonitorDetailWidgetHandleInfo undo_info, over_info;

    /**
     * Set by the unhandled-list callbacks and read by handleAction after the user confirms; -1
     * means no row is pending, and then a successful action leaves both lists unchanged.
     */
    private int handlePosition = -1;// 处理位置
    private String handlePositionId = "";// 处理位置id
    /**
     * Action code "1", "2" or "3", set together with the position and id so the three fields
     * always describe the same tapped row.
     */
    private String handlePositionType = "";// 处理类型
    /**
     * Both dialogs are created on first use and then reused for the life of the activity.
     */
    private ZrConfirmDialog confirmDialog;
    private ZrMemberTipsDialog removeConfirmDialog;

    @Override
    public int getView() {
        return R.layout.activity_zr_monitor_detail;
    }

    @Override
    public void initView() {
        setNavigationBackBtnOnClick(v -> finish());
        // Looks up the operate entry keyed by the string form of RISK_SEARCH_DETAIL's value; if no
        // entry exists, detailUrl stays "" and the detail link starts directly with the query
        // string.
        OperateInfo operateInfo = (OperateInfo) getCache4TypeAndUrl().getOrDefault(String.valueOf(Consts.MeJRJGOperateTypeEnum.RISK_SEARCH_DETAIL.getVal()), null);
        if (operateInfo != null) {
            detailUrl = operateInfo.getUrl();
        }

        // The launching intent must carry extras, since getExtras() is dereferenced directly here.
        id = getIntent().getExtras().getString("data");
        comId = getIntent().getExtras().getString("demand_detail_comid");
        comName = getIntent().getExtras().getString("demand_detail_comname");
        base_info = (MonitorDetailWidgetBaseInfo) findViewById(R.id.base_info);
        undo_info = (MonitorDetailWidgetHandleInfo) findViewById(R.id.undo_info);
        over_info = (MonitorDetailWidgetHandleInfo) findViewById(R.id.over_info);
        // Only the unhandled list gets a delegate, so rows in the handled list raise no action
        // callbacks here.
        undo_info.setDelegate(delegate4HandUndo);
        base_info.setDelegate(delegate4BaseInfo);

        loadInfo();
        // The remove button stays visible only when the disk cache value for "operate_switch" is
        // exactly "true"; a missing or any other value hides it.
        if (!"true".equals(getCacheDataInDisk("operate_switch"))) {
            base_info.setRemoveBtnVisibility(View.GONE);
        }
    }

    // 加载信息
    private void loadInfo() {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();

        // With no city URL nothing is loaded, no HUD is shown and the widgets stay empty.
        if (TextUtils.isEmpty(url)) return;

        HttpInitTask task = new HttpInitTask(this, url);
        // Runs on the thread-pool executor so it is not queued behind other AsyncTasks on the
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // 处理 加载页面信息 结果
    private void handler4HttpInitFinish(List<HttpTools.HttpOperateResult> list) {
        // Dispatch depends only on each result's type code, not on list order; a result with any
        // other code is ignored.
        list.forEach(item -> {
            String data = item.getJsonData();
            SystemUtils.log(item.getType() + "======" + data);
            switch (item.getType()) {
                case TYPE_COMPANY:
                    printLog("1. 企业信息 GetMonitorDetailBaseResp over");
                    hander4GetMonitorDetailCompanyInfoResp(data);
                    break;
                case TYPE_UNDO:
                    printLog("2. 未处理事件 GetMonitorDetailUndoResp over");
                    hander4GetMonitorDetailUndoResp(data);
                    break;
                case TYPE_DO:
                    printLog("3. 已处理事件 GetDemandDetailHandleResp over");
                    hander4GetMonitorDetailDoResp(data);
                    break;
            }

        });
    }

    /**
     * 接口1. 企业信息 处理
     */
    private void hander4GetMonitorDetailCompanyInfoResp(String data) {
        hander4JsonResult(data, MonitorDetailCompanyInfoResp.class, resp -> {
            // A failed status leaves the widget untouched; on success setData is called even when
            // getData() is null, while comName is only replaced when it is not.
            if (!resp.isRequestSuccess()) return;

            if (resp.getData() != null) {
                comName = resp.getData().getComName();
            }
            base_info.setData(resp.getData());
        });
    }

    /**
     * 接口2. 未处理事件 处理
     */
    private void hander4GetMonitorDetailUndoResp(String data) {
        hander4JsonResult(data, MonitorDetailHandleListResp.class, resp -> {
            if (!resp.isRequestSuccess()) return;
            undo_info.setData(getString(R.string.monitor_handle_info_undo), resp.getData(), 0);
        });
    }

    /**
     * 接口3. 已处理事件 处理
     */
    private void hander4GetMonitorDetailDoResp(String data) {
        hander4JsonResult(data, MonitorDetailHandleListResp.class, resp -> {
            if (!resp.isRequestSuccess()) return;
            over_info.setData(getString(R.string.monitor_handle_info_over), resp.getData(), 1);
        });
    }

    /**
     * 处理 init http
     */
    class HttpInitTask extends AsyncTask<Void, Void, List<HttpTools.HttpOperateResult>> {
        WeakReference<Context> mReference;
        String baseUrl;

        public HttpInitTask(Context context, String baseUrl) {
            this.baseUrl = baseUrl;
            // Only a weak reference to the context is kept here; the post-execute and cancel
            // callbacks test it before touching the UI.
            mReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }

        @Override
        protected List<HttpTools.HttpOperateResult> doInBackground(Void... voids) {
            // 1. 企业信息
            Map<String, String> basicParams = getBasicParams();
            // Each request gets its own fresh map holding the token plus comId, so the three URLs
            // do not share a mutable parameter map.
            basicParams.put("comId", comId);
            HttpTools.HttpOperate homeHotOperate =
                    HttpTools.HttpOperate.getInstance(TYPE_COMPANY, getUrlWithParam(baseUrl + "getComInfo", basicParams), null);

            // 2. 未处理事件
            Map<String, String> advertParams = getBasicParams();
            advertParams.put("comId", comId);
            HttpTools.HttpOperate advertOperate =
                    HttpTools.HttpOperate.getInstance(TYPE_UNDO, getUrlWithParam(baseUrl + "getUnDealAlert", advertParams), null);

            // 3. 已处理事件
            Map<String, String> advertParams2 = getBasicParams();
            advertParams2.put("comId", comId);
            HttpTools.HttpOperate advertOperate2 =
                    HttpTools.HttpOperate.getInstance(TYPE_DO, getUrlWithParam(baseUrl + "getDealAlert", advertParams2), null);

            // The type codes given to getInstance come back on the results and drive the switch in
            // handler4HttpInitFinish.
            return executeHttpOperateBy(Arrays.asList(
                    homeHotOperate, advertOperate, advertOperate2
            ));
        }

        @Override
        protected void onPostExecute(List<HttpTools.HttpOperateResult> result) {
            // Results are applied only while the context is still referenced; the HUD is dismissed
            // after all widgets have been filled.
            if (mReference.get() != null) {
                handler4HttpInitFinish(result);
                getDialogUtils().hudDismiss();
            }
        }

        @Override
        protected void onCancelled() {
            // On cancellation no results are applied; only the HUD is closed.
            super.onCancelled();
            if (mReference.get() != null) {
                getDialogUtils().hudDismiss();
            }
        }

        private Map<String, String> getBasicParams() {
            Map<String, String> basicParams = new HashMap<>();
            basicParams.put("token", getToken());
            return basicParams;
        }
    }

    @Override
    public void hander4ActivityResult(int requestCode, final Intent data) {
    }

    /**
     * Each callback records the tapped row's position and alert id with its action code, then asks
     * for confirmation with the action label inserted into the hint text and coloured blue, gray
     * or red.
     */
    MonitorDetailWidgetHandleInfo.MonitorDetailWidgetHandleInfoDelegate delegate4HandUndo = new MonitorDetailWidgetHandleInfo.MonitorDetailWidgetHandleInfoDelegate() {
        @Override
        public void onHandleClick(int position, String data) {
            handlePosition = position;
            handlePositionId = data;
            handlePositionType = "1";
            showConfirm(String.format(getString(R.string.monitor_handle_hint), getString(R.string.monitor_handle_over)),
                    getString(R.string.monitor_handle_over),
                    getColor(R.color.monitor_confirm_blue));
        }

        @Override
        public void onIgnoreClick(int position, String data) {
            handlePosition = position;
            handlePositionId = data;
            handlePositionType = "2";
            showConfirm(String.format(getString(R.string.monitor_handle_hint), getString(R.string.monitor_handle_ignore)),
                    getString(R.string.monitor_handle_ignore),
                    getColor(R.color.monitor_confirm_gray));
        }

        @Override
        public void onWrongClick(int position, String data) {
            handlePosition = position;
            handlePositionId = data;
            handlePositionType = "3";
            showConfirm(String.format(getString(R.string.monitor_handle_hint), getString(R.string.monitor_handle_wrong)),
                    getString(R.string.monitor_handle_wrong),
                    getColor(R.color.monitor_confirm_red));
        }
    };

    // 提示
    private void showConfirm(String content, String color, int colorInt) {
        if (confirmDialog == null) {
            confirmDialog = new ZrConfirmDialog(this);
            confirmDialog.setDelegate(confirmDialogDelegate);
        }

        // A dialog that is already showing is not shown again.
        if (!confirmDialog.isShowing()) {
            confirmDialog.showWithHighlight(null, content, Arrays.asList(color), colorInt);
        }
    }

    // 弹窗确认回调
    ZrConfirmDialog.ZrConfirmDialogDelegate confirmDialogDelegate = new ZrConfirmDialog.ZrConfirmDialogDelegate() {
        @Override
        public void onSureClick() {
            // Confirming sends the action built from the stored fields; cancelling does nothing
            // and leaves those fields as they were.
            handleAction();
        }

        @Override
        public void onCancelClick() {
        }
    };
    // 处理
    private void handleAction() {
        // A missing city URL fails right away with the generic failure tip, and no request is
        // sent.
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url)) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // 处理类型1=已处理；2=忽略；3=误报
        params.put("actionResult", handlePositionType);
        params.put("token", getToken());
        params.put("alertId", handlePositionId);
        // The comment text follows the action code; a code other than 1–3 would send no
        // actionComment at all.
        if ("1".equals(handlePositionType)) {
            params.put("actionComment", "风险已处理");
        } else if ("2".equals(handlePositionType)) {
            params.put("actionComment", "已处理预警事件");
        } else if ("3".equals(handlePositionType)) {
            params.put("actionComment", "标记为误报件");
        }

        // Sent as a GET with every parameter in the query string of the dealAlert endpoint.
        String baseUrl = getUrlWithParam(url + "dealAlert", params);
        httpGetAsync(baseUrl, getString(R.string.load_ing), s -> {
            SystemUtils.log(s);

            hander4JsonResult(s, BasicStatusResp.class, resp -> {
                if (!resp.isRequestSuccess()) {
                    showFailTip(getString(R.string.zr_hint_def_action_fail));
                    return;
                }

                showSuccessTip(getString(R.string.zr_hint_def_action_success));
                // Example: confirming "ignore" on the third unhandled row gives position 2 and
                // type "2"; on success that row is removed from the unhandled widget, stamped with
                // "2" and the current time, and appended to the handled widget.
                if (handlePosition > -1) {
                    MonitorHandleInfoBasic infoBasic = undo_info.deleteItem(handlePosition);
                    infoBasic.setActionResult(handlePositionType);
                    infoBasic.setActionTime(DateTimeTools.getSystemNowDateStyleB());

                    over_info.addItem(infoBasic);
                }
            });
        }, s -> {
            // Transport failures show the same failure tip as a rejected status.
            SystemUtils.log(s);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    MonitorDetailWidgetBaseInfo.MonitorDetailWidgetBaseInfoDelegate delegate4BaseInfo = new MonitorDetailWidgetBaseInfo.MonitorDetailWidgetBaseInfoDelegate() {
        @Override
        public void onDetailClick(MonitorDetailCompanyInfoResp.DataBean data) {
            sendToDetail(data);
        }

        @Override
        public void onRemoveClick(MonitorDetailCompanyInfoResp.DataBean data) {
            // The clicked data is not used; the removal relies on the comId field instead.
            showRemoveConfirmDialog();
        }
    };

    private void showRemoveConfirmDialog() {
        if (removeConfirmDialog == null) {
            // The dialog is built once with fixed title, message and button texts; the sure button
            // triggers the removal request.
            removeConfirmDialog = new ZrMemberTipsDialog(this);
            removeConfirmDialog.setInfo(getString(R.string.base_tips_1), getString(R.string.remove_monitor_list_tips), getString(R.string.base_think_more), getString(R.string.base_sure_btn));
            removeConfirmDialog.setDelegate(new ZrMemberTipsDialog.ZrMemberTipsDialogDelegate() {
                @Override
                public void onSureClick() {
                    removeMonitor();

                }

                @Override
                public void onCancelClick() {
                }
            });
        }
        if (removeConfirmDialog != null && !removeConfirmDialog.isShowing()) {
            removeConfirmDialog.show();
        }
    }

    private void removeMonitor() {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        // Both the city URL and comId are required; otherwise a failure toast is shown and nothing
        // is posted.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(comId)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        // Posts companyId and token to the removeMonitorComApp endpoint under the city URL.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("companyId", comId);
        params.put("token", getToken());

        httpPostAsync(url + "alert/company/removeMonitorComApp", params, getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, BooleanDataStatusResp.class, resp -> {
                // Success needs both an OK status and a true boolean payload; only then is the
                // screen closed, otherwise the server's message is shown.
                if (resp.isRequestSuccess() && resp.isData()) {
                    showToast(getString(R.string.zr_hint_def_action_success));
                    finish();
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, s -> {
            SystemUtils.log(s);
            // Network errors show a generic network message instead of the action-failure text.
            showToast(getString(R.string.base_network_error));
        });
    }


    /**
     * Filled in initView from the operate cache; stays "" when no entry exists.
     */
    private String detailUrl = "";

    /**
     * Null data is ignored and an empty company name shows a "no details" tip; otherwise the field
     * values are appended as-is, e.g. detailUrl "D" with name "A" gives
     * "D?enterpriseName=A&creditCode=…", and regcap carries getRegisteDate().
     */
    private void sendToDetail(MonitorDetailCompanyInfoResp.DataBean data) {
        if (data == null) return;
        if (TextUtils.isEmpty(data.getComName())) {
            showFailTip("暂无详情");
            return;
        }
        // 跳转详情页
        String url = detailUrl + "?enterpriseName=" + data.getComName() +
                "&creditCode=" + data.getSocialCreditNo() +
                "&faren=" + data.getLegalName() +
                "&regcap=" + data.getRegisteDate() +
                "&status=&fromJF=jf&token=";
        SystemUtils.log("url==" + url);
        Bundle bundle = new Bundle();
        bundle.putString("data", url);
        bundle.putBoolean("risk_search_is_sso", true);
        bundle.putString("demand_detail_comid", comId);
        bundle.putString("demand_detail_comname", comName);
        // The target screen is started by action string; it receives the built URL under "data",
        // the sso flag, and comId and comName, the latter as last updated by the company-info
        // response.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", bundle);
    }
}
