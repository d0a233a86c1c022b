/*
 * Connects HomeActivity's tab bar, pager and publish button fields to views found under a root
 * view, and clears them on unbind. The one-argument constructor uses the window's decor view as
 * that root. Each lookup uses ButterKnife's required-view helpers, which fail when the id is
 * absent or has the wrong type.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets.HomeWidgetTab;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabSegment'", HomeWidgetTab.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", QMUIViewPager.class);
        target.publishBtn = Utils.findRequiredView(source, R.id.btn_publish, "field 'publishBtn'");
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // The target field doubles as the bound flag: it is nulled before the fields are cleared,
        // so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabSegment = null;
        target.mViewPager = null;
        target.publishBtn = null;
    }
}
