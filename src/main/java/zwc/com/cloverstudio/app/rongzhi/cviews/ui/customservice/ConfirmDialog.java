/*
 * Shows a two-button confirmation dialog whose setters each return the dialog, so calls can be
 * chained before show(). setInfo fills the header, the content and both button labels, and hides
 * each view whose argument is null. showWithHighlight sets the header, colours every occurrence of
 * the given phrases in the content and then shows the dialog itself. Either button dismisses the
 * dialog first and then, if a delegate is set, passes the dialog to the matching callback.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

@SuppressLint("NonConstantResourceId")
public class ConfirmDialog extends Dialog {

    private TextView tv_header;
    private QMUISpanTouchFixTextView tv_content;
    private TextView dpp_btn_cancel;
    private TextView dpp_btn_sure;
    private View dpp_line_2;

    private ZrConfirmDialogDelegate delegate;

    public ConfirmDialog setDelegate(ZrConfirmDialogDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Wraps setCancelable so it can sit in a chain.
     */
    public ConfirmDialog setCanCancel(boolean canCancel) {
        super.setCancelable(canCancel);
        return this;
    }
    
    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_confirm);

        tv_header = findViewById(R.id.dpp_text_header);
        tv_content = findViewById(R.id.dpp_text_content);
        dpp_line_2 = findViewById(R.id.dpp_line_2);
        dpp_btn_cancel = findViewById(R.id.dpp_btn_cancel);
        dpp_btn_cancel.setOnClickListener(view -> {
            dismiss();
            if(delegate != null) {
                delegate.onCancelClick(this);
            }
        });
        dpp_btn_sure = findViewById(R.id.dpp_btn_sure);
        dpp_btn_sure.setOnClickListener(view -> {
            dismiss();
            if(delegate != null) {
                delegate.onSureClick(this);
            }
        });
    }

    /**
     * Null and empty differ here: a null argument blanks the text and also removes the view
     * (GONE), while an empty string keeps the view visible with no text. For example,
     * setInfo("Title", "Body", null, "OK") shows one button and hides the divider.
     */
    public ConfirmDialog setInfo(CharSequence header, CharSequence content, CharSequence cancel, CharSequence sure) {
        tv_header.setText(Optional.ofNullable(header).orElse(""));
        tv_content.setText(Optional.ofNullable(content).orElse(""));
        dpp_btn_cancel.setText(Optional.ofNullable(cancel).orElse(""));
        dpp_btn_sure.setText(Optional.ofNullable(sure).orElse(""));

        // The divider between the buttons is hidden unless both buttons are present, and INVISIBLE
        // rather than GONE keeps its space in the layout.
        dpp_line_2.setVisibility(cancel == null || sure == null ? View.INVISIBLE : View.VISIBLE);
        tv_header.setVisibility(header == null ? View.GONE : View.VISIBLE);
        tv_content.setVisibility(content == null ? View.GONE : View.VISIBLE);
        dpp_btn_cancel.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        dpp_btn_sure.setVisibility(sure == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setContentGravity(int gravity) {
        tv_content.setGravity(gravity);
        return this;
    }

    public ConfirmDialog setBtnTextColor(int colorCancel, int colorSure) {
        dpp_btn_cancel.setTextColor(colorCancel);
        dpp_btn_sure.setTextColor(colorSure);
        return this;
    }

    /**
     * When content is empty, highlightText is null or color is 0, only the header changes, and the
     * method returns without setting content or calling show(). Button texts and visibility are
     * left as they were.
     */
    public ConfirmDialog showWithHighlight(String header, String content, List<String> highlightText, int color) {
        if(TextUtils.isEmpty(header)) tv_header.setVisibility(View.GONE);
        else {
            tv_header.setVisibility(View.VISIBLE);
            tv_header.setText(header);
        }
        if(TextUtils.isEmpty(content) || highlightText == null || color == 0) {
            return this;
        }
        tv_content.setText(generateSp(tv_content, content, highlightText, color));
        show();
        return this;
    }

    /**
     * For each phrase, the scan runs left to right and resumes at the end of each match, so
     * matches never overlap. For "abab" with "ab": index 0 gives span [0,2), the search resumes at
     * 2, index 2 gives [2,4), and then indexOf returns -1.
     */
    private SpannableString generateSp(TextView textView, String str, List<String> highlightTexts, int color) {
        SpannableString spannableString = new SpannableString(str);
        for (String highlight : highlightTexts) {
            int start = 0;
            while (true) {
                int idx = str.indexOf(highlight, start);
                if (idx > -1) {
                    // idx is passed as the span start and then advanced to the match end inside
                    // the same call, so it also becomes the next search offset.
                    spannableString.setSpan(new ForegroundColorSpan(color), idx, idx += highlight.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    start = idx;
                } else {
                    break;
                }
            }
        }
        return spannableString;
    }
    
    /**
     * A class rather than an interface, so callers override only what they need; by default cancel
     * calls dismiss and sure does nothing.
     */
    public static class ZrConfirmDialogDelegate {
        public void onCancelClick(ConfirmDialog dialog) {
            dialog.dismiss();
        }
        public void onSureClick(ConfirmDialog dialog) {
        }
    }
}
