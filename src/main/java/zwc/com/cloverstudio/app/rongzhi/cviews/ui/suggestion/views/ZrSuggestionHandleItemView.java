/*
 * Fills one suggestion card from a SuggestionBasic record. The card shows a round badge with the
 * first character of the company name, the company name, a colored type label, the creation time
 * and the content. It then shows either the handling result section or a handle button, depending
 * on whether a feedback time is present. All views are looked up once at inflation, and setData
 * writes them all on each call.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.suggestion.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion.SuggestionBasic;

public class ZrSuggestionHandleItemView extends ConstraintLayout {
    Context context;

    QMUIRoundButton rbtn_title;
    TextView tv_title, tv_type, tv_time, tv_desc, tv_result, tv_handle_time, tv_appraise;
    QMUIRoundButton rbtn_handle;
    /**
     * Toggles the handling result views together, so one visibility call shows or hides them all.
     */
    Group group_handle;

    public ZrSuggestionHandleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrSuggestionHandleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrSuggestionHandleItemView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_views_suggestion_handle_itemview, this, true);

        rbtn_title = findViewById(R.id.rbtn_title);
        tv_title = findViewById(R.id.tv_title);
        tv_type = findViewById(R.id.tv_type);
        tv_time = findViewById(R.id.tv_time);
        tv_desc = findViewById(R.id.tv_desc);
        tv_result = findViewById(R.id.tv_result);
        tv_handle_time = findViewById(R.id.tv_handle_time);
        tv_appraise = findViewById(R.id.tv_appraise);
        rbtn_handle = findViewById(R.id.rbtn_handle);
        group_handle = findViewById(R.id.group_handle);

    }

    public void setData(SuggestionBasic infoBasic) {
        // A null record returns early and leaves whatever was shown before.
        if (infoBasic == null) return;

        String comName = infoBasic.getComName();
        // titleView
        if (!TextUtils.isEmpty(comName) && comName.length() > 0) {
            // The badge shows only the first character, for example "Acme" becomes "A". A null or
            // empty name clears the badge.
            rbtn_title.setText(comName.substring(0, 1));
        } else {
            rbtn_title.setText("");
        }
        // Null parts become empty strings before the trailing space is appended.
        tv_title.setText(Optional.ofNullable(comName).orElse("") + " ");
        tv_type.setText(Optional.ofNullable(infoBasic.getType_case()).orElse("") + " ");
        // Only the exact string "1" selects green. Any other value, including null, shows the type
        // in red.
        if ("1".equals(infoBasic.getTYPE())) {
            tv_type.setTextColor(context.getColor(R.color.suggestion_text_green));
        } else {
            tv_type.setTextColor(context.getColor(R.color.suggestion_text_red));
        }

        tv_time.setText(Optional.ofNullable(infoBasic.getCreateTime()).orElse(""));

        tv_desc.setText(Optional.ofNullable(infoBasic.getContent()).orElse(""));

        // A non-empty feedback time marks the suggestion as handled: the result section appears
        // and the handle button hides. Both branches set both visibilities, so a reused card does
        // not keep the previous record's state. In the unhandled branch the result texts keep
        // their old values, but they stay hidden.
        if (!TextUtils.isEmpty(infoBasic.getFeedBackTime())) {
            group_handle.setVisibility(VISIBLE);
            rbtn_handle.setVisibility(GONE);
            tv_result.setText(Optional.ofNullable(infoBasic.getFeedBack()).orElse(""));
            tv_handle_time.setText(Optional.ofNullable(infoBasic.getFeedBackTime()).orElse(""));
            tv_appraise.setText(Optional.ofNullable(infoBasic.getFurtherComment()).orElse(""));
        } else {
            group_handle.setVisibility(GONE);
            rbtn_handle.setVisibility(VISIBLE);
        }
    }
}
