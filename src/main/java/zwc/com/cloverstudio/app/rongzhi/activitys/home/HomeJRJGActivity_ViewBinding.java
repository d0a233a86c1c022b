/*
 * Connects HomeJRJGActivity's tab bar and pager fields to views under a root view, and clears them
 * on unbind. The one-argument constructor searches the window's decor view. Lookups use
 * ButterKnife's required-view helpers, which fail on a missing or mistyped view.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeJRJGWidgetTab;

public class HomeJRJGActivity_ViewBinding implements Unbinder {
    private HomeJRJGActivity target;

    public HomeJRJGActivity_ViewBinding(HomeJRJGActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeJRJGActivity_ViewBinding(HomeJRJGActivity target, View source) {
        this.target = target;

        target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabSegment'", HomeJRJGWidgetTab.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", QMUIViewPager.class);
    }

    @Override
    public void unbind() {
        HomeJRJGActivity target = this.target;
        // Nulling target first marks the binding as cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabSegment = null;
        target.mViewPager = null;
    }
}
