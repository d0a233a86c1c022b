/*
 * Inflates a fixed header layout into this ConstraintLayout and keeps its title, arrow and
 * more-button views; it takes no data and sets no click listeners. Every constructor leads to the
 * three-argument one, which calls init once after the superclass is set up.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * 服务推荐
 */
public class HomeControllerWidgetFwtj extends ConstraintLayout {

    // TODO: 接口交互定义
    public interface HomeControllerWidgetFwtjDelegate{

    }

    Context context;

    TextView group_name;
    ImageView right_arrow;
    TextView group_btn_more;

    private void init(Context context, AttributeSet attrs) {
        this.context=context;

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them right away.
        LayoutInflater.from(context)
                .inflate(R.layout.zr_home_widget_fwtj, this, true);

        group_name=findViewById(R.id.group_name);
        right_arrow=findViewById(R.id.right_arrow);
        group_btn_more=findViewById(R.id.group_btn_more);


    }

    public HomeControllerWidgetFwtj(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public HomeControllerWidgetFwtj(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeControllerWidgetFwtj(@NonNull Context context) {
        this(context,null);
    }

}
