/*
 * A list row that inflates one shared layout with a title and, based on the integer type from a
 * DemandDetailInfoItem, reveals one of several value widgets: read-only text, tappable file text,
 * a switch, an option picker, a date picker, a single or multi-line edit, or a file upload area.
 * The type is fixed once by the info constructor, and most public setters check it and do nothing
 * when the row is of another kind. getValue reads the current content back from whichever widget
 * that type uses. User actions leave through three callback interfaces, and the option and time
 * pickers are built on first tap and reused afterward.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoItem;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class DemandDetailWidgetInfoItem extends LinearLayout {

    Context context;
    /**
     * Stays 0 unless the info constructor runs and is never changed afterward; every getter and
     * setter below branches on it.
     */
    private int type = 0; //小类型，0-TextView，1-TextView（可点击，点击查看内容），2-Switch（不可点击），3-Switch（可点击），4-点击选择，5-日期选择，6-填写内容，7-填写内容（多行），8-文件上传
    /**
     * Handed to delegateFile when the type-1 file text is tapped; only setFileClickListener
     * changes it.
     */
    private String filePath = "";
    private DemandDetailWidgetInfoItemDelegateFile delegateFile;
    private DemandDetailWidgetInfoItemDelegate delegate;

    private String timePickerViewTitle = ""; //TimePicker Title
    private TimePickerView timePickerView;

    private String optionsPickerViewTitle = ""; //OptionsPicker Title
    private OptionsPickerView optionsPickerView;
    /**
     * Index into options1Items of the current choice, with -1 meaning none. The constructor, the
     * picker callback, openCloseSelector, setSelectItemData and clearSelectCheck keep it in step
     * with the tv_select text.
     */
    private int optionsPickerViewSelectPosition = -1;
    private List<PickViewDataBean> options1Items; //数据源
    private DemandDetailWidgetInfoItemDelegateSelect delegateSelect;

    TextView tv_title;
    View view_divider;

    /**
     * Reported as the value of a type-8 row; stays null until setFileSelected is called.
     */
    private String selectedFilePath = null; //所选择的文件路径

    public DemandDetailWidgetInfoItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DemandDetailWidgetInfoItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemandDetailWidgetInfoItem(Context context) {
        this(context, null);
    }

    /**
     * Chains to the two-argument constructor first, so init has already inflated the layout and
     * found tv_title and view_divider before they are used here.
     */
    public DemandDetailWidgetInfoItem(Context context, DemandDetailInfoItem info, boolean showDivider) {
        this(context, null);

        this.type = info.getType();

        tv_title.setText(Optional.ofNullable(info.getKey()).orElse(""));

        // Each branch makes only its own widget visible and wires only its own listeners.
        if (this.type == 0) {
            TextView textView = findViewById(R.id.tv_value);
            textView.setVisibility(VISIBLE);
            textView.setText(TextUtils.isEmpty(info.getValue()) ? "无" : info.getValue());
        } else if (1 == this.type) {
            TextView textView = findViewById(R.id.tv_file);
            textView.setVisibility(VISIBLE);
            textView.setText(TextUtils.isEmpty(info.getValue()) ? "无" : info.getValue());
            // The listener reads filePath when tapped, so setFileClickListener may be called after
            // construction.
            textView.setOnClickListener(view -> {
                if (null != delegateFile) {
                    delegateFile.onSelectItemCheck(filePath);
                }
            });
        } else if (3 == this.type) {
            LinearLayout linearLayout = findViewById(R.id.ll_switch);
            Switch swButton = findViewById(R.id.sw_switch);
            linearLayout.setVisibility(VISIBLE);
            // The initial state is set before the listener is attached, so loading the stored
            // value does not fire onSwitchCheck.
            swButton.setChecked(info.isSwitchBtn());
            swButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (null != delegate) {
                        delegate.onSwitchCheck(b);
                    }
                }
            });
        } else if (2 == this.type) {
            LinearLayout linearLayout = findViewById(R.id.ll_switch);
            Switch swButton = findViewById(R.id.sw_switch);
            linearLayout.setVisibility(VISIBLE);
            // Type 2 shows the same switch disabled and registers no listener, so it only displays
            // the stored state.
            swButton.setEnabled(false);
            swButton.setChecked(info.isSwitchBtn());
        } else if (4 == this.type) {
            LinearLayout linearLayout = findViewById(R.id.ll_select);
            TextView selectView = findViewById(R.id.tv_select);
            linearLayout.setVisibility(VISIBLE);
            selectView.setHint(Optional.ofNullable(info.getHint()).orElse("请选择"));
            linearLayout.setOnClickListener(this::onClick);
            // For picker rows the info value is used as the picker title, not as the displayed
            // value.
            optionsPickerViewTitle = info.getValue();
            options1Items = new ArrayList<>();
            // With a list such as [A, B] the row starts with index 0 and shows A; a null or empty
            // list leaves position -1, and tapping then opens nothing.
            if (info.getTypeSelectList() != null && info.getTypeSelectList().size() > 0) {
                options1Items.addAll(info.getTypeSelectList());
                optionsPickerViewSelectPosition = 0;
                selectView.setText(options1Items.get(0).getPickerViewText());
            }
        } else if (5 == this.type) {
            LinearLayout linearLayout = findViewById(R.id.ll_select_date);
            TextView selectView = findViewById(R.id.tv_select_date);
            linearLayout.setVisibility(VISIBLE);
            selectView.setHint(Optional.ofNullable(info.getHint()).orElse("请选择"));
            linearLayout.setOnClickListener(this::onClick);
            // Captured here because the time picker is only built on the first tap and reads this
            // title then.
            timePickerViewTitle = info.getValue();
        } else if (6 == this.type) {
            EditText textEdit = findViewById(R.id.et_edit);
            textEdit.setVisibility(VISIBLE);
            textEdit.setHint(Optional.ofNullable(info.getHint()).orElse(""));
        } else if (7 == this.type) {
            EditText textEdit = findViewById(R.id.et_edit_long);
            textEdit.setVisibility(VISIBLE);
            textEdit.setHint(Optional.ofNullable(info.getHint()).orElse(""));
        } else if (8 == this.type) {
            ConstraintLayout constraintLayout = findViewById(R.id.cl_upload);
            constraintLayout.setVisibility(VISIBLE);
            TextView textView = findViewById(R.id.tv_upload);
            textView.setOnClickListener(this::onClick);
        }

        view_divider.setVisibility(showDivider ? VISIBLE : GONE);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // Inflating with attachToRoot true adds the layout's children to this view, which is why
        // the findViewById calls throughout the class work on this row.
        LayoutInflater.from(context).inflate(R.layout.zr_demand_widget_info_item, this, true);

        tv_title = findViewById(R.id.tv_title);
        view_divider = findViewById(R.id.view_divider);
    }

    /**
     * Returns the text of the widget matching the type; switch rows give "true" or "false", a
     * cleared picker row gives "", a type-8 row gives the stored path, which may be null, and any
     * other type gives null.
     */
    public String getValue() {
        if (this.type == 0) {
            TextView textView = findViewById(R.id.tv_value);
            return textView.getText().toString();
        } else if (1 == this.type) {
            TextView textView = findViewById(R.id.tv_file);
            return textView.getText().toString();
        } else if (3 == this.type || 2 == this.type) {
            return ((Switch) findViewById(R.id.sw_switch)).isChecked() ? "true" : "false";
        } else if (4 == this.type) {
            TextView selectView = findViewById(R.id.tv_select);
            return selectView.getText().toString();
        } else if (5 == this.type) {
            TextView selectView = findViewById(R.id.tv_select_date);
            return selectView.getText().toString();
        } else if (6 == this.type) {
            EditText selectView = findViewById(R.id.et_edit);
            return selectView.getText().toString();
        } else if (7 == this.type) {
            EditText selectView = findViewById(R.id.et_edit_long);
            return selectView.getText().toString();
        } else if (8 == this.type) {
            return selectedFilePath;
        }

        return null;
    }

    /**
     * Routes taps by view id; the keyboard is hidden before a picker or the upload callback runs,
     * and an upload tap without a delegate is ignored.
     */
    private void onClick(View view) {
        if (view.getId() == R.id.ll_select) {
            QMUIKeyboardHelper.hideKeyboard(view);
            showOpSelector();
        } else if (view.getId() == R.id.ll_select_date) {
            QMUIKeyboardHelper.hideKeyboard(view);
            showTimeSelector();
        } else if (view.getId() == R.id.tv_upload) {
            if (null != delegate) {
                QMUIKeyboardHelper.hideKeyboard(view);
                delegate.onUploadClick();
            }
        }
    }

    /**
     * The picker is built once, so the title in force at the first tap is kept; a chosen date is
     * formatted by DateTimeTools into the date text.
     */
    private void showTimeSelector() {
        if (timePickerView == null) {
            timePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    TextView selectView = findViewById(R.id.tv_select_date);
                    selectView.setText(DateTimeTools.changeMillisecondToDateStyleB(date.getTime())); //显示用时间格式
                }
            })
                    .setTitleText(timePickerViewTitle)
                    .build();
        }
        // The isShowing check keeps a repeated tap from showing the dialog twice.
        if (timePickerView != null && !timePickerView.isShowing()) {
            timePickerView.show();
        }
    }

    private void showOpSelector() {
        // Nothing to choose from, so no picker is built or shown.
        if (options1Items == null || options1Items.size() == 0) {
            return;
        }

        if (optionsPickerView == null) {
            optionsPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Choosing the index already selected changes nothing and fires no callback.
                    // Example: at position 0, choosing 2 sets the text to item 2, stores 2 and
                    // passes item 2 to delegateSelect.
                    if (optionsPickerViewSelectPosition != options1) {
                        TextView selectView = findViewById(R.id.tv_select);
                        selectView.setText(options1Items.get(options1).getPickerViewText());
                        optionsPickerViewSelectPosition = options1;

                        if (null != delegateSelect) {
                            delegateSelect.onSelectItemCheck(options1Items.get(options1));
                        }
                    }
                }
            })
                    .setTitleText(optionsPickerViewTitle)
                    .build();

            optionsPickerView.setPicker(options1Items);
        }

        // Reopening the picker puts the wheel on the current choice; with no choice the picker
        // keeps its own default.
        if (optionsPickerViewSelectPosition > -1) {
            optionsPickerView.setSelectOptions(optionsPickerViewSelectPosition);
        }
        if (optionsPickerView != null && !optionsPickerView.isShowing()) {
            optionsPickerView.show();
        }
    }

    /**
     * Only for type 4. Enabling resets to the first option, for example [A, B] at index 1 becomes
     * index 0 showing A; disabling clears both the text and the position.
     */
    public void openCloseSelector(boolean open) {
        if (this.type != 4) {
            return;
        }

        LinearLayout linearLayout = findViewById(R.id.ll_select);
        TextView selectView = findViewById(R.id.tv_select);

        linearLayout.setEnabled(open);

        if (open) { //当打开的时候默认选择第一项
            if (options1Items != null && options1Items.size() > 0) {
                optionsPickerViewSelectPosition = 0;
                selectView.setText(options1Items.get(0).getPickerViewText());
            }
        } else {
            optionsPickerViewSelectPosition = -1;
            selectView.setText("");
        }
    }

    /**
     * Unlike openCloseSelector(false), this only blocks taps and keeps the current choice and
     * text.
     */
    public void closeSelector() {
        if (this.type != 4) {
            return;
        }

        LinearLayout linearLayout = findViewById(R.id.ll_select);
        linearLayout.setEnabled(false);
    }

    /**
     * Null for non-picker rows or when no option is chosen.
     */
    public PickViewDataBean getSelectorCheckItem() {
        if (type != 4) {
            return null;
        }

        if (optionsPickerViewSelectPosition != -1) {
            return options1Items.get(optionsPickerViewSelectPosition);
        }
        return null;
    }

    /**
     * Ignored for rows that are not type 4, so the listener must be set after the row is built
     * with that type.
     */
    public void setSelectItemCheckListener(DemandDetailWidgetInfoItemDelegateSelect delegateSelect) {
        if (this.type != 4) {
            return;
        }

        this.delegateSelect = delegateSelect;
    }

    /**
     * Refills the option list in place and clears the shown text and position, so an old choice is
     * never carried over to new data; null or empty input leaves an empty list and the picker will
     * not open. No type check is made.
     */
    public void setSelectItemData(List<PickViewDataBean> options1Items) {
        if (this.options1Items == null) {
            this.options1Items = new ArrayList<>();
        } else {
            this.options1Items.clear();
        }

        if (options1Items != null && options1Items.size() > 0) {
            this.options1Items.addAll(options1Items);
        }

        TextView selectView = findViewById(R.id.tv_select);
        selectView.setText("");

        optionsPickerViewSelectPosition = -1;
    }

    /**
     * Leaves the option list intact, so the picker can still be opened and a choice made again.
     */
    public void clearSelectCheck() {
        TextView selectView = findViewById(R.id.tv_select);
        selectView.setText("");

        optionsPickerViewSelectPosition = -1;
    }

    /**
     * Changes only the shown text; the stored position, and so getSelectorCheckItem, stay as they
     * were.
     */
    public void setSelectValue(String value) {
        TextView selectView = findViewById(R.id.tv_select);
        selectView.setText(Optional.ofNullable(value).orElse(""));
    }

    /**
     * Ignored unless the row is type 1, the only kind whose tap calls delegateFile.
     */
    public void setFileClickListener(DemandDetailWidgetInfoItemDelegateFile delegateFile, String filePath) {
        if (this.type != 1) {
            return;
        }

        this.delegateFile = delegateFile;
        this.filePath = filePath;
    }

    /**
     * Wraps one filter into an array, replacing any filters set before.
     */
    public void setInputFilter(InputFilter inputFilter) {
        setInputFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Applies to whichever edit field the type uses; other types are left untouched.
     */
    public void setInputFilters(InputFilter[] inputFilters) {
        if (this.type == 6) {
            EditText editText = findViewById(R.id.et_edit);
            editText.setFilters(inputFilters);
        }

        if (this.type == 7) {
            EditText editText = findViewById(R.id.et_edit_long);
            editText.setFilters(inputFilters);
        }
    }

    /**
     * Same type routing as setInputFilters; values are Android InputType flags.
     */
    public void setInputType(int inputType) {
        if (this.type == 6) {
            EditText editText = findViewById(R.id.et_edit);
            editText.setInputType(inputType);
        }

        if (this.type == 7) {
            EditText editText = findViewById(R.id.et_edit_long);
            editText.setInputType(inputType);
        }
    }

    /**
     * A null value clears the field rather than failing.
     */
    public void setInputValue(String value) {
        if (this.type == 6) {
            EditText editText = findViewById(R.id.et_edit);
            editText.setText(Optional.ofNullable(value).orElse(""));
        }

        if (this.type == 7) {
            EditText editText = findViewById(R.id.et_edit_long);
            editText.setText(Optional.ofNullable(value).orElse(""));
        }
    }

    /**
     * Lets callers attach watchers or focus handling; null for rows without an edit field.
     */
    public EditText getEditText() {
        if (this.type == 6) {
            return findViewById(R.id.et_edit);
        }

        if (this.type == 7) {
            return findViewById(R.id.et_edit_long);
        }

        return null;
    }

    /**
     * The path is always stored, even when the file is missing, but the label shows the file name
     * only if the file exists. Example: an existing "/data/x/report.pdf" shows "report.pdf", while
     * an empty or missing path hides the label.
     */
    public void setFileSelected(String filePath) {
        if (type != 8) {
            return;
        }

        this.selectedFilePath = filePath;

        TextView textView = findViewById(R.id.tv_upload_file);

        if (TextUtils.isEmpty(selectedFilePath)) {
            textView.setText("");
            textView.setVisibility(GONE);
        } else {
            File file = new File(selectedFilePath);
            if (!file.exists()) {
                textView.setText("");
                textView.setVisibility(GONE);
            } else {
                textView.setText(file.getName());
                textView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Not checked against the type; this delegate serves both type-3 switch changes and type-8
     * upload taps.
     */
    public void setDelegate(DemandDetailWidgetInfoItemDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives the path set by setFileClickListener when a type-1 row is tapped.
     */
    public interface DemandDetailWidgetInfoItemDelegateFile {
        void onSelectItemCheck(String filePath);
    }

    /**
     * Called only when the user picks an option different from the current one.
     */
    public interface DemandDetailWidgetInfoItemDelegateSelect {
        void onSelectItemCheck(PickViewDataBean option);
    }

    /**
     * Implementers must handle both events, though a given row triggers at most one of them.
     */
    public interface DemandDetailWidgetInfoItemDelegate {
        void onSwitchCheck(boolean isCheck);
        void onUploadClick();
    }
}
