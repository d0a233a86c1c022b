/*
 * Shows a paged list of the user's events from the selected city's server, with pull-down to
 * refresh and pull-up to load the next page. The first load and both pulls go through
 * loadServerData, which queries only when the cached event status is "1" and a city URL exists.
 * The shared PAGE_NUM and loadMore decide whether a response replaces or extends the adapter's
 * rows. loadOver ends every attempt: it finishes the pull gesture, rolls back the page after a
 * failed load-more, shows an empty view or a no-more toast, and hides the HUD. Tapping a row opens
 * the detail screen.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.event.adapter.EventListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class EventSignUpListActivity extends BaseActivity {

    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;
    private EventListAdapter eventListAdapter;

    /**
     * PAGE_NUM is 1-based. Load-more advances it before the request, and loadOver steps it back if
     * that request fails.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_NUM = 1;
    private QMUIPullLayout.PullAction mPullAction;

    /**
     * True while the current request is a next-page load. It decides append versus replace and
     * whether a failure rolls back the page.
     */
    private boolean loadMore = false;

    @Override
    public void initView() {
        uiInit();
        loadServerData(true);
    }

    private void uiInit() {
        pull_to_refresh = (QMUIPullLayout) findViewById(R.id.pull_to_refresh);
        rcv_data = (RecyclerView) findViewById(R.id.rcv_data);

        eventListAdapter = new EventListAdapter(this);


        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);

        rcv_data.setLayoutManager(lm);
        rcv_data.setAdapter(eventListAdapter);

        eventListAdapter.setOnItemClickListener(new EventListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int activityId, boolean isEnd) {
                // The id goes under "data", the key the detail screen reads in its initView.
                Bundle bundle = new Bundle();
                bundle.putInt("data",activityId);
                bundle.putBoolean("event_isend",true);
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventSignUpDetailActivity",getString(R.string.zr_nav_title_event_detail),bundle);

            }
        });


        pull_to_refresh.setActionListener(actionListener -> {
            mPullAction = actionListener;

            // When the city's event status is not "1", the gesture is ended after 500 ms without
            // any request, so the pull indicator does not stay stuck.
            String noEvent = getCacheDataInDisk("selected_city_event_status");
            if ("1".equals(noEvent)) {

                // 2: pulled from the top edge, 8: pulled from the bottom edge
                if (mPullAction.getPullEdge() == 2) {
                    refreshData(false);

                } else if (mPullAction.getPullEdge() == 8) {
                    loadMoreData();
                }

            } else {
                pull_to_refresh.postDelayed(() -> loadOver(false, false), 500);
            }

        });
    }

    private void loadMoreData() {
        loadMore = true;
        PAGE_NUM += 1;
        loadServerData(false);
    }

    private void refreshData(boolean showHUD) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHUD);
    }


    /**
     * showHUD only controls the loading overlay; both branches send the same paged query carrying
     * the token. A network failure and a blocked status or missing URL both end in loadOver with
     * failure, which on a first load or refresh shows the empty view.
     */
    private void loadServerData(boolean showHUD) {

        String noEvent = getCacheDataInDisk("selected_city_event_status");
        String url = CacheTool.getInstance().getSelectedCity().getUrl();
        if ("1".equals(noEvent) && !TextUtils.isEmpty(url)) {
            Map<String, String> params = new HashMap<>();
            params.put("pageNum", String.valueOf(PAGE_NUM));
            params.put("pageSize", String.valueOf(PAGE_SIZE));
            params.put("token",getToken());

            String serverUrl = url + "getMyActivity";

            if (showHUD) {
                getDialogUtils().showHUD(getString(R.string.load_ing));
                httpGetAsync(getUrlWithParam(serverUrl, params), null, result -> {
                    SystemUtils.log(result);
                    hander4GetEventListResp(result);
                }, result -> {
                    SystemUtils.log(result);
                    loadOver(false, true);
                });

            } else {
                httpGetAsync(getUrlWithParam(serverUrl, params), null, result -> {
                    SystemUtils.log(result);
                    hander4GetEventListResp(result);
                }, result -> {
                    SystemUtils.log(result);
                    loadOver(false, true);
                });
            }

        } else {
            loadOver(false, false);
        }
    }

    private void hander4GetEventListResp(String json) {
        hander4JsonResult(json, EventListResp.class, resp -> {
            if (resp.isRequestSuccess()) {
                EventListResp.DataBasic technologyNewsListBean = resp.getData();
                eventListAdapter.setImageUrl(resp.getData().getNginxAddress());
                EventListResp.PageResultBasic pageResult = technologyNewsListBean.getPageResult();
                // A refresh replaces the rows and a load-more appends them; hasMore is passed on
                // to the adapter.
                if (!loadMore) {
                    eventListAdapter.setData(pageResult.getRows(), pageResult.hasMore());
                } else {
                    eventListAdapter.append(pageResult.getRows(), pageResult.hasMore());
                }
                loadOver(true, pageResult.hasData());

            } else {
                loadOver(false, true);
            }

        });

    }

    /**
     * 加载搞,结束刷新
     *
     * @param success 请求是否成功
     */
    final void loadOver(final boolean success, final boolean hasData) {
        //结束刷新
        if (null != mPullAction && null != pull_to_refresh && null != rcv_data) {
            // mPullAction is set only after a pull, so the initial load skips this block,
            // including the page rollback. Example: loading page 3 fails, so PAGE_NUM goes back to
            // 2 and the next pull asks for page 3 again.
            pull_to_refresh.finishActionRun(mPullAction);
            if (!success) {
                //加载更多失败,页数回滚
                if (loadMore) {
                    PAGE_NUM -= 1;
                }
            }
        }

        // On a load-more, an empty page gives the no-more toast; failure paths pass hasData true
        // and so show none.
        if (loadMore) {
            if (!hasData) {
                showToast("没有更多活动了");
            }

        }

        // A failed first load or refresh shows the empty view, while a failed load-more keeps the
        // rows already shown.
        if (!success && !loadMore) {
            eventListAdapter.showEmpty();
        }

        //延迟隐藏ProgressHUD
        new Handler().postDelayed(() -> getDialogUtils().hudDismiss(), 100);

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_event_sign_up_list;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent it) {
    }


}
