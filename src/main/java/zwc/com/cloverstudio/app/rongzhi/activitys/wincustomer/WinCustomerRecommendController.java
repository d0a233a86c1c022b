/*
 * A screen section listing recommended customers, with a horizontal strip of saved filters above a
 * vertical, paged list of customers fetched over HTTP from the selected city's base URL. The list
 * is driven by three criteria fields: a saved filter id, or a set of ad-hoc filter ids plus a
 * business scope, which take precedence when present. Tapping a filter, pulling the list, swiping
 * a row or receiving an EventBus message updates those fields and the page number, then calls
 * loadServerData. Every load ends in loadOver, which finishes the pull gesture, rolls back a
 * failed page and hides the delegate's loading indicator.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer.adapter.WinCustomerFilterListAdapter;
import zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer.adapter.WinCustomerListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.WinCustomerRecommendControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.IntDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerSavedFilterBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.CenterLayoutManager;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 锁客 推荐 控制器
 */
public class WinCustomerRecommendController extends BaseController {
    /**
     * Callbacks to the hosting screen; the loading pair brackets requests started with the HUD
     * flag, and hideLoadding is also called after every finished or skipped load.
     */
    public interface WinCustomerRecommendControllerDelegate {
        void showLoadding();

        void hideLoadding();

        /**
         * 创建筛选
         *
         * @param filterId -1表示创建 -2表示未选中筛选 否则 表示编辑
         */
        void onAddFilterClick(int filterId);

        /**
         * Called with the tapped row's data; the controller itself does nothing else on a row tap.
         */
        void onItemClick(WinCustomerBasic winCustomerBasic);
    }

    /**
     * Number of rows requested per page, sent as pageSize.
     */
    private int PAGE_SIZE = 10;
    /**
     * One-based page index: refreshes reset it to 1, load-more increments it, and a failed
     * load-more decrements it back.
     */
    private int PAGE_NUM = 1;
    /**
     * Id of the checked saved filter, sent as "id" only when checkfilterIds is empty; an empty
     * value in all three criteria skips the request.
     */
    private String savedFilterId = "";
    /**
     * Ad-hoc filter ids from LOAD_WIN_CUSTOMER_LIST; when non-empty they are sent as "ids"
     * together with businessScope instead of the saved filter id.
     */
    private String checkfilterIds = "";
    private String businessScope = "";
    /**
     * True while the current request is a next-page load, so the response is appended rather than
     * replacing the list.
     */
    private boolean loadMore = false;
    private MEventHander mEventHander = new MEventHander();
    private RecyclerView rcv_filter;
    /**
     * The last pull gesture seen; kept so loadOver can end its refresh or load-more animation.
     */
    private QMUIPullLayout.PullAction mPullAction;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;
    private WinCustomerFilterListAdapter filterListAdapter;
    /**
     * Index of the last chosen filter chip, used to skip scrolling when the same chip is tapped
     * again.
     */
    private int lastLabelIndex;
    private CenterLayoutManager centerLayoutManager;
    private WinCustomerListAdapter winCustomerListAdapter;
    private WinCustomerRecommendControllerDelegate delegate;
    /**
     * Action labels captured by getSwipeActionList; onClickAction tells the swipe buttons apart by
     * comparing their text to these.
     */
    private String collectText = null;
    private String removeCollectText = null;
    private String ignoreText = null;

    /**
     * Inflates the layout into this view, wires the lists, then calls loadOver(false, false) so
     * the list starts in its empty state before any filter arrives.
     */
    public WinCustomerRecommendController(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.zr_layout_win_customer_recommend, this);
        uiInit(context, view);
        loadOver(false, false);
    }

    /**
     * Binds views and installs all listeners; must run before any event or click, since they rely
     * on the adapters and layout managers created here.
     */
    private void uiInit(Context context, View view) {
        rcv_filter = view.findViewById(R.id.rcv_filter);
        pull_to_refresh = view.findViewById(R.id.pull_to_refresh);
        rcv_data = view.findViewById(R.id.rcv_data);
        filterListAdapter = new WinCustomerFilterListAdapter(context);
        centerLayoutManager = new CenterLayoutManager(context);
        centerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcv_filter.setLayoutManager(centerLayoutManager);
        rcv_filter.setAdapter(filterListAdapter);
        filterListAdapter.setOnItemClickListener(new WinCustomerFilterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, WinCustomerSavedFilterBasic winCustomerSavedFilterBasic) {
                // Centering scroll runs only when a different chip is tapped, e.g. tapping chip 2
                // while lastLabelIndex is 2 just reloads.
                if (position != lastLabelIndex) {
                    centerLayoutManager.smoothScrollToPosition(rcv_filter, new RecyclerView.State(), position);
                }
                lastLabelIndex = position;
                // Choosing a saved filter discards any ad-hoc criteria so loadServerData sends
                // "id" rather than "ids".
                savedFilterId = String.valueOf(winCustomerSavedFilterBasic.getId());
                checkfilterIds = "";
                businessScope = "";
                refreshData(true);
            }
        });
        ((DefaultItemAnimator) rcv_filter.getItemAnimator()).setSupportsChangeAnimations(false);

        winCustomerListAdapter = new WinCustomerListAdapter(context);
        winCustomerListAdapter.setShowCollectFlag(true);
        winCustomerListAdapter.setSwipeActionList(getSwipeActionList());
        // Swipe support for customer rows; the false argument and direction codes are passed
        // straight to the QMUI helper.
        QMUIRVItemSwipeAction mQMUIRVItemSwipeAction = new QMUIRVItemSwipeAction(false, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows swipe only if they are QMUI swipe holders with at least one action,
                // returning 1 to allow it and 0 to block it.
                if (viewHolder instanceof QMUISwipeViewHolder &&
                        ((QMUISwipeViewHolder) viewHolder).hasAction()) {
                    return 1;
                }
                return 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder selected, QMUISwipeAction action) {
                super.onClickAction(swipeAction, selected, action);
                if (TextUtils.equals(action.getText(), collectText)) {
                    int adapterPosition = selected.getAdapterPosition();
                    WinCustomerBasic winCustomerItem = (WinCustomerBasic) winCustomerListAdapter.getItem(adapterPosition);
                    doAction(winCustomerItem.getTid(), "1", "1");
                } else if (TextUtils.equals(action.getText(), removeCollectText)) {
                    int adapterPosition = selected.getAdapterPosition();
                    WinCustomerBasic winCustomerItem = (WinCustomerBasic) winCustomerListAdapter.getItem(adapterPosition);
                    doAction(winCustomerItem.getTid(), "1", "0");
                } else if (TextUtils.equals(action.getText(), ignoreText)) {
                    int adapterPosition = selected.getAdapterPosition();
                    WinCustomerBasic winCustomerItem = (WinCustomerBasic) winCustomerListAdapter.getItem(adapterPosition);
                    doAction(winCustomerItem.getTid(), "2", "1");
                } else {
                    swipeAction.clear();
                }
            }
        });
        // Attaches the swipe helper before the adapter is set on the same list.
        mQMUIRVItemSwipeAction.attachToRecyclerView(rcv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(winCustomerListAdapter);

        // A top pull reloads page 1 without the HUD, since the pull indicator already shows
        // progress; a bottom pull requests the next page.
        pull_to_refresh.setActionListener((pullAction -> {
            mPullAction = pullAction;
            int pullEdge = pullAction.getPullEdge();
            if (pullEdge == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);
            } else if (pullEdge == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        }));

        winCustomerListAdapter.setOnItemClickListener(new WinCustomerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WinCustomerBasic winCustomerBasic) {
                if (delegate != null) {
                    delegate.onItemClick(winCustomerBasic);
                }
            }
        });
        // Edit-filter button is routed through onClick, which picks the filter id to hand to the
        // delegate.
        view.findViewById(R.id.tv_edit_filter).setOnClickListener(v -> onClick(v));
    }

    /**
     * Builds the three swipe buttons from one shared builder; each build sets its own text, color,
     * icon and padding, so no value leaks from one button to the next. It also stores the labels
     * that onClickAction matches, so it must run before any swipe is clicked.
     */
    private List<QMUISwipeAction> getSwipeActionList() {
        List<QMUISwipeAction> actions = new ArrayList<>();
        QMUISwipeAction.ActionBuilder builder = new QMUISwipeAction.ActionBuilder()
                .textSize(QMUIDisplayHelper.sp2px(getContext(), 12))
                .textColor(Color.WHITE)
                .orientation(1)
                .iconTextGap(QMUIDisplayHelper.dp2px(getContext(), 15));

        collectText = getString(R.string.win_customer_collect);
        removeCollectText = getString(R.string.win_customer_remove_collect);
        ignoreText = getString(R.string.win_customer_ignore);
        QMUISwipeAction ignore = builder
                .text(ignoreText)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.win_customer_orange))
                .icon(ContextCompat.getDrawable(getContext(), R.mipmap.icon_win_customer_ignore))
                .paddingStartEnd(QMUIDisplayHelper.dp2px(getContext(), 28))
                .build();
        // List order ignore, collect, remove-collect is the order handed to the adapter.
        actions.add(ignore);

        QMUISwipeAction collect = builder
                .text(collectText)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.win_customer_red))
                .icon(ContextCompat.getDrawable(getContext(), R.mipmap.icon_win_customer_collect))
                .paddingStartEnd(QMUIDisplayHelper.dp2px(getContext(), 28))
                .build();
        actions.add(collect);
        QMUISwipeAction removeCollect = builder
                .text(removeCollectText)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.win_customer_red))
                .icon(ContextCompat.getDrawable(getContext(), R.mipmap.icon_win_customer_collect))
                .paddingStartEnd(QMUIDisplayHelper.dp2px(getContext(), 16))
                .build();
        actions.add(removeCollect);
        return actions;
    }


    /**
     * Advances to the next page; if the request fails, loadOver decrements PAGE_NUM again, e.g. a
     * failed page 3 leaves PAGE_NUM at 2 so the next pull retries page 3.
     */
    private void loadMoreData() {
        loadMore = true;
        PAGE_NUM++;
        loadServerData(false);
    }

    /**
     * @param showHUD 如果为true 显示HUD菊花
     */
    private void refreshData(boolean showHUD) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHUD);
    }

    /**
     * Filter id passed to the delegate follows its documented codes: a checked filter with
     * createType "2" is edited by its own id, any other checked filter gives -1 to create one, and
     * no checked filter gives -2.
     */
    private void onClick(View v) {
        if (v.getId() == R.id.tv_edit_filter) {
            if (delegate != null) {
                if (filterListAdapter.getCheckItemPos() >= 0) {
                    WinCustomerSavedFilterBasic item = filterListAdapter.getItem(filterListAdapter.getCheckItemPos());
                    if ("2".equals(item.getCreateType())) {
                        delegate.onAddFilterClick(item.getId());
                    } else {
                        delegate.onAddFilterClick(-1);
                    }
                } else {
                    delegate.onAddFilterClick(-2);
                }
            }
        }
    }

    /**
     * Builds the list request from the current page and criteria and hands the response to
     * hander4GetWinCustomerListResp; a transport error ends as a failed load.
     */
    private void loadServerData(boolean showHUD) {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        // Without a base URL for the selected city no request can be formed, so only a toast is
        // shown.
        if (TextUtils.isEmpty(selectedCity.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        // With no criteria at all there is nothing to query; treating it as a failed load shows
        // the empty state on a refresh.
        if (TextUtils.isEmpty(savedFilterId) && TextUtils.isEmpty(checkfilterIds) && TextUtils.isEmpty(businessScope)) {
            loadOver(false, true);
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNum", String.valueOf(PAGE_NUM));
        paramMap.put("pageSize", String.valueOf(PAGE_SIZE));
        // Ad-hoc ids win over the saved filter: both are never sent together, and businessScope
        // goes only with "ids".
        if (!TextUtils.isEmpty(checkfilterIds)) {
            paramMap.put("ids", checkfilterIds);
            paramMap.put("businessScope", businessScope);
        } else {
            paramMap.put("id", savedFilterId);
        }
        paramMap.put("token", getToken());
        String url = selectedCity.getUrl() + "recommBank/getList";
        // HUD is shown only when asked, e.g. a chip tap passes true while a pull passes false.
        if (showHUD) {
            if (delegate != null) {
                delegate.showLoadding();
            }
        }
        String finalUrl = getUrlWithParam(url, paramMap);
        httpGetAsyncWithAppHead(finalUrl, (reponseStr) -> {
            SystemUtils.log(reponseStr);
            hander4GetWinCustomerListResp(reponseStr);
        }, (error) -> {
            printLog(error);
            loadOver(false, true);
        });
    }

    /**
     * Sends a collect, uncollect or ignore action for one customer id, using the type/status codes
     * chosen in onClickAction; success means the server returned data 1, after which page 1 is
     * reloaded to reflect the change.
     */
    private void doAction(int comId, String type, String status) {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(selectedCity.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", getToken());
        paramMap.put("comId", String.valueOf(comId));
        paramMap.put("type", type);
        paramMap.put("status", status);
        String url = selectedCity.getUrl() + "recommBank/intellectCustomerByFiId";
        String finalUrl = getUrlWithParam(url, paramMap);
        httpGetAsyncWithAppHead(finalUrl, (reponseStr) -> {
            SystemUtils.log(reponseStr);
            hander4JsonResult(reponseStr, IntDataStatusResp.class, resp -> {
                if (resp.isRequestSuccess() && 1 == resp.getData()) {
                    showToast("操作成功");
                    refreshData(false);
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, (error) -> {
            printLog(error);
        });
    }

    /**
     * A successful response with data replaces the list on a refresh or appends on load-more,
     * passing the server's more-pages flag to the adapter; anything else is a failed load.
     */
    private void hander4GetWinCustomerListResp(String reponseStr) {
        hander4JsonResult(reponseStr, WinCustomerListResp.class, resp -> {
            if (resp.isRequestSuccess() && resp.getData() != null) {
                WinCustomerListResp.DataBean data = resp.getData();
                if (loadMore) {
                    winCustomerListAdapter.append(data.getRows(), data.hasMore());
                } else {
                    winCustomerListAdapter.setData(data.getRows(), data.hasMore());
                }
                loadOver(true, data.hasData());
            } else {
                loadOver(false, true);
            }
        });
    }

    /**
     * Ends any load: finishes the remembered pull gesture, undoes the page increment of a failed
     * load-more, warns when a load-more returned no rows, shows the empty view when a refresh
     * fails, and hides the delegate's HUD.
     */
    private void loadOver(boolean success, boolean hasData) {
        // PAGE_NUM is rolled back only inside this check, so a failed load-more started without a
        // pull gesture keeps its advanced page.
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            if (!success) {
                if(loadMore) PAGE_NUM--;
            }
        }
        if (loadMore && !hasData) showToast("没有更多数据了");
        if (!success) {
            if (!loadMore) {
                winCustomerListAdapter.showEmpty();
            }
        }
        if (delegate != null) {
            delegate.hideLoadding();
        }
    }

    public void setDelegate(WinCustomerRecommendControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Delivered on the main thread so the handler can update adapters and scroll directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WinCustomerRecommendControllerEventMessage eventMesage) {
        mEventHander.hander(eventMesage);
    }

    @Override
    public void registerEvent() {
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies controller events to the filter strip and criteria; each branch resets the criteria
     * it replaces before reloading.
     */
    class MEventHander {
        void hander(WinCustomerRecommendControllerEventMessage eventMesage) {
            Consts.ControllerEventTypeEnum eventType = eventMesage.getEventType();
            if (eventType == Consts.ControllerEventTypeEnum.REFRESH_LIST_DATA) {
                refreshData(true);
            } else if (eventType == Consts.ControllerEventTypeEnum.ON_WIN_CUSTOMER_FILTER_CHECK) {
                Bundle bundle = eventMesage.getObj();
                int checkPos = bundle.getInt("data");
                checkfilterIds = "";
                businessScope = "";
                savedFilterId = "";
                filterListAdapter.checkItem(checkPos);
                centerLayoutManager.smoothScrollToPosition(rcv_filter, new RecyclerView.State(), checkPos);
                lastLabelIndex = checkPos;
                if (filterListAdapter.getCheckItemPos() >= 0) {
                    savedFilterId = String.valueOf(filterListAdapter.getItem(checkPos).getId());
                    refreshData(true);
                } else {
                    loadOver(false, true);
                }
            } else if (eventType == Consts.ControllerEventTypeEnum.INIT_WIN_CUSTOMER_FILTER) {
                Bundle bundle = eventMesage.getObj();
                String winCustomerFilterStr = bundle.getString("data");
                Gson gson = new Gson();
                List<WinCustomerSavedFilterBasic> items = gson.fromJson(winCustomerFilterStr, new TypeToken<List<WinCustomerSavedFilterBasic>>() {
                }.getType());

                savedFilterId = "";
                checkfilterIds = "";
                businessScope = "";
                filterListAdapter.setData(items);
                filterListAdapter.checkItem(0);
                centerLayoutManager.smoothScrollToPosition(rcv_filter, new RecyclerView.State(), 0);
                lastLabelIndex = 0;
                if (filterListAdapter.getCheckItemPos() >= 0) {
                    savedFilterId = String.valueOf(filterListAdapter.getItem(0).getId());
                    refreshData(false);
                } else {
                    loadOver(false, true);
                }
            } else if (eventType == Consts.ControllerEventTypeEnum.LOAD_WIN_CUSTOMER_LIST) {
                Bundle bundle = eventMesage.getObj();
                checkfilterIds = bundle.getString("data");
                businessScope = bundle.getString("win_customer_business_scope");
                savedFilterId = "";
                refreshData(true);
                List<WinCustomerSavedFilterBasic> saveItems = new Gson().fromJson(getCacheDataInMemory("win_customer_saved_filter_list"), new TypeToken<List<WinCustomerSavedFilterBasic>>() {
                }.getType());
                filterListAdapter.setData(saveItems);
            } else if (eventType == Consts.ControllerEventTypeEnum.DELETE_WIN_CUSTOMER_FILTER) {
                Bundle bundle = eventMesage.getObj();
                int pos = bundle.getInt("data");
                int checkItemPos = filterListAdapter.getCheckItemPos();
                List<WinCustomerSavedFilterBasic> items = new Gson().fromJson(getCacheDataInMemory("win_customer_saved_filter_list"),
                        new TypeToken<List<WinCustomerSavedFilterBasic>>() {}.getType());
                // With no chip checked only the strip is refreshed; the criteria and list stay as
                // they are.
                if(checkItemPos<0){
                    filterListAdapter.setData(items);
                }else {
                    int finalPos = checkItemPos;
                    if (pos == finalPos) {
                        filterListAdapter.setData(items);
                        if (items.size() > 0) {
                            filterListAdapter.checkItem(0);
                        }
                    } else {
                        if (finalPos > pos) {
                            finalPos--;
                        }
                        filterListAdapter.setData(items);
                        if (items.size() > 0&&finalPos>=0) {
                            filterListAdapter.checkItem(finalPos);
                        }
                    }
                    // Saved filter id is re-read from whichever chip is now checked and that
                    // filter is reloaded without the HUD; an empty strip ends as a failed load.
                    savedFilterId = "";
                    if (filterListAdapter.getCheckItemPos() >= 0) {
                        savedFilterId = String.valueOf(filterListAdapter.getItem(filterListAdapter.getCheckItemPos()).getId());
                        refreshData(false);
                    } else {
                        loadOver(false, true);
                    }
                }
            }
        }


    }
}
