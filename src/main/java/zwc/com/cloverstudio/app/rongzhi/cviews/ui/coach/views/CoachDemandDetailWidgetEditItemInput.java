/*
 * A text form row that keeps two views of one value: et_input for editing and tv_input for
 * read-only display. The options constructor chains to init to inflate and bind the views, then
 * fills both views from the options object. setEditable shows exactly one of the two views.
 * setText writes both so they stay in step, and getInputValue reads only et_input and writes the
 * trimmed text back into the options object.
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

/**
 * 基础信息填写
 */
public class CoachDemandDetailWidgetEditItemInput extends LinearLayout implements ICoachDemandWidgetEditItem {

    CoachDemandEditItemOptions itemOptions;
    TextView tv_required, tv_title,tv_input;
    EditText et_input;
    Context context;
    View view_divider;

    public CoachDemandDetailWidgetEditItemInput(Context context) {
        this(context,null);
    }

    public CoachDemandDetailWidgetEditItemInput(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetEditItemInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    //带自定义参数
    public CoachDemandDetailWidgetEditItemInput(CoachDemandEditItemOptions itemOptions, Context context){
        this(context,null);
        this.itemOptions = itemOptions;
        tv_required.setVisibility(itemOptions.isRequired() ? VISIBLE : GONE);
        view_divider.setVisibility(itemOptions.isDivider()?VISIBLE:GONE);
        tv_title.setText(Optional.ofNullable(itemOptions.getTitle()).orElse(""));
        // An empty or null hint falls back to "请输入". The hint applies only to the editable view.
        et_input.setHint(TextUtils.isEmpty(itemOptions.getHint())?"请输入":itemOptions.getHint());
        // Filters are replaced only when a non-empty array is given, and they act on et_input
        // alone, not on tv_input.
        if(itemOptions.getInputFilters()!=null&&itemOptions.getInputFilters().length>0){
            et_input.setFilters(itemOptions.getInputFilters());
        }
        et_input.setText(itemOptions.getValue());
        // A null value is shown as "" in the read-only view.
        tv_input.setText(Optional.ofNullable(itemOptions.getValue()).orElse(""));
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_edit_item_input, this, true);
        tv_required = findViewById(R.id.tv_required);
        tv_title = findViewById(R.id.tv_title);
        et_input = findViewById(R.id.et_input);
        tv_input = findViewById(R.id.tv_input);
        view_divider = findViewById(R.id.view_divider);
    }

    @Override
    public CoachDemandEditItemOptions getInputValue() {
        // This reads et_input even when tv_input is the view on screen. The two match only while
        // they are updated together, as the constructor and setText do.
        itemOptions.setValue(et_input.getText().toString().trim());
        itemOptions.setViewVisibility(getVisibility()==VISIBLE);
        return itemOptions;
    }

    @Override
    public void setEditable(boolean editable) {
        // Visibility is swapped instead of disabling the field, so read-only mode shows plain
        // text.
        et_input.setVisibility(editable?VISIBLE:GONE);
        tv_input.setVisibility(editable?GONE:VISIBLE);
        if(editable){
            // The required marker appears only in editable mode, and only when the options object
            // marks the field as required.
            tv_required.setVisibility(itemOptions.isRequired() ? VISIBLE : GONE);
        }else{
            tv_required.setVisibility(GONE);
        }
    }

    /**
     * Both views are written so that switching modes later shows the same value.
     */
    public void setText(String value) {
        et_input.setText(value);
        tv_input.setText(value);
    }
}
