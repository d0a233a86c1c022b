/*
 * Invoice-title picker dialog: a vertical RecyclerView lists the titles given to setData, with
 * add, cancel and confirm buttons below it. Each button dismisses the dialog first. Add and
 * confirm then notify the delegate if one is set, while cancel only closes the dialog.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.adapter.InvoiceTitleSelectAdapter;

public class ZrMemberInvoiceTitleSelectDialog extends Dialog {

    private ZrMemberInvoiceTitleSelectDialogDelegate delegate;

    private RecyclerView rcv_data;

    private InvoiceTitleSelectAdapter adapter;

    public void setDelegate(ZrMemberInvoiceTitleSelectDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrMemberInvoiceTitleSelectDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.zr_dialog_member_invoice_title_select);

        rcv_data = findViewById(R.id.rcv_data);

        adapter = new InvoiceTitleSelectAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(adapter);

        // Dismisses, then asks the delegate to start adding a new title. With no delegate set, it
        // only closes the dialog.
        findViewById(R.id.tv_add).setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.onAddClick();
            }
        });

        findViewById(R.id.rbtn_cancel).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.rbtn_sure).setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.onSureClick("11");
            }
        });
    }

    /**
     * Hands the list straight to the adapter; the dialog keeps no copy of its own.
     */
    public void setData(List<String> dataList) {
        adapter.setData(dataList);
    }

    public interface ZrMemberInvoiceTitleSelectDialogDelegate {

        void onAddClick();

        void onSureClick(String data);
    }
}
