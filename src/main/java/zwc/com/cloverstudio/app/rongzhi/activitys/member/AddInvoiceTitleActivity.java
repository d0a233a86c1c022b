/*
 * Shows a form for adding an invoice title, with a name label and inputs for tax number, phone,
 * address, bank and bank account. initView looks up these views and points the save text in the
 * navigation bar at doAdd.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

/**
 * 添加发票抬头
 */
public class AddInvoiceTitleActivity extends BaseActivity {
    private TextView tv_name;
    private EditText et_tax_number;
    private EditText et_phone;
    private EditText et_address;
    private EditText et_bank;
    private EditText et_bank_number;

    @Override
    public void initView() {
        // The save text is drawn in a fixed blue set by its hex colour.
        setNavigationRightTitle(getString(R.string.base_save_btn));
        setNavigationRightTitleColor(Color.parseColor("#006DFF"));
        setNavigationRightTitleOnClick((v) -> doAdd());

        tv_name = (TextView) findViewById(R.id.tv_name);
        et_tax_number = (EditText) findViewById(R.id.et_tax_number);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_bank = (EditText) findViewById(R.id.et_bank);
        et_bank_number = (EditText) findViewById(R.id.et_bank_number);
    }

    /**
     * Saving only closes the activity. No field is read and no result is set, so the caller gets
     * nothing back.
     */
    private void doAdd() {
        this.finish();
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public int getView() {
        return R.layout.activity_zr_add_invoice_title;
    }
}
