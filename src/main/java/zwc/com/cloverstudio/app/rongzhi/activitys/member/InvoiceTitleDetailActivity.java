/*
 * Shows one invoice title's fields and offers delete and edit buttons. Tapping delete opens a
 * confirmation dialog that is built on first use and reused afterwards.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import android.content.Intent;
import android.widget.TextView;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrMemberTipsDialog;

/**
 * 发票抬头详情
 */
public class InvoiceTitleDetailActivity extends BaseActivity {

    private TextView tv_name;// 发票抬头
    private TextView tv_tax_number;// 税号
    private TextView tv_phone;// 电话
    private TextView tv_address;// 地址
    private TextView tv_bank;// 开户银行
    private TextView tv_bank_number;// 开户银行账号

    /**
     * Built on the first delete tap and reused after that, so its texts are set only once.
     */
    private ZrMemberTipsDialog deleteConfirmDialog;

    @Override
    public void initView() {

        tv_name = findViewById(R.id.tv_name);
        tv_tax_number = findViewById(R.id.tv_tax_number);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_bank = findViewById(R.id.tv_bank);
        tv_bank_number = findViewById(R.id.tv_bank_number);
        findViewById(R.id.rbtn_delete).setOnClickListener(view -> {
            showDeleteConfirmDialog();
        });
        findViewById(R.id.rbtn_edit).setOnClickListener(view -> {

        });
    }

    private void showDeleteConfirmDialog() {
        if (deleteConfirmDialog==null) {
            deleteConfirmDialog = new ZrMemberTipsDialog(this);
            deleteConfirmDialog.setInfo(getString(R.string.base_tips_1),getString(R.string.delete_invoice_title_tips),getString(R.string.base_think_more),getString(R.string.base_sure_btn))
            ;
        }
        // The isShowing check keeps repeated taps from calling show on a dialog that is already
        // visible.
        if (deleteConfirmDialog!=null&&!deleteConfirmDialog.isShowing())
            deleteConfirmDialog.show();
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_invoice_title_detail;
    }
}
