/*
 * Shows the appraisal screen from its layout; tapping submit only opens a success dialog and sends
 * nothing.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.appraise;

import android.content.Intent;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

/**
 * 类描述：评价服务页面
 */
public class AppraiseActivity extends BaseActivity {

    @Override
    public void initView() {
        findViewById(R.id.submit_btn).setOnClickListener(view -> {
            getCustomDialogNoBtn(R.layout.zr_dialog_appraise_success, "").show();
        });
    }

    @Override
    public int getView() {
        return R.layout.zr_activity_appraise;
    }

    /**
     * No action is taken here for any returned result.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
