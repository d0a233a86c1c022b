/*
 * Shows the user's guidance team evaluations as a paged list, with pull down to refresh and pull
 * up to load the next page. It also decides whether a new evaluation may be added. onResume and
 * the pull listener drive refreshData and loadMoreData. Both call loadServerData, whose response
 * lands in hander4GetCounsellorTeamAppraiseListResp and then loadOver. PAGE_NUM, loadMore and
 * mPullAction are the state these steps share. checkAddStatus asks the server whether an
 * evaluation already exists: if so it shows a confirm dialog leading to the current quarter's
 * detail, otherwise it opens the add page.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.counsellorappraise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.counsellorappraise.adapter.CounsellorTeamAppraiseListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrCounsellorConfirmDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BooleanDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.counsellorappraise.CounsellorTeamAppraiseBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.counsellorappraise.CounsellorTeamAppraiseListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class CounsellorTeamAppraiseActivity extends BaseActivity {

    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;

    /**
     * The page size is fixed at ten; PAGE_NUM is one-based. loadMore says whether the latest
     * request appends to the list or replaces it.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_NUM = 1;
    private boolean loadMore = false;
    /**
     * The last pull action is kept so loadOver can end its indicator. It is null until the first
     * pull and is never cleared afterwards.
     */
    private QMUIPullLayout.PullAction mPullAction;

    private CounsellorTeamAppraiseListAdapter appraiseListAdapter;

    private ZrCounsellorConfirmDialog confirmDialog;


    @Override
    public void initView() {
        setNavigationRightTitle(getString(R.string.counsellor_team_appraise_add_appraise));
        setNavigationRightTitleOnClick(v -> checkAddStatus());
        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        rcv_data = findViewById(R.id.rcv_data);

        appraiseListAdapter = new CounsellorTeamAppraiseListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(manager);
        rcv_data.setAdapter(appraiseListAdapter);
        appraiseListAdapter.setOnItemClickListener(new CounsellorTeamAppraiseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CounsellorTeamAppraiseBasic basic) {
                toDetailPage(basic);
            }

            @Override
            public void onAddClick() {
                checkAddStatus();
            }
        });

        // A top-edge pull refreshes without the loading dialog, since the pull indicator already
        // shows progress. A bottom-edge pull fetches the next page.
        pull_to_refresh.setActionListener(pullAction -> {
            mPullAction = pullAction;
            if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);
            } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the add or detail page reloads page one with the
        // loading message.
        refreshData(true);
    }

    /**
     * 展示确认弹窗
     */
    private void showConfirmDialog() {
        // The dialog is built once and reused. Its cancel button, labelled with the "to change"
        // text, opens the detail of the adapter's current quarter item. The sure button adds no
        // action here.
        if (confirmDialog == null) {
            confirmDialog = new ZrCounsellorConfirmDialog(this);
            confirmDialog.setContent(
                    getString(R.string.counsellor_team_appraise_add_title),
                    getString(R.string.counsellor_team_appraise_add_hint),
                    getString(R.string.base_sure_btn),
                    getString(R.string.counsellor_team_appraise_to_change));
            confirmDialog.setDelegate(new ZrCounsellorConfirmDialog.ZrCounsellorConfirmDialogDelegate() {
                @Override
                public void onCancelClick() {
                    toDetailPage((appraiseListAdapter.getNowQuarter()));
                }

                @Override
                public void onSureClick() {

                }
            });
        }
        // The isShowing check stops a repeated tap from showing the same dialog twice.
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 跳转到评价新增页面
     */
    private void toAddPage() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AddCounsellorTeamAppraiseActivity", getString(R.string.counsellor_team_appraise_add_appraise));
    }

    /**
     * 跳转到评价详情页面
     */
    private void toDetailPage(CounsellorTeamAppraiseBasic basic) {
        // A null item, for example when getNowQuarter has none, opens nothing.
        if (basic == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Every field of the item travels under counsellor_appraise_* keys. The date is the item's
        // create-or-update time as a long.
        bundle.putString("counsellor_appraise_id", String.valueOf(basic.getId()));
        bundle.putString("counsellor_appraise_teamid", basic.getTeamId());
        bundle.putString("counsellor_appraise_name", basic.getTeamName());
        bundle.putLong("counsellor_appraise_date", basic.getCreateTimeOrUpdateTime());
        bundle.putString("counsellor_appraise_score", basic.getEvaluationScore());
        bundle.putString("counsellor_appraise_remark", basic.getEvaluationRemark());
        bundle.putBoolean("counsellor_appraise_update", basic.isUpdate());
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CounsellorTeamAppraiseDetailActivity", getString(R.string.zr_nav_title_appraise_detail), bundle);
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // The page number goes up before the request. After page one, a pull-up asks for page two;
        // if that request fails, loadOver rolls PAGE_NUM back to one.
        loadMore = true;
        PAGE_NUM++;
        loadServerData(false);
    }

    /**
     * 刷新数据
     */
    private void refreshData(boolean showLoading) {
        // A refresh always restarts from page one and replaces the list instead of appending to
        // it.
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showLoading);
    }

    /**
     * 请求网络数据
     */
    private void loadServerData(boolean showLoading) {
        String selectedCityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(selectedCityUrl)) {
            return;
        }
        String url = selectedCityUrl.replaceAll("apppp/", "") + "comEvaluation/queryComEvaluationListPage";

        Map<String, String> data = new HashMap<>();
        data.put("pageNum", String.valueOf(PAGE_NUM));
        data.put("pageSize", String.valueOf(PAGE_SIZE));
        data.put("evaluationScore", "");
        data.put("startTime", "");
        data.put("endTime", "");
        data.put("token", getToken());

        Gson gson = new Gson();
        httpPostAsyncWithAppHead(
                url,
                gson.toJson(data),
                showLoading ? getString(R.string.load_ing) : null,
                s -> {
                    SystemUtils.log(s);
                    hander4GetCounsellorTeamAppraiseListResp(s);
                },
                s -> {
                    SystemUtils.log(s);
                    // A network error is treated as a failed request. hasData is passed as true so
                    // that no "no more" toast appears.
                    loadOver(false, true);
                }
        );
    }

    /**
     * 评价新增状态
     */
    private void checkAddStatus() {
        String selectedCityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(selectedCityUrl)) {
            return;
        }
        String url = selectedCityUrl.replaceAll("apppp/", "") + "comEvaluation/queryComEvaluation";

        Map<String, String> data = new HashMap<>();
        data.put("token", getToken());

        // Unlike the list request, this posts the map itself rather than a JSON string.
        httpPostAsyncWithAppHead(
                url,
                data,
                getString(R.string.load_ing),
                s -> {
                    SystemUtils.log(s);
                    hander4JsonResult(s, BooleanDataStatusResp.class, resp -> {
                        if (resp.isRequestSuccess()) {
                            // A true data flag opens the confirm dialog, and false opens the add
                            // page. A failed response or network error does nothing.
                            if (resp.isData()) {
                                showConfirmDialog();
                            } else {
                                toAddPage();
                            }
                        }
                    });
                },
                s -> {

                }
        );
    }

    /**
     * 顾问团队评价列表回调处理
     */
    private void hander4GetCounsellorTeamAppraiseListResp(String json) {
        hander4JsonResult(json, CounsellorTeamAppraiseListResp.class, resp -> {
            if (resp.isRequestSuccess()) {
                //请求成功
                CounsellorTeamAppraiseListResp.DataBasic dataBasic = resp.getData();

                // Load more appends rows while refresh replaces them. Both pass hasMore so the
                // adapter knows whether further pages exist.
                if (loadMore) {
                    appraiseListAdapter.append(dataBasic.getRows(), dataBasic.hasMore());
                } else {
                    appraiseListAdapter.setData(dataBasic.getRows(), dataBasic.hasMore());
                }
                loadOver(true, dataBasic.hasData());
            } else {
                //请求失败
                loadOver(false, true);
            }
        });
    }

    private void loadOver(boolean requestSuccess, boolean hasData) {
        // The indicator is finished and the page rolled back only once a pull has happened. Load
        // more is only started by a pull, so its rollback always runs. For example, if page three
        // fails, PAGE_NUM returns to two and the next pull asks for three again.
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            if (!requestSuccess && loadMore) {
                PAGE_NUM--;
            }
        }
        // A successful load more that brings no rows tells the user there are no more evaluations.
        if (loadMore && !hasData) {
            showToast("没有更多评价了");
        }
        // Only a failed refresh switches the list to its empty state; a failed load more keeps the
        // rows already shown.
        if (!requestSuccess && !loadMore) {
            appraiseListAdapter.showEmpty();
        }
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_counsellor_team_appraise;
    }
}
