/*
 * Offers two role tiles. Tapping one stores its code, "7" or "1", under "selected_user_role",
 * opens GuideLocationActivity, and finishes this screen.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.guide;

import android.content.Intent;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

public class UserRoleSelectActivity extends BaseActivity {
    @Override
    public int getView() {
        return R.layout.activity_zr_user_role_select;
    }

    @Override
    public void initView() {
        hideNavigationBar();

        findViewById(R.id.cl_role_qy).setOnClickListener(view -> {
            userRoleSelected("7");
        });
        findViewById(R.id.cl_role_jrjg).setOnClickListener(view -> {
            userRoleSelected("1");
        });
    }

    private void userRoleSelected(String type) {
        // This uses the same disk key that GuideLocationActivity later reads back to choose the
        // login screen.
        cacheDataInDisk("selected_user_role", type);
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.GuideLocationActivity");
        finish();
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
