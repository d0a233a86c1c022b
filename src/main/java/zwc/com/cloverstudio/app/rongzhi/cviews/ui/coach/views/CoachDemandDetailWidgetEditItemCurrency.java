/*
 * A single form row with a required marker, a title and an EditText, configured from a
 * CoachDemandEditItemOptions object. The options constructor first chains to the XML-style
 * constructors so that init inflates the layout and binds the views, and only then applies the
 * options. itemOptions is set only by that constructor, so getInputValue and setEditable need it.
 * getInputValue writes the current text back into the same options object it was given.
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

import androidx.annotation.Nullable;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;

public class CoachDemandDetailWidgetEditItemCurrency extends LinearLayout implements ICoachDemandWidgetEditItem {

    CoachDemandEditItemOptions itemOptions;
    TextView tv_required, tv_title;
    EditText et_input;
    Context context;
    View view_divider;

    public CoachDemandDetailWidgetEditItemCurrency(Context context) {
        this(context, null);
    }

    public CoachDemandDetailWidgetEditItemCurrency(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetEditItemCurrency(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //带自定义参数
    public CoachDemandDetailWidgetEditItemCurrency(CoachDemandEditItemOptions itemOptions, Context context) {
        this(context, null);
        this.itemOptions = itemOptions;
        // The marker and divider follow the options flags rather than the layout defaults.
        tv_required.setVisibility(itemOptions.isRequired() ? VISIBLE : GONE);
        view_divider.setVisibility(itemOptions.isDivider() ? VISIBLE : GONE);
        tv_title.setText(Optional.ofNullable(itemOptions.getTitle()).orElse(""));
        // An empty or null hint falls back to the default prompt "请输入".
        et_input.setHint(TextUtils.isEmpty(itemOptions.getHint()) ? "请输入" : itemOptions.getHint());
        // Filters replace the EditText's own filters only when at least one is supplied. A null or
        // empty array keeps the filters set in the layout.
        if (itemOptions.getInputFilters() != null && itemOptions.getInputFilters().length > 0) {
            et_input.setFilters(itemOptions.getInputFilters());
        }
        // The initial value is set after the filters are installed.
        et_input.setText(itemOptions.getValue());
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_edit_item_input_currency, this, true);
        tv_required = findViewById(R.id.tv_required);
        tv_title = findViewById(R.id.tv_title);
        et_input = findViewById(R.id.et_input);
        view_divider = findViewById(R.id.view_divider);
    }

    @Override
    public CoachDemandEditItemOptions getInputValue() {
        // This mutates and returns the caller's own options object rather than a copy, and it
        // stores the trimmed text.
        itemOptions.setValue(et_input.getText().toString().trim());
        // This records whether the row is shown, so a collector can tell hidden rows apart from
        // visible ones.
        itemOptions.setViewVisibility(getVisibility() == VISIBLE);
        return itemOptions;
    }

    @Override
    public void setEditable(boolean editable) {
        // A disabled field keeps its text but cannot be edited, and the required marker is always
        // hidden while the row is read-only.
        et_input.setEnabled(editable);
        if (editable) {
            tv_required.setVisibility(itemOptions.isRequired() ? VISIBLE : GONE);
        } else {
            tv_required.setVisibility(GONE);
        }
    }

    /**
     * This returns the raw text, unlike getInputValue, which trims it.
     */
    public String getText() {
        return et_input.getText().toString();
    }

    public void setText(String value) {
        et_input.setText(value);
    }

}
