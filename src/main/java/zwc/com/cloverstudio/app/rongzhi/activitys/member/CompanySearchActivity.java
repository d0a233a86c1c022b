/*
 * Screen that only gives BaseActivity its layout; initView and the activity-result handler add no
 * behaviour.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import android.content.Intent;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

public class CompanySearchActivity extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_company_search;
    }
}
