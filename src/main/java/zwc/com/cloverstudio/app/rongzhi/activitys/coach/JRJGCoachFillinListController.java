/*
 * Shows a paged, filterable list of coaching fill-in records for the selected city and passes row
 * taps to a delegate. On construction it inflates the layout and sends three lookup requests
 * (demand types, object types, processing statuses) that feed the selector widget, then asks for
 * page one shortly after. Selector changes, pull gestures and REFRESH_COACH_LIST events all lead
 * to refreshData or loadMoreData. These share PAGE_NUM and loadMore with loadServerData, the list
 * response handler and loadOver. Before rows reach the adapter, their type and status codes are
 * turned into display names using the lists held in fields; the host must call registerEvent for
 * the event path to work.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.coach.adapter.JRJGCoachFillinListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandWidgetJRJGSelector;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.JRJGCoachFillinListControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachFillinBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachFillinListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class JRJGCoachFillinListController extends BaseController {
    /**
     * Callbacks to the host. The loading indicator is shown only for loads started with showHUD,
     * and hidden by loadOver at the end of every list load that reaches it.
     */
    public interface JRJGCoachFillinListControllerDelegate {
        void onItemClick(JRJGCoachFillinBasic basic);

        void showLoadding();

        void hideLoadding();
    }

    private JRJGCoachFillinListAdapter fillinListAdapter;
    private CoachDemandWidgetJRJGSelector cds_selector;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;
    private QMUIPullLayout.PullAction mPullAction;
    /**
     * Two-level demand types from the type-list request. The list starts empty, so rows parsed
     * before it arrives get no type names, and each successful response replaces it whole.
     */
    private List<zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeListResp.DataBean> typeDataList = new ArrayList<>();
    /**
     * Status dictionary used to turn a row's disposeStatus code into text; it stays empty until
     * the status request succeeds.
     */
    private List<DicBasic> processDataList = new ArrayList<>();
    private JRJGCoachFillinListControllerDelegate delegate;
    /**
     * Search and filter values sent with every list request. Each starts as an empty string and is
     * overwritten by the selector callbacks or the refresh event.
     */
    private String searchKey = "";
    private String reportTypeL1 = "";
    private String reportTypeL2 = "";
    private String objectType = "";
    private String disposeStatus = "";
    /**
     * PAGE_NUM is the 1-based page last requested: refreshData resets it to 1, loadMoreData raises
     * it, and a failed load-more lowers it again. loadMore records which of the two started the
     * request in flight, so the response knows whether to append or replace.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_NUM = 1;
    private boolean loadMore = false;

    public JRJGCoachFillinListController(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.activity_zr_jrjg_coach_fillin_list, this);
        uiInit(context, v);
        loadTypeList();
        loadObjectList();
        loadProcressList();
        // The first page is posted 200 ms later to the constructing thread's looper, after the
        // three lookups were sent. The lookups can still answer after the rows, which the type and
        // status handlers cover by reloading.
        new Handler().postDelayed(() -> refreshData(false), 200);
    }

    private void uiInit(Context context, View cv) {
        cds_selector = (CoachDemandWidgetJRJGSelector) cv.findViewById(R.id.cds_selector);
        pull_to_refresh = (QMUIPullLayout) cv.findViewById(R.id.pull_to_refresh);
        rcv_data = (RecyclerView) cv.findViewById(R.id.rcv_data);

        fillinListAdapter = new JRJGCoachFillinListAdapter(context);
        LinearLayoutManager rcv_data_mLayoutManager = new LinearLayoutManager(context);
        rcv_data_mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(rcv_data_mLayoutManager);
        rcv_data.setAdapter(fillinListAdapter);
        //下拉刷新、上拉加载更多
        pull_to_refresh.setActionListener(mPullAction -> {
            // The action is kept so loadOver can finish it. A top pull reloads page one without
            // the HUD; a bottom pull fetches the next page.
            this.mPullAction = mPullAction;
            if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);
            } else if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        });
        cds_selector.setDelegate(new CoachDemandWidgetJRJGSelector.CoachDemandWidgetJRJGSelectorDelegate() {
            @Override
            public void onTypeChecked(String valueFirst, String valueSecond) {
                // Any filter change restarts from page one with the HUD, replacing the rows now
                // shown.
                reportTypeL1 = valueFirst;
                reportTypeL2 = valueSecond;
                refreshData(true);
            }

            @Override
            public void onObjectChecked(String value) {
                objectType = value;
                refreshData(true);
            }

            @Override
            public void onProcressChecked(String value) {
                disposeStatus = value;
                refreshData(true);
            }
        });
        //选中行回调
        fillinListAdapter.setOnItemClickListener(new JRJGCoachFillinListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(JRJGCoachFillinBasic basic) {
                if (delegate != null) {
                    delegate.onItemClick(basic);
                }
            }
        });
    }

    /**
     * Example: with page 1 shown, PAGE_NUM becomes 2 and pageNum "2" is sent. If that fails,
     * loadOver brings it back to 1, so the next pull asks for page 2 again.
     */
    private void loadMoreData() {
        loadMore = true;
        PAGE_NUM++;
        loadServerData(false);
    }

    /**
     * Clearing loadMore here makes the response replace the adapter's rows instead of appending to
     * them.
     */
    private void refreshData(boolean showHUD) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHUD);
    }

    /**
     * Builds the list request from the page and filter fields and posts it to the city's base URL.
     * Success goes through hander4GetCoachFillinListResp; failure goes straight to loadOver as a
     * failed load.
     */
    private void loadServerData(boolean showHUD) {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        // Without a city URL nothing is sent and loadOver is not called.
        if (TextUtils.isEmpty(city.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map params = new HashMap();
        params.put("pageNum", String.valueOf(PAGE_NUM));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("token", getToken());
        params.put("queryName", searchKey);
        params.put("reportTypeL1", reportTypeL1);
        params.put("reportTypeL2", reportTypeL2);
        params.put("disposeStatus", disposeStatus);
        params.put("objectType", objectType);

        String url = city.getUrl() + "gmServiceReporting/list";
        if (showHUD) {
            if (delegate != null) {
                delegate.showLoadding();
            }
        }
        httpPostAsyncWithAppHead(url, params,
                (respBody) -> {
                    SystemUtils.log(respBody);
                    hander4GetCoachFillinListResp(respBody);
                },
                (error) -> {
                    printLog(error);
                    // hasData is passed as true so a failed load-more does not also show the
                    // no-more-data toast.
                    loadOver(false, true);
                });
    }

    /**
     * Fetches the two-level demand types by GET, with ename added as a query parameter. Errors are
     * only logged, leaving typeDataList as it was.
     */
    private void loadTypeList() {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(city.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map params = new HashMap();
        params.put("ename", "gmReportTypeL1");
        String url = city.getUrl() + "gmDemand/getGuidanceTypeList";
        url = getUrlWithParam(url, params);
        httpGetAsyncWithAppHead(url,
                (respBody) -> {
                    SystemUtils.log(respBody);
                    hander4GetCoachFillinTypeListResp(respBody);
                },
                (error) -> printLog(error));
    }

    private void loadObjectList() {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(city.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        // Object types and processing statuses come from the same dictionary endpoint. The body is
        // a JSON array naming the one list wanted, and the response holds it under the matching
        // field.
        String url = city.getUrl() + "select/selectdic";
        String params = "[\"gmObjectTypeList\"]";
        httpPostAsyncWithAppHead(url, params,
                (respBody) -> {
                    SystemUtils.log(respBody);
                    hander4GetObjectListResp(respBody);
                },
                (error) -> printLog(error));
    }

    private void loadProcressList() {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(city.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        String url = city.getUrl() + "select/selectdic";
        String params = "[\"tutoringStatusList\"]";
        httpPostAsyncWithAppHead(url, params,
                (respBody) -> {
                    SystemUtils.log(respBody);
                    hander4GetProcessListResp(respBody);
                },
                (error) -> printLog(error));
    }

    /**
     * Before the rows reach the adapter, each one gets display names: first- and second-level type
     * names from typeDataList, then status text from processDataList. Example: a row whose
     * reportTypeL1 equals the vkey of the second type entry takes that entry's value as its L1
     * name. Its L2 name is then looked up only among that entry's type2 children. Codes with no
     * match leave the name unset.
     */
    private void hander4GetCoachFillinListResp(String respBody) {
        hander4JsonResult(respBody, JRJGCoachFillinListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                JRJGCoachFillinListResp.DataBean data = resp.getData();
                if (data.getRows() != null && data.getRows().size() > 0) {
                    for (JRJGCoachFillinBasic basic : data.getRows()) {
                        // the first matching first-level type ends the search
                        for (JRJGCoachDemandTypeListResp.DataBean bean : typeDataList) {
                            if (bean.getType1().getVkey().equals(basic.getReportTypeL1())) {
                                basic.setReportTypeL1Name(bean.getType1().getValue());
                                for (JRJGCoachDemandTypeBasic child : bean.getType2()) {
                                    if (child.getVkey().equals(basic.getReportTypeL2())) {
                                        basic.setReportTypeL2Name(child.getValue());
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        for (DicBasic child2 : processDataList) {
                            if (child2.getKey().equals(basic.getDisposeStatus())) {
                                basic.setDisposeStatusString(child2.getValue());
                                break;
                            }
                        }
                    }
                }
                // The rows and hasMore go to the adapter either appended after the current rows or
                // replacing them, depending on what started this request.
                if (loadMore) {
                    fillinListAdapter.append(data.getRows(), data.hasMore());
                } else {
                    fillinListAdapter.setData(data.getRows(), data.hasMore());
                }
                loadOver(true, data.hasData());
            } else {
                // A response that parses but reports failure is treated like a network error.
                loadOver(false, true);
            }
        });
    }

    private void hander4GetCoachFillinTypeListResp(String respBody) {
        hander4JsonResult(respBody, JRJGCoachDemandTypeListResp.class, (resp) -> {
            // Only a successful, non-empty list replaces the types and fills the selector; an
            // empty or failed response keeps what was there.
            if (resp.isRequestSuccess() && resp.getData() != null && resp.getData().size() > 0) {
                cacheDataInMemory("jrjg_coach_fillin_type_list", respBody);
                typeDataList = resp.getData();
                cds_selector.setTypeData("金融需求类型", resp.getData());
                if (fillinListAdapter.getItemCount() > 0) refreshData(false); // the rows came first: load them again with the names
            }
        });
    }

    /**
     * The object types only fill the selector. Rows are not given object-type names, so nothing
     * needs reloading here.
     */
    private void hander4GetObjectListResp(String respBody) {
        hander4JsonResult(respBody, DicListResp.class, (resp) -> {
            if (resp.isRequestSuccess() && resp.getData() != null
                    && resp.getData().getGmObjectTypeList() != null && resp.getData().getGmObjectTypeList().size() > 0) {
                cds_selector.setObjectData("对象类型", "全部类型", resp.getData().getGmObjectTypeList());
            }
        });
    }

    private void hander4GetProcessListResp(String respBody) {
        hander4JsonResult(respBody, DicListResp.class, (resp) -> {
            if (resp.isRequestSuccess() && resp.getData() != null
                    && resp.getData().getTutoringStatusList() != null && resp.getData().getTutoringStatusList().size() > 0) {
                // The dictionary is stored before the reload below so the reloaded rows get status
                // text. As in the type handler, the reload happens only when rows are already
                // shown.
                processDataList = resp.getData().getTutoringStatusList();
                cacheDataInMemory("jrjg_coach_fillin_process_list", respBody);
                cds_selector.setProcessData("办理状态", "全部状态", resp.getData().getTutoringStatusList());
                if (fillinListAdapter.getItemCount() > 0) refreshData(false);
            }
        });
    }

    /**
     * Ends every list load, whether it succeeded or failed, so the pull gesture and loading
     * indicator are always released.
     */
    private void loadOver(boolean success, boolean hasData) {
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            // A failed load-more undoes the page step from loadMoreData. loadMore is only set from
            // a pull, so mPullAction is set whenever this case applies.
            if (!success && loadMore) {
                PAGE_NUM--;
            }
        }

        if (loadMore && !hasData) {
            showToast("没有更多数据了");
        }

        // A failed load-more keeps the rows already shown; only a failed page-one load switches
        // the adapter to its empty state.
        if (!success && !loadMore) {
            fillinListAdapter.showEmpty();
        }

        if (this.delegate != null) {
            delegate.hideLoadding();
        }
    }

    public void setDelegate(JRJGCoachFillinListControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Delivered on the main thread, so the handler can touch the views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JRJGCoachFillinListControllerEventMessage event) {
        mEventHander.hander(event);
    }

    @Override
    public void registerEvent() {
        // EventBus throws if the same subscriber registers twice, so the guard makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(JRJGCoachFillinListController.this);
    }

    private MEventHander mEventHander = new MEventHander();

    class MEventHander {
        void hander(JRJGCoachFillinListControllerEventMessage event) {
            // Only REFRESH_COACH_LIST is handled; other event types are ignored.
            if (event.getEventType() == Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST) {
                Bundle bundle = event.getObj();
                if (bundle != null) {
                    // A bundle without a "data" string clears the search key, and a null bundle
                    // keeps the previous one. Either way page one is reloaded with the HUD.
                    String str = Optional.ofNullable(bundle.getString("data")).orElse("");
                    searchKey = str;
                }
                refreshData(true);
            }
        }
    }
}
