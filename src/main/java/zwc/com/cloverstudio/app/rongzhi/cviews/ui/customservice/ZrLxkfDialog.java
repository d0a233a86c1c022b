/*
 * Contact-service dialog that shows morning and afternoon service hours and a hotline number taken
 * from a ServicePhone, with cancel, confirm and close controls. updateView must be called before
 * the dialog is first shown, because onCreate runs on first show and reads mServicePhone to build
 * the text. Cancel and confirm do not dismiss the dialog; they pass it to the delegate, which can
 * read the number through getPhoneNumber. Touches outside the dialog do not cancel it.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.ServicePhone;

public class ZrLxkfDialog extends Dialog {

    private ZrLxkfDialogDelegate delegate;
    ImageView zr_dialog_lxkf_banner;
    TextView zr_dialog_lxkf_tv_1;
    TextView zr_dialog_lxkf_tv_2;
    TextView zr_dialog_lxkf_tv_3;
    Button zr_dialog_lxkf_btn_cancel;
    Button zr_dialog_lxkf_btn_ok;
    ImageView zr_dialog_lxkf_btn_close;

    /**
     * Set only through updateView. Both onCreate and getPhoneNumber read it without a null check,
     * so it has to be set before either one runs.
     */
    private ServicePhone mServicePhone;

    public void setDelegate(ZrLxkfDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrLxkfDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zr_dialog_lxkf);
        setCanceledOnTouchOutside(false);
        zr_dialog_lxkf_banner = (ImageView) this.findViewById(R.id.zr_dialog_lxkf_banner);
        this.zr_dialog_lxkf_tv_1 = (TextView) this.findViewById(R.id.zr_dialog_lxkf_tv_1);
        this.zr_dialog_lxkf_tv_2 = (TextView) this.findViewById(R.id.zr_dialog_lxkf_tv_2);
        this.zr_dialog_lxkf_tv_3 = (TextView) this.findViewById(R.id.zr_dialog_lxkf_tv_3);
        this.zr_dialog_lxkf_btn_cancel = (Button) this.findViewById(R.id.zr_dialog_lxkf_btn_cancel);
        this.zr_dialog_lxkf_btn_ok = (Button) this.findViewById(R.id.zr_dialog_lxkf_btn_ok);
        this.zr_dialog_lxkf_btn_close = (ImageView) this.findViewById(R.id.zr_dialog_lxkf_btn_close);
        this.zr_dialog_lxkf_btn_close.setOnClickListener(v -> {
            dismiss();
        });
        // Unlike close, these two buttons leave the dialog open. Inside the lambda, this is the
        // dialog itself, which is passed on so the delegate can dismiss it.
        this.zr_dialog_lxkf_btn_cancel.setOnClickListener((View.OnClickListener) v -> {
            if (delegate != null) {
                ZrLxkfDialog.this.delegate.onNegtiveClick(this);
            }
        });
        this.zr_dialog_lxkf_btn_ok.setOnClickListener((View.OnClickListener) v -> {
            if (delegate != null) {
                ZrLxkfDialog.this.delegate.onPositiveClick(this);
            }
        });


        // 设置内容
        String amTime = Optional.ofNullable(mServicePhone.getAmTime())
                .orElse("即将开通");
        String pmTime = Optional.ofNullable(mServicePhone.getPmTime())
                .orElse("即将开通");
        String phone = Optional.ofNullable(mServicePhone.getPhone())
                .orElse("即将开通");
        // Builds two lines, morning then afternoon. For example, amTime 9:00-12:00 and pmTime
        // 13:30-18:00 give the morning label with 9:00-12:00, a newline, then the afternoon label
        // with 13:30-18:00. tv_1 keeps its layout text.
        String amPmText = String.format("上午:  %1$s\n下午:  %2$s", amTime, pmTime);
        String phoneText = String.format("客服热线:  %1$s", phone);
        zr_dialog_lxkf_tv_2.setText(amPmText);
        zr_dialog_lxkf_tv_3.setText(phoneText);
    }

    /**
     * Only stores the value. The text is built in onCreate, so calling this after the dialog has
     * been shown once does not refresh the lines on screen.
     */
    public void updateView(ServicePhone servicePhone) {
        this.mServicePhone = servicePhone;
    }

    /**
     * Returns an empty string instead of null when no phone is set. It does not use the
     * placeholder shown in the dialog.
     */
    public String getPhoneNumber() {
        if (mServicePhone.getPhone() != null) {
            return mServicePhone.getPhone();
        } else {
            return "";
        }
    }

    public interface ZrLxkfDialogDelegate {
        void onNegtiveClick(ZrLxkfDialog dialog);

        void onPositiveClick(ZrLxkfDialog dialog);
    }
}
