/*
 * Two-button confirmation dialog with its own layout. Its setters return nothing, and setInfo
 * never changes visibility. Each button dismisses the dialog and then notifies the delegate, if
 * one is set, without passing the dialog. showWithHighlight sets the header, colours every
 * occurrence of the given phrases in the content and shows the dialog.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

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

public class ZrConfirmDialog extends Dialog {

    private TextView tv_header;
    private QMUISpanTouchFixTextView tv_content;
    private TextView dpp_btn_cancel;
    private TextView dpp_btn_sure;

    private ZrConfirmDialogDelegate delegate;

    public void setDelegate(ZrConfirmDialogDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrConfirmDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.zr_dialog_confirm);

        tv_header = findViewById(R.id.dpp_text_header);
        tv_content = findViewById(R.id.dpp_text_content);
        dpp_btn_cancel = findViewById(R.id.dpp_btn_cancel);
        dpp_btn_cancel.setOnClickListener(view -> {
            dismiss();
            if(delegate != null) {
                delegate.onCancelClick();
            }
        });
        dpp_btn_sure = findViewById(R.id.dpp_btn_sure);
        dpp_btn_sure.setOnClickListener(view -> {
            dismiss();
            if(delegate != null) {
                delegate.onSureClick();
            }
        });
    }

    /**
     * Null becomes empty text but each view stays visible, so a null button label leaves an empty
     * button that can still be clicked.
     */
    public void setInfo(String header, String content, String cancel, String sure) {
        tv_header.setText(Optional.ofNullable(header).orElse(""));
        tv_content.setText(Optional.ofNullable(content).orElse(""));
        dpp_btn_cancel.setText(Optional.ofNullable(cancel).orElse(""));
        dpp_btn_sure.setText(Optional.ofNullable(sure).orElse(""));
    }

    public void setContentGravity(int gravity) {
        tv_content.setGravity(gravity);
    }

    public void setBtnTextColor(int colorCancel, int colorSure) {
        dpp_btn_cancel.setTextColor(colorCancel);
        dpp_btn_sure.setTextColor(colorSure);
    }

    /**
     * When content is empty, highlightText is null or color is 0, only the header is updated and
     * the dialog is not shown; otherwise this method shows it.
     */
    public void showWithHighlight(String header, String content, List<String> highlightText, int color) {
        if(TextUtils.isEmpty(header)) tv_header.setVisibility(View.GONE);
        else {
            tv_header.setVisibility(View.VISIBLE);
            tv_header.setText(header);
        }
        if(TextUtils.isEmpty(content) || highlightText == null || color == 0) return;
        tv_content.setText(generateSp(tv_content, content, highlightText, color));
        show();
    }

    /**
     * Matches are found left to right, and the search resumes at the end of each one, so a
     * phrase's matches never overlap: "aaa" with "aa" colours only [0,2).
     */
    private SpannableString generateSp(TextView textView, String str, List<String> highlightTexts, int color) {
        SpannableString spannableString = new SpannableString(str);
        for (String highlight : highlightTexts) {
            int start = 0;
            while (true) {
                int idx = str.indexOf(highlight, start);
                if (idx > -1) {
                    spannableString.setSpan(new ForegroundColorSpan(color), idx, idx += highlight.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    start = idx;
                } else {
                    break;
                }
            }
        }
        return spannableString;
    }


    public interface ZrConfirmDialogDelegate {
        void onCancelClick();

        void onSureClick();
    }
}
