/*
 * Confirmation dialog with rounded buttons and a close icon. Both buttons dismiss the dialog
 * before calling the delegate, while the close icon only dismisses it. setContent fills the texts
 * and falls back to string resources for a null title or button label, which is why the
 * constructor keeps the context.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

@SuppressLint("NonConstantResourceId")
public class ZrCounsellorConfirmDialog extends Dialog {

    private TextView tv_header;
    private TextView tv_content;
    private QMUIRoundButton rbtn_cancel;
    private QMUIRoundButton rbtn_sure;

    private ZrCounsellorConfirmDialogDelegate delegate;

    public void setDelegate(ZrCounsellorConfirmDialogDelegate delegate) {
        this.delegate = delegate;
    }
    private Context mContext;

    public ZrCounsellorConfirmDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
        setContentView(R.layout.zr_dialog_counsellor_confirm);

        tv_header = findViewById(R.id.dpp_text_header);
        tv_content = findViewById(R.id.dpp_text_content);

        rbtn_cancel = findViewById(R.id.dpp_btn_cancel);
        rbtn_sure = findViewById(R.id.dpp_btn_sure);

        rbtn_cancel.setOnClickListener(view -> {
            dismiss();
            if(delegate != null) {
                delegate.onCancelClick();
            }
        });

        rbtn_sure.setOnClickListener(view -> {
            dismiss();
            if(delegate != null) {
                delegate.onSureClick();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * The sure label comes before the cancel label in the arguments. A null title or label takes
     * base_tips, base_sure_btn or base_cancel_btn; null content becomes empty text.
     * Optional.orElse evaluates its argument eagerly, so each default string is loaded even when
     * the argument is non-null.
     */
    public void setContent(String title, String content, String sureBtn, String cancelBtn) {
        tv_header.setText(Optional.ofNullable(title).orElse(mContext.getString(R.string.base_tips)));
        tv_content.setText(Optional.ofNullable(content).orElse(""));
        rbtn_sure.setText(Optional.ofNullable(sureBtn).orElse(mContext.getString(R.string.base_sure_btn)));
        rbtn_cancel.setText(Optional.ofNullable(cancelBtn).orElse(mContext.getString(R.string.base_cancel_btn)));

    }

    /**
     * Neither callback fires for the close icon.
     */
    public interface ZrCounsellorConfirmDialogDelegate {
        void onCancelClick();

        void onSureClick();
    }
}
