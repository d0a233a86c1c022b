/*
 * Inflates its layout into this ConstraintLayout and keeps a reference to the LinearLayout with id
 * ll_info found inside it. The one- and two-argument constructors pass null attributes and a zero
 * default style to the three-argument form, which runs init once.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zwc.com.cloverstudio.app.rongzhi.R;

public class EnterpriseBusinessInfoWidgetChangeRecordInfo extends ConstraintLayout {
    Context context;
    LinearLayout ll_info;

    public EnterpriseBusinessInfoWidgetChangeRecordInfo(@NonNull Context context) {
        this(context, null);
    }

    public EnterpriseBusinessInfoWidgetChangeRecordInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterpriseBusinessInfoWidgetChangeRecordInfo(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        context = ctx;
        // attachToRoot is true, so ll_info is found among this view's own children right after
        // inflation.
        LayoutInflater.from(ctx).inflate(R.layout.zr_enterprise_business_info_widget_change_record_info, this, true);
        ll_info = findViewById(R.id.ll_info);

    }

    public void setData() {

    }
}
