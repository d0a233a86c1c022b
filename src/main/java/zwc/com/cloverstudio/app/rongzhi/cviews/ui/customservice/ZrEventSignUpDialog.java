/*
 * Bottom-sheet dialog that collects an event sign-up form (name, phone, verification code,
 * company, post, email and remark), checks it, and hands the result to a delegate. The host must
 * call setDelegate first; with no delegate set, the submit and get-code taps do nothing. Tapping
 * the code label checks the phone number and asks the delegate to send a code, and the host then
 * drives the label through updateGetCodeText. Each check that fails reports one message through
 * onShowToast, and checking stops at the first failure. The two submit buttons run the same path
 * and differ only in the status written to the DTO.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.core.inputfilter.SpecInputFilter;
import zwc.com.cloverstudio.app.rongzhi.entity.dto.EventSignUpDTO;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class ZrEventSignUpDialog extends Dialog {

    private Context mContext;
    private ZrEventSignUpDialogDelegate delegate;

    /**
     * Created on the first submit and reused afterwards, so each later submission overwrites the
     * fields of the same instance it passed to the delegate before.
     */
    private EventSignUpDTO eventSignUpDTO;

    private EditText et_name;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_get_code;
    private EditText et_business_name;
    private EditText et_post;
    private EditText et_email;
    private EditText et_remark;

    public void setDelegate(ZrEventSignUpDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrEventSignUpDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;

        setContentView(R.layout.zr_dialog_event_sign_up);

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp;
        // The window slides in from the bottom, and its width is set to the default display's
        // pixel width so it spans the whole screen.
        mWindow.setWindowAnimations(R.style.BottomDialogStyle);
        mWindow.setGravity(Gravity.BOTTOM);
        Display display = mWindow.getWindowManager().getDefaultDisplay();
        lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        mWindow.setAttributes(lp);

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_get_code = findViewById(R.id.tv_get_code);
        et_business_name = findViewById(R.id.et_business_name);
        et_post = findViewById(R.id.et_post);
        et_email = findViewById(R.id.et_email);
        et_remark = findViewById(R.id.et_remark);

        // Name, company, post and remark each get the same two filters: SpecInputFilter with its
        // error hint, then a 50-character cap. Phone, code and email get no filters.
        et_name.setFilters(new InputFilter[] {new SpecInputFilter(mContext, mContext.getString(R.string.zr_hint_error_spec)), new InputFilter.LengthFilter(50)});
        et_business_name.setFilters(new InputFilter[] {new SpecInputFilter(mContext, mContext.getString(R.string.zr_hint_error_spec)), new InputFilter.LengthFilter(50)});
        et_post.setFilters(new InputFilter[] {new SpecInputFilter(mContext, mContext.getString(R.string.zr_hint_error_spec)), new InputFilter.LengthFilter(50)});
        et_remark.setFilters(new InputFilter[] {new SpecInputFilter(mContext, mContext.getString(R.string.zr_hint_error_spec)), new InputFilter.LengthFilter(50)});

        // The delegate check sits here because submit calls the delegate without checking it. This
        // button sends status 0 and the other-submit button sends status 1.
        findViewById(R.id.tv_sure_submit).setOnClickListener(v -> {
            if (delegate == null) {
                return;
            }
            submit(0);
        });
        findViewById(R.id.tv_other_submit).setOnClickListener(v -> {
            if (delegate == null) {
                return;
            }
            submit(1);
        });
        findViewById(R.id.iv_close).setOnClickListener(v ->{
            dismiss();
        });
        tv_get_code.setOnClickListener(v -> {
            getCode(v);
        });
    }

    /**
     * Returns silently when no delegate is set. Otherwise an empty or malformed phone number gets
     * a toast, so onGetCodeClick only ever receives a trimmed number that passed
     * SystemUtils.isTelphoneNumber.
     */
    private void getCode(View view) {
        if (delegate == null) {
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            delegate.onShowToast(mContext.getString(R.string.event_sign_up_phone_hint));
            return;
        }
        if (!SystemUtils.isTelphoneNumber(phone)) {
            delegate.onShowToast(mContext.getString(R.string.zr_login_error_hint3));
            return;
        }

        delegate.onGetCodeClick(phone);
    }

    /**
     * Needs a non-null delegate, which both click handlers make sure of. Checks run in this order:
     * name, phone (empty, then format), code, company, post, email (empty, then format). For
     * example, a blank name together with a bad email shows only the name message. Remark is
     * optional and may be empty. Only when every check passes are the values copied into the DTO
     * and onSubmitClick called. The dialog is not dismissed here, so closing it is up to the host.
     */
    private void submit(int status) {

        if (eventSignUpDTO == null) {
            eventSignUpDTO = new EventSignUpDTO();
        }

        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            delegate.onShowToast(mContext.getString(R.string.event_sign_up_name_hint));
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            delegate.onShowToast(mContext.getString(R.string.event_sign_up_phone_hint));
            return;
        }
        if (!SystemUtils.isTelphoneNumber(phone)) {
            delegate.onShowToast(mContext.getString(R.string.zr_login_error_hint3));
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            delegate.onShowToast(mContext.getString(R.string.event_sign_up_code_hint));
            return;
        }
        String businessName = et_business_name.getText().toString().trim();
        if (TextUtils.isEmpty(businessName)) {
            delegate.onShowToast(mContext.getString(R.string.event_sign_up_business_name_hint));
            return;
        }
        String post = et_post.getText().toString().trim();
        if (TextUtils.isEmpty(post)) {
            delegate.onShowToast(mContext.getString(R.string.event_sign_up_post_hint));
            return;
        }
        String email = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            delegate.onShowToast(mContext.getString(R.string.event_sign_up_email_hint));
            return;
        }
        if (!SystemUtils.isEmail(email)) {
            delegate.onShowToast(mContext.getString(R.string.zr_hint_error_email));
            return;
        }

        eventSignUpDTO.setName(name);
        eventSignUpDTO.setPhone(phone);
        eventSignUpDTO.setCode(code);
        eventSignUpDTO.setBusinessName(businessName);
        eventSignUpDTO.setPost(post);
        eventSignUpDTO.setEmail(email);
        eventSignUpDTO.setRemark(Optional.ofNullable(et_remark.getText().toString().trim()).orElse(""));
        eventSignUpDTO.setStatus(status);

        delegate.onSubmitClick(eventSignUpDTO);
    }

    /**
     * Lets the host disable the code label and show countdown text while a code is pending, then
     * enable it again with its normal text.
     */
    public void updateGetCodeText(boolean enable, String text) {
        tv_get_code.setEnabled(enable);
        tv_get_code.setText(text);
    }

    public interface ZrEventSignUpDialogDelegate {

        /**
         * 提交数据
         */
        void onSubmitClick(EventSignUpDTO eventSignUpDTO);

        /**
         * 获取验证码
         *
         * @param phone
         */
        void onGetCodeClick(String phone);

        void onShowToast(String msg);
    }
}
