/*
 * Shows the privacy-policy consent dialog. Its text has tappable spans for the register-protocol
 * and privacy-protocol titles. onCreate builds the spans with generateSp. Each span, when tapped,
 * picks the delegate callback by comparing its own phrase with the two title constants. The cancel
 * and confirm buttons both dismiss first and then call iNeedThink or agreePolicy, so the delegate
 * runs once the dialog is already closing. Because the delegate is read at click time, setDelegate
 * may come before or after show.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.util.Arrays;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;

public class ZrPrivacyPolicyDialog extends Dialog {

    /**
     * Both titles are wrapped in 《》 brackets, so only text containing the bracketed form gets a
     * span. Like the other constant, this reads the application singleton at class load.
     */
    private static final String PROTOCOL_REGISTER_TITLE = String.format("《%1$s》", AppApplication.getInstance().getString(R.string.nav_title_protocol_register));
    private static final String PROTOCOL_PRIVACY_TITLE = String.format("《%1$s》", AppApplication.getInstance().getString(R.string.nav_title_protocol_privacy));

    private ZrPrivacyPolicyDialogDelegate delegate;

    public void setDelegate(ZrPrivacyPolicyDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrPrivacyPolicyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zr_dialog_privacy_policy);

        // Outside taps are ignored. setCancelable is left at its default, so the back key still
        // cancels the dialog, and that path calls neither iNeedThink nor agreePolicy.
        setCanceledOnTouchOutside(false);

        QMUISpanTouchFixTextView tv = findViewById(R.id.dpp_text_content);
        // Needed so the TextView forwards touches to the spans and onSpanClick is called.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString sp = generateSp(tv, this.getContext().getString(R.string.zr_dialog_pp_content), Arrays.asList(PROTOCOL_REGISTER_TITLE, PROTOCOL_PRIVACY_TITLE));
        tv.setText(sp);


        findViewById(R.id.dpp_btn_cancel).setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.iNeedThink();
            }
        });

        findViewById(R.id.dpp_btn_sure).setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.agreePolicy();
            }
        });

    }


    /**
     * For each title in the list, every non-overlapping occurrence gets its own span. The search
     * resumes at each match's end. For example, a title of length 6 found at index 10 gets span
     * [10,16), and the next search starts at 16.
     */
    private SpannableString generateSp(TextView tv, String text, List<String> specialList) {
        SpannableString sp = new SpannableString(text);
        for (String special : specialList) {
            int curPos = 0;
            int start;
            while ((start = text.indexOf(special, curPos)) > -1) {
                int end = start + special.length();
                curPos = end;
                sp.setSpan(new QMUITouchableSpan(tv,
                        R.attr.app_skin_span_normal_text_color,
                        R.attr.app_skin_span_pressed_text_color,
                        R.attr.app_skin_span_normal_bg_color,
                        R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {
                        System.out.println(special);
                        // Each span keeps the phrase it was built for. The comparison therefore
                        // decides which of the two pages is requested, and any other phrase does
                        // nothing on tap.
                        if (ZrPrivacyPolicyDialog.PROTOCOL_PRIVACY_TITLE.equals(special)) {
                            if (delegate != null) {
                                delegate.sendToPrivacyPolicyPage();
                            }
                        } else if (ZrPrivacyPolicyDialog.PROTOCOL_REGISTER_TITLE.equals(special)) {
                            if (delegate != null) {
                                delegate.sendToRegisterPolicyPage();
                            }
                        }
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    public interface ZrPrivacyPolicyDialogDelegate {

        void sendToPrivacyPolicyPage();

        void sendToRegisterPolicyPage();

        void agreePolicy();

        void iNeedThink();

    }

}
