/*
 * A five-tab bar in which each tab pairs a Lottie animation with a label. Selecting a tab enables
 * its label, plays its animation and resets the previously selected tab. Selection can start from
 * a tap or from a bound ViewPager's page change, and selectTab then moves the pager to match; its
 * early return on an unchanged index stops the two from calling each other again. An
 * OnTabClickListener can veto a selection by returning true. The fourth tab reads values cached in
 * the hosting HomeJRJGActivity and may open a web page instead of switching tabs.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeJRJGActivity;

public class HomeJRJGWidgetTab extends FrameLayout implements View.OnClickListener {
    //布局
    LinearLayout tab_1;
    LinearLayout tab_2;
    ConstraintLayout tab_3;
    LinearLayout tab_4;
    LinearLayout tab_5;


    LottieAnimationView lottie_tab_1;
    LottieAnimationView lottie_tab_2;
    LottieAnimationView lottie_tab_3;
    LottieAnimationView lottie_tab_4;
    LottieAnimationView lottie_tab_5;

    /**
     * Indexed 0–4 in tab order, matching the index selectTab takes; textViewList uses the same
     * order.
     */
    List<LottieAnimationView> lottieAnimationViewList;

    TextView tv_tab_1;
    TextView tv_tab_2;
    TextView tv_tab_3;
    TextView tv_tab_4;
    TextView tv_tab_5;

    List<TextView> textViewList;

    /**
     * Must be a HomeJRJGActivity, because onClick casts it when tab_4 is tapped.
     */
    Context context;

    // 记录当前的下标
    private int checkIndex = -1;

    // 绑定的 ViewPager
    private ViewPager mViewPager;

    // 监听 ViewPager 回调对象
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    // 自定义的监听事件
    private OnTabClickListener mOnTabClickListener;

    public HomeJRJGWidgetTab(Context context,
                             AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public HomeJRJGWidgetTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeJRJGWidgetTab(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // 加载xml布局文件
        LayoutInflater.from(context).inflate(R.layout.zr_home_jrjg_widget_tab, this, true);

        this.tab_1 = findViewById(R.id.tab_1);
        this.lottie_tab_1 = findViewById(R.id.lottie_tab_1);
        this.tv_tab_1 = findViewById(R.id.tv_tab_1);

        this.tab_2 = findViewById(R.id.tab_2);
        this.lottie_tab_2 = findViewById(R.id.lottie_tab_2);
        this.tv_tab_2 = findViewById(R.id.tv_tab_2);

        this.tab_3 = findViewById(R.id.tab_3);
        this.lottie_tab_3 = findViewById(R.id.lottie_tab_3);
        this.tv_tab_3 = findViewById(R.id.tv_tab_3);

        this.tab_4 = findViewById(R.id.tab_4);
        this.lottie_tab_4 = findViewById(R.id.lottie_tab_4);
        this.tv_tab_4 = findViewById(R.id.tv_tab_4);

        this.tab_5 = findViewById(R.id.tab_5);
        this.lottie_tab_5 = findViewById(R.id.lottie_tab_5);
        this.tv_tab_5 = findViewById(R.id.tv_tab_5);

        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);


        lottieAnimationViewList = new ArrayList<>();
        textViewList = new ArrayList<>();

        // Sets a minimum playback frame on these two animations, 20 for tab 1 and 50 for tab 4.
        lottie_tab_1.setMinFrame(20);
        lottie_tab_4.setMinFrame(50);

        lottieAnimationViewList.add(lottie_tab_1);
        lottieAnimationViewList.add(lottie_tab_2);
        lottieAnimationViewList.add(lottie_tab_3);
        lottieAnimationViewList.add(lottie_tab_4);
        lottieAnimationViewList.add(lottie_tab_5);

        textViewList.add(tv_tab_1);
        textViewList.add(tv_tab_2);
        textViewList.add(tv_tab_3);
        textViewList.add(tv_tab_4);
        textViewList.add(tv_tab_5);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
            case R.id.tab_4:
                // Both values come from the activity's in-memory cache. The cast throws
                // ClassCastException if this view was created with any other Context.
                String url= ((HomeJRJGActivity) context).getCacheDataInMemory("service_fxjk_url");
                String title= ((HomeJRJGActivity) context).getCacheDataInMemory("service_fxjk_title");
                // With no cached URL, tab 4 behaves like the other tabs and selects index 3.
                // Otherwise checkIndex and the pager are left unchanged and only a web page opens.
                if (url == null || url.isEmpty()) {
                    selectTab(3);
                }else{
                    // Built as the cached URL, then whatever the activity returns from
                    // getUrlUserNameSuffix for "?", then "&ssoToken=" and the cached token.
                    String url_factory = url + ((HomeJRJGActivity) context).getUrlUserNameSuffix("?") + "&ssoToken=" + ((HomeJRJGActivity) context).getCacheDataInMemory("risk_search_sso_token");
                    ((HomeJRJGActivity) context).toWebDetailPage(url_factory,title);
                }
                break;
            case R.id.tab_5:
                selectTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * Expects index 0–4; a value above 4 reaches textViewList.get and throws
     * IndexOutOfBoundsException. Reselecting the current index does nothing, so repeated taps do
     * not restart the animation.
     */
    public void selectTab(int index) {
        if (checkIndex == index) {
            return;
        }

        if (index < 0) {
            return;
        }

        // A true return stops the selection before any view changes, so checkIndex, labels,
        // animations and the pager keep their state. When the call came from onPageSelected, the
        // pager has already moved by then.
        if (mOnTabClickListener != null) {
            if (mOnTabClickListener.onTabClick(index)) {
                return;
            }
        }

        // Skipped on the first selection, while checkIndex is still -1. Cancelling and then
        // setting progress to 0 leaves the old tab's animation rewound.
        if (checkIndex >= 0) {
            textViewList.get(checkIndex).setEnabled(false);
            if(lottieAnimationViewList.get(checkIndex).isAnimating()){
                lottieAnimationViewList.get(checkIndex).cancelAnimation();
            }
            lottieAnimationViewList.get(checkIndex).setProgress(0);
        }

        // Updated before the pager moves, so the onPageSelected callback fired by setCurrentItem
        // returns at the first check. Example: checkIndex is 1 and tab_3 is tapped; selectTab(2)
        // disables label 1, rewinds animation 1, enables label 2, plays animation 2 and moves the
        // pager to 2; onPageSelected(2) then calls selectTab(2), which returns at once.
        checkIndex = index;
        textViewList.get(index).setEnabled(true);
        lottieAnimationViewList.get(index).playAnimation();

        // The pager is moved only when it shows a different page, so a selection that came from a
        // swipe does not set the item again.
        if (this.mViewPager != null) {
            if (mViewPager.getCurrentItem() != index) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Binds a pager so that its page changes drive selectTab. One listener object is kept and
     * moved from the old pager to the new one, so rebinding never leaves two pagers calling
     * selectTab. Passing null only detaches the listener; mViewPager still refers to the previous
     * pager, and selectTab keeps moving it.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null && mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }

        if (viewPager != null) {
            mViewPager = viewPager;
            if (mOnPageChangeListener == null) {
                mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Swipes take the same path as taps, including the veto check.
                        selectTab(position);
                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                };
            }
            viewPager.addOnPageChangeListener(mOnPageChangeListener);
        }
    }

    /**
     * 设置 Tab 点击事件
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        // Replaces any earlier listener; passing null removes it.
        mOnTabClickListener = onTabClickListener;
    }

    /**
     * Tab 点击事件
     */
    public interface OnTabClickListener {

        /**
         * Tab Item 点击
         */
        boolean onTabClick(int index);
    }

}
