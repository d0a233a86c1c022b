/*
 * A pull-to-refresh list that pages through the counsellor's coach demand records from the
 * "reportList" endpoint and passes item clicks to a delegate. Top pulls and REFRESH_COACH_LIST
 * events reload page 1 and replace the rows, while bottom pulls fetch the next page and append it.
 * PAGE_NUM and loadMore are shared by the pull listener, loadServerData and loadOver, which rolls
 * the page back when a load-more fails. The host calls setDelegate for HUD and click callbacks,
 * and registerEvent and unregisterEvent for refresh events.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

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
import zwc.com.cloverstudio.app.rongzhi.activitys.coach.adapter.CounsellorStartedCoachListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.CounsellorStartedCoachControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CounsellorCoachDemandResp;

public class CounsellorStartedCoachController extends BaseController {
    private CounsellorStartedCoachListAdapter coachListAdapter;
    private QMUIPullLayout pull_to_refresh;
    private QMUIPullLayout.PullAction mPullAction;
    private RecyclerView rcv_data;

    /**
     * Rows requested per page, sent as pageSize.
     */
    private int PAGE_SIZE = 10;
    /**
     * 1-based page sent with each request; raised before a load-more and lowered again if that
     * request fails.
     */
    private int PAGE_NUM = 1;
    /**
     * True while the latest request is a load-more. It picks append versus replace and the
     * messages loadOver shows, and it stays set until the next refresh.
     */
    private boolean loadMore = false;

    private CounsellorStartedCoachControllerDelegate delegate;

    /**
     * dataInit runs before setDelegate can be called, so the first load shows no HUD.
     */
    public CounsellorStartedCoachController(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.zr_layout_coach_list, this);
        uiInit(context, rootView);
        dataInit();
    }

    private void uiInit(Context context, View rootView) {
        pull_to_refresh = rootView.findViewById(R.id.pull_to_refresh);
        rcv_data = rootView.findViewById(R.id.rcv_data);

        coachListAdapter = new CounsellorStartedCoachListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(coachListAdapter);
        coachListAdapter.setOnItemClickListener(new CounsellorStartedCoachListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String demandId, String demandStatus) {
                if (delegate != null) {
                    delegate.onItemClick(demandId, demandStatus);
                }
            }
        });

        // The action is kept so loadOver can finish the pull animation when the response returns.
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
        // Example: after page 1 is shown, a bottom pull sets PAGE_NUM to 2 and, with PAGE_SIZE 10,
        // asks for rows 11 to 20.
        ++PAGE_NUM;
        loadServerData(false);
    }

    private void refreshData(boolean showHomeHUD) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHomeHUD);
    }

    /**
     * Reads PAGE_NUM at call time, so callers must update it first.
     */
    private void loadServerData(boolean showHomeHUD) {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }

        String url;

        String tmpUrl = baseUrl + "reportList";
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(PAGE_NUM));
        param.put("pageSize", String.valueOf(PAGE_SIZE));
        param.put("token", getToken());

        url = getUrlWithParam(tmpUrl, param);

        // Only the first load and event refreshes pass true; pulls show their own indicator.
        if (showHomeHUD && delegate != null) {
            delegate.showLoadding();
        }
        httpGet(url, onResponse -> {
                    printLog(onResponse);
                    hander4GetCounsellorCoachDemandResp(onResponse);
                },
                onErrorResponse -> {
                    printLog(onErrorResponse);
                    // hasData is true here so a network error is never reported as the end of the
                    // list.
                    loadOver(false, true);
                });
    }

    private void hander4GetCounsellorCoachDemandResp(String onResponse) {
        hander4JsonResult(onResponse, CounsellorCoachDemandResp.class, resp -> {
            if (resp.isRequestSuccess()) {
                CounsellorCoachDemandResp.DataBasic data = resp.getData();
                // Load-more appends the page; page 1 replaces all rows.
                if (loadMore) {
                    coachListAdapter.append(data.getRows(), data.hasMore());
                } else {
                    coachListAdapter.setData(data.getRows(), data.hasMore());
                }
                loadOver(true, data.hasData());
            } else {
                loadOver(false, true);
            }
        }, tmp -> {
            // A response that cannot be handled as JSON counts as a failed request.
            loadOver(false, true);
        });
    }


    /**
     * Runs after every outcome. It finishes the pull, undoes the page step of a failed load-more,
     * shows the end-of-list toast or the empty state, and hides the HUD.
     */
    private void loadOver(boolean requestSuccess, boolean hasData) {
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            // Example: a failed request for page 3 resets PAGE_NUM to 2, so the next bottom pull
            // asks for page 3 again.
            if (!requestSuccess && loadMore) {
                --PAGE_NUM;
            }
        }

        if (loadMore && !hasData) {
            showToast("没有更多金融需求了");
        }

        // Only a failed first-page load shows the empty state; a failed load-more keeps the rows
        // already shown.
        if (!requestSuccess && !loadMore) {
            coachListAdapter.showEmpty();
        }

        if (delegate != null) {
            delegate.hideLoadding();
        }
    }

    public void setDelegate(CounsellorStartedCoachControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Every call is skipped while no delegate is set.
     */
    public interface CounsellorStartedCoachControllerDelegate {
        void showLoadding();

        void hideLoadding();

        void onItemClick(String itemId, String demandStatus);
    }

    /** ---------------- EventBus Event ---------------- **/
    private MEventHander mEventHander = new MEventHander();

    class MEventHander {
        void hander(CounsellorStartedCoachControllerEventMessage eventMessage) {
            // Other event types are ignored.
            if (eventMessage.getEventType() == Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST) {
                refreshData(true);
            }
        }
    }

    /**
     * Delivered on the main thread, so the refresh can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CounsellorStartedCoachControllerEventMessage eventMessage) {
        mEventHander.hander(eventMessage);
    }

    @Override
    public void registerEvent() {
        // Prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }
}
