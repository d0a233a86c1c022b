/*
 * Inflates a layout holding two sections and shows exactly one of them, chosen by the integer
 * passed to setData. The constructor chain ends in init, which binds the views that setData later
 * toggles.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.member.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zwc.com.cloverstudio.app.rongzhi.R;

public class MemberWidgetInfo extends LinearLayout {

    Context context;

    ConstraintLayout cl_fxjk;
    TextView tv_fxjk_price;
    ConstraintLayout cl_gn;

    public MemberWidgetInfo(Context context) {
        this(context, null);
    }

    public MemberWidgetInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberWidgetInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context,
                      AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_member_widget_info, this, true);
        cl_fxjk = findViewById(R.id.cl_fxjk);
        tv_fxjk_price = findViewById(R.id.tv_fxjk_price);
        cl_gn = findViewById(R.id.cl_gn);
    }

    public void setData(int viewType) {
        // Each call sets both visibilities, so the result never depends on the previous call. Type
        // 5 shows cl_fxjk and hides cl_gn, and any other value, for example 1, does the opposite.
        if (viewType == 5) {
            cl_fxjk.setVisibility(VISIBLE);
            cl_gn.setVisibility(GONE);

        } else {
            cl_fxjk.setVisibility(GONE);
            cl_gn.setVisibility(VISIBLE);
        }
    }

}
