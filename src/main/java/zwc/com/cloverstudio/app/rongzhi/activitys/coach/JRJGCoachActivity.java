/*
 * Shows a screen with two list pages, a demand list and a fill-in list, under tabs and one shared
 * search box. Search text is kept separately for each tab and put back into the box when the tab
 * changes. A search click, or a later resume of the screen, posts a refresh event to the
 * controller of the visible tab. Selecting the second tab slides in an add button whose dialog
 * opens one of two add screens. The page controllers register for events in onStart and unregister
 * in onStop.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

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
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.ZrSearchView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrCoachFillinAddDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.JRJGCoachDemandListControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.JRJGCoachFillinListControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachFillinBasic;

/**
 * 辅导
 */
public class JRJGCoachActivity extends BaseActivity {

    private ZrSearchView sv_search;
    private RelativeLayout rl_add;

    /**
     * Holds both page controllers: TAB1 is the demand list and TAB2 the fill-in list. The pager
     * adapter and the start/stop event registration both read this map.
     */
    private HashMap<Consts.PagerEnum, BaseController> mPages;
    private QMUITabSegment mTabSegment;
    private QMUIViewPager mViewPager;
    /**
     * Last search text typed on each tab, kept so switching tabs restores it in the shared search
     * box. Both start empty.
     */
    private String searchKeyDemand = "";
    private String searchKeyFillin = "";

    /**
     * Pixel sizes for the add-button animation. They stay zero until initAnimatorValue runs.
     */
    private int moveOffset = 0;
    private int searchPaddingTop = 0;
    private int searchPaddingBottom = 0;

    private ZrCoachFillinAddDialog coachFillinAddDialog;

    @Override
    public void initView() {
        uiInit();
        // Runs after uiInit. Animations only start on a page change, so these sizes are set before
        // any animation reads them.
        initAnimatorValue();
    }

    private void uiInit() {
        rl_add = findViewById(R.id.rl_add);
        sv_search = findViewById(R.id.sv_search);
        sv_search.setSearchHint("请输入企业名称");
        sv_search.setDelegate(new ZrSearchView.ZrSearchViewDelegate() {
            @Override
            public void afterTextChanged(String text) {
                // Pager index 0 is the demand tab; any other index is treated as the fill-in tab.
                if (mViewPager.getCurrentItem() == 0) {
                    searchKeyDemand = text;
                } else {
                    searchKeyFillin = text;
                }
            }

            @Override
            public void onSearchClick(String keyword) {
                // The keyword travels under the "data" key. The refresh posted from onResume sends
                // a null bundle instead.
                Bundle data =  new Bundle();
                data.putString("data", keyword);
                if(mViewPager.getCurrentItem() == 0){
                    // Each event type targets one controller, so only the visible page is
                    // refreshed.
                    postEvent(new JRJGCoachDemandListControllerEventMessage(data, Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST));
                } else {
                    postEvent(new JRJGCoachFillinListControllerEventMessage(data, Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST));
                }
            }
        });
        mTabSegment = findViewById(R.id.qmui_tabs);
        int space = QMUIDisplayHelper.dp2px(this, 16);
        // The indicator is 2 dp thick.
        QMUITabIndicator indicator = new QMUITabIndicator(QMUIDisplayHelper.dp2px(this,2), false, true);
        mTabSegment.setIndicator(indicator);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.setItemSpaceInScrollMode(space);
        mTabSegment.setPadding(space, 0, space,  0);
        QMUITabBuilder builder = mTabSegment.tabBuilder();
        builder.setTextSize(QMUIDisplayHelper.sp2px(this,13), QMUIDisplayHelper.sp2px(this,13))
                .setDynamicChangeIconColor(false)
                .setTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD).setGravity(Gravity.CENTER);
        // One builder makes both tabs; only the text changes between the two build calls, so both
        // share size, bold typeface and centring.
        QMUITab tab1 = builder.setText("金融需求").build(this);
        QMUITab tab2 = builder.setText("需求填报").build(this);
        mTabSegment.addTab(tab1).addTab(tab2);
        mPages = new HashMap<>();
        final JRJGCoachDemandListController page1 = new JRJGCoachDemandListController(this);
        page1.setDelegate(delegate4Demand);
        mPages.put(Consts.PagerEnum.TAB1,page1);
        final JRJGCoachFillinListController page2 = new JRJGCoachFillinListController(this);
        page2.setDelegate(delegate4Fillin);
        mPages.put(Consts.PagerEnum.TAB2,page2);
        mViewPager = findViewById(R.id.qmui_pager);
        ControllerPageAdapter adapter = new ControllerPageAdapter(mPages);
        mViewPager.setAdapter(adapter);
        mTabSegment.setupWithViewPager(mViewPager, false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    hideAddBtn();
                    sv_search.setSearchText(searchKeyDemand);
                } else {
                    showAddBtn();
                    sv_search.setSearchText(searchKeyFillin);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Swiping is turned off, so pages change only through the tabs. onPageSelected then fires
        // only from a tab tap.
        mViewPager.setSwipeable(false);
        // The add button opens the chooser dialog; it is slid into view only while the fill-in tab
        // is shown.
        findViewById(R.id.rbtn_add).setOnClickListener((v) -> {
            showCoachFillinAddDialog();
        });
    }


    /**
     * 需求填报　新增选择对话框
     */
    private void showCoachFillinAddDialog() {
        // The dialog is built once and reused. Its delegate is set only at creation.
        if (coachFillinAddDialog == null) {
            coachFillinAddDialog = new ZrCoachFillinAddDialog(this);
            coachFillinAddDialog.setDelegate(new ZrCoachFillinAddDialog.ZrCoachFillinAddDialogDelegate() {
                @Override
                public void onCoachFillinClick() {
                    // The add screen starts 150 ms after the choice, posted to a Handler on the
                    // current thread's looper.
                    new Handler().postDelayed(() -> sendCoachFillinAddPage(), 150);
                }

                @Override
                public void onHelpFillinClick() {
                    new Handler().postDelayed(() -> sendHelpFillinAddPage(), 150);
                }
            });
        }
        // Calls show only when the dialog is not already visible, so a repeated tap does not show
        // it again.
        if (coachFillinAddDialog != null && !coachFillinAddDialog.isShowing()) {
            coachFillinAddDialog.show();
        }
    }

    private void initAnimatorValue() {
        // Converted for the device density; at a density of 2, 85 dp gives 170 px of travel.
        moveOffset = QMUIDisplayHelper.dp2px(this, 85);
        searchPaddingTop = QMUIDisplayHelper.dp2px(this, 10);
        searchPaddingBottom = QMUIDisplayHelper.dp2px(this, 5);
    }


    private void showAddBtn() {
        // Animates from 0 to moveOffset over 500 ms with ease-in-out. The same value shifts the
        // add panel left and widens the search box's right padding. With moveOffset 170, a value
        // of 85 gives translationX -85 and right padding 85.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F,moveOffset).setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curFraction = (float)animation.getAnimatedValue();
                rl_add.setTranslationX(-curFraction);
                // The top and bottom padding are reapplied on each frame because setPadding sets
                // all four sides.
                sv_search.setPadding(0, searchPaddingTop, (int)curFraction,  searchPaddingBottom);
            }
        });
        animator.start();
    }

    private void hideAddBtn() {
        // The mirror of showAddBtn. The panel's translation runs from -moveOffset back to 0 and
        // the right padding shrinks from moveOffset to 0. With moveOffset 170, a value of 50 gives
        // translationX -120 and padding 120.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F,moveOffset).setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curFraction = (float)animation.getAnimatedValue();
                rl_add.setTranslationX( curFraction - moveOffset);
                sv_search.setPadding(0, searchPaddingTop, moveOffset - (int)curFraction,  searchPaddingBottom);
            }
        });
        animator.start();
    }

    @Override
    public int getView() {
        // Layout resource inflated for this screen.
        return R.layout.activity_zr_jrjg_coach;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }


    private void sendCoachFillinAddPage() {
        // Starts the coach fill-in add screen by action string, titled from a string resource,
        // with no extras.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachFillInAddActivity", getString(R.string.zr_nav_title_coach_fillin), null);
    }


    private void sendHelpFillinAddPage() {
        // Same as above for the help fill-in add screen.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.JRJGHelpFillinAddActivity", getString(R.string.zr_nav_title_help_fillin), null);
    }


    /**
     * Receives callbacks from the demand list. An item click opens the demand detail screen with
     * the item's fields as extras, and the loading callbacks drive the screen's progress HUD.
     */
    private JRJGCoachDemandListController.JRJGCoachDemandListControllerDelegate delegate4Demand = new JRJGCoachDemandListController.JRJGCoachDemandListControllerDelegate() {
        @Override
        public void onItemClick(JRJGCoachDemandBasic item) {
            Bundle bundle = new Bundle();
            // The id is sent as a string under "data"; the other fields use keys prefixed
            // coach_demand_.
            bundle.putString("data", String.valueOf(item.getDemandId()));
            bundle.putString("coach_demand_status", item.getResolutionProgress());
            bundle.putString("coach_demand_ispass", item.getIsPass());
            bundle.putString("coach_demand_create_time", item.getCreateTime());
            bundle.putString("coach_demand_title", item.getDemandTitle());
            bundle.putString("coach_demand_type1", item.getDemandTypeL1());
            bundle.putString("coach_demand_type2", item.getDemandTypeL2());
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachDemandDetailActivity", getString(R.string.zr_nav_title_coach_demand_detail), bundle);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();;
        }

        @Override
        public void hideLoadding() {
            // The HUD is dismissed 100 ms after the controller asks to hide it.
            new Handler().postDelayed(() -> {
                getDialogUtils().hudDismiss();
            }, 100);
        }
    };

    /**
     * Receives callbacks from the fill-in list, the same way as delegate4Demand but for fill-in
     * items and the fill-in detail screen.
     */
    private JRJGCoachFillinListController.JRJGCoachFillinListControllerDelegate delegate4Fillin = new JRJGCoachFillinListController.JRJGCoachFillinListControllerDelegate() {
        @Override
        public void onItemClick(JRJGCoachFillinBasic item) {
            Bundle bundle = new Bundle();
            // The report id goes under "data"; status and both type levels, with their names, use
            // keys prefixed jrjg_coach_fillin_.
            bundle.putString("data", String.valueOf(item.getReportId()));
            bundle.putString("jrjg_coach_fillin_status", item.getDisposeStatus());
            bundle.putString("jrjg_coach_fillin_type1", item.getReportTypeL1());
            bundle.putString("jrjg_coach_fillin_type2", item.getReportTypeL2());
            bundle.putString("jrjg_coach_fillin_type1_name", item.getReportTypeL1Name());
            bundle.putString("jrjg_coach_fillin_type2_name", item.getReportTypeL2Name());
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.JRJGCoachFillinDetailActivity", getString(R.string.zr_nav_title_coach_report_detail), bundle);
        }

        @Override
        public void showLoadding() {
            showHomeHUD();;
        }

        @Override
        public void hideLoadding() {
            new Handler().postDelayed(() -> {
                getDialogUtils().hudDismiss();
            }, 100);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped when the map is unset or empty. Otherwise every controller starts receiving
        // events while the screen is visible.
        if (mPages != null && mPages.size() > 0) {
            mPages.values().forEach((value) -> {
                value.registerEvent();
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every controller stops receiving events once the screen is no longer visible, balancing
        // the registration in onStart.
        if (mPages != null && mPages.size() > 0) {
            mPages.values().forEach((value) -> {
                value.unregisterEvent();
            });
        }
    }

    /**
     * Stays true until the first onResume, which is skipped, so refreshes happen only on later
     * resumes, such as returning from a screen started here.
     */
    private boolean isFirst = true;
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Only the current tab's list is refreshed. The null bundle carries no keyword.
        if (mViewPager.getCurrentItem() == 0) {
            postEvent(new JRJGCoachDemandListControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST));
        } else {
            postEvent(new JRJGCoachFillinListControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_COACH_LIST));
        }
    }

}
