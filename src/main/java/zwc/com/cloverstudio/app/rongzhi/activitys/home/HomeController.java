/*
 * Builds the app's home screen. It inflates its layout, wires the header buttons, top banner,
 * service menu and content widgets, and hands every user click to a HomeControllerDelegate set by
 * the host. Data enters in two ways: httpInit posts per-city requests, and EventBus messages carry
 * already fetched JSON through MEventHander. Both paths end in the same hander4 parsers, so each
 * widget renders the same either way. The service list response drives the rest: it fills the
 * menu, rebuilds the serviceTypeId map used by the "more" clicks, stores detail URL prefixes and
 * starts the follow-up Zqyx, Zxzc and Wjt requests.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.corelibs.utils.DataTool;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeControllerWidgetGxjx;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeControllerWidgetWjt;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeControllerWidgetZqyx;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeControllerWidgetZxzc;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.ClassroomControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.HomeControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.banner.BannerBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.banner.GetBannerByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.FinancialBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.FinancialResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.PoliceListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.PolicyBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhone;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhoneByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve.GetUserServiceByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve.UserServiceBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * Also acts as the service menu's click listener, so a tapped menu entry goes straight to the
 * delegate's serveBtnOnClick.
 */
public class HomeController extends BaseController implements ServiceMenuAdapter.OnClickServiceListener {

    /**
     * Receives every navigation request from this view. setDelegate should be called before the
     * user can interact, because several click paths call it directly.
     */
    private HomeControllerDelegate mDelegate;
    private int mDiffRecyclerViewSaveStateId = QMUIViewHelper.generateViewId();

    QMUIPullRefreshLayout mPullRefreshLayout;
    RecyclerView service_list;
    private ServiceMenuAdapter serviceMenuAdapter = new ServiceMenuAdapter();
    /**
     * Maps serviceTypeId to its service entry. It is cleared and rebuilt from the full service
     * list on each response. The "more" buttons look up ids 1, 5 and 7, and a missing id yields
     * null, which is then passed to the delegate.
     */
    private Map<Integer, UserServiceBasic> integerUserServiceBasicMap = new HashMap<>();
    /**
     * Prefix for the Zqyx detail page, taken from the type 9 service entry, and a product id is
     * appended on click. While it is still empty the resulting URL is the bare product id; with
     * prefix "P" and id "42" it is "P42".
     */
    private String mZqyxxqUrl = "";
    /**
     * Routes EventBus messages to the matching UI update. It is an inner class, so its handlers
     * can call this view's findViewById and parsers.
     */
    private MEventHander mEventHander = new MEventHander();

    private String policyDetailUrlKey = "最新政策详情";
    /**
     * Prefix for policy detail pages, taken from the type 11 service entry. While it is empty,
     * taps on policy items do nothing.
     */
    private String policyDetailUrl = "";

    /**
     * Kept in the same order as the image URLs handed to the banner, so a click position indexes
     * straight into this list. It stays empty while the local placeholder image is shown.
     */
    private List<BannerBasic> bannerBasics = new ArrayList<>();

    private BGABanner mContentBanner;

    /**
     * super(context) runs first, then the field initializers, so all the listener and delegate
     * fields exist before uiInit attaches them. Inflating with this as root makes every layout
     * child reachable through this view's findViewById.
     */
    public HomeController(Context context) {
        super(context);
        View view= LayoutInflater.from(context).inflate(R.layout.zr_layout_home,this);
        uiInit(context,view);
    }

    public void setDelegate(HomeControllerDelegate delegate){
        mDelegate=delegate;
    }

    /**
     * Only wires views; no request is sent here. Data arrives later through a pull-to-refresh or
     * an EventBus message.
     */
    private void uiInit(Context context,View view){
        initPullRefreshLayout(view);
        initHeaderBar(view);
        initTopBanner(context,view);

        HomeControllerWidgetZqyx homeWidgetZqyx = findViewById(R.id.home_widget_zqyx);
        homeWidgetZqyx.setDelegate(widgetZqyxDelegate);

        service_list = findViewById(R.id.service_list);
        serviceMenuAdapter.setListener(this);
        service_list.setAdapter(serviceMenuAdapter);

        initGqjxWidget(view);

        HomeControllerWidgetZxzc widgetZxzc = findViewById(R.id.group_zxzc);
        widgetZxzc.setDelegate(widgetZxzcDelegate);

        HomeControllerWidgetWjt widgetWjt = findViewById(R.id.group_wjt);
        widgetWjt.setDelegate(widgetWjtDelegate);

        // Shows the cached city name at startup; the LOCATION_CHANGE handler rewrites this label
        // when the city changes.
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        TextView btnLoacation = findViewById(R.id.btn_location);
        btnLoacation.setText(selectedCity.getCity());
    }

    private void initPullRefreshLayout(View contentView){
        mPullRefreshLayout=contentView.findViewById(R.id.pull_to_refresh);
        mPullRefreshLayout.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                // Passes false so the service phone is fetched again even if it is already in the
                // memory cache.
                httpInit(false);
                if(mDelegate!=null){
                    mDelegate.homeInRefresh();
                }
                // The spinner is closed after a fixed 2000 ms delay, independent of when the
                // posted requests actually complete.
                mPullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
    }

    /**
     * All four header buttons share one listener, so the delegate must tell them apart by the View
     * it receives, for example by its id.
     */
    private void initHeaderBar(View contentView){
        // 定位btn
        View btnLoation= contentView.findViewById(R.id.btn_location);
        // 联系我们
        View btnContactUs= contentView.findViewById(R.id.btn_contact_us);
        // 扫一扫
        View btnSaoYiSao= contentView.findViewById(R.id.btn_sao_yi_sao);
        // 信息
        View btnXx= contentView.findViewById(R.id.btn_xin_xi);

        btnLoation.setOnClickListener(mOnClickListener);
        btnContactUs.setOnClickListener(mOnClickListener);
        btnSaoYiSao.setOnClickListener(mOnClickListener);
        btnXx.setOnClickListener(mOnClickListener);
    }

    /**
     * Created as a field initializer, so it is already non-null when initHeaderBar attaches it
     * during construction.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mDelegate!=null){
                mDelegate.toolbarBtnOnClick(v);
            }
        }
    };

    private void initGqjxWidget(View contentView){
        HomeControllerWidgetGxjx widget=contentView.findViewById(R.id.group_gqjx);
    }

    /**
     * Banner models are plain image URI strings; the matching BannerBasic for a click is found by
     * position in bannerBasics.
     */
    private void initTopBanner(Context context,View contentView){
        mContentBanner=contentView.findViewById(R.id.topBanner);
        mContentBanner.setDelegate(new BGABanner.Delegate<FrameLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, FrameLayout itemView, String model, int position) {
                // Guards the placeholder state: the local image has position 0 but there is no
                // BannerBasic behind it, so the click is ignored.
                if(bannerBasics.size()==0){
                    return;
                }
                BannerBasic bannerBasic = bannerBasics.get(position);
                // Banners without a target URL are not clickable; only a non-empty URL is
                // forwarded to the delegate.
                if(!TextUtils.isEmpty(bannerBasic.getUrl())){
                    if(mDelegate!=null){
                        mDelegate.bannerOnClick(bannerBasic.getUrl());
                    }
                }
            }
        });
        mContentBanner.setAdapter(new BGABanner.Adapter<FrameLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, FrameLayout itemView, String model, int position) {
                SimpleDraweeView content =itemView.findViewById(R.id.sdv_item_fresco_content);
                content.setImageURI(Uri.parse(model));
            }
        });

        setTopBannerUserDefImg(context);
    }

    /**
     * 使用本地图片 站位
     * @param context
     */
    private void setTopBannerUserDefImg(Context context){
        String imageString= "res://" + context.getPackageName() + "/" + R.drawable.zr_top_banner;
        mContentBanner.setData(R.layout.item_topbanner, Arrays.asList(imageString),null);
    }

    /**
     * The adapter supplies the tapped entry, and it is forwarded unchanged.
     */
    @Override
    public void onClickService(View v, UserServiceBasic serviceBasic, int position) {
        mDelegate.serveBtnOnClick(serviceBasic);
    }

    HomeControllerWidgetZqyx.HomeControllerWidgetZqyxDelegate widgetZqyxDelegate=new HomeControllerWidgetZqyx.HomeControllerWidgetZqyxDelegate() {
        @Override
        public void itemOnClick(Consts.WidgetClickTypeEnum clickType, FinancialBasic item) {
            switch (clickType){
                // "More" opens the service whose serviceTypeId is 1, as found in the map built
                // from the latest service list.
                case MORE_CLICK:
                    mDelegate.serveBtnOnClick(integerUserServiceBasicMap.get(1));
                    break;

                case ITEM_CLICK:
                    String productId = item.getPRODUCT_ID();
                    // Items without a product id cannot build a detail URL, so the tap is dropped.
                    if(productId==null){
                        return;
                    }
                    //债权意向详情地址拼接产品id
                    String rowUrl = mZqyxxqUrl+productId;
                    if(mDelegate!=null){
                        mDelegate.showZqyxDetail(rowUrl);
                    }
                    break;
            }
        }
    };

    HomeControllerWidgetZxzc.HomeWidgetZxzcDelegate widgetZxzcDelegate=new HomeControllerWidgetZxzc.HomeWidgetZxzcDelegate() {
        @Override
        public void itemOnClick(Consts.WidgetClickTypeEnum clickType, PolicyBasic item) {
            switch (clickType){
                // "More" on the policy widget opens the service with serviceTypeId 5.
                case MORE_CLICK:
                    mDelegate.serveBtnOnClick(integerUserServiceBasicMap.get(5));
                    break;
                case ITEM_CLICK:
                    if(!TextUtils.isEmpty(policyDetailUrl)) {
                        //最新政策详情地址拼接政策id
                        int policyId = item.getPolicyId();
                        String rowUrl = "";
                        // The numeric policy id is appended as text, so prefix "D" and id 12 give
                        // "D12".
                        rowUrl = policyDetailUrl + policyId;
                        if (mDelegate != null) {
                            mDelegate.showZxzcDetail(rowUrl);
                        }
                    }
                    break;
            }
        }
    };

    HomeControllerWidgetWjt.HomeControllerWidgetWjtDelegate widgetWjtDelegate=new HomeControllerWidgetWjt.HomeControllerWidgetWjtDelegate() {
        @Override
        public void onShowMoreClick() {
            // "More" on the Wjt widget opens the service with serviceTypeId 7.
            mDelegate.serveBtnOnClick(integerUserServiceBasicMap.get(7));
        }

        @Override
        public void onItemClick(int eventId,boolean isOver) {
            if(mDelegate!=null){
                mDelegate.showWjtDetail(eventId,isOver);
            }
        }
    };

    /**
     * ThreadMode.MAIN delivers each message on the UI thread, so the handlers may touch views
     * directly.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onMessageEvent(HomeControllerEventMessage messageEvent){
        mEventHander.hander(messageEvent);
    }

    @Override
    public void registerEvent(){
        // Checking first makes repeated calls harmless, since EventBus throws if the same
        // subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty body stops the framework from saving state for this view and all its children.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    }

    /**
     * Matches the empty save: nothing is restored, so child widgets rebuild from fresh data
     * instead of from saved state.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    }

    /**
     * Does nothing when the cached city has no name. The banner and service list are requested
     * every time; the service phone is skipped on a first init only when the memory cache already
     * holds it.
     */
    private void httpInit(boolean firstInit){
        CityItem city = CacheTool.getInstance().getSelectedCity();
        if(TextUtils.isEmpty(city.getCity())){
            return;
        }
        httpGetBannerByAreaid(city);
        httpGetUserServiceByAreaid(city);
        if(firstInit) {
            String spJson = getCacheDataInMemory("servicePhone");
            if(TextUtils.isEmpty(spJson)){
                httpGetServicePhoneByAreaId(city);
            }
        }else {
            httpGetServicePhoneByAreaId(city);
        }
    }

    /**
     * 客服电话
     * @param city
     * @result ServicePhoneByAreaIdResp
     */
    private void httpGetServicePhoneByAreaId(CityItem city){
        Map<String,String> param=new HashMap<>();
        // Requests are keyed by the numeric city id sent as text.
        param.put("areaId",String.valueOf(city.getId()));
        httpPost("https://app.example/app/app/getServicePhoneByAreaId", param, s -> {
            hander4JsonResult(s,ServicePhoneByAreaIdResp.class,servicePhoneByAreaIdResp -> {
                ServicePhone servicePhone = servicePhoneByAreaIdResp.getServicePhone();
                // Stored as JSON under "servicePhone", the key httpInit checks to skip a repeat
                // fetch on first init.
                cacheDataInMemory("servicePhone",new Gson().toJson(servicePhone));
            });
        }, s -> {
        });
    }

    /**
     * 业务列表
     * @param city
     * @result GetUserServiceByAreaIdResp
     */
    private void httpGetUserServiceByAreaid(CityItem city){
        Map<String,String> param=new HashMap<>();
        param.put("areaId",String.valueOf(city.getId()));
        // Fixed usertype "1" is sent with every service list request.
        param.put("usertype", "1");
        httpPost("https://app.example/app/app/getUserServiceByAreaId", param,
                s -> hander4GetUserServiceByAreaIdResp(s), s -> {
                    System.out.println(s);
                });
    }

    /**
     * 微讲堂接口
     * @param city
     */
    private void httpGetWjt(CityItem city){
        // The Wjt block is requested only when the "selected_city_event_status" flag is "1". The
        // service list handler writes this key through DataTool just before calling here.
        if("1".equals(getCacheDataInDisk("selected_city_event_status"))){
            if(!TextUtils.isEmpty(city.getOsMhUrl())){
                String prefix=city.getOsMhUrl();
                // Always asks for the first page of the activity list under the city's own base
                // URL.
                String url=prefix+"index/selectFiActivityList?pageNum=1";
                // City id 11 gets an extra area filter of 37 appended to the query string.
                if(11==city.getId()){
                    url=url+"&areaId=37";
                }
                httpGet(url, s -> hander4GetEventListResp(s), s -> SystemUtils.log(s));
            }
        }
    }

    /**
     * 债券意向
     * @param optional
     */
    private void httpGetZqyxData(Optional<String> optional){
        // An empty Optional, meaning no type 8 entry, sends no request, and the widget keeps its
        // current content.
        optional.ifPresent(rowUrl ->{
            httpGet(rowUrl, s -> {
                hander4JsonResult(s, FinancialResp.class, financialResp -> {
                    HomeControllerWidgetZqyx widgetZqyx = (HomeControllerWidgetZqyx) findViewById(R.id.home_widget_zqyx);
                    List<FinancialBasic> financialBasics = new ArrayList<>();
                    if(financialResp.isRequestSuccess()){
                        if(financialResp.getData()!=null){
                            if(financialResp.getData().getRows()!=null&&financialResp.getData().getRows().size()>0){
                                List<FinancialBasic> rows = financialResp.getData().getRows();
                                // At most six rows are shown; with 10 rows only indexes 0 to 5 are
                                // copied.
                                if(rows.size()>6){
                                    financialBasics.addAll(rows.subList(0,6));
                                }else {
                                    financialBasics.addAll(rows);
                                }
                            }

                        }

                    }
                    // Called even when the response failed or had no rows, in which case an empty
                    // list is passed.
                    widgetZqyx.updateBanner(financialBasics);
                });
                printLog(s);
            }, s -> printLog(s));
        });
    }

    /**
     * 最新政策
     * @param optional
     */
    private void httpGetZxzcData(Optional<String> optional){
        optional.ifPresent(rowUrl ->{
            // Reads the selected city when the request is built, not when the URL was found.
            CityItem city = CacheTool.getInstance().getSelectedCity();
            //城市id为11时附加areaId和排序参数
            String paramsStr = "{\"pageNum\":\"1\",\"pageSize\":\"3\",\"category\":\"\"}";
            if(11==city.getId()){
                // City id 11 adds area 37 and sort "4" to the body.
                paramsStr = "{\"pageNum\":\"1\",\"pageSize\":\"3\",\"category\":\"\",\"areaId\":\"37\",\"sort\":\"4\"}";
            }
            httpPost(rowUrl,
                    paramsStr, s -> hander4PoliceByCategorResp(s), s -> printLog(s));
        });
    }

    /**
     * 首页Banner，使用城市id获取
     * @param city
     * @resp GetBannerByAreaIdResp
     */
    private void httpGetBannerByAreaid(CityItem city){
        Map<String,String> param=new HashMap<>();
        param.put("areaId",String.valueOf(city.getId()));
        // The user role stored on disk is sent so the server can pick banners for that kind of
        // user.
        param.put("userSourceType", getCacheDataInDisk("selected_user_role"));
        param.put("type","1");
        httpPost("https://app.example/app/app/getByAreaBanner", param, s -> hander4GetBannerByAreaIdResp(s), s -> System.out.println(s));
    }

    /**
     * Each INIT_UI_ type carries raw response JSON under the bundle key "data". It is parsed by
     * the same handler a live network response uses.
     */
    class MEventHander {

        void hander(HomeControllerEventMessage eventMessage){
            Consts.ControllerEventTypeEnum controllerEventType = eventMessage.getEventType();
            if(controllerEventType== Consts.ControllerEventTypeEnum.LOCATION_CHANGE){
                hander4LocationChange(eventMessage);
            }else if(controllerEventType== Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM){
                hander4RefreshUnreadMessageNum(eventMessage);
            }else if(controllerEventType== Consts.ControllerEventTypeEnum.USER_LOGOUT){
                hander4UserLogout();
            }else if(controllerEventType== Consts.ControllerEventTypeEnum.INIT_UI_GetBannerByAreaIdResp){
                printLog("根据地区id获取banner信息组件初始化");
                String remoteDataStr = eventMessage.getObj().getString("data");
                hander4GetBannerByAreaIdResp(remoteDataStr);
            }else if(controllerEventType== Consts.ControllerEventTypeEnum.INIT_UI_GetUserServiceByAreaIdResp){
                printLog("根据地区id获取用户服务功能");
                String remoteDataStr = eventMessage.getObj().getString("data");
                hander4GetUserServiceByAreaIdResp(remoteDataStr);
            }else if(controllerEventType== Consts.ControllerEventTypeEnum.INIT_UI_PoliceByCategorResp){
                printLog("加载最新政策");
                String remoteDataStr = eventMessage.getObj().getString("data");
                hander4PoliceByCategorResp(remoteDataStr);
            }else if(controllerEventType== Consts.ControllerEventTypeEnum.INIT_UI_ServicePhoneByAreaIdResp){
                printLog("获取客服联系方式");
                String remoteDataStr = eventMessage.getObj().getString("data");
                hander4ServicePhoneByAreaIdResp(remoteDataStr);
            }else if(controllerEventType== Consts.ControllerEventTypeEnum.INIT_UI_GetWJT){
                printLog("获取微讲堂");
                String remoteDataStr = eventMessage.getObj().getString("data");
                hander4GetEventListResp(remoteDataStr);
            }
        }

        private void hander4UserLogout(){
            // Logging out just hides the badge on the message button.
            BGABadgeImageView balbel = (BGABadgeImageView) findViewById(R.id.btn_xin_xi);
            balbel.hiddenBadge();
        }

        private void hander4RefreshUnreadMessageNum(HomeControllerEventMessage eventMessage){
            // A missing value defaults to "". An empty string or "0" hides the badge, and any
            // other text, for example "5", is shown verbatim.
            String info=eventMessage.getObj().getString("data","");
            BGABadgeImageView makeLabel = (BGABadgeImageView) findViewById(R.id.btn_xin_xi);
            if(TextUtils.isEmpty(info)){
                makeLabel.hiddenBadge();
            }else {
                if(info.equals("0")){
                    printLog("未读消息个数为0，需要隐藏");
                    makeLabel.hiddenBadge();
                }else {
                    makeLabel.showTextBadge(info);
                }
            }
        }

        private void hander4LocationChange(HomeControllerEventMessage eventMessage){
            // The new city is sent as a Serializable under "data".
            CityItem cityItem = (CityItem) eventMessage.getObj().getSerializable("data");
            TextView locBtn = (TextView)findViewById(R.id.btn_location);
            locBtn.setText(cityItem.getCity());
            // Puts the pull layout into its refreshing state, which is how data for the new city
            // gets reloaded through onRefresh.
            mPullRefreshLayout.setToRefreshDirectly();
        }

    }

    /**
     * Same caching as a live phone response, so httpInit also finds this result under
     * "servicePhone".
     */
    private void hander4ServicePhoneByAreaIdResp(String remoteDataStr){
        hander4JsonResult(remoteDataStr,ServicePhoneByAreaIdResp.class,servicePhoneByAreaIdResp -> {
            ServicePhone servicePhone = servicePhoneByAreaIdResp.getServicePhone();
            cacheDataInMemory("servicePhone",new Gson().toJson(servicePhone));
        });
    }

    /**
     * Only the first row is shown. Its image path is rewritten in place to the server's nginx
     * address plus the file name, so "N/" and "a.png" become "N/a.png". Any failure, missing part
     * or empty list hides the widget.
     */
    private void hander4GetEventListResp(String remoteDataStr){
        hander4JsonResult(remoteDataStr, EventListResp.class, eventListResp -> {
            HomeControllerWidgetWjt widgetWjt = (HomeControllerWidgetWjt) findViewById(R.id.group_wjt);
            if(eventListResp.isRequestSuccess()){
                if(eventListResp.getData()!=null&&eventListResp.getData().getPageResult()!=null&&eventListResp.getData().getPageResult().getRows()!=null){
                    List<EventBasic> rows = eventListResp.getData().getPageResult().getRows();
                    if(rows.size()>0){
                        EventBasic data = rows.get(0);
                        // 拼接图片url
                        String imgUrlBase = eventListResp.getData().getNginxAddress();
                        String imgUrl = imgUrlBase+data.getActivity_image();
                        data.setActivity_image(imgUrl);
                        widgetWjt.setData(data);
                        widgetWjt.setVisibility(View.VISIBLE);
                    }else {
                        widgetWjt.setVisibility(View.GONE);
                    }

                }else {
                    widgetWjt.setVisibility(View.GONE);
                }
            }else {
                widgetWjt.setVisibility(View.GONE);
            }
        }, errorResp -> {
            HomeControllerWidgetWjt widgetWjtErr = (HomeControllerWidgetWjt) findViewById(R.id.group_wjt);
            widgetWjtErr.setVisibility(View.GONE);
        });
    }

    /**
     * Shows up to three policies with image URLs prefixed from the memory cache key
     * "zxzc_picture_nginx_url". A failed request, missing data or zero rows hides the widget.
     */
    private void hander4PoliceByCategorResp(String remoteDataStr){
        SystemUtils.log(remoteDataStr);
        hander4JsonResult(remoteDataStr, PoliceListResp.class, policeListResp -> {
            HomeControllerWidgetZxzc widgetZxzc = (HomeControllerWidgetZxzc) findViewById(R.id.group_zxzc);
            if(policeListResp.isRequestSuccess()){
                if(policeListResp.getData()!=null&&policeListResp.getData().getRows()!=null){
                    List<PolicyBasic> beans=new ArrayList<>();
                    List<PolicyBasic> rows = policeListResp.getData().getRows();
                    String imgNginxUrlPrefix = getCacheDataInMemory("zxzc_picture_nginx_url");
                    if(rows!=null){
                        beans.addAll(rows);
                    }
                    // Rewrites each row's image in place by prepending the cached prefix, so
                    // "p.jpg" with prefix "H/" becomes "H/p.jpg".
                    beans.forEach(policyBasic -> policyBasic.setImg(imgNginxUrlPrefix+policyBasic.getImg()));

                    List<PolicyBasic> beanFres=new ArrayList<>();
                    // Five rows are cut to indexes 0 to 2; three or fewer are kept as they are.
                    if(beans.size()>3){
                        beanFres.addAll(beans.subList(0,3));
                    }else {
                        beanFres.addAll(beans);
                    }

                    widgetZxzc.update(beanFres);
                    // update runs before the visibility check, so the widget's content is replaced
                    // even when it is then hidden.
                    if(beanFres.size()==0){
                        widgetZxzc.setVisibility(View.GONE);
                    }else {
                        widgetZxzc.setVisibility(View.VISIBLE);
                    }
                }else {
                    widgetZxzc.setVisibility(View.GONE);
                }
            }else {
                widgetZxzc.setVisibility(View.GONE);
            }
        }, errorResp -> {
            HomeControllerWidgetZxzc errorWidgetZxzc = (HomeControllerWidgetZxzc) findViewById(R.id.group_zxzc);
            errorWidgetZxzc.setVisibility(View.GONE);
        });
    }

    private void hander4GetBannerByAreaIdResp(String data){
        hander4JsonResult(data, GetBannerByAreaIdResp.class, getBannerByAreaIdResp -> {
            // Clearing and refilling from the same list keeps bannerBasics index-aligned with the
            // image list below.
            if(bannerBasics.size()>0){
                bannerBasics.clear();
            }
            bannerBasics.addAll(getBannerByAreaIdResp.getAreaBannerList());

            List<String> collect = getBannerByAreaIdResp.getAreaBannerList().stream()
                    .map(homeBannerBasic -> homeBannerBasic.getBannerUrl())
                    .collect(Collectors.toList());
            //没有banner数据时使用本地图片占位
            if(collect.size()==0){
                setTopBannerUserDefImg(getContext());
            }else {
                mContentBanner.setData(R.layout.item_topbanner, collect,null);
            }
        });
    }

    /**
     * Parses the service list and fans it out. The menu gets only entries whose enable is "1", but
     * the map, the flags and the URL lookups all use the full list, including disabled services.
     * Nothing happens when the list is null.
     */
    private void hander4GetUserServiceByAreaIdResp(String data){
        Log.w("hander4GetUserServiceByAreaIdResp: ",data);
        hander4JsonResult(data, GetUserServiceByAreaIdResp.class, getUserServiceByAreaIdResp -> {
            List<UserServiceBasic> userServiceList = getUserServiceByAreaIdResp.getUserServiceList();
            if(userServiceList!=null){

                //只保留enable为"1"（开启）的业务模块
                List<UserServiceBasic> collectHomeData = getUserServiceByAreaIdResp.getUserServiceList().stream()
                        .filter(userServiceBasic -> "1".equals(userServiceBasic.getEnable()))
                        .collect(Collectors.toList());

                serviceMenuAdapter.setData(collectHomeData);
                // Clearing first drops ids that the new city no longer offers. With duplicate
                // serviceTypeIds the last entry wins in the map, while the findFirst lookups below
                // take the first.
                integerUserServiceBasicMap.clear();;
                userServiceList.forEach(basic -> {

                    int serviceTypeId = basic.getServiceTypeId();
                    String serviceName = basic.getServiceName();
                    // 添加到map中
                    integerUserServiceBasicMap.put(serviceTypeId,basic);

                    //债权融资标题
                    if("债权融资".equals(serviceName)){
                        cacheDataInMemory("serve_zqrz_target_url",basic.getEntry());
                    }

                    //微讲堂标题
                    if(basic.getServiceTypeId()== 7){
                        if(TextUtils.isEmpty(basic.getEntry())){
                            DataTool.getInstance().cacheData("selected_city_event_status","0");
                            findViewById(R.id.group_wjt).setVisibility(View.GONE);
                        }else {
                            DataTool.getInstance().cacheData("selected_city_event_status","1");
                            //通知课堂页面更新
                            EventBus.getDefault().post(new ClassroomControllerEventMessage(new Bundle(),
                                    Consts.ControllerEventTypeEnum.LOCATION_CHANGE));
                            httpGetWjt(CacheTool.getInstance().getSelectedCity());
                        }
                    }

                    //微学导标题处理
                    if(basic.getServiceTypeId()== 24){
                        if(TextUtils.isEmpty(basic.getEntry())){
                            DataTool.getInstance().cacheData("selected_city_coach_status","0");
                        }else {
                            DataTool.getInstance().cacheData("selected_city_coach_status","1");
                        }
                    }

                });

                //债券意向
                Optional<String> zqyxListUrlEntry = userServiceList.stream().filter(userServiceBasic -> userServiceBasic.getServiceTypeId() == 8)
                        .map(userServiceBasic -> userServiceBasic.getEntry()).filter(entry -> entry != null)
                        .findFirst();
                httpGetZqyxData(zqyxListUrlEntry);

                // 债券意向详情地址
                Optional<String> zqyxDetailUrlEntry = userServiceList.stream().filter(userServiceBasic -> userServiceBasic.getServiceTypeId() == 9)
                        .map(userServiceBasic -> userServiceBasic.getEntry()).filter(entry -> entry != null)
                        .findFirst();
                // If no type 9 entry exists, the previous prefix is kept.
                zqyxDetailUrlEntry.ifPresent(s -> mZqyxxqUrl = s);

                //最新政策url
                Optional<String> urlEntry = userServiceList.stream()
                        .filter(userServiceBasic -> userServiceBasic.getServiceTypeId() == 10)
                        .map(userServiceBasic -> userServiceBasic.getEntry()).filter(entry -> entry != null)
                        .findFirst();
                httpGetZxzcData(urlEntry);

                // 最新政策详情
                Optional<String> detailUrl = userServiceList.stream()
                        .filter(userServiceBasic -> userServiceBasic.getServiceTypeId() == 11)
                        .map(userServiceBasic -> userServiceBasic.getEntry()).filter(entry -> entry != null)
                        .findFirst();
                // If no type 11 entry exists, the previous policyDetailUrl stays in effect.
                detailUrl.ifPresent(new Consumer<String>() {
                    @Override
                    public void accept(String value) {
                        policyDetailUrl = value;
                    }
                });

            }
        });
    }

    /**
     * Implemented by the host screen to turn this view's clicks into navigation; the URL methods
     * receive a prefix with the id already appended.
     */
    public interface HomeControllerDelegate{
        void toolbarBtnOnClick(View view);
        void checkOnClick(Runnable runnable);
        void serveBtnOnClick(UserServiceBasic dataBean);
        void showZqyxDetail(String rowUrl);
        void showWjtDetail(int eventId,boolean isEnd);
        void showZxzcDetail(String rowUrl);
        void bannerOnClick(String url);
        void homeInRefresh();
    }

}
