/*
 * Drives the serve page: it inflates its layout, loads the card groups for the selected city and
 * builds one ZrServeGroupBoxView per non-empty group in the item container. Data comes from an
 * in-memory cache at construction or from an HTTP POST keyed by area id; both paths fill
 * serveGroup and call initUI. serveGroup is later searched to find the URL of a tapped card.
 * EventBus messages, received only after registerEvent, reload the cards, apply response JSON
 * carried in the message, update the unread badge on the message button, or hide it on logout.
 * Clicks go to a ServeControllerDelegate set by the host.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.serve;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.serve.ZrServeGroupBoxView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.serve.ZrServeImageTextBtn;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.ServeControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.card.CardBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.card.GetCardByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.card.GroupBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class ServeController extends BaseController {

    private ServeControllerDelegate delegate;

    /**
     * Raw groups from the last load; card taps look up URLs here, so it has to match what initUI
     * last drew.
     */
    private List<GroupBasic> serveGroup = new ArrayList<>();
    /**
     * Display groups built by initUI; each build appends to it.
     */
    private List<GroupInfo> mGroupInfos = new ArrayList<>();//一级列表
    private MEventHander mEventHander = new MEventHander();

    public ServeController(Context context) {
        super(context);
        // The layout is inflated with this controller as its parent before loading starts, so the
        // container views exist when initUI looks them up.
        uiInit(context, LayoutInflater.from(context).inflate(R.layout.zr_layout_serve, this));
        httpInit();
    }

    @Override
    public void registerEvent() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    private void loadServerData() {
        int areaId = CacheTool.getInstance().getSelectedCity().getId();
        // An area id of 0 skips the request and leaves the current view unchanged.
        if(areaId == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("areaId", String.valueOf(areaId));
        // On success the body is logged and parsed into the page; on failure it is only logged.
        httpPost("https://api.service.example/app/app/getCardByAreaId", params, s -> {
            SystemUtils.log("servercontroll=="+s);
            hander4GetCardByAreaIdResp(s);
        }, s -> printLog(s));
    }

    public void setDelegate (ServeControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Forwards a toolbar tap to the delegate with the tapped view; uiInit wires it to the message
     * button.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(delegate != null) {
                delegate.toolbarBtnOnClick(v);
            }
        }
    };

    private void uiInit(Context context, View v) {
        v.findViewById(R.id.btn_xin_xi).setOnClickListener(mOnClickListener);
    }

    /**
     * 网络请求
     */
    private void httpInit() {
        // A cached response in memory replaces the network request; the request runs only when no
        // cache entry exists.
        String cacheData = getCacheDataInMemory("get_card_by_area_id");
        if(TextUtils.isEmpty(cacheData)) {
            loadServerData();
        }
        else {
            useCacheToInit(cacheData);
        }
    }

    /**
     * 使用缓存进行数据源的初始化
     */
    private void useCacheToInit(String cacheData) {
        try {
            // The cache holds a JSON array of GroupBasic; a parse failure is caught and logged,
            // leaving the page without groups.
            List<GroupBasic> list = new Gson().fromJson(cacheData, new TypeToken<List<GroupBasic>>() {}.getType());
            serveGroup.addAll(list);
            initUI(list);
            printLog("ServeController-使用缓存进行数据源的初始化");
        }
        catch (Exception e) {
            e.printStackTrace();
            printLog("ServeController出错了-gson数据转换");
        }
    }

    private void initUI(List<GroupBasic> groupBasicList) {
        LinearLayout layout_container = (LinearLayout) findViewById(R.id.serve_item_container);
        // Group boxes from a previous load are removed first, so a reload does not stack
        // duplicates.
        if(layout_container.getChildCount() > 0) {
            layout_container.removeAllViews();
        }

        List<GroupInfo> list = new ArrayList<>();
        // An AtomicInteger is used because the lambda cannot reassign a local counter. Ids start
        // at 100 and advance only for kept groups: groups A with 3 cards, B with none and C with 2
        // get ids 100 and 101, and B is skipped.
        AtomicInteger idx = new AtomicInteger(100);
        groupBasicList.forEach(basic -> {
            String parentName = basic.getParentName();
            List<CardBasic> childList = basic.getCardList();
            List<ChildInfo> chList = new ArrayList<>();
            for(CardBasic child: childList) {
                chList.add(new ChildInfo(child.getIcon(), child.getName()));
            }
            if(chList.size() > 0) {
                GroupInfo info = new GroupInfo(idx.getAndIncrement(), parentName, chList);
                list.add(info);
            }
        });
        mGroupInfos.addAll(list);

        // With no non-empty group, the empty view replaces the data view.
        if(list.size()>0) {
            findViewById(R.id.my_data_view).setVisibility(View.VISIBLE);
            findViewById(R.id.my_empty_view).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.my_data_view).setVisibility(View.GONE);
            findViewById(R.id.my_empty_view).setVisibility(View.VISIBLE);
        }

        //group是循环每一组
        list.forEach(group -> {
            //单独处理每一组的数据，取出，child数据
            List<ZrServeGroupBoxView.ServeBtnItem> items = group.childInfos.stream().map(child -> {
                return new ZrServeGroupBoxView.ServeBtnItem(child.itemImageUrl, child.itemName);
            }).collect(Collectors.toList());
            //每一组的处理
            initGroupView(group.id, group.groupName, items);
        });

    }

    //添加分组盒子
    private void initGroupView(int groupViewId, String title, List<ZrServeGroupBoxView.ServeBtnItem> items) {
        LinearLayout layout_container = (LinearLayout) findViewById(R.id.serve_item_container);
        ZrServeGroupBoxView zrServeGroupBoxView = new ZrServeGroupBoxView(getContext());
        // The group's id from initUI becomes the box's view id.
        zrServeGroupBoxView.setId(groupViewId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加顶部间距，用来与上面的元素拉开间距
        layoutParams.setMargins(0,
                getResources().getDimensionPixelOffset(R.dimen.serve_group_view_margin_top), 0, 0);
        zrServeGroupBoxView.setLayoutParams(layoutParams);
        zrServeGroupBoxView.initBy(title, items);
        // Card taps inside the box come back through zrServeGroupBoxViewDelegate with the group
        // title and the tapped button.
        zrServeGroupBoxView.setDelegate(zrServeGroupBoxViewDelegate);
        layout_container.addView(zrServeGroupBoxView);
    }

    ZrServeGroupBoxView.ZrServeGroupBoxViewDelegate zrServeGroupBoxViewDelegate = new ZrServeGroupBoxView.ZrServeGroupBoxViewDelegate () {
        @Override
        public void itemOnClick(String groupName, ZrServeImageTextBtn view) {
            String childName = view.getTitle();
            if(delegate != null) {
                if ("微讲堂".equals(childName)) {//写死的特殊处理
                    // The host switches to tab index 3 via selectTab; no URL lookup happens for
                    // this card.
                    delegate.selectTab(3);
                    return;
                }
                // Matching uses the group title, then the card title, and keeps the first hit, so
                // duplicate names resolve to the earliest entry. If nothing matches, url stays
                // empty and the delegate is still called.
                Optional<GroupBasic> basic = serveGroup.stream().filter(groupBasic -> groupBasic.getParentName().equals(groupName)).findFirst();
                String url = "";
                if(basic.isPresent()) {
                    List<CardBasic> cardList = basic.get().getCardList();
                    if(cardList != null) {
                        Optional<CardBasic> childBasic = cardList.stream().filter(cardBasic -> cardBasic.getName().equals(childName)).findFirst();
                        if(childBasic.isPresent()) {
                            url = childBasic.get().getUrl();
                        }
                    }
                }
                delegate.itemOnClick(childName, url);
            }
        }
    };

    class ChildInfo {
        String itemImageUrl;
        String itemName;

        public ChildInfo(String itemImageUrl, String itemName) {
            this.itemImageUrl = itemImageUrl;
            this.itemName = itemName;
        }
    }

    /**
     * id becomes the view id of the group's box; childInfos holds one entry per card, in server
     * order.
     */
    class GroupInfo {
        private int id;
        private String groupName;
        private List<ChildInfo> childInfos;

        public GroupInfo(int id, String groupName, List<ChildInfo> childInfos) {
            this.id = id;
            this.groupName = groupName;
            this.childInfos = childInfos;
        }
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServeControllerEventMessage msg) {
        mEventHander.hander(msg);
    }

    class MEventHander {
        void hander(ServeControllerEventMessage msg) {
            Consts.ControllerEventTypeEnum eventTypeEnum = msg.getEventType();
            if(eventTypeEnum == Consts.ControllerEventTypeEnum.REFRESH_SERVE_CARD) {
                loadServerData();
            }
            else if(eventTypeEnum == Consts.ControllerEventTypeEnum.INIT_UI_GetCardByAreaIdResp) {
                // The message bundle carries response JSON under "data", which goes through the
                // same parsing as a network reply.
                String data = msg.getObj().getString("data");
                hander4GetCardByAreaIdResp(data);
            }
            else if(eventTypeEnum == Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM) {//刷新未读消息个数
                hander4RefreshUnreadMessageNum(msg);
            }
            else if(eventTypeEnum == Consts.ControllerEventTypeEnum.USER_LOGOUT) {//用户注销
                BGABadgeImageView imageView = (BGABadgeImageView) findViewById(R.id.btn_xin_xi);
                imageView.hiddenBadge();
            }
        }

        private void hander4RefreshUnreadMessageNum(ServeControllerEventMessage msg) {
            // An empty string or "0" hides the badge; any other string, such as "5", is shown as
            // the badge text as-is.
            String unreadNum = msg.getObj().getString("data", "");
            BGABadgeImageView imageView = (BGABadgeImageView) findViewById(R.id.btn_xin_xi);
            if(TextUtils.isEmpty(unreadNum)) {
                imageView.hiddenBadge();
            }
            else if(unreadNum.equals("0")) {
                printLog("未读消息个数为0，需要隐藏");
                imageView.hiddenBadge();
            }
            else {
                imageView.showTextBadge(unreadNum);
            }
        }
    }

    private void hander4GetCardByAreaIdResp(String data) {
        // hander4JsonResult parses the JSON into GetCardByAreaIdResp and hands it to the callback.
        // serveGroup is then replaced, not merged, before the view is rebuilt.
        hander4JsonResult(data, GetCardByAreaIdResp.class, resp -> {
            List<GroupBasic> list= resp.getCardList();
            if(serveGroup.size()>0) {
                serveGroup.clear();
            }
            serveGroup.addAll(list);
            initUI(list);
        });
    }

    /**
     * Implemented by the host. itemOnClick gets a card's title and URL, empty when no match is
     * found. toolbarBtnOnClick gets the tapped toolbar view. selectTab gets a tab index.
     */
    public interface ServeControllerDelegate {
        void itemOnClick(String itemName, String url);
        void toolbarBtnOnClick(View v);
        void selectTab(int index);
    }
}
