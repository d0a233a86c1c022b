/*
 * Confirms a submitted report order, showing the email that
 * CreditReportDownloadActivity.sendToSubmitResult passed as "data". It offers two exits: open the
 * order list, or close and return to the previous screen.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.risk;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

/**
 * 提交成功
 */
public class CreditReportSubmitResultActivity extends BaseActivity{
    private TextView tv_email;
    private QMUIRoundButton rbtn_view_order;
    private QMUIRoundButton rbtn_back_home;

    @Override
    public int getView() {
        return R.layout.activity_zr_credit_report_submit_result;
    }

    @Override
    public void initView() {
        tv_email = findViewById(R.id.tv_email);
        rbtn_view_order = findViewById(R.id.rbtn_view_order);
        rbtn_back_home = findViewById(R.id.rbtn_back_home);

        // A missing extra makes the label show the literal text null.
        String email = getIntent().getStringExtra("data");
        tv_email.setText("邮箱：" + email);

        rbtn_view_order.setOnClickListener((View v) -> {
            sendToOrder();
        });
        rbtn_back_home.setOnClickListener((View v) -> {
            finish();
        });
    }

    private void sendToOrder(){
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.OrderActivity", getString(R.string.zr_nav_title_my_order));
        // Finishing after launching the order list keeps Back from returning to this confirmation.
        finish();
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
