/*
 * Small list picker dialog: the header shows the current choice, and a vertical RecyclerView lists
 * the options given to setData. Tapping an option dismisses the dialog and then reports its
 * position and text to the delegate; tapping the header only dismisses. setShowAttr places the
 * window at given screen coordinates instead of the default position.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.adapter.DialogItemSelectAdapter;

public class ZrItemSelectDialog extends Dialog {

    private ZrItemSelectDialogDelegate delegate;

    private TextView tv_checked;
    private RecyclerView rcv_data;

    private DialogItemSelectAdapter adapter;

    public void setDelegate(ZrItemSelectDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrItemSelectDialog(@NonNull Context context) {
        super(context, R.style.ItemSelectDialog);
        setContentView(R.layout.zr_dialog_item_select);

        tv_checked = findViewById(R.id.tv_checked);
        rcv_data = findViewById(R.id.rcv_data);

        adapter = new DialogItemSelectAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(adapter);

        // Dismisses first, then notifies. With no delegate set, a tap only closes the picker.
        adapter.setOnItemClickListener((position, data) -> {
            dismiss();
            if (delegate != null) {
                delegate.onItemClick(position, data);
            }
        });

        tv_checked.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * A null checked value shows as empty text. The list is handed to the adapter as it is.
     */
    public void setData(String checked, List<String> dataList) {
        tv_checked.setText(Optional.ofNullable(checked).orElse(""));
        adapter.setData(dataList);
    }

    /**
     * 设置弹框位置
     *
     * @param x
     * @param y
     */
    public void setShowAttr(float x, float y) {
        // Anchors the window's top-left corner at (x, y). The int cast drops fractions, so 120.7
        // becomes 120. onWindowAttributesChanged applies the changed params to the window.
        Window mWindow = this.getWindow();
        mWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = (int) x;
        lp.y = (int) y;
        onWindowAttributesChanged(lp);
    }

    public interface ZrItemSelectDialogDelegate {

        void onItemClick(int position, String data);
    }
}
