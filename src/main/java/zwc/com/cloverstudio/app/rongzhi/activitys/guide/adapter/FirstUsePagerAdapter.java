/*
 * Supplies the two pages of the first-use guide to a pager and routes the buttons on every page to
 * one outside delegate. Each page fragment gets the same forwarding callback, both when getItem
 * builds it and when instantiateItem returns it. The second path covers fragments the
 * FragmentManager restored from saved state, whose callback field would otherwise be empty. The
 * callback reads the delegate field at call time, so setDelegate may run before or after pages
 * exist.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.guide.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.guide.fragments.FirstUseFragment;

public class FirstUsePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Returned by getCount; getItem builds pages for positions 0 and 1.
     */
    private static final int NUM_PAGES = 2;

    public interface FirstUsePagerAdapterDelegate{
        void enterApp();
        void showAgreement();
    }

    private FirstUsePagerAdapterDelegate delegate;

    public void setDelegate(FirstUsePagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public FirstUsePagerAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * One forwarding callback shared by every page; while delegate is null, taps are dropped.
     */
    FirstUseFragment.FirstUseFragmentDeleagte firstUseFragmentDeleagte = new FirstUseFragment.FirstUseFragmentDeleagte() {
        @Override
        public void enterApp() {
            if(delegate!=null)delegate.enterApp();
        }

        @Override
        public void showAgreement() {
            if(delegate!=null)delegate.showAgreement();
        }
    };
    @Override
    public Fragment getItem(int position) {
        FirstUseFragment fragment = null;
        switch (position){
            case 0:
                fragment =  FirstUseFragment.newInstance(R.layout.firstuse_fragment1, R.mipmap.start_up_img1);
                break;
            case 1:
                fragment = FirstUseFragment.newInstance(R.layout.firstuse_fragment2, R.drawable.start_up_img2);
                break;
        }
        fragment.setDeleagte(firstUseFragmentDeleagte);
        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Restored fragments skip getItem, so the callback is attached again here; without it
        // their buttons would do nothing.
        if (item instanceof FirstUseFragment) {
            ((FirstUseFragment) item).setDeleagte(firstUseFragmentDeleagte);
        }
        return item;
    }
}
