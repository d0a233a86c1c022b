/*
 * Custom ConstraintLayout that inflates a change-record row layout into itself and keeps a
 * reference to its title button. All three constructors lead to the three-argument one, which runs
 * init once per instance.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;

@SuppressLint("NonConstantResourceId")
public class ZrEnterpriseBusinessInfoChangeRecordItemView extends ConstraintLayout {

    Context context;

    QMUIRoundButton btn_title;

    public ZrEnterpriseBusinessInfoChangeRecordItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ZrEnterpriseBusinessInfoChangeRecordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrEnterpriseBusinessInfoChangeRecordItemView(Context context) {
        this(context, null);
    }

    private void init(Context cxt, AttributeSet attrs) {

        this.context = cxt;

        // With attachToRoot set to true, this view becomes the parent of the inflated layout, so
        // the findViewById call below searches it.
        LayoutInflater.from(context).inflate(R.layout.zr_views_enterprise_business_info_change_record_itemview, this, true);

        btn_title = findViewById(R.id.btn_title);

    }

    public void setData() {

    }

}
