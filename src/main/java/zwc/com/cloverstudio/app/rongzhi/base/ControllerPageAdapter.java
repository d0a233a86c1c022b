/*
 * PagerAdapter whose pages are BaseController views taken from a map keyed by PagerEnum. Each
 * position is turned into an enum through PagerEnum.getPagerFromPositon, and the page count is the
 * map size. The map is held by reference, so the caller can fill it later and then call
 * notifyDataSetChanged. That call also records the count used by getItemPosition.
 */
package zwc.com.cloverstudio.app.rongzhi.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;

import zwc.com.cloverstudio.app.rongzhi.consts.Consts;

/**
 * 以 BaseController 为页面的 PagerAdapter，页面按 PagerEnum 位置从 map 中取（可在构造后再放入）
 */
public class ControllerPageAdapter extends PagerAdapter {

    private final HashMap<Consts.PagerEnum, BaseController> pages;
    /**
     * This stays 0 until notifyDataSetChanged is called. While it is 0, every page is reported as
     * changed.
     */
    private int mChildCount = 0;

    public ControllerPageAdapter(HashMap<Consts.PagerEnum, BaseController> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseController page = pages.get(Consts.PagerEnum.getPagerFromPositon(position));
        // The controller itself is the page view, added at full size.
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate the page. After
        // notifyDataSetChanged with three pages, mChildCount becomes 3, and the default unchanged
        // position is returned instead.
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
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity comparison is enough.
        return view == object;
    }
}
