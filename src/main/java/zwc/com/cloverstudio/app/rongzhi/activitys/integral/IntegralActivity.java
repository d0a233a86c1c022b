/*
 * Shows the user's score totals and a paged list of score records, fetched from the selected
 * city's base URL. initView wires the views and loads page 1 with a loading HUD. A top pull
 * reloads page 1 and a bottom pull requests the next page. The response handler fills the totals
 * and then replaces or appends rows depending on loadMore. loadOver closes the pull action, steps
 * the page back after a failed load-more, shows the empty row after a failed first-page load, and
 * dismisses the HUD. PAGE_NUM, loadMore and mPullAction are shared by these steps and are set
 * before each request.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.integral;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.integral.adapter.IntegralListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.integral.ZrIntegralRuleDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.integral.IntegralListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * @description：积分详情
 */
public class IntegralActivity extends BaseActivity {

    private IntegralListAdapter integralListAdapter;
    /**
     * Last action reported by the pull layout, kept so loadOver can finish it; it stays null until
     * the first pull, so the initial HUD load has no pull to finish.
     */
    private QMUIPullLayout.PullAction mPullAction;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;
    private TextView tv_integral;
    private TextView tv_count_integral;
    private TextView tv_used_integral;

    private ZrIntegralRuleDialog integralRuleDialog;

    private int PAGE_SIZE = 10;
    /**
     * One-based page index: two bottom pulls move it 1 → 2 → 3, and a failed third page brings it
     * back to 2.
     */
    private int PAGE_NUM = 1;

    //是否是加载更多 用于判断请求成功后是appendData 还是 setData
    private boolean loadMore = false;

    @Override
    public void initView() {
        uiInit();

        // loadMore is still false here, so this first response replaces the adapter data rather
        // than appending.
        loadServerData(true);
    }

    private void uiInit() {
        hideNavigationBar();
        ((TextView) findViewById(R.id.tv_title)).setText(((TextView) findViewById(R.id.navigation_title)).getText().toString());
        findViewById(R.id.iv_back_btn_img).setOnClickListener(v -> finish());

        findViewById(R.id.tv_right_title).setOnClickListener(v -> showIntegralRuleDialog());

        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        rcv_data = findViewById(R.id.rcv_data);
        tv_integral = findViewById(R.id.tv_integral);
        tv_count_integral = findViewById(R.id.tv_count_integral);
        tv_used_integral = findViewById(R.id.tv_used_integral);

        integralListAdapter = new IntegralListAdapter(this);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_data.setLayoutManager(linearLayoutManager1);
        rcv_data.setAdapter(integralListAdapter);
        pull_to_refresh.setActionListener(action -> {
            // The action is stored before any request starts, so the asynchronous result can close
            // this same pull.
            mPullAction = action;
            if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                // No HUD on a pull refresh.
                refreshData(false);
            } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_integral;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    private void showIntegralRuleDialog() {
        // The dialog is built once, and the cached role is read only at that point; later changes
        // to the cached role do not reach an existing dialog.
        if (integralRuleDialog == null) {
            integralRuleDialog = new ZrIntegralRuleDialog(this);
            String selectedUserRole = getCacheDataInDisk("selected_user_role");
            integralRuleDialog.setType(selectedUserRole);
        }

        if (integralRuleDialog != null && !integralRuleDialog.isShowing())
            integralRuleDialog.show();
    }

    private void loadMoreData() {
        // The flag and page are advanced before the request; on failure loadOver undoes the page
        // step.
        loadMore = true;
        PAGE_NUM += 1;
        loadServerData(false);
    }

    private void refreshData(boolean isHud) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(isHud);
    }

    private void loadServerData(boolean isHud) {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        // With no base URL for the selected city, no request is made and only a toast is shown.
        if (!TextUtils.isEmpty(selectedCity.getUrl())) {
            Map<String, String> params = new HashMap<>();
            params.put("pageNum", String.valueOf(PAGE_NUM));
            params.put("pageSize", String.valueOf(PAGE_SIZE));
            params.put("token", getToken());
            // The endpoint path is appended directly to the city's base URL with no separator
            // added.
            String url = selectedCity.getUrl() + "sysScoreRecord/getRecord";
            if (isHud)
                getDialogUtils().showHUD(getString(R.string.load_ing));
            httpPostAsyncWithAppHead(url, params, null, response -> {
                SystemUtils.log(response);
                hander4GetEnterpriseListResp(response);
            }, throwable -> {
                printLog(throwable);
                // hasData is passed as true on failure, so a failed load-more does not also show
                // the no-more-data toast.
                loadOver(false, true);
            });
        } else {
            showToast(getString(R.string.zr_hint_def_network_error));
        }
    }

    private void hander4GetEnterpriseListResp(String response) {
        hander4JsonResult(response, IntegralListResp.class, resp -> {
            if (resp.isRequestSuccess()) {
                IntegralListResp.UserScoreBean userScore = resp.getData().getUserScore();
                // The totals are updated only when the response carries them; otherwise the
                // previous values stay on screen.
                if (userScore != null) {
                    tv_integral.setText(String.valueOf(userScore.getCurrentScore()));
                    tv_count_integral.setText(String.valueOf(userScore.getAccumulateScore()));
                    tv_used_integral.setText(String.valueOf(userScore.getExecutedScore()));
                }

                IntegralListResp.RecordListBean recordList = resp.getData().getRecordList();
                // The page rows and the hasMore flag both go to the adapter: append for a bottom
                // pull, replace for a refresh or the first load.
                if (loadMore) {
                    integralListAdapter.append(recordList.getRows(), recordList.hasMore());
                } else {
                    integralListAdapter.setData(recordList.getRows(), recordList.hasMore());
                }

                // On a load-more, hasData false leads loadOver to show the no-more-data toast.
                loadOver(true, recordList.hasData());
            } else {
                loadOver(false, true);
            }
        });

    }

    private void loadOver(boolean isSuccess, boolean hasData) {
        // Finishing the pull and rolling back the page happen only once a pull action has been
        // recorded.
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);

            if (!isSuccess && loadMore) {
                // Example: page 3 fails, PAGE_NUM goes back to 2, and the next bottom pull asks
                // for page 3 again.
                PAGE_NUM--;
            }

        }

        if (loadMore)
            if (!hasData)
                showToast("没有更多数据了");

        // A failed first-page load or refresh switches the list to the adapter's empty row.
        if (!isSuccess && !loadMore) {
            integralListAdapter.showEmpty();

        }

        // The HUD is dismissed on every path, whether or not this request showed it.
        getDialogUtils().hudDismiss();
    }
}
