/*
 * Displays a paged list of monitored companies that can be filtered by risk-level tab and by
 * company-name search. Search submit, tab change, pull-down and REFRESH_MONITOR_LIST events all go
 * through refreshData, which resets to page 1 and replaces the rows. Pull-up goes through
 * loadMoreData, which asks for the next page and appends it. Both post checkType, searchKey and
 * PAGE_NUM to the selected city's base URL plus "getAlertCompany", and every response path ends in
 * loadOver. REFRESH_MONITOR_DATA_COUNT events update the count labels and tab badges; the host
 * must call registerEvent and unregisterEvent to receive events.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.monitor.adapter.MonitorListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrSearchView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrTableSelectView;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorListRespOld;
import zwc.com.cloverstudio.app.rongzhi.entity.ui.TabSelectItem;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class MonitorController extends BaseController {

    /*------------Widget Begin------------ */

    private ZrSearchView sv_search;
    private ZrTableSelectView sv_tab_select;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;
    private MonitorListAdapter monitorListAdapter;
    private TextView tv_add_num;
    private TextView tv_num_hint_2;
    private TextView tv_num_hint_3;
    private TextView tv_num_hint_4;

    /*------------Widget End------------ */

    private MEventHander mEventHander;
    /**
     * The tabs are in the order all, high, middle, low, matching the order of counts passed to
     * updateMsgs.
     */
    private List<TabSelectItem> tabSelectItemList;
    /**
     * Either "" for all, or the tab's type ("高", "中" or "低"); it is sent as the "type" parameter.
     */
    private String checkType;
    /**
     * Updated on every keystroke but sent only when a request is made.
     */
    private String searchKey;
    private int PAGE_SIZE = 10;
    /**
     * Page numbers start at 1. loadMoreData increments the page before requesting, and loadOver
     * decrements it again when a load-more request fails.
     */
    private int PAGE_NUM = 1;
    /**
     * Holds the most recent pull gesture so loadOver can end its animation. It is null until the
     * first pull, so loads started before then skip that step.
     */
    private QMUIPullLayout.PullAction mPullAction;
    //当前请求是否为加载更多
    private boolean loadMore;

    /**
     * May be null; every call on it is null-checked.
     */
    private MonitorControllerDelegate delegate;

    public MonitorController(Context context) {
        super(context);

        mEventHander = new MEventHander();

        checkType = "";
        searchKey = "";
        loadMore = false;

        View rootView = LayoutInflater.from(context).inflate(R.layout.zr_layout_monitor, this);
        uiInit(context, rootView);
        // The first page is requested in the constructor, before setDelegate can run, so it uses
        // no loading indicator, and loadOver's hideLoadding is skipped while the delegate is null.
        loadServerData(false);

        // The count group stays visible only when the disk-cached "operate_switch" value is
        // exactly "true".
        if (!"true".equals(getCacheDataInDisk("operate_switch"))) {
            findViewById(R.id.group_num_count).setVisibility(GONE);
        }
    }

    private void uiInit(Context context, View rootView) {
        tv_num_hint_2 = rootView.findViewById(R.id.tv_num_hint_2);
        tv_num_hint_3 = rootView.findViewById(R.id.tv_num_hint_3);
        tv_num_hint_4 = rootView.findViewById(R.id.tv_num_hint_4);

        tv_add_num = rootView.findViewById(R.id.tv_add_num);
        sv_search = rootView.findViewById(R.id.sv_search);
        sv_tab_select = rootView.findViewById(R.id.sv_tab_select);
        pull_to_refresh = rootView.findViewById(R.id.pull_to_refresh);
        rcv_data = rootView.findViewById(R.id.rcv_data);

        rootView.findViewById(R.id.tv_add_num).setOnClickListener(view -> {
            if (null != delegate) {
                delegate.onUpgradeClick();
            }
        });

        initTabSelect();

        monitorListAdapter = new MonitorListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(monitorListAdapter);

        pull_to_refresh.setActionListener(state -> {
            // The gesture is saved before loading so loadOver can finish this exact pull
            // animation.
            mPullAction = state;

            if (state.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                //下拉刷新
                refreshData(false);
            } else if (state.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                //加载更多
                loadMoreData();
            }
        });

        monitorListAdapter.setOnItemClickListener(bean -> {
            if (delegate != null) {
                delegate.itemOnClick(bean);
            }
        });

        sv_search.setSearchHint("请输入企业名称查询");
        sv_search.setDelegate(new ZrSearchView.ZrSearchViewDelegate() {
            @Override
            public void afterTextChanged(String editText) {
                // Typing only stores the text; a request is sent only when search is tapped.
                searchKey = editText;
            }

            @Override
            public void onSearchClick(String editText) {
                refreshData(true);
            }
        });

        sv_tab_select.setDelegate((selectedItemIndex, selectedType) -> {
            // Choosing a tab stores its type and reloads from page 1 with the loading indicator
            // shown.
            checkType = selectedType;

            refreshData(true);
        });

    }

    private void initTabSelect() {
        // The first tab, "all" with an empty type, starts selected, which matches the initial
        // empty checkType. Reordering these entries would misalign the badge counts.
        tabSelectItemList = new ArrayList();
        tabSelectItemList.add(new TabSelectItem(getString(R.string.monitor_tab_select_item_all), 0, "", true));
        tabSelectItemList.add(new TabSelectItem(getString(R.string.monitor_tab_select_item_high), 0, "高", false));
        tabSelectItemList.add(new TabSelectItem(getString(R.string.monitor_tab_select_item_middle), 0, "中", false));
        tabSelectItemList.add(new TabSelectItem(getString(R.string.monitor_tab_select_item_low), 0, "低", false));
        sv_tab_select.setData(tabSelectItemList);
    }

    private void loadMoreData() {
        loadMore = true;
        // The page is advanced before the request; if the request fails, loadOver moves it back.
        PAGE_NUM++;
        loadServerData(false);
    }

    private void refreshData(boolean showHomeHUD) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHomeHUD);
    }

    private void loadServerData(boolean showHomeHUD) {
        // With no base URL, the method returns before any loading indicator is shown or any
        // request is sent.
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();

        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap();
        params.put("type", checkType);
        params.put("pageNum", String.valueOf(PAGE_NUM));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("token", getToken());
        params.put("comName", searchKey);

        if (showHomeHUD) {
            if (null != delegate) {
                delegate.showLoadding();
            }
        }
        // On network failure, loadOver is called with hasData true, so the "no more" toast is not
        // shown for a failed request.
        httpPost(baseUrl + "getAlertCompany", params, (response) -> {
            SystemUtils.log(response);
            hander4GetMonitorListResp(response);
        }, (response) -> {
            SystemUtils.log(response);
            loadOver(false, true);
        });
    }

    /**
     * For example, if a load-more for page 3 fails, PAGE_NUM returns to 2 and the toast is
     * skipped. If a refresh fails, the list shows its empty state. The page is rolled back only
     * when a pull action has been recorded.
     */
    private void loadOver(boolean success, boolean hasData) {
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            //加载更多失败，还原页码
            if (!success && loadMore) {
                PAGE_NUM--;
            }
        }

        if (loadMore && !hasData) {
            // Shown only when a successful load-more returned no rows.
            showToast("没有更多监控了");
        }

        //刷新失败
        if (!success && !loadMore) {
            monitorListAdapter.showEmpty();
        }

        if (null != delegate) {
            delegate.hideLoadding();
        }
    }

    public void setDelegate(MonitorControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MonitorControllerEventMessage event) {
        mEventHander.hander(event);
    }

    @Override
    public void registerEvent() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    class MEventHander {
        void hander(MonitorControllerEventMessage event) {
            // Events of any other type are ignored.
            Consts.ControllerEventTypeEnum eventType = event.getEventType();

            if (eventType == Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST) {
                refreshData(true);
            } else if (eventType == Consts.ControllerEventTypeEnum.REFRESH_MONITOR_DATA_COUNT) {
                // The payload must be a Bundle. Missing int keys read as 0 and a missing member
                // status reads as false.
                Bundle bundle = (Bundle) event.getObj();

                // A true member status hides the upgrade link; otherwise the link is shown.
                tv_add_num.setVisibility(bundle.getBoolean("monitor_member_status", false) ? GONE : VISIBLE);
                tv_num_hint_2.setText(String.valueOf(bundle.getInt("monitor_num")));

                int monitorLeftNum = bundle.getInt("monitor_wait_num");
                // A left count of 5 shows "家，还可监控企业" followed by 5. A count of -3 shows the
                // expired wording followed by 3, the number over the limit.
                if (monitorLeftNum >= 0) {
                    tv_num_hint_3.setText("家，还可监控企业");
                    tv_num_hint_4.setText(String.valueOf(monitorLeftNum));
                } else {
                    tv_num_hint_3.setText("家，权限到期，已超");
                    tv_num_hint_4.setText(String.valueOf(-monitorLeftNum));
                }

                // The counts follow the tab order set in initTabSelect: all, high, middle, low.
                sv_tab_select.updateMsgs(Arrays.asList(
                        bundle.getInt("monitor_all_num", 0),
                        bundle.getInt("monitor_high_num", 0),
                        bundle.getInt("monitor_middle_num", 0),
                        bundle.getInt("monitor_low_num", 0)
                ));
            }
        }
    }

    private void hander4GetMonitorListResp(String json) {
        hander4JsonResult(json, MonitorListRespOld.class, (response) -> {
            if (response.isRequestSuccess()) {
                // A load-more appends the page's rows, while a refresh replaces them; both pass
                // hasMore so the adapter knows whether more pages exist.
                if (loadMore) {
                    monitorListAdapter.append(response.getData().getPageResult().getRows(), response.getData().getPageResult().hasMore());
                } else {
                    monitorListAdapter.setData(response.getData().getPageResult().getRows(), response.getData().getPageResult().hasMore());
                }

                // hasData decides whether a successful load-more shows the "no more" toast.
                loadOver(true, response.getData().getPageResult().hasData());

                sv_tab_select.updateMsgs(Arrays.asList(
                        response.getData().getAll(),
                        response.getData().getTall(),
                        response.getData().getMedium(),
                        response.getData().getLow()
                ));
            } else {
                // A response that parses but reports failure is handled the same as a network or
                // parse error.
                loadOver(false, true);
            }
        }, response -> {
            loadOver(false, true);
        });
    }

    /**
     * Implemented by the host screen: it shows and hides the loading indicator, and handles row
     * taps and taps on the upgrade link.
     */
    public interface MonitorControllerDelegate {
        void showLoadding();

        void hideLoadding();

        void itemOnClick(MonitorBasic monitorBasic);

        void onUpgradeClick();
    }

}
