/*
 * Manages invoices on two tabs: orders that can be selected for invoicing, and invoice records. A
 * radio group switches the tabs by toggling two frames. Each list has its own pull layout,
 * adapter, page number and load-more flag. A top pull refreshes and a bottom pull loads the next
 * page; both call a load method that queries the selected city's server. The response handler and
 * loadOver then update the adapter, page counter and loading indicators. onResume reloads both
 * lists, and selecting orders recomputes a BigDecimal total and count.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter.ApplyInvoiceListAdapter;
import zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter.InvoiceRecordListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrApplyInvoiceDescDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrMemberInvoiceTitleSelectDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrMemberTipsDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.InvoiceBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.InvoiceListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 发票管理
 */
public class InvoiceManageActivity extends BaseActivity {
    private TextView rbtn_apply_invoice;
    private CheckBox cb_check_all;
    private TextView tv_all_money;
    private TextView tv_order_number;
    private RecyclerView rcv_apply_data;
    private RecyclerView rcv_record_data;
    private RadioGroup rg_invoice;
    private FrameLayout fl_apply;
    private FrameLayout fl_record;


    /**
     * Tab ids passed to onFrameTypeChange; any value other than TYPE_APPLY shows the record tab.
     */
    public static final int TYPE_APPLY = 1;
    public static final int TYPE_RECORD = 2;

    private QMUIPullLayout pull_to_refresh_apply;
    private QMUIPullLayout pull_to_refresh_record;
    /**
     * Page size for the record list. The apply list uses PAGE_SIZE_APPLY instead, so its orders
     * come in pages of up to 1000.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_SIZE_APPLY = 1000;

    /**
     * Current page of the apply list, starting at 1. loadMoreDataApply raises it before the
     * request and loadOverApply lowers it when a load-more fails, so the next bottom pull asks for
     * the same page again.
     */
    private int PAGE_NUM_APPLY = 1;
    /**
     * True while the pending apply request is a load-more. It tells the response handler to append
     * rather than replace, and tells loadOverApply how to treat a failure.
     */
    private boolean loadMoreApply = false;
    /**
     * Last pull action reported by the apply pull layout. loadOverApply hands it back to
     * finishActionRun to hide the header or footer, and does nothing with it while it is still
     * null.
     */
    private QMUIPullLayout.PullAction mPullActionApply;

    private int PAGE_NUM_RECORD = 1;
    private boolean loadMoreRecord = false;
    private QMUIPullLayout.PullAction mPullActionRecord;

    private ApplyInvoiceListAdapter applyListAdapter;
    private InvoiceRecordListAdapter recordListAdapter;

    /**
     * Order numbers of the checked orders. The list is created on the first recompute and cleared
     * and refilled on each later one.
     */
    private List<String> checkApplyListItemNo;
    /**
     * Sum of the checked fees as BigDecimal text, shown after a currency sign; checkNum holds how
     * many orders it covers.
     */
    private String allMoneyText = "0";
    private int checkNum = 0;

    private ZrApplyInvoiceDescDialog invoiceDescDialog;//开票说明
    private ZrMemberTipsDialog improveInvoiceTitleDialog;//完善发票抬头
    private ZrMemberInvoiceTitleSelectDialog invoiceTitleSelectDialog;


    @Override
    public void initView() {
        setNavigationRightTitle("开票说明");
        setNavigationRightTitleColor(Color.parseColor("#AFB3BA"));
        // The right text and the right image both open the invoice description dialog.
        setNavigationRightTitleOnClick((v) -> showInvoiceDescDialog());
        setNavigationBarRightImg(R.mipmap.icon_invoice_add, QMUIDisplayHelper.dp2px(this, 9));
        setNavigationBarRightImgOnClick((v) -> showInvoiceDescDialog());

        uiInit();
    }

    /**
     * UI初始化
     */
    private void uiInit() {
        rg_invoice = (RadioGroup) findViewById(R.id.rg_invoice);
        fl_apply = (FrameLayout) findViewById(R.id.fl_apply);
        fl_record = (FrameLayout) findViewById(R.id.fl_record);
        rg_invoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the rb_apply button shows the apply frame; any other checked id shows the
                // record frame.
                if (R.id.rb_apply == checkedId) {
                    onFrameTypeChange(TYPE_APPLY);
                } else {
                    onFrameTypeChange(TYPE_RECORD);
                }
            }
        });

        initApplyUI();
        initRecordUI();
    }

    /**
     * RecyclerView初始化
     */
    private void initApplyUI() {
        pull_to_refresh_apply = (QMUIPullLayout) findViewById(R.id.pull_to_refresh_apply);
        rcv_apply_data = (RecyclerView) findViewById(R.id.rcv_apply_data);
        applyListAdapter = new ApplyInvoiceListAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_apply_data.setLayoutManager(linearLayoutManager);
        rcv_apply_data.setAdapter(applyListAdapter);

        // The pull action is stored before loading so the completion path can finish it. The top
        // edge restarts at page one and the bottom edge fetches the next page.
        pull_to_refresh_apply.setActionListener(pullAction -> {
            InvoiceManageActivity.this.mPullActionApply = pullAction;
            if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                /**
                 * 数据加载
                 */
                refreshDataApply(false);
                return;
            }
            if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                /**
                 * 数据加载
                 */
                loadMoreDataApply();
            }
        });

        // Each item toggle in the adapter triggers a recompute of the total and the order count.
        applyListAdapter.setOnItemClickListener(new ApplyInvoiceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                //更新金额或单数
                onApplyListItemClick();
            }
        });

        cb_check_all = (CheckBox) findViewById(R.id.cb_check_all);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        rbtn_apply_invoice = (TextView) findViewById(R.id.rbtn_apply_invoice);

        // Check-all sets every item to the box's state and then recomputes the totals.
        cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAll(isChecked);
            }
        });
        // Applying for an invoice starts by choosing a title in the selection dialog.
        rbtn_apply_invoice.setOnClickListener((v) -> {
            showInvoiceTitleChooseDialog();
        });
    }

    /**
     * 初始化已开票列表UI
     */
    private void initRecordUI() {
        pull_to_refresh_record = (QMUIPullLayout) findViewById(R.id.pull_to_refresh_record);
        rcv_record_data = (RecyclerView) findViewById(R.id.rcv_record_data);
        recordListAdapter = new InvoiceRecordListAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_record_data.setLayoutManager(linearLayoutManager);
        rcv_record_data.setAdapter(recordListAdapter);

        pull_to_refresh_record.setActionListener(pullAction -> {
            InvoiceManageActivity.this.mPullActionRecord = pullAction;
            if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                /**
                 * 数据加载
                 */
                refreshDataRecord(false);
                return;
            }
            if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                /**
                 * 数据加载
                 */
                loadMoreDataRecord();
            }
        });
    }

    /**
     * 补全发票抬头提示
     */
    private void showImproveInvoiceTitleDialog() {
        // The dialog is created once and reused; the isShowing check stops a second show while it
        // is already open.
        if (null == improveInvoiceTitleDialog) {
            improveInvoiceTitleDialog = new ZrMemberTipsDialog(this);
            improveInvoiceTitleDialog.setInfo(getString(R.string.base_tips_1),
                    getString(R.string.improve_invoice_title_tips),
                    getString(R.string.base_think_more),
                    getString(R.string.base_to_improve)
            );
        }

        if (null != improveInvoiceTitleDialog && !improveInvoiceTitleDialog.isShowing()) {
            improveInvoiceTitleDialog.show();
        }
    }

    /**
     * 选择发票抬头
     */
    private void showInvoiceTitleChooseDialog() {
        if (null == invoiceTitleSelectDialog) {
            invoiceTitleSelectDialog = new ZrMemberInvoiceTitleSelectDialog(this);
            // The chooser is filled with three fixed sample names, only once, when it is first
            // created.
            invoiceTitleSelectDialog.setData(Arrays.asList("演示单位1", "演示单位2", "演示单位3"));
            invoiceTitleSelectDialog.setDelegate(new ZrMemberInvoiceTitleSelectDialog.ZrMemberInvoiceTitleSelectDialogDelegate() {
                @Override
                public void onSureClick(String name) {

                }

                @Override
                public void onAddClick() {
                    // Adding a title opens the invoice title screen.
                    sendToInvoiceTitle();
                }
            });
        }

        if (null != invoiceTitleSelectDialog && !invoiceTitleSelectDialog.isShowing()) {
            invoiceTitleSelectDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload from page one on every resume, and the loading HUD appears only for
        // the list whose frame is visible.
        refreshDataApply(fl_apply.getVisibility() == View.VISIBLE);
        refreshDataRecord(fl_record.getVisibility() == View.VISIBLE);
    }

    /**
     * 加载数据操作
     */
    private void loadMoreDataApply() {
        // The page is raised before the request, and loadOverApply lowers it again if the load
        // fails. No HUD is shown for a load-more.
        this.loadMoreApply = true;
        this.PAGE_NUM_APPLY++;

        loadApplyData(false);
    }

    private void refreshDataApply(boolean isShowHUD) {
        this.loadMoreApply = false;
        this.PAGE_NUM_APPLY = 1;

        loadApplyData(isShowHUD);
    }

    /**
     * 请求申请数据
     * @param isShowHUD
     */
    private void loadApplyData(boolean isShowHUD) {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        // Without a base URL for the selected city, a network-error toast is shown and no request
        // is made.
        if (TextUtils.isEmpty(selectedCity.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(PAGE_NUM_APPLY));
        params.put("pageSize", String.valueOf(PAGE_SIZE_APPLY));
        params.put("token", getToken());

        String url = selectedCity.getUrl() + "invoice/selectOrderList";

        if (isShowHUD) {
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }
        // The apply list is fetched with GET, with the page, size and token encoded into the query
        // by getUrlWithParam. A network error goes straight to loadOverApply as a failed load.
        httpGetAsync(getUrlWithParam(url, params), null, json -> {
            SystemUtils.log(json);
            hander4GetApplyInvoiceListResp(json);
        }, error -> {
            printLog(error);
            loadOverApply(false, true);
        });
    }

    private void hander4GetApplyInvoiceListResp(String json) {
        hander4JsonResult(json, InvoiceListResp.class, resp -> {
            // A successful response replaces the adapter data on a refresh and appends to it on a
            // load-more, passing on hasMore. A response whose request flag is false is handled as
            // a failure.
            if (resp.isRequestSuccess()) {
                InvoiceListResp.DataBean data = resp.getData();
                if (loadMoreApply) {
                    applyListAdapter.append(data.getRows(), data.hasMore());
                } else {
                    applyListAdapter.setData(data.getRows(), data.hasMore());
                }
                loadOverApply(true, data.hasData());

            } else {
                loadOverApply(false, true);
            }
        });
    }

    /**
     * 隐藏菊花
     */
    private void loadOverApply(boolean isSucceed, boolean hasData) {
        // finishActionRun runs only after at least one pull has happened, and the page counter is
        // rolled back only inside this check.
        if (null != mPullActionApply && null != pull_to_refresh_apply && null != rcv_apply_data) {
            //隐藏Pull的headView or footView
            pull_to_refresh_apply.finishActionRun(mPullActionApply);
            // Failures pass hasData as true, so the no-more-data toast follows only a successful
            // load-more that returned no data. For example, if loading page 3 fails,
            // PAGE_NUM_APPLY goes back to 2 and the list is kept; a failed refresh instead shows
            // the adapter's empty view.
            if (!isSucceed && loadMoreApply) {
                PAGE_NUM_APPLY--;
            }
        }

        //如果是下拉加载更多成功之后就判断是否还有更多数据
        if (loadMoreApply && !hasData) {
            showToast("没有更多数据了");
        }

        //如果请求失败了并且此次不是加载更多就显示空
        if (!isSucceed && !loadMoreApply) {
            applyListAdapter.showEmpty();
        }

        // The HUD is dismissed on every completion, whether or not it was shown.
        getDialogUtils().hudDismiss();
    }

    /**
     * 加载数据操作
     */
    private void loadMoreDataRecord() {
        // Uses the same paging scheme as the apply list, with PAGE_NUM_RECORD and loadMoreRecord.
        this.loadMoreRecord = true;
        this.PAGE_NUM_RECORD++;

        loadRecordData(false);
    }

    private void refreshDataRecord(boolean isShowHUD) {
        this.loadMoreRecord = false;
        this.PAGE_NUM_RECORD = 1;

        loadRecordData(isShowHUD);
    }

    private void loadRecordData(boolean isShowHUD) {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(selectedCity.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(PAGE_NUM_RECORD));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("token", getToken());

        String url = selectedCity.getUrl() + "invoice/selectTaxRecord";
        if (isShowHUD) {
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }
        // Unlike the apply list, records are requested by POST, with the same three parameters
        // serialized as a JSON body plus the app header. The response is parsed with the same
        // InvoiceListResp type.
        httpPostAsyncWithAppHead(url, new Gson().toJson(params), null, json -> {
            SystemUtils.log(json);
            hander4GetInvoiceRecordListResp(json);
        }, error -> {
            printLog(error);
            loadOverRecord(false, true);
        });
    }

    private void hander4GetInvoiceRecordListResp(String json) {
        hander4JsonResult(json, InvoiceListResp.class, resp -> {
            if (resp.isRequestSuccess()) {
                InvoiceListResp.DataBean data = resp.getData();
                if (loadMoreRecord) {
                    recordListAdapter.append(data.getRows(), data.hasMore());
                } else {
                    recordListAdapter.setData(data.getRows(), data.hasMore());
                }
                loadOverRecord(true, data.hasData());

            } else {
                loadOverRecord(false, true);
            }
        });
    }

    /**
     * 隐藏菊花
     */
    private void loadOverRecord(boolean isSucceed, boolean hasData) {
        // Mirrors loadOverApply for the record list: finish the pull, roll back a failed load-more
        // page, toast after an empty load-more, show the empty view after a failed refresh, and
        // dismiss the HUD.
        if (null != mPullActionRecord && null != pull_to_refresh_record && null != rcv_record_data) {
            //隐藏Pull的headView or footView
            pull_to_refresh_record.finishActionRun(mPullActionRecord);
            if (!isSucceed && loadMoreRecord) {
                PAGE_NUM_RECORD--;
            }
        }

        //如果是下拉加载更多成功之后就判断是否还有更多数据
        if (loadMoreRecord && !hasData) {
            showToast("没有更多数据了");
        }

        //如果请求失败了并且此次不是加载更多就显示空
        if (!isSucceed && !loadMoreRecord) {
            recordListAdapter.showEmpty();
        }

        getDialogUtils().hudDismiss();
    }

    /**
     * 跳转到发票抬头页面
     */
    private void sendToInvoiceTitle() {
        //抬头
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.InvoiceTitleActivity", getString(R.string.zr_nav_title_invoice_title));
    }

    /**
     * 列表项点击后更新选中数据
     */
    private void onApplyListItemClick() {
        // Recomputes from scratch on each call. It resets the count, then adds the fee of every
        // checked item whose adapter type is 0 and records its order number. For checked fees
        // 12.50 and 7.5 the BigDecimal sum is 20.00, shown as ¥20.00 with count 2; an empty list
        // shows ¥0 and 0. A fee string that is not a number makes new BigDecimal throw.
        BigDecimal money = new BigDecimal("0");
        checkNum = 0;
        if (applyListAdapter.getItems().size() > 0) {
            if (checkApplyListItemNo == null) {
                checkApplyListItemNo = new ArrayList<>();
            } else {
                checkApplyListItemNo.clear();
            }
            final List<InvoiceBasic> items = applyListAdapter.getItems();
            for (InvoiceBasic ib : items) {
                // Items of any other adapter type are skipped even when checked, so check-all can
                // mark them without changing the total.
                if (ib.isCheck() && ib.getRecycleViewAdapterType() == 0) {
                    checkApplyListItemNo.add(ib.getOrderNo());
                    money = money.add(new BigDecimal(ib.getFee()));
                    checkNum++;
                }
            }
        }
        allMoneyText = money.toString();
        tv_all_money.setText("¥" + allMoneyText);
        tv_order_number.setText(String.valueOf(checkNum));
    }

    /**
     * 全选功能
     */
    private void checkAll(boolean check) {
        // With no items the check-all change is ignored and the totals are not recomputed.
        if (applyListAdapter.getItems().size() <= 0) {
            return;
        }
        for (InvoiceBasic ib : applyListAdapter.getItems()) {
            ib.setCheck(check);
        }
        // The adapter is refreshed so the rows show the new state, then the totals are recomputed
        // to match.
        applyListAdapter.notifyDataSetChanged();

        onApplyListItemClick();
    }

    /**
     * tab切换展示
     *
     * @param type
     */
    private void onFrameTypeChange(int type) {
        // Exactly one frame is shown; the other is GONE, so it takes no layout space.
        if (TYPE_APPLY == type) {
            fl_apply.setVisibility(View.VISIBLE);
            fl_record.setVisibility(View.GONE);
        } else {
            fl_apply.setVisibility(View.GONE);
            fl_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出开票说明对话框
     */
    private void showInvoiceDescDialog() {
        // The description dialog is created on first use and is not shown again while it is
        // already visible.
        if (null == invoiceDescDialog) {
            invoiceDescDialog = new ZrApplyInvoiceDescDialog(this);
        }

        if (null != invoiceDescDialog && !invoiceDescDialog.isShowing()) {
            invoiceDescDialog.show();
        }
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_invoice_manage;
    }


}
