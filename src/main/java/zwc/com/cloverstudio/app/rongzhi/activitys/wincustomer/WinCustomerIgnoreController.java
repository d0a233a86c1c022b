/*
 * Shows a pull-to-refresh list of ignored customers ("已忽略") loaded page by page from the selected
 * city's server. Swiping a row left offers actions to collect it or remove it from the ignored
 * list. Construction inflates the view, wires the list and loads page 1. Every page request flows
 * through loadServerData to hander4GetWinCustomerListResp or its error branch, and always finishes
 * in loadOver, using the shared PAGE_NUM, loadMore and mPullAction fields. A confirmed swipe
 * action reloads the list, and an EventBus refresh message reloads it with the loading indicator.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer.adapter.WinCustomerListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.WinCustomerIgnoreControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.IntDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 已忽略controller
 * */
public class WinCustomerIgnoreController extends BaseController {

    /**
     * Lets the host show or hide loading and react to row taps; each use is null-checked, so an
     * unset delegate is tolerated.
     */
    public interface WinCustomerIgnoreControllerDelegate{

        void showLoadding();

        void hideLoadding();

        void onItemClick(WinCustomerBasic item);
    }


    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;

    /**
     * The last pull gesture, kept for loadOver to finish. It is not cleared, so loads started
     * later by events or actions finish it too.
     */
    private QMUIPullLayout.PullAction mPullAction;
    private WinCustomerListAdapter winCustomerListAdapter;

    private WinCustomerIgnoreControllerDelegate delegate;

    private int PAGE_SIZE = 10;
    /**
     * Page counter starting at 1; it is advanced by loadMoreData, reset by refreshData and
     * decremented on a failed load-more.
     */
    private int PAGE_NUM = 1;
    /**
     * Reflects only the most recently started load; the shared response handler uses it to decide
     * between appending and replacing.
     */
    private boolean loadMore = false;

    private MEventHander mEventHander;
    /**
     * Captured in getSwipeActionList so a tapped action can be identified by comparing its text.
     */
    private String collectText = null;
    private String removeIgnoreText = null;

    /**
     * setDelegate can only run after construction, so this initial load never shows the loading
     * indicator.
     */
    public WinCustomerIgnoreController(Context context) {
        super(context);

        mEventHander = new MEventHander();

        LayoutInflater.from(context).inflate(R.layout.zr_layout_win_customer_ignore, this);
        uiInit(context, this);
        refreshData(false);
    }

    private void uiInit(Context context,View container){
        pull_to_refresh = container.findViewById(R.id.pull_to_refresh);
        rcv_data = container.findViewById(R.id.rcv_data);

        winCustomerListAdapter = new WinCustomerListAdapter(context);
        winCustomerListAdapter.setSwipeActionList(getSwipeActionList());
        // The callback turns a tapped swipe button into a doAction call for that row's tid and its
        // current adapter position.
        QMUIRVItemSwipeAction moveAction = new QMUIRVItemSwipeAction(true, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Allows left swipes only for holders that have actions; 0 means the row cannot be
                // swiped.
                if (viewHolder instanceof QMUISwipeViewHolder && ((QMUISwipeViewHolder) viewHolder).hasAction()) {
                    return QMUIRVItemSwipeAction.SWIPE_LEFT;
                }
                return 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder selected, QMUISwipeAction action) {
                super.onClickAction(swipeAction, selected, action);
                // Tapping the collect button sends type "1" and status "1", while the
                // remove-from-ignored button sends type "2" and status "0".
                if (TextUtils.equals(action.getText(),collectText)) {//收藏
                    final int position = selected.getAdapterPosition();
                    doAction(winCustomerListAdapter.getItem(position).getTid(),"1","1", position);
                } else if (TextUtils.equals(action.getText(),removeIgnoreText)) {//取消忽略
                    final int position = selected.getAdapterPosition();
                    doAction(winCustomerListAdapter.getItem(position).getTid(),"2","0", position);
                } else {
                    // Any other action text only closes the revealed swipe buttons.
                    swipeAction.clear();
                }
            }
        });
        moveAction.attachToRecyclerView(rcv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(winCustomerListAdapter);

        // A top pull restarts from page 1 and a bottom pull loads the next page; the gesture is
        // saved before the request so it can be finished later.
        pull_to_refresh.setActionListener(pullAction -> {
            mPullAction = pullAction;
            if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);
            } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        });


        winCustomerListAdapter.setOnItemClickListener(new WinCustomerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WinCustomerBasic item) {
                if (delegate != null) {
                    delegate.onItemClick(item);
                }
            }
        });
    }

    /**
     * A shared builder sets the common text size, colour, orientation, icon attribute and gap.
     * Each action then overrides its own text, background, icon and padding.
     */
    private List<QMUISwipeAction> getSwipeActionList() {
        List<QMUISwipeAction> actionList = new ArrayList<>();
        QMUISwipeAction.ActionBuilder builder = new QMUISwipeAction.ActionBuilder()
                .textSize(QMUIDisplayHelper.sp2px(getContext(), 12))
                .textColor(Color.WHITE)
                .orientation(LinearLayout.VERTICAL)
                .iconAttr(QMUIDisplayHelper.dp2px(getContext(),10))
                .iconTextGap(QMUIDisplayHelper.dp2px(getContext(), 15));

        // Read before any tap is possible; onClickAction depends on these values to tell the
        // actions apart.
        collectText = getString(R.string.win_customer_collect);
        removeIgnoreText = getString(R.string.win_customer_remove_ignore);

        actionList.add(builder.text(collectText)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.win_customer_orange))
                .icon(ContextCompat.getDrawable(getContext(), R.mipmap.icon_win_customer_collect))
                .paddingStartEnd(QMUIDisplayHelper.dp2px(getContext(), 28))
                .build());

        actionList.add(builder.text(removeIgnoreText)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.win_customer_red))
                .icon(ContextCompat.getDrawable(getContext(), R.mipmap.icon_win_customer_remove))
                .paddingStartEnd(QMUIDisplayHelper.dp2px(getContext(), 16))
                .build());
        return actionList;
    }

    /**
     * Enters append mode and moves to the next page; loadOver reverses the increment if the
     * request fails.
     */
    private void loadMoreData(){
        loadMore = true;
        PAGE_NUM++;
        loadServerData(false);
    }

    /**
     * Returns to page 1 in replace mode; showHUD decides whether the delegate is asked to show
     * loading.
     */
    private void refreshData(boolean showHUD){
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHUD);
    }

    /**
     * Requests one page of the list with type "2", page number, page size and token, against the
     * selected city's base URL.
     */
    private void loadServerData(boolean showHUD){
        CityItem mSelectCityItem = CacheTool.getInstance().getSelectedCity();
        // With no base URL the method stops after a toast and sends nothing.
        if (TextUtils.isEmpty(mSelectCityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        String token = getToken();

        Map<String, String> param = new HashMap<>();
        param.put("pageNum",String.valueOf(PAGE_NUM));
        param.put("pageSize",String.valueOf(PAGE_SIZE));
        param.put("id","");
        param.put("type","2");
        param.put("token",token);

        String requestUrl = mSelectCityItem.getUrl() + "recommBank/getList";

        if (showHUD && delegate != null) {
            delegate.showLoadding();
        }

        // The error branch reports failure with hasData true, so a failed load-more never shows
        // the "no more data" toast.
        httpGetAsyncWithAppHead(getUrlWithParam(requestUrl, param),
                response -> {
                    SystemUtils.log(response);
                    hander4GetWinCustomerListResp(response);
                },
                error -> {
                    printLog(error);
                    loadOver(false, true);
                });
    }

    /**
     * 执行操作
     * */
    private void doAction(int comId,String type,String status,int actionIndex) {
        // Sends the status change for the given company id; the list only changes after the server
        // confirms.
        CityItem mSelectCityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(mSelectCityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        String token = getToken();

        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("comId", String.valueOf(comId));
        param.put("type", type);
        param.put("status", status);

        String requestUrl = mSelectCityItem.getUrl() + "recommBank/intellectCustomerByFiId";

        httpGetAsyncWithAppHead(getUrlWithParam(requestUrl, param),
                response -> {
                    SystemUtils.log(response);
                    hander4JsonResult(response, IntDataStatusResp.class, resp -> {
                        // Confirmation requires a successful request and data equal to 1; anything
                        // else shows the server's message.
                        if (resp.isRequestSuccess() && 1 == resp.getData()) {
                            showToast("操作成功");
                            // Drops the row at the position captured when tapped, then reloads
                            // from page 1, resetting paging.
                            winCustomerListAdapter.remove(actionIndex);
                            refreshData(false);
                        } else {
                            showToast(resp.getMsg());
                        }
                    });
                },
                error -> {
                    printLog(error);
                });
    }

    /**
     * Parses a list page; a missing data body is handled as a failed load.
     */
    private void hander4GetWinCustomerListResp(String response){
        hander4JsonResult(response, WinCustomerListResp.class, resp -> {
            if (resp.isRequestSuccess() && resp.getData() != null) {
                WinCustomerListResp.DataBean dataResp = resp.getData();

                // Load-more appends the returned rows and refresh replaces them; both pass hasMore
                // on to the adapter.
                if (loadMore) {
                    winCustomerListAdapter.append(dataResp.getRows(), dataResp.hasMore());
                } else {
                    winCustomerListAdapter.setData(dataResp.getRows(), dataResp.hasMore());
                }
                // The page's hasData feeds the "no more data" check in loadOver.
                loadOver(true, dataResp.hasData());
            } else {
                loadOver(false, true);
            }
        });
    }

    /**
     * Ends a load. For example, if load-more of page 2 fails, PAGE_NUM returns to 1 and the next
     * bottom pull asks for page 2 again. The rollback happens only when a pull action has been
     * stored.
     */
    private void loadOver(boolean success, boolean hasData) {
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);

            if (!success && loadMore) {
                PAGE_NUM--;
            }
        }

        if (loadMore && !hasData) {
            showToast("没有更多数据了");
        }

        // Only a failed refresh switches the adapter to its empty state; a failed load-more leaves
        // the existing rows.
        if (!success && !loadMore) {
            winCustomerListAdapter.showEmpty();
        }

        // Called after every load, even if showLoadding was never called for it.
        if (delegate != null) {
            delegate.hideLoadding();
        }
    }

    public void setDelegate(WinCustomerIgnoreControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Runs on the main thread, so the refresh it starts can update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WinCustomerIgnoreControllerEventMessage messageEvent) {
        mEventHander.hander(messageEvent);
    }

    @Override
    public void registerEvent() {
        // The guard matters because EventBus throws when an already registered subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reacts only to REFRESH_LIST_DATA, reloading page 1 with the loading indicator; other event
     * types do nothing.
     */
    class MEventHander{

        void hander(WinCustomerIgnoreControllerEventMessage eventMessage){
            if (eventMessage.getEventType() == Consts.ControllerEventTypeEnum.REFRESH_LIST_DATA) {
                refreshData(true);
            }
        }

    }

}
