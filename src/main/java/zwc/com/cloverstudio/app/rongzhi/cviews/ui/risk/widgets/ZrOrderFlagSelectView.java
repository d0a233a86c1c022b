/*
 * Three checkboxes made to act as a single-choice group of order filters. Each has a label, a
 * value reported when it is chosen, and an optional count appended to the label only while it is
 * checked. Checking one box unchecks the other two and reports its value to the delegate;
 * unchecking the chosen box reports an empty value. The three listeners share the callback flag,
 * so the unchecks they trigger on each other update labels without sending extra reports.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrOrderFlagSelectView extends FrameLayout {
    Context context;

    public ZrOrderFlagSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ZrOrderFlagSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrOrderFlagSelectView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_view_order_flag_select, this, true);

        cb_1 = (CheckBox) findViewById(R.id.cb_1);
        cb_2 = (CheckBox) findViewById(R.id.cb_2);
        cb_3 = (CheckBox) findViewById(R.id.cb_3);
        // The label refresh runs on every change, even one triggered by another box, so an
        // unchecked box always drops its count.
        cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    cb_1.setText(firstText + firstNum);
                } else {
                    cb_1.setText(firstText);
                }

                // Trace: tapping cb_1 clears callback, sets checkValue to firstValue and unchecks
                // cb_2 and cb_3. Their listeners see callback as false and only reset their
                // labels. callback is then restored and the delegate gets firstValue once. Without
                // the flag, each uncheck would clear checkValue to empty and send its own report.
                if (callback) {
                    if (isCheck) {
                        callback = false;
                        checkValue = firstValue;
                        cb_2.setChecked(false);
                        cb_3.setChecked(false);
                        callback = true;
                    } else {
                        checkValue = "";
                    }
                    if (null != delegate) {
                        // The position argument is 0 for every box, so the chosen box is told
                        // apart by its value.
                        delegate.onItemClick(0, checkValue);
                    }
                }
            }
        });

        cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    cb_2.setText(secondText + secondNum);
                } else {
                    cb_2.setText(secondText);
                }
                if (callback) {
                    if (isCheck) {
                        callback = false;
                        checkValue = secondValue;
                        cb_1.setChecked(false);
                        cb_3.setChecked(false);
                        callback = true;
                    } else {
                        checkValue = "";
                    }
                    if (null != delegate) {
                        delegate.onItemClick(0, checkValue);
                    }
                }
            }
        });

        cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    cb_3.setText(thirdText + thirdNum);
                } else {
                    cb_3.setText(thirdText);
                }
                if (callback) {
                    if (isCheck) {
                        callback = false;
                        checkValue = thirdValue;
                        cb_1.setChecked(false);
                        cb_2.setChecked(false);
                        callback = true;
                    } else {
                        checkValue = "";
                    }
                    if (null != delegate) {
                        delegate.onItemClick(0, checkValue);
                    }
                }
            }
        });

    }

    /**
     * True except while a listener is unchecking the other boxes.
     */
    private boolean callback = true;
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;

    /**
     * Value of the checked box, or empty when none is checked; starts empty.
     */
    private String checkValue = "";

    private String firstValue = "";
    private String secondValue = "";
    private String thirdValue = "";
    private String firstText = "";
    private String secondText = "";
    private String thirdText = "";

    private String firstNum = "";
    private String secondNum = "";
    private String thirdNum = "";


    /**
     * Labels are null-coalesced to empty, but values are stored as given. Checked states and
     * checkValue are left unchanged, and labels are reset without counts.
     */
    public void setData(
            String firstText,
            String firstValue,
            String secondText,
            String secondValue,
            String thirdText,
            String thirdValue
    ) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.firstText = Optional.ofNullable(firstText).orElse("");
        this.secondText = Optional.ofNullable(secondText).orElse("");
        this.thirdText = Optional.ofNullable(thirdText).orElse("");
        cb_1.setText(this.firstText);
        cb_2.setText(this.secondText);
        cb_3.setText(this.thirdText);
    }

    /**
     * Counts of zero or less become empty, so no number shows. For example, updateNum(5, 0, 2)
     * with only cb_1 checked shows cb_1's label followed by 5 and plain labels on the others. The
     * counts are also kept for boxes checked later.
     */
    public void updateNum(int num1, int num2, int num3) {
        firstNum = num1 > 0 ? String.valueOf(num1) : "";
        secondNum = num2 > 0 ? String.valueOf(num2) : "";
        thirdNum = num3 > 0 ? String.valueOf(num3) : "";

        if (cb_1.isChecked()) {
            cb_1.setText(firstText + firstNum);
        } else {
            cb_1.setText(firstText);
        }

        if (cb_2.isChecked()) {
            cb_2.setText(secondText + secondNum);
        } else {
            cb_2.setText(secondText);
        }

        if (cb_3.isChecked()) {
            cb_3.setText(thirdText + thirdNum);
        } else {
            cb_3.setText(thirdText);
        }

    }

    public String getCheckValue() {
        return checkValue;
    }

    private ZrOrderFlagSelectViewDelegate delegate;

    public void setDelegate(ZrOrderFlagSelectViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the host to receive the chosen value, or an empty value on deselect.
     */
    public interface ZrOrderFlagSelectViewDelegate {
        void onItemClick(int position, String value);
    }
}
