/*
 * Screen that only supplies its layout resource to BaseActivity; view setup and activity-result
 * handling do nothing, so any result is ignored.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import android.content.Intent;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

public class HomeCoachActivity extends BaseActivity {
    @Override
    public int getView() {
        return R.layout.activity_zr_home_coach;
    }

    @Override
    public void initView() {
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }
}
