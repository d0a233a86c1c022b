/*
 * A row view for an authorized enterprise. It inflates zr_views_authorized_enterprise_itemview
 * into itself and keeps references to its image, text fields and button. All three constructors
 * end in init, so the lookups run whether the view comes from XML or from code. setData writes
 * only the name text; the other references are looked up but not filled by this class.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineAuthorizedEnterpriseBasic;

public class ZrAuthorizedEnterpriseItemView extends ConstraintLayout {

    Context context;
    SimpleDraweeView iv_image;
    TextView tv_name;
    TextView tv_date;
    TextView tv_faren;
    TextView tv_zczj;
    TextView tv_start_day;
    TextView tv_end_day;
    TextView tv_days;
    QMUIRoundButton btn_authorized_again;

    public ZrAuthorizedEnterpriseItemView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrAuthorizedEnterpriseItemView(
        Context context,
        AttributeSet attrs
    ) {
        // Chained constructors pass a zero default style, so the one-argument form ends up at the
        // three-argument one and then init.
        this(context, attrs, 0);
    }

    public ZrAuthorizedEnterpriseItemView(Context context) {
        this(context, null);
    }

    private void init(
        Context context,
        AttributeSet attrs
    ) {
        this.context = context;
        // attachToRoot true makes the layout's views children of this ConstraintLayout, which is
        // why the findViewById calls on this find them.
        LayoutInflater.from(context).inflate(R.layout.zr_views_authorized_enterprise_itemview, this, true);

        iv_image = this.findViewById(R.id.iv_image);
        tv_name = this.findViewById(R.id.tv_name);
        tv_date = this.findViewById(R.id.tv_date);
        tv_faren = this.findViewById(R.id.tv_faren);
        tv_zczj = this.findViewById(R.id.tv_zczj);
        tv_start_day = this.findViewById(R.id.tv_start_day);
        tv_end_day = this.findViewById(R.id.tv_end_day);
        tv_days = this.findViewById(R.id.tv_days);
        btn_authorized_again = this.findViewById(R.id.btn_authorized_again);

    }

    /**
     * A null entity leaves the view showing whatever it showed before; a null name is shown as an
     * empty string rather than passed to setText.
     */
    public void setData(MineAuthorizedEnterpriseBasic enterpriseBasic) {
        if (enterpriseBasic == null) {
            return;
        }
        tv_name.setText(Optional.ofNullable(enterpriseBasic.getName()).orElse(""));
    }
}
