/*
 * Inflates the service recommendation item layout into this ConstraintLayout and caches references
 * to its image, text labels, detail button and divider. The class itself has no binding method.
 * Its fields are package-private, so other classes in the same package can fill them directly
 * after construction. Every constructor reaches init through the three-argument one, so the
 * lookups are always done before the view is used.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;

// 首页服务推荐
public class ZrFwtjItemView extends ConstraintLayout {

    /**
     * Package-private like the view fields below; nothing in this class reads it after init stores
     * it.
     */
    Context context;

    SimpleDraweeView
            image;

    /**
     * These fields are only valid after init has run. A layout missing one of these ids leaves
     * that field null.
     */
    TextView
            title,
            sub_title,
            thrid_title,
            small_label_2,
            placeholder_tv_0,
            placeholder_tv_1,
            money,
            small_label_0,
            small_label_1;

    QMUIRoundButton
            detail;

    View
            line1;


    public ZrFwtjItemView(Context context) {
        this(context, null);
    }

    public ZrFwtjItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrFwtjItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Attaching to this view makes the layout's children direct children of the custom view,
        // so the ids are resolved against it.
        LayoutInflater.from(context).inflate(R.layout.zr_views_fwtj_itemview, this, true);

        image = this.findViewById(R.id.image);
        title = this.findViewById(R.id.title);
        line1 = this.findViewById(R.id.line1);
        sub_title = this.findViewById(R.id.sub_title);
        thrid_title = this.findViewById(R.id.thrid_title);
        placeholder_tv_0 = this.findViewById(R.id.placeholder_tv_0);
        money = this.findViewById(R.id.money);
        placeholder_tv_1 = this.findViewById(R.id.placeholder_tv_1);
        detail = this.findViewById(R.id.detail);
        small_label_0 = this.findViewById(R.id.small_label_0);
        small_label_1 = this.findViewById(R.id.small_label_1);
        small_label_2 = this.findViewById(R.id.small_label_2);

    }

    /**
     * Declares no methods, so implementing it commits a class to nothing.
     */
    public interface ZrFwtjItemViewDelegate {


    }

}
