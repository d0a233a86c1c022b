package zwc.com.cloverstudio.app.rongzhi.activitys.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.HashMap;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.base.ControllerPageAdapter;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.ClassroomControllerEventMessage;

public class EventSignUpActivity extends BaseActivity {

    private HashMap<Consts.PagerEnum, BaseController> mPages;
    private boolean loadMessageHasPost = false;

    @Override
    public int getView() {
        return R.layout.activity_zr_event_sign_up;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public void initView() {
        uiInit();
    }

    private void uiInit() {
        QMUITabSegment mTabSegment = (QMUITabSegment) findViewById(R.id.classroom_tabs);
        int margin = QMUIDisplayHelper.dp2px(this, 16);
        mTabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(EventSignUpActivity.this, 2), false, true));
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.setItemSpaceInScrollMode(margin);
        mTabSegment.setPadding(margin, 0, margin, 0);

        QMUITabBuilder builder = mTabSegment.tabBuilder();
        builder.setTextSize(QMUIDisplayHelper.sp2px(EventSignUpActivity.this, 14), QMUIDisplayHelper.sp2px(EventSignUpActivity.this, 14)).setDynamicChangeIconColor(false)
                .setGravity(Gravity.CENTER);
        builder.setText("活动列表");
        QMUITab mTab = builder.build(EventSignUpActivity.this);
        builder.setText("活动资讯");
        QMUITab mTab1 = builder.build(EventSignUpActivity.this);

        mTabSegment.addTab(mTab).addTab(mTab1);

        mPages = new HashMap<>();

        ClassroomActivityListController mActivityTab = new ClassroomActivityListController(EventSignUpActivity.this);
        mActivityTab.setDelegate(delegate4Activity);
        mPages.put(Consts.PagerEnum.TAB1, mActivityTab);

        ClassroomActivityNewsController mNewsTab = new ClassroomActivityNewsController(EventSignUpActivity.this);
        mNewsTab.setDelegate(delegate4News);
        mPages.put(Consts.PagerEnum.TAB2, mNewsTab);

        QMUIViewPager mViewPage = (QMUIViewPager) findViewById(R.id.classroom_pager);
        mViewPage.setAdapter(new ControllerPageAdapter(mPages));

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
            Bundle data = new Bundle();
            data.putInt("data", activityId);
            data.putBoolean("event_isend", event_isend);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventSignUpDetailActivity", getString(R.string.zr_nav_title_event_detail), data);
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
            Bundle data = new Bundle();
            data.putInt("data", activityNewsId);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EventNewsDetailActivity", getString(R.string.zr_nav_title_event_news_detail), data);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        if (mPages != null && mPages.size() > 0) {
            mPages.values().forEach(page -> page.registerEvent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPages != null && mPages.size() > 0) {
            mPages.values().forEach(page -> page.unregisterEvent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loadMessageHasPost) {
            loadMessageHasPost = true;
            postEvent(new ClassroomControllerEventMessage(new Bundle(), Consts.ControllerEventTypeEnum.LOCATION_CHANGE));
        }
    }
}
