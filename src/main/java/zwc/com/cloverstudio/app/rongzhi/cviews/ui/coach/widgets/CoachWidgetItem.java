/*
 * Renders one coaching demand as a list row: it inflates a fixed layout into this LinearLayout,
 * then fills a date badge, a year.month label, a title, a colored status button and an appraisal
 * text. The data comes from either of two response types. Both setData overloads run the same
 * steps (split the creation date, set the texts, color the status by its code, pick the appraisal
 * wording) and differ only in which getters supply the title, status label and status code. The
 * context captured at construction resolves every color and string.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CounsellorCoachDemandBasic;

public class CoachWidgetItem extends LinearLayout {

    /**
     * Kept from construction because setData resolves colors and strings through it.
     */
    Context context;

    QMUIRoundButton rbtn_date;
    TextView tv_year_month;
    TextView tv_title;
    QMUIRoundButton rbtn_status;
    TextView tv_appraise;

    public CoachWidgetItem(Context context) {
        this(context, null);
    }

    public CoachWidgetItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so init runs once per instance however the view is
     * created.
     */
    public CoachWidgetItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Attaches the layout to this view so the findViewById lookups below search its inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.zr_coach_widget_item, this, true);

        rbtn_date = findViewById(R.id.rbtn_date);
        tv_year_month = findViewById(R.id.tv_year_month);
        tv_title = findViewById(R.id.tv_title);
        rbtn_status = findViewById(R.id.rbtn_status);
        tv_appraise = findViewById(R.id.tv_appraise);
    }


    /**
     * A null argument returns early, leaving the row showing whatever it displayed before.
     */
    public void setData(CoachDemandBasic coachDemandBasic) {
        if (coachDemandBasic == null) return;


        String year;
        String month;
        String date;

        // An empty creation time falls back to the 0000.00 label and 00 badge rather than failing.
        if (TextUtils.isEmpty(coachDemandBasic.getCreateTime())) {
            year = "0000";
            month = "00";
            date = "00";
        } else {
            // Only a value with exactly three dash-separated parts is used; for a yyyy-MM-dd
            // string the first two parts form the year.month label and the third fills the day
            // badge, while two or four parts take the placeholder path.
            String[] split = coachDemandBasic.getCreateTime().split("-");
            if (split != null && split.length == 3) {
                year = split[0];
                month = split[1];
                date = split[2];
            } else {
                year = "0000";
                month = "00";
                date = "00";
            }
        }


        tv_year_month.setText(year + "." + month);
        rbtn_date.setText(date);

        tv_title.setText(Optional.ofNullable(coachDemandBasic.getDemandTitle()).orElse(""));


        rbtn_status.setText(Optional.ofNullable(coachDemandBasic.getResolutioProgress()).orElse(""));

        // Status code 3 colors the status button green and 4 colors it red; any other value,
        // including null, gets orange. Text and stroke are set together so the border matches the
        // label.
        String status = coachDemandBasic.getStatus();

        if ("3".equals(status)) {
            rbtn_status.setTextColor(context.getColor(R.color.coach_text_green));
            rbtn_status.setStrokeColors(context.getColorStateList(R.color.coach_text_green));
        } else if ("4".equals(status)) {
            rbtn_status.setTextColor(context.getColor(R.color.coach_text_red));
            rbtn_status.setStrokeColors(context.getColorStateList(R.color.coach_text_red));
        } else {
            rbtn_status.setTextColor(context.getColor(R.color.coach_text_orange));
            rbtn_status.setStrokeColors(context.getColorStateList(R.color.coach_text_orange));
        }
        String evaluationScore = coachDemandBasic.getEvaluationScore();
        // An empty or "0" score means no rating yet; any other value is parsed as a rating.
        if (!TextUtils.isEmpty(evaluationScore) && !"0".equals(evaluationScore)) {
            int score = 0;
            // Non-digit text such as "-1" or "2.5" keeps score at 0, so that row shows the
            // no-appraisal message.
            if (TextUtils.isDigitsOnly(evaluationScore)) {
                score = Integer.valueOf(evaluationScore);
            }
            if (score == 0) {
                tv_appraise.setText(context.getString(R.string.coach_demand_no_appraise));
            } else if (score == 3) {
                tv_appraise.setText("不满意");
            } else if (score == 2) {
                tv_appraise.setText("基本满意");
            } else if (score == 1) {
                tv_appraise.setText("满意");
            }

            // Only a parsed rating above zero turns the text gray; a score of 0 keeps its current
            // color.
            if (score > 0) {
                tv_appraise.setTextColor(Color.parseColor("#888888"));
            }
        } else {
            // For unrated rows, status 3 or 4 invites an appraisal in blue, while any other status
            // shows the no-appraisal message in the base secondary text color.
            tv_appraise.setVisibility(View.VISIBLE);
            if ("3".equals(status) || "4".equals(status)) {
                tv_appraise.setText(context.getString(R.string.coach_demand_appraise_immediate));
                tv_appraise.setTextColor(context.getColor(R.color.coach_text_blue));
            } else {
                tv_appraise.setText(context.getString(R.string.coach_demand_no_appraise));
                tv_appraise.setTextColor(context.getColor(R.color.zr_base_textcolor_s3));
            }
        }
    }


    /**
     * Mirrors the other overload step for step, but takes the title from the report type, the
     * status label from getDisposeStatus2 and the color-deciding code from getDisposeStatus.
     */
    public void setData(CounsellorCoachDemandBasic coachDemandBasic) {
        if (coachDemandBasic == null) return;


        String year;
        String month;
        String date;

        // The same placeholder fallback applies when the creation time is empty or does not have
        // three dash parts.
        if (TextUtils.isEmpty(coachDemandBasic.getCreateTime())) {
            year = "0000";
            month = "00";
            date = "00";
        } else {
            String[] split = coachDemandBasic.getCreateTime().split("-");
            if (split != null && split.length == 3) {
                year = split[0];
                month = split[1];
                date = split[2];
            } else {
                year = "0000";
                month = "00";
                date = "00";
            }
        }


        tv_year_month.setText(year + "." + month);
        rbtn_date.setText(date);

        tv_title.setText(Optional.ofNullable(coachDemandBasic.getReportType()).orElse(""));


        rbtn_status.setText(Optional.ofNullable(coachDemandBasic.getDisposeStatus2()).orElse(""));

        String status = coachDemandBasic.getDisposeStatus();

        if ("3".equals(status)) {
            rbtn_status.setTextColor(context.getColor(R.color.coach_text_green));
            rbtn_status.setStrokeColors(context.getColorStateList(R.color.coach_text_green));
        } else if ("4".equals(status)) {
            rbtn_status.setTextColor(context.getColor(R.color.coach_text_red));
            rbtn_status.setStrokeColors(context.getColorStateList(R.color.coach_text_red));
        } else {
            rbtn_status.setTextColor(context.getColor(R.color.coach_text_orange));
            rbtn_status.setStrokeColors(context.getColorStateList(R.color.coach_text_orange));
        }
        String evaluationScore = coachDemandBasic.getEvaluationScore();
        // The appraisal mapping is identical to the other overload: 1, 2 and 3 map to the three
        // wordings, and non-digit text counts as 0.
        if (!TextUtils.isEmpty(evaluationScore) && !"0".equals(evaluationScore)) {
            int score = 0;
            if (TextUtils.isDigitsOnly(evaluationScore)) {
                score = Integer.valueOf(evaluationScore);
            }
            if (score == 0) {
                tv_appraise.setText(context.getString(R.string.coach_demand_no_appraise));
            } else if (score == 3) {
                tv_appraise.setText("不满意");
            } else if (score == 2) {
                tv_appraise.setText("基本满意");
            } else if (score == 1) {
                tv_appraise.setText("满意");
            }
            if (score > 0) {
                tv_appraise.setTextColor(Color.parseColor("#888888"));
            }
        } else {
            tv_appraise.setVisibility(View.VISIBLE);
            if ("3".equals(status) || "4".equals(status)) {
                tv_appraise.setText(context.getString(R.string.coach_demand_appraise_immediate));
                tv_appraise.setTextColor(context.getColor(R.color.coach_text_blue));
            } else {
                tv_appraise.setText(context.getString(R.string.coach_demand_no_appraise));
                tv_appraise.setTextColor(context.getColor(R.color.zr_base_textcolor_s3));
            }
        }
    }

}
