/*
 * Shows a single text view whose content comes from setData. The constructors chain to the
 * three-argument form, which inflates the layout into this ConstraintLayout and finds the text
 * view, so setData works as soon as the view exists.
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

public class EnterpriseCreditEstimateWidgetAdvantageEstimate extends ConstraintLayout {
    Context context;
    TextView tv_name;

    public EnterpriseCreditEstimateWidgetAdvantageEstimate(@NonNull Context context) {
        this(context, null);
    }

    public EnterpriseCreditEstimateWidgetAdvantageEstimate(
            @NonNull Context context,
            @Nullable AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public EnterpriseCreditEstimateWidgetAdvantageEstimate(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        context = ctx;
        LayoutInflater.from(ctx)
                .inflate(R.layout.zr_enterprise_credit_estimate_widget_advantage_estimate, this, true);
        tv_name = findViewById(R.id.tv_name);
    }

    public void setData(String name) {
        // A null name displays as empty text, and any earlier text is replaced.
        tv_name.setText(Optional.ofNullable(name).orElse(""));
    }
}
