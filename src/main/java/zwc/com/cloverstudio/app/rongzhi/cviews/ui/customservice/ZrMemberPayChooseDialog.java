/*
 * Bottom-sheet dialog for choosing a payment method from a radio group and confirming it. The
 * window spans the full display width and animates in from the bottom. Confirm dismisses the
 * dialog and reports TYPE_WECHAT or TYPE_ALIPAY to the delegate.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrMemberPayChooseDialog extends Dialog {

    private ZrMemberPayChooseDialogDelegate delegate;

    private RadioGroup rg_pay_type;
    private TextView rbtn_sure;

    /**
     * These are the only two values passed to onSureClick, so hosts compare the result against
     * these constants.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_ALIPAY = 2;

    public void setDelegate(ZrMemberPayChooseDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrMemberPayChooseDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.zr_dialog_member_pay_choose);

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp;
        mWindow.setWindowAnimations(R.style.BottomDialogStyle);
        mWindow.setGravity(Gravity.BOTTOM);
        Display display = mWindow.getWindowManager().getDefaultDisplay();
        lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        mWindow.setAttributes(lp);

        rg_pay_type = findViewById(R.id.rg_pay_type);
        rbtn_sure = findViewById(R.id.rbtn_sure);

        rbtn_sure.setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                // Any checked id other than rb_wechat maps to TYPE_ALIPAY. That includes -1, which
                // the group returns when nothing is checked, so an empty selection reports Alipay.
                delegate.onSureClick(rg_pay_type.getCheckedRadioButtonId() == R.id.rb_wechat ? TYPE_WECHAT : TYPE_ALIPAY);
            }
        });
    }

    public interface ZrMemberPayChooseDialogDelegate {

        void onSureClick(int payType);
    }
}
