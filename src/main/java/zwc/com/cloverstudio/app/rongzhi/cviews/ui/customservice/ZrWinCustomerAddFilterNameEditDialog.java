/*
 * Edit dialog for naming a filter combination. The typed name is passed through
 * WinCustomerInputFilter and a 20-character cap. setIds stores ids and businessScope, and the
 * confirm button sends them back with the trimmed name. Confirm does not close the dialog; the
 * caller closes it with onSureOver once its work is done. Cancel clears the text, dismisses and
 * calls the delegate.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.WinCustomerInputFilter;

public class ZrWinCustomerAddFilterNameEditDialog extends Dialog {

    private ZrWinCustomerAddFilterNameEditDialogDelegate delegate;

    private EditText et_edit;

    private String ids;

    private String businessScope;

    public void setDelegate(ZrWinCustomerAddFilterNameEditDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrWinCustomerAddFilterNameEditDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.zr_dialog_win_customer_add_filter_name_edit);

        setCanceledOnTouchOutside(false);

        et_edit = findViewById(R.id.et_edit);
        // Filters run in array order, so the custom filter sees input before the 20-character
        // length limit is applied.
        et_edit.setFilters(new InputFilter[]{new WinCustomerInputFilter(context), new InputFilter.LengthFilter(20)});

        findViewById(R.id.dpp_btn_cancel).setOnClickListener(v -> {
            dismiss();
            // Clearing the text here means the next time the dialog is shown, it starts empty.
            et_edit.setText("");
            if (delegate != null) {
                delegate.onCancelClick();
            }
        });

        findViewById(R.id.dpp_btn_sure).setOnClickListener(v -> {
            String content = et_edit.getText().toString().trim();
            // A blank or whitespace-only name only asks the delegate to show a hint, and the
            // dialog stays open.
            if (TextUtils.isEmpty(content)) {
                if (delegate != null) {
                    delegate.onShowToast("请输入筛选组合名称");
                }
                return;
            }
            if (delegate != null) {
                // ids and businessScope are whatever setIds last stored, and they are null if
                // setIds was never called.
                delegate.onSureClick(content, ids, businessScope);
            }
        });

    }

    public interface ZrWinCustomerAddFilterNameEditDialogDelegate {

        void onSureClick(String message, String ids, String businessScope);

        void onCancelClick();

        void onShowToast(String msg);

    }

    /**
     * Clears the input before dismissing, so a reused dialog opens blank.
     */
    public void onSureOver() {
        et_edit.setText("");
        dismiss();
    }

    public void setIds(String ids, String businessScope) {
        this.ids = ids;
        this.businessScope = businessScope;
    }

}
