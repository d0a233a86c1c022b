/*
 * A card view that inflates its layout into this ConstraintLayout and looks up a title text, a
 * QMUI round button, three level text views, a name text and a year text. The constructors chain
 * to the three-argument form, which calls init once. setData writes a single string into both the
 * title and the name view.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class EnterpriseCreditEstimateWidgetTopCard extends ConstraintLayout {
    Context context;
    TextView tv_title;
    QMUIRoundButton btn_title;
    TextView tv_overall_level;
    TextView tv_finance_level;
    TextView tv_unfinance_level;
    TextView tv_name;
    TextView tv_year;

    public EnterpriseCreditEstimateWidgetTopCard(@NonNull Context context) {
        this(context, null);
    }

    public EnterpriseCreditEstimateWidgetTopCard(
            @NonNull Context context,
            @Nullable AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public EnterpriseCreditEstimateWidgetTopCard(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        context = ctx;
        // attachToRoot true puts the card's views under this layout, so the seven lookups below
        // can find them.
        LayoutInflater.from(ctx).inflate(R.layout.zr_enterprise_credit_estimate_widget_top_card, this, true);
        tv_title = findViewById(R.id.tv_title);
        btn_title = findViewById(R.id.btn_title);
        tv_overall_level = findViewById(R.id.tv_overall_level);
        tv_finance_level = findViewById(R.id.tv_finance_level);
        tv_unfinance_level = findViewById(R.id.tv_unfinance_level);
        tv_name = findViewById(R.id.tv_name);
        tv_year = findViewById(R.id.tv_year);


    }

    /**
     * The same value, or empty text when it is null, goes into both the title and the name field.
     * The button, level and year views are not changed here.
     */
    public void setData(String name) {
        tv_title.setText(Optional.ofNullable(name).orElse(""));
        tv_name.setText(Optional.ofNullable(name).orElse(""));
    }
}
