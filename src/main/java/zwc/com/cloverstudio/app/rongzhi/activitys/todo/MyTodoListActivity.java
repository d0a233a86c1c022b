package zwc.com.cloverstudio.app.rongzhi.activitys.todo;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.todo.adapter.ZrCommonTodolistAdapter;
import zwc.com.cloverstudio.app.rongzhi.activitys.todo.adapter.ZrCommonTodolistAdapter.ViewItem;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.TodoEventMessage;

public class MyTodoListActivity extends BaseActivity {
    @Override
    public int getView() {
        return R.layout.activity_zr_my_todo_activity;
    }

    @Override
    public void initView() {
        QMUITabSegment tabSegment = findViewById(R.id.tabs);
        QMUIViewPager viewPager = findViewById(R.id.pager);

        // One builder is reused, so each setText-then-build call yields a tab with the shared text
        // size, icon-colour and gravity settings.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 13),
                QMUIDisplayHelper.sp2px(this, 13))
                .setDynamicChangeIconColor(false)
                .setGravity(Gravity.CENTER);

        QMUITab tab1 = tabBuilder
                .setText("全部事项")
                .build(this);
        QMUITab tab2 = tabBuilder
                .setText("处理中")
                .build(this);
        QMUITab tab3 = tabBuilder
                .setText("已完成")
                .build(this);
        QMUITab tab4 = tabBuilder
                .setText("待评价")
                .build(this);

        // The badge on the second tab is a fixed 2, not derived from that page's data.
        tab2.setSignCount(2);

        tabSegment.addTab(tab1)
                .addTab(tab2)
                .addTab(tab3)
                .addTab(tab4);

        // mPages must be filled before setAdapter, because getCount and instantiateItem read it.
        // The adapter field is created earlier but reads mPages only when the pager calls it.
        mPages = new HashMap<>();
        CommonTodoListController allControllerList = new CommonTodoListController(this);
        // set pager 1 datas
        mPages.put(Consts.PagerEnum.TAB1, allControllerList);
        allControllerList.setDatas(Arrays.asList(new ViewItem[]{
                ViewItem.getInstance("固定资产评估服务", "采购针对固定资产的评估服务", "2019年12月23日 14:24:37", Consts.ToDoItemStatusEnum.RUNNING),
                ViewItem.getInstance("固定资产评估服务", "采购针对固定资产的评估服务", "2019年12月23日 14:24:37", Consts.ToDoItemStatusEnum.COMPLETE),
                ViewItem.getInstance("固定资产评估服务", "采购针对固定资产的评估服务", "2019年12月23日 14:24:37", Consts.ToDoItemStatusEnum.STOP),
                ViewItem.getInstance("固定资产评估服务", "采购针对固定资产的评估服务", "2019年12月23日 14:24:37", Consts.ToDoItemStatusEnum.RUNNING, true),
                ViewItem.getInstance("固定资产评估服务", "采购针对固定资产的评估服务", "2019年12月23日 14:24:37", Consts.ToDoItemStatusEnum.COMPLETE),
                ViewItem.getInstance("固定资产评估服务", "采购针对固定资产的评估服务", "2019年12月23日 14:24:37", Consts.ToDoItemStatusEnum.STOP),
                ViewItem.getInstance("固定资产评估服务", "采购针对固定资产的评估服务", "2019年12月23日 14:24:37", Consts.ToDoItemStatusEnum.RUNNING),
                ViewItem.getInstance("固定资产评估服务", "采购针对固定资产的评估服务", "2019年12月23日 14:24:37", Consts.ToDoItemStatusEnum.COMPLETE),
                ViewItem.getInstance("固定资产评估服务", "采购针对固定资产的评估服务", "2019年12月23日 14:24:37", Consts.ToDoItemStatusEnum.STOP, true),
        }));

        CommonTodoListController controller2 = new CommonTodoListController(this);
        // set pager 2 datas
        mPages.put(Consts.PagerEnum.TAB2, controller2);
        controller2.setDatas(new ArrayList<>());

        CommonTodoListController controller3 = new CommonTodoListController(this);
        // set pager 3 datas
        mPages.put(Consts.PagerEnum.TAB3, controller3);
        controller3.setDatas(new ArrayList<>());

        CommonTodoListController controller4 = new CommonTodoListController(this);
        // set pager 4 datas
        mPages.put(Consts.PagerEnum.TAB4, controller4);
        controller4.setDatas(new ArrayList<>());


        viewPager.setAdapter(mPagerAdapter);
        // The false argument keeps the tabs added above instead of building them from adapter page
        // titles.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    /**
     * Each page object is the controller view itself, so isViewFromObject is an identity check and
     * destroyItem can remove it directly.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // The position is mapped to its PagerEnum key, and the matching controller is added to
            // the container filling it in both directions.
            BaseController page = mPages.get(Consts.PagerEnum.getPagerFromPositon(position));
            container.addView(page, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Until notifyDataSetChanged has run once, mChildCount is 0 and every page reports
            // POSITION_NONE, which makes the pager recreate it. After that, the default answer of
            // POSITION_UNCHANGED applies.
            if (mChildCount == 0) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // The count is recorded before the super call, so getItemPosition sees it during the
            // refresh that the super call triggers.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
    /**
     * Filled in initView and keyed by the PagerEnum value of each tab.
     */
    private HashMap<Consts.PagerEnum, BaseController> mPages;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls paired, so events
        // arrive only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoEventMessage event) {
        // The title is read before the switch for every event type. Types other than the two cases
        // fall through with no action.
        ViewItem viewItem = event.getObj();
        Consts.ToDoEventTypeEnum type = event.getEventType();
        String title = viewItem.getTitle();
        switch (type) {
            case SHOW_DETAIL:
                showToast("显示详情：" + title);
                break;
            case WRITE_APPRAISE:
                // Starts an activity by the given action string, with the second argument passed
                // through to startActivityBy.
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AppraiseActivity", "评价");
                break;
        }
    }
}
