/*
 * Shows an enterprise business-info screen by giving the base activity its layout; view setup and
 * result handling are empty.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.creditreport;

import android.content.Intent;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

/**
 * 企业基本征信 - 企业基本信息
 *
 */
public class EnterpriseBusinessInfoActivity extends BaseActivity {

    @Override
    public int getView() {
        return R.layout.activity_zr_enterprise_business_info;
    }

    @Override
    public void initView() {
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }

}
