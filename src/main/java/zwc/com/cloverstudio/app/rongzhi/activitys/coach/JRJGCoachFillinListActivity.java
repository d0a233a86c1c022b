/*
 * Shows a paged list of financial-coaching fill-in reports for the selected city, with keyword
 * search, three filters, pull-to-refresh and a button that opens an add dialog. On start it
 * fetches the report-type list, the object-type dictionary and the handling-status dictionary. The
 * type and status lists are kept so each returned row can get display names for its codes. Every
 * list request goes through loadServerData, which sends the page number and the current filter
 * fields. The response handler replaces or appends rows according to the loadMore flag, and
 * loadOver then ends the pull action, rolls back a failed page and dismisses the HUD.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.coach.adapter.JRJGCoachFillinListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandWidgetJRJGSelector;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrSearchView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrCoachFillinAddDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachFillinBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachFillinListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class JRJGCoachFillinListActivity extends BaseActivity {

    /**
     * Updated on every keystroke by the search delegate but sent only when a list request is made.
     */
    private String searchKey = "";
    /**
     * These four filter codes start empty and are sent on every list request; the selector
     * delegate replaces them and then reloads from page one.
     */
    private String reportTypeL1 = "";
    private String reportTypeL2 = "";
    private String objectType = "";
    private String disposeStatus = "";

    private ZrSearchView sv_search;
    private CoachDemandWidgetJRJGSelector cds_selector;
    private QMUIPullLayout pull_to_refresh;
    /**
     * Last pull action, kept so loadOver can finish it; it stays null until the user first pulls.
     */
    private QMUIPullLayout.PullAction mPullAction;
    private RecyclerView rcv_data;
    private JRJGCoachFillinListAdapter fillinListAdapter;

    private int PAGE_SIZE = 10;
    /**
     * One-based page counter: loadMoreData raises it before the request and loadOver lowers it
     * again if that page fails.
     */
    private int PAGE_NUM = 1;
    private boolean loadMore = false; //( false 刷新, true 加载更多)

    private ZrCoachFillinAddDialog coachFillinAddDialog;
    /**
     * Both lists stay empty until their dictionary responses arrive, so rows loaded earlier get no
     * display names.
     */
    private List<JRJGCoachDemandTypeListResp.DataBean> typeDataList = new ArrayList<>();
    private List<DicBasic> processDataList = new ArrayList<>();

    @Override
    public int getView() {
        return R.layout.activity_zr_jrjg_coach_fillin_list;
    }

    @Override
    public void initView() {
        uiInit();
        loadTypeList();
        loadObjectList();
        loadProcressList();
    }

    private void uiInit() {
        sv_search = (ZrSearchView) findViewById(R.id.sv_search);
        cds_selector = (CoachDemandWidgetJRJGSelector) findViewById(R.id.cds_selector);
        pull_to_refresh = (QMUIPullLayout) findViewById(R.id.pull_to_refresh);
        rcv_data = (RecyclerView) findViewById(R.id.rcv_data);


        fillinListAdapter = new JRJGCoachFillinListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(linearLayoutManager);
        rcv_data.setAdapter(fillinListAdapter);

        // The lambda parameter shadows the field and is copied into it so loadOver can finish this
        // exact action; a top pull refreshes without the HUD because the pull indicator already
        // shows progress.
        pull_to_refresh.setActionListener((mPullAction) -> {
            this.mPullAction = mPullAction;
            if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {//下拉
                refreshData(false);
            } else if (mPullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {//上拉
                loadMoreData();
            }
        });

        sv_search.setSearchHint("请输入企业名称");

        sv_search.setDelegate(new ZrSearchView.ZrSearchViewDelegate() {
            @Override
            public void afterTextChanged(String key) {
                // Only stores the text; no request is sent until the search button is pressed.
                searchKey = key;
            }

            @Override
            public void onSearchClick(String key) {
                // The key argument is ignored; refreshData reads searchKey, which afterTextChanged
                // keeps current.
                refreshData(true);
            }
        });

        cds_selector.setDelegate(new CoachDemandWidgetJRJGSelector.CoachDemandWidgetJRJGSelectorDelegate() {
            @Override
            public void onTypeChecked(String first, String second) {
                // Any filter change restarts at page one with the HUD, so rows from later pages
                // are dropped.
                reportTypeL1 = first;
                reportTypeL2 = second;
                refreshData(true);
            }

            @Override
            public void onObjectChecked(String object) {
                objectType = object;
                refreshData(true);
            }

            @Override
            public void onProcressChecked(String process) {
                disposeStatus = process;
                refreshData(true);
            }
        });

        fillinListAdapter.setOnItemClickListener((itemData) -> {
            Bundle b = new Bundle();
            // The detail screen gets the report id as a string plus the raw status and type codes,
            // not their display names.
            b.putString("data", String.valueOf(itemData.getReportId()));
            b.putString("jrjg_coach_fillin_status", itemData.getDisposeStatus());
            b.putString("jrjg_coach_fillin_type1", itemData.getReportTypeL1());
            b.putString("jrjg_coach_fillin_type2", itemData.getReportTypeL2());
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachFillinDetailActivity", getString(R.string.zr_nav_title_coach_report_detail), b);
        });

        findViewById(R.id.rbtn_add).setOnClickListener((view) -> {
            showCoachFillinAddDialog();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one with the HUD each time the activity resumes, so changes made on the
        // detail or add screens show up on return.
        refreshData(true);
    }

    private void loadMoreData() {
        // Example: with pages 1 and 2 shown, PAGE_NUM becomes 3 before the request; if it fails,
        // loadOver sets it back to 2.
        loadMore = true;
        PAGE_NUM++;
        loadServerData(false);
    }

    private void refreshData(boolean isNeedHUD) {
        loadMore = false;
        // Resetting loadMore makes the response replace the adapter's rows instead of appending to
        // them.
        PAGE_NUM = 1;
        loadServerData(isNeedHUD);
    }

    private void loadServerData(boolean isNeedHUD) {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        // Without a city base URL no request is built; the method only shows a toast and returns.
        if (TextUtils.isEmpty(city.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(PAGE_NUM));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("token", getToken());
        params.put("queryName", searchKey);
        params.put("reportTypeL1", reportTypeL1);
        params.put("reportTypeL2", reportTypeL2);
        params.put("disposeStatus", disposeStatus);
        params.put("objectType", objectType);

        // The endpoint path is appended directly to the city's base URL.
        String url = city.getUrl() + "gmServiceReporting/list";

        // The HUD appears only when asked for; loadOver dismisses it on both the success and the
        // error path.
        if (isNeedHUD) {
            getDialogUtils().showHUD(getString(R.string.load_ing));
        }
        httpPostAsyncWithAppHead(url, params, null, str -> {
            SystemUtils.log(str);
            hander4GetCoachFillinListResp(str);
        }, error -> {
            printLog(error);
            // A transport error counts as a failed load; passing true as the second argument stops
            // the "no more data" toast.
            loadOver(false, true);
        });
    }

    private void loadTypeList() {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(city.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("ename", "gmReportTypeL1");
        String url = city.getUrl() + "gmDemand/getGuidanceTypeList";
        // A GET request whose query string is built from the map by getUrlWithParam.
        httpGetAsyncWithAppHead(getUrlWithParam(url,params), null, str -> {
            SystemUtils.log(str);
            hander4GetCoachFillinTypeListResp(str);
        }, error -> printLog(error));
    }

    private void loadObjectList() {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(city.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        // The body is a JSON array naming one dictionary, and the handler reads the response field
        // with that same name.
        String json = "[\"gmObjectTypeList\"]";
        String url = city.getUrl() + "select/selectdic";
        httpPostAsyncWithAppHead(url, json, null, str -> {
            SystemUtils.log(str);
            hander4GetObjectListResp(str);
        }, error -> printLog(error));
    }

    private void loadProcressList() {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(city.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        String json = "[\"tutoringStatusList\"]";
        String url = city.getUrl() + "select/selectdic";
        httpPostAsyncWithAppHead(url, json, null, str -> {
            SystemUtils.log(str);
            hander4GetProcessListResp(str);
        }, error -> printLog(error));
    }

    private void hander4GetCoachFillinListResp(String json) {
        hander4JsonResult(json, JRJGCoachFillinListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                JRJGCoachFillinListResp.DataBean dataBean = resp.getData();

                // Each row is matched by a linear scan of the cached lists, and the first match
                // wins; rows whose codes match nothing keep no name.
                if (dataBean.getRows() != null && dataBean.getRows().size() > 0) {
                    for (JRJGCoachFillinBasic itemData : dataBean.getRows()) {
                        //set type name
                        for (JRJGCoachDemandTypeListResp.DataBean item : typeDataList) {
                            // Only the first-level type code is named here; reportTypeL2 is sent
                            // to the detail screen unchanged.
                            if (itemData.getReportTypeL1().equals(item.getType1().getVkey())) {
                                itemData.setReportTypeL1Name(item.getType1().getValue());
                                break;
                            }
                        }

                        //set process name
                        for (DicBasic item: processDataList) {
                            if (itemData.getDisposeStatus().equals(item.getKey())) {
                                itemData.setDisposeStatusString(item.getValue());
                                break;
                            }
                        }
                    }
                }

                // loadMore was set before the request, so a refresh replaces the list and a
                // load-more adds to it.
                if (loadMore) {
                    fillinListAdapter.append(dataBean.getRows(), dataBean.hasMore());
                } else {
                    fillinListAdapter.setData(dataBean.getRows(), dataBean.hasMore());
                }

                // Passes hasData() as the second argument, so a load-more page that reports no
                // data triggers the "no more data" toast.
                loadOver(true, dataBean.hasData());
            } else {
                // A response the server marks unsuccessful is handled the same way as a transport
                // error.
                loadOver(false, true);
            }
        });
    }

    private void hander4GetCoachFillinTypeListResp(String json) {
        hander4JsonResult(json, JRJGCoachDemandTypeListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                if (resp.getData() != null && resp.getData().size() > 0) {
                    // The raw JSON is cached in memory under a fixed key before the parsed list
                    // replaces typeDataList.
                    cacheDataInMemory("jrjg_coach_fillin_type_list",json);
                    typeDataList = resp.getData();
                    cds_selector.setTypeData("金融需求类型", resp.getData());
                    if (fillinListAdapter.getItemCount() > 0) refreshData(false); // the rows came first: load them again with the names
                }
            }
        });
    }

    private void hander4GetObjectListResp(String json) {
        hander4JsonResult(json, DicListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                if (resp.getData() != null && resp.getData().getGmObjectTypeList() != null && resp.getData().getGmObjectTypeList().size() > 0) {
                    cds_selector.setObjectData("对象类型", "全部类型", resp.getData().getGmObjectTypeList());
                }
            }
        });
    }

    private void hander4GetProcessListResp(String json) {
        hander4JsonResult(json, DicListResp.class, (resp) -> {
            if (resp.isRequestSuccess()) {
                if (resp.getData() != null && resp.getData().getTutoringStatusList() != null && resp.getData().getTutoringStatusList().size() > 0) {
                    processDataList = resp.getData().getTutoringStatusList();
                    cacheDataInMemory("jrjg_coach_fillin_process_list",json);
                    cds_selector.setProcessData("办理状态", "全部状态", resp.getData().getTutoringStatusList());
                    // Same as the type handler: if rows are already shown, reload page one so they
                    // pick up status names.
                    if (fillinListAdapter.getItemCount() > 0) refreshData(false);
                }
            }
        });
    }

    private void loadOver(boolean result, boolean hasMoreData) {
        // The page rollback sits inside this check, but load-more only starts from a pull, so
        // mPullAction is already set whenever a rollback is needed.
        if (mPullAction != null && pull_to_refresh != null && rcv_data != null) {
            pull_to_refresh.finishActionRun(mPullAction);
            if (!result && loadMore) {
                PAGE_NUM--;
            }
        }

        // Example: on page 3, if hasData() is false the user sees the toast, while a page-one
        // refresh never shows it.
        if (loadMore && !hasMoreData) {
            showToast("没有更多数据了");
        }

        // A failed refresh shows the adapter's empty state, while a failed load-more keeps the
        // rows already shown.
        if (!result && !loadMore) {
            fillinListAdapter.showEmpty();
        }

        // Called on every completion, even when no HUD was shown.
        getDialogUtils().hudDismiss();
    }

    private void showCoachFillinAddDialog() {
        // The dialog and its delegate are created once and reused on later clicks.
        if (coachFillinAddDialog == null) {
            coachFillinAddDialog = new ZrCoachFillinAddDialog(this);
            coachFillinAddDialog.setDelegate(new ZrCoachFillinAddDialog.ZrCoachFillinAddDialogDelegate() {
                @Override
                public void onCoachFillinClick() {
                    sendCoachFillinAddPage();
                }

                @Override
                public void onHelpFillinClick() {
                    sendHelpFillinAddPage();
                }
            });
        }
        // The isShowing check stops a second show() while the dialog is already open.
        if (coachFillinAddDialog != null && !coachFillinAddDialog.isShowing()) {
            coachFillinAddDialog.show();
        }
    }

    private void sendCoachFillinAddPage() {
        // Both add screens are opened by action string with no extras; the new report appears
        // through the onResume reload.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachFillInAddActivity", getString(R.string.zr_nav_title_coach_fillin), null);
    }

    private void sendHelpFillinAddPage() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.JRJGHelpFillinAddActivity", getString(R.string.zr_nav_title_help_fillin), null);
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

}
