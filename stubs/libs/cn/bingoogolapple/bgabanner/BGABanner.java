/*
 * Stand-in for BGABanner (cn.bingoogolapple:bga-banner; the served 2.1.7 is built on android.support and does not
 * load on androidx): a RelativeLayout around an androidx ViewPager. setData inflates one item view per model,
 * Adapter.fillBannerItem fills it, and a page click calls Delegate.onBannerItemClick. Tips, indicators and
 * auto play are not shown. Give it a fixed height: a ViewPager cannot wrap_content.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * setData fills every item through the adapter at once, so an adapter set after setData fills
 * nothing until setData runs again, whereas BGABanner calls its adapter as each page is created;
 * the delegate is read only on a click, so it may be set before or after setData.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BGABanner extends RelativeLayout {

    private final ViewPager mViewPager;
    private Adapter mAdapter;
    private Delegate mDelegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(int layoutResId, List<? extends Object> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(layoutResId, mViewPager, false);
            Object model = models.get(i);
            int position = i;
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, itemView, model, position);
            }
            itemView.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(this, itemView, model, position);
                }
            });
            views.add(itemView);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
