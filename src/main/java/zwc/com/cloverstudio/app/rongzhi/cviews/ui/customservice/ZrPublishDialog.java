/*
 * Bottom-sheet dialog offering two publish choices, loan demand and coach demand, plus a close
 * button. The layout and listeners are set up in the constructor. Each choice dismisses the sheet
 * and then calls the matching delegate method. Close only dismisses.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrPublishDialog extends Dialog {

    private QMUIRoundButton rbtn_close;

    private ConstraintLayout cl_loan_demand;

    private ConstraintLayout cl_coach_demand;

    private ZrPublishDialogDelegate delegate;

    public void setDelegate(ZrPublishDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrPublishDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.setContentView(R.layout.zr_dialog_publish);

        Window window = this.getWindow();
        // The window slides in with the bottom animation style and sits at the bottom edge. Its
        // width is set to the display width, while its height stays as the layout and style give
        // it.
        window.setWindowAnimations(R.style.BottomDialogStyle);
        window.setGravity(Gravity.BOTTOM);
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = defaultDisplay.getWidth();
        window.setAttributes(params);

        rbtn_close = findViewById(R.id.rbtn_close);
        cl_loan_demand = findViewById(R.id.cl_loan_demand);
        cl_coach_demand = findViewById(R.id.cl_coach_demand);

        cl_loan_demand.setOnClickListener(v -> {
            // The dialog is dismissed before the delegate runs, so the delegate can open another
            // screen without this sheet still showing.
            this.dismiss();
            if (delegate != null) {
                delegate.onLoanDemandClick();
            }
        });

        cl_coach_demand.setOnClickListener(v -> {
            this.dismiss();
            if (delegate != null) {
                delegate.onCoachDemandClick();
            }
        });

        rbtn_close.setOnClickListener(v -> {
            this.dismiss();
        });

    }


    public interface ZrPublishDialogDelegate {
        void onLoanDemandClick();
        void onCoachDemandClick();
    }

}
