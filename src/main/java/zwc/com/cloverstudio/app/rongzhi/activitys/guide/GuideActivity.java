/*
 * Shows the first-use pager and reacts to the adapter's delegate. Entering the app opens
 * GuideLocationActivity and closes this screen. The agreement action opens the common web activity
 * on the registration terms page, with a localized title. Pressing back asks for confirmation
 * before finishing.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.guide;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.guide.adapter.FirstUsePagerAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.libs.LruImageCache;

public class GuideActivity extends BaseActivity {
    @Override
    public int getView() {
        return R.layout.activity_zr_guide;
    }

    @Override
    public void initView() {
        hideNavigationBar();
        // Called before the pager adapter is built, so the image cache is ready when pages are
        // created.
        LruImageCache.initCache();
        ViewPager firstUse = findViewById(R.id.firstUse);
        FirstUsePagerAdapter pagerAdapter = new FirstUsePagerAdapter(this.getSupportFragmentManager());
        // firstUsePagerAdapterDelegate is a field initializer, so it is already non-null when
        // initView runs.
        pagerAdapter.setDelegate(this.firstUsePagerAdapterDelegate);
        firstUse.setAdapter(pagerAdapter);
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public void onBackPressed() {
        // Of the two dialog callbacks, one does nothing and the other finishes the activity.
        showAlertDialog(
                getString(R.string.main_activity_exit_dialog_content),
                null,
                getString(R.string.main_activity_exit_dialog_sure_btn_label),
                getString(R.string.main_activity_exit_dialog_cancel_btn_label),
                () -> {
                },
                () -> finish());
    }

    FirstUsePagerAdapter.FirstUsePagerAdapterDelegate firstUsePagerAdapterDelegate = new FirstUsePagerAdapter.FirstUsePagerAdapterDelegate() {
        @Override
        public void enterApp() {
            sendUserRoleSelect();
        }

        @Override
        public void showAgreement() {
            sendToRegisterTerms(getString(R.string.zr_guidle_activity_hint1));
        }

    };

    private void sendToRegisterTerms(String customTitle) {
        Bundle data = new Bundle();
        // The page address goes under the key "data" in the extras bundle passed to the web
        // activity.
        data.putString("data", "http://203.0.113.10:8889/registerTerms.html");
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CommonWebActivity", customTitle, data);
    }

    private void sendUserRoleSelect() {
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.GuideLocationActivity");
        // Finishing removes the guide from the back stack, so back from the next screen does not
        // return to it.
        finish();
    }
}
