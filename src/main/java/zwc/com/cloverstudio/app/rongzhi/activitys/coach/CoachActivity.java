/*
 * Hosts two pages of coaching demands in a pager that cannot be swiped: one controller for demands
 * the user started, keyed TAB1, and one for demands a counsellor started, keyed TAB2. Both are
 * held in mPages and served by ControllerPageAdapter. Each controller reports item taps and
 * loading state through its delegate. A tap opens the CoachDetailActivity action with the demand
 * id, a detail type of "1" or "2", and the status. The two round buttons switch pages, and each
 * page change restyles the buttons and posts a REFRESH_COACH_LIST event of the message type that
 * matches the new page.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.base.ControllerPageAdapter;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.CounsellorStartedCoachControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.IStartedCoachControllerEventMessage;

public class CoachActivity extends BaseActivity {

    private QMUIRoundButton rbtn_tab_0;
    private QMUIRoundButton rbtn_tab_1;
    private QMUIViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Filled in uiInit with both controllers before the adapter is attached. onStart and onStop
     * iterate its values, so it must already be built when onStart runs, or they would throw a
     * NullPointerException.
     */
    private HashMap<Consts.PagerEnum, BaseController> mPages;

    /**
     * Delegate for the first page. Detail type "1" makes CoachDetailActivity query the
     * demandDetails endpoint with demandId and build the demand cards.
     */
    IStartedCoachController.IStartedCoachControllerDelegate
            delegate4IStarted = new IStartedCoachController.IStartedCoachControllerDelegate() {
        @Override
        public void onItemClick(String demandId, String status) {
            Bundle bundle=new Bundle();
            bundle.putString("data", demandId);
            bundle.putString("coach_demand_detail_type","1"); //1-我已发起, 2-辅导员已发起
            bundle.putString("coach_demand_status", status);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CoachDetailActivity",
                    getString(R.string.zr_nav_title_coach_demand_detail),bundle);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();
        }

        @Override
        public void hideLoadding() {
            // Dismisses the HUD 100 ms after the controller asks, rather than at once, on a
            // Handler bound to the calling thread's Looper.
            new Handler().postDelayed(() -> getDialogUtils().hudDismiss(), 100);
        }
    };

    /**
     * Delegate for the second page. Detail type "2", or any value other than "1", makes
     * CoachDetailActivity query the result endpoint with reportId and sourceType instead.
     */
    CounsellorStartedCoachController.CounsellorStartedCoachControllerDelegate
            delegate4CounsellorStarted = new CounsellorStartedCoachController.CounsellorStartedCoachControllerDelegate() {
        @Override
        public void onItemClick(String demandId, String status) {
            Bundle bundle=new Bundle();
            bundle.putString("data", demandId);
            bundle.putString("coach_demand_detail_type","2"); //1-我已发起, 2-辅导员已发起
            bundle.putString("coach_demand_status", status);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CoachDetailActivity",
                    getString(R.string.zr_nav_title_coach_report_detail),bundle);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();
        }

        @Override
        public void hideLoadding() {
            new Handler().postDelayed(() -> getDialogUtils().hudDismiss(), 100);
        }
    };

    @Override
    public int getView() {
        return R.layout.activity_zr_coach;
    }

    @Override
    public void initView() {
        uiInit();
    }

    private void uiInit() {
        rbtn_tab_0 = findViewById(R.id.rbtn_tab_0);
        rbtn_tab_1 = findViewById(R.id.rbtn_tab_1);
        rbtn_tab_0.setOnClickListener(view -> onClick(view));
        rbtn_tab_1.setOnClickListener(view -> onClick(view));

        mViewPager = findViewById(R.id.coach_pager);
        mPages = new HashMap<>();
        mPagerAdapter = new ControllerPageAdapter(mPages);
        // Each controller gets its delegate before it is put into the map, so taps and loading
        // calls from either page always land in this activity.
        IStartedCoachController controller4IStarted = new IStartedCoachController(this);
        controller4IStarted.setDelegate(delegate4IStarted);
        mPages.put(Consts.PagerEnum.TAB1, controller4IStarted);

        CounsellorStartedCoachController controller4CounsellorStarted = new CounsellorStartedCoachController(this);
        controller4CounsellorStarted.setDelegate(delegate4CounsellorStarted);
        mPages.put(Consts.PagerEnum.TAB2, controller4CounsellorStarted);

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyling and the refresh event are tied to the page change itself, so a tab tap
                // and a programmatic setCurrentItem both end here.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With swiping off, pages change only through the tab buttons calling setCurrentItem.
        mViewPager.setSwipeable(false);
    }

    private void onClick(View v) {
        if (v.getId() == R.id.rbtn_tab_0) {
            // Tapping the tab that is already shown does nothing: no page change, no restyle, no
            // refresh.
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0);
            }
        } else if (v.getId() == R.id.rbtn_tab_1) {
            if (mViewPager.getCurrentItem() != 1) {
                mViewPager.setCurrentItem(1);
            }
        }
    }

    private void selectTab(int pos) {
        // Position 0 is the first tab. Any other position, here only 1, is treated as the second
        // tab, which gets the blue bold style while the other button turns white with normal text.
        if (pos == 0) {
            postEvent(new IStartedCoachControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST));
            rbtn_tab_0.setBackgroundColor(getColor(R.color.coach_text_blue));
            rbtn_tab_0.setTextColor(getColor(android.R.color.white));
            rbtn_tab_0.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rbtn_tab_1.setBackgroundColor(getColor(android.R.color.white));
            rbtn_tab_1.setTextColor(getColor(R.color.zr_base_textcolor_s3));
            rbtn_tab_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            postEvent(new CounsellorStartedCoachControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST));
            rbtn_tab_1.setBackgroundColor(getColor(R.color.coach_text_blue));
            rbtn_tab_1.setTextColor(getColor(android.R.color.white));
            rbtn_tab_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rbtn_tab_0.setBackgroundColor(getColor(android.R.color.white));
            rbtn_tab_0.setTextColor(getColor(R.color.zr_base_textcolor_s3));
            rbtn_tab_0.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
    }

    /**
     * The first onResume follows creation and is skipped. Later resumes, such as coming back from
     * CoachDetailActivity, post a refresh for whichever page is current, e.g. item 1 posts the
     * counsellor message type.
     */
    private boolean isFirst = true;
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }

        if (mViewPager.getCurrentItem() == 0) {
            postEvent(new IStartedCoachControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST));
        } else {
            postEvent(new CounsellorStartedCoachControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering on every start and unregistering on every stop means the controllers receive
        // the posted refresh events only while the activity is visible.
        mPages.values().forEach(item -> {
            item.registerEvent();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPages.values().forEach(item -> {
            item.unregisterEvent();
        });
    }

    /**
     * Results from started activities are not handled here.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }
}
