/*
 * Shows one selectable option as a text label with a check icon, in one of two styles for
 * first-level and second-level lists. The setData methods set the text, using an empty string for
 * null, and then apply the checked or unchecked look. The switchCheck methods change only the
 * look. When checked, the label is blue and bold on the check-on background and the icon is
 * visible; when unchecked, it is plain on the check-off background and the icon is gone.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class CoachWidgetAddTypeItem extends LinearLayout {


    Context context;

    TextView tv_text;
    ImageView iv_check;

    public CoachWidgetAddTypeItem(Context context) {
        this(context, null);
    }

    public CoachWidgetAddTypeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachWidgetAddTypeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Inflates into this view before looking up the label and icon, which every other method
     * dereferences.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_coach_widget_add_type_item, this, true);
        tv_text = findViewById(R.id.tv_text);
        iv_check = findViewById(R.id.iv_check);


    }

    public void setDataFirst(String text, boolean isCheck) {
        tv_text.setText(Optional.ofNullable(text).orElse(""));
        switchCheckFirst(isCheck);
    }

    public void switchCheckFirst(boolean isCheck) {
        if (isCheck) {
            tv_text.setTextColor(context.getColor(R.color.coach_text_blue));
            tv_text.setTypeface(Typeface.DEFAULT_BOLD);
            tv_text.setBackgroundResource(R.drawable.bg_add_coach_check_on);
            iv_check.setVisibility(VISIBLE);
        } else {
            tv_text.setTextColor(context.getColor(R.color.def_text_color));
            tv_text.setTypeface(Typeface.DEFAULT);
            tv_text.setBackgroundResource(R.drawable.bg_add_coach_check_off);
            iv_check.setVisibility(GONE);
        }
    }

    public void setDataSecond(String text, boolean isCheck) {
        tv_text.setText(Optional.ofNullable(text).orElse(""));
        switchCheckSecond(isCheck);
    }

    /**
     * Differs from switchCheckFirst only in the unchecked text color, which is
     * zr_base_textcolor_s3 here instead of def_text_color.
     */
    public void switchCheckSecond(boolean isCheck) {
        if (isCheck) {
            tv_text.setTextColor(context.getColor(R.color.coach_text_blue));
            tv_text.setTypeface(Typeface.DEFAULT_BOLD);
            tv_text.setBackgroundResource(R.drawable.bg_add_coach_check_on);
            iv_check.setVisibility(VISIBLE);

        } else {
            tv_text.setTextColor(context.getColor(R.color.zr_base_textcolor_s3));
            tv_text.setTypeface(Typeface.DEFAULT);
            tv_text.setBackgroundResource(R.drawable.bg_add_coach_check_off);
            iv_check.setVisibility(GONE);
        }
    }
}
