/*
 * A form row whose value is a date picked from a time picker and displayed in tv_select. The
 * options constructor chains to init, which inflates the layout and wires the tap on tv_select. It
 * then copies the options into the views, writing a default hint back into the options object. The
 * picker is built on the first tap and reused after that. Each selection replaces the text of
 * tv_select, which getInputValue later reads back into the options object.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.Date;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

/**
 * 基础信息填写里面的日期类型
 */
public class CoachDemandDetailWidgetEditItemDate extends LinearLayout implements ICoachDemandWidgetEditItem {

    /**
     * This is null unless the options constructor was used. setEditable and showTimeSelector both
     * read it.
     */
    CoachDemandEditItemOptions itemOptions;
    TextView tv_required, tv_title, tv_select;
    Context context;
    View view_divider;
    ImageView iv_right_arrow;
    //    选择日期
    private TimePickerView timePickerView;

    public CoachDemandDetailWidgetEditItemDate(Context context) {
        this(context, null);
    }

    public CoachDemandDetailWidgetEditItemDate(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetEditItemDate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //带自定义参数
    public CoachDemandDetailWidgetEditItemDate(CoachDemandEditItemOptions itemOptions, Context context) {
        this(context, null);
        this.itemOptions = itemOptions;
        tv_required.setVisibility(itemOptions.isRequired() ? VISIBLE : GONE);
        view_divider.setVisibility(itemOptions.isDivider() ? VISIBLE : GONE);
        // The default is written into itemOptions itself, not just into the view, because
        // showTimeSelector later reads the hint to title the picker.
        if (TextUtils.isEmpty(itemOptions.getHint())) {
            itemOptions.setHint("请选择");
        }
        tv_select.setHint(itemOptions.getHint());
        tv_title.setText(Optional.ofNullable(itemOptions.getTitle()).orElse(""));
        // The stored value is shown as-is, so its format should match the one the picker callback
        // writes.
        tv_select.setText(itemOptions.getValue());
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_edit_item_select, this, true);

        tv_required = findViewById(R.id.tv_required);
        tv_title = findViewById(R.id.tv_title);
        tv_select = findViewById(R.id.tv_select);
        iv_right_arrow = findViewById(R.id.iv_right_arrow);
        view_divider = findViewById(R.id.view_divider);

        // The keyboard is hidden first so it does not cover the picker.
        tv_select.setOnClickListener((view) -> {
            QMUIKeyboardHelper.hideKeyboard(view);
            showTimeSelector();
        });
    }

    @Override
    public CoachDemandEditItemOptions getInputValue() {
        // Whatever text is displayed, trimmed, becomes the value. Its format is the one
        // DateTimeTools produced.
        itemOptions.setValue(tv_select.getText().toString().trim());
        itemOptions.setViewVisibility(getVisibility() == VISIBLE);
        return itemOptions;
    }

    @Override
    public void setEditable(boolean editable) {
        // Turning clickability off blocks the tap that opens the picker.
        tv_select.setClickable(editable);
        if (editable) {
            tv_required.setVisibility(itemOptions.isRequired() ? VISIBLE : GONE);
            iv_right_arrow.setVisibility(VISIBLE);
            // The larger right padding keeps text clear of the arrow icon. At a density of 2, the
            // padding is 40dp = 80px when editable and 20dp = 40px when read-only.
            tv_select.setPadding(0, QMUIDisplayHelper.dp2px(context, 10), QMUIDisplayHelper.dp2px(context, 40), QMUIDisplayHelper.dp2px(context, 10));
        } else {
            tv_required.setVisibility(GONE);
            iv_right_arrow.setVisibility(GONE);
            tv_select.setPadding(0, QMUIDisplayHelper.dp2px(context, 10), QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 10));
        }
    }

    /**
     * 显示时间选择器
     */
    private void showTimeSelector() {
        // The title is read from the hint only when the picker is first built, so later hint
        // changes do not reach it.
        if (timePickerView == null) {
            timePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The date is converted to epoch milliseconds and formatted by DateTimeTools
                    // before it is displayed.
                    tv_select.setText(DateTimeTools.changeMillisecondToDateStyleB(date.getTime()));
                }
            }).setTitleText(itemOptions.getHint()).build();
        }

        // The picker is shown only if it is not already open.
        if (timePickerView != null && !timePickerView.isShowing()) {
            timePickerView.show();
        }
    }
}
