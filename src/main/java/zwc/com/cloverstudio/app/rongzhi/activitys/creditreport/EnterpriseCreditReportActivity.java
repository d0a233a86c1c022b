/*
 * Hosts the enterprise credit report as two tabs over a view pager whose pages are controller
 * views. uiInit styles and adds the tabs, builds both controllers once and stores them under
 * PagerEnum keys, then attaches the adapter and links the tab segment to the pager. The adapter
 * looks pages up in that map by position and reads its size for the count, so the map must be
 * filled before setAdapter. Taps on the base credit-report page come back through the delegate,
 * which opens a detail screen for each operate type.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.creditreport;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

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
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;

/**
 * 企业信用报告
 *
 */
public class EnterpriseCreditReportActivity extends BaseActivity {

    private HashMap<Consts.PagerEnum, BaseController> mPages;

    /**
     * Only three operate types are handled; any other value matches no case and opens nothing.
     * Each case passes an action string and a title resource to startActivityBy.
     */
    EnterpriseBaseCreditReportController.EnterpriseBaseCreditReportControllerDelegate delegate4BaseCreditReport = new EnterpriseBaseCreditReportController.EnterpriseBaseCreditReportControllerDelegate() {
        @Override
        public void itemOnClick(final Consts.EnterpriseCreditReportOperateTypeEnum _operateType) {

            switch (_operateType) {
                case SHAREHOLDER_INFO:
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EnterpriseShareholderInfoActivity",
                            getString(R.string.zr_nav_title_shareholder));
                    break;

                case INVEST_INFO:/*对外投资*/
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EnterpriseInvestInfoActivity",
                            getString(R.string.zr_nav_title_invest));
                    break;

                case BUSINESS_INFO:

                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.EnterpriseBusinessInfoActivity",
                            getString(R.string.zr_nav_title_business_info));

                    break;
            }
        }
    };

    @Override
    public int getView() {
        return R.layout.activity_zr_enterprise_credit_report;
    }

    @Override
    public void initView() {
        uiInit();
    }

    private void uiInit() {

        hideNavigationBar();

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        QMUITabSegment mTabSegment = findViewById(R.id.credit_tabs);
        QMUITabIndicator tabIndicator = new QMUITabIndicator(getDrawable(R.drawable.zr_blue_indicator), false, false, R.attr.qmui_skin_support_tab_selected_color);
        mTabSegment.setIndicator(tabIndicator);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        QMUITabBuilder tabBuilder = mTabSegment.tabBuilder();
        // In each pair the first value styles the unselected tab and the second the selected one;
        // for example, 13sp gray regular text becomes 15sp bold when selected.
        tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 15))
                .setDynamicChangeIconColor(false)
                .setGravity(Gravity.CENTER)
                .setColor(getColor(R.color.text_gray_666666), getColor(R.color.def_text_color))
                .setTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
        // Both tabs come from the same builder and only the text changes between builds, so they
        // share the style set above.
        QMUITab tab1 = tabBuilder
                .setText("企业基本征信")
                .build(this);

        QMUITab tab2 = tabBuilder
                .setText("企业信用评估")
                .build(this);

        mTabSegment.addTab(tab1).addTab(tab2);

        mPages = new HashMap<Consts.PagerEnum, BaseController>();
        // Only the base page gets a delegate.
        EnterpriseBaseCreditReportController mBaseCreditReport = new EnterpriseBaseCreditReportController(this);
        mBaseCreditReport.setDelegate(delegate4BaseCreditReport);
        mPages.put(Consts.PagerEnum.TAB1, mBaseCreditReport);
        EnterpriseCreditEstimateController mCreditEstimate = new EnterpriseCreditEstimateController(this);
        mPages.put(Consts.PagerEnum.TAB2, mCreditEstimate);

        QMUIViewPager mPager = findViewById(R.id.credit_pager);
        mPager.setAdapter(mPagerAdapter);
        mTabSegment.setupWithViewPager(mPager, false);
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        // Stays 0 until notifyDataSetChanged runs and stores the page count.
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // The controller for a position is created once in uiInit and reused, so the same view
            // is added whenever the pager rebuilds that page and is removed again in destroyItem.
            BaseController controller = mPages.get(Consts.PagerEnum.getPagerFromPositon(position));
            container.addView(controller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return controller;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Until notifyDataSetChanged has run, every page reports POSITION_NONE, which makes
            // the pager rebuild it; after that, with a stored count of 2, the default answer
            // applies.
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
        public boolean isViewFromObject(View view, Object o) {
            // An identity check is enough because instantiateItem returns the controller view
            // itself as the key object.
            return view == o;
        }
    };

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }

}
