/*
 * Shows a paged, searchable list of companies loaded from the "alert/company/result" endpoint,
 * with pull-down refresh and pull-up paging. Tapping a row opens a confirmation dialog, then posts
 * an add-monitor request, removes the row and tells the tab controller over EventBus to refresh
 * its counts. The paging fields PAGE_NUM and loadMore and the stored pull action are shared
 * between the request methods and the asynchronous response handlers. EventBus messages reach this
 * view only between registerEvent and unregisterEvent.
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
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorHistoryControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorTabControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BooleanDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.ui.TabSelectItem;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class MonitorHistoryController extends BaseController {

    /**
     * Callbacks the host supplies for the loading indicator and the upgrade action; every call
     * site checks for null first, so the controller also works without a delegate.
     */
    public interface MonitorHistoryControllerDelegate {
        void showLoadding();

        void hideLoadding();
        void onUpgradeClick();
    }

    private MonitorHistoryControllerDelegate delegate = null;

    /**
     * Dispatches bus messages by type: REFRESH_MONITOR_LIST reloads page one with the loading
     * indicator, REFRESH_MONITOR_DATA_COUNT updates the counters, and any other type is ignored.
     */
    class MEventHander {
        void hander(MonitorHistoryControllerEventMessage eventMessage) {
            Consts.ControllerEventTypeEnum eventType = eventMessage.getEventType();
            if(eventType == Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST){
                refreshData(true);
            }else if(eventType == Consts.ControllerEventTypeEnum.REFRESH_MONITOR_DATA_COUNT){
                // The bundle is used without a null check, so a count message must carry a Bundle;
                // missing keys fall back to false and 0, which shows the upgrade link and a count
                // of "0".
                Bundle bundle = eventMessage.getObj();
                memberStatus = bundle.getBoolean("monitor_member_status",false);
                canAddNum = bundle.getInt("monitor_wait_num");
                tv_add_num.setVisibility(memberStatus ? View.GONE : View.VISIBLE);
                tv_num_hint_2.setText(String.valueOf(bundle.getInt("monitor_action_num")));
            }
        }
    }

    private MEventHander mEventHander = new MEventHander();

    private TextView tv_num_hint_2 , tv_add_num;
    private ZrSearchView sv_search;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;

    private List<TabSelectItem> tabSelectItemList;

    private QMUIPullLayout.PullAction mPullAction;

    /**
     * Updated on every keystroke but only sent with the next request, so pull-to-refresh and
     * paging also use whatever text is currently typed.
     */
    private String searchKey = "";

    /**
     * PAGE_NUM is 1-based; it is incremented before a load-more request and decremented again in
     * loadOver when that request fails.
     */
    private int PAGE_SIZE = 10 , PAGE_NUM = 1;

    /**
     * loadMore is set before each request and read when its response arrives, deciding whether
     * rows are appended or replace the list.
     */
    private boolean loadMore = false , memberStatus = false;
    private int canAddNum = 0;
    private MonitorWaitListAdapter monitorListAdapter;

    public MonitorHistoryController(Context context) {
        super(context);

        View rootView = LayoutInflater.from(context).inflate(R.layout.zr_layout_monitor_history,this);
        uiInit(context,rootView);

        // The first page loads without the loading indicator; no delegate can be set yet at this
        // point anyway.
        loadServerData(false);
    }

    private void uiInit(Context mContext, View mRootView) {
        tv_num_hint_2 = mRootView.findViewById(R.id.tv_num_hint_2);
        tv_add_num = mRootView.findViewById(R.id.tv_add_num);
        sv_search = mRootView.findViewById(R.id.sv_search);
        pull_to_refresh = mRootView.findViewById(R.id.pull_to_refresh);
        rcv_data = mRootView.findViewById(R.id.rcv_data);

        tv_add_num.setOnClickListener(v -> {
            if(delegate != null){
                delegate.onUpgradeClick();
            }
        });

        monitorListAdapter = new MonitorWaitListAdapter(mContext);
        monitorListAdapter.setHistory(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(monitorListAdapter);

        // The action is kept so loadOver can end the pull animation once the asynchronous response
        // arrives.
        pull_to_refresh.setActionListener(action -> {
            mPullAction = action;
            if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);
            } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        });

        // Position and company id are stored in fields because the dialog and the request finish
        // later; doAddMonitor reads both.
        monitorListAdapter.setOnItemClickListener((position, element) -> {
            actionIndex = position;
            actionComId = element.getCompanyId();
            checkAdd();
        });

        sv_search.setSearchHint("请输入企业名称查询");
        sv_search.setDelegate(new ZrSearchView.ZrSearchViewDelegate() {
            @Override
            public void onSearchClick(String text) {
                refreshData(true);
            }

            @Override
            public void afterTextChanged(String s) {
                // Only stores the text; onSearchClick then reloads from page one with it.
                searchKey = s;
            }
        });
    }

    /**
     * Example: with page 2 shown, a pull-up sets PAGE_NUM to 3 and, at PAGE_SIZE 10, requests the
     * third block of ten rows.
     */
    private void loadMoreData() {
        loadMore = true;
        PAGE_NUM += 1;

        loadServerData(false);
    }

    /**
     * Resetting to page one and loadMore false makes the response replace the adapter contents.
     */
    private void refreshData(boolean showHUD){
        loadMore = false;
        PAGE_NUM = 1;

        loadServerData(showHUD);
    }

    private void loadServerData(boolean showHUD) {

        // Without a host URL for the selected city no request is sent.
        String host = CacheTool.getInstance().getSelectedCity().getUrl();
        if(TextUtils.isEmpty(host)){
            return;
        }

        // LinkedHashMap keeps the parameters in insertion order for the request body.
        Map<String,String> params = new LinkedHashMap<>();
        params.put("type","2");
        params.put("pageNum",String.valueOf(PAGE_NUM));
        params.put("pageSize",String.valueOf(PAGE_SIZE));
        params.put("token",getToken());
        params.put("searchKey",searchKey);

        if(showHUD && delegate != null){
            delegate.showLoadding();
        }

        // Responses go through hander4GetMonitorListResp; a network error is reported as a failure
        // with hasData true, so the "no more" toast is not shown.
        httpPost(host + "alert/company/result", params, s -> {
            SystemUtils.log(s);
            hander4GetMonitorListResp(s);
        }, volleyError -> {
            SystemUtils.log(volleyError);
            loadOver(false , true);
        });
    }

    /**
     * Ends every load attempt. Example: a failed load-more that had moved PAGE_NUM to 3 sets it
     * back to 2 so the next pull retries page 3. The rollback sits inside the pull-action check,
     * which holds for load-more because it only starts from a pull.
     */
    private void loadOver(boolean success , boolean hasData){
        if(mPullAction != null && pull_to_refresh != null && rcv_data != null){
            pull_to_refresh.finishActionRun(mPullAction);

            if(!success && loadMore){
                PAGE_NUM -= 1;
            }
        }

        // A successful load-more that returned no rows tells the user the list is exhausted.
        if(loadMore && !hasData){
            showToast("没有更多监控了");
        }

        // A failed first-page load shows the adapter's empty state instead of stale rows.
        if(!success && !loadMore){
            monitorListAdapter.showEmpty();
        }

        // Called on every outcome, including loads that never showed the indicator.
        if(delegate != null){
            delegate.hideLoadding();
        }
    }

    private String actionComId = null;
    private int actionIndex = -1;
    private ZrMemberTipsDialog addConfirmDialog , upgradeDialog , removeDialog;

    private void checkAdd() {
        showAddConfirmDialog();
    }

    private void showAddConfirmDialog(){
        // The dialog is built once and reused for later taps; its confirm button starts the add
        // request.
        if(addConfirmDialog == null){
            addConfirmDialog = new ZrMemberTipsDialog(getContext());
            addConfirmDialog.setInfo(getString(R.string.base_tips_1),getString(R.string.add_to_monitor_list_tips),getString(R.string.base_think_more),getString(R.string.base_sure_btn));
            addConfirmDialog.setDelegate(new ZrMemberTipsDialog.ZrMemberTipsDialogDelegate() {
                @Override
                public void onSureClick() {
                    doAddMonitor();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        // The isShowing check keeps repeated taps from stacking the same dialog.
        if(addConfirmDialog != null && !addConfirmDialog.isShowing()){
            addConfirmDialog.show();
        }
    }

    private void showUpgradeDialog(){
        if(upgradeDialog == null){
            upgradeDialog = new ZrMemberTipsDialog(getContext());
            upgradeDialog.setInfo(getString(R.string.base_tips_1),getString(R.string.add_to_monitor_list_no_num_not_member_tips),getString(R.string.base_think_more),getString(R.string.base_to_upgrade));
            upgradeDialog.setDelegate(new ZrMemberTipsDialog.ZrMemberTipsDialogDelegate() {
                @Override
                public void onSureClick() {
                    if(delegate != null){
                        delegate.onUpgradeClick();
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        if(upgradeDialog != null && !upgradeDialog.isShowing()){
            upgradeDialog.show();
        }
    }

    private void showRemoveDialog(){
        if(removeDialog == null){
            removeDialog = new ZrMemberTipsDialog(getContext());
            removeDialog.setInfo(getString(R.string.base_tips_1),getString(R.string.add_to_monitor_list_no_num_not_member_tips),null,getString(R.string.base_know_btn));
        }
        if(removeDialog != null && !removeDialog.isShowing()){
            removeDialog.show();
        }
    }

    /**
     * Sends the tapped company id with the token; the row is removed only when the response is
     * both successful and carries true data, otherwise the server message is shown.
     */
    private void doAddMonitor(){
        String host = CacheTool.getInstance().getSelectedCity().getUrl();
        // actionComId is null until a row has been tapped, so this also covers a call before any
        // selection.
        if(TextUtils.isEmpty(host) || TextUtils.isEmpty(actionComId)){
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        Map<String,String> params = new LinkedHashMap<>();
        params.put("companyId",actionComId);
        params.put("token",getToken());

        httpPost(host + "alert/addMonitorComApp", params , s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, BooleanDataStatusResp.class, rs->{
                if(rs.isRequestSuccess() && rs.isData()){
                    showToast(getString(R.string.zr_hint_def_action_success));

                    monitorListAdapter.remove(actionIndex);
                    // The tab controller receives a null payload and REFRESH_MONITOR_DATA_COUNT so
                    // it can reload its counters after the add.
                    EventBus.getDefault().post(new MonitorTabControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_MONITOR_DATA_COUNT));
                }else{
                    showToast(rs.getMsg());
                }
            },null);
        } , volleyError -> {
            SystemUtils.log(volleyError);
            showToast(getString(R.string.base_network_error));
        });
    }

    public void setDelegate(MonitorHistoryControllerDelegate mDelegate){
        this.delegate = mDelegate;
    }

    //region event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MonitorHistoryControllerEventMessage event) {
        // ThreadMode.MAIN delivers on the main thread, so the handler can update views directly.
        mEventHander.hander(event);
    }

    //endregion

    private void hander4GetMonitorListResp(String data) {
        // On success, rows are appended or replace the list according to loadMore, hasMore goes to
        // the adapter and hasData to loadOver; a failed status or parse error counts as a failed
        // load.
        hander4JsonResult(data, MonitorListResp.class, resp -> {
            if(resp.isRequestSuccess()){
                if(loadMore){
                    monitorListAdapter.append(resp.getData().getRows(),resp.getData().hasMore());
                }else {
                    monitorListAdapter.setData(resp.getData().getRows(),resp.getData().hasMore());
                }
                loadOver(true,resp.getData().hasData());
            }else {
                loadOver(false , true);
            }
        }, volleyError -> {
            loadOver(false , true);
        });
    }

    //region BaseController
    @Override
    public void registerEvent() {
        // EventBus throws when the same subscriber registers twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        // After this, bus messages no longer reach this controller until registerEvent is called
        // again.
        EventBus.getDefault().unregister(this);
    }
    //endregion
}
