/*
 * Handles the two buttons of a ConfirmDialog tied to an amount EditText: confirm only closes the
 * dialog, while cancel also empties the field.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.demand;

import android.widget.EditText;

import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ConfirmDialog;

class CreditAmountConfirmDelegate extends ConfirmDialog.ZrConfirmDialogDelegate {

    final DemandDetailCreditActivity activity;
    final EditText input;

    CreditAmountConfirmDelegate(final DemandDetailCreditActivity activity, final EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onSureClick(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onCancelClick(ConfirmDialog dialog) {
        // The text is cleared before dismissing, so the entered amount is dropped once the dialog
        // closes.
        input.setText("");
        dialog.dismiss();
    }
}
