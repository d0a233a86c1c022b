/*
 * Stand-in for com.ms.banner.Banner (Banner library, not served): a FrameLayout around an androidx ViewPager
 * whose pages come from BannerViewHolder.createView; a page click calls the OnBannerClickListener.
 * Auto play and banner style (indicators) are only stored. Give it a fixed height: a ViewPager cannot wrap_content.
 */
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private List datas = new ArrayList();
    private BannerViewHolder creator;
    private OnBannerClickListener listener;
    private boolean isAutoPlay = true;
    private int bannerStyle;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public <T> Banner setPages(List<T> datas, BannerViewHolder<T> creator) {
        this.datas = datas;
        this.creator = creator;
        return this;
    }

    public Banner updateBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        viewPager.setAdapter(new BannerPagerAdapter());
        return this;
    }

    public void update(List datas) {
        this.datas = datas;
        start();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = creator.createView(getContext(), position, datas.get(position));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClick(datas, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
