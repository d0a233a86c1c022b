/*
 * Draws a six-step progress bar and an optional bracketed hint beside the title. The six step
 * views and their six hint labels are kept in two parallel lists, so index i in one list matches
 * index i in the other. setStep marks every step up to a given index and resets the rest, while
 * showStep marks a single step and leaves the others as they were. The two hint text colours are
 * read once, when the view is built.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;

public class DemandDetailWidgetTopStep extends LinearLayout {

    Context context;

    TextView tv_title_hint;

    TextView tv_step_0;
    TextView tv_step_1;
    TextView tv_step_2;
    TextView tv_step_3;
    TextView tv_step_4;
    TextView tv_step_5;

    TextView tv_step_0_hint;
    TextView tv_step_1_hint;
    TextView tv_step_2_hint;
    TextView tv_step_3_hint;
    TextView tv_step_4_hint;
    TextView tv_step_5_hint;

    /**
     * Both lists hold six entries in step order 0 to 5, which sets the valid index range for
     * setStep and showStep.
     */
    List<TextView> stepList;
    List<TextView> stepHintList;

    private int colorNormal = 0;
    private int colorCheck = 0;


    public DemandDetailWidgetTopStep(Context context) {
        this(context, null);
    }

    public DemandDetailWidgetTopStep(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemandDetailWidgetTopStep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_demand_widget_top_step, this, true);

        tv_title_hint = findViewById(R.id.tv_title_hint);

        tv_step_0 = findViewById(R.id.tv_step_0);
        tv_step_1 = findViewById(R.id.tv_step_1);
        tv_step_2 = findViewById(R.id.tv_step_2);
        tv_step_3 = findViewById(R.id.tv_step_3);
        tv_step_4 = findViewById(R.id.tv_step_4);
        tv_step_5 = findViewById(R.id.tv_step_5);

        tv_step_0_hint = findViewById(R.id.tv_step_0_hint);
        tv_step_1_hint = findViewById(R.id.tv_step_1_hint);
        tv_step_2_hint = findViewById(R.id.tv_step_2_hint);
        tv_step_3_hint = findViewById(R.id.tv_step_3_hint);
        tv_step_4_hint = findViewById(R.id.tv_step_4_hint);
        tv_step_5_hint = findViewById(R.id.tv_step_5_hint);

        stepList = new ArrayList<>();
        stepList.add(tv_step_0);
        stepList.add(tv_step_1);
        stepList.add(tv_step_2);
        stepList.add(tv_step_3);
        stepList.add(tv_step_4);
        stepList.add(tv_step_5);

        stepHintList = new ArrayList<>();
        stepHintList.add(tv_step_0_hint);
        stepHintList.add(tv_step_1_hint);
        stepHintList.add(tv_step_2_hint);
        stepHintList.add(tv_step_3_hint);
        stepHintList.add(tv_step_4_hint);
        stepHintList.add(tv_step_5_hint);

        colorNormal = context.getResources().getColor(R.color.zr_base_textcolor_s3);

        colorCheck = context.getResources().getColor(R.color.demand_step);

    }

    /**
     * An index of 6 or more is ignored. For index 2, steps 0 to 2 get the on background and
     * colorCheck, and steps 3 to 5 go back to off with colorNormal. A negative index turns every
     * step off.
     */
    public void setStep(int index) {

        if (index >= stepList.size())
            return;

        for (int i = 0; i < stepList.size(); i++) {
            if (i <= index) {
                stepList.get(i).setBackgroundResource(R.drawable.zr_demand_top_step_on);
                stepHintList.get(i).setTextColor(colorCheck);
            } else {
                stepList.get(i).setBackgroundResource(R.drawable.zr_demand_top_step_off);
                stepHintList.get(i).setTextColor(colorNormal);
            }
        }

    }

    /**
     * Turns one step on without resetting the others, so calls add up: showStep(1) followed by
     * showStep(4) leaves steps 1 and 4 on. An index of 6 or more is ignored.
     */
    public void showStep(int index) {

        if (index >= stepList.size())
            return;

        stepList.get(index).setBackgroundResource(R.drawable.zr_demand_top_step_on);
        stepHintList.get(index).setTextColor(colorCheck);

    }


    /**
     * A hint of "abc" is shown as "(abc)". Null or empty text clears the label.
     */
    public void setTitleHint(String hint) {

        if (TextUtils.isEmpty(hint))
            tv_title_hint.setText("");
        else
            tv_title_hint.setText("(" + hint + ")");

    }


}
