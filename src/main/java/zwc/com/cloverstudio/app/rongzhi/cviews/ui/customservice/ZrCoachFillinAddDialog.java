/*
 * Offers two choices in a dialog that ignores taps outside. Tapping either row dismisses the
 * dialog and then calls the matching delegate method, while the close icon only dismisses. Without
 * a delegate, both rows just close the dialog.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import zwc.com.cloverstudio.app.rongzhi.R;

@SuppressLint("NonConstantResourceId")
public class ZrCoachFillinAddDialog extends Dialog {

    private RelativeLayout rl_coach_fillin;
    private RelativeLayout rl_help_fillin;
    private ZrCoachFillinAddDialogDelegate delegate;

    public void setDelegate(ZrCoachFillinAddDialogDelegate delegate) {
        this.delegate = delegate;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public ZrCoachFillinAddDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.zr_dialog_coach_fillin_add);
        this.setCanceledOnTouchOutside(false);

        rl_coach_fillin = findViewById(R.id.rl_coach_fillin);
        rl_help_fillin = findViewById(R.id.rl_help_fillin);

        // Dismissal happens before the callback, so the delegate runs with the dialog already
        // closed.
        rl_coach_fillin.setOnClickListener(view -> {
            dismiss();
            if (delegate != null) {
                delegate.onCoachFillinClick();
            }
        });

        rl_help_fillin.setOnClickListener(view -> {
            dismiss();
            if (delegate != null) {
                delegate.onHelpFillinClick();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });

    }


    /**
     * Callbacks for the two rows; the close icon triggers neither.
     */
    public interface ZrCoachFillinAddDialogDelegate {
        void onCoachFillinClick();

        void onHelpFillinClick();
    }
}
