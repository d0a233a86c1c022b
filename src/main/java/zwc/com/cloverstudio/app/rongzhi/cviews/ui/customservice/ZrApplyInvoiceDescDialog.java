/*
 * Shows a fixed informational layout in a dialog that ignores taps outside, so it closes through
 * its close icon or, as the Dialog default, the back key.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import zwc.com.cloverstudio.app.rongzhi.R;

@SuppressLint("NonConstantResourceId")
public class ZrApplyInvoiceDescDialog extends Dialog {

    @SuppressLint("UseCompatLoadingForDrawables")
    public ZrApplyInvoiceDescDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.zr_dialog_invoice_desc);
        this.setCanceledOnTouchOutside(false);

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });

    }
}
