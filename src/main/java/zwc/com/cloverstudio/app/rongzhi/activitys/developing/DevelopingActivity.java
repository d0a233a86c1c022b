/*
 * Shows a fixed screen from its layout; it sets up no views and ignores any activity result.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.developing;

import android.content.Intent;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

/**
 * 开发中通用页
 */
public class DevelopingActivity extends BaseActivity {
    @Override
    public int getView() {
        return R.layout.activity_zr_developing;
    }

    @Override
    public void initView() {

    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
