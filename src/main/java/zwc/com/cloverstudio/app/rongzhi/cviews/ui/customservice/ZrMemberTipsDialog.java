/*
 * Two-button confirmation dialog with a header and a body. setInfo fills in the texts and decides
 * whether the cancel button is shown. Both buttons dismiss the dialog first and then notify the
 * delegate if one is set.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrMemberTipsDialog extends Dialog {

    private ZrMemberTipsDialogDelegate delegate;

    private TextView tv_header;
    private TextView tv_content;
    private TextView rbtn_cancel;
    private TextView rbtn_sure;

    public void setDelegate(ZrMemberTipsDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrMemberTipsDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.zr_dialog_member_tips);

        tv_header = findViewById(R.id.tv_header);
        tv_content = findViewById(R.id.tv_content);

        rbtn_cancel = findViewById(R.id.rbtn_cancel);
        rbtn_cancel.setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.onCancelClick();
            }
        });
        rbtn_sure = findViewById(R.id.rbtn_sure);
        rbtn_sure.setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.onSureClick();
            }
        });
    }

    /**
     * A null cancelText hides the cancel button, leaving a single-button notice. An empty string
     * keeps the button visible with no text on it. Other null texts show as empty.
     */
    public void setInfo(String header, String content, String cancelText, String sureText) {
        tv_header.setText(Optional.ofNullable(header).orElse(""));
        tv_content.setText(Optional.ofNullable(content).orElse(""));
        rbtn_cancel.setText(Optional.ofNullable(cancelText).orElse(""));
        rbtn_sure.setText(Optional.ofNullable(sureText).orElse(""));
        rbtn_cancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes Gravity constants, such as Gravity.CENTER or Gravity.START, and applies them to the
     * body text only.
     */
    public void setContentGravity(int gravity) {
        tv_content.setGravity(gravity);
    }

    public interface ZrMemberTipsDialogDelegate {

        void onCancelClick();

        void onSureClick();
    }
}
