/*
 * Shows a tabbed monitoring screen with one page (monitoring) or three pages (monitoring, waiting,
 * history), chosen by a cached "operate_switch" flag that is read once in the constructor. The
 * constructor inflates the layout, reads the flag, and builds the tabs and child controllers in
 * tabInit. It hides the tab strip when only one page exists. registerEvent subscribes this object
 * and every child page to EventBus and fetches the counts; unregisterEvent undoes the
 * subscriptions. Refresh requests and counts reach the child pages as EventBus messages, while
 * their clicks and loading requests are passed up to the outer delegate.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.monitor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorHistoryControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorTabControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorWaitControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorCountDataResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class MonitorTabController extends BaseController {
    /**
     * Routes each incoming MonitorTabControllerEventMessage to a refresh action based on its event
     * type.
     */
    private MEventHander mEventHander = new MEventHander();
    /**
     * Outer listener; it may be null, and every forwarder below checks for that before calling it.
     */
    private MonitorTabControllerDelegate delegate;
    /**
     * Always holds TAB1, and holds TAB2 and TAB3 only when operateSwitch is true; its size is the
     * page count the adapter reports.
     */
    private HashMap<Consts.PagerEnum, BaseController> mPages;
    private QMUIViewPager mViewPager;
    private boolean operateSwitch = false;

    public MonitorTabController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.zr_layout_monitor_tab, this);
        // Only the exact string "true" turns the switch on; a null or any other cached value
        // leaves it false.
        String localOperateSwitch = getCacheDataInDisk("operate_switch");
        if ("true".equals(localOperateSwitch)) {
            operateSwitch = true;
        }
        // Must run after operateSwitch is set, because the flag decides how many tabs and pages
        // are built.
        tabInit();
        // With a single page there is nothing to switch between, so the strip is hidden and only
        // the monitoring page shows.
        if (!operateSwitch) {
            findViewById(R.id.tabs).setVisibility(GONE);
        }
    }

    @Override
    public void registerEvent() {
        // The guard makes a repeated registerEvent call do nothing, so child pages are registered
        // and counts are fetched once per registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            if (mPages != null && mPages.size() > 0) {
                mPages.values().forEach(pager -> pager.registerEvent());
            }
            loadMonitorCountData();
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
        if (mPages != null && mPages.size() > 0) {
            // Children are unregistered along with this controller, so no page keeps receiving
            // messages after it stops.
            mPages.values().forEach(pager -> pager.unregisterEvent());
        }
    }

    private void tabInit() {
        QMUITabSegment tabSegment = findViewById(R.id.tabs);

        // The same 16dp value serves as the item spacing and as the left and right padding of the
        // strip.
        int space = QMUIDisplayHelper.dp2px(getContext(), 16);
        tabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 2), false, true));
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        tabSegment.setItemSpaceInScrollMode(space);
        tabSegment.setPadding(space, 0, space, 0);

        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 14), QMUIDisplayHelper.sp2px(getContext(), 14))
                .setDynamicChangeIconColor(false).setGravity(Gravity.CENTER);

        // Tab order must match the positions used by refreshPageData: 0 is monitoring, 1 is
        // waiting, 2 is history.
        QMUITab tab0 = builder.setText("监控中").build(getContext());
        tabSegment.addTab(tab0);
        if (operateSwitch) {
            QMUITab tab1 = builder.setText("待监控").build(getContext());
            QMUITab tab2 = builder.setText("历史").build(getContext());
            tabSegment.addTab(tab1).addTab(tab2);
        }
        // The pages are created before the adapter is attached, because getCount and
        // instantiateItem read mPages. The delegate fields used below are already assigned, since
        // field initializers run before the constructor body calls tabInit.
        mPages = new HashMap<>();
        MonitorController monitorController = new MonitorController(getContext());
        monitorController.setDelegate(delegate4Mc);
        mPages.put(Consts.PagerEnum.TAB1, monitorController);
        if (operateSwitch) {
            MonitorWaitController controller1 = new MonitorWaitController(getContext());
            controller1.setDelegate(delegate4Mwc);
            mPages.put(Consts.PagerEnum.TAB2, controller1);
            MonitorHistoryController controller2 = new MonitorHistoryController(getContext());
            controller2.setDelegate(delegate4Mhc);
            mPages.put(Consts.PagerEnum.TAB3, controller2);
        }
        this.mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);
        // Passing false keeps the tabs added above instead of taking titles from the adapter.
        tabSegment.setupWithViewPager(mViewPager, false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page is asked to reload its list. The page shown first is
                // not refreshed here, because selecting the starting page fires no callback.
                refreshPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fetches the monitoring statistics and broadcasts them to the child pages. It returns early
     * when the switch is off or no selected-city base URL is cached.
     */
    private void loadMonitorCountData() {
        if (!operateSwitch) {
            return;
        }
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        Map param = new LinkedHashMap<>();
        param.put("type", "1");
        param.put("token", getToken());
        httpPost(
                baseUrl + "alert/company/statistics",
                param,
                string -> {
                    SystemUtils.log(string);
                    // On success, the counts are copied into one Bundle under fixed keys that the
                    // receivers read. For example, total_count 5 and surplusCom 2 become
                    // monitor_num=5 and monitor_wait_num=2.
                    hander4JsonResult(string, MonitorCountDataResp.class, resp -> {
                        if (resp.isRequestSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("monitor_member_status", resp.getData().isMember());
                            bundle.putInt("monitor_num", resp.getData().getTotal_count());
                            bundle.putInt("monitor_wait_num", resp.getData().getSurplusCom());
                            bundle.putInt("monitor_action_num", resp.getData().getHistory_total());
                            bundle.putInt("monitor_all_num", resp.getData().getLevel_count());
                            bundle.putInt("monitor_high_num", resp.getData().getHigh_count());
                            bundle.putInt("monitor_middle_num", resp.getData().getMiddle_count());
                            bundle.putInt("monitor_low_num", resp.getData().getLow_count());

                            // The same bundle goes to all three page types. This is reached only
                            // with the switch on, when all three controllers exist.
                            EventBus.getDefault().post(new MonitorControllerEventMessage(
                                    bundle,
                                    Consts.ControllerEventTypeEnum.REFRESH_MONITOR_DATA_COUNT));
                            EventBus.getDefault().post(new MonitorWaitControllerEventMessage(
                                    bundle,
                                    Consts.ControllerEventTypeEnum.REFRESH_MONITOR_DATA_COUNT));
                            EventBus.getDefault().post(new MonitorHistoryControllerEventMessage(
                                    bundle,
                                    Consts.ControllerEventTypeEnum.REFRESH_MONITOR_DATA_COUNT));
                        } else {
                            // A non-success response shows the server's message and sends no
                            // counts.
                            showToast(resp.getMsg());
                        }
                    }, null);
                },
                error -> {
                    // A transport failure is logged, and the user sees the generic network-error
                    // text.
                    SystemUtils.log(error);
                    showToast(getString(R.string.base_network_error));
                }
        );
    }

    /**
     * Forwards monitoring-page callbacks to the outer delegate; itemOnClick maps to
     * monitorItemOnClick. Callbacks that arrive while no delegate is set are dropped.
     */
    private MonitorController.MonitorControllerDelegate delegate4Mc = new MonitorController.MonitorControllerDelegate() {
        @Override
        public void onUpgradeClick() {
            if (null != delegate) {
                delegate.onUpgradeClick();
            }
        }

        @Override
        public void itemOnClick(MonitorBasic monitorBasic) {
            if (null != delegate) {
                delegate.monitorItemOnClick(monitorBasic);
            }
        }

        @Override
        public void showLoadding() {
            if (null != delegate) {
                delegate.showLoadding();
            }
        }

        @Override
        public void hideLoadding() {
            if (null != delegate) {
                delegate.hideLoadding();
            }
        }
    };
    /**
     * Forwards waiting-page callbacks; this page reports no item clicks.
     */
    private MonitorWaitController.MonitorWaitControllerDelegate delegate4Mwc = new MonitorWaitController.MonitorWaitControllerDelegate() {
        @Override
        public void onUpgradeClick() {
            if (null != delegate) {
                delegate.onUpgradeClick();
            }
        }

        @Override
        public void showLoadding() {
            if (null != delegate) {
                delegate.showLoadding();
            }
        }

        @Override
        public void hideLoadding() {
            if (null != delegate) {
                delegate.hideLoadding();
            }
        }
    };
    /**
     * Forwards history-page callbacks in the same way as the waiting page.
     */
    private MonitorHistoryController.MonitorHistoryControllerDelegate delegate4Mhc = new MonitorHistoryController.MonitorHistoryControllerDelegate() {
        @Override
        public void onUpgradeClick() {
            if (null != delegate) {
                delegate.onUpgradeClick();
            }
        }

        @Override
        public void showLoadding() {
            if (null != delegate) {
                delegate.showLoadding();
            }
        }

        @Override
        public void hideLoadding() {
            if (null != delegate) {
                delegate.hideLoadding();
            }
        }
    };

    /**
     * Each page view is the child controller itself, so the same object serves as the view and as
     * the adapter key.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        // Stays 0 until notifyDataSetChanged is first called, which drives getItemPosition.
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // The position is mapped to a PagerEnum key, and the controller is added at full size.
            // Returning it as the key lets isViewFromObject compare by identity.
            BaseController pager = mPages.get(Consts.PagerEnum.getPagerFromPositon(position));
            container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return pager;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view; the controller stays in mPages and is re-added when its
            // position is instantiated again.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Until the first notifyDataSetChanged, force the pager to rebuild its pages
            if (mChildCount == 0) {
                return POSITION_NONE;
            }
            // After the first notify, the default result keeps existing pages in place.
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Records the count before notifying, so later position queries stop forcing a
            // rebuild.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    /**
     * MAIN thread mode makes the handler, which reads the pager and posts refreshes, run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MonitorTabControllerEventMessage message) {
        mEventHander.hander(message);
    }

    class MEventHander {
        void hander(MonitorTabControllerEventMessage message) {
            Consts.ControllerEventTypeEnum eventType = message.getEventType();
            // REFRESH_MONITOR_LIST reloads the visible page and the counts,
            // REFRESH_MONITOR_DATA_COUNT reloads only the counts, and any other type is ignored.
            if (eventType == Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST) {
                refreshPageData(mViewPager.getCurrentItem());
                loadMonitorCountData();
            } else if (eventType == Consts.ControllerEventTypeEnum.REFRESH_MONITOR_DATA_COUNT) {
                loadMonitorCountData();
            }
        }
    }

    /**
     * Positions outside 0 to 2 post nothing; with the switch off, only position 0 can occur.
     */
    private void refreshPageData(int position) {
        if (position == 0) {
            EventBus.getDefault().post(new MonitorControllerEventMessage(
                    null,
                    Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
        } else if (position == 1) {
            EventBus.getDefault().post(new MonitorWaitControllerEventMessage(
                    null,
                    Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
        } else if (position == 2) {
            EventBus.getDefault().post(new MonitorHistoryControllerEventMessage(
                    null,
                    Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
        }
    }

    /**
     * The delegate can be set or replaced at any time, because the forwarders read this field on
     * each callback.
     */
    public void setDelegate(MonitorTabControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the host screen to receive upgrade clicks, item clicks and loading-indicator
     * requests from every page.
     */
    public interface MonitorTabControllerDelegate {
        void onUpgradeClick();

        void monitorItemOnClick(MonitorBasic monitorBasic);

        void showLoadding();

        void hideLoadding();
    }
}
