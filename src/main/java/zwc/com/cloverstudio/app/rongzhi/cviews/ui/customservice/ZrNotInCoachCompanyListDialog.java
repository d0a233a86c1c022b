/*
 * Shows a dialog whose message text turns each occurrence of one hint phrase into a tappable span,
 * and offers a close button. onCreate loads the text and passes it to generateSp. generateSp
 * builds the spans. A tap on a span logs the phrase and asks the delegate to open the company
 * office page. The delegate field is read at tap time, so it can be set any time before a tap.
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
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class ZrNotInCoachCompanyListDialog extends Dialog {

    /**
     * Resolved through the application singleton when the class is first loaded, so that instance
     * must already exist before this dialog class is touched.
     */
    private static final String HINT_TITLE = AppApplication.getInstance().getString(R.string.coach_not_in_company_list_hint);

    private ZrNotInCoachCompanyListDialogDelegate delegate;

    public void setDelegate(ZrNotInCoachCompanyListDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrNotInCoachCompanyListDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zr_dialog_not_in_coach_company_list);

        setCanceledOnTouchOutside(true);

        QMUISpanTouchFixTextView tv = findViewById(R.id.dpp_text_content);
        // Without LinkMovementMethod the TextView does not pass touches to the clickable spans,
        // and onSpanClick would never fire.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString sp = generateSp(tv, this.getContext().getString(R.string.coach_not_in_company_list), Arrays.asList(HINT_TITLE));
        tv.setText(sp);

        findViewById(R.id.dpp_btn_close).setOnClickListener(v -> {
            dismiss();
        });

    }



    /**
     * Scans the text left to right for every phrase in the list and wraps each match in its own
     * touchable span; for example phrase "ab" in "xabyab" gets spans [1,3) and [4,6). Text without
     * a match comes back unstyled.
     */
    private SpannableString generateSp(TextView tv, String text, List<String> specialList) {
        SpannableString sp = new SpannableString(text);
        for (String special : specialList) {
            int curPos = 0;
            int start;
            while ((start = text.indexOf(special, curPos)) > -1) {
                int end = start + special.length();
                // Resuming the search at the end of the match keeps matches from overlapping and
                // moves the loop forward each time.
                curPos = end;
                sp.setSpan(new QMUITouchableSpan(tv,
                        R.attr.app_skin_span_normal_text_color,
                        R.attr.app_skin_span_pressed_text_color,
                        R.attr.app_skin_span_normal_bg_color,
                        R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {
                        SystemUtils.log(special);
                        // The phrase each span was built for is captured, so only spans over
                        // HINT_TITLE reach the delegate.
                        if (ZrNotInCoachCompanyListDialog.HINT_TITLE.equals(special)) {
                            if (delegate != null) {
                                delegate.sendToCompanyOfficePage();
                            }
                        }
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    public interface ZrNotInCoachCompanyListDialogDelegate {
        void sendToCompanyOfficePage();
    }

}
