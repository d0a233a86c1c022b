/*
 * Builds a demand list screen from a search box, a row of status tabs, a filter panel and a
 * pull-to-refresh RecyclerView. The list is filled by paged GET requests to the selected city's
 * base URL. Search, tab and filter changes first update the shared key fields and then call
 * refreshData, which resets paging. A pull-up calls loadMoreData instead. Both reach
 * loadServerData, whose async reply goes through hander4GetDemandListResp to loadOver. loadOver
 * ends the pull gesture, steps the page back after a failed load-more and hides the loading
 * indicator. After registerEvent, EventBus messages on the main thread can trigger a refresh or
 * add or update a watermark.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.demand;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.demand.adapter.DemandListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrSearchView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.ZrDemandTableSelectContentView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets.ZrDemandTableSelectView;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.DemandControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandListNumResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.ui.TabSelectItem;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class DemandController extends BaseController {

    public interface DemandControllerDelegate {
        void itemOnClick(DemandBasic item, Consts.DemandTypeEnum typeEnum);

        void showLoadding();

        void hideLoadding();
    }

    /**
     * May stay null; every call site checks it first.
     */
    private DemandControllerDelegate delegate;

    public void setDelegate(DemandControllerDelegate delegate) {
        this.delegate = delegate;
    }

    private View rootView;
    private Context mContext;
    private ZrSearchView sv_search;
    private ZrDemandTableSelectView sv_tab_select;
    private ZrDemandTableSelectContentView scv_tab_select_content;
    private TextView tv_add_filter, tv_check_filter;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;
    private List<DemandBasic> dataList = new ArrayList<>();
    private DemandListAdapter demandListAdapter;
    /**
     * Receives the EventBus messages passed on by onMessageEvent.
     */
    private MEventHander mEventHander = new MEventHander();

    /**
     * Query keys sent with every list request; an empty string sends the parameter with no value.
     * searchKey is updated on each keystroke but is only used by the next request.
     */
    private String searchKey = "", financeDurationKey = "", financeLimitKey = "", guarantyTypeKey = "", demandTypeKey = "";
    /**
     * PAGE_NUM starts at 1. loadMoreData raises it, refreshData resets it, and loadOver lowers it
     * again when a load-more fails.
     */
    private int PAGE_SIZE = 10, PAGE_NUM = 1;
    /**
     * Set before each request so the reply handler knows whether to append or replace rows.
     */
    private boolean loadMore = false;

    /**
     * The latest pull gesture, kept so loadOver can finish it. It stays null until the first pull.
     */
    private QMUIPullLayout.PullAction mPullAction;
    private List<TabSelectItem> tabSelectItemList;
    private boolean waterMarkShow = false;

    /**
     * Path and query of the current tab, added to the city URL. If it is empty, loadServerData
     * falls back to the all-demand path.
     */
    private String GET_URL = "";

    public DemandController(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.zr_layout_demand, this);
        mContext = context;
        // At construction the watermark is shown only when a non-empty "user_jrjg_name" is cached
        // on disk.
        if (!TextUtils.isEmpty(getCacheDataInDisk("user_jrjg_name"))) {
            waterMarkShow = true;
            showWaterMark(mContext, rootView);
        }
        // uiInit must come first, because dataInit uses the adapter and the filter panel that it
        // creates.
        uiInit(context, rootView);
        dataInit();
    }

    private void uiInit(Context context, View rootView) {
        sv_search = rootView.findViewById(R.id.sv_search);
        sv_tab_select = rootView.findViewById(R.id.sv_tab_select);
        scv_tab_select_content = rootView.findViewById(R.id.scv_tab_select_content);
        tv_add_filter = rootView.findViewById(R.id.tv_add_filter);
        tv_check_filter = rootView.findViewById(R.id.tv_check_filter);
        pull_to_refresh = rootView.findViewById(R.id.pull_to_refresh);
        rcv_data = rootView.findViewById(R.id.rcv_data);

        initTabSelect();
        demandListAdapter = new DemandListAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(manager);
        rcv_data.setAdapter(demandListAdapter);

        // The action is stored before loading starts so that loadOver can finish this same
        // gesture.
        pull_to_refresh.setActionListener(mPullAction -> {
            this.mPullAction = mPullAction;
            if (mPullAction.getPullEdge() == 2) {
                //下拉刷新
                refreshData(false);
            } else if (mPullAction.getPullEdge() == 8) {
                //上拉加载
                loadMoreData();
            }
        });

        // The click passes on the current tab's type along with the item.
        demandListAdapter.setOnItemClickListener(item -> {
            if (delegate != null) {
                delegate.itemOnClick(item, sv_tab_select.getCheckType());
            }
        });

        sv_search.setSearchHint("请输入企业名称查询");
        sv_search.setDelegate(new ZrSearchView.ZrSearchViewDelegate() {
            @Override
            public void afterTextChanged(String key) {
                // Typing only records the key; no request is made until the search button is
                // pressed.
                searchKey = key;
            }

            @Override
            public void onSearchClick(String key) {
                refreshData(true);
            }
        });
        // Switching tabs clears the filters so the old tab's choices don't carry over, then loads
        // page 1 from the new tab's path.
        sv_tab_select.setDelegate((type, url) -> {
            clearFilterInfo();
            GET_URL = url;
            refreshData(true);
        });
        tv_add_filter.setOnClickListener(view -> {
            scv_tab_select_content.showContent();
        });
        scv_tab_select_content.setDelegate(new ZrDemandTableSelectContentView.ZrDemandTableSelectContentViewDelegate() {
            @Override
            public void onClear() {
                clearFilterInfo();
                refreshData(true);
            }

            @Override
            public void onSure(String checkContent, String financeDurationKey, String financeLimitKey, String guarantyTypeKey, String demandTypeKey) {
                tv_check_filter.setText(checkContent);
                DemandController.this.financeDurationKey = financeDurationKey;
                DemandController.this.financeLimitKey = financeLimitKey;
                DemandController.this.guarantyTypeKey = guarantyTypeKey;
                DemandController.this.demandTypeKey = demandTypeKey;
                refreshData(true);
            }
        });
    }

    /**
     * Resets the label, the four keys and the panel's own selection together, so the panel never
     * shows filters that are not being sent.
     */
    private void clearFilterInfo() {
        tv_check_filter.setText("");
        financeDurationKey = "";
        financeLimitKey = "";
        guarantyTypeKey = "";
        demandTypeKey = "";
        scv_tab_select_content.clearFilter();
    }

    /**
     * Five tabs, with the first selected. Each path is added to the city URL, and their order
     * matches the five counts that loadListNum passes to updateMsgs.
     */
    private void initTabSelect() {
        tabSelectItemList = new ArrayList<>();
        tabSelectItemList.add(new TabSelectItem(getString(R.string.demand_tab_select_item_xuqiu), 0, "getAllDemand?status=", true));
        tabSelectItemList.add(new TabSelectItem(getString(R.string.demand_tab_select_item_shenhe), 0, "getAllAudit?status=30", false));
        tabSelectItemList.add(new TabSelectItem(getString(R.string.demand_tab_select_item_shouxin), 0, "getAllAudit?status=40", false));
        tabSelectItemList.add(new TabSelectItem(getString(R.string.demand_tab_select_item_fangkuan), 0, "getAllAudit?status=50,60", false));
        tabSelectItemList.add(new TabSelectItem(getString(R.string.demand_tab_select_item_yiwancheng), 0, "getAllAudit?status=41,42,51,52,70,39,49", false));
        sv_tab_select.setData(tabSelectItemList);
    }

    /**
     * The filter dictionaries are always requested. The list comes from the in-memory
     * "result_demand_list" cache when present, otherwise from the server with the loading
     * indicator.
     */
    private void dataInit() {
        loadFilterData();
        String memory_data = getCacheDataInMemory("result_demand_list");
        if (TextUtils.isEmpty(memory_data)) {
            loadServerData(true);
        } else {
            useCacheToInit(memory_data);
        }
    }

    private void useCacheToInit(String data) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DemandBasic>>() {
            }.getType();
            List<DemandBasic> cacheList = gson.fromJson(data, type);
            dataList.addAll(cacheList);
            // hasMore is guessed from the size: 10 cached rows with PAGE_SIZE 10 gives true, 7
            // gives false. PAGE_NUM stays 1, so the next pull-up asks for page 2.
            demandListAdapter.setData(cacheList, cacheList.size() >= PAGE_SIZE);
            printLog("ServeController-使用缓存进行数据源的初始化");
        } catch (Exception e) {
            e.printStackTrace();
            printLog("ServeController出错了-gson数据转换");
        }
    }


    private void loadMoreData() {
        loadMore = true;
        // The page goes up before the request, and loadOver undoes it on failure: a failed request
        // for page 3 leaves PAGE_NUM at 2.
        PAGE_NUM++;
        loadServerData(false);
    }

    private void refreshData(boolean showHUD) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHUD);
    }

    private void loadServerData(boolean showHomeHUD) {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        // Nothing is requested while no city is selected (id 0).
        if (selectedCity.getId() == 0) {
            return;
        }
        if (TextUtils.isEmpty(GET_URL)) {
            GET_URL = "getAllDemand?status=";
        }
        // Tab counts are refreshed along with each list request.
        loadListNum();
        // LinkedHashMap keeps the parameters in the order they are added.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", String.valueOf(PAGE_NUM));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("financeDuration", financeDurationKey);
        params.put("financeLimit", financeLimitKey);
        params.put("guarantyType", guarantyTypeKey);
        params.put("demandType", demandTypeKey);
        params.put("token", getToken());
        params.put("comName", searchKey);
        String url = selectedCity.getUrl() + GET_URL;
        String paramUrl = getUrlAppendParam(url, params);
        SystemUtils.log(paramUrl);
        // Pull gestures pass false, because the pull layout shows its own progress.
        if (showHomeHUD) {
            if (delegate != null) {
                delegate.showLoadding();
            }
        }
        httpGetAsyncWithAppHead(paramUrl, string -> {
            SystemUtils.log(string);
            hander4GetDemandListResp(string);
        }, errstr -> {
            SystemUtils.log(errstr);
            loadOver(false, true);
        });
    }

    private void loadOver(boolean result, boolean hasData) {
        // The page rollback sits inside the pull-action check; a load-more always comes from a
        // pull, so mPullAction is set by then.
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            if (!result && loadMore) {
                PAGE_NUM--;
            }
        }
        // A successful load-more that returns no rows shows a toast.
        if (loadMore && !hasData) {
            showToast("没有更多需求了");
        }
        // Any failed refresh replaces the list with the empty view.
        if (!result && !loadMore) {
            demandListAdapter.showEmpty();
        }
        // hideLoadding is called even when no indicator was shown.
        if (delegate != null) {
            delegate.hideLoadding();
        }
    }

    private void loadFilterData() {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        if (selectedCity.getId() == 0) {
            return;
        }
        // POSTs a JSON array naming three dictionaries. The demand-type options are built locally
        // with keys "1" and "0", and all four lists go to the filter panel. Failures are only
        // logged.
        String url = selectedCity.getUrl() + "select/selectdic";
        String param = "[\"financeDurationList\",\"financeLimitList\",\"guarantyTypeList\"]";
        httpPostAsyncWithAppHead(url, param, result -> {
            SystemUtils.log(result);
            hander4JsonResult(result, DicListResp.class, resp -> {
                if (resp.isRequestSuccess() && resp.getData() != null) {
                    List<DicBasic> demandTypeList = new ArrayList<>();
                    DicBasic flexibility = new DicBasic();
                    flexibility.setValue("定向需求");
                    flexibility.setKey("1");
                    demandTypeList.add(flexibility);
                    DicBasic important = new DicBasic();
                    important.setValue("非定向需求");
                    important.setKey("0");
                    demandTypeList.add(important);
                    scv_tab_select_content.setData(resp.getData().getFinanceDurationList(), resp.getData().getFinanceLimitList(), resp.getData().getGuarantyTypeList(), demandTypeList);
                }
            });
        }, err -> {
            printLog(err);
        });
    }

    private void loadListNum() {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        if (selectedCity.getId() == 0) {
            return;
        }
        String url = selectedCity.getUrl() + "getAllNum";
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());
        url = getUrlWithParam(url, param);
        httpGetAsyncWithAppHead(url, result -> {
            printLog(result);
            hander4JsonResult(result, DemandListNumResp.class, resp -> {
                if (resp.isRequestSuccess() && resp.getData() != null) {
                    // The fifth tab's count is always 0. An unsuccessful reply sets all five to 0,
                    // while a network error leaves the counts unchanged.
                    sv_tab_select.updateMsgs(Arrays.asList(resp.getData().getDemand(), resp.getData().getAudit(), resp.getData().getCredit(), resp.getData().getLoan(), 0));
                } else {
                    sv_tab_select.updateMsgs(Arrays.asList(0, 0, 0, 0, 0));
                }
            });
        }, err -> {
            printLog(err);
        });
    }

    class MEventHander {
        void hander(DemandControllerEventMessage message) {
            Consts.ControllerEventTypeEnum eventType = message.getEventType();
            // If the "show_more_demand" flag is "1" while another tab is active, tab 0 is selected
            // instead of refreshing the current one. The flag is then reset to "0", so it acts
            // once.
            if (eventType == Consts.ControllerEventTypeEnum.REFRESH_DEMAND_LIST) {
                String s = getCacheDataInMemory("show_more_demand");
                if ("1".equals(s) && Consts.DemandTypeEnum.DEMAND != sv_tab_select.getCheckType()) {
                    sv_tab_select.selectPosition(0);
                } else {
                    refreshData(true);
                }
                cacheDataInMemory("show_more_demand", "0");
            } else if (eventType == Consts.ControllerEventTypeEnum.SHOW_WATERMARK) {
                // show the watermark once, afterwards only update it when the user name changed
                if (!waterMarkShow) {
                    waterMarkShow = true;
                    showWaterMark(mContext, rootView);
                } else {
                    String userName = getCacheDataInDisk("user_name");
                    if (!TextUtils.isEmpty(userName) && !userName.equals(waterMarkUserName)) {
                        updateWaterMark(mContext, rootView);
                    }
                }
            }
        }

    }

    private void hander4GetDemandListResp(String result) {
        hander4JsonResult(result, DemandListResp.class, resp -> {
            if (resp.isRequestSuccess()) {
                // loadMore decides whether the rows are appended or replace the list; hasMore
                // tells the adapter whether more pages follow.
                if (loadMore) {
                    demandListAdapter.append(resp.getData().getRows(), resp.getData().hasMore());
                } else {
                    demandListAdapter.setData(resp.getData().getRows(), resp.getData().hasMore());
                }
                loadOver(true, resp.getData().hasData());
            } else {
                loadOver(false, true);
            }
        }, errResp -> {
            // A response that can't be parsed is handled like a failed request.
            loadOver(false, true);
        });
    }

    @Override
    public void registerEvent() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets the handler update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DemandControllerEventMessage message) {
        mEventHander.hander(message);
    }
}
