/*
 * Hosts two tabs in a view pager: pending items at index 0 and completed items at index 1. Each
 * tab is backed by a list controller stored in mPages. Both controllers get delegates that map
 * loading to the activity's HUD, and a tapped suggestion opens the handling screen with its id,
 * company name, create time and content in a Bundle. Controllers are subscribed to EventBus from
 * onStart to onStop. Tab clicks, and every resume after the first, post a refresh event for the
 * tab concerned.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.suggestion;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;

import androidx.viewpager.widget.PagerAdapter;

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
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.HandleOverSuggestionControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.UnHandleSuggestionControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion.SuggestionBasic;

/**
 * 意见建议
 */
public class SuggestionActivity extends BaseActivity {
    private QMUIViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private HashMap<Consts.PagerEnum, BaseController> mPages;
    private QMUITabSegment tabSegment;
    /**
     * The first onResume is skipped because each controller already loads its first page when it
     * is constructed.
     */
    private boolean isFirst = true;

    @Override
    public void initView() {
        tabSegment = (QMUITabSegment) findViewById(R.id.page_tabs);
        tabSegment.setIndicator(new QMUITabIndicator(getDrawable(R.drawable.zr_blue_indicator),
                false, true, R.attr.qmui_skin_support_tab_selected_color));
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        QMUITabBuilder builder = tabSegment.tabBuilder();
        // Normal and selected states use the same size, color and typeface, so the selected tab is
        // marked only by the indicator.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 14), QMUIDisplayHelper.sp2px(this, 14))
                .setDynamicChangeIconColor(false)
                .setGravity(Gravity.CENTER)
                .setColor(getColor(R.color.def_text_color), getColor(R.color.def_text_color))
                .setTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD);
        // The builder is reused, and each build takes the text set just before it.
        QMUITab tab1 = builder.setText("待处理事项").build(SuggestionActivity.this);
        QMUITab tab2 = builder.setText("已完成事项").build(SuggestionActivity.this);
        tabSegment.addTab(tab1).addTab(tab2);

        mViewPager = (QMUIViewPager) findViewById(R.id.view_pager);
        mPages = new HashMap<>();
        // The adapter gets the map itself, which is filled below before setAdapter is called.
        mPagerAdapter = new ControllerPageAdapter(mPages);

        // 待处理事项
        UnHandleSuggestionController unHandleSuggestionController = new UnHandleSuggestionController(this);
        unHandleSuggestionController.setDelegate(delegate4UnHandle);
        mPages.put(Consts.PagerEnum.TAB1, unHandleSuggestionController);

        // 已完成事项
        HandleOverSuggestionController handleOverSuggestionController = new HandleOverSuggestionController(this);
        handleOverSuggestionController.setDelegate(new HandleOverSuggestionController.HandleOverSuggestionControllerDelegate() {
            @Override
            public void onItemClick(SuggestionBasic data) {
                Bundle mInfos = new Bundle();
                // Extras are all strings, so the id is converted. These keys must match the ones
                // SuggestionHandleActivity.initView reads.
                mInfos.putString("suggestion_detail_id", String.valueOf(data.getId()));
                mInfos.putString("suggestion_detail_title", data.getComName());
                mInfos.putString("suggestion_detail_time", data.getCreateTime());
                mInfos.putString("suggestion_detail_desc", data.getContent());
                // The target is named by an action string, and the navigation title comes from a
                // string resource.
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.SuggestionHandleActivity", getString(R.string.zr_nav_title_suggestion_handle), mInfos);
            }

            @Override
            public void showLoadding() {
                showHomeHUD();
            }

            @Override
            public void hideLoadding() {
                // The HUD is dismissed 100 ms later through a Handler on the current thread's
                // looper, not at once.
                new Handler().postDelayed(() -> {
                    getDialogUtils().hudDismiss();
                }, 100);
            }
        });
        mPages.put(Consts.PagerEnum.TAB2, handleOverSuggestionController);

        mViewPager.setAdapter(mPagerAdapter);
        // false keeps the two tabs built above instead of building tabs from adapter titles.
        tabSegment.setupWithViewPager(mViewPager, false);

        // Clicking a tab refreshes that tab's list through EventBus. The event reaches the
        // controller only while it is registered (onStart to onStop).
        tabSegment.setOnTabClickListener((v, index) -> {
            // Index 0 is the pending tab because tab1 was added first.
            if (index == 0) {
                // 待处理事项
                postEvent(new UnHandleSuggestionControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_SUGGESTION_LIST));

            } else {
                // 已完成事项
                postEvent(new HandleOverSuggestionControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_SUGGESTION_LIST));
            }
            // Returning false lets the tab segment go on with its normal selection.
            return false;
        });
    }

    /**
     * 待处理事项Controller回调
     */
    private UnHandleSuggestionController.UnHandleSuggestionControllerDelegate delegate4UnHandle = new UnHandleSuggestionController.UnHandleSuggestionControllerDelegate() {
        @Override
        public void onItemClick(SuggestionBasic data) {
            Bundle mInfos = new Bundle();
            mInfos.putString("suggestion_detail_id", String.valueOf(data.getId()));
            mInfos.putString("suggestion_detail_title", data.getComName());
            mInfos.putString("suggestion_detail_time", data.getCreateTime());
            mInfos.putString("suggestion_detail_desc", data.getContent());
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.SuggestionHandleActivity", getString(R.string.zr_nav_title_suggestion_handle), mInfos);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();
        }

        @Override
        public void hideLoadding() {
            // Same 100 ms delayed dismissal as the completed-items delegate.
            new Handler().postDelayed(() -> {
                getDialogUtils().hudDismiss();
            }, 100);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            // Only the visible tab is refreshed, for example when coming back from the handling
            // screen.
            if (tabSegment.getSelectedIndex() == 0) {
                // 待处理事项
                postEvent(new UnHandleSuggestionControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_SUGGESTION_LIST));
            } else {
                // 已完成事项
                postEvent(new HandleOverSuggestionControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_SUGGESTION_LIST));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart means the controllers are subscribed before onResume, which comes
        // later, posts its refresh.
        mPages.values().forEach((controller) -> controller.registerEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered on stop, so controllers get no refresh events while the activity is not
        // visible.
        mPages.values().forEach((controller) -> controller.unregisterEvent());
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_suggestion;
    }
}
