/*
 * Shows one form row where the user picks a single entry from a list of PickViewDataBean options
 * on a bigkoo OptionsPickerView wheel. The choice is kept as an index into options1Items in
 * optionsPickerViewSelectPosition, with -1 meaning none. setItemSelected sets it by value or by
 * index, the picker's confirm callback sets it and notifies the delegate, and getInputValue writes
 * the chosen option's value into the shared CoachDemandEditItemOptions. The picker is built on
 * first open and reused until setSelectData replaces the options. Only the two-argument
 * constructor creates the option list.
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;

public class CoachDemandDetailWidgetEditItemSelect extends LinearLayout implements ICoachDemandWidgetEditItem {
    TextView tv_required;
    TextView tv_title;
    Context context;
    TextView tv_select;
    ImageView iv_right_arrow;

    View view_divider;

    CoachDemandEditItemOptions itemOptions;

    private CoachDemandDetailWidgetEditItemSelectDelegate delegate;

    public CoachDemandDetailWidgetEditItemSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CoachDemandDetailWidgetEditItemSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetEditItemSelect(Context context) {
        this(context, null);
    }

    public CoachDemandDetailWidgetEditItemSelect(CoachDemandEditItemOptions itemOptions, Context context) {
        this(context, null);
        this.itemOptions = itemOptions;
        tv_required.setVisibility(itemOptions.isRequired() ? View.VISIBLE : View.GONE);
        view_divider.setVisibility(this.itemOptions.isDivider() ? View.VISIBLE : View.GONE);
        tv_title.setText(Optional.ofNullable(this.itemOptions.getTitle()).orElse(""));
        // The default hint is kept in itemOptions so that setEditable(true) and the picker title
        // can read it later.
        if (TextUtils.isEmpty(this.itemOptions.getHint())) this.itemOptions.setHint("请选择");
        tv_select.setHint(this.itemOptions.getHint());
        // The list must exist before setItemSelected below reads it.
        options1Items = new ArrayList<>();
        if (this.itemOptions.getSelectList() != null && this.itemOptions.getSelectList().size() > 0) {
            options1Items.addAll(this.itemOptions.getSelectList());
        }
        setItemSelected(itemOptions.getValue());
    }

    private List<PickViewDataBean> options1Items;


    private void init(Context context, AttributeSet attrs) {
        this.context = context;


        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_edit_item_select, this, true);

        tv_required = findViewById(R.id.tv_required);
        tv_title = findViewById(R.id.tv_title);
        tv_select = findViewById(R.id.tv_select);
        iv_right_arrow = findViewById(R.id.iv_right_arrow);
        view_divider = findViewById(R.id.view_divider);
        tv_select.setOnClickListener(v -> {
            QMUIKeyboardHelper.hideKeyboard(v);
            showOpSelector();
        });

    }

    private OptionsPickerView optionsPickerView;
    /**
     * -1 means no selection; getSelectedItem also treats any index outside the list as no
     * selection.
     */
    private int optionsPickerViewSelectPosition = -1;

    public PickViewDataBean getSelectedItem() {
        if (options1Items != null && optionsPickerViewSelectPosition >= 0 && optionsPickerViewSelectPosition < options1Items.size()) {
            return options1Items.get(optionsPickerViewSelectPosition);
        }
        return null;
    }

    /**
     * Matches a probe holding only the value against the options with indexOf, which depends on
     * PickViewDataBean.equals. An empty value, or one not in the list, returns null and leaves any
     * earlier selection and text in place. Neither overload calls the delegate.
     */
    public PickViewDataBean setItemSelected(String itemSelectValue) {
        if (TextUtils.isEmpty(itemSelectValue)) return null;
        PickViewDataBean pickViewDataBean = new PickViewDataBean(itemSelectValue);
        pickViewDataBean.setValue(itemSelectValue);

        PickViewDataBean selectedValue = null;
        int curSelectedPos = options1Items.indexOf(pickViewDataBean);
        if (curSelectedPos >= 0) {
            optionsPickerViewSelectPosition = curSelectedPos;
            selectedValue = options1Items.get(curSelectedPos);
            tv_select.setText(selectedValue.getPickerViewText());
        }
        return selectedValue;
    }

    /**
     * Out-of-range positions, including -1, return null and change nothing.
     */
    public PickViewDataBean setItemSelected(int posInOptionsPickerView) {
        PickViewDataBean selectedValue = null;
        if (posInOptionsPickerView >= 0 && posInOptionsPickerView < options1Items.size()) {
            optionsPickerViewSelectPosition = posInOptionsPickerView;
            selectedValue = options1Items.get(posInOptionsPickerView);
            tv_select.setText(selectedValue.getPickerViewText());
        }
        return selectedValue;
    }


    @Override
    public CoachDemandEditItemOptions getInputValue() {
        PickViewDataBean selectedItem = getSelectedItem();
        // With no selection the stored value becomes null, not an empty string.
        this.itemOptions.setValue(selectedItem == null ? null : selectedItem.getValue());
        itemOptions.setViewVisibility(getVisibility() == View.VISIBLE);
        return this.itemOptions;
    }

    @Override
    public void setEditable(boolean editable) {
        // Read-only mode makes the text unclickable so the picker cannot open. It also hides the
        // hint, marker and arrow, and narrows the right padding from 40dp to 20dp.
        tv_select.setClickable(editable);
        if (editable) {
            tv_select.setHint(itemOptions.getHint());
            tv_required.setVisibility(this.itemOptions.isRequired() ? View.VISIBLE : View.GONE);
            iv_right_arrow.setVisibility(View.VISIBLE);
            tv_select.setPadding(0, QMUIDisplayHelper.dp2px(context, 10), QMUIDisplayHelper.dp2px(context, 40), QMUIDisplayHelper.dp2px(context, 10));
        } else {
            tv_select.setHint("");
            tv_required.setVisibility(View.GONE);
            iv_right_arrow.setVisibility(View.GONE);
            tv_select.setPadding(0, QMUIDisplayHelper.dp2px(context, 10), QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 10));
        }
    }

    public void setSelectData(List<PickViewDataBean> items) {
        options1Items.clear();
        // Dropping the picker makes showOpSelector build a new one bound to the new list, and the
        // index is reset because it pointed into the old list.
        optionsPickerView = null;
        if (items != null && items.size() > 0) {
            options1Items.addAll(items);
        }
        tv_select.setText("");
        optionsPickerViewSelectPosition = -1;

    }

    private void showOpSelector() {
        if (options1Items == null || options1Items.size() == 0) return;
        // The picker gets options1Items and the hint as its title once, at build time, so later
        // hint changes do not reach a picker that already exists.
        if (optionsPickerView == null) {
            optionsPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Confirming the row that is already selected does nothing, so the delegate
                    // hears only about changes. options1 is an index into options1Items because
                    // that list was passed to setPicker.
                    if (optionsPickerViewSelectPosition != options1) {
                        tv_select.setText(options1Items.get(options1).getPickerViewText());
                        optionsPickerViewSelectPosition = options1;
                        if (delegate != null) {
                            delegate.onItemSelect(options1Items.get(options1));
                        }
                    }
                }
            }).setTitleText(itemOptions.getHint()).build();
            optionsPickerView.setPicker(options1Items);
        }
        // Because the picker is reused, the wheel is moved to the committed position on each open;
        // with -1 no position is set.
        if (optionsPickerViewSelectPosition > -1) {
            optionsPickerView.setSelectOptions(optionsPickerViewSelectPosition);
        }
        if (optionsPickerView != null && !optionsPickerView.isShowing()) {
            optionsPickerView.show();
        }
    }


    public void setDelegate(CoachDemandDetailWidgetEditItemSelectDelegate delegate) {
        this.delegate = delegate;
    }

    public interface CoachDemandDetailWidgetEditItemSelectDelegate {
        void onItemSelect(PickViewDataBean selectedItem);
    }

}
