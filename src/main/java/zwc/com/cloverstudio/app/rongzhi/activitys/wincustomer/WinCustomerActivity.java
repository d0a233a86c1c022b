/*
 * Hosts a three-tab screen of recommended, collected and ignored customer lists. Each page is a
 * controller kept in mPages and shown through a pager that cannot be swiped. A shared filter
 * dialog is filled with dictionary data and saved filter groups from the selected city's server.
 * Its callbacks drive adding, deleting and counting filter groups, and results reach the recommend
 * page as posted event messages rather than as direct calls. Tapping a list item stores the
 * company in the detail fields, then checks the account's day and view limits, sometimes through a
 * state dialog. A view-count request then returns the company name and the web detail page opens.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.base.ControllerPageAdapter;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrConfirmDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrWinCustomerAccountStateDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrWinCustomerAddFilterNameEditDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrWinCustomerFilterDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.WinCustomerCollectControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.WinCustomerIgnoreControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.WinCustomerRecommendControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.IntDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhone;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerAccountStateResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerFilterDataListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerSavedFilterListResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 赢来客户
 */
public class WinCustomerActivity extends BaseActivity {

    /**
     * True once the user has chosen never to see the tip again, read from the disk cache value
     * "1". While it is false, hideLoadding in the recommend delegate reveals the tip panel.
     */
    private boolean showTip = true;

    private QMUIViewPager mViewPager;
    /**
     * Tab pages keyed TAB1 to TAB3. The adapter, onStart and onStop all read this map, and pager
     * positions 0, 1 and 2 match the recommend, collect and ignore controllers.
     */
    private HashMap<Consts.PagerEnum, BaseController> mPages;

    private ZrWinCustomerFilterDialog filterDialog;
    private ZrWinCustomerAddFilterNameEditDialog nameEditDialog;
    /**
     * Set by onShowToMore from the filter dialog. When the user ignores the too-many-results
     * warning, true applies the filter to the list and false goes on to naming and saving the
     * group.
     */
    private boolean isSureAction = true;
    private ZrConfirmDialog toMoreDialog;
    /**
     * Ids and business scope held across the too-many-results dialog, because its delegate is
     * built once and must read the values from the latest call.
     */
    private String showToMoreDialogIds = "";
    private String showToMoreDialogBusinessScope = "";
    private ZrConfirmDialog deleteDialog;
    /**
     * Target of the pending delete confirmation, set by showDeleteDialog and read when the user
     * confirms.
     */
    private String deleteId = "";
    private int deleteIndex = -1;

    @Override
    public void initView() {
        // uiInit must run first because both loaders write into filterDialog, which it creates.
        uiInit();
        //页面初始化
        loadFilterDataList();//加载筛选字典数据
        loadSavedFilterList();//加载已保存的筛选组合
    }

    private void uiInit() {
        setNavigationTitle("智能获客");
        setNavigationBackBtnOnClick(view -> finish());

        // Any cached value other than "1", including no value, leaves the tip able to show.
        showTip = "1".equals(getCacheDataInDisk("win_customer_tip_show"));

        // The detail page base URL comes from the cached operate entries keyed by the
        // risk-search-detail type value. Without an entry detailUrl stays empty, so later detail
        // URLs begin directly with the query string.
        OperateInfo operateInfo = (OperateInfo) getCache4TypeAndUrl().getOrDefault(String.valueOf(
                Consts.MeJRJGOperateTypeEnum.RISK_SEARCH_DETAIL.getVal()), null);
        if (operateInfo != null) {
            detailUrl = operateInfo.getUrl();
        }

        final QMUITabSegment segment = findViewById(R.id.view_tabs);

        segment.setIndicator(new QMUITabIndicator(getDrawable(R.drawable.zr_blue_indicator), false,
                true, R.attr.qmui_skin_support_tab_selected_color));
        segment.setMode(QMUITabSegment.MODE_FIXED);
        QMUITabBuilder builder = segment.tabBuilder();
        // Unselected tabs use 14sp regular grey text, and the selected tab uses 15sp bold text in
        // the default text color.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 14),
                QMUIDisplayHelper.sp2px(this, 15)).setDynamicChangeIconColor(false).setGravity(Gravity.CENTER)
                .setColor(getColor(R.color.text_gray_666666), getColor(R.color.def_text_color))
                .setTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
        // The same builder is reused, so each build takes only the text set just before it. The
        // tab order here must match the TAB1 to TAB3 keys below.
        QMUITab tab1 = builder.setText("客户推荐").build(WinCustomerActivity.this);
        QMUITab tab2 = builder.setText("已收藏").build(WinCustomerActivity.this);
        QMUITab tab3 = builder.setText("已忽略").build(WinCustomerActivity.this);

        segment.addTab(tab1).addTab(tab2).addTab(tab3);

        mPages = new HashMap<>();

        WinCustomerRecommendController winCustomerRecommendController = new WinCustomerRecommendController(this);
        winCustomerRecommendController.setDelegate(delegate4RecommendController);
        mPages.put(Consts.PagerEnum.TAB1, winCustomerRecommendController);

        WinCustomerCollectController winCustomerCollectController = new WinCustomerCollectController(this);
        winCustomerCollectController.setDelegate(delegate4CollectController);
        mPages.put(Consts.PagerEnum.TAB2, winCustomerCollectController);

        WinCustomerIgnoreController winCustomerIgnoreController = new WinCustomerIgnoreController(this);
        winCustomerIgnoreController.setDelegate(delegate4IgnoreController);
        mPages.put(Consts.PagerEnum.TAB3, winCustomerIgnoreController);

        mViewPager = findViewById(R.id.view_pager);

        ControllerPageAdapter adapter = new ControllerPageAdapter(mPages);
        mViewPager.setAdapter(adapter);

        // Links tab selection to the pager; passing false keeps the three tabs built above instead
        // of taking titles from the adapter.
        segment.setupWithViewPager(mViewPager, false);

        // Swiping is off, so pages change only through the tabs.
        mViewPager.setSwipeable(false);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item, and each page gets a REFRESH_LIST_DATA event
                // without a bundle, sent in the message type of its own controller.
                int current = mViewPager.getCurrentItem();
                if (current == 0) {
                    //客户推荐
                    postEvent(new WinCustomerRecommendControllerEventMessage(null,
                            Consts.ControllerEventTypeEnum.REFRESH_LIST_DATA));
                } else if (current == 1) {
                    //已收藏
                    postEvent(new WinCustomerCollectControllerEventMessage(null,
                            Consts.ControllerEventTypeEnum.REFRESH_LIST_DATA));
                } else if (current == 2) {
                    //已忽略
                    postEvent(new WinCustomerIgnoreControllerEventMessage(null,
                            Consts.ControllerEventTypeEnum.REFRESH_LIST_DATA));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created once here; the loaders and every show path use this instance.
        filterDialog = new ZrWinCustomerFilterDialog(this);
        filterDialog.setDelegate(delegate4FilterDialog);

        // The panel consumes taps so they do not reach the views beneath it while the tip is
        // showing.
        findViewById(R.id.rl_tip).setOnClickListener(view -> {
            //消耗事件

        });
        // Stores "1" so the next launch reads showTip as true, and hides the panel right away.
        findViewById(R.id.tv_tip).setOnClickListener(view -> {
            //不在提醒
            cacheDataInDisk("win_customer_tip_show", "1");
            showTip = true;
            findViewById(R.id.rl_tip).setVisibility(View.GONE);
        });
    }

    /**
     * Requests the filter dictionary from the selected city's server with openBank=1. With no city
     * URL it shows a network-error toast and sends nothing; request failures are only logged.
     */
    private void loadFilterDataList() {
        CityItem item = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(item.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("openBank", "1");

        httpGetAsyncWithAppHead(getUrlWithParam(item.getUrl() + "labelParamConfig/getlableMap",
                param), null, s -> {
            SystemUtils.log(s);
            hander4GetFilterDataListResp(s);
        }, s -> {
            printLog(s);
        });
    }

    /**
     * Leaves the dialog's filter data untouched on a failed status or on a null or empty list.
     */
    private void hander4GetFilterDataListResp(String json) {
        hander4JsonResult(json, WinCustomerFilterDataListResp.class, resp -> {
            if (!resp.isRequestSuccess()) {
                return;
            }
            if (resp.getData() == null || resp.getData().size() < 1) {
                return;
            }
            filterDialog.setFilterData(resp.getData());
        });
    }

    /**
     * Fetches the user's saved filter groups by token. It runs at start-up and again after a group
     * is added.
     */
    private void loadSavedFilterList() {
        CityItem item = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(item.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());

        httpGetAsyncWithAppHead(getUrlWithParam(item.getUrl() + "labelParamConfig/getGroupListByFiId",
                param), null, s -> {
            SystemUtils.log(s);
            hander4GetSavedFilterListResp(s);
        }, s -> {
            printLog(s);
        });
    }

    private void hander4GetSavedFilterListResp(String json) {
        hander4JsonResult(json, WinCustomerSavedFilterListResp.class, resp -> {
            if (!resp.isRequestSuccess()) {
                return;
            }
            if (resp.getData() == null || resp.getData().size() < 1) {
                return;
            }
            // After the dialog takes the list, its own saved list is cached in memory as JSON and
            // the raw response list goes to the recommend page as INIT_WIN_CUSTOMER_FILTER. An
            // empty response returns earlier, so none of this runs and the previous cache stays in
            // place.
            filterDialog.setSavedFilterData(resp.getData());
            //已保存的筛选组合
            cacheDataInMemory("win_customer_saved_filter_list",
                    new Gson().toJson(filterDialog.getSavedFilterList()));

            //通知客户推荐界面刷新个数
            Bundle bundle = new Bundle();
            bundle.putString("data", new Gson().toJson(resp.getData()));
            postEvent(new WinCustomerRecommendControllerEventMessage(bundle,
                    Consts.ControllerEventTypeEnum.INIT_WIN_CUSTOMER_FILTER));

        });
    }

    /**
     * Saves the checked filter ids and scope as a named group with comSearchType 1. Success needs
     * both a success status and data equal to 1; the name dialog is then closed through onSureOver
     * and the saved list is reloaded from the server. Any other reply shows the server message and
     * leaves the name dialog open.
     */
    private void addFilter(String name, String ids, String businessScope) {
        CityItem item = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(item.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());
        param.put("ids", ids);
        param.put("businessScope", businessScope);
        param.put("groupName", name);
        param.put("comSearchType", "1");

        httpGetAsyncWithAppHead(getUrlWithParam(item.getUrl() + "labelParamConfig/addGroup",
                param), null, s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, IntDataStatusResp.class, resp -> {
                if (resp.isRequestSuccess() && 1 == resp.getData()) {
                    nameEditDialog.onSureOver();
                    showToast("添加成功");
                    loadSavedFilterList();
                } else {
                    if (resp.getStatus() == 5036) {
                        showToast(resp.getMsg());
                        return;
                    }
                    showToast(resp.getMsg());
                }
            });
        }, s -> {
            printLog(s);
        });
    }

    /**
     * Removes a saved group on the server by id. On success the dialog drops the entry at
     * deleteIndex and the memory cache is rewritten from the dialog's list. The same index goes to
     * the recommend page as DELETE_WIN_CUSTOMER_FILTER, so both stay in step without reloading the
     * list.
     */
    private void deleteFilter(String id, int index) {
        CityItem item = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(item.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());
        param.put("id", id);

        httpGetAsyncWithAppHead(getUrlWithParam(item.getUrl() + "labelParamConfig/updateGroupStatus",
                param), null, s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, IntDataStatusResp.class, resp -> {
                if (resp.isRequestSuccess() && 1 == resp.getData()) {
                    showToast("删除成功");
                    // Uses the deleteIndex field set by showDeleteDialog.
                    filterDialog.deleteSavedFilter(deleteIndex);

                    Bundle bundle = new Bundle();
                    bundle.putInt("data", deleteIndex);

                    //已保存的筛选组合
                    cacheDataInMemory("win_customer_saved_filter_list",
                            new Gson().toJson(filterDialog.getSavedFilterList()));

                    //通知客户推荐界面刷新个数
                    postEvent(new WinCustomerRecommendControllerEventMessage(bundle,
                            Consts.ControllerEventTypeEnum.DELETE_WIN_CUSTOMER_FILTER));
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, s -> {
            printLog(s);
        });
    }

    /**
     * Asks the server how many companies match the checked ids and scope, then reports the count
     * to the filter dialog together with the flag taken at the start. Empty ids skip the request
     * and report 0 with that flag. A missing city URL shows a toast and reports nothing.
     */
    private void loadComNumByCheckFilterIds(String ids, String businessScope) {
        // The flag is taken before any early return, so the empty-ids case also carries this
        // call's flag.
        long flag = filterDialog.setLoadComNumFlag();

        if (TextUtils.isEmpty(ids)) {
            filterDialog.setComNum(0, flag);
            return;
        }

        CityItem item = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(item.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());
        param.put("ids", ids);
        param.put("businessScope", businessScope);

        SystemUtils.log("loadComNumByCheckFilterIds == param==" + param);

        httpGetAsyncWithAppHead(getUrlWithParam(item.getUrl() + "labelParamConfig/getNumByDicIds",
                param), null, s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, IntDataStatusResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    filterDialog.setComNum(resp.getData(), flag);
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, s -> {
            printLog(s);
        });
    }

    /**
     * Reports that a company's details were viewed, by company name. A missing city URL skips the
     * report without a message, and the reply is only logged.
     */
    private void addLog(String name) {
        CityItem item = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());
        param.put("companyName", name);

        httpGetAsyncWithAppHead(getUrlWithParam(item.getUrl() + "recommBank/viewComDetails",
                param), null, s -> {
            SystemUtils.log(s);
        }, s -> {
            printLog(s);
        });

    }

    /**
     * Callbacks from the filter dialog. Saving opens the name dialog, confirming posts the filter
     * to the recommend page, deleting asks for confirmation, and count requests go to
     * loadComNumByCheckFilterIds.
     */
    ZrWinCustomerFilterDialog.ZrWinCustomerFilterDelegate delegate4FilterDialog = new ZrWinCustomerFilterDialog.ZrWinCustomerFilterDelegate() {
        @Override
        public void onSave(String ids, String businessScope) {
            showNameEditDialog(ids, businessScope);
        }

        @Override
        public void onSure(String ids, String businessScope) {
            onFilterCheck(ids, businessScope);
        }

        @Override
        public void onDelete(String id, int index) {
            showDeleteDialog(id, index);
        }

        @Override
        public void onShowToMore(String ids, String businessScope, boolean isSureAction) {
            // Stored so the too-many-results dialog knows which step to resume if the user ignores
            // the warning.
            WinCustomerActivity.this.isSureAction = isSureAction;
            showToMoreDialog(ids, businessScope);
        }

        @Override
        public void onLoadComNum(String ids, String businessScope) {
            loadComNumByCheckFilterIds(ids, businessScope);
        }

        @Override
        public void onSavedFilterCheck(int position) {
            // Sends the chosen saved-group position to the recommend page as
            // ON_WIN_CUSTOMER_FILTER_CHECK.
            Bundle bundle = new Bundle();
            bundle.putInt("data", position);
            postEvent(new WinCustomerRecommendControllerEventMessage(bundle,
                    Consts.ControllerEventTypeEnum.ON_WIN_CUSTOMER_FILTER_CHECK));
        }

        @Override
        public void onShowToast(String text) {
            showToast(text);
        }
    };

    /**
     * Shows the filter dialog only when it exists, is not already showing and reports itself
     * initable; otherwise the call does nothing. The action value goes to initCheckState: the
     * recommend page passes its own id, and the return paths from the other dialogs pass -2.
     */
    private void showFilterDialog(int action) {
        if (filterDialog == null || filterDialog.isShowing() || !filterDialog.isInitable()) {
            return;
        }
        filterDialog.initCheckState(action);
        filterDialog.show();

        // On the dialog's first showing, firstShowDeleteView runs 200 ms after show and
        // firstInitDeleteView runs 400 ms after, so the two run in that order once the dialog is
        // on screen.
        if (filterDialog.isFirst) {
            new Handler().postDelayed(() -> {
                filterDialog.firstShowDeleteView();
            }, 200);
            new Handler().postDelayed(() -> {
                filterDialog.firstInitDeleteView();
            }, 400);
        }
    }

    /**
     * Creates the name dialog and its delegate on first use only. Later calls reuse it and just
     * refresh the ids and scope before showing it. Cancel returns to the filter dialog with action
     * -2.
     */
    private void showNameEditDialog(String ids, String businessScope) {
        if (nameEditDialog == null) {
            nameEditDialog = new ZrWinCustomerAddFilterNameEditDialog(this);
            nameEditDialog.setDelegate(new ZrWinCustomerAddFilterNameEditDialog.ZrWinCustomerAddFilterNameEditDialogDelegate() {
                @Override
                public void onSureClick(String text, String ids, String businessScope) {
                    //保存
                    addFilter(text, ids, businessScope);
                }

                @Override
                public void onCancelClick() {
                    showFilterDialog(-2);
                }

                @Override
                public void onShowToast(String text) {
                    showToast(text);
                }
            });
        }
        // A second call while the dialog is open is ignored, so the ids from the first call are
        // kept.
        if (nameEditDialog == null || nameEditDialog.isShowing()) {
            return;
        }
        nameEditDialog.setIds(ids, businessScope);
        nameEditDialog.show();
    }

    /**
     * The fields are written before the showing check, so they update even when the dialog is
     * already open.
     */
    private void showToMoreDialog(String ids, String businessScope) {
        showToMoreDialogIds = ids;
        showToMoreDialogBusinessScope = businessScope;
        if (toMoreDialog == null) {
            toMoreDialog = new ZrConfirmDialog(this);
            toMoreDialog.setInfo("请修改筛选条件",
                    "依照本次筛选条件筛出的结果过多，建议您修改筛选条件！",
                    "忽略", "修改筛选条件");
            // Sure means change the filter and reopens the filter dialog. Cancel means ignore the
            // warning and continues with the step chosen by isSureAction, using the stored ids.
            toMoreDialog.setDelegate(new ZrConfirmDialog.ZrConfirmDialogDelegate() {
                @Override
                public void onSureClick() {
                    showFilterDialog(-2);
                }

                @Override
                public void onCancelClick() {
                    if (isSureAction) {
                        onFilterCheck(showToMoreDialogIds, showToMoreDialogBusinessScope);
                    } else {
                        showNameEditDialog(showToMoreDialogIds, showToMoreDialogBusinessScope);
                    }
                }
            });
        }
        if (toMoreDialog == null || toMoreDialog.isShowing()) {
            return;
        }
        toMoreDialog.show();
    }

    /**
     * deleteId and deleteIndex are updated before the showing check, and the single delegate reads
     * them when the user confirms.
     */
    private void showDeleteDialog(String id, int index) {
        deleteId = id;
        deleteIndex = index;
        if (deleteDialog == null) {
            deleteDialog = new ZrConfirmDialog(this);
            deleteDialog.setInfo("温馨提示",
                    "是否确认删除该筛选组合?", "取消", "确认");
            deleteDialog.setDelegate(new ZrConfirmDialog.ZrConfirmDialogDelegate() {
                @Override
                public void onSureClick() {
                    deleteFilter(deleteId, deleteIndex);
                }

                @Override
                public void onCancelClick() {
                    showFilterDialog(-2);
                }
            });
        }
        if (deleteDialog == null || deleteDialog.isShowing()) {
            return;
        }
        deleteDialog.show();
    }

    /**
     * Sends the checked ids under "data" and the scope under its own key to the recommend page as
     * LOAD_WIN_CUSTOMER_LIST.
     */
    private void onFilterCheck(String ids, String businessScope) {
        Bundle bundle = new Bundle();
        bundle.putString("data", ids);
        bundle.putString("win_customer_business_scope", businessScope);
        postEvent(new WinCustomerRecommendControllerEventMessage(bundle,
                Consts.ControllerEventTypeEnum.LOAD_WIN_CUSTOMER_LIST));
    }

    /**
     * An item tap in any list stores the company id, credit code and collected or ignored state.
     * It then starts the account-state check with checkWithClick set to true, which can lead to
     * the detail page.
     */
    WinCustomerRecommendController.WinCustomerRecommendControllerDelegate delegate4RecommendController = new WinCustomerRecommendController.WinCustomerRecommendControllerDelegate() {
        @Override
        public void onItemClick(WinCustomerBasic info) {
            //列表界面点击功能入口
            detailComId = String.valueOf(info.getTid());
            detailCreditCode = info.getCreditCode();
            // Recommend items take their collected state from the item itself, and ignored is
            // false on this tab.
            detailCollect = info.getCollectBoolean();
            detailIgnore = false;

            //先获取账号状态
            getAccountState(true);
        }

        @Override
        public void onAddFilterClick(int id) {
            showFilterDialog(id);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();
        }

        @Override
        public void hideLoadding() {
            // Waits 400 ms before closing the loading HUD. Only the recommend tab also shows the
            // tip panel at that point, and only while the user has not turned it off.
            new Handler().postDelayed(() -> {
                getDialogUtils().hudDismiss();
                if (!showTip) {
                    //显示提示框
                    findViewById(R.id.rl_tip).setVisibility(View.VISIBLE);
                }
            }, 400);
        }
    };

    WinCustomerCollectController.WinCustomerCollectControllerDelegate delegate4CollectController = new WinCustomerCollectController.WinCustomerCollectControllerDelegate() {
        @Override
        public void onItemClick(WinCustomerBasic info) {
            detailComId = String.valueOf(info.getTid());
            detailCreditCode = info.getCreditCode();
            // Items on the collected tab always open as collected and not ignored.
            detailCollect = true;
            detailIgnore = false;

            //先获取账号状态
            getAccountState(true);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();
        }

        @Override
        public void hideLoadding() {
            new Handler().postDelayed(() -> getDialogUtils().hudDismiss(), 400);
        }
    };

    WinCustomerIgnoreController.WinCustomerIgnoreControllerDelegate delegate4IgnoreController = new WinCustomerIgnoreController.WinCustomerIgnoreControllerDelegate() {
        @Override
        public void onItemClick(WinCustomerBasic info) {
            detailComId = String.valueOf(info.getTid());
            detailCreditCode = info.getCreditCode();
            detailCollect = false;
            // Items on the ignored tab open as ignored and not collected.
            detailIgnore = true;

            //先获取账号状态
            getAccountState(true);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();
        }

        @Override
        public void hideLoadding() {
            new Handler().postDelayed(() -> getDialogUtils().hudDismiss(), 400);
        }
    };

    /**
     * Detail state written by the item delegates and by the view-count reply, and read when the
     * detail URL and bundle are built.
     */
    private String detailUrl = "";
    private String detailComId = "";
    private String detailCreditCode = "";
    private String detailCompanyName = "";
    private boolean detailCollect = false;
    private boolean detailIgnore = false;

    /**
     * Needs the company name from checkViewTimes; an empty name shows a fail tip and opens
     * nothing. Otherwise it logs the view and appends the name and credit code to detailUrl as
     * query values, leaving the other parameters empty. It then starts the web detail screen by
     * action, passing the company id and its collected and ignored flags.
     */
    private void sendToDetail() {
        if (TextUtils.isEmpty(detailCompanyName)) {
            showFailTip("暂无详情");
            return;
        }

        addLog(detailCompanyName);

        String url = detailUrl
                + "?enterpriseName=" + detailCompanyName
                + "&creditCode=" + detailCreditCode
                + "&faren="
                + "&regcap="
                + "&status="
                + "&token=";
        SystemUtils.log("url==" + url);
        Bundle bundle = new Bundle();
        bundle.putString("data", url);
        bundle.putBoolean("win_customer_detail_action_show", true);
        bundle.putString("win_customer_detail_action_show_com_id", detailComId);
        bundle.putBoolean("win_customer_detail_action_show_collect", detailCollect);
        bundle.putBoolean("win_customer_detail_action_show_ignore", detailIgnore);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", bundle);
    }

    /**
     * Clears needToDetail first, so confirming a later state dialog does not repeat this request
     * unless a new check sets it again. On success the reply data is used as the company name and
     * the detail page opens; a failed status shows the server message.
     */
    private void checkViewTimes() {
        needToDetail = false;
        CityItem item = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(item.getUrl())) {
            showToast(getString(R.string.zr_hint_def_action_fail));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());
        param.put("tid", detailComId);

        httpGetAsync(getUrlWithParam(item.getUrl() + "recommAuthorizationConfig/updateCycleNumberByToken",
                param), null, s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, StringDataStatusResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    detailCompanyName = resp.getData();
                    sendToDetail();
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, s -> {
            printLog(s);
        });
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_win_customer;
    }

    /**
     * Controllers are registered for events in onStart and unregistered in onStop, so each
     * registration is paired with one removal.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mPages != null && mPages.size() > 0) {
            mPages.values().forEach(value -> {
                value.registerEvent();
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPages != null && mPages.size() > 0) {
            mPages.values().forEach(value -> {
                value.unregisterEvent();
            });
        }
    }

    /**
     * Tells the first resume apart from later ones.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume checks the account's remaining days without a click. Later resumes,
        // such as returning from the detail page, refresh only the visible tab.
        if (isFirst) {
            isFirst = false;

            getAccountState(false);
        } else {
            int current = mViewPager.getCurrentItem();
            if (current == 0) {
                //客户推荐
                postEvent(new WinCustomerRecommendControllerEventMessage(null,
                        Consts.ControllerEventTypeEnum.REFRESH_LIST_DATA));
            } else if (current == 1) {
                //已收藏
                postEvent(new WinCustomerCollectControllerEventMessage(null,
                        Consts.ControllerEventTypeEnum.REFRESH_LIST_DATA));
            } else if (current == 2) {
                //已忽略
                postEvent(new WinCustomerIgnoreControllerEventMessage(null,
                        Consts.ControllerEventTypeEnum.REFRESH_LIST_DATA));
            }
        }
    }

    //账号状态
    private boolean checkWithClick = false;
    /**
     * Set only when the chosen path should end on the detail page, so confirming the state dialog
     * continues to checkViewTimes.
     */
    private boolean needToDetail = false;

    /**
     * Stores the mode that checkAccountState reads when the reply arrives. A non-click check is
     * skipped once the days warning has been turned off, while a click check always asks the
     * server. A missing city URL skips the check without a message.
     */
    private void getAccountState(boolean checkWithClick) {
        this.checkWithClick = checkWithClick;
        if (!checkWithClick
                && "1".equals(getCacheDataInDisk("win_customer_account_state_tip_date_show"))) {
            //日期 不用在提示
            return;
        }
        CityItem item = CacheTool.getInstance().getSelectedCity();
        if (TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());

        httpGetAsync(getUrlWithParam(item.getUrl() + "recommAuthorizationConfig/getByToken",
                param), null, s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, WinCustomerAccountStateResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    checkAccountState(resp.getData());
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, s -> {
            printLog(s);
        });
    }

    /**
     * In click mode the checks run in order: no days left gives dialog type 3, no views left gives
     * type 4, and views at or below a tenth of the limit give type 2 unless muted; otherwise the
     * detail request starts at once. The tenth uses integer division: a limit of 100 with 92 used
     * leaves 8, which is at most 10, so type 2 shows with needToDetail set. Outside click mode,
     * only 10 or fewer days left shows type 1.
     */
    private void checkAccountState(WinCustomerAccountStateResp.DataBean data) {
        if (data == null || data.getConfig() == null) {
            return;
        }
        if (checkWithClick) {
            if (data.getLimitDayNumber() <= 0) {
                //剩余天数为0
                showAccountStateDialog(data, 3);
            } else if (data.getConfig().getLimitNumber() - data.getConfig().getCycleNumber() <= 0) {
                //剩余次数为0
                showAccountStateDialog(data, 4);
            } else if ((data.getConfig().getLimitNumber() - data.getConfig().getCycleNumber()) <= (data.getConfig().getLimitNumber() / 10)
                    && !"1".equals(getCacheDataInDisk("win_customer_account_state_tip_times_show"))) {
                //低于总次数的10%提示
                needToDetail = true;
                showAccountStateDialog(data, 2);
            } else {
                //可以进入详情
                needToDetail = true;
                checkViewTimes();
            }
        } else {
            if (data.getLimitDayNumber() <= 10) {
                showAccountStateDialog(data, 1);
            }
        }
    }

    /**
     * The dialog, its delegate and the service phone from the memory cache are set up on first use
     * only. If the dialog is already showing, the new info and type are dropped.
     */
    private void showAccountStateDialog(WinCustomerAccountStateResp.DataBean info, int type) {
        if (accountStateDialog == null) {
            accountStateDialog = new ZrWinCustomerAccountStateDialog(this);
            accountStateDialog.setDelegate(new ZrWinCustomerAccountStateDialog.ZrWinCustomerAccountStateDialogDelegate() {
                @Override
                public void onSureClick(boolean noMore, int type) {
                    // Checking no-more mutes type 1 (days) or type 2 (low views) on disk; other
                    // types are not muted. Confirming then goes on to the detail request only if
                    // needToDetail was set.
                    if (noMore) {
                        if (1 == type) {
                            //记录不再提示
                            cacheDataInDisk("win_customer_account_state_tip_date_show", "1");
                        } else if (2 == type) {
                            cacheDataInDisk("win_customer_account_state_tip_times_show", "1");
                        }
                    }
                    if (needToDetail) {
                        checkViewTimes();
                    }
                }

                @Override
                public void onPhoneCall(String phone) {
                    SystemUtils.callPhone(WinCustomerActivity.this, phone);
                }
            });
            String servicePhoneCache = getCacheDataInMemory("servicePhone");
            if (!TextUtils.isEmpty(servicePhoneCache)) {
                ServicePhone servicePhone = new Gson().fromJson(servicePhoneCache,
                        ServicePhone.class);
                if (servicePhone != null) {
                    accountStateDialog.setCustomerServiceInfo(servicePhone.getPhone());
                }
            }
        }
        if (accountStateDialog == null || accountStateDialog.isShowing()) {
            return;
        }
        accountStateDialog.setInfo(info, type);
        accountStateDialog.show();
    }

    /**
     * Created lazily by showAccountStateDialog and reused for every state type.
     */
    private ZrWinCustomerAccountStateDialog accountStateDialog;

}
