package zwc.com.cloverstudio.app.rongzhi.activitys.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.ClassroomControllerEventMessage;

public class ClassroomController extends BaseController {

    private HashMap<Consts.PagerEnum, BaseController> mPages;
    private ClassroomControllerDelegate delegate;
    private MEventHander mEventHander = new MEventHander();

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (delegate != null) {
                delegate.toolbarBtnOnClick(v);
            }
        }
    };

    public ClassroomController(@NonNull Context context) {
        super(context);
        uiInit(context, LayoutInflater.from(context).inflate(R.layout.classroom_layout, this));
        tabInit();
    }

    @Override
    public void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            if (mPages != null && mPages.size() > 0) {
                mPages.values().forEach(page -> page.registerEvent());
            }
        }
    }

    @Override
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
        if (mPages != null && mPages.size() > 0) {
            mPages.values().forEach(page -> page.unregisterEvent());
        }
    }

    private void uiInit(Context context, View root) {
        root.findViewById(R.id.btn_xin_xi).setOnClickListener(mOnClickListener);
    }

    private void tabInit() {

        QMUITabSegment mTabSegment = (QMUITabSegment) findViewById(R.id.classroom_tabs);
        int margin = QMUIDisplayHelper.dp2px(getContext(), 16);
        mTabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 2), false, true));
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.setItemSpaceInScrollMode(margin);
        mTabSegment.setPadding(margin, 0, margin, 0);

        QMUITabBuilder builder = mTabSegment.tabBuilder();
        builder.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 14), QMUIDisplayHelper.sp2px(getContext(), 14)).setDynamicChangeIconColor(false)
                .setGravity(Gravity.CENTER);
        builder.setText("活动列表");
        QMUITab mTab = builder.build(getContext());
        builder.setText("活动资讯");
        QMUITab mTab1 = builder.build(getContext());

        mTabSegment.addTab(mTab).addTab(mTab1);

        mPages = new HashMap<>();

        ClassroomActivityListController mActivityTab = new ClassroomActivityListController(getContext());
        mActivityTab.setDelegate(delegate4Activity);
        mPages.put(Consts.PagerEnum.TAB1, mActivityTab);

        ClassroomActivityNewsController mNewsTab = new ClassroomActivityNewsController(getContext());
        mNewsTab.setDelegate(delegate4News);
        mPages.put(Consts.PagerEnum.TAB2, mNewsTab);

        QMUIViewPager mViewPage = (QMUIViewPager) findViewById(R.id.classroom_pager);
        mViewPage.setAdapter(mPagerAdapter);

        //将ViewPage与tabSegment关联
        mTabSegment.setupWithViewPager(mViewPage, false);

    }

    private ClassroomActivityListController.ClassroomActivityListControllerDelegate delegate4Activity = new ClassroomActivityListController.ClassroomActivityListControllerDelegate() {
        @Override
        public void showLoadding() {

        }

        @Override
        public void hideLoadding() {

        }

        @Override
        public void onItemClick(int activityId, boolean event_isend) {
            if (delegate != null) {
                delegate.activityItemOnClick(activityId, event_isend);
            }
        }
    };

    private ClassroomActivityNewsController.ClassroomActivityNewsControllerDelegate delegate4News = new ClassroomActivityNewsController.ClassroomActivityNewsControllerDelegate() {
        @Override
        public void showLoadding() {

        }

        @Override
        public void hideLoadding() {

        }

        @Override
        public void onItemClick(int activityNewsId) {
            if (delegate != null) {
                delegate.activityNewsItemOnClick(activityNewsId);
            }
        }
    };

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            BaseController pageInfo = mPages.get(Consts.PagerEnum.getPagerFromPositon(position));

            container.addView(pageInfo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return pageInfo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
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

    class MEventHander {
        void hander(ClassroomControllerEventMessage eventMessage) {
            Consts.ControllerEventTypeEnum msgType = eventMessage.getEventType();

            if (msgType == Consts.ControllerEventTypeEnum.REFRESH_UNREAD_MESSAGE_NUM) {
                hander4RefreshUnreadMessageNum(eventMessage);
            } else if (msgType == Consts.ControllerEventTypeEnum.USER_LOGOUT) {
                BGABadgeImageView btn = findViewById(R.id.btn_xin_xi);
                btn.hiddenBadge();
            }
        }

        private void hander4RefreshUnreadMessageNum(ClassroomControllerEventMessage eventMessage) {
            Bundle bundle = eventMessage.getObj();
            String num = bundle.getString("data", "");
            BGABadgeImageView btn = findViewById(R.id.btn_xin_xi);
            if (TextUtils.isEmpty(num)) {
                btn.hiddenBadge();
            } else {
                if (num.equals("0")) {
                    printLog("未读消息个数为0，需要隐藏");
                    btn.hiddenBadge();
                } else {
                    btn.showTextBadge(num);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClassroomControllerEventMessage eventMessage) {
        mEventHander.hander(eventMessage);
    }

    public void setDelegate(ClassroomControllerDelegate delegate) {
        this.delegate = delegate;
    }

    public interface ClassroomControllerDelegate {
        void toolbarBtnOnClick(View v);

        void activityItemOnClick(int activityId, boolean event_isend);

        void activityNewsItemOnClick(int activityNewsId);
    }


}
