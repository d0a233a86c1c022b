/*
 * Shows a paged list of suggestions fetched from the server for the selected city, with pull-down
 * refresh and pull-up load-more. The constructor inflates the layout, wires the adapter and the
 * pull listener, and then asks for the first page. PAGE_NUM and loadMore are shared by the pull
 * handlers, loadServerData and the async callbacks. Refresh resets to page one and replaces the
 * rows, while load-more advances the page and appends. Every finished request ends in loadOver,
 * which finishes the pull, rolls back a failed page and hides the delegate's loading. A
 * REFRESH_SUGGESTION_LIST EventBus message reloads page one once registerEvent has been called.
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
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.UnHandleSuggestionControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion.SuggestionBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion.SuggestionListResp;

public class UnHandleSuggestionController extends BaseController {
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;
    private SuggestionListAdapter suggestionListAdapter;
    private UnHandleSuggestionControllerDelegate delegate;

    /**
     * PAGE_NUM is the 1-based page sent to the server. loadMore records whether the request in
     * flight appends or replaces rows, and the async callbacks read it after the request has been
     * sent.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_NUM = 1;
    private boolean loadMore = false;
    /**
     * Holds the most recent pull so loadOver can finish it. It stays null until the user first
     * pulls, so loads started before that finish no pull action.
     */
    private QMUIPullLayout.PullAction mPullAction;

    public UnHandleSuggestionController(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.zr_layout_suggestion_handle_list, this);
        // uiInit must run before dataInit, because the response callbacks write into the adapter
        // created there.
        uiInit(context, v);
        dataInit();
    }

    private void uiInit(Context ctx, View v) {
        pull_to_refresh = v.findViewById(R.id.pull_to_refresh);
        rcv_data = v.findViewById(R.id.rcv_data);

        suggestionListAdapter = new SuggestionListAdapter(ctx);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(suggestionListAdapter);

        // Taps are forwarded to the delegate and are dropped while no delegate is set.
        suggestionListAdapter.setOnItemClickListener(new SuggestionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SuggestionBasic obj) {
                if (delegate != null) {
                    delegate.onItemClick(obj);
                }
            }
        });

        // A top pull refreshes with isInit false, so the delegate's showLoadding is not called on
        // top of the pull indicator. A bottom pull fetches the next page.
        pull_to_refresh.setActionListener(pullAction -> {
            mPullAction = pullAction;
            if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);
            } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        });
    }

    private void dataInit() {
        loadServerData(true);
    }

    private void loadMoreData() {
        loadMore = true;
        // The page is advanced before the request, so from page 2 a pull-up asks for page 3.
        PAGE_NUM++;
        loadServerData(false);
    }

    private void refreshData(boolean isInit) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(isInit);
    }

    /**
     * Builds the GET URL from the selected city's base URL plus the endpoint, with pageNum,
     * pageSize and token as query parameters. For example, page 2 gives pageNum=2 and pageSize=10.
     * With no city URL it returns without a request and without calling loadOver.
     */
    private void loadServerData(boolean isInit) {
        String domainUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(domainUrl)) {
            return;
        }
        String url = domainUrl + "selectToDoListByFiId";
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(PAGE_NUM));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("token", getToken());

        url = getUrlWithParam(url, map);
        // Only initial and event-triggered loads show the delegate's loading state.
        if (isInit) {
            if (this.delegate != null) {
                delegate.showLoadding();
            }
        }

        httpGet(url,
                response -> {
                    printLog(response);
                    hander4GetSuggestionListResp(response);
                },
                error -> {
                    printLog(error);
                    loadOver(false, true);
                });
    }

    private void hander4GetSuggestionListResp(String str) {
        // Parses into SuggestionListResp. On success, rows are appended or replaced according to
        // loadMore, and hasMore is passed along with them. A failed request flag or a JSON error
        // both end as loadOver(false, true).
        hander4JsonResult(str, SuggestionListResp.class,
                userInfoResp -> {
                    if (userInfoResp.isRequestSuccess()) {
                        SuggestionListResp.DataBasic dataBasic = userInfoResp.getData();
                        if (loadMore) {
                            suggestionListAdapter.append(dataBasic.getRows(), dataBasic.hasMore());
                        } else {
                            suggestionListAdapter.setData(dataBasic.getRows(), dataBasic.hasMore());
                        }

                        loadOver(true, dataBasic.hasData());
                    } else {
                        loadOver(false, true);
                    }
                },
                jsonException -> {
                    loadOver(false, true);
                });
    }

    /**
     * Runs after every completed request. The page rollback only happens when a pull action
     * exists. For example, if load-more of page 3 fails, PAGE_NUM returns to 2, so the next
     * pull-up asks for page 3 again.
     */
    private void loadOver(boolean success, boolean hasData) {
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);

            if (!success && loadMore) {
                PAGE_NUM--;
            }
        }

        // The toast appears only when a load-more page came back with no rows.
        if (loadMore && !hasData) {
            showToast("没有更多意见建议了");
        }

        // A failed refresh or initial load replaces the list with the empty state, while a failed
        // load-more keeps the rows already shown.
        if (!success && !loadMore) {
            suggestionListAdapter.showEmpty();
        }

        if (this.delegate != null) {
            delegate.hideLoadding();
        }
    }


    /**
     * Implemented by the host. showLoadding is called only for isInit loads, while hideLoadding is
     * called after every request that reaches loadOver.
     */
    public interface UnHandleSuggestionControllerDelegate {
        void onItemClick(SuggestionBasic obj);

        void showLoadding();

        void hideLoadding();
    }

    public void setDelegate(UnHandleSuggestionControllerDelegate delegate) {
        this.delegate = delegate;
    }


    private MEventHander mEventHander = new MEventHander();

    /**
     * Delivered on the main thread, so the adapter updates that follow run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnHandleSuggestionControllerEventMessage event) {
        mEventHander.hander(event);
    }

    /**
     * Reacts only to REFRESH_SUGGESTION_LIST, reloading page one with isInit true. Other event
     * types are ignored.
     */
    class MEventHander {
        void hander(UnHandleSuggestionControllerEventMessage event) {
            if (event.getEventType() == Consts.ControllerEventTypeEnum.REFRESH_SUGGESTION_LIST) {
                refreshData(true);
            }
        }
    }

    @Override
    public void registerEvent() {
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }
}
