/*
 * Shows a paged, pull-to-refresh list of completed suggestions loaded from the
 * "selectDoneListByFiId" endpoint on the selected city's server. The constructor inflates the
 * layout, wires the adapter and the pull listener, then requests page 1. A top pull resets to page
 * 1 and replaces the list, and a bottom pull moves to the next page and appends. PAGE_NUM and
 * loadMore are shared state: the response handler and loadOver read them to choose between
 * replacing and appending, and to roll the page back. Once a request is sent, its success and
 * error callbacks both end in loadOver. A REFRESH_SUGGESTION_LIST event received over EventBus,
 * after registerEvent, refreshes the list with the HUD shown.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.suggestion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.adapter.SuggestionListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.HandleOverSuggestionControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion.SuggestionBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion.SuggestionListResp;

/**
 * 已完成控制器
 */
public class HandleOverSuggestionController extends BaseController {
    private SuggestionListAdapter suggestionListAdapter;
    // 事件处理
    private MEventHander mEventHander;
    /**
     * 代理给Activity
     */
    private HandleOverSuggestionControllerDelegate delegate;

    /**
     * PAGE_NUM is 1-based and holds the page most recently requested. loadMore is true while that
     * request is a next-page request.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_NUM = 1;
    private boolean loadMore = false;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;
    /**
     * Last pull action reported by the layout. It stays null until the user first pulls, so before
     * that loadOver neither finishes an animation nor rolls back PAGE_NUM.
     */
    private QMUIPullLayout.PullAction mPullAction;

    public HandleOverSuggestionController(Context ctx) {
        super(ctx);
        this.mEventHander = new HandleOverSuggestionController.MEventHander();
        LayoutInflater.from(ctx).inflate(R.layout.zr_layout_suggestion_handle_list, this);
        uiInit(ctx, this);
        dataInit();
    }

    private void uiInit(Context ctx, View view) {
        pull_to_refresh = (QMUIPullLayout) view.findViewById(R.id.pull_to_refresh);
        rcv_data = (RecyclerView) view.findViewById(R.id.rcv_data);
        suggestionListAdapter = new SuggestionListAdapter(ctx);
        LinearLayoutManager ll = new LinearLayoutManager(ctx);
        ll.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(ll);
        rcv_data.setAdapter(suggestionListAdapter);

        // Item taps go to the delegate and are dropped if none is set.
        suggestionListAdapter.setOnItemClickListener((data) -> {
            if (delegate != null) {
                delegate.onItemClick(data);
            }
        });

        // The lambda parameter shadows the field, and storing it lets loadOver finish this same
        // action when the request ends.
        pull_to_refresh.setActionListener(mPullAction -> {
            this.mPullAction = mPullAction;
            if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);

            } else if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();

            }
        });
    }

    private void dataInit() {
        // 首次加载
        loadServerData(true);
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        loadMore = true;
        // Example: after page 2, a bottom pull requests page 3. If that fails, loadOver brings
        // PAGE_NUM back to 2, so the next pull asks for page 3 again.
        PAGE_NUM = PAGE_NUM + 1;
        loadServerData(false);
    }

    /**
     * 刷新
     */
    private void refreshData(boolean showHomeHUD) {
        // Clearing loadMore makes the response replace the list instead of appending to it.
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHomeHUD);
    }

    /**
     * 请求服务端
     *
     * @param showHomeHUD
     */
    private void loadServerData(boolean showHomeHUD) {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        // With no base URL no request is sent and loadOver is not called.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(PAGE_NUM));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("token", getToken());

        String url = getUrlWithParam(baseUrl.concat("selectDoneListByFiId"), map);

        // When this runs from the constructor, no delegate can be set yet, so the first load shows
        // no HUD.
        if (showHomeHUD) {
            if (this.delegate != null) this.delegate.showLoadding();
        }

        httpGet(url, (response) -> {
            printLog(response);
            hander4GetSuggestionListResp(response);
        }, (error) -> {
            printLog(error);
            // A network error counts as failure. hasData is passed as true so the "no more" toast
            // stays hidden.
            loadOver(false, true);
        });
    }

    /**
     * 解析服务器返回数据
     *
     * @param json
     */
    private void hander4GetSuggestionListResp(String json) {
        hander4JsonResult(json, SuggestionListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                SuggestionListResp.DataBasic data = resp.getData();
                // loadMore is read when the response arrives, not when the request was sent.
                if (loadMore) {
                    suggestionListAdapter.append(data.getRows(), data.hasMore());
                } else {
                    suggestionListAdapter.setData(data.getRows(), data.hasMore());
                }
                // An appended page whose hasData is false makes loadOver show the "no more" toast.
                loadOver(true, data.hasData());

            } else {
                loadOver(false, true);
            }

        }, (error) -> loadOver(false, true));
    }


    /**
     * 加载完毕
     *
     * @param b
     */
    private void loadOver(boolean b, boolean hasData) {
        // b is the success flag. The rollback only applies to a failed next-page request.
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            // 加载更多失败，减1
            if (!b && loadMore) {
                PAGE_NUM = PAGE_NUM - 1;
            }
        }
        if (loadMore && !hasData) {
            showToast("没有更多意见建议了");
        }
        // 列表加载第一屏读取服务端失败返回空页
        if (!b && !loadMore) {
            suggestionListAdapter.showEmpty();
        }

        if (this.delegate != null) this.delegate.hideLoadding();
    }


    /**
     * Activity实现此代理，负责Controller容器Activity间通讯
     */
    public static interface HandleOverSuggestionControllerDelegate {
        public void showLoadding();

        public void hideLoadding();

        public void onItemClick(SuggestionBasic data);
    }

    public void setDelegate(HandleOverSuggestionControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Delivered on the main thread, because the handler ends up changing the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HandleOverSuggestionControllerEventMessage event) {
        this.mEventHander.hander(event);
    }

    @Override
    public void registerEvent() {
        // The check keeps a second onStart from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 此处存放事件处理分发
     */
    class MEventHander {
        /**
         * 分发不同的事件
         *
         * @param event
         */
        void hander(HandleOverSuggestionControllerEventMessage event) {
            // Other event types are ignored.
            if (event.getEventType() == Consts.ControllerEventTypeEnum.REFRESH_SUGGESTION_LIST) {
                refreshData(true);
            }
        }
    }


}
