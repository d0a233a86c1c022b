/*
 * Shows the selected city's activity news in a pull layout and loads it page by page from that
 * city's server. Top pulls call refreshData, which goes back to page 1 and replaces the list, and
 * bottom pulls call loadMoreData, which moves to the next page and appends. Both run
 * loadServerData and end in loadOver, which finishes the pending pull, undoes the page bump after
 * a failed load-more and shows the empty row after a failed refresh. PAGE_NUM, loadMore and
 * mPullAction carry state across these steps, and EventBus location-change messages start a fresh
 * load while the controller is registered.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.event;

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
import zwc.com.cloverstudio.app.rongzhi.activitys.event.adapter.ZrClassroomActivityNewsAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.ClassroomControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventNewsListResp;

public class ClassroomActivityNewsController extends BaseController {

    private int PAGE_SIZE = 10;
    private int PAGE_NUM = 1;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;

    private ZrClassroomActivityNewsAdapter activityNewsAdapter;

    private QMUIPullLayout.PullAction mPullAction;

    private ClassroomActivityNewsControllerDelegate delegate;
    private boolean loadMore = false;//是否为加载更多

    private MEventHander mEventHander = new MEventHander();

    public ClassroomActivityNewsController(Context context) {
        super(context);
        uiInit(context
                , LayoutInflater.from(context).inflate(R.layout.zr_classroom_layout_newslist, this));
        // Starts in the empty state: no pull is pending and loadMore is false, so loadOver only
        // calls showEmpty, and no delegate is set yet to receive the hide call.
        loadOver(false, false);
    }

    private void uiInit(Context context, View view) {
        pull_to_refresh = (QMUIPullLayout) view.findViewById(R.id.pull_to_refresh);
        rcv_data = (RecyclerView) view.findViewById(R.id.rcv_data);

        activityNewsAdapter = new ZrClassroomActivityNewsAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(activityNewsAdapter);
        activityNewsAdapter.setOnItemClickListener(new ZrClassroomActivityNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int cmsId) {
                if (delegate != null) {
                    delegate.onItemClick(cmsId);
                }
            }
        });

        pull_to_refresh.setActionListener(pullAction -> {
            // Stored so loadOver can finish this pull when the request ends.
            mPullAction = pullAction;
            String selectedCityEventStatus = getCacheDataInDisk("selected_city_event_status");
            // Without city status "1" no request is sent, and the pull is ended after 500 ms as a
            // failed load with no data.
            if (!"1".equals(selectedCityEventStatus)) {
                postDelayed(() -> loadOver(false, false), 500);
                return;
            }
            if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);
            } else if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        });
    }

    //以下为请求数据代码

    private void loadMoreData() {
        loadMore = true;
        // The page moves forward before the request: if page 2 fails, loadOver takes PAGE_NUM back
        // to 1, so the next bottom pull retries page 2.
        PAGE_NUM += 1;
        loadServerData(false);
    }


    private void refreshData(boolean showHUD) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHUD);
    }

    /**
     * 服务器上获取数据
     */
    private void loadServerData(boolean showHUD) {
        String eventStatus = getCacheDataInDisk("selected_city_event_status");
        String osMhUrl = CacheTool.getInstance().getSelectedCity().getOsMhUrl();
        // Requests only when the city status is "1" and the city has a server base URL; otherwise
        // the load ends as a failure with no data.
        if ("1".equals(eventStatus) && !TextUtils.isEmpty(osMhUrl)) {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("pageNum", String.valueOf(PAGE_NUM));
            queryMap.put("pageSize", String.valueOf(PAGE_SIZE));
            String url = getUrlWithParam(osMhUrl + "fiActivityInfo/selectFiActivityInfoList", queryMap);
            if (showHUD && delegate != null) {
                delegate.showLoadding();
            }
            httpGet(url, resp -> hander4GetEventNewsListResp(resp), error -> {
                printLog(error);
                // Failures report hasData true, which keeps the no-more toast away from network
                // errors.
                loadOver(false, true);
            });
        } else {
            loadOver(false, false);
        }

    }

    private void hander4GetEventNewsListResp(String resp) {
        hander4JsonResult(resp, EventNewsListResp.class, response -> {
            if (response.isRequestSuccess()) {
                EventNewsListResp.DataBasic data = response.getData();
                activityNewsAdapter.setImageUrl(data.getNginxAddress());
                EventNewsListResp.PageResultBasic pageResultBasic = data.getPageResult();
                // loadMore decides between appending the page and replacing the list, and the
                // adapter also receives the page's hasMore flag.
                if (loadMore) {
                    activityNewsAdapter.append(pageResultBasic.getRows(), pageResultBasic.hasMore());
                } else {
                    activityNewsAdapter.setData(pageResultBasic.getRows(), pageResultBasic.hasMore());
                }
                // A load-more page without data makes loadOver show the no-more toast.
                loadOver(true, pageResultBasic.hasData());
            } else {
                loadOver(false, true);
            }
        }, error -> loadOver(false, true));
    }

    final void loadOver(boolean success, boolean hasData) {
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            // Cleared so each pull is finished only once; later loads not started by a pull, such
            // as a location-change refresh, skip this block and leave the page number alone.
            mPullAction = null;
            if (!success && loadMore) {
                PAGE_NUM -= 1;
            }
        }
        if (loadMore && !hasData) {
            showToast("没有更多资讯了");
        }
        // A failed refresh shows the empty row, while a failed load-more keeps the rows already
        // loaded.
        if (!success && !loadMore) {
            activityNewsAdapter.showEmpty();
        }
        if (delegate != null) {
            delegate.hideLoadding();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClassroomControllerEventMessage controllerEventMessage) {
        // Delivered on the main thread, so a refresh started here can update the views directly.
        mEventHander.hander(controllerEventMessage);
    }

    public void setDelegate(ClassroomActivityNewsControllerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void registerEvent() {
        // Prevents a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    class MEventHander {
        void hander(ClassroomControllerEventMessage controllerEventMessage) {
            // Only location changes reload the list, from page 1 and without the loading HUD.
            if (controllerEventMessage.getEventType() == Consts.ControllerEventTypeEnum.LOCATION_CHANGE) {
                refreshData(false);
            }
        }
    }

    public interface ClassroomActivityNewsControllerDelegate {
        void showLoadding();

        void hideLoadding();

        void onItemClick(int id);
    }
}
