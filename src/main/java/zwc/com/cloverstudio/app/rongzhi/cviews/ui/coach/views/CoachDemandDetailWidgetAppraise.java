/*
 * A rating panel that collects three inputs and hands them to a delegate when the submit button is
 * pressed: a confirm/reject choice from a picker, a good/normal/bad radio choice, and free reason
 * text. init inflates the layout and wires every listener. The radio listeners and the picker
 * callback only record state in checkValue and typeSelectedOptision. onClick reads that state only
 * at submit time. The picker and its option list are built lazily on the first tap of tv_sure and
 * are reused afterwards.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;

public class CoachDemandDetailWidgetAppraise extends LinearLayout {

    //确认/拒绝选项
    private List<PickViewDataBean> typeList;
    /**
     * Built on first use by showTypeSelector and kept, so the picker reopens with its earlier
     * selection.
     */
    private OptionsPickerView typePickerView;
    /**
     * Index of the chosen picker row, where 0 is confirm and 1 is reject. It stays -1 until the
     * user picks a row.
     */
    private int typeSelectedOptision = -1;

    EditText et_reason;
    QMUIRoundButton rbtn_submit,rbtn_back;
    TextView tv_sure;
    Context context;

    //评价  1 好  2 一般  3 差
    private int checkValue = 0;

    public CoachDemandDetailWidgetAppraise(Context context) {
        this(context, null);
    }

    public CoachDemandDetailWidgetAppraise(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetAppraise(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_appraise, this, true);

        tv_sure = findViewById(R.id.tv_sure);
        et_reason = findViewById(R.id.et_reason);
        rbtn_submit = findViewById(R.id.rbtn_submit);
        rbtn_back = findViewById(R.id.rbtn_back);
        // Tapping the confirm label opens the confirm/reject picker.
        tv_sure.setOnClickListener((view) -> showTypeSelector(view));
        rbtn_submit.setOnClickListener(this::onClick);
        rbtn_back.setOnClickListener(this::onClick);

        RadioButton radioButton3 = findViewById(R.id.radio_bad);
        // Each listener acts only on isChecked == true, so unchecking a button leaves checkValue
        // alone. checkValue stays 0 if no button is ever checked.
        radioButton3.setOnCheckedChangeListener((buttonView, isChecked) -> { if (isChecked) checkValue = 3; });

        RadioButton radioButton2 = findViewById(R.id.radio_normal);
        radioButton2.setOnCheckedChangeListener((buttonView, isChecked) -> { if (isChecked) checkValue = 2; });

        RadioButton radioButton1 = findViewById(R.id.radio_good);
        radioButton1.setOnCheckedChangeListener((buttonView, isChecked) -> { if (isChecked) checkValue = 1; });

    }

    /**
     * 隐藏确认
     */
    public void hideConfirm(){
        // Hides both the confirm row and the divider above it, so no gap is left behind.
        findViewById(R.id.cl_confirm).setVisibility(GONE);
        findViewById(R.id.view_divider_1).setVisibility(GONE);
    }

    /**
     * Buttons are told apart by view id. Without a delegate a tap does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtn_back:
                if (delegate != null) delegate.onBackClick();
                break;

            case R.id.rbtn_submit:
                // The state is "3" only when the reject row (index 1) was picked. Both the confirm
                // row (index 0) and no choice at all (-1) send "2". The reason text is sent
                // untrimmed.
                if (delegate != null)
                    delegate.onSubmitClick(typeSelectedOptision == 1 ? "3" : "2", checkValue,et_reason.getText().toString());
                break;

        }
    }

    private void showTypeSelector(View v) {
        // typeList and the picker are created together, so the index the picker returns always
        // matches typeList.
        if (typePickerView == null) {
            typeList = new ArrayList<>();
            typeList.add(new PickViewDataBean("2", "确认，伙伴专员填报信息符合事实", "2", ""));
            typeList.add(new PickViewDataBean("3", "拒绝，伙伴专员填报信息不符合事实", "3", ""));

            typePickerView = new OptionsPickerBuilder(context,
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // options1 is the row index in typeList, and that row's picker text
                            // becomes the label shown in tv_sure.
                            typeSelectedOptision = options1;
                            tv_sure.setText(typeList.get(options1).getPickerViewText());
                        }
                    }
            ).setTitleText("伙伴服务信息确认").build();

            typePickerView.setPicker(typeList);
        }

        // The isShowing check stops a second tap from showing the picker while it is already open.
        if (typePickerView != null && !typePickerView.isShowing()) {
            typePickerView.show();
        }
    }

    private CoachDemandDetailWidgetAppraiseDelegate delegate;
    public interface CoachDemandDetailWidgetAppraiseDelegate{
        /**
         * state receives "2" or "3", confirmStatus receives checkValue (0 to 3), and hintMessage
         * receives the reason text.
         */
        void onSubmitClick(String state,int confirmStatus,String hintMessage);
        void onBackClick();
    }
    public void setDelegate(CoachDemandDetailWidgetAppraiseDelegate delegate) {
        this.delegate = delegate;
    }
}
