/*
 * Shows a paged, searchable list of companies awaiting review (request type "3") and lets the user
 * add one to the monitored set. Loading runs through refreshData or loadMoreData. Each sets
 * PAGE_NUM and the loadMore flag before loadServerData posts the request, and the response handler
 * reads that same flag to append or replace rows. loadOver then finishes the pull gesture and
 * undoes a failed page step. A row click stores its index and id, and checkAdd picks one of three
 * dialogs from the quota and membership values that arrive through EventBus messages. A successful
 * add removes that row and posts a message asking for counts to be refreshed, and messages are
 * received only between registerEvent and unregisterEvent.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.monitor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.monitor.adapter.MonitorWaitListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrSearchView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrMemberTipsDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorTabControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorWaitControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorAddResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.ui.TabSelectItem;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 监控待核
 */
public class MonitorWaitController extends BaseController {

    //Event
    private MEventHander mEventHander = new MEventHander();
    /**
     * Header counters filled by the REFRESH_MONITOR_DATA_COUNT event; tv_add_num is the upgrade
     * link, visible only to non-members.
     */
    private TextView tv_num_hint_2,tv_num_hint_3,tv_num_hint_4,tv_add_num;

    private ZrSearchView sv_search;   //搜索框

    private QMUIPullLayout pull_to_refresh; //下拉刷新加载
    private RecyclerView rcv_data;  //列表

    //DATA
    private String searchKey = "";  //搜索值
    private List<TabSelectItem> tabSelectItemList;  //TAB

    /**
     * PAGE_NUM is 1-based and sent as pageNum. refreshData resets it to 1 and loadMoreData bumps
     * it before the request, so it names the page being requested.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_NUM = 1;
    /**
     * Set before each request and read when the response arrives to choose append or replace, and
     * in loadOver to decide the page rollback, the toast and the empty view.
     */
    private boolean loadMore = false;   //是否加载更多

    /**
     * Both are set only by the REFRESH_MONITOR_DATA_COUNT event; until one arrives they stay false
     * and 0, so a row tap opens the upgrade dialog. canAddNum goes negative when the quota is
     * exceeded.
     */
    private boolean memberStatus = false; //是否是会员
    private int canAddNum = 0;   //可添加待核数量
    /**
     * Row position and id captured on click and read later by doAddMonitor once the user confirms;
     * -1 and null mean no row chosen yet.
     */
    private int actionIndex = -1;
    private String actionId = null;

    /**
     * Last pull gesture handed over by the pull layout; null during the first load from the
     * constructor, which no pull started.
     */
    private QMUIPullLayout.PullAction mPullAction;

    private MonitorWaitListAdapter monitorListAdapter;

    private MonitorWaitControllerDelegate delegate;

    /**
     * Each dialog is built on first use and then reused.
     */
    private ZrMemberTipsDialog addConfirmDialog;  //添加确认
    private ZrMemberTipsDialog removeDialog;  //提示
    private ZrMemberTipsDialog upgradeDialog;  //升级会员

    public MonitorWaitController(Context context) {
        super(context);
        // Inflates into this view itself, so the layout's ids are found under root; the first page
        // is then requested without a loading HUD.
        View root = LayoutInflater.from(context).inflate(R.layout.zr_layout_monitor,this);
        uiInit(context,root);
        loadServerData(false);
    }

    private void uiInit(Context context,View root) {

        tv_num_hint_2 = root.findViewById(R.id.tv_num_hint_2);
        tv_num_hint_3 = root.findViewById(R.id.tv_num_hint_3);
        tv_num_hint_4 = root.findViewById(R.id.tv_num_hint_4);
        tv_add_num = root.findViewById(R.id.tv_add_num);
        sv_search = root.findViewById(R.id.sv_search);
        // The tab selector in the shared layout is not used by this list.
        root.findViewById(R.id.sv_tab_select).setVisibility(View.GONE);
        pull_to_refresh = root.findViewById(R.id.pull_to_refresh);
        rcv_data = root.findViewById(R.id.rcv_data);

        tv_add_num.setOnClickListener(v -> {
            if(delegate != null) delegate.onUpgradeClick();
        });

        monitorListAdapter = new MonitorWaitListAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(linearLayoutManager);
        rcv_data.setAdapter(monitorListAdapter);

        // A top pull reloads page 1 without a HUD, and a bottom pull asks for the next page. The
        // action is stored so loadOver can finish it.
        pull_to_refresh.setActionListener(mPullAction -> {
            this.mPullAction = mPullAction;
            if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);
            } else if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        });

        monitorListAdapter.setOnItemClickListener((index, item) -> {
            this.actionIndex = index;
            this.actionId = item.getId();
            checkAdd();
        });

        sv_search.setSearchHint("请输入企业名称查询");
        sv_search.setDelegate(new ZrSearchView.ZrSearchViewDelegate() {
            @Override
            public void afterTextChanged(String value) {
                searchKey = value;
            }
            @Override
            public void onSearchClick(String value) {
                refreshData(true);
            }
        });
    }

    /**
     * Example: with PAGE_NUM at 2, a bottom pull sends pageNum 3 and the response is appended.
     */
    private void loadMoreData() {
        loadMore = true;
        PAGE_NUM += 1;
        loadServerData(false);
    }

    private void refreshData(boolean hasHomeHUD) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(hasHomeHUD);
    }

    private void loadServerData(boolean hasHomeHUD) {
        String cityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        // Without a city URL from the cache the method returns before any request or HUD.
        if(TextUtils.isEmpty(cityUrl)) return;

        Map<String,String> params = new LinkedHashMap<>();
        params.put("type","3");   //待核
        params.put("pageNum",String.valueOf(PAGE_NUM));
        params.put("pageSize",String.valueOf(PAGE_SIZE));
        params.put("token",getToken());
        params.put("searchKey",searchKey);

        String URL = cityUrl+"alert/company/result";

        // The HUD is shown only for search and event-driven refreshes; loadOver hides it on every
        // outcome the callbacks reach.
        if(hasHomeHUD && delegate != null) delegate.showLoadding();

        httpPost(URL, params, json -> {
            SystemUtils.log(json);
            hander4GetMonitorListResp(json);
        },error -> {
            SystemUtils.log(error);
            // Network errors pass hasData true so the "no more" toast is not shown for a failure.
            loadOver(false,true);
        });
    }

    private void loadOver(boolean isSuccess,boolean hasData) {
        // The page step is undone only when a pull action exists. Example: a bottom pull asks for
        // page 3 and fails, PAGE_NUM goes back to 2, so the next bottom pull asks for 3 again.
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            if(!isSuccess && loadMore) PAGE_NUM -= 1;
        }
        // Reached after a successful next page that the server reports as having no data.
        if(loadMore && !hasData) {
            showToast("没有更多监控了");
        }
        // A failed first page or refresh puts the adapter into its empty state; a failed next page
        // keeps the rows already shown.
        if(!isSuccess && !loadMore) monitorListAdapter.showEmpty();
        if(delegate != null) delegate.hideLoadding();
    }

    private void checkAdd() {
        // Example: canAddNum 2 opens the confirm dialog; 0 or a negative value opens the notice if
        // memberStatus is true, otherwise the upgrade dialog.
        if(canAddNum > 0) {
            showAddConfirmDialog();
        } else {
            if(memberStatus) {
                showRemoveDialog();
            } else {
                showUpgradeDialog();
            }
        }
    }

    //显示添加确认弹窗
    private void showAddConfirmDialog() {
        if(addConfirmDialog == null) {
            addConfirmDialog = new ZrMemberTipsDialog(getContext());
            addConfirmDialog.setInfo(getString(R.string.base_tips_1),getString(R.string.add_to_monitor_list_tips),
                    getString(R.string.base_think_more),getString(R.string.base_sure_btn));
            addConfirmDialog.setDelegate(new ZrMemberTipsDialog.ZrMemberTipsDialogDelegate() {
                @Override
                public void onSureClick() {
                    doAddMonitor();
                }
                @Override
                public void onCancelClick() {}
            });
        }
        // The isShowing check stops a second show when another row is tapped while the dialog is
        // up.
        if(addConfirmDialog != null && !addConfirmDialog.isShowing()) addConfirmDialog.show();
    }

    //显示开通会员弹窗
    private void showUpgradeDialog() {
        if(upgradeDialog == null) {
            upgradeDialog = new ZrMemberTipsDialog(getContext());
            upgradeDialog.setInfo(getString(R.string.base_tips_1),getString(R.string.add_to_monitor_list_no_num_not_member_tips),
                    getString(R.string.base_think_more),getString(R.string.base_to_upgrade));
            upgradeDialog.setDelegate(new ZrMemberTipsDialog.ZrMemberTipsDialogDelegate() {
                @Override
                public void onSureClick() {
                    if(delegate != null) delegate.onUpgradeClick();
                }
                @Override
                public void onCancelClick() {}
            });
        }
        if(upgradeDialog != null && !upgradeDialog.isShowing()) upgradeDialog.show();
    }

    //显示提示弹窗
    private void showRemoveDialog() {
        if(removeDialog == null) {
            removeDialog = new ZrMemberTipsDialog(getContext());
            // No cancel text and no delegate, so this dialog only informs.
            removeDialog.setInfo(getString(R.string.base_tips_1),getString(R.string.add_to_monitor_list_no_num_member_tips),
                    null,getString(R.string.base_know_btn));
        }
        if(removeDialog != null && !removeDialog.isShowing()) removeDialog.show();
    }

    /**
     * 添加到监控库
     */
    private void doAddMonitor() {
        String cityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        // actionId comes from the last row tapped, so confirming acts on that row.
        if(TextUtils.isEmpty(cityUrl) || TextUtils.isEmpty(actionId)) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        Map<String,String> params = new LinkedHashMap<>();
        params.put("ids",actionId);
        params.put("token",getToken());

        String URL = cityUrl+"alert/addMonitorBatchCom";

        httpPost(URL, params, json -> {
            SystemUtils.log(json);
            hander4JsonResult(json, MonitorAddResp.class, resp -> {
                if(resp.isRequestSuccess() && resp.getData() != null) {
                    if(resp.getData().isStatus()) {
                        showToast(getString(R.string.zr_hint_def_action_success));
                        // Removes the row by the index stored at click time, then posts a count
                        // refresh for the tab controller's subscribers.
                        monitorListAdapter.remove(actionIndex);
                        EventBus.getDefault().post(new MonitorTabControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_MONITOR_DATA_COUNT));
                    } else {
                        showToast(resp.getData().getMessage());
                    }
                } else {
                    showToast(resp.getMsg());
                }
            },null);
        },error -> {
            SystemUtils.log(error);
            showToast(getString(R.string.base_network_error));
        });
    }

    public void setDelegate(MonitorWaitControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * EventBus calls this on the main thread, so the handler may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MonitorWaitControllerEventMessage event) {
        mEventHander.hander(event);
    }

    //列表
    private void hander4GetMonitorListResp(String json) {
        hander4JsonResult(json, MonitorListResp.class, resp -> {
            if(resp.isRequestSuccess()) {
                // The loadMore value set by whichever call started this request picks append or
                // replace; hasMore tells the adapter whether more pages remain.
                if(loadMore) {
                    monitorListAdapter.append(resp.getData().getRows(),resp.getData().hasMore());
                } else {
                    monitorListAdapter.setData(resp.getData().getRows(),resp.getData().hasMore());
                }
                loadOver(true,resp.getData().hasData());
            } else {
                loadOver(false,true);
            }
        },resp -> {
            // A failed parse or error response is treated like a failed request.
            loadOver(false,true);
        });
    }

    /**
     * Inner class so it can change the outer list state and header views.
     */
    class MEventHander {

        void hander(MonitorWaitControllerEventMessage event) {
            Consts.ControllerEventTypeEnum eventType = event.getEventType();
            if (eventType == Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST) {
                refreshData(true);
            } else if (eventType == Consts.ControllerEventTypeEnum.REFRESH_MONITOR_DATA_COUNT) {
                Bundle bundle = event.getObj();
                // Missing keys read as false and 0; canAddNum is stored as sent and may be
                // negative.
                memberStatus = bundle.getBoolean("monitor_member_status",false);
                canAddNum = bundle.getInt("monitor_wait_num");
                tv_add_num.setVisibility(memberStatus ? View.GONE : View.VISIBLE);
                tv_num_hint_2.setText(String.valueOf(bundle.getInt("monitor_num")));
                // Example: monitor_wait_num -3 shows "家，权限已到期，已超" and 3; a value of 5 shows
                // "家，还可监控企业" and 5.
                if(canAddNum >= 0) {
                    tv_num_hint_3.setText("家，还可监控企业");
                    tv_num_hint_4.setText(String.valueOf(canAddNum));
                } else {
                    tv_num_hint_3.setText("家，权限已到期，已超");
                    tv_num_hint_4.setText(String.valueOf(-canAddNum));
                }
            }
        }
    }

    /**
     * Implemented by the host, which shows and hides the loading HUD and handles the upgrade
     * action from both the header link and the upgrade dialog.
     */
    public interface MonitorWaitControllerDelegate {
        void showLoadding();
        void hideLoadding();
        void onUpgradeClick();  //升级会员
    }

    @Override
    public void registerEvent() {
        // Guarded because greenrobot EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }
}
