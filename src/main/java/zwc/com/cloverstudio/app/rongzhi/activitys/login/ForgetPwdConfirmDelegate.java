/*
 * Confirm-dialog delegate for LoginActivity: confirming opens ForgetPwdActivity with a title and
 * no extras, then closes the dialog.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.login;

import android.os.Bundle;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ConfirmDialog;

class ForgetPwdConfirmDelegate extends ConfirmDialog.ZrConfirmDialogDelegate {
    final LoginActivity loginActivity;

    ForgetPwdConfirmDelegate(final LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onSureClick(ConfirmDialog dialog) {
        // The reset screen's result returns to LoginActivity under FORGER_PWD.
        loginActivity.startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.ForgetPwdActivity", loginActivity.getString(R.string.zr_fpwd_nav_title), new Bundle(), RequestCodes.FORGER_PWD);
        dialog.dismiss();
    }

}
