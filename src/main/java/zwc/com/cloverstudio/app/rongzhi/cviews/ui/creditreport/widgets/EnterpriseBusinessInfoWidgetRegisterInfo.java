/*
 * Shows three strings in this ConstraintLayout's person, money and date text views. Every
 * constructor ends in the three-argument one. That constructor calls init to inflate the layout
 * and look up the views, so they exist before any setData call reaches them.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class EnterpriseBusinessInfoWidgetRegisterInfo extends ConstraintLayout {
    Context context;
    TextView tv_person;
    TextView tv_money;
    TextView tv_date;

    public EnterpriseBusinessInfoWidgetRegisterInfo(@NonNull Context context) {
        this(context, null);
    }

    public EnterpriseBusinessInfoWidgetRegisterInfo(
            @NonNull Context context,
            @Nullable AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public EnterpriseBusinessInfoWidgetRegisterInfo(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        context = ctx;
        // Inflating with attachToRoot true places the views under this layout, so the lookups
        // below can find them.
        LayoutInflater.from(ctx).inflate(R.layout.zr_enterprise_business_info_widget_register_info, this, true);
        tv_person = findViewById(R.id.tv_person);
        tv_money = findViewById(R.id.tv_money);
        tv_date = findViewById(R.id.tv_date);
    }

    /**
     * Null arguments become empty strings, so a missing value clears its field instead of passing
     * null to setText. Each call rewrites all three fields.
     */
    public void setData(String person, String money, String date) {
        tv_person.setText(Optional.ofNullable(person).orElse(""));
        tv_money.setText(Optional.ofNullable(money).orElse(""));
        tv_date.setText(Optional.ofNullable(date).orElse(""));
    }
}
