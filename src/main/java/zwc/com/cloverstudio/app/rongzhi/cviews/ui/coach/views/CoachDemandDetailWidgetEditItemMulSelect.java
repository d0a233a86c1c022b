/*
 * Shows one form row where the user picks several entries from a list of PickViewDataBean options
 * through a QMUI multi-check dialog. The chosen entries are kept as indexes into options1Items in
 * selectedPosList. setItemSelected fills that list from a stored string of value/label pairs, the
 * dialog's submit action replaces it, and getInputValue turns it back into a value/label string
 * inside the shared CoachDemandEditItemOptions. setSelectData swaps the option list and drops the
 * current selection. Both lists are created only by the two-argument constructor, so the other
 * constructors leave them null.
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

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;

public class CoachDemandDetailWidgetEditItemMulSelect extends LinearLayout implements ICoachDemandWidgetEditItem {
    TextView tv_required;
    TextView tv_title;
    Context context;
    TextView tv_select;
    ImageView iv_right_arrow;

    View view_divider;
    CoachDemandEditItemOptions itemOptions;

    private CoachDemandDetailWidgetEditItemSelectDelegate delegate;

    public CoachDemandDetailWidgetEditItemMulSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CoachDemandDetailWidgetEditItemMulSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetEditItemMulSelect(Context context) {
        this(context, null);
    }

    public CoachDemandDetailWidgetEditItemMulSelect(CoachDemandEditItemOptions itemOptions, Context context) {
        this(context, null);
        this.itemOptions = itemOptions;
        tv_required.setVisibility(itemOptions.isRequired() ? View.VISIBLE : View.GONE);
        view_divider.setVisibility(this.itemOptions.isDivider() ? View.VISIBLE : View.GONE);
        tv_title.setText(Optional.ofNullable(this.itemOptions.getTitle()).orElse(""));
        // The default hint is stored in itemOptions, not only on the view, so setEditable(true)
        // can restore it after read-only mode has blanked it.
        if (TextUtils.isEmpty(this.itemOptions.getHint())) this.itemOptions.setHint("请选择");
        tv_select.setHint(this.itemOptions.getHint());
        // Both lists must exist before setItemSelected below, which clears and reads them.
        selectedPosList = new ArrayList<>();
        options1Items = new ArrayList<>();
        if (this.itemOptions.getSelectList() != null && this.itemOptions.getSelectList().size() > 0) {
            options1Items.addAll(this.itemOptions.getSelectList());
        }
        setItemSelected(itemOptions.getValue());
    }

    private List<PickViewDataBean> options1Items;


    private void init(Context context, AttributeSet attrs) {
        this.context = context;


        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_edit_item_mul_select, this, true);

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


    private List<Integer> selectedPosList;


    // The value is a flat list of "value,label" pairs separated by commas.
    public void setItemSelected(String selectedValueStr) {
        // Clearing first means an empty, odd-length or unmatched string leaves nothing selected,
        // rather than keeping the previous selection.
        selectedPosList.clear();
        tv_select.setText("");
        if (TextUtils.isEmpty(selectedValueStr)) return;
        if (options1Items.size() == 0) return;
        String[] params = selectedValueStr.split(",");
        // Example: "1,A,3,C," splits into four parts, because String.split drops the trailing
        // empty string, which gives the pairs (1,A) and (3,C); "1,A,3" has three parts and is
        // rejected. A comma inside a value or label shifts the pairing.
        if (params == null || params.length == 0 || params.length % 2 != 0) return;
        String selectedV = "";
        for (int i = 0; i < params.length / 2; i++) {
            // A probe carrying only the value is matched against the options with indexOf, so the
            // match depends on PickViewDataBean.equals; values that are not found are skipped.
            PickViewDataBean pickViewDataBean = new PickViewDataBean(params[i * 2]);
            pickViewDataBean.setValue(params[i * 2]);
            int pos = options1Items.indexOf(pickViewDataBean);
            if (pos < 0) continue;
            selectedPosList.add(pos);
            // The shown text uses the labels from the string, not the options' own texts, and ends
            // with a comma, e.g. "A,C,".
            selectedV += (params[i * 2 + 1] + ",");
        }
        tv_select.setText(selectedV);
    }

    /**
     * Returns the selected options in selectedPosList order, or null rather than an empty list
     * when nothing is selected.
     */
    public List<PickViewDataBean> getSelectedItems() {
        if (options1Items != null && selectedPosList.size() > 0) {
            List<PickViewDataBean> result = new ArrayList<>();
            selectedPosList.forEach(p -> {
                result.add(options1Items.get(p));
            });
            return result;
        }
        return null;
    }

    @Override
    public CoachDemandEditItemOptions getInputValue() {
        List<PickViewDataBean> selectedItems = getSelectedItems();
        // With selected options valued 1 and 3 and labelled A and C, this builds "1,A,3,C,", the
        // same pair format that setItemSelected reads; with no selection the value becomes an
        // empty string.
        String selectedValueStr = "";
        if (selectedItems != null && selectedItems.size() > 0) {
            for (PickViewDataBean selectedItem : selectedItems) {
                selectedValueStr += (selectedItem.getValue() + "," + selectedItem.getPickerViewText() + ",");
            }
        }
        this.itemOptions.setValue(selectedValueStr);
        itemOptions.setViewVisibility(getVisibility() == View.VISIBLE);
        return this.itemOptions;
    }

    @Override
    public void setEditable(boolean editable) {
        // Read-only mode stops the dialog from opening by making the text unclickable. It also
        // hides the hint, marker and arrow, and narrows the right padding from 40dp to 20dp while
        // the arrow is hidden.
        tv_select.setClickable(editable);
        if (editable) {
            tv_select.setHint(itemOptions.getHint());
            tv_required.setVisibility(this.itemOptions.isRequired() ? View.VISIBLE : View.GONE);
            iv_right_arrow.setVisibility(View.VISIBLE);
            tv_select.setPadding(0, QMUIDisplayHelper.dp2px(context, 15), QMUIDisplayHelper.dp2px(context, 40), QMUIDisplayHelper.dp2px(context, 15));
        } else {
            tv_select.setHint("");
            tv_required.setVisibility(View.GONE);
            iv_right_arrow.setVisibility(View.GONE);
            tv_select.setPadding(0, QMUIDisplayHelper.dp2px(context, 15), QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 15));
        }
    }

    /**
     * Replaces the options and clears the text and the indexes, since old indexes would point at
     * the wrong entries in the new list.
     */
    public void setSelectData(List<PickViewDataBean> items) {
        options1Items.clear();
        dialog = null;
        if (items != null && items.size() > 0) {
            options1Items.addAll(items);
        }
        tv_select.setText("");
        selectedPosList.clear();
    }

    private QMUIDialog dialog;

    private void showOpSelector() {
        // A new dialog is built on every open, so its check marks start from the committed
        // selectedPosList.
        dialog = null;
        if (options1Items == null || options1Items.size() == 0) return;
        String[] itemsName = new String[options1Items.size()];
        for (int i = 0; i < options1Items.size(); i++) {
            itemsName[i] = options1Items.get(i).getPickerViewText();
        }
        QMUIDialog.MultiCheckableDialogBuilder builder = new QMUIDialog.MultiCheckableDialogBuilder(context)
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle("请选择（可多选）")
                .addItems(itemsName, null);
        // Passes the committed positions as checked; with an empty selection no checked items are
        // passed.
        if (selectedPosList.size() > 0) {
            int[] initialPosChecked = new int[selectedPosList.size()];
            for (int i = 0; i < selectedPosList.size(); i++) {
                initialPosChecked[i] = selectedPosList.get(i);
            }
            builder.setCheckedItems(initialPosChecked);
        }
        // Cancel only dismisses the dialog, leaving selectedPosList and the text unchanged.
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction("提交", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // Submit replaces the selection with the checked indexes and shows their texts
                // joined by commas with no trailing comma, e.g. "A,C", unlike the "A,C," that
                // setItemSelected shows.
                selectedPosList.clear();
                StringBuilder selectedStrBuilder = new StringBuilder();
                for (int i = 0; i < builder.getCheckedItemIndexes().length; i++) {
                    int id = builder.getCheckedItemIndexes()[i];
                    selectedPosList.add(new Integer(id));
                    if (i == 0) {
                        selectedStrBuilder.append(options1Items.get(id).getPickerViewText());
                    } else {
                        selectedStrBuilder.append("," + options1Items.get(id).getPickerViewText());
                    }
                }
                tv_select.setText(selectedStrBuilder.toString());
                dialog.dismiss();
            }
        });
        dialog = builder.create(R.style.QMUI_Dialog);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    public void setDelegate(CoachDemandDetailWidgetEditItemSelectDelegate delegate) {
        this.delegate = delegate;
    }

    public interface CoachDemandDetailWidgetEditItemSelectDelegate {
        void onItemSelect(PickViewDataBean selectedItem);
    }

}
