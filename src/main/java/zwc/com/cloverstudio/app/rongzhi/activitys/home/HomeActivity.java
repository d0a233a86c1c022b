/*
 * Hosts the app's main screen: a five-page pager driven by a bottom tab bar, with one controller
 * per page, and it turns the pages' click callbacks into navigation, login checks and
 * company-certification checks. Data reaches the pages through EventBus messages. Some are posted
 * at once, and others are queued in eventObjs and flushed on the next onResume, so that page
 * controllers registered in onStart receive them. At start-up, area-scoped data is fetched in one
 * background batch, and each raw JSON result is routed to the page that owns it. Several decisions
 * read shared string flags from memory and disk caches, such as company status, coach status and
 * coach-company membership, and the location-change and logout paths reset these flags.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.coach.CoachTeamActivity;
import zwc.com.cloverstudio.app.rongzhi.activitys.coach.KnowCoachActivity;
import zwc.com.cloverstudio.app.rongzhi.activitys.event.ClassroomController;
import zwc.com.cloverstudio.app.rongzhi.activitys.me.MeController;
import zwc.com.cloverstudio.app.rongzhi.activitys.serve.ServeController;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrLxkfDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrNotInCoachCompanyListDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrNoticeDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrPublishDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeWidgetTab;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.ClassroomControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.EventBase;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.HomeControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MainEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MeControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.ServeControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.IntDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.GetCompanyInTeamResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhone;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.VerifyNoticeResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.VerifyTokenResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.GetMyByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetPersonMessageResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve.UserServiceBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DownloadUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.NetWorkUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 主页面
 */
public class HomeActivity extends BaseActivity {

    /**
     * Bottom tab bar; initTabs selects tab 0 and reacts to clicks, and setupWithViewPager ties it
     * to mViewPager.
     */
    @BindView(R.id.tabs)
    HomeWidgetTab mTabSegment;
    @BindView(R.id.pager)
    QMUIViewPager mViewPager;
    @BindView(R.id.btn_publish)
    View publishBtn;

    /**
     * Index of the tab that was clicked last, so the tab listener posts refresh events only when
     * the selection actually changes.
     */
    private int lastSelectedTabIndex = 0;
    /**
     * Page controllers keyed by PagerEnum; the pager adapter maps a position to a key through
     * getPagerFromPositon, so its size is the page count.
     */
    private HashMap<Consts.PagerEnum, BaseController> mPages;
    /**
     * Set once a USER_LOGIN message has been queued for this login, so onResume does not queue
     * another; logout and forced logout clear it.
     */
    private boolean loginMessageHasPost = false;
    private Uri mDownloadFileUri;
    /**
     * Queue of page events waiting for the next onResume; postEventOnResume posts the unsent ones
     * and removes them from the list.
     */
    private List<EventBase> eventObjs = new ArrayList<>();
    /**
     * Set only by the exit confirmation in onBackPressed; onStop then clears mPages.
     */
    private boolean exitsApp = false;
    private DownloadUtils downloadUtils;
    private ZrNoticeDialog noticeDialog;
    private ZrNotInCoachCompanyListDialog notInCoachCompanyListDialog;
    private ZrPublishDialog publishDialog;
    /**
     * Area id captured when the location picker is opened; it stays -1 until then, and the
     * LOCATION_SELECT result compares it with the newly selected city to detect a real change.
     */
    private int nowAreaId = -1;

    /**
     * Targets for httpGetCompanyStatus, telling it which check to resume after the coach-company
     * flag has been fetched.
     */
    private static final int PAGE_ADD_COACHE_DEMAND = 0;
    private static final int PAGE_COACH_MANAGER = 1;
    private static final int PAGE_COUNSELLOR_APPRAISE = 2;

    @Override
    public boolean isSwipeToDismiss() {
        return false;
    }

    @Override
    public boolean finishSelfUseAnim() {
        return false;
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_home;
    }

    @Override
    public void initView() {
        // Reset here so a new instance never starts with the exit flag set.
        exitsApp = false;
        downloadUtils = new DownloadUtils(this);
        // This only warns; loading still goes ahead without a connection.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showToast("网络异常");
        }
        showHomeHUD();

        // Builds the pages and their controllers before any request is sent, because the start-up
        // responses are posted as events to those controllers.
        uiInit();
        httpInit();
        checkVersion();
    }

    private void httpInit() {
        // Two independent request paths for the selected city: the operation map used by
        // sendToFunctionDetail, and the batched start-up data handled in handler4HttpInitFinish.
        httpGetMyByAreaid(CacheTool.getInstance().getSelectedCity());
        // Runs on the shared thread pool, so it does not queue behind other serial AsyncTasks.
        new HttpInitTask(this, CacheTool.getInstance().getSelectedCity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void uiInit() {
        hideNavigationBar();

        initPublishBtn();
        hideNavigationBackBtn();

        initTabs();
        initPagers();
    }

    private void initPublishBtn() {
        publishBtn.setOnClickListener(view -> {
            // Without a login the button goes to the login page; with one, only a fully certified
            // company gets the publish dialog.
            checkLoginStatus(() -> {
                //登录
                sendToLogin();
            }, (loginResult) -> {
                // The company status is a cached numeric string. Empty means unknown and is
                // treated like not certified.
                String companyStatus = getCacheDataInMemory("companyStatus");
                if ("".equals(companyStatus)) {
                    showToast(getString(R.string.error_hint_company_un_certification));
                    return;
                }
                int status = Integer.parseInt(companyStatus);
                // Three statuses give the same toast; a value matching none of the four branches
                // does nothing.
                if (status == Consts.CompanyStatusEnum.UN_CERTIFICATION.getVal()) {
                    showToast(getString(R.string.error_hint_company_un_certification));
                } else if (status == Consts.CompanyStatusEnum.CERTIFICATION_FAILED.getVal()) {
                    showToast(getString(R.string.error_hint_company_un_certification));
                } else if (status == Consts.CompanyStatusEnum.CERTIFICATION_ING.getVal()) {
                    showToast(getString(R.string.error_hint_company_un_certification));
                } else if (status == Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
                    //已认证通过
                    showPublishDialog();
                }
            });
        });
    }

    private void showPublishDialog() {
        // The dialog and its delegate are created once and then reused on every later tap.
        if (publishDialog == null) {
            publishDialog = new ZrPublishDialog(this);
            publishDialog.setDelegate(new ZrPublishDialog.ZrPublishDialogDelegate() {
                @Override
                public void onLoanDemandClick() {
                    sendToPublish();
                }

                @Override
                public void onCoachDemandClick() {
                    // A coach demand needs the area's coach entry flag to be "1"; any other value,
                    // including the "0" written on a location change, shows the not-open toast.
                    checkCoachStatus(companyInfo -> {
                        checkToAddCoachDemand();

                    }, companyInfo -> {
                        showToast(getString(R.string.error_hint_serve_not_open));
                    });
                }
            });
        }
        if (publishDialog != null && !publishDialog.isShowing()) {
            publishDialog.show();
        }
    }

    private void sendToPublish() {
        sendToFunctionDetail(Consts.MeOperateTypeEnum.PUBLISH_MESSAGE, getString(R.string.zr_nav_title_fabu_xuqiu));
    }

    private void showNoticeDialog(VerifyNoticeResp.NoticeBean bean) {
        // A null notice leaves any dialog on screen unchanged.
        if (bean == null) {
            return;
        }
        if (noticeDialog == null) {
            noticeDialog = new ZrNoticeDialog(this);
        }
        // The content is replaced even when the dialog is already showing, so a newer notice
        // updates it in place.
        noticeDialog.setContent(bean.getContent());
        if (noticeDialog != null && !noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    private void hideNoticeDialog() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice check runs on every resume whether or not the user is logged in.
        verifyNoticeInfo();
        // This block runs only when a login token exists: it validates the token, refreshes the
        // cached person info and queues a single USER_LOGIN for the pages.
        doSomethingWhenLogin(token -> {
            //1、验证登录信息
            verifyToken();
            loadPersonInfo();

            //我的功能 给子页面发送一个用户改变的信息
            if (!loginMessageHasPost) {
                printLog("需要发送一个用户登录信息");
                loginMessageHasPost = true;
                eventObjs.add(new MeControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGIN));

            }
        });

        //我的功能 给子页面发送一个activity resume的信息
        eventObjs.add(new MeControllerEventMessage(null, Consts.ControllerEventTypeEnum.ACTIVITY_ON_RESUME));
        // This must come after the additions above, or those messages would wait until the next
        // resume.
        postEventOnResume();

        // Returns early when the user is not logged in.
        getUnreadMessageNum();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard avoids a duplicate registration, which EventBus rejects.
            EventBus.getDefault().register(this);
        }
        // Page controllers subscribe and unsubscribe in step with the activity, so queued messages
        // are flushed only while they are registered. This relies on initPagers having filled
        // mPages.
        mPages.values().forEach(BaseController::registerEvent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        mPages.values().forEach(BaseController::unregisterEvent);
        // Pages are dropped only when the user has confirmed exit, not on an ordinary stop.
        if (exitsApp) {
            mPages.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainEventMessage event) {
        // Other MainEventMessage types reach this subscriber and are ignored.
        if (event.getEventType() == Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM) {
            //获取未读信息的数量，刷新首页红点
            getUnreadMessageNum();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted at once rather than queued, because the page controllers are still registered at
        // pause time.
        MeControllerEventMessage event = new MeControllerEventMessage(null, Consts.ControllerEventTypeEnum.ACTIVITY_ON_PAUSE);
        postEvent(event);
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case RequestCodes.LOCATION_SELECT:
                //切换了地区，重置所有数据
                CityItem cityItem = CacheTool.getInstance().getSelectedCity();
                // Picking the same area again changes nothing: no cache reset and no messages.
                if (nowAreaId == cityItem.getId()) {
                    return;
                }
                // A logged-in user whose company is not fully certified is logged out when the
                // area changes. Each page then gets USER_LOGOUT queued, and loginMessageHasPost is
                // cleared so the next login is announced again.
                doSomethingWhenLogin(token -> {
                    String companyStatus = getCacheDataInMemory("companyStatus");
                    if (!TextUtils.isEmpty(companyStatus)) {
                        int status = Integer.valueOf(companyStatus);
                        if (status != Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
                            //认证信息不匹配，退出登录
                            clearLoginInfo();
                            loginMessageHasPost = false;

                            //通知各页面，退出登录
                            eventObjs.add(new HomeControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));
                            eventObjs.add(new ServeControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));
                            eventObjs.add(new ClassroomControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));
                            eventObjs.add(new MeControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));
                        }
                    }
                });
                //通知首页服务重新切换地区
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", cityItem);
                eventObjs.add(new HomeControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.LOCATION_CHANGE));
                // Both entry flags are set back to "0", so checkCoachStatus sends the user to the
                // locked branch until something sets "1" again for the new area.
                cacheDataInDisk("selected_city_event_status", "0");  //活动入口
                cacheDataInDisk("selected_city_coach_status", "0");     //金融辅导入口,重置状态到未知状态 ，重新判断

                //通知课堂重新切换地区
                eventObjs.add(new ClassroomControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.LOCATION_CHANGE));

                //通知我的功能重新切换地区
                eventObjs.add(new MeControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.LOCATION_CHANGE));

                //切换地区重新调用 根据地区id获取用户操作
                httpGetMyByAreaid(CacheTool.getInstance().getSelectedCity());
                break;
            case RequestCodes.USER_LOGIN:
                // The returns from login and account settings only queue messages; they reach the
                // pages on the following onResume.
                handle4Login();
                break;
            case RequestCodes.ACCOUNT_SETTING:
                handle4Logout();
                break;
            default:
                break;
        }
    }

    private void handle4Login() {
        // Setting the flag first stops onResume from queueing a second USER_LOGIN.
        loginMessageHasPost = true;
        eventObjs.add(new MeControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGIN));
    }

    private void handle4Logout() {
        loginMessageHasPost = false;
        // Blanking the coach-company flag makes the next coach check fetch it again instead of
        // reusing the old account's answer.
        cacheDataInMemory("companyInCoachManage", "");
        eventObjs.add(new HomeControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));
        eventObjs.add(new ServeControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));
        eventObjs.add(new ClassroomControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));
        eventObjs.add(new MeControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.USER_LOGOUT));

    }

    @Override
    public void onBackPressed() {
        // Only the second callback exits: it marks the exit, clears the memory cache, finishes the
        // activity and cleans the downloads.
        showAlertDialog(getString(R.string.main_activity_exit_dialog_content), null
                , getString(R.string.main_activity_exit_dialog_sure_btn_label), getString(R.string.main_activity_exit_dialog_cancel_btn_label)
                , () -> {

                }, () -> {
                    exitsApp = true;
                    clearCacheInMemory();
                    this.finish();
                    downloadUtils.clean();
                });
    }

    /**
     * 消息界面
     */
    private void sendToXiaoxi() {
        // Does nothing without a login token; the callers check login beforehand.
        doSomethingWhenLogin(token -> {
            sendToFunctionDetail(Consts.MeOperateTypeEnum.MY_MESSAGE, getString(R.string.zr_nav_title_my_message_center));
        });
    }

    private String getUrlUserNameSuffix(String beginStr) {
        // An AtomicReference is used because a lambda cannot assign a local variable. The value
        // returned is "" unless the login callback has run before the return; otherwise it is the
        // prefix plus "token=". For example, "?" and token T give "?token=T".
        AtomicReference<String> result = new AtomicReference<>("");
        //用户登录后，再添加token
        doSomethingWhenLogin(token -> {
            result.set(beginStr + "token=" + token);
        });
        return result.get();
    }

    private void postEventOnResume() {
        // removeIf posts each unsent item and removes it; items whose isSend is already true are
        // neither posted nor removed.
        eventObjs.removeIf(item -> {
            boolean hasBeenPost = item.isSend();
            if (!hasBeenPost) {
                postEvent(item);
            }
            return !hasBeenPost;
        });
    }

    /**
     * 前往WebDetail页面
     *
     * @param serviceTypeId：服务id
     * @param targetUrl：目标地址（带下半部分参数）
     * @param titleInfo：标题关键信息
     */
    private void toWebDetailPage(int serviceTypeId, String targetUrl, String titleInfo) {
        // An empty target opens the placeholder page titled with titleInfo; otherwise the URL and
        // serviceTypeId go to the web page with its navigation bar shown.
        if (TextUtils.isEmpty(targetUrl)) {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", titleInfo);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", targetUrl);
        bundle.putBoolean("hide_navigation_bar", false);
        bundle.putInt("serviceTypeId", serviceTypeId);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", "", bundle);
    }

    private void sendToLogin() {
        // Uses RequestCodes.USER_LOGIN so that the return is handled by handle4Login.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity", getString(R.string.zr_login_nav_title), new Bundle(), RequestCodes.USER_LOGIN);
    }

    private void initTabs() {
        mTabSegment.selectTab(0);
        mTabSegment.setOnTabClickListener(position -> {
            //底部tab被选中
            verifyToken();

            // Only switching to position 1 or 4 posts a refresh; other positions just record the
            // index.
            if (lastSelectedTabIndex != position
                    && position == 1) {
                //选中服务，需要发送消息给服务子项,刷新最新一期
                ServeControllerEventMessage event = new ServeControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_SERVE_CARD);
                postEvent(event);
            } else if (lastSelectedTabIndex != position
                    && position == 4) {
                //我的功能选中时，告知我的功能去拉取最新的信息
                postEvent(new MeControllerEventMessage(null, Consts.ControllerEventTypeEnum.RELOAD_USER_INFO));
            }
            // Updated after the comparison, so the comparison uses the previous selection.
            lastSelectedTabIndex = position;
        });
    }

    private void getUnreadMessageNum() {
        // The request needs both a login token and a selected city with a base URL; otherwise
        // nothing is sent and no event is posted.
        if (!checkLogin()) {
            SystemUtils.log("用户没有登录，不需要进行未读信息获取");
            return;
        }
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        if (selectedCity == null || TextUtils.isEmpty(selectedCity.getUrl())) {
            return;
        }

        String url = selectedCity.getUrl() + "getUnreadMessageNum";

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());

        httpGetAsyncWithAppHead(getUrlWithParam(url, params), null
                , json -> {
                    hander4JsonResult(json, IntDataStatusResp.class
                            , resp -> {
                                // On failure an empty count is still posted to all pages, but the
                                // cached count is left unchanged.
                                if (resp.isRequestSuccess()) {
                                    postRefreshUnreadMessageNum(String.valueOf(resp.getData()));

                                } else {
                                    postRefreshUnreadMessageNum("");

                                }
                            });
                }, error -> {
                });
    }

    /**
     * 验证用户登录信息
     */
    private void verifyToken() {
        // Sends nothing when the user is not logged in or no city base URL is set.
        if (!checkLogin()) {
            return;
        }
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        if (selectedCity == null || TextUtils.isEmpty(selectedCity.getUrl())) {
            return;
        }

        String url = selectedCity.getUrl() + "verifyLogin";
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());

        httpGetAsync(getUrlWithParam(url, params), null
                , json -> {
                    hander4JsonResult(json, VerifyTokenResp.class
                            , resp -> {
                                // Only a response that says the request failed opens the
                                // token-failure dialog; network errors are ignored.
                                if (!resp.isRequestSuccess()) {
                                    //token失效，提示信息，退出登录
                                    showTokenFailDialog(new WeakReference<Activity>(this));
                                }
                            });
                }, error -> {
                });
    }

    private void verifyNoticeInfo() {
        //验证公告
        String url = "https://app-server.example/app/app/closeNotice/selectNewCloseNotice";
        // Called from every onResume. A successful response either shows the notice or hides a
        // shown one; a failed or unsuccessful request leaves the dialog as it is.
        httpGetAsync(url, null
                , json -> {
                    SystemUtils.log(json);
                    hander4JsonResult(json, VerifyNoticeResp.class
                            , resp -> {
                                if (resp.isRequestSuccess()) {
                                    if (resp.verifyEnable()) {
                                        //有公告
                                        showNoticeDialog(resp.getNotice());
                                    } else {
                                        hideNoticeDialog();
                                    }
                                }
                            });
                }, error -> {
                });

    }

    /**
     * 发送未读消息更新消息给各个模块
     *
     * @param unreadMessageNum 未读消息数量
     */
    private void postRefreshUnreadMessageNum(String unreadMessageNum) {
        //更新当前未读数量
        if (!TextUtils.isEmpty(unreadMessageNum)) {
            // An empty value keeps the last cached count, so a failed fetch does not blank the
            // stored number.
            cacheDataInMemory("unread_message_count", unreadMessageNum);
        }

        // One bundle is shared by the four messages, so every page sees the same count, including
        // the empty string.
        Bundle bundle = new Bundle();
        bundle.putString("data", unreadMessageNum);
        postEvent(new HomeControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM));
        postEvent(new ServeControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM));
        postEvent(new ClassroomControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM));
        postEvent(new MeControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM));
    }

    private void initPagers() {
        // Swiping is off, so pages change only through the tab bar or selectTab calls.
        mViewPager.setSwipeable(false);

        // Five controllers are registered under TAB1 to TAB5; TAB3 is a placeholder with no
        // delegate.
        mPages = new HashMap<>();

        HomeController homeController = new HomeController(this);
        homeController.setDelegate(delegate4Home);
        mPages.put(Consts.PagerEnum.TAB1, homeController);

        ServeController serveController = new ServeController(this);
        serveController.setDelegate(delegate4Serve);
        mPages.put(Consts.PagerEnum.TAB2, serveController);

        //占位页面
        EmptyController emptyController = new EmptyController(this);
        mPages.put(Consts.PagerEnum.TAB3, emptyController);

        ClassroomController classroomController = new ClassroomController(this);
        classroomController.setDelegate(delegate4Classroom);
        mPages.put(Consts.PagerEnum.TAB4, classroomController);

        MeController meController = new MeController(this);
        meController.setDelegate(delegate4Me);
        mPages.put(Consts.PagerEnum.TAB5, meController);

        // The adapter must be set before setupWithViewPager so the tab bar can bind to the pages.
        mViewPager.setAdapter(mPagerAdapter);
        mTabSegment.setupWithViewPager(mViewPager);
    }

    private void checkCoachStatus(Consumer<String> toTypePage, Consumer<String> lockPage) {
        // This disk flag is "1" when the entry is open; every other value, including "0" and
        // empty, takes lockPage. A null consumer skips that branch.
        String coachStatus = getCacheDataInDisk("selected_city_coach_status");
        if ("1".equals(coachStatus)) {
            if (toTypePage != null) {
                toTypePage.accept(coachStatus);
            }
        } else {
            if (lockPage != null) {
                lockPage.accept(coachStatus);
            }
        }
    }

    private void checkCompantStatus(Consumer<String> complete) {
        String companyStatus = getCacheDataInMemory("companyStatus");
        // The cached status is compared as a string with the certified value, so an empty or
        // missing status shows the certification toast.
        if (String.valueOf(Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()).equals(companyStatus)) {
            if (complete != null) {
                complete.accept(companyStatus);
            }
        } else {
            showToast(getString(R.string.error_hint_company_un_certification));
        }
    }

    private void sendToFunctionDetail(Consts.MeOperateTypeEnum typeEnum, String navTitle) {
        sendToFunctionDetail(typeEnum, navTitle, false);
    }

    private void sendToFunctionDetail(Consts.MeOperateTypeEnum typeEnum, String navTitle, boolean forceClose) {
        Bundle bundle = new Bundle();

        // The operation for typeEnum is looked up by the string form of its value, the same key
        // form httpGetMyByAreaid builds from item.getType(). A missing entry shows the not-open
        // toast.
        OperateInfo item = getCache4TypeAndUrl().getOrDefault(String.valueOf(typeEnum.getVal()), null);
        if (item == null) {
            showToast(getString(R.string.error_hint_serve_not_open));
            return;
        }
        String itemUrl = item.getUrl();
        String loginStatus = item.getSort();
        // An entry with an empty URL opens the placeholder page instead.
        if (TextUtils.isEmpty(item.getUrl())) {
            //如果为空，则是该服务功能还未开通
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", navTitle);
        } else {
            String targetUrl = itemUrl;
            //sort为1且已登录时附加token
            if ("1".equals(loginStatus) && checkLogin()) {
                targetUrl = targetUrl + "?token=" + getToken();
            }
            bundle.putString("data", targetUrl);
            bundle.putBoolean("force_close", forceClose);
            // Sharing skips the login check; every other type calls checkLoginStatus, and both of
            // its branches open the same detail page.
            if (typeEnum == Consts.MeOperateTypeEnum.SHARE_APP) {
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AppShareActivity", navTitle, bundle);
            } else {
                checkLoginStatus(() -> {
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", navTitle, bundle);
                }, loginResult -> {
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", navTitle, bundle);
                });
            }

        }
    }

    private void sendToShare() {
        Bundle bundle = new Bundle();
        bundle.putString("data", "https://app-server.example/images/html/share.html");
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AppShareActivity", getString(R.string.zr_nav_title_share_app), bundle);
    }

    private void checkToAddCoachDemand() {
        // The cached answer has three states: empty fetches it and resumes here; "是" opens the add
        // page; anything else shows the not-in-list dialog.
        String inCoachManager = getCacheDataInMemory("companyInCoachManage");
        if (TextUtils.isEmpty(inCoachManager)) {
            httpGetCompanyStatus(PAGE_ADD_COACHE_DEMAND);
        } else {
            if ("是".equals(inCoachManager)) {
                //是辅导公司，去到添加辅导需求界面
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AddCoachActivity", getString(R.string.zr_nav_title_add_coach_demand));
            } else {
                //不是辅导公司，不允许添加辅导需求
                showNotInCoachManageList();
            }
        }
    }

    private void checkToCounsellorAppraise() {
        // This uses the same three-state check as checkToAddCoachDemand, but resumes at
        // PAGE_COUNSELLOR_APPRAISE.
        String inCoachManager = getCacheDataInMemory("companyInCoachManage");
        if (TextUtils.isEmpty(inCoachManager)) {
            httpGetCompanyStatus(PAGE_COUNSELLOR_APPRAISE);
        } else {
            if ("是".equals(inCoachManager)) {
                //是辅导公司，去到辅导员评价列表
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CounsellorTeamAppraiseActivity", getString(R.string.zr_nav_title_my_fddpj));
            } else {
                //不是辅导公司，不允许进入辅导员评价
                showNotInCoachManageList();
            }
        }
    }

    /**
     * 跳转到辅导管理
     */
    private void checkToCoachManage() {
        // The gates run in order: login, the area coach flag, then company status. A certified
        // company goes on to the coach-company check, a company under review sees its
        // certification info, and every other status goes to certification. A locked coach flag
        // opens the placeholder page.
        checkLoginStatus(() -> {
            //登录
            sendToLogin();
        }, (loginResult) -> {
            checkCoachStatus(companyStatus -> {
                String coachStatus = getCacheDataInMemory("companyStatus");
                if ("".equals(coachStatus)) {
                    showToast(getString(R.string.error_hint_company_un_certification));
                    return;
                }
                // parseInt runs only after the empty check above has passed.
                int status = Integer.parseInt(coachStatus);
                if (status == Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
                    //已认证通过
                    String inCoachManager = getCacheDataInMemory("companyInCoachManage");
                    if (TextUtils.isEmpty(inCoachManager)) {
                        //为空前去辅导公司判断
                        httpGetCompanyStatus(PAGE_COACH_MANAGER);
                    } else {
                        if ("是".equals(inCoachManager)) {
                            //是辅导公司，去到辅导管理界面
                            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CoachActivity", getString(R.string.zr_nav_title_coach_manage));
                        } else {
                            //不是辅导公司，不允许进入辅导管理
                            showNotInCoachManageList();
                        }
                    }
                } else if (status == Consts.CompanyStatusEnum.CERTIFICATION_ING.getVal()) {
                    //查看认证信息
                    sendToFunctionDetail(Consts.MeOperateTypeEnum.COMPANY_CERTIFICATION_ING, getString(R.string.zr_nav_title_company_info));
                } else {
                    //去认证
                    sendToFunctionDetail(Consts.MeOperateTypeEnum.COMPANY_CERTIFICATION, getString(R.string.zr_nav_title_company_certification));
                }
            }, companyInfo -> {
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", getString(R.string.zr_nav_title_coach_manage));

            });
        });
    }

    /**
     * Written by each httpGetCompanyStatus call and read in its response, so when calls overlap,
     * the most recent call's target is the one resumed.
     */
    private int toCompanyStatusPage = 0;

    private void httpGetCompanyStatus(int toPage) {
        toCompanyStatusPage = toPage;
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        // Returns without a request when the city has no base URL, so the pending check just
        // stops.
        if (TextUtils.isEmpty(cityItem.getUrl())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());

        String url = getUrlWithParam(cityItem.getUrl() + "isTeamCom", params);
        httpGetAsync(url, getString(R.string.load_ing), jsonData -> {
            SystemUtils.log(jsonData);
            hander4JsonResult(jsonData, GetCompanyInTeamResp.class
                    , resp -> {
                        // Only a successful, non-empty answer is cached. The resumed check then
                        // finds the flag set and goes on without another request; any other answer
                        // shows the server message.
                        if (resp.isRequestSuccess() && !TextUtils.isEmpty(resp.getData())) {
                            cacheDataInMemory("companyInCoachManage", resp.getData());

                            // Here 0 is PAGE_ADD_COACHE_DEMAND; the other targets are compared
                            // through their constants.
                            if (toCompanyStatusPage == 0) {
                                checkToAddCoachDemand();
                            } else if (PAGE_COACH_MANAGER == toCompanyStatusPage) {
                                checkToCoachManage();
                            } else if (PAGE_COUNSELLOR_APPRAISE == toCompanyStatusPage) {
                                checkToCounsellorAppraise();
                            }

                        } else {
                            showFailTip(resp.getMsg());
                        }
                    });
        }, error -> {
        });
    }

    private void showNotInCoachManageList() {
        // Created once, with its delegate, and reused.
        if (notInCoachCompanyListDialog == null) {
            notInCoachCompanyListDialog = new ZrNotInCoachCompanyListDialog(this);
            notInCoachCompanyListDialog.setDelegate(new ZrNotInCoachCompanyListDialog.ZrNotInCoachCompanyListDialogDelegate() {
                @Override
                public void sendToCompanyOfficePage() {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", "http://coach-office.example/information/aboutUS.html");
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CommonWebActivity", getString(R.string.zr_nav_title_coach_work_office), bundle);
                }

            });
        }
        if (notInCoachCompanyListDialog != null && !notInCoachCompanyListDialog.isShowing()) {
            notInCoachCompanyListDialog.show();
        }

    }

    private String getUrlWithUserName(String targetUrl, String suffix) {
        // The suffix is appended only to a non-empty URL. If the user is not logged in, the suffix
        // from getUrlUserNameSuffix is "" and the URL stays as it is.
        if (!TextUtils.isEmpty(targetUrl)) {
            targetUrl += suffix;
        }
        return targetUrl;
    }

    private void sendToLocationSelect() {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        // Recorded before the picker opens so the LOCATION_SELECT result can tell whether the area
        // really changed.
        nowAreaId = cityItem.getId();

        String companyStatus = getCacheDataInMemory("companyStatus");
        // An empty status falls back to the uncertified value, so users with no company data can
        // still open the picker.
        int status = Integer.parseInt(TextUtils.isEmpty(companyStatus) ? "" +
                Consts.CompanyStatusEnum.UN_CERTIFICATION.getVal() : companyStatus);
        // A fully certified company cannot open the location picker; for it, the tap does nothing.
        if (status != Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LocationSelectActivity", getString(R.string.zr_nav_title_location_select)
                    , null, RequestCodes.LOCATION_SELECT);
        }
    }

    private void showLxkfDialog() {
        String servicePhoneStr = getCacheDataInMemory("servicePhone");
        // Returns on an empty value or the literal text "null", which a serialized null can
        // produce; otherwise the JSON is parsed into ServicePhone.
        if (TextUtils.isEmpty(servicePhoneStr) || "null".equals(servicePhoneStr)) {
            return;
        }
        ServicePhone servicePhone = new Gson().fromJson(servicePhoneStr, ServicePhone.class);
        // A new dialog is built on every call rather than reused.
        ZrLxkfDialog lxkfDialog = new ZrLxkfDialog(this);
        lxkfDialog.updateView(servicePhone);
        lxkfDialog.setDelegate(delegate4Lxkf);
        lxkfDialog.show();
    }

    private void loadPersonInfo() {
        Map<String, String> params = new HashMap<>();
        // Calls getId on the selected city without a null check, so a city must already be
        // selected before this runs.
        params.put("areaId", CacheTool.getInstance().getSelectedCity().getId() + "");
        params.put("token", getToken());

        //加载基本个人信息
        String url = "https://app-server.example/app/app/getPersonMessage";

        httpPostAsync(url, params, null
                , jsonData -> {
                    SystemUtils.log(jsonData);
                    hander4JsonResult(jsonData, GetPersonMessageResp.class, resp -> {
                        if (resp != null && resp.getData() != null) {
                            // The cached company name is read later by the risk-check service in
                            // serveBtnOnClick.
                            cacheDataInMemory("user_fi_id", resp.getData().getFiId());
                            cacheDataInMemory("user_com_name", resp.getData().getFiName());
                        }
                    });
                }, error -> {
                });

    }


    /**
     * 我的功能事件处理
     */
    MeController.MeControllerDelegate delegate4Me = new MeController.MeControllerDelegate() {
        @Override
        public void itemOnClick(Consts.MeOperateTypeEnum typeEnum) {
            switch (typeEnum) {
                case PERSONAL_INFORMATION:
                    //个人信息
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", Consts.MeOperateTypeEnum.PERSONAL_INFORMATION.getVal());

                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationActivity", getString(R.string.zr_nav_title_personal_information), bundle);
                    break;
                case COMPANY_INFORMATION:
                // A company under review is sent to the same information page as a certified one.
                case COMPANY_CERTIFICATION_ING:
                    //企业信息
                    sendToFunctionDetail(Consts.MeOperateTypeEnum.COMPANY_INFORMATION, getString(R.string.zr_nav_title_company_information));
                    break;
                case COMPANY_CERTIFICATION:
                    String companyStatus = getCacheDataInMemory("companyStatus");
                    // An empty status only shows the toast. The two branches below cover all four
                    // known statuses, and any other number does nothing.
                    if (TextUtils.isEmpty(companyStatus)) {
                        showToast(getString(R.string.error_hint_company_un_certification));
                        return;
                    }
                    int status = Integer.parseInt(companyStatus);
                    if (status == Consts.CompanyStatusEnum.UN_CERTIFICATION.getVal()
                            || status == Consts.CompanyStatusEnum.CERTIFICATION_FAILED.getVal()) {
                        sendToFunctionDetail(Consts.MeOperateTypeEnum.COMPANY_CERTIFICATION, getString(R.string.zr_nav_title_company_certification));
                    } else if (status == Consts.CompanyStatusEnum.CERTIFICATION_ING.getVal()
                            || status == Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
                        sendToFunctionDetail(Consts.MeOperateTypeEnum.COMPANY_INFORMATION, getString(R.string.zr_nav_title_company_information));
                    }
                    break;
                case MY_ZZXQ:
                    checkCompantStatus(companyInfo -> {
                        sendToFunctionDetail(typeEnum, getString(R.string.zr_nav_title_my_zzxq));
                    });
                    break;
                case MY_FDDPJ:
                    // Both checks must pass, the area coach flag and full certification, before
                    // the coach-company check runs.
                    checkCoachStatus(complete -> {
                        checkCompantStatus(completeComplete -> {
                            checkToCounsellorAppraise();
                        });

                    }, unComplete -> {
                        showToast(getString(R.string.error_hint_serve_not_open));
                    });
                    break;
                case MY_TSYJ:
                    checkCompantStatus(complete -> {
                        // This is the only entry that passes forceClose as true.
                        sendToFunctionDetail(typeEnum, getString(R.string.zr_nav_title_my_tsyj), true);
                    });
                    break;
                case MY_ZCSB:
                    sendToFunctionDetail(typeEnum, getString(R.string.zr_nav_title_my_zcsb));
                    break;
                case MY_ZHSZ:
                    // Started with ACCOUNT_SETTING, so when it returns, hander4ActivityResult runs
                    // handle4Logout.
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AccountSettingActivity", getString(R.string.zr_nav_title_my_zhsz), null, RequestCodes.ACCOUNT_SETTING);
                    break;
                case MY_HDBM:
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventSignUpListActivity", getString(R.string.zr_nav_title_my_hdbm));
                    break;
                case MY_INTEGRAL:
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.IntegralActivity", getString(R.string.my_integral));
                    break;
                case MY_TO_DO:
                    sendToFunctionDetail(typeEnum, getString(R.string.zr_nav_title_my_to_do));
                    break;
                case SHARE_APP:
                    sendToShare();
                    break;
                case NEED_LOGIN:
                    sendToLogin();
                    break;
                case CONTACT_US:
                    showLxkfDialog();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void userOperateBtnOnClick(Consts.UserOperateTypeEnum typeEnum, Bundle bundle) {
            switch (typeEnum) {
                case MESSAGE_CENTER:
                    //消息中心
                    sendToXiaoxi();
                    break;
                case MESSAGE_LOGIN:
                    //登录
                    sendToLogin();
                    break;
                case MESSAGE_SHENBAO:
                    //申报
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", "申报");
                    break;
                case MESSAGE_HUODONG:
                    //活动
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventSignUpListActivity", getString(R.string.zr_nav_title_my_hdbm));
                    break;
                case MESSAGE_XUQIU:
                    //需求
                    checkCompantStatus(companyInfo -> {
                        sendToFunctionDetail(Consts.MeOperateTypeEnum.DEMAND_MESSAGE, getString(R.string.zr_nav_title_xuqiu));
                    });
                    break;
                case MESSAGE_WEIJIANGTANG:
                    //微讲堂
                    mTabSegment.selectTab(3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 服务事件处理
     */
    ServeController.ServeControllerDelegate delegate4Serve = new ServeController.ServeControllerDelegate() {
        @Override
        public void toolbarBtnOnClick(View view) {
            if (view.getId() == R.id.btn_xin_xi) {
                checkLoginStatus(() -> {
                    //登录
                    sendToLogin();
                }, (loginResult) -> {
                    sendToXiaoxi();
                });
            }
        }

        @Override
        public void selectTab(int index) {
            mTabSegment.selectTab(index);
        }

        @Override
        public void itemOnClick(String title, String url) {
            // One title is matched literally and goes through the coach-management gates; the rest
            // use their URL.
            if ("金融需求".equals(title)) {
                checkToCoachManage();

            } else {
                if (TextUtils.isEmpty(url)) {
                    //如果为空，则是该服务功能还未开通
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", title);
                } else {
                    // The token suffix starts with "?", so it yields "url?token=T" when logged in
                    // and the bare URL when not.
                    toWebDetailPage(0, getUrlWithUserName(url, getUrlUserNameSuffix("?")), title);

                }
            }

        }
    };

    /**
     * 课堂事件处理
     */
    ClassroomController.ClassroomControllerDelegate delegate4Classroom = new ClassroomController.ClassroomControllerDelegate() {
        @Override
        public void toolbarBtnOnClick(View view) {
            if (view.getId() == R.id.btn_xin_xi) {
                checkLoginStatus(() -> {
                    //登录
                    sendToLogin();
                }, (loginResult) -> {
                    sendToXiaoxi();
                });

            }
        }

        @Override
        public void activityItemOnClick(int activityId, boolean isEnd) {
            Bundle bundle = new Bundle();
            bundle.putInt("data", activityId);
            bundle.putBoolean("event_isend", isEnd);

            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventSignUpDetailActivity", getString(R.string.zr_nav_title_event_detail), bundle);
        }

        @Override
        public void activityNewsItemOnClick(int activityNewsId) {
            Bundle bundle = new Bundle();
            bundle.putInt("data", activityNewsId);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventNewsDetailActivity", getString(R.string.zr_nav_title_event_news_detail), bundle);
        }
    };

    /**
     * 主页的事件
     */
    HomeController.HomeControllerDelegate delegate4Home = new HomeController.HomeControllerDelegate() {
        @Override
        public void bannerOnClick(String targetUrl) {
            Bundle bundle = new Bundle();
            bundle.putString("data", targetUrl);

            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CommonWebActivity", bundle);
        }

        @Override
        public void toolbarBtnOnClick(View view) {
            // View ids not listed here are ignored.
            switch (view.getId()) {
                case R.id.btn_location:
                    sendToLocationSelect();
                    break;
                case R.id.btn_xin_xi:
                    checkLoginStatus(() -> {
                        //登录
                        sendToLogin();
                    }, (loginResult) -> {
                        sendToXiaoxi();
                    });
                    break;
                case R.id.btn_sao_yi_sao:
                    sendToScanCode();
                    break;
                case R.id.btn_contact_us:
                    showLxkfDialog();
                    break;
            }
        }

        @Override
        public void serveBtnOnClick(UserServiceBasic basicInfo) {
            // Computed before the switch for every id, although only the default branch uses it.
            String userNameSuffix = getUrlUserNameSuffix("?");

            // Listed service ids get special handling; any other id opens its entry URL as a web
            // page with the token suffix.
            switch (basicInfo.getServiceTypeId()) {
                case 24: {
                    checkToCoachManage();
                    break;
                }
                case 900: {
                    mTabSegment.selectTab(1);
                    break;
                }
                case 7:
                    mTabSegment.selectTab(3);
                    break;
                case 17:
                    // 走进金融辅导
                    Intent intent = new Intent(HomeActivity.this, KnowCoachActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK launches the activity in a new task when no existing
                    // task has the same affinity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("nav_title", basicInfo.getServiceName());
                    startActivity(intent);
                    break;
                case 18:
                    // 金融辅导团队
                    Intent intentTeam = new Intent(HomeActivity.this, CoachTeamActivity.class);
                    intentTeam.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentTeam.putExtra("nav_title", basicInfo.getServiceName());
                    startActivity(intentTeam);

                    break;
                case 21:
                    //风险排查
                    checkLoginStatus(() -> {
                        //登录
                        sendToLogin();
                    }, (loginResult) -> {
                        int areaId = CacheTool.getInstance().getSelectedCity().getId();
                        // The query is built from the stored account, the area id and the company
                        // name cached by loadPersonInfo. Values are added without URL encoding.
                        String targetUrl = basicInfo.getEntry()
                                + "?account=" + getCacheDataInDisk("user_account")
                                + "&areaId=" + areaId
                                + "&comName=" + getCacheDataInMemory("user_com_name");

                        httpGetAsync(targetUrl, getString(R.string.load_ing)
                                , json -> {
                                    hander4JsonResult(json, BasicResp.class
                                            , resp -> {
                                                // A message containing "http" is opened as a page,
                                                // any other non-empty message is shown as a toast,
                                                // and an empty or null message gives the fixed
                                                // not-open toast.
                                                if (resp.getMsg() != null && !resp.getMsg().isEmpty()) {
                                                    if (resp.getMsg().contains("http")) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("data", resp.getMsg());
                                                        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.WebRiskSearckActivity", bundle);
                                                    } else {
                                                        showToast(resp.getMsg());
                                                    }

                                                } else {
                                                    showToast("未开通风险管家功能，请联系平台开通");

                                                }
                                            });
                                }, error -> {
                                });

                    });
                    break;
                default:
                    toWebDetailPage(0, getUrlWithUserName(basicInfo.getEntry(), userNameSuffix), basicInfo.getServiceName());

                    break;

            }

        }

        @Override
        public void checkOnClick(Runnable toNextWhenPass) {
            // Same as the login gate elsewhere, except that the login page is started directly;
            // the continuation runs only when the user is logged in.
            checkLoginStatus(() -> {
                //登录
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity", getString(R.string.zr_login_nav_title), new Bundle(), RequestCodes.USER_LOGIN);

            }, (loginResult) -> {
                if (toNextWhenPass != null) {
                    toNextWhenPass.run();
                }
            });
        }

        @Override
        public void showWjtDetail(int activityId, boolean isEnd) {
            Bundle bundle = new Bundle();
            bundle.putInt("data", activityId);
            bundle.putBoolean("event_isend", isEnd);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventSignUpDetailActivity", getString(R.string.zr_nav_title_event_detail), bundle);
        }

        @Override
        public void showZxzcDetail(String targetUrl) {
            // The token part is joined with "&", so logged-in users get "url&token=T" and others
            // get the URL unchanged.
            String suffix = getUrlUserNameSuffix("&");

            toWebDetailPage(0, targetUrl + suffix, getString(R.string.zr_nav_title_zxxq));

        }

        @Override
        public void showZqyxDetail(String targetUrl) {
            String suffix = getUrlUserNameSuffix("&");

            toWebDetailPage(0, targetUrl + suffix, getString(R.string.zr_nav_title_zqyx));

        }

        // A pull-to-refresh validates the token and reloads the operation map; it does not repeat
        // the start-up batch.
        @Override
        public void homeInRefresh() {
            //刷新
            verifyToken();

            //根据地区id获取用户操作
            httpGetMyByAreaid(CacheTool.getInstance().getSelectedCity());

        }
    };

    ZrLxkfDialog.ZrLxkfDialogDelegate delegate4Lxkf = new ZrLxkfDialog.ZrLxkfDialogDelegate() {
        @Override
        public void onPositiveClick(ZrLxkfDialog dialog) {
            // Dialing uses ACTION_DIAL, which opens the dialer with the number filled in and does
            // not place the call. The dialog is dismissed only when a number exists.
            String number = dialog.getPhoneNumber();
            if (!TextUtils.isEmpty(number)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
                dialog.dismiss();
            } else {
                showToast("服务热线尚未开通");
            }
        }

        @Override
        public void onNegtiveClick(ZrLxkfDialog dialog) {
            dialog.dismiss();

        }
    };

    /////PagerAdapter//////////////////////////////////////////////////////////////////////////////////
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        // Stays 0 until notifyDataSetChanged is first called, and until then every page reports
        // POSITION_NONE.
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Each page controller is itself the page view, so it is added to the container and
            // returned as the key that isViewFromObject compares.
            BaseController page = mPages.get(Consts.PagerEnum.getPagerFromPositon(position));
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE asks ViewPager to recreate the page; after a notify, the default
            // result keeps existing pages.
            if (mChildCount == 0) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    };

    private void httpGetMyByAreaid(CityItem cityItem) {
        // Needs a non-empty city name; the request sends the area id and the stored user role.
        if (TextUtils.isEmpty(cityItem.getCity())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("areaId", String.valueOf(cityItem.getId()));
        params.put("userSourceType", getCacheDataInDisk("selected_user_role"));
        httpPostAsync("https://app-server.example/app/app/getMyByAreaId", params, null
                , jsonData -> {
                    hander4JsonResult(jsonData, GetMyByAreaIdResp.class
                            , resp -> {
                                List<OperateInfo> operateInfos = resp.getMyList();
                                // A null list leaves the cached map as it was. With duplicate
                                // types in the list, the later item replaces the earlier one in
                                // the map.
                                if (operateInfos != null) {
                                    //缓存类型对应的url
                                    Map<String, OperateInfo> maps = new HashMap<>();
                                    operateInfos.forEach(item -> {
                                        maps.put(item.getType(), item);
                                    });
                                    cacheTypeAndUrl(maps);

                                }
                            });
                }, error -> {
                });
    }

    /**
     * The task is a non-static inner class, so it calls the activity's cache and batch-request
     * methods directly. The city is captured at construction, and the weak reference is checked
     * only when the results are delivered.
     */
    class HttpInitTask extends AsyncTask<Void, Void, List<HttpTools.HttpOperateResult>> {
        WeakReference<HomeActivity> mReference;
        CityItem cityItem;

        public HttpInitTask(HomeActivity reference, CityItem complete) {
            cityItem = complete;
            mReference = new WeakReference<>(reference);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<HttpTools.HttpOperateResult> doInBackground(Void... voids) {
            List<HttpTools.HttpOperateResult> results = null;

            // Each request gets its own parameter map, except the phone, notice and card requests,
            // which share initParama.
            Map<String, String> initParama = getBasicParams();

            Map<String, String> bannerParam = getBasicParams();
            bannerParam.put("userSourceType", getCacheDataInDisk("selected_user_role"));
            bannerParam.put("type", "1");
            // The first number passed to each operation is a type tag; handler4HttpInitFinish
            // switches on it to route each result.
            HttpTools.HttpOperate operateBanner = HttpTools.HttpOperate.getInstance(1
                    , "https://app-server.example/app/app/" + "getByAreaBanner", bannerParam);
            // This request goes to the city's own OsMh base URL instead of the shared app server,
            // and it has no parameters.
            HttpTools.HttpOperate operateNewUrl = HttpTools.HttpOperate.getInstance(11
                    , cityItem.getOsMhUrl() + "/information/getNginxAddress", null);

            Map<String, String> serveParam = getBasicParams();
            serveParam.put("usertype", "1");
            HttpTools.HttpOperate operateServe = HttpTools.HttpOperate.getInstance(2
                    , "https://app-server.example/app/app/" + "getUserServiceByAreaId", serveParam);
            HttpTools.HttpOperate operatePhone = HttpTools.HttpOperate.getInstance(4
                    , "https://app-server.example/app/app/" + "getServicePhoneByAreaId", initParama);
            HttpTools.HttpOperate operateCardInfo = HttpTools.HttpOperate.getInstance(6
                    , "https://app-server.example/app/app/" + "getCardByAreaId", initParama);

            HttpTools.HttpOperate operateNoticeInfo = HttpTools.HttpOperate.getInstance(5
                    , "https://app-server.example/app/app/" + "getNoticeByAreaId", initParama);

            List<HttpTools.HttpOperate> operates = new ArrayList<>();
            operates.add(operateBanner);
            operates.add(operateNewUrl);

            operates.add(operateServe);
            operates.add(operatePhone);
            operates.add(operateNoticeInfo);
            operates.add(operateCardInfo);

            // The whole batch runs on this background thread, and the results are returned
            // together.
            results = executeHttpOperateBy(operates);
            return results;
        }

        @Override
        protected void onPostExecute(List<HttpTools.HttpOperateResult> httpOperateResults) {
            // onPostExecute runs on the main thread. If the activity has already been collected,
            // the results are dropped.
            HomeActivity instance = mReference.get();
            if (instance != null) {
                instance.handler4HttpInitFinish(httpOperateResults);

            }
        }

        private Map<String, String> getBasicParams() {
            Map<String, String> param = new HashMap<>();
            param.put("areaId", String.valueOf(cityItem.getId()));
            return param;
        }
    }


    private void handler4HttpInitFinish(List<HttpTools.HttpOperateResult> httpOperateResults) {
        // Each raw JSON string is sent on in a bundle under "data". Types 1, 2 and 4 go to the
        // home page, 5 to the me page and 6 to the serve page; type 11 is parsed here, and any
        // other type is ignored.
        httpOperateResults.forEach(item -> {
            Bundle bundle = new Bundle();
            String jsonData = item.getJsonData();
            bundle.putString("data", jsonData);
            switch (item.getType()) {
                case 1:
                    printLog("1. 根据地区id获取banner信息 GetBannerByAreaIdResp over");
                    postEvent(new HomeControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.INIT_UI_GetBannerByAreaIdResp));
                    break;
                case 11:
                    printLog("11. 根据地区id获取最新政策nginx地址 GetPictureNginxAddressResp over");
                    hander4GetPictureNginxAddressResp(jsonData);
                    break;
                case 2:
                    printLog("2. 根据地区id获取用户服务功能 GetUserServiceByAreaIdResp over");
                    postEvent(new HomeControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.INIT_UI_GetUserServiceByAreaIdResp));
                    break;
                case 4:

                    printLog("4. 获取客服联系方式 ServicePhoneByAreaIdResp over");
                    postEvent(new HomeControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.INIT_UI_ServicePhoneByAreaIdResp));
                    break;
                case 5:
                    printLog("5. 根据地区id获取公告 GetNoticeByAreaIdResp over");
                    postEvent(new MeControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.INIT_UI_GetNoticeByAreaIdResp));
                    break;
                case 6:

                    printLog("6. 根据地区id获取卡片信息 GetCardByAreaIdResp over");
                    postEvent(new ServeControllerEventMessage(bundle, Consts.ControllerEventTypeEnum.INIT_UI_GetCardByAreaIdResp));
                    break;
            }
        });
        //延迟关闭加载框
        new Handler().postDelayed(() -> {
            getDialogUtils().hudDismiss();

        }, 1 * 1000);
    }

    private void hander4GetPictureNginxAddressResp(String json) {
        hander4JsonResult(json, StringDataStatusResp.class
                , resp -> {
                    // Only a successful response updates the cached picture address, so a failure
                    // keeps any earlier value.
                    if (resp.isRequestSuccess()) {
                        cacheDataInMemory("zxzc_picture_nginx_url", resp.getData());
                    }
                });
    }
}
