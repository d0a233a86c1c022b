/*
 * Runs the home screen that hosts five tab controllers in a non-swipeable pager and turns their
 * delegate callbacks into navigation to other screens, started by action strings. At start and on
 * each resume it calls the backend to load per-city data, the notice, the app token and the
 * unread-message counts, keeping results in the in-memory and on-disk caches of the base class.
 * Events meant for the controllers are queued in eventObjs and posted together at the end of
 * onResume, while tab switches and message results post theirs at once. Many routes first look for
 * a URL in the memory cache and open a web page, falling back to a native tab or screen when none
 * is cached. EventBus registration for the activity and every controller follows onStart and
 * onStop.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.demand.DemandController;
import zwc.com.cloverstudio.app.rongzhi.activitys.login.LoginJRJGActivity;
import zwc.com.cloverstudio.app.rongzhi.activitys.me.MeJRJGController;
import zwc.com.cloverstudio.app.rongzhi.activitys.monitor.MonitorTabController;
import zwc.com.cloverstudio.app.rongzhi.activitys.risk.RiskSearchController;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrLxkfDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrNoticeDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeJRJGWidgetTab;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.DemandControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.EventBase;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.HomeJRJGControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MainEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MeJRJGControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorTabControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhone;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhoneByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.VerifyNoticeResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.VerifyTokenResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.GetMyByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetMyMessageResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.RiskSearchTokenResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve.UserServiceBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DownloadUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.NetWorkUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class HomeJRJGActivity extends BaseActivity {
    /**
     * Created in initView and cleaned only when the user confirms leaving the app from the
     * back-button dialog.
     */
    private DownloadUtils downloadUtils;
    private Uri mDownloadFileUri;

    @BindView(R.id.pager)
    QMUIViewPager mViewPager;
    @BindView(R.id.tabs)
    HomeJRJGWidgetTab mTabSegment;

    /**
     * Controllers keyed by TAB1 to TAB5. The pager adapter reads views from here, onStart and
     * onStop walk it to register and unregister controller events, and onStop empties it once
     * exitsApp is set.
     */
    private HashMap<Consts.PagerEnum, BaseController> mPages;

    /**
     * Index of the tab last passed to onTabCheck. Index 1 is the tab that gets demand-list
     * refreshes and index 3 the one that gets monitor-list refreshes, here, in onResume and in
     * hander4ActivityResult.
     */
    private int lastSelectedTabIndex = 0;

    /**
     * Makes sure the login callback in onResume queues the Me controller's USER_LOGIN event only
     * once per login. It is set to true after a login result and back to false after the
     * account-setting result, so the next login posts again.
     */
    private boolean loginMessageHasPost = false;

    /**
     * Events waiting for the flush in postEventOnResume. Code that runs between resumes, such as
     * activity results, adds to it so the controllers receive the events when the screen is
     * visible again.
     */
    private List<EventBase> eventObjs = new ArrayList<>();

    /**
     * Set only when exit is confirmed; onStop then drops the controllers after unregistering them.
     */
    private boolean exitsApp = false;
    /**
     * Keeps the home controller from getting ACTIVITY_ON_RESUME on the first resume, which
     * directly follows creation.
     */
    private boolean isFirst = true;
    /**
     * City id saved just before the location picker opens, so the picker result can tell whether
     * the city really changed.
     */
    private int nowAreaId = -1;
    /**
     * Created on first use and reused, so repeated notices update one dialog instead of stacking
     * new ones.
     */
    private ZrNoticeDialog noticeDialog;

    /**
     * mPages is built inside uiInit, and onStart dereferences it, so the pages have to exist
     * before the first onStart. The loading HUD is shown before the requests start, and its
     * dismissal is left to the controller delegates.
     */
    @Override
    public void initView() {
        exitsApp = false;
        downloadUtils = new DownloadUtils(this);
        // Being offline only shows a toast; setup and the requests still go ahead.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showToast("网络异常");
        }
        showHomeHUD();
        httpInit();
        uiInit();
        checkVersion();
    }

    private void httpInit() {
        // The service phone is cached as Gson JSON. Gson writes a null object as the text "null",
        // so that literal counts as missing, just as an empty value does, and triggers a fresh
        // fetch.
        httpGetMyByAreaid(CacheTool.getInstance().getSelectedCity());
        String cacheDataInMemory = getCacheDataInMemory("servicePhone");
        if (TextUtils.isEmpty(cacheDataInMemory) || "null".equals(cacheDataInMemory)) {
            httpGetServicePhoneByAreaId(CacheTool.getInstance().getSelectedCity());
        }
    }

    private void uiInit() {
        hideNavigationBar();
        hideNavigationBackBtn();
        initTabs();
        initPagers();
    }

    /**
     * Each resume re-checks the notice, the login token and the app token over the network. The
     * rest only appends to eventObjs, so postEventOnResume must stay last or the events queued
     * here would wait until the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        verifyNoticeInfo();
        verifyToken();
        getRiskToken();

        // The callback runs only when a user is logged in. Then the Me controller learns about the
        // login once, and the list on the current tab, demand at index 1 or monitor at index 3, is
        // asked to reload.
        this.doSomethingWhenLogin(s -> {
            if (!loginMessageHasPost) {
                printLog("需要发送一个用户登录信息");
                loginMessageHasPost = true;

                eventObjs.add(new MeJRJGControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGIN));
                if (lastSelectedTabIndex == 1) {
                    eventObjs.add(new DemandControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_DEMAND_LIST));
                } else if (lastSelectedTabIndex == 3) {
                    eventObjs.add(new MonitorTabControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
                }
            }
        });

        if (isFirst) {
            isFirst = false;
        } else {
            eventObjs.add(new HomeJRJGControllerEventMessage(null, Consts.ControllerEventTypeEnum.ACTIVITY_ON_RESUME));
        }
        eventObjs.add(new MeJRJGControllerEventMessage(null, Consts.ControllerEventTypeEnum.ACTIVITY_ON_RESUME));

        // On the demand tab the list reloads only when a detail screen left the flag "1".
        // Resetting it to "0" first limits this to one reload per action. The monitor tab reloads
        // on every resume.
        if (lastSelectedTabIndex == 1) {
            String demandDetailHasAction = getCacheDataInMemory("demand_detail_has_action");
            if ("1".equals(demandDetailHasAction)) {
                cacheDataInMemory("demand_detail_has_action", "0");
                eventObjs.add(new DemandControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_DEMAND_LIST));
            }
        } else if (lastSelectedTabIndex == 3) {
            eventObjs.add(new MonitorTabControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
        }

        postEventOnResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber registers
     * twice. Each controller registers its own subscriptions here and drops them again in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPages.values().forEach(new Consumer<BaseController>() {
            @Override
            public void accept(BaseController controller) {
                controller.registerEvent();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        mPages.values().forEach(new Consumer<BaseController>() {
            @Override
            public void accept(BaseController controller) {
                controller.unregisterEvent();
            }
        });
        // The map is emptied only after unregistering, so no controller keeps a subscription once
        // the app is leaving.
        if (exitsApp) {
            mPages.clear();
        }
    }

    /**
     * Delivered on the main thread. Only REFRESH_UNREAD_MESSAGE_NUM triggers a new unread-count
     * request; other event types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainEventMessage event) {
        if (event.getEventType() == Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM) {
            getUnreadMessageNum();
        }
    }

    /**
     * Dispatches results by request code. Controller events are only queued here and reach the
     * controllers in the flush at the end of the next onResume; unknown codes are ignored.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            // Marking the login as posted keeps the login callback in onResume from queuing a
            // second USER_LOGIN for the Me controller.
            case RequestCodes.USER_LOGIN:
                this.loginMessageHasPost = true;
                eventObjs.add(new HomeJRJGControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGIN));
                eventObjs.add(new MeJRJGControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGIN));
                if (lastSelectedTabIndex == 1) {
                    eventObjs.add(new DemandControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_DEMAND_LIST));
                } else if (lastSelectedTabIndex == 3) {
                    eventObjs.add(new MonitorTabControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
                }
                break;
            // nowAreaId comes from sendToLocationSelect. If the chosen city differs, for example 5
            // before and 7 now, login and memory cache are cleared, two disk flags reset to "0"
            // and the login screen starts with NEW_TASK and CLEAR_TASK, which removes this
            // activity's task. Choosing 5 again changes nothing.
            case RequestCodes.LOCATION_SELECT:
                CityItem selectedCity = CacheTool.getInstance().getSelectedCity();

                if (this.nowAreaId != selectedCity.getId()) {
                    clearLoginInfo();
                    clearCacheInMemory();
                    cacheDataInDisk("selected_city_coach_status", "0");
                    cacheDataInDisk("selected_city_event_status", "0");

                    Intent intent1 = new Intent(this, LoginJRJGActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent1);
                }
                break;
            // Returning from account settings is treated as a logout. Clearing loginMessageHasPost
            // lets the next login send USER_LOGIN again.
            case RequestCodes.ACCOUNT_SETTING:
                this.loginMessageHasPost = false;
                eventObjs.add(new HomeJRJGControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));
                if (lastSelectedTabIndex == 1) {
                    eventObjs.add(new DemandControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_DEMAND_LIST));
                } else if (lastSelectedTabIndex == 3) {
                    eventObjs.add(new MonitorTabControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
                }
                eventObjs.add(new MeJRJGControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));
                break;
        }
    }

    /**
     * Leaving needs confirmation, and only the second callback acts: it marks exitsApp, clears the
     * memory cache, finishes the activity and cleans downloads. The first callback does nothing,
     * so the dialog just closes.
     */
    @Override
    public void onBackPressed() {
        showAlertDialog(getString(R.string.main_activity_exit_dialog_content), null,
                getString(R.string.main_activity_exit_dialog_sure_btn_label), getString(R.string.main_activity_exit_dialog_cancel_btn_label), () -> {

                }, () -> {
                    exitsApp = true;
                    clearCacheInMemory();
                    finish();
                    downloadUtils.clean();
                });
    }

    /**
     * Acts only for a logged-in user; the message-center URL comes from the cached operate list
     * through sendToFunctionDetail.
     */
    private void sendToXiaoxi() {
        doSomethingWhenLogin(s -> sendToFunctionDetail(Consts.MeJRJGOperateTypeEnum.MY_MESSAGE, getString(R.string.zr_nav_title_my_message_center)));
    }

    // Token query suffix when logged in, otherwise an empty string
    public String getUrlUserNameSuffix(String beginStr) {
        // A lambda cannot assign a local variable, so the holder carries the value. It is read
        // right after doSomethingWhenLogin returns, so only a synchronous callback fills it.
        // Example: beginStr "?" with token abc gives "?token=abc".
        AtomicReference<String> ar_str = new AtomicReference<>("");
        doSomethingWhenLogin(s -> {
            ar_str.set(beginStr + "token=" + s);
        });
        return ar_str.get();
    }

    /**
     * Each entry not yet marked sent is posted and removed from the list in the same pass, so a
     * posted event is not sent again on a later resume.
     */
    private void postEventOnResume() {
        eventObjs.removeIf(base -> {
            boolean send = base.isSend();
            if (!send) {
                postEvent(base);
            }
            return !send;
        });
    }

    /**
     * This overload opens MyFunctionDetailActivity and adds the URL and service type to the
     * caller's bundle, creating one when null. That lets callers such as sendToFxjkDetail pass
     * extra keys along. An empty URL opens the developing screen instead.
     */
    private void toWebDetailPage(int serviceTypeId, final String targetUrl, final String title, Bundle bundle) {
        if (TextUtils.isEmpty(targetUrl)) {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", title);
        } else {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("data", targetUrl);
            bundle.putInt("serviceTypeId", serviceTypeId);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", title, bundle);
        }
    }

    /**
     * Opens WebRiskSearckActivity without a service type, unlike the overloads that take one; an
     * empty URL leads to the developing screen.
     */
    public void toWebDetailPage(final String targetUrl, final String title) {
        if (TextUtils.isEmpty(targetUrl)) {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", title);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("data", targetUrl);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", title, bundle);
        }
    }

    /**
     * Uses RequestCodes.USER_LOGIN so that the result is handled by the login branch of
     * hander4ActivityResult.
     */
    private void sendToLogin() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity", getString(R.string.zr_login_nav_title), new Bundle(), RequestCodes.USER_LOGIN);
    }

    /**
     * A click on index 1 opens the cached web demand page when one is set and returns true without
     * calling onTabCheck. Any other click, or index 1 without a cached URL, goes through
     * onTabCheck and returns false. The boolean goes back to HomeJRJGWidgetTab.
     */
    private void initTabs() {
        mTabSegment.selectTab(0);
        mTabSegment.setOnTabClickListener(i -> {
            String new_rzxq_url = getCacheDataInMemory("new_rzxq_url");
            if (i == 1 && new_rzxq_url != null && !new_rzxq_url.isEmpty()) {
                toWebDetailPage(15, getCacheDataInMemory("new_rzxq_url") + "?token=" + getToken(),
                        getCacheDataInMemory("new_rzxq_name"), null);
                return true;
            } else {
                onTabCheck(i);
                return false;
            }
        });
    }

    /**
     * Verifies the token on every tab click, even a repeated one. Events are posted at once and
     * only when the tab changes: going from 0 to 1 refreshes demands, while 1 to 1 posts nothing.
     * Index 4 gets the Me controller's on-resume event.
     */
    private void onTabCheck(int i) {
        verifyToken();
        if (lastSelectedTabIndex != i) {
            if (i == 1) {
                postEvent(new DemandControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_DEMAND_LIST));
            } else if (i == 3) {
                postEvent(new MonitorTabControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
            } else if (i == 4) {
                postEvent(new MeJRJGControllerEventMessage(null, Consts.ControllerEventTypeEnum.ACTIVITY_ON_RESUME));
            }
        }
        lastSelectedTabIndex = i;
    }

    /**
     * Skipped when logged out. A successful response caches the app token and the SSO token in
     * memory, then fetches unread counts, because that request sends risk_search_token as
     * appToken. Failures leave the earlier tokens in place.
     */
    private void getRiskToken() {
        if (!this.checkLogin()) {
            return;
        }


        String url = "https://api.service.example/app/app/getAppToken" + "?token=" + getToken() +
                "&account=" + getCacheDataInDisk("risk_search_token_account") +
                "&areaId=" + CacheTool.getInstance().getSelectedCity().getId();
        httpGetAsync(url, null, response -> {
            this.hander4JsonResult(response, RiskSearchTokenResp.class, riskSearchTokenResp -> {
                if (riskSearchTokenResp.isRequestSuccess()) {
                    cacheDataInMemory("risk_search_token", riskSearchTokenResp.getAppToken());
                    cacheDataInMemory("risk_search_sso_token", riskSearchTokenResp.getSsoToken());

                    getUnreadMessageNum();
                }
            });

        }, errorMsg -> {

        });
    }

    /**
     * Without login no request is made and no event goes out. A response with an unsuccessful
     * status still posts, with null, so the badges are cleared; a network error posts nothing.
     */
    private void getUnreadMessageNum() {
        if (!this.checkLogin()) {
            printLog("用户没有登录，不需要进行未读信息获取");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("areaId", CacheTool.getInstance().getSelectedCity().getId() + "");
        params.put("token", getToken());
        params.put("appToken", getCacheDataInMemory("risk_search_token"));

        String url = "https://api.service.example/app/app/getMyMessage";
        httpPostAsync(url, params, null, response -> {
            SystemUtils.log(response);

            this.hander4JsonResult(response, GetMyMessageResp.class, getMyMessageResp -> {
                if (getMyMessageResp.isRequestSuccess()) {
                    postRefreshUnreadMessageNum(getMyMessageResp);
                } else {
                    postRefreshUnreadMessageNum(null);
                }
            });

        }, errorMsg -> {

        });
    }

    /**
     * Skipped when no city is selected or the city has no base URL. "verifyLogin" is appended
     * straight to that URL, so the URL must already end with its path separator. An unsuccessful
     * status shows the token-failure dialog through a WeakReference to this activity.
     */
    private void verifyToken() {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        if (city != null && !TextUtils.isEmpty(city.getUrl())) {
            String verify_url = city.getUrl() + "verifyLogin";
            Map<String, String> params = new HashMap<>();
            params.put("token", getToken());
            String tempUrl = getUrlWithParam(verify_url, params);
            httpGetAsyncWithAppHead(tempUrl, null, response -> {
                SystemUtils.log(response);
                this.hander4JsonResult(response, VerifyTokenResp.class, verifyTokenResp -> {
                    if (!verifyTokenResp.isRequestSuccess()) {
                        showTokenFailDialog(new WeakReference<Activity>(this));
                    }
                });
            }, errorMsg -> {

            });
        }
    }

    /**
     * A null notice is a no-op and leaves any dialog as it is. The content is updated even while
     * the dialog is visible, and show is called only when it is hidden, so a repeat call never
     * opens a second window.
     */
    private void showNoticeDialog(VerifyNoticeResp.NoticeBean notice) {
        if (notice == null) {
            return;
        }
        if (noticeDialog == null) {
            noticeDialog = new ZrNoticeDialog(this);
        }

        noticeDialog.setContent(notice.getContent());

        if (noticeDialog != null && !noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    private void hideNoticeDialog() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }

    /**
     * Called on each resume, so the notice reflects the server on every return. When the request
     * status is unsuccessful the dialog is left in whatever state it had.
     */
    private void verifyNoticeInfo() {
        String url = "https://api.service.example/app/app/closeNotice/selectNewCloseNotice";
        httpGetAsync(url, null, response -> {
            SystemUtils.log(response);

            this.hander4JsonResult(response, VerifyNoticeResp.class, verifyNoticeResp -> {
                if (verifyNoticeResp.isRequestSuccess()) {
                    if (verifyNoticeResp.verifyEnable()) {
                        // 显示公告框
                        showNoticeDialog(verifyNoticeResp.getNotice());
                    } else {
                        // 隐藏公告框
                        hideNoticeDialog();
                    }
                }
            });
        }, errorMsg -> {

        });
    }

    /**
     * Both the home and Me controllers get the same bundle under the same five keys. A null
     * response sends empty strings for all of them, so the badges can be cleared.
     */
    private void postRefreshUnreadMessageNum(GetMyMessageResp msg) {
        String num = "";
        String sign_in = "";
        String attention = "";
        String monitor = "";
        String integral = "";
        if (msg != null) {
            num = msg.getNum();
            integral = msg.getIntegral();
            sign_in = msg.getSignIn();
            monitor = msg.getMonitor();
            attention = msg.getAttention();
        }

        Bundle data = new Bundle();
        data.putString("msg_num", num);
        data.putString("msg_integral", integral);
        data.putString("msg_sign_in", sign_in);
        data.putString("msg_monitor", monitor);
        data.putString("msg_attention", attention);
        postEvent(new HomeJRJGControllerEventMessage(data, Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM));
        postEvent(new MeJRJGControllerEventMessage(data, Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM));
    }

    /**
     * Swiping is off, so pages change only through the tab bar. Each controller gets its own
     * delegate before going into the map, and the adapter is set before the tab bar is bound to
     * the pager.
     */
    private void initPagers() {
        mViewPager.setSwipeable(false);

        mPages = new HashMap<>();

        HomeJRJGController home = new HomeJRJGController(this);
        home.setDelegate(delegate4Home);
        mPages.put(Consts.PagerEnum.TAB1, home);

        DemandController demand = new DemandController(this);
        demand.setDelegate(delegate4Demand);
        mPages.put(Consts.PagerEnum.TAB2, demand);

        RiskSearchController risk = new RiskSearchController(this);
        risk.setDelegate(delegate4RiskSearch);
        mPages.put(Consts.PagerEnum.TAB3, risk);

        MonitorTabController monitor = new MonitorTabController(this);
        monitor.setDelegate(delegate4MonitorTab);
        mPages.put(Consts.PagerEnum.TAB4, monitor);

        MeJRJGController me = new MeJRJGController(this);
        me.setDelegate(delegate4Me);
        mPages.put(Consts.PagerEnum.TAB5, me);

        mViewPager.setAdapter(mPagerAdapter);
        mTabSegment.setupWithViewPager(mViewPager);
    }

    /**
     * Each page is a controller view kept in mPages, so the adapter never creates or releases
     * controllers itself.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        // Zero until the first notifyDataSetChanged. While zero, every item reports POSITION_NONE
        // and the pager rebuilds it.
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return mPages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(final @NonNull ViewGroup container, int position) {
            // The controller itself is the page view, added with MATCH_PARENT (-1) in both
            // directions. Returning the same object makes the identity check in isViewFromObject
            // work.
            BaseController controller = mPages.get(Consts.PagerEnum.getPagerFromPositon(position));
            container.addView(controller, new ViewGroup.LayoutParams(-1, -1));
            return controller;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes only the view; the controller stays in mPages and is added again when the
            // page comes back.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (mChildCount == 0) {
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    };

    /**
     * Maps taps on the Me tab to screens. Items that depend on the server read their URL from the
     * cached operate list, keyed by the enum value as a string, and show a not-open toast when
     * none is cached.
     */
    MeJRJGController.MeJRJGControllerDelegate delegate4Me = new MeJRJGController.MeJRJGControllerDelegate() {
        @Override
        public void itemOnClick(Consts.MeJRJGOperateTypeEnum itemType) {
            switch (itemType) {
                case MINE_AUTHORIZED_EBTERPRISE:
                    sendToAuthorized();
                    break;
                case MINE_FOLLOW_EBTERPRISE:
                    sendToFollow();
                    break;
                case PERSONAL_INFORMATION:
                    Bundle data = new Bundle();
                    data.putInt("data", Consts.MeJRJGOperateTypeEnum.PERSONAL_INFORMATION.getVal());
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationActivity", getString(R.string.zr_nav_title_personal_information), data);
                    break;
                case MINE_EVENT_SIGN_UP:
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventSignUpListActivity", getString(R.string.zr_nav_title_my_hdbm));
                    break;
                case MY_NOTE:
                    // Needs both a cached entry and a non-empty URL before opening the web page.
                    OperateInfo myNote = getCache4TypeAndUrl().getOrDefault(String.valueOf(Consts.MeJRJGOperateTypeEnum.MY_NOTE.getVal()), null);
                    if (myNote != null && myNote.getUrl() != null && !myNote.getUrl().isEmpty()) {
                        Bundle dataY = new Bundle();
                        dataY.putString("data", myNote.getUrl() + "?token=");
                        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", dataY);
                    } else {
                        showToast(getString(R.string.error_hint_serve_not_open));
                    }
                    break;
                case MINE_MEMBER_CENTER:
                    sendToMyMemberCenter();
                    break;
                case MINE_MY_FEEDBACK:
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.SuggestionActivity", getString(R.string.zr_nav_title_my_wdtsyj));
                    break;
                case MINE_ORDER:
                    sendToOrder();
                    break;
                case MINE_INVOICE_MANAGE:
                    sendToInvoiceTitle();
                    break;
                case MINE_ACCOUNT_SETTING:
                    // Started with RequestCodes.ACCOUNT_SETTING so the return path runs the logout
                    // branch of hander4ActivityResult.
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AccountSettingActivity", getString(R.string.zr_nav_title_my_zhsz), null, RequestCodes.ACCOUNT_SETTING);
                    break;
                case MINE_SHARE_APP:
                    sendToShare();
                    break;
                case NEED_LOGIN:
                    sendToLogin();
                    break;
                default:
                    break;
            }
        }

        // Handles the header buttons of the Me tab; enum values not listed do nothing.
        @Override
        public void userOperateBtnOnClick(Consts.UserOperateTypeEnum type, Bundle data) {
            switch (type) {
                case MESSAGE_CENTER:
                    sendToXiaoxi();
                    break;
                case MESSAGE_ATTENTION:
                    sendToFollow();
                    break;
                case MESSAGE_INTEGRAL:
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.IntegralActivity", getString(R.string.my_integral));
                    break;
                case MESSAGE_LOGIN:
                    sendToLogin();
                    break;
                case MESSAGE_MONITOR:
                    sendToFxjkMore();
                    break;
                case MEMBER_CENTER:
                    sendToMemberCenter();
                    break;
                case MY_MEMBER_CENTER:
                    sendToMyMemberCenter();
                    break;
            }
        }
    };

    /**
     * Demand-list taps go to sendToDemandDetail, which picks the detail screen by demand type.
     */
    DemandController.DemandControllerDelegate delegate4Demand = new DemandController.DemandControllerDelegate() {
        @Override
        public void itemOnClick(DemandBasic model, Consts.DemandTypeEnum type) {
            sendToDemandDetail(model, type);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();
        }

        @Override
        public void hideLoadding() {
            // A Handler made without a looper uses the current thread's looper. Dismissal is
            // delayed 100 ms rather than done right away.
            Handler handler = new Handler();
            handler.postDelayed(() -> getDialogUtils().hudDismiss(), 100);
        }
    };

    /**
     * Passes the tapped string unchanged to the risk search screen as "data".
     */
    RiskSearchController.RiskSearchControllerDelegate delegate4RiskSearch = new RiskSearchController.RiskSearchControllerDelegate() {
        @Override
        public void onItemClick(String data) {
            Bundle dataY = new Bundle();
            dataY.putString("data", data);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.RiskSearchActivity", dataY);
        }
    };

    MonitorTabController.MonitorTabControllerDelegate delegate4MonitorTab = new MonitorTabController.MonitorTabControllerDelegate() {
        @Override
        public void onUpgradeClick() {
            // Opens the member center with member_type 5.
            sendToMemberCenter(5);
        }

        @Override
        public void monitorItemOnClick(MonitorBasic item) {
            sendToFxjkDetail(item);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();
        }

        @Override
        public void hideLoadding() {
            Handler handler = new Handler();
            handler.postDelayed(() -> getDialogUtils().hudDismiss(), 100);
        }
    };

    /**
     * Maps home-tab callbacks to navigation; several of them share routes with the Me and monitor
     * delegates.
     */
    HomeJRJGController.HomeJRJGControllerDelegate delegate4Home = new HomeJRJGController.HomeJRJGControllerDelegate() {
        @Override
        public void bannerOnClick(String url) {
            Bundle data = new Bundle();
            data.putString("data", url);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CommonWebActivity", data);
        }

        @Override
        public void toolbarBtnOnClick(View v) {
            switch (v.getId()) {
                case R.id.btn_contact_us:
                    showLxkfDialog();
                    break;
                case R.id.btn_location:
                    sendToLocationSelect();
                    break;
                case R.id.btn_sao_yi_sao:
                    sendToScanCode();
                    break;
                case R.id.btn_xin_xi:
                    // The first callback runs for a logged-out user and opens login; the second
                    // gets the token and opens the message center.
                    checkLoginStatus(() -> {
                        sendToLogin();
                    }, s -> {
                        sendToXiaoxi();
                    });
                    break;
            }
        }

        // Two serve types only show the not-open toast. Other types, and any not listed, do
        // nothing through default.
        @Override
        public void serveBtnOnClick(Consts.ServeTypeEnum type, String targetUrl) {
            switch (type) {
                case SERVE_JRFD:
                    checkToCoachDemand();
                            break;
                case SERVE_FXSC:
                    sendToFxscMore();
                    break;
                case SERVE_RZXQ:
                    sendToXqtjMore();
                    break;
                case SERVE_ZNHK:
                    sendToWinCustomer();
                    break;
                case SERVE_ZHKT:
                    showToast(getString(R.string.error_hint_serve_not_open));
                    break;
                case SERVE_ALL:
                    showToast(getString(R.string.error_hint_serve_not_open));
                    break;
                case SERVE_FXJK:
                    sendToFxjkMore();
                    break;
                default:

                    break;
            }
        }

        // The token suffix is built before the switch but used only in default. Java matches cases
        // whatever their order, so default catches only ids not listed. Example: entry "e" with
        // token t opens "e?token=t". An empty entry stays empty and leads to the developing
        // screen.
        @Override
        public void serveBtnOnClick(UserServiceBasic item) {
            String urlUserNameSuffix = getUrlUserNameSuffix("?");
            switch (item.getServiceTypeId()) {
                case 900:
                    showToast(getString(R.string.error_hint_serve_not_open));
                    break;
                case 23:
                    showToast(getString(R.string.error_hint_serve_not_open));
                    break;
                default:
                    toWebDetailPage(0, getUrlWithUserName(item.getEntry(), urlUserNameSuffix), item.getServiceName());
                    break;
                case 6:
                    checkToCoachDemand();
                    break;
                case 22:
                    sendToFxscMore();
                    break;
                case 19:
                    sendToFxjkMore();
                    break;
                case 15:
                    sendToXqtjMore();
                    break;
                case 14:
                    sendToWinCustomer();
                    break;
            }
        }

        @Override
        public void serveNotOpen(Consts.ServeTypeEnum type) {
            showToast(getString(R.string.error_hint_serve_not_open));
        }

        // Logged-out users are sent to login instead of the demand list.
        @Override
        public void showXqtjMore() {
            if (checkLogin()) {
                sendToXqtjMore();
            } else {
                sendToLogin();
            }
        }

        @Override
        public void showFxjkMore() {
            sendToFxjkMore();
        }

        @Override
        public void showFxjkDetail(MonitorBasic model) {
            sendToFxjkDetail(model);
        }

        // Requires login. A cached web URL gets the token and the demand number and opens in the
        // web page; otherwise the native detail screen chosen by demand type opens.
        @Override
        public void showXqtjDetail(DemandBasic demandBasic, Consts.DemandTypeEnum demandType) {
            if (checkLogin()) {
                String new_xqtj_url = getCacheDataInMemory("new_xqtj_url");
                if (new_xqtj_url != null && new_xqtj_url.length() > 0) {
                    toWebDetailPage(16,
                            new_xqtj_url + "?token=" + getToken() + "&demandNo=" + demandBasic.getDemandNo(),
                            getCacheDataInMemory("new_xqtj_name"), null);
                } else {
                    sendToDemandDetail(demandBasic, demandType);
                }
            } else {
                sendToLogin();
            }
        }

        // The suffix starts with "&", so the token is added as an extra parameter after the id
        // rather than opening a new query.
        @Override
        public void showZxzcDetail(String id) {
            String urlUserNameSuffix = getUrlUserNameSuffix("&");
            toWebDetailPage(11, getCacheDataInMemory("serve_zxzc_target_url") + id + urlUserNameSuffix, getString(R.string.zr_nav_title_zxzc), null);
        }

        @Override
        public void showZxzcMore() {
            toWebDetailPage(5, getCacheDataInMemory("all_zxzc_target_url"), getString(R.string.zr_nav_title_serve_cyzc), null);
        }

        @Override
        public void showWjtMore() {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventSignUpActivity", getString(R.string.zr_nav_title_serve_wjt));
        }

        @Override
        public void showWjtDetail(int id, boolean isEnd) {
            Bundle data = new Bundle();
            data.putInt("data", id);
            data.putBoolean("event_isend", isEnd);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventSignUpDetailActivity", getString(R.string.zr_nav_title_event_detail), data);
        }

        // Pull-to-refresh on home re-checks the token and reloads the per-city operate list; it
        // does not reload the service phone.
        @Override
        public void homeInRefresh() {
            verifyToken();
            httpGetMyByAreaid(CacheTool.getInstance().getSelectedCity());
        }

        @Override
        public void showLoadding() {
            showHomeHUD();
        }

        @Override
        public void hideLoadding() {
            Handler handler = new Handler();
            // Home waits 200 ms before dismissing, twice the delay used by the demand and monitor
            // delegates.
            handler.postDelayed(() -> getDialogUtils().hudDismiss(), 200);
        }
    };

    /**
     * Only checks that a cached entry exists, then opens its URL in the web page; a missing entry
     * shows the not-open toast.
     */
    private void sendToAuthorized() {
        OperateInfo authorized = getCache4TypeAndUrl().getOrDefault(String.valueOf(Consts.MeJRJGOperateTypeEnum.MINE_AUTHORIZED_EBTERPRISE.getVal()), null);
        if (authorized != null) {
            Bundle dataY = new Bundle();
            dataY.putString("data", authorized.getUrl() + "?token=");
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", dataY);
        } else {
            showToast(getString(R.string.error_hint_serve_not_open));
        }
    }

    private void sendToFollow() {
        OperateInfo follow = getCache4TypeAndUrl().getOrDefault(String.valueOf(Consts.MeJRJGOperateTypeEnum.MINE_FOLLOW_EBTERPRISE.getVal()), null);
        if (follow != null) {
            Bundle dataY = new Bundle();
            dataY.putString("data", follow.getUrl() + "?token=");
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", dataY);
        } else {
            showToast(getString(R.string.error_hint_serve_not_open));
        }
    }

    /**
     * Defaults force_close to false.
     */
    private void sendToFunctionDetail(final Consts.MeJRJGOperateTypeEnum type, final String title) {
        sendToFunctionDetail(type, title, false);
    }

    /**
     * No cached entry, or an empty URL, opens the developing screen. The token is appended only
     * when sort is "1" and the user is logged in: for URL u and token t, data is "u?token=t",
     * otherwise plain "u". The share type opens AppShareActivity and stops. Both checkLoginStatus
     * callbacks open the same page, so it opens whatever the login state.
     */
    private void sendToFunctionDetail(final Consts.MeJRJGOperateTypeEnum type, final String title, boolean finishLogin) {
        Bundle data = new Bundle();
        OperateInfo item = getCache4TypeAndUrl().getOrDefault(String.valueOf(type.getVal()), null);
        if (item == null) {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", title);
        } else {
            String url = item.getUrl();
            String w_sort = item.getSort();
            if (TextUtils.isEmpty(item.getUrl())) {
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", title);
            } else {
                if ("1".equals(w_sort) && checkLogin()) {
                    data.putString("data", url + "?token=" + getToken());
                } else {
                    data.putString("data", url);
                }
                data.putBoolean("force_close", finishLogin);
                if (type == Consts.MeJRJGOperateTypeEnum.MINE_SHARE_APP) {
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AppShareActivity", title, data);
                    return;
                }
                checkLoginStatus(() -> {
                            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", title, data);
                        },
                        s -> startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", title, data));
            }
        }
    }

    /**
     * The cache has three states: empty means unknown and triggers a request, "是" opens the coach
     * screen, and any other value shows a toast. The request's success path fills the cache and
     * calls this again, which then takes a cached branch, so the recursion ends after one step.
     */
    private void checkToCoachDemand() {
        String in_manage = getCacheDataInMemory("jrjgInCoachManage");
        if (TextUtils.isEmpty(in_manage)) {
            httpGetJRJGCoachStatus();
        } else {
            if ("是".equals(in_manage)) {
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachActivity", getString(R.string.zr_nav_title_finance_coach), null);
            } else {
                showToast("该用户未关联伙伴团队，请联系管理员添加！");
            }
        }
    }

    /**
     * Returns silently when the city has no base URL. A network error does nothing and an
     * unsuccessful status shows the server message. An empty data field caches "否", so later taps
     * show the toast without a new request.
     */
    private void httpGetJRJGCoachStatus() {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        String url = city.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        String temp_url = getUrlWithParam(url + "isTeamMember", params);
        httpGetAsync(temp_url, getString(R.string.load_ing), response -> {
            SystemUtils.log(response);

            this.hander4JsonResult(response, StringDataStatusResp.class, stringDataStatusResp -> {

                if (stringDataStatusResp.isRequestSuccess()) {
                    if (TextUtils.isEmpty(stringDataStatusResp.getData())) {
                        cacheDataInMemory("jrjgInCoachManage", "否");
                        showToast("该用户未关联伙伴团队，请联系管理员添加！");
                    } else {
                        cacheDataInMemory("jrjgInCoachManage", "是");
                        checkToCoachDemand();
                    }
                } else {
                    showFailTip(stringDataStatusResp.getMsg());
                }
            });
        }, s -> {

        });
    }

    /**
     * Opens the share screen with a fixed page, unlike the MINE_SHARE_APP route in
     * sendToFunctionDetail, which uses a cached URL.
     */
    private void sendToShare() {
        Bundle data = new Bundle();
        data.putString("data", "https://api.service.example/images/html/share.html");
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AppShareActivity", getString(R.string.zr_nav_title_share_app), data);
    }

    private void sendToMemberCenter() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MemberCenterActivity", getString(R.string.zr_nav_title_member_center));
    }

    /**
     * Same screen as the overload above, plus a member_type value for the screen to read.
     */
    private void sendToMemberCenter(int show_more) {
        Bundle data = new Bundle();
        data.putInt("member_type", show_more);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MemberCenterActivity", getString(R.string.zr_nav_title_member_center), data);
    }

    private void sendToMyMemberCenter() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyMemberCenterActivity", getString(R.string.zr_nav_title_my_member_center));
    }

    private void sendToOrder() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.OrderActivity", getString(R.string.zr_nav_title_my_order));
    }

    private void sendToInvoiceTitle() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.InvoiceTitleActivity", getString(R.string.zr_nav_title_invoice_title));
    }

    private void sendToWinCustomer() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WinCustomerActivity");
    }

    /**
     * Selecting the tab in code is followed by a direct onTabCheck call, so lastSelectedTabIndex,
     * the token check and the tab event stay in step with the selection.
     */
    private void sendToFxscMore() {
        mTabSegment.selectTab(2);
        onTabCheck(2);
    }

    /**
     * With a cached URL u, token t and SSO token s, the page is "u?token=t&ssoToken=s"; when
     * logged out the token part is empty. Without a cached URL it switches to tab 3 instead.
     */
    private void sendToFxjkMore() {
        String fxjk_url = getCacheDataInMemory("service_fxjk_url");
        String fxjk_title = getCacheDataInMemory("service_fxjk_title");
        if (fxjk_url != null && !fxjk_url.isEmpty()) {
            toWebDetailPage(fxjk_url + getUrlUserNameSuffix("?") + "&ssoToken=" + getCacheDataInMemory("risk_search_sso_token"), fxjk_title);
        } else {
            mTabSegment.selectTab(3);
            onTabCheck(3);
        }
    }

    /**
     * The show_more_demand flag is set before either path. The web branch builds the same URL as a
     * click on tab 1 in initTabs.
     */
    private void sendToXqtjMore() {
        cacheDataInMemory("show_more_demand", "1");
        String new_rzxq_url = getCacheDataInMemory("new_rzxq_url");
        if (new_rzxq_url != null && !new_rzxq_url.isEmpty()) {
            toWebDetailPage(15, getCacheDataInMemory("new_rzxq_url") + "?token=" + getToken(),
                    getCacheDataInMemory("new_rzxq_name"), null);
        } else {
            mTabSegment.selectTab(1);
            onTabCheck(1);
        }
    }

    /**
     * An item without fiId falls back to the cached user_fi_id. The web path passes company id and
     * name through the bundle overload of toWebDetailPage, with service type 19; without a cached
     * detail URL the native monitor detail screen opens with the item id.
     */
    private void sendToFxjkDetail(MonitorBasic item) {
        String fxjk_detail_url = getCacheDataInMemory("service_fxjk_detail_url");
        if (fxjk_detail_url != null && !fxjk_detail_url.isEmpty()) {
            String suffix = getUrlUserNameSuffix("?");
            String fiId = item.getFiId();
            if (fiId == null || fiId.isEmpty()) {
                fiId = getCacheDataInMemory("user_fi_id");
            }
            Bundle data = new Bundle();
            data.putString("demand_detail_comid", item.getCompanyId());
            data.putString("demand_detail_comname", item.getCompanyName());
            toWebDetailPage(19, fxjk_detail_url + suffix + "&companyId=" + item.getCompanyId() + "&fiId=" + fiId + "&ssoToken=" + getCacheDataInMemory("risk_search_sso_token"),
                    item.getCompanyName(), data);
        } else {
            Bundle data = new Bundle();
            data.putString("data", item.getId());
            data.putString("demand_detail_comid", item.getCompanyId());
            data.putString("demand_detail_comname", item.getCompanyName());
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MonitorDetailActivity", "详情", data);
        }
    }

    /**
     * Loan type "3" stops here with a toast and opens nothing. Optional.ofNullable replaces only a
     * null sicLevrl with the industry, not an empty one. Each of the five demand types has its own
     * screen; any other type opens nothing.
     */
    private void sendToDemandDetail(final DemandBasic demandBasic, final Consts.DemandTypeEnum demandType) {
        if ("3".equals(demandBasic.getLoanType())) {
            showToast("信e担需求处理请移步PC端");
            return;
        }
        Bundle data = new Bundle();
        data.putString("demand_detail_id", demandBasic.getDemandNo());
        data.putString("demand_detail_address", demandBasic.getAddress());
        data.putString("demand_detail_siclevrl", Optional.ofNullable(demandBasic.getSicLevrl()).orElse(demandBasic.getIndustry()));
        data.putString("demand_detail_rating", demandBasic.getRating());
        data.putString("demand_detail_specifiedstatus", demandBasic.getSpecifiedStatus());
        data.putString("demand_detail_comid", demandBasic.getComId());
        data.putString("demand_detail_comname", demandBasic.getComName());
        data.putString("demand_detail_status", demandBasic.getStatus());
        data.putString("demand_detail_guaranty_type", demandBasic.getGuarantyType());
        switch (demandType) {
            case DEMAND:
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DemandDetailFollowActivity", "详情", data);
                break;
            case AUDIT:
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DemandDetailAuditActivity", "详情", data);
                break;
            case CREDIT:
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DemandDetailCreditActivity", "详情", data);
                break;
            case LOAN:
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DemandDetailLoanActivity", "详情", data);
                break;
            case OVER:
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DemandDetailActivity", "详情", data);
                break;
        }
    }

    /**
     * Records the current city id first, so the LOCATION_SELECT result can compare against it.
     */
    private void sendToLocationSelect() {
        CityItem city = CacheTool.getInstance().getSelectedCity();
        this.nowAreaId = city.getId();
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LocationSelectActivity", getString(R.string.zr_nav_title_location_select), null,
                RequestCodes.LOCATION_SELECT);
    }

    /**
     * Returns silently when the phone data is missing or the literal "null". A new dialog is built
     * on each tap and filled from the parsed JSON.
     */
    private void showLxkfDialog() {
        String serviceData = getCacheDataInMemory("servicePhone");
        if (TextUtils.isEmpty(serviceData) || "null".equals(serviceData)) {
            return;
        }
        ServicePhone element = new Gson().fromJson(serviceData, ServicePhone.class);
        ZrLxkfDialog lxFgDialog = new ZrLxkfDialog(this);
        lxFgDialog.updateView(element);
        lxFgDialog.setDelegate(delegate4Lxkf);
        lxFgDialog.show();
    }

    /**
     * Skipped when the city name is empty. The response is cached without checking its status; a
     * null phone becomes "null", which httpInit and showLxkfDialog treat as missing.
     */
    private void httpGetServicePhoneByAreaId(CityItem city) {
        if (TextUtils.isEmpty(city.getCity())) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("areaId", String.valueOf(city.getId()));
        httpPostAsync("https://api.service.example/app/app/getServicePhoneByAreaId", params, null, response ->
                this.hander4JsonResult(response, ServicePhoneByAreaIdResp.class, servicePhoneByAreaIdResp -> {
                    ServicePhone servicePhone = servicePhoneByAreaIdResp.getServicePhone();
                    cacheDataInMemory("servicePhone", new Gson().toJson(servicePhone));
                }), s -> {

        });
    }

    /**
     * Builds a map from operate type to entry for getCache4TypeAndUrl lookups; when two entries
     * share a type, the later one wins. A null list leaves the earlier cached map in place.
     */
    private void httpGetMyByAreaid(CityItem city) {
        if (!TextUtils.isEmpty(city.getCity())) {
            Map<String, String> params = new HashMap<>();
            params.put("areaId", String.valueOf(city.getId()));
            params.put("userSourceType", getCacheDataInDisk("selected_user_role"));
            httpPostAsync("https://api.service.example/app/app/getMyByAreaId", params, null, response -> {
                this.hander4JsonResult(response, GetMyByAreaIdResp.class, getMyByAreaIdResp -> {
                    List<OperateInfo> myList = getMyByAreaIdResp.getMyList();
                    if (myList != null) {
                        Map<String, OperateInfo> map = new HashMap<>();
                        myList.forEach(new Consumer<OperateInfo>() {
                            @Override
                            public void accept(OperateInfo operateInfo) {
                                map.put(operateInfo.getType(), operateInfo);
                            }
                        });
                        cacheTypeAndUrl(map);
                    }
                });
            }, errorMsg -> {

            });
        }
    }

    /**
     * A null or empty URL comes back unchanged, so toWebDetailPage still routes it to the
     * developing screen instead of opening a page made only of the suffix.
     */
    private String getUrlWithUserName(String url, String suffix) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + suffix;
    }

    /**
     * Same routing as the bundle overload, but it always makes a fresh bundle and opens
     * WebRiskSearckActivity rather than MyFunctionDetailActivity.
     */
    private void toWebDetailPage(int serviceTypeId, final String targetUrl, final String title) {
        if (TextUtils.isEmpty(targetUrl)) {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", title);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("data", targetUrl);
            bundle.putInt("serviceTypeId", serviceTypeId);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", title, bundle);
        }
    }

    @Override
    public boolean finishSelfUseAnim() {
        return false;
    }

    @Override
    public int getView() {
        // The layout must contain the pager and tabs views that @BindView binds to mViewPager and
        // mTabSegment.
        return R.layout.activity_zr_home_jrjg;
    }

    @Override
    public boolean isSwipeToDismiss() {
        return false;
    }

    /**
     * An empty number shows a toast and leaves the dialog open. Otherwise ACTION_DIAL opens the
     * dialer with the number filled in and places no call, and the dialog then closes.
     */
    ZrLxkfDialog.ZrLxkfDialogDelegate delegate4Lxkf = new ZrLxkfDialog.ZrLxkfDialogDelegate() {
        @Override
        public void onPositiveClick(ZrLxkfDialog dialog) {
            String phoneNumber = dialog.getPhoneNumber();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast("服务热线尚未开通");
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                dialog.dismiss();
            }
        }

        @Override
        public void onNegtiveClick(ZrLxkfDialog dialog) {
            dialog.dismiss();
        }
    };
}
