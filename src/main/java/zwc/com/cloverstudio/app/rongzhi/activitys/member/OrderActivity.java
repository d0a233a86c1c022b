/*
 * Shows the user's credit report orders and payment orders as two paged, pull-to-refresh lists. A
 * radio group switches which list is visible. Each list has a status filter that also shows a
 * count for each status. For each list, refresh and load-more set a page number and a load-more
 * flag. The response handler reads the flag to choose between appending and replacing rows, and
 * the finish method reads it to undo a failed page step and end the pull animation. Tapping an
 * item leads to a follow-up request, chosen by the order's status: preview a report PDF, resend
 * generation, open invoice management, show payment choices or delete a failed order.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter.CreditReportOrderListAdapter;
import zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter.PayOrderListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrMemberImgTipsDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrMemberPayChooseDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets.ZrOrderFlagSelectView;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.CreditReportOrderBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.CreditReportOrderListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.OrderCountResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.PayOrderBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.PayOrderListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpDownloadUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class OrderActivity extends BaseActivity {
    private RadioGroup rg_order;
    private FrameLayout fl_report;
    private FrameLayout fl_pay;
    private ZrOrderFlagSelectView ofs_report;
    private ZrOrderFlagSelectView ofs_pay;

    private QMUIPullLayout pull_to_refresh_report;
    private RecyclerView rcv_report_data;
    private CreditReportOrderListAdapter reportOrderListAdapter;
    private QMUIPullLayout.PullAction mPullActionReport;

    private QMUIPullLayout pull_to_refresh_pay;
    private RecyclerView rcv_pay_data;
    private PayOrderListAdapter payOrderListAdapter;
    private QMUIPullLayout.PullAction mPullActionPay;

    /**
     * Rows requested per page for both lists. Page numbers start at 1 and are reset to 1 on every
     * refresh.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_NUM_REPORT = 1;
    /**
     * True while the report request in flight was started by a bottom pull. The response handler
     * appends instead of replacing, and the finish method may roll the page number back.
     */
    private boolean loadMoreReport = false;
    private int PAGE_NUM_PAY = 1;
    private boolean loadMorePay = false;

    /**
     * Tab identifiers passed to onFrameTypeChange. Any value other than TYPE_REPORT shows the
     * payment frame.
     */
    public final static int TYPE_REPORT = 1;
    public final static int TYPE_PAY = 2;
    private ZrMemberPayChooseDialog payChooseDialog;
    private ZrMemberImgTipsDialog tipsDialog;

    /**
     * Maps a report order number to the time, in milliseconds, of its last permitted resend.
     * Created lazily by checkResendTime.
     */
    private Map<String, Long> resendMap;
    /**
     * Adapter position of the payment order being deleted. It holds -1 until the first delete
     * request. The success callback reads this field, not a captured copy.
     */
    private int deletePayOrderIndex = -1;

    @Override
    public int getView() {
        return R.layout.activity_zr_order;
    }

    @Override
    public void initView() {
        uiInit();
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }

    private void uiInit() {
        rg_order = (RadioGroup) findViewById(R.id.rg_order);
        fl_report = (FrameLayout) findViewById(R.id.fl_report);
        fl_pay = (FrameLayout) findViewById(R.id.fl_pay);
        ofs_report = (ZrOrderFlagSelectView) findViewById(R.id.ofs_report);
        ofs_pay = (ZrOrderFlagSelectView) findViewById(R.id.ofs_pay);

        // Any checked id other than rb_report selects the payment tab.
        rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_report == checkedId) {
                    onFrameTypeChange(TYPE_REPORT);
                } else {
                    onFrameTypeChange(TYPE_PAY);
                }
            }
        });

        initReportUI();
        initPayUI();
    }

    private void initReportUI() {
        // Each label is paired with the status value sent to the list endpoint. The order here
        // (value 2, then 1, then 3) must match the count order passed to ofs_report.updateNum in
        // loadReportOrderCount.
        ofs_report.setData(
                getString(R.string.report_order_status_success), "2",
                getString(R.string.report_order_status_generating), "1",
                getString(R.string.report_order_status_fail), "3"
        );
        // Changing the filter restarts the list from page 1 and shows the loading HUD, because
        // getCheckValue now returns a different status.
        ofs_report.setDelegate(new ZrOrderFlagSelectView.ZrOrderFlagSelectViewDelegate() {
            @Override
            public void onItemClick(int index, String value) {
                refreshDataReport(true);
            }
        });

        pull_to_refresh_report = (QMUIPullLayout) findViewById(R.id.pull_to_refresh_report);
        rcv_report_data = (RecyclerView) findViewById(R.id.rcv_report_data);

        reportOrderListAdapter = new CreditReportOrderListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rcv_report_data.setLayoutManager(manager);
        rcv_report_data.setAdapter(reportOrderListAdapter);

        // The pull action is kept in a field so loadOverReport can end it once the request
        // finishes. Until the user pulls once, the field is null and loadOverReport skips that
        // step.
        pull_to_refresh_report.setActionListener((mPullActionReport) -> {
            this.mPullActionReport = mPullActionReport;
            if (mPullActionReport.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) { //刷新
                refreshDataReport(false);
            } else if (mPullActionReport.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) { //加载更多
                loadMoreDataReport();
            }
        });

        reportOrderListAdapter.setOnItemClickListener(new CreditReportOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CreditReportOrderBasic rep) {
                // Only orders whose status text equals the success label can be previewed. The
                // comparison is against the exact server-supplied string.
                if ("生成成功".equals(rep.getStatus())) {
                    showReport(rep.getOrderNo());
                } else {
                    showToast("报告生成成功的状态才可预览");
                }
            }

            @Override
            public void onActionClick(CreditReportOrderBasic rep) {
                // Resend is rate-limited per order number on the client before any request is
                // made.
                if (checkResendTime(rep.getOrderNo())) {
                    resendReportOrder(rep.getOrderNo());
                } else {
                    showToast("请1分钟后再试");
                }
            }
        });
    }

    // Allows resending the same order at most once per minute
    private boolean checkResendTime(String orderNo) {
        // For example, a first tap at t=0 stores 0 and returns true. A tap at t=30000 gives 30000
        // < 60000 and returns false. A tap at t=60000 returns true and stores 60000, which starts
        // a new window. The time is recorded as soon as a resend is allowed, before the request's
        // outcome is known.
        if (null == resendMap) {
            resendMap = new HashMap<>();
        }
        Long cachedTime = resendMap.get(orderNo);
        Long now = System.currentTimeMillis();

        if (null == resendMap.get(orderNo)) {
            resendMap.put(orderNo, now);
            return true;
        } else if (now - cachedTime >= 60000L) {
            resendMap.put(orderNo, now);
            return true;
        }
        return false;
    }

    private void initPayUI() {
        // Filter values 1, 2 and 3 are the same pay status codes that the item click handler
        // checks. The count order in loadPayOrderCount follows this order.
        ofs_pay.setData(
                "已完成", "1",
                "待支付", "2",
                "开通失败", "3"
        );
        ofs_pay.setDelegate(new ZrOrderFlagSelectView.ZrOrderFlagSelectViewDelegate() {
            @Override
            public void onItemClick(int index, String value) {
                refreshDataPay(true);
            }
        });

        pull_to_refresh_pay = (QMUIPullLayout) findViewById(R.id.pull_to_refresh_pay);
        rcv_pay_data = (RecyclerView) findViewById(R.id.rcv_pay_data);

        payOrderListAdapter = new PayOrderListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rcv_pay_data.setLayoutManager(manager);
        rcv_pay_data.setAdapter(payOrderListAdapter);

        pull_to_refresh_pay.setActionListener((mPullActionPay) -> {
            this.mPullActionPay = mPullActionPay;
            if (mPullActionPay.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) { //刷新
                refreshDataPay(false);
            } else if (mPullActionPay.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) { //加载更多
                loadMoreDataPay();
            }
        });

        payOrderListAdapter.setOnItemClickListener(new PayOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, PayOrderBasic rep) {
                // Status 1 opens invoice management only when the order's invoice status is not
                // "1". Otherwise the tap does nothing. Status 2 opens the payment choice dialog,
                // status 3 deletes the order, and any other status is ignored.
                if ("1".equals(rep.getPayStatus())) {
                    if(!"1".equals(rep.getInvoiceStatus())){
                        sendToInvoiceManage(rep.getOrderNo());
                    }
                } else if ("2".equals(rep.getPayStatus())) {
                    showPayChooseDialog();
                } else if ("3".equals(rep.getPayStatus())) {
                    deleteFailOrder(rep.getOrderNo(), index);
                }
            }
        });
    }


    /**
     * The dialog is built and filled once, then reused. The isShowing check stops a second resend
     * from stacking another show call while it is open.
     */
    private void showResendSuccessDialog() {
        if (null == tipsDialog) {
            tipsDialog = new ZrMemberImgTipsDialog(this);
            tipsDialog.setInfo(getString(R.string.base_tips_1), getString(R.string.resend_report_tips), R.mipmap.img_member_success_tips);
        }
        if (null != tipsDialog && !tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * Created lazily and reused. The delegate's onSureClick does nothing, so choosing an option
     * takes no action in this class.
     */
    private void showPayChooseDialog() {
        if (null == payChooseDialog) {
            payChooseDialog = new ZrMemberPayChooseDialog(this);
            payChooseDialog.setDelegate(new ZrMemberPayChooseDialog.ZrMemberPayChooseDialogDelegate() {
                @Override
                public void onSureClick(int type) {
                }
            });
        }
        if (null != payChooseDialog && !payChooseDialog.isShowing()) {
            payChooseDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload from page 1 each time the screen resumes. The loading HUD is shown
        // only for the list whose frame is visible, so the hidden tab refreshes silently.
        refreshDataReport(fl_report.getVisibility() == View.VISIBLE);
        refreshDataPay(fl_pay.getVisibility() == View.VISIBLE);

        loadPayOrderCount();
        loadReportOrderCount();
    }

    /**
     * The page number is advanced before the request. If the request fails, loadOverReport steps
     * it back so the next pull asks for the same page again.
     */
    private void loadMoreDataReport() {
        loadMoreReport = true;
        PAGE_NUM_REPORT++;
        loadReportData(false);
    }

    private void refreshDataReport(boolean isShowHud) {
        loadMoreReport = false;
        PAGE_NUM_REPORT = 1;
        loadReportData(isShowHud);
    }


    /**
     * 获取订单数量
     */
    private void loadReportOrderCount() {
        // If the selected city has no base URL, nothing is requested and a network-error toast is
        // shown instead.
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(cityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", getToken());
        httpPostAsync(cityItem.getUrl() + "operate/creditReportOrder/queryOrderTypeCount", param, null, (result) -> {
            SystemUtils.log(result);
            hander4JsonResult(result, OrderCountResp.class, (rep) -> {
                if (rep.isRequestSuccess() && rep.getData() != null) {
                    // The counts are passed in the same order as the labels in initReportUI:
                    // status 2, then 1, then 3. When the response fails or has no data, all three
                    // counts are reset to zero.
                    ofs_report.updateNum(rep.getData().getStatusCount2(), rep.getData().getStatusCount1(), rep.getData().getStatusCount3());
                } else {
                    ofs_report.updateNum(0, 0, 0);
                }
            });
        }, (error) -> {
            printLog(error);
        });
    }

    /**
     * Sends the current page, page size, selected status and token as a JSON body. The count
     * request instead posts the parameter map directly.
     */
    private void loadReportData(boolean isShowHud) {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(cityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(PAGE_NUM_REPORT));
        param.put("pageSize", String.valueOf(PAGE_SIZE));
        param.put("status", ofs_report.getCheckValue());
        param.put("token", getToken());
        String url = cityItem.getUrl() + "operate/creditReportOrder/list";

        if (isShowHud) {
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }
        httpPostAsyncWithAppHead(url, new Gson().toJson(param), null, (result) -> {
            SystemUtils.log(result);
            hander4GetCreditReportOrderListResp(result);
        }, (error) -> {
            printLog(error);
            // A network failure passes hasData=true, so only the failure handling runs in
            // loadOverReport, not the "no more data" toast.
            loadOverReport(false, true);
        });
    }

    private void hander4GetCreditReportOrderListResp(String result) {
        hander4JsonResult(result, CreditReportOrderListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                CreditReportOrderListResp.DataBean data = resp.getData();

                // The flag is read when the response arrives, not when the request was sent. It
                // reflects whichever pull or refresh ran last.
                if (loadMoreReport) {
                    reportOrderListAdapter.append(data.getRows(), data.hasMore());
                } else {
                    reportOrderListAdapter.setData(data.getRows(), data.hasMore());
                }

                // On success, the adapter has already taken the rows and the hasMore flag. hasData
                // only decides whether loadOverReport shows the "no more data" toast on a
                // load-more.
                loadOverReport(true, data.hasData());
            } else {
                loadOverReport(false, true);
            }
        });
    }

    /**
     * Ends the pull animation and handles failures. The page rollback sits inside the null checks,
     * so it happens only after a pull action has been recorded. For example, a failed load of page
     * 3 leaves PAGE_NUM_REPORT at 2.
     */
    private void loadOverReport(boolean success, boolean hasData) {
        if (mPullActionReport != null && pull_to_refresh_report != null && rcv_report_data != null) {
            pull_to_refresh_report.finishActionRun(mPullActionReport);

            if (!success && loadMoreReport) {
                PAGE_NUM_REPORT--;
            }
        }

        if (loadMoreReport && !hasData) {
            showToast("没有更多数据了");
        }

        // A failed refresh shows the adapter's empty state. A failed load-more keeps the rows
        // already shown.
        if (!success && !loadMoreReport) {
            reportOrderListAdapter.showEmpty();
        }
        // Dismisses the HUD on every outcome, including requests that never showed it.
        getDialogUtils().hudDismiss();
    }

    /**
     * Mirrors loadMoreDataReport for the payment list, with its own page number and flag.
     */
    private void loadMoreDataPay() {
        loadMorePay = true;
        PAGE_NUM_PAY++;
        loadPayData(false);
    }

    private void refreshDataPay(boolean isShowHud) {
        loadMorePay = false;
        PAGE_NUM_PAY = 1;
        loadPayData(isShowHud);
    }

    /**
     * 获取订单数量
     */
    private void loadPayOrderCount() {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(cityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", getToken());
        httpPostAsync(cityItem.getUrl() + "operate/paymentOrder/queryOrderTypeCount", param, null, (result) -> {
            SystemUtils.log(result);
            hander4JsonResult(result, OrderCountResp.class, (rep) -> {
                if (rep.isRequestSuccess() && rep.getData() != null) {
                    // Counts go in status 1, 2, 3 order, matching the labels set in initPayUI. A
                    // failed response resets all three to zero.
                    ofs_pay.updateNum(rep.getData().getStatusCount1(), rep.getData().getStatusCount2(), rep.getData().getStatusCount3());
                } else {
                    ofs_pay.updateNum(0, 0, 0);
                }
            });
        }, (error) -> {
            printLog(error);
        });
    }


    private void loadPayData(boolean isShowHud) {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(cityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(PAGE_NUM_PAY));
        param.put("pageSize", String.valueOf(PAGE_SIZE));
        // The selected pay status from the filter view is sent as payStatus. The page fields
        // follow the same rules as the report list.
        param.put("payStatus", ofs_pay.getCheckValue());
        param.put("token", getToken());
        String url = cityItem.getUrl() + "operate/paymentOrder/list";

        if (isShowHud) {
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }
        httpPostAsyncWithAppHead(url, new Gson().toJson(param), null, (result) -> {
            SystemUtils.log(result);
            hander4GetPayOrderListResp(result);
        }, (error) -> {
            printLog(error);
            // Network failure is reported as unsuccessful with data, so only the rollback,
            // empty-state and HUD steps run.
            loadOverPay(false, true);
        });
    }

    private void hander4GetPayOrderListResp(String result) {
        hander4JsonResult(result, PayOrderListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                PayOrderListResp.DataBean data = resp.getData();

                if (loadMorePay) {
                    payOrderListAdapter.append(data.getRows(), data.hasMore());
                } else {
                    payOrderListAdapter.setData(data.getRows(), data.hasMore());
                }

                loadOverPay(true, data.hasData());
            } else {
                loadOverPay(false, true);
            }
        });
    }

    /**
     * Same rules as loadOverReport, applied to the payment list state: end the pull, roll back a
     * failed page step, show an empty state on a failed refresh, and always dismiss the HUD.
     */
    private void loadOverPay(boolean success, boolean hasData) {
        if (mPullActionPay != null && pull_to_refresh_pay != null && rcv_pay_data != null) {
            pull_to_refresh_pay.finishActionRun(mPullActionPay);

            if (!success && loadMorePay) {
                PAGE_NUM_PAY--;
            }
        }

        if (loadMorePay && !hasData) {
            showToast("没有更多数据了");
        }

        if (!success && !loadMorePay) {
            payOrderListAdapter.showEmpty();
        }
        getDialogUtils().hudDismiss();
    }

    /**
     * Needs both a base URL and an order number, otherwise a generic action-failure toast is
     * shown. Success opens the tips dialog, and failure shows the server's message.
     */
    private void resendReportOrder(String orderNo) {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(orderNo)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        httpPostAsync(url + "operate/creditReportOrder/resendGenerateReport", param, getString(R.string.load_ing), (result) -> {
            SystemUtils.log(result);
            hander4JsonResult(result, BasicStatusResp.class, (rep) -> {
                if (rep.isRequestSuccess()) {
                    showResendSuccessDialog();
                } else {
                    showToast(rep.getMsg());
                }
            });
        }, (error) -> {
            SystemUtils.log(error);
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }


    /**
     * Asks the server for the report's download URL, then hands it to sendToCreditReport. A failed
     * response or an empty URL shows the server message instead.
     */
    private void showReport(String orderNo) {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(orderNo)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        param.put("appToken", getToken());
        httpPostAsync(url + "comDemandChooseAgency/getRiskControlReportURL", param, null, (result) -> {
            SystemUtils.log(result);
            hander4JsonResult(result, StringDataStatusResp.class, (rep) -> {
                if (!rep.isRequestSuccess() || TextUtils.isEmpty(rep.getData())) {
                    showToast(rep.getMsg());
                } else {
                    sendToCreditReport(rep.getData());
                }
            });
        }, (error) -> {
            SystemUtils.log(error);
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    private void sendToCreditReport(String url) {
        getDialogUtils().showHUD(getString(R.string.load_ing));
        // The download callbacks are each wrapped in runOnUiThread before they touch the HUD or
        // start an activity.
        HttpDownloadUtil.get().downloadPdf(this, url, "credit", "企业评估报告.pdf", new HttpDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDialogUtils().hudDismiss();
                        // An empty path only dismisses the HUD and opens nothing.
                        if (TextUtils.isEmpty(filePath)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The file is attached to the view intent through FileProviderUtils, so a
                        // PDF viewer app can open it.
                        FileProviderUtils.setIntentDataAndType(OrderActivity.this, intent, new File(filePath), true);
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

    private void deleteFailOrder(String orderNo, int deletePayOrderIndex) {
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(orderNo)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        // The position is stored in the field before the request, and the success callback removes
        // the row at whatever index the field holds at that moment.
        this.deletePayOrderIndex = deletePayOrderIndex;
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        httpPostAsync(url + "operate/paymentOrder/deleteByOrderNo", param, getString(R.string.load_ing), (result) -> {
            SystemUtils.log(result);
            hander4JsonResult(result, BasicStatusResp.class, (rep) -> {
                if (rep.isRequestSuccess()) {
                    payOrderListAdapter.delete(OrderActivity.this.deletePayOrderIndex);
                } else {
                    showToast(rep.getMsg());
                }
            });
        }, (error) -> {
            SystemUtils.log(error);
            showToast(getString(R.string.zr_hint_def_network_error));
        });
    }

    /**
     * Exactly one frame and its matching filter view are visible at a time. onResume reads this
     * visibility to decide which list shows the loading HUD.
     */
    private void onFrameTypeChange(int type) {
        if (TYPE_REPORT == type) {
            fl_report.setVisibility(View.VISIBLE);
            ofs_report.setVisibility(View.VISIBLE);
            fl_pay.setVisibility(View.GONE);
            ofs_pay.setVisibility(View.GONE);
        } else {
            fl_report.setVisibility(View.GONE);
            ofs_report.setVisibility(View.GONE);
            fl_pay.setVisibility(View.VISIBLE);
            ofs_pay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the order number under the key "data" to the invoice screen, opened by its action
     * string. It then finishes this activity, so the lists reload from scratch when it is
     * reopened.
     */
    private void sendToInvoiceManage(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("data", orderNo);
        startActivityBy(
                "zwc.com.cloverstudio.app.rongzhi.action.InvoiceManageActivity",
                getString(R.string.zr_nav_title_invoice_manage), bundle);
        finish();
    }


}
