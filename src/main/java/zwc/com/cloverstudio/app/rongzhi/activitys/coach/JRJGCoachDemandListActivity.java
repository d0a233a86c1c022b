/*
 * Shows a paged list of coaching demands for the currently selected city, with a name search, a
 * two-level type filter and a progress filter, all sent to that city's server. initView wires the
 * views and then asks the server for two dictionaries: the demand types and the progress statuses.
 * Their handlers fill the selector, and the type list is also kept for labelling rows. Pulls, the
 * search button, selector changes and onResume all go through refreshData or loadMoreData. These
 * set PAGE_NUM and loadMore before loadServerData runs. The shared response handler reads those
 * same fields to append or replace rows, and loadOver then ends the pull, rolls back paging and
 * hides the HUD.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.coach.adapter.JRJGCoachDemandListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandWidgetJRJGSelector;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrSearchView;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class JRJGCoachDemandListActivity extends BaseActivity {

    /**
     * 相关变量
     */
    private String searchKey = "";
    /**
     * These filter values, together with searchKey above, go out with every list request. An empty
     * string means no filter and is sent as it is.
     */
    private String demandTypeL1 = "";
    private String demandTypeL2 = "";
    private String demandStatus = "";
    /**
     * PAGE_NUM starts at 1. refreshData resets it to 1, loadMoreData raises it before requesting,
     * and loadOver lowers it by one when a load-more fails.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_NUM = 1;
    /**
     * Tells the shared response handler whether to append rows or replace them. It is set before
     * each call to loadServerData, so it always describes the latest request.
     */
    private boolean loadMore = false;
    /**
     * The last pull gesture, kept so loadOver can end its running animation. It stays null until
     * the user first pulls.
     */
    private QMUIPullLayout.PullAction mPullAction;
    private JRJGCoachDemandListAdapter demandListAdapter;

    /**
     * 相关UI
     */
    private ZrSearchView sv_search;
    private CoachDemandWidgetJRJGSelector cds_selector;
    private QMUIPullLayout pull_to_refresh;
    private RecyclerView rcv_data;

    /**
     * 缓存类型列表
     */
    private List<JRJGCoachDemandTypeListResp.DataBean> typeDataList;

    @Override
    public int getView() {
        return R.layout.activity_zr_jrjg_coach_demand_list;
    }

    @Override
    public void initView() {
        // uiInit has to run before the two dictionary loads, because their handlers write into
        // cds_selector. The list itself is first fetched by onResume.
        uiInit();
        loadTypeList();
        loadProcressList();
    }

    private void uiInit(){
        sv_search = findViewById(R.id.sv_search);
        cds_selector = findViewById(R.id.cds_selector);
        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        rcv_data = findViewById(R.id.rcv_data);

        demandListAdapter = new JRJGCoachDemandListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_data.setLayoutManager(linearLayoutManager);
        rcv_data.setAdapter(demandListAdapter);

        // 设置下拉刷新与上拉加载更多
        pull_to_refresh.setActionListener(mPullAction -> {
            // A pull from the top restarts at page 1 without the HUD. A pull from the bottom
            // fetches the next page.
            JRJGCoachDemandListActivity.this.mPullAction = mPullAction;
            if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                refreshData(false);
            } else if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                loadMoreData();
            }
        });

        // 设置搜索栏
        sv_search.setSearchHint("请输入企业名称");
        sv_search.setDelegate(new ZrSearchView.ZrSearchViewDelegate() {
            @Override
            public void afterTextChanged(String text) {
                // Typing only stores the text. A request goes out when the search button is
                // pressed, and it restarts from page 1 with the stored key.
                searchKey = text;
            }

            @Override
            public void onSearchClick(String text) {
                refreshData(true);
            }
        });

        // 设置选择器
        cds_selector.setDelegate(new CoachDemandWidgetJRJGSelector.CoachDemandWidgetJRJGSelectorDelegate() {
            @Override
            public void onTypeChecked(String valueFirst, String valueSecond) {
                // Any change in the selector resets paging, so the new filters start at page 1
                // with the HUD shown.
                demandTypeL1 = valueFirst;
                demandTypeL2 = valueSecond;
                refreshData(true);
            }

            @Override
            public void onProcressChecked(String key) {
                demandStatus = key;
                refreshData(true);
            }

            @Override
            public void onObjectChecked(String key) {
                // do nothing
            }
        });

        // 设置Adapter相关点击事件
        demandListAdapter.setOnItemClickListener(new JRJGCoachDemandListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(JRJGCoachDemandBasic item) {
                Bundle bundle = new Bundle();
                // The demand id is passed as text under "data", along with its progress and
                // creation time. The detail screen is opened by action name with its title string.
                bundle.putString("data", String.valueOf(item.getDemandId()));
                bundle.putString("coach_demand_status",item.getResolutionProgress());
                bundle.putString("coach_demand_create_time",item.getCreateTime());
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachDemandDetailActivity",getString(R.string.zr_nav_title_coach_demand_detail),bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, and is also the first load of the list. The data is
        // reloaded from page 1 each time.
        refreshData(true);
    }

    /**
     * 加载更多
     * */
    private void loadMoreData() {
        loadMore = true;
        // Example: with pages 1 and 2 shown, PAGE_NUM becomes 3 and that page is requested without
        // the HUD.
        PAGE_NUM++;
        loadServerData(false);
    }

    /**
     * 刷新
     * */
    private void refreshData(boolean showHUD) {
        loadMore = false;
        PAGE_NUM = 1;
        loadServerData(showHUD);
    }

    /**
     * 加载服务器数据
     * */
    private void loadServerData(boolean showHUD) {
        CityItem currentCityItem = CacheTool.getInstance().getSelectedCity();
        // If the selected city has no base URL, only a toast is shown. No request is made and
        // loadOver is not called.
        if (TextUtils.isEmpty(currentCityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        // Every value is a string. Gson turns the map into one JSON object that becomes the POST
        // body.
        param.put("pageNum", String.valueOf(PAGE_NUM));
        param.put("pageSize", String.valueOf(PAGE_SIZE));
        param.put("token", getToken());
        param.put("comName", searchKey);
        param.put("demandTypeL1", demandTypeL1);
        param.put("demandTypeL2", demandTypeL2);
        param.put("status", demandStatus);
        String url = currentCityItem.getUrl() + "gmDemand/bankSelectList";
        if (showHUD) getDialogUtils().showHUD(getString(R.string.load_ing));
        // A network error counts as a failed load with hasData true. So no "no more data" toast
        // appears, but paging is still rolled back.
        httpPostAsyncWithAppHead(url, new Gson().toJson(param), null, response -> {
            SystemUtils.log(response);
            hander4GetCoachDemandListResp(response);
        }, error -> {
            printLog(error);
            loadOver(false,true);
        });
    }

    /**
     * 加载类型数据
     * */
    private void loadTypeList(){
        CityItem currentCityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(currentCityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String,String> params = new HashMap<>();
        // Requests the level-one demand type dictionary. Errors are only logged, so the selector
        // then keeps whatever it showed before.
        params.put("ename","gmDemandTypeL1");
        String url = getUrlWithParam(currentCityItem.getUrl() + "gmDemand/getGuidanceTypeList",params);
        httpGetAsyncWithAppHead(url, null, response -> {
            SystemUtils.log(response);
            hander4GetCoachDemandTypeListResp(response);
        }, error -> {
            printLog(error);
        });
    }

    /**
     * 加载进度列表
     */
    private void loadProcressList(){
        CityItem currentCityItem = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(currentCityItem.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        String url = currentCityItem.getUrl() + "select/selectdic";
        // The body is a JSON array holding one dictionary name, and the reply's
        // comTutoringStatusList fills the progress filter.
        String params = "[\"comTutoringStatusList\"]";
        httpPostAsyncWithAppHead(url, params, null, response -> {
            SystemUtils.log(response);
            hander4GetCoachDemandProcessListResp(response);
        }, error -> {
            printLog(error);
        });
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent intent) {

    }

    /**
     * 处理结果
     * */
    private void hander4GetCoachDemandListResp(String response){
        hander4JsonResult(response, JRJGCoachDemandListResp.class, resp -> {
            if (resp.isRequestSuccess()) {
                JRJGCoachDemandListResp.DataBean data = resp.getData();
                // Each row whose level-one type key matches an entry gets that entry's display
                // value, and the first match wins. Only level one is translated here. If the type
                // list has not arrived yet, rows keep their raw keys.
                if(data.getRows()!=null && data.getRows().size()>0){
                    if(typeDataList!=null && typeDataList.size()>0){
                        for(JRJGCoachDemandBasic item: data.getRows()){
                            for(JRJGCoachDemandTypeListResp.DataBean temp:typeDataList){
                                if(item.getDemandTypeL1().equals(temp.getType1().getVkey())){
                                    item.setDemandTypeL1(temp.getType1().getValue());
                                    break;
                                }
                            }
                        }
                    }
                }
                // hasMore is passed on so the adapter knows whether another page exists.
                if (loadMore) {
                    demandListAdapter.append(data.getRows(), data.hasMore());
                } else {
                    demandListAdapter.setData(data.getRows(), data.hasMore());
                }
                // On a load-more, hasData decides whether the "no more data" toast appears.
                loadOver(true,data.hasData());
            } else {
                // A reply that is not a success is treated the same as a network error.
                loadOver(false,true);
            }
        });
    }

    /**
     * 类型数据处理
     * */
    private void hander4GetCoachDemandTypeListResp(String response){
        hander4JsonResult(response, JRJGCoachDemandTypeListResp.class, resp -> {
            if (resp.isRequestSuccess() && resp.getData()!=null && resp.getData().size()>0) {
                // An empty or failed reply leaves both the cached list and the selector as they
                // were.
                typeDataList = resp.getData();
                cds_selector.setTypeData("金融需求类型",resp.getData());
            }
        });
    }

    /**
     * 进度数据处理
     * */
    private void hander4GetCoachDemandProcessListResp(String response){
        hander4JsonResult(response, DicListResp.class, resp -> {
            // The progress filter is filled only when the status list is present and not empty.
            if (resp.isRequestSuccess() && resp.getData()!=null && resp.getData().getComTutoringStatusList()!=null && resp.getData().getComTutoringStatusList().size()>0) {
                cds_selector.setProcessData("需求解决进度","全部进度",resp.getData().getComTutoringStatusList());
            }
        });
    }

    /**
     * 加载完成
     */
    private void loadOver(boolean success, boolean hasData) {
        // The page rollback happens only once a pull gesture has been recorded. Example: a failed
        // bottom pull that asked for page 3 puts PAGE_NUM back to 2, so the next pull asks for
        // page 3 again.
        if ((mPullAction != null) && (pull_to_refresh != null) && (rcv_data != null)) {
            pull_to_refresh.finishActionRun(mPullAction);
            if (!success && loadMore) PAGE_NUM--;
        }
        if (loadMore && !hasData) {
            showToast("没有更多数据了");
        }
        // A failed refresh shows the empty view, while a failed load-more keeps the rows already
        // shown.
        if (!success && !loadMore) {
            demandListAdapter.showEmpty();
        }
        // The HUD is dismissed on every outcome, even when it was never shown.
        getDialogUtils().hudDismiss();
    }
}
