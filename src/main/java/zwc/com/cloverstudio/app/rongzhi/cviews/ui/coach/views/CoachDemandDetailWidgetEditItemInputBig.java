/*
 * Shows one free-text form row described by a CoachDemandEditItemOptions: a title, a required
 * marker, an EditText for editing and a TextView for read-only display, both filled with the same
 * starting value. setEditable switches between the two views, and getInputValue writes the trimmed
 * EditText text back into the same options object and returns it. Only the two-argument
 * constructor sets itemOptions, and setEditable and getInputValue both read it.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;

public class CoachDemandDetailWidgetEditItemInputBig extends LinearLayout implements ICoachDemandWidgetEditItem {
    TextView tv_required;
    TextView tv_title;
    Context context;
    EditText et_input;
    TextView tv_input;
    CoachDemandEditItemOptions itemOptions;

    public CoachDemandDetailWidgetEditItemInputBig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CoachDemandDetailWidgetEditItemInputBig(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetEditItemInputBig(Context context) {
        this(context, null);
    }

    public CoachDemandDetailWidgetEditItemInputBig(CoachDemandEditItemOptions itemOptions, Context context) {
        this(context, null);
        this.itemOptions = itemOptions;
        tv_required.setVisibility(itemOptions.isRequired() ? View.VISIBLE : View.GONE);

        tv_title.setText(Optional.ofNullable(this.itemOptions.getTitle()).orElse(""));
        et_input.setHint(TextUtils.isEmpty(this.itemOptions.getHint()) ? "请输入" : this.itemOptions.getHint());
        // setFilters replaces the EditText's filters, so a null or empty array leaves the filters
        // from the layout in place.
        if (this.itemOptions.getInputFilters() != null && this.itemOptions.getInputFilters().length > 0) {
            et_input.setFilters(this.itemOptions.getInputFilters());
        }
        et_input.setText(itemOptions.getValue());
        // tv_input gets its text only here, so the read-only view keeps showing the starting
        // value, not later edits in the EditText.
        tv_input.setText(Optional.ofNullable(itemOptions.getValue()).orElse(""));
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_edit_item_input_big, this, true);

        tv_required = findViewById(R.id.tv_required);
        tv_title = findViewById(R.id.tv_title);
        et_input = findViewById(R.id.et_input);
        tv_input = findViewById(R.id.tv_input);

    }

    @Override
    public CoachDemandEditItemOptions getInputValue() {
        // The returned object is the one passed to the constructor, so callers holding it see the
        // new value too; input "  ab " is stored as "ab".
        this.itemOptions.setValue(et_input.getText().toString().trim());
        // getVisibility checks this view only, not its parents.
        itemOptions.setViewVisibility(getVisibility() == View.VISIBLE);
        return this.itemOptions;
    }

    @Override
    public void setEditable(boolean editable) {
        et_input.setVisibility(editable ? View.VISIBLE : View.GONE);
        tv_input.setVisibility(editable ? View.GONE : View.VISIBLE);
        if (editable) {
            tv_required.setVisibility(this.itemOptions.isRequired() ? View.VISIBLE : View.GONE);
        } else {
            tv_required.setVisibility(View.GONE);
        }
    }
}
