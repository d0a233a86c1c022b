/*
 * Displays two figures, passed as strings, in the two TextViews that init finds; setData may be
 * called any number of times, and each call overwrites both.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * 待办需求
 */
public class HomeControllerWidgetUndoDemand extends LinearLayout {

    Context context;

    TextView tv_size_num;
    TextView tv_money_num;

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // attachToRoot true puts the inflated views under this LinearLayout, so both lookups in
        // init find them.
        LayoutInflater.from(context)
                .inflate(R.layout.zr_home_widget_undo_demand, this, true);

        tv_size_num = findViewById(R.id.tv_size_num);
        tv_money_num = findViewById(R.id.tv_money_num);
    }

    public HomeControllerWidgetUndoDemand(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HomeControllerWidgetUndoDemand(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeControllerWidgetUndoDemand(@NonNull Context context) {
        this(context, null);
    }

    public void setData(String sizeNum, String moneyNum) {
        // A null argument shows "0"; an empty string is not null, so it shows as empty text. For
        // example, setData(null, "12") shows 0 and 12.
        tv_size_num.setText(Optional.ofNullable(sizeNum).orElse("0"));
        tv_money_num.setText(Optional.ofNullable(moneyNum).orElse("0"));
    }
}
