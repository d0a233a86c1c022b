/*
 * Builds the home screen for the selected city and fills its widgets from several backend
 * requests. httpInit runs at construction and on every pull-to-refresh. It starts HttpInitTask for
 * banner, risk-monitor and demand-recommendation data, and it separately requests the user-service
 * list and the transaction cards. handler4HttpInitFinish sends each task result, by its TYPE_ tag,
 * to a hander4 method that updates one widget. The user-service response caches entry URLs and
 * flags and posts EventBus messages, which MEventHander then turns into the policy-list and event
 * requests, so registerEvent must have been called for those sections to load. Clicks from the
 * widgets, the banner, the header and the service menu go to the HomeJRJGControllerDelegate. The
 * shared onLoadding and isInit flags control item clicks and the choice of loading indicator.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeControllerWidgetFxjk;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeControllerWidgetTransactionData;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeControllerWidgetWjt;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeControllerWidgetXqtj;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeControllerWidgetZxzc;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.HomeJRJGControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.area.MenuCardResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.area.PlatformTransaction;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.banner.BannerBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.banner.GetBannerByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.GetDemandDataByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.GetDemandRecommendResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.PoliceListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.PolicyBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorListRespOld;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve.GetUserServiceByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve.UserServiceBasic;
import zwc.com.cloverstudio.app.rongzhi.libs.ImageTextButton;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 项目首页控制器
 */
public class HomeJRJGController extends BaseController implements ServiceMenuAdapter.OnClickServiceListener {
    /** 首页init请求的类型 **/
    public static final int TYPE_BANNER = 1;
    /**
     * These values tag each HttpOperate and are matched in handler4HttpInitFinish's switch, so
     * every value must stay distinct for a result to reach the right handler.
     */
    public static final int TYPE_DEMAND_DATA = 3;
    public static final int TYPE_DEMAND_RECOMMEND = 5;
    public static final int TYPE_MONITOR = 4;
    public static final int TYPE_NGINX_ADDRESS = 7;
    public static final int TYPE_POLICE = 6;
    public static final int TYPE_TRANS_DATA = 2;

    /**
     * The controller does no navigation itself: every click, refresh and loading-state change is
     * handed to this interface, which the host sets through setDelegate.
     */
    public interface HomeJRJGControllerDelegate {
        /** banner回调 **/
        void bannerOnClick(String url);

        /**
         * Fired from pull-to-refresh just before httpInit restarts the home requests.
         */
        void homeInRefresh();

        /** 工具条回调 **/
        void toolbarBtnOnClick(View v);

        /** 风险监控查看更多 **/
        void showFxjkMore();

        /** 风险监控查看详情 **/
        void showFxjkDetail(MonitorBasic data);

        /** 最新需求查看更多 **/
        void showXqtjMore();

        /** 最新需求查看详情 **/
        void showXqtjDetail(DemandBasic data, Consts.DemandTypeEnum demandType);

        /** 最新政策查看更多 **/
        void showZxzcMore();

        /** 最新政策查看详情 **/
        void showZxzcDetail(String policyId);

        /** 服务点击回调 V1 */
        void serveBtnOnClick(Consts.ServeTypeEnum serveTypeEnum, String entryJson);

        /** 服务点击回调 V2 */
        void serveBtnOnClick(UserServiceBasic serviceBasic);

        /** 服务不可用点击回调 */
        void serveNotOpen(Consts.ServeTypeEnum serveTypeEnum);
        
        /** 入住金融机构需要请求网络数据 展示loadding **/
        void showLoadding();
        
        /** 加载数据完成后 loadding消失 **/
        void hideLoadding();

        /** 文交通更多点击**/
        void showWjtMore();

        /** 文交通点击事件**/
        void showWjtDetail(int id, boolean isStatus);
    }

    /** 交易数据 **/
    private HomeControllerWidgetTransactionData transaction_data;

    /** 需求推荐 **/
    private HomeControllerWidgetXqtj group_xqtj;
    
    /** 风险监控 **/
    private HomeControllerWidgetFxjk group_fxjk;

    /** 顶部Banner **/
    private BGABanner mContentBanner;

    /** Banner缓存起来 用于点击**/
    private List<BannerBasic> bannerBasics = new ArrayList<>();

    /** 上下文对象 **/
    private Context mContext;
    
    /** 委托对象 **/
    private HomeJRJGControllerDelegate mDelegate;

    /** 底部服务条目 **/
    RecyclerView service_list;
    
    /**
     * Filled by httpGetUserServiceByAreaid with only the services whose enable flag is "1"; taps
     * on its items come back through onClickService.
     */
    private ServiceMenuAdapter serviceMenuAdapter = new ServiceMenuAdapter();

    /** 下拉刷新控件 */
    QMUIPullRefreshLayout mPullRefreshLayout;

    private int mDiffRecyclerViewSaveStateId = QMUIViewHelper.generateViewId();

    /**
     * Set to true in HttpInitTask.onPreExecute and back to false in onPostExecute or onCancelled;
     * while true, item taps in the risk-monitor and demand-recommendation widgets are dropped,
     * though their more links still work.
     */
    private boolean onLoadding = false;

    /**
     * Receives every HomeJRJGControllerEventMessage delivered to onMessageEvent and picks the
     * action by event type.
     */
    private MEventHander mEventHander = new MEventHander();

    /**
     * Maps fixed button ids to a ServeTypeEnum; a view whose id is not listed does nothing. It is
     * attached to buttons through initSerBtnBy.
     */
    View.OnClickListener serveBtnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_serve_all: //全部服务
                    sendEvent4ServeBtnOnClick(v, Consts.ServeTypeEnum.SERVE_ALL);
                    break;
                case R.id.btn_serve_smart_class: // 智慧课堂
                    sendEvent4ServeBtnOnClick(v, Consts.ServeTypeEnum.SERVE_ZHKT);
                    break;
                case R.id.btn_serve_coach: // 金融辅导
                    sendEvent4ServeBtnOnClick(v, Consts.ServeTypeEnum.SERVE_JRFD);
                    break;
                case R.id.btn_serve_win_customer: // 智能获客
                    sendEvent4ServeBtnOnClick(v, Consts.ServeTypeEnum.SERVE_ZNHK);
                    break;
                case R.id.btn_serve_1: // 融资需求
                    sendEvent4ServeBtnOnClick(v, Consts.ServeTypeEnum.SERVE_RZXQ);
                    break;
                case R.id.btn_serve_2: // 风险舒撑
                    sendEvent4ServeBtnOnClick(v, Consts.ServeTypeEnum.SERVE_FXSC);
                    break;
                case R.id.btn_serve_3: // 风险监控
                    sendEvent4ServeBtnOnClick(v, Consts.ServeTypeEnum.SERVE_FXJK);
                    break;
            }
        }
    };

    /** 风险监控回调 **/
    HomeControllerWidgetFxjk.HomeControllerWidgetFxjkDelegate fxjkDelegate = new HomeControllerWidgetFxjk.HomeControllerWidgetFxjkDelegate() {
        @Override
        public void onMoreClick() {
            if (mDelegate != null) {
                mDelegate.showFxjkMore();
            }
        }

        @Override
        public void onItemClick(MonitorBasic item) {
            // A detail opens only when no HttpInitTask is running and a delegate has been set.
            if (!onLoadding && mDelegate != null) {
                mDelegate.showFxjkDetail(item);
            }
        }
    };

    /** 需求推荐回调 **/
    HomeControllerWidgetXqtj.HomeControllerWidgetXqtjDelegate xqtjDelegate = new HomeControllerWidgetXqtj.HomeControllerWidgetXqtjDelegate() {
        @Override
        public void onMoreClick() {
            if (mDelegate != null) {
                mDelegate.showXqtjMore();
            }
        }

        @Override
        public void onItemClick(DemandBasic item) {
            if (!onLoadding && mDelegate != null) {
                mDelegate.showXqtjDetail(item, Consts.DemandTypeEnum.DEMAND);
            }
        }
    };

    /** 最新政策回调 **/
    HomeControllerWidgetZxzc.HomeWidgetZxzcDelegate widgetZxzcDelegate = new HomeControllerWidgetZxzc.HomeWidgetZxzcDelegate() {
        @Override
        public void itemOnClick(Consts.WidgetClickTypeEnum clickType, PolicyBasic policyBasic) {
            // ITEM_CLICK opens one policy by its id, turned into a String with String.valueOf;
            // MORE_CLICK opens the list, and any other click type is ignored.
            switch (clickType) {
                case ITEM_CLICK:
                    if (mDelegate != null) {
                        mDelegate.showZxzcDetail(String.valueOf(policyBasic.getPolicyId()));
                    }
                    break;
                case MORE_CLICK:
                    if (mDelegate != null) {
                        mDelegate.showZxzcMore();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /** 文交通回调 **/
    HomeControllerWidgetWjt.HomeControllerWidgetWjtDelegate widgetWjtDelegate = new HomeControllerWidgetWjt.HomeControllerWidgetWjtDelegate() {
        @Override
        public void onShowMoreClick() {
            if (mDelegate != null) {
                mDelegate.showWjtMore();
            }
        }

        @Override
        public void onItemClick(int eventId, boolean isEnd) {
            if (mDelegate != null) {
                // The widget's isEnd flag is passed on unchanged as the delegate's isStatus
                // argument.
                mDelegate.showWjtDetail(eventId, isEnd);
            }
        }
    };

    /**
     * The view's tag must be a LockStatusEnum or null, because the cast throws ClassCastException
     * on any other type. A null tag is not LOCKED, so it counts as open and reaches
     * serveBtnOnClick with a null entryJson.
     */
    private void sendEvent4ServeBtnOnClick(View v, Consts.ServeTypeEnum serveTypeEnum) {
        Object tag = v.getTag();
        Consts.LockStatusEnum lockStatusEnum = (Consts.LockStatusEnum) tag;
        if (lockStatusEnum == Consts.LockStatusEnum.LOCKED) {
            if (mDelegate != null) {
                mDelegate.serveNotOpen(serveTypeEnum);
            }
        } else {
            if (mDelegate != null) {
                mDelegate.serveBtnOnClick(serveTypeEnum, null);
            }
        }
    }

    /**
     * The order matters: the layout is inflated first, then uiInit wires the views, then httpInit
     * starts the requests. Any delegate callback reached before setDelegate finds mDelegate null
     * and is skipped.
     */
    public HomeJRJGController(Context context) {
        super(context);
        this.mContext = context;
        // Passing this as the root attaches the layout to the controller, which is why later code
        // can look up children with this.findViewById.
        View inflate = LayoutInflater.from(context).inflate(R.layout.zr_layout_home_jrjg, this);
        this.uiInit(context, inflate);
        this.httpInit();
    }

    public void setDelegate(HomeJRJGControllerDelegate delegate){
        this.mDelegate = delegate;
    }

    /**
     * Header, banner, widgets and service list are all wired here. The selected city from
     * CacheTool must be non-null, since its name is written straight into the location button.
     */
    private void uiInit(Context context, View root) {
        this.initPullRefreshLayout(root); //下拉刷新
        this.initHeaderBar(root); // title栏
        this.initTopBanner(context, root); // 广告banner
        this.initServeBtn(root); // 服务
        this.transaction_data = (HomeControllerWidgetTransactionData) this.findViewById(R.id.transaction_data);
        this.group_xqtj = (HomeControllerWidgetXqtj) this.findViewById(R.id.group_xqtj);
        this.group_xqtj.setDelegate(this.xqtjDelegate);
        this.group_fxjk = (HomeControllerWidgetFxjk) this.findViewById(R.id.group_fxjk);
        this.group_fxjk.setDelegate(this.fxjkDelegate);
        ((HomeControllerWidgetZxzc) this.findViewById(R.id.group_zxzc)).setDelegate(this.widgetZxzcDelegate);
        ((HomeControllerWidgetWjt) this.findViewById(R.id.group_wjt)).setDelegate(this.widgetWjtDelegate);
        service_list = (RecyclerView)findViewById(R.id.service_list);
        serviceMenuAdapter.setListener(this);
        service_list.setAdapter(serviceMenuAdapter);

        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        TextView textView = (TextView) findViewById(R.id.btn_location);
        textView.setText(selectedCity.getCity());
    }

    private void initPullRefreshLayout(View root) {
        this.mPullRefreshLayout = (QMUIPullRefreshLayout) root.findViewById(R.id.pull_to_refresh);
        mPullRefreshLayout.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {

            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            // A refresh restarts every home request; because isInit is already false by then,
            // HttpInitTask ends it with finishRefresh instead of hideLoadding.
            @Override
            public void onRefresh() {
                if (mDelegate != null) {
                    mDelegate.homeInRefresh();
                }
                httpInit();
            }
        });
    }

    /** 头部Bar **/
    private void initHeaderBar(View root) {
        View btn_location = root.findViewById(R.id.btn_location); // 定位
        View btn_contact_us = root.findViewById(R.id.btn_contact_us); // 联系我们
        View btn_sao_yi_sao = root.findViewById(R.id.btn_sao_yi_sao); // 扫一扫
        View btn_xin_xi = root.findViewById(R.id.btn_xin_xi); // 信息
        // All four header buttons share one listener, so the delegate has to tell them apart by
        // view id.
        btn_location.setOnClickListener(mOnClickListener);
        btn_contact_us.setOnClickListener(mOnClickListener);
        btn_sao_yi_sao.setOnClickListener(mOnClickListener);
        btn_xin_xi.setOnClickListener(mOnClickListener);
    }

    View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mDelegate != null){
                mDelegate.toolbarBtnOnClick(v);
            }
        }
    };

    /** 顶部广告条 **/
    private void initTopBanner(Context context, View root) {
        this.mContentBanner = (BGABanner) root.findViewById(R.id.topBanner);
        this.mContentBanner.setDelegate(new BGABanner.Delegate<FrameLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, FrameLayout itemView, String model, int position) {
                // An empty bannerBasics means the local default image is showing, so there is no
                // URL to open.
                if(bannerBasics.size() == 0){
                    return;// 显示的是默认图片
                }
                // position indexes bannerBasics, which is replaced in hander4GetBannerByAreaIdResp
                // together with the banner data, so both lists keep the same order.
                BannerBasic bannerBasic = bannerBasics.get(position);
                if(!TextUtils.isEmpty(bannerBasic.getUrl())&&mDelegate!=null){
                    mDelegate.bannerOnClick(bannerBasic.getUrl());
                }
            }
        });
        this.mContentBanner.setAdapter(new BGABanner.Adapter<FrameLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, FrameLayout itemView, String model, int position) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_fresco_content);
                simpleDraweeView.setImageURI(Uri.parse(model));
            }
        });
        this.setTopBannerUserDefImg(context);
    }

    /** 设置顶部banner本地默认图片 **/
    private void setTopBannerUserDefImg(Context context) {
        // A Fresco local-resource URI made of package name and resource id, so the default image
        // goes through the same adapter path as remote URLs.
        String imageUrl = "res://" + context.getPackageName() + "/" + R.mipmap.img_banner_default;
        this.mContentBanner.setData(R.layout.item_topbanner, Arrays.asList(imageUrl), null);
    }

    /** 服务条目点击事件 已不再在这里初始化 */
    private void initServeBtn(View root) {
    }

    /**
     * The id must name an ImageTextButton in the inflated layout, or the cast fails.
     */
    private void initSerBtnBy(int id) {
        ImageTextButton itb = (ImageTextButton) this.findViewById(id);
        itb.setOnClickListener(this.serveBtnOnClick);
    }

    /** V2接口  init*/
    class HttpInitTask extends AsyncTask<Void, Void, List<HttpTools.HttpOperateResult>> {
        WeakReference<Context> mReference;
        CityItem cityItem;

        public HttpInitTask(Context context, CityItem cityItem){
            this.cityItem = cityItem;
            this.mReference = new WeakReference<Context>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onLoadding = true;
            // isInit is true only until the first run finishes or is cancelled, so the full-screen
            // loading indicator appears on the first load only.
            if(isInit){
                if(mDelegate!=null){
                    mDelegate.showLoadding();
                }
            }
        }

        @Override
        protected List<HttpTools.HttpOperateResult> doInBackground(Void... voids) {
            Map<String, String> param1 = getBasicParams();
            param1.put("type", "1");
            // The role is read from the disk cache key selected_user_role and sent as
            // userSourceType.
            param1.put("userSourceType", getCacheDataInDisk("selected_user_role"));
            HttpTools.HttpOperate op1 = HttpTools.HttpOperate.getInstance(TYPE_BANNER,
                    "https://backend.example/app/app/getByAreaBanner", param1);

            // 获取nginx 地址 (不参与执行)
            HttpTools.HttpOperate.getInstance(TYPE_NGINX_ADDRESS,
                    cityItem.getOsMhUrl()+"/information/getNginxAddress", null);

            // 获取平台需求 (不参与执行)
            Map<String, String> param3 = getBasicParams();
            param3.put("token", getToken());
            HttpTools.HttpOperate.getInstance(TYPE_DEMAND_DATA,
                    "https://backend.example/app/app/platformDemand", param3);

            // 风险监控
            Map<String, String> param4 = getBasicParams();
            param4.put("comName", "");
            param4.put("type", "");
            param4.put("pageNum", "1");
            // Asks for the first page with two alert companies, the amount the home widget shows.
            param4.put("pageSize", "2");
            param4.put("token", getToken());
            HttpTools.HttpOperate op4 = HttpTools.HttpOperate.getInstance(TYPE_MONITOR,
                    cityItem.getUrl()+"getAlertCompany", param4);

            // 平台需求推荐
            Map<String, String> param5 = getBasicParams();
            param5.put("token", getToken());
            HttpTools.HttpOperate op5 = HttpTools.HttpOperate.getInstance(TYPE_DEMAND_RECOMMEND,
                    cityItem.getUrl()+"platformDemandRecommend", param5);

            // Runs on the background thread; the returned list, tagged by TYPE_ values, becomes
            // the argument of onPostExecute on the UI thread.
            return executeHttpOperates(Arrays.asList(op1, op4, op5));
        }

        @Override
        protected void onPostExecute(List<HttpTools.HttpOperateResult> httpOperateResults) {
            //处理 异步结果进行刷新UI显示
            Context context = this.mReference.get();
            // No view is touched and no flag is reset when the context has been collected.
            if(context != null){
                handler4HttpInitFinish(httpOperateResults);
                onLoadding = false;
                // The first completion turns off isInit and hides the loading indicator. Later
                // runs, whether from a refresh or ACTIVITY_ON_RESUME, stop the pull-refresh
                // indicator.
                if(isInit){
                    isInit = false;
                    if(mDelegate!=null){
                        mDelegate.hideLoadding();
                    }
                }else{
                    mPullRefreshLayout.finishRefresh();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Resets onLoadding and the indicators the same way onPostExecute does, but applies no
            // results.
            super.onCancelled();
            Context context = this.mReference.get();
            if(context != null){
                onLoadding = false;
                if(isInit){
                    isInit = false;
                    if(mDelegate!=null){
                        mDelegate.hideLoadding();
                    }
                }else{
                    mPullRefreshLayout.finishRefresh();
                }
            }
        }

        /**
         * A new HashMap on each call keeps one request's extra keys, such as token or paging, out
         * of the others; every map starts with areaId.
         */
        private Map<String, String> getBasicParams(){
            Map<String, String> params = new HashMap<>();
            params.put("areaId", String.valueOf(this.cityItem.getId()));
            return params;
        }
    }

    /** 首页刷新时 执行get请求 */
    private void httpInit() {
        CityItem cityItem = CacheTool.getInstance().getSelectedCity();
        // A city with an empty name stops everything, including the service and transaction
        // requests below.
        if(TextUtils.isEmpty(cityItem.getCity())) return; // 城市数据有问题
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        new HttpInitTask(this.mContext, CacheTool.getInstance().getSelectedCity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        /** 获取用户服务 **/
        // 根据获取到的数据 更新底部服务列表
        this.httpGetUserServiceByAreaid(cityItem);
        // Transaction cards bypass HttpInitTask: areaId goes in the query string, and the error
        // callback is empty, so a failure leaves the cards as they were.
        String url2 = "https://backend.example/app/app/platformTransactionData1?areaId=" + cityItem.getId();// 平台交易数据
        this.httpPost(url2, "", jsonStr -> hander4GetTransDataByAreaIdResp(jsonStr), errorMsg -> {});
    }

    /** 处理首页init的返回结果 */
    private void handler4HttpInitFinish(List<HttpTools.HttpOperateResult> httpOperateResults){
        // Only the types present in the list are handled; HttpInitTask passes banner, monitor and
        // recommendation results, so the other cases are reached only if such a result is in the
        // list.
        httpOperateResults.forEach(result -> {
            String json = result.getJsonData();

            switch (result.getType()) {
                case TYPE_BANNER:// 获取banner信息
                    printLog("1. 根据地区id获取banner信息 GetBannerByAreaIdResp over");
                    this.hander4GetBannerByAreaIdResp(json);
                    break;
                case TYPE_TRANS_DATA:// 获取平台交易数据
                    printLog("2. 根据地区id获取平台交易数据 GetTransDataByAreaIdResp over");
                    this.hander4GetTransDataByAreaIdResp(json);
                    break;
                case TYPE_DEMAND_DATA:// 获取平台需求数据
                    printLog("3. 根据地区id获取平台需求数据 GetDemandDataByAreaIdResp over");
                    this.hander4GetDemandDataByAreaIdResp(json);
                    break;
                case TYPE_MONITOR: // 风险监控
                    printLog("4. 获取风险监控 GetDemandRecommendByAreaIdResp over");
                    this.hander4GetMonitorListResp(json);
                    break;
                case TYPE_DEMAND_RECOMMEND: // 需求推荐
                    printLog("4. 根据地区id获取平台需求推荐 GetDemandRecommendByAreaIdResp over");
                    this.hander4GetDemandRecommendByAreaIdResp(json);
                    break;
                case TYPE_POLICE: // 最新政策
                    printLog("5. 加载最新政策 PoliceByCategorResp over");
                    hander4PoliceByCategorResp(json);
                    break;
                case TYPE_NGINX_ADDRESS: // nginx 地址
                    printLog("6. 根据地区id获取最新政策nginx地址 GetPictureNginxAddressResp over");
                    this.hander4GetPictureNginxAddressResp(json);
                    break;
                default:
                    break;
            }

        });
    }

    /** 1: 处理广告条数据 **/
    private void hander4GetBannerByAreaIdResp(String json) {
        hander4JsonResult(json, GetBannerByAreaIdResp.class, resp -> {
            // Replacing rather than appending keeps bannerBasics the same length and order as the
            // image list given to the banner, which the click handler depends on.
            if(bannerBasics.size()>0){
                bannerBasics.clear();
            }
            bannerBasics.addAll(resp.getAreaBannerList());
            List<String> bgaBannerTips1 = resp.getAreaBannerList().stream().map(BannerBasic::getBannerUrl).collect(Collectors.toList());
            // With no banners the default image comes back, and bannerBasics is empty at that
            // point, so banner taps are ignored.
            if(bgaBannerTips1.size() == 0){
                this.setTopBannerUserDefImg(getContext());
            } else {
                this.mContentBanner.setData(R.layout.item_topbanner, bgaBannerTips1, null);
            }
        });
    }

    private void hander4GetPictureNginxAddressResp(String json) {
        hander4JsonResult(json, StringDataStatusResp.class, resp -> {
            // Stores the address under the key that hander4PoliceByCategorResp reads as the prefix
            // for policy image paths.
            if (resp.isRequestSuccess()){
                cacheDataInMemory("zxzc_picture_nginx_url", resp.getData());
            }
        });
    }

    /** 2: 处理平台交易数据 **/
    private void hander4GetTransDataByAreaIdResp(String json) {
        SystemUtils.log(json);
        hander4JsonResult(json, MenuCardResp.class, resp -> {
            // Four fixed cards are built in a set order, each given its own background resource;
            // the list order is the card order in the widget.
            if (resp.isRequestSuccess()) {
                List<PlatformTransaction> dataList = new ArrayList<>();
                PlatformTransaction et = resp.getPlatformTransaction1();
                et.setResId(R.mipmap.img_transcation_data_bg_one); // 我的融资
                dataList.add(et);
                et = resp.getPlatformTransaction2();
                et.setResId(R.mipmap.img_transcation_data_bg_two); // 累积融资金额
                dataList.add(et);
                et = resp.getPlatformTransaction3();
                et.setResId(R.mipmap.img_transcation_data_bg_three); //累积融资企业
                dataList.add(et);
                et = resp.getPlatformTransaction4();
                et.setResId(R.mipmap.img_transcation_data_bg_four); //融资需求
                dataList.add(et);
                transaction_data.setData(dataList);
            }
        });
    }

    /** 3: 处理平台需求数据  目前不做处理*/
    private void hander4GetDemandDataByAreaIdResp(String json) {
        hander4JsonResult(json, GetDemandDataByAreaIdResp.class, resp -> {
        });
    }

    /** 4: 处理平台风险监控数据*/
    private void hander4GetMonitorListResp(String json) {
        hander4JsonResult(json, MonitorListRespOld.class, old -> {
            if(old.isRequestSuccess()){
                // On failure setData(null) is passed, so the widget receives no rows to show.
                group_fxjk.setData(old.getData().getPageResult().getRows());
            }else{
                group_fxjk.setData(null);
            }
        });
    }

    /** 5: 处理平台需求推荐数据 **/
    private void hander4GetDemandRecommendByAreaIdResp(String json) {
        SystemUtils.log("hander4GetDemandRecommendByAreaIdResp===" + json);
        hander4JsonResult(json, GetDemandRecommendResp.class, resp -> {
            // On success the rows are shown together with the current login state; on failure, or
            // when data is null, the widget gets null rows and true.
            if (resp.isRequestSuccess() && resp.getData() != null) {
                group_xqtj.setData(resp.getData().getComLoanDemandList(), this.checkLogin());
            } else {
                group_xqtj.setData(null, true);
            }
        });
    }

    /**
     * Builds the policy section from a list response: each image path is prefixed with the cached
     * nginx address and at most three rows are kept. With 5 rows, items 0 to 2 are shown; with 0
     * rows, or a null rows list, the widget is hidden.
     */
    private void hander4PoliceByCategorResp(String json) {
        hander4JsonResult(json, PoliceListResp.class, resp -> {
            HomeControllerWidgetZxzc group_zxzc = (HomeControllerWidgetZxzc) this.findViewById(R.id.group_zxzc);
            List<PolicyBasic> policyBasicList = new ArrayList<>();
            List<PolicyBasic> rows = resp.getData().getRows();
            String zxzc_picture_nginx_url = getCacheDataInMemory("zxzc_picture_nginx_url");
            if(rows != null)
                policyBasicList.addAll(rows);
            // The prefix comes from the memory cache key zxzc_picture_nginx_url and is joined by
            // plain string concatenation, so an image "a.png" becomes that address followed by
            // "a.png".
            policyBasicList.forEach (basic -> {basic.setImg(zxzc_picture_nginx_url +basic.getImg());});

            List<PolicyBasic> tempList = new ArrayList<>();
            if(policyBasicList.size() > 3){
                tempList.addAll (policyBasicList.subList(0, 3));
            }else {
                tempList.addAll(policyBasicList);
            }
            group_zxzc.update(tempList);
            if (tempList.size() == 0) {
                group_zxzc.setVisibility(GONE);
            }else {
                group_zxzc.setVisibility(VISIBLE);
            }
        }, resp ->{
            HomeControllerWidgetZxzc group_zxzc = (HomeControllerWidgetZxzc) this.findViewById(R.id.group_zxzc);
            group_zxzc.setVisibility(GONE);
        });
    }

    /**
     * Shows only the first event row, with its image path prefixed by the nginx address in the
     * same response; the widget is visible only when at least one row arrived.
     */
    private void hander4GetEventListResp(String json) {
        hander4JsonResult(json, EventListResp.class, resp ->{
            HomeControllerWidgetWjt group_wjt = (HomeControllerWidgetWjt) this.findViewById(R.id.group_wjt);
            if(resp.isRequestSuccess() && resp.getData() != null
                    && resp.getData().getPageResult() != null
                    && resp.getData().getPageResult().getRows() != null
                    && resp.getData().getPageResult().getRows().size()>0){
                EventBasic eventBasic = resp.getData().getPageResult().getRows().get(0);
                eventBasic.setActivity_image(resp.getData().getNginxAddress() + eventBasic.getActivity_image());
                group_wjt.setData(eventBasic);
                group_wjt.setVisibility(VISIBLE);
            }else {
                group_wjt.setVisibility(GONE);
            }
        }, eventListResp -> {
            HomeControllerWidgetWjt group_wjt = (HomeControllerWidgetWjt) this.findViewById(R.id.group_wjt);
            group_wjt.setVisibility(GONE);
        });
    }

    /**
     * Runs only after the user-service response has cached zxzc_list_url from service type 10 and
     * posted the event that leads here.
     */
    private void httpGetZxzcData() {
        String zxzc_list_url = this.getCacheDataInMemory("zxzc_list_url");
        if(TextUtils.isEmpty(zxzc_list_url)) return;

        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        String policy_params;
        // City id 11 also sends areaId 37 and sort 4 in the JSON body; every other city sends only
        // paging, page 1 with 3 items, and an empty category.
        if(11 == selectedCity.getId()){
            policy_params = "{\"pageNum\":\"1\",\"pageSize\":\"3\",\"category\":\"\",\"areaId\":\"37\",\"sort\":\"4\"}";
        }else{
            policy_params = "{\"pageNum\":\"1\",\"pageSize\":\"3\",\"category\":\"\"}"; //首页获取3条
        }
        this.httpPost(zxzc_list_url, policy_params,
                jsonStr -> hander4PoliceByCategorResp(jsonStr), errorMsg -> printLog(errorMsg));
    }

    /**
     * Needs the disk flag selected_city_event_status to be "1", which service type 7 with an entry
     * writes, and a non-empty OsMhUrl for the city.
     */
    private void httpGetWjtData() {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();
        String eventStatus = getCacheDataInDisk("selected_city_event_status");
        if(!"1".equals(eventStatus)) return;
        if (TextUtils.isEmpty(selectedCity.getOsMhUrl())) return;
        String url = selectedCity.getOsMhUrl()+"index/selectFiActivityList?pageNum=1";
        // As with policies, city id 11 adds areaId=37 to the query.
        if(11 == selectedCity.getId()){
            url += "&areaId=37";
        }
        this.httpGet(url, json -> hander4GetEventListResp(json), errorMsg -> SystemUtils.log(errorMsg));
    }

    /** 接收首页事件 **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeJRJGControllerEventMessage event) {
        mEventHander.hander(event);
    }

    @Override
    public void registerEvent() {
        // EventBus throws when the same subscriber registers twice, so the isRegistered check
        // makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each branch handles one ControllerEventTypeEnum, and some of them start network requests.
     */
    class MEventHander{

        void hander(HomeJRJGControllerEventMessage message){
            Consts.ControllerEventTypeEnum eventType = message.getEventType();
            if(eventType == Consts.ControllerEventTypeEnum.LOCATION_CHANGE){
                hander4LocationChange(message);
            } else if(eventType == Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM){
                hander4RefreshUnreadMessageNum(message);
            } else if(eventType == Consts.ControllerEventTypeEnum.ACTIVITY_ON_RESUME){
                // Starts only the init task: it skips the empty-city check and does not refresh
                // services, transactions, policies or events.
                new HttpInitTask(mContext, CacheTool.getInstance().getSelectedCity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if(eventType == Consts.ControllerEventTypeEnum.USER_LOGIN){
                group_xqtj.updateView(checkLogin());
            } else if(eventType == Consts.ControllerEventTypeEnum.USER_LOGOUT){
                hander4UserLogout();
            } else if(eventType == Consts.ControllerEventTypeEnum.INIT_UI_GetUserServiceByAreaIdResp){
                // Posted once the user-service response has cached zxzc_list_url, so the policy
                // request can read it.
                httpGetZxzcData();
            } else if(eventType == Consts.ControllerEventTypeEnum.INIT_UI_GetWJT){
                httpGetWjtData();
            } else {
                // Any other event type, INIT_UI_init_jrjg_server included, leads to no request and
                // no view change.
                Consts.ControllerEventTypeEnum serverEventType = Consts.ControllerEventTypeEnum.INIT_UI_init_jrjg_server;
            }
        }

        /**
         * Refreshes the recommendation widget for the logged-out state and clears the
         * unread-message badge.
         */
        private void hander4UserLogout() {
            group_xqtj.updateView(checkLogin());
            BGABadgeImageView btn_xin_xi = (BGABadgeImageView) findViewById(R.id.btn_xin_xi);
            btn_xin_xi.hiddenBadge();
        }

        private void hander4RefreshUnreadMessageNum(HomeJRJGControllerEventMessage message) {
            // A missing key yields "", so both an absent count and "0" hide the badge; a value
            // such as "3" is shown as badge text "3".
            String msg_num = message.getObj().getString("msg_num", ""); // 有几条未读消息
            BGABadgeImageView btn_xin_xi = (BGABadgeImageView) findViewById(R.id.btn_xin_xi); // 获取图标
            if(TextUtils.isEmpty(msg_num)){
                btn_xin_xi.hiddenBadge(); // 没有未读消息时 隐藏红点
            }else if (msg_num.equals("0")){
                printLog("未读消息个数为0，需要隐藏");
                btn_xin_xi.hiddenBadge(); // 没有未读消息时 隐藏红点
            }else{
                btn_xin_xi.showTextBadge(msg_num); // 设置红点数字
            }
        }

        private void hander4LocationChange(HomeJRJGControllerEventMessage message) {
            TextView btn_location = findViewById(R.id.btn_location);
            // The bundle must hold a Serializable CityItem under "data", and a missing one throws
            // when its name is read.
            CityItem cityItem = (CityItem) message.getObj().getSerializable("data"); // 切换城市
            btn_location.setText(cityItem.getCity());
            // Starts the pull-refresh directly, which leads to OnPullListener.onRefresh, so
            // homeInRefresh and httpInit run for the newly cached city.
            mPullRefreshLayout.setToRefreshDirectly(); // 直接刷新
        }

    }

    /**
     * Read and cleared by HttpInitTask to tell the first load apart from later refreshes.
     */
    private boolean isInit = true;

    //  ServiceMenu Click
    @Override
    public void onClickService(View v, UserServiceBasic serviceBasic, int postion) {
        mDelegate.serveBtnOnClick(serviceBasic);
    }

    /**
     * Requests the city's service list with usertype 2. The adapter shows only enabled services,
     * but the loop below scans every service, disabled ones too, and caches URLs and flags by
     * serviceTypeId.
     */
    private void httpGetUserServiceByAreaid(CityItem cityItem) {
        Map<String, String> params = new HashMap<>();
        params.put("areaId", String.valueOf(cityItem.getId()));
        params.put("usertype", "2");
        httpPostAsyncWithAppHead("https://backend.example/app/app/getUserServiceByAreaId", params,
                json -> {
                    SystemUtils.log(json);
                    hander4JsonResult(json, GetUserServiceByAreaIdResp.class, resp -> {
                        List<UserServiceBasic> userServiceList = resp.getUserServiceList();
                        if(userServiceList !=null){
                            List<UserServiceBasic> collect = resp.getUserServiceList().stream().filter(x -> "1".equals(x.getEnable())).collect(Collectors.toList());
                            serviceMenuAdapter.setData(collect);

                            userServiceList.forEach(userServiceBasic -> {
                                // Type 11 caches the policy target address and type 10 the policy
                                // list URL. The list URL is cached before the event is posted, so
                                // httpGetZxzcData finds it.
                                if (userServiceBasic.getServiceTypeId() == 11) { // 最新政策目标地址
                                    cacheDataInMemory("serve_zxzc_target_url", userServiceBasic.getEntry());
                                }
                                if (userServiceBasic.getServiceTypeId() == 10) { //最新政策列表数据
                                    cacheDataInMemory("zxzc_list_url", userServiceBasic.getEntry());
                                    EventBus.getDefault().post(new HomeJRJGControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.INIT_UI_GetUserServiceByAreaIdResp));
                                }
                                // Type 5 caches the all-services entry under all_zxzc_target_url.
                                if(userServiceBasic.getServiceTypeId()==5) { // 全部服务
                                    cacheDataInMemory("all_zxzc_target_url", userServiceBasic.getEntry());
                                }

                                // Types 6 and 14 record in the disk cache whether the city has an
                                // entry: "1" for a non-empty entry and "0" otherwise.
                                if(userServiceBasic.getServiceTypeId() == 6){ // 6大咖辅导
                                    if(!TextUtils.isEmpty(userServiceBasic.getEntry())){
                                        cacheDataInDisk("selected_city_coach_status", "1");
                                    }else{
                                        cacheDataInDisk("selected_city_coach_status", "0");
                                    }
                                }
                                if(userServiceBasic.getServiceTypeId() == 14){ // 所有的智能获客地址
                                    if(!TextUtils.isEmpty(userServiceBasic.getEntry())){
                                        cacheDataInDisk("selected_city_win_customer_status", "1");
                                    }else{
                                        cacheDataInDisk("selected_city_win_customer_status", "0");
                                    }
                                }
                                // Posted once for every service in the list, so a list of 8
                                // services posts this event 8 times.
                                EventBus.getDefault().post(new HomeJRJGControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.INIT_UI_init_jrjg_server)); // init底部服务
                                // Only a type-7 service with a non-empty entry sets the event flag
                                // to "1" and posts INIT_UI_GetWJT, which leads to httpGetWjtData.
                                if(userServiceBasic.getServiceTypeId() == 7 && !TextUtils.isEmpty(userServiceBasic.getEntry())){
                                    cacheDataInDisk("selected_city_event_status", "1");
                                    EventBus.getDefault().post(new HomeJRJGControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.INIT_UI_GetWJT));
                                }
                                // Types 15 and 16 cache a URL and a display name only when the
                                // entry is non-empty; types 19 and 20 cache their entries whatever
                                // the value.
                                if(userServiceBasic.getServiceTypeId() == 15){ //新版融资需求
                                    if(!TextUtils.isEmpty(userServiceBasic.getEntry())){
                                        this.cacheDataInMemory("new_rzxq_url", userServiceBasic.getEntry());//新版融资需求地址
                                        this.cacheDataInMemory("new_rzxq_name", userServiceBasic.getServiceName());
                                    }
                                }
                                if(userServiceBasic.getServiceTypeId() == 16){ //新版需求推荐
                                    if(!TextUtils.isEmpty(userServiceBasic.getEntry())){
                                        this.cacheDataInMemory("new_xqtj_url", userServiceBasic.getEntry());//新版需求推荐地址
                                        this.cacheDataInMemory("new_xqtj_name", userServiceBasic.getServiceName());
                                    }
                                }
                                if(userServiceBasic.getServiceTypeId() == 19){ //新版风控监控列表页面地址
                                    this.cacheDataInMemory("service_fxjk_url", userServiceBasic.getEntry());
                                    this.cacheDataInMemory("service_fxjk_title", userServiceBasic.getServiceName());
                                }
                                if(userServiceBasic.getServiceTypeId() == 20){ //新版风控监控详情接口地址
                                    this.cacheDataInMemory("service_fxjk_detail_url", userServiceBasic.getEntry());
                                }
                            });
                        }
                    });
        }, errorMsg -> {
            printLog(errorMsg);
        });
    }

}
