/*
 * Inflates a layout holding eight ImageTextButton views into this LinearLayout and keeps a field
 * for each, found by the ids btn_serve_1 through btn_serve_8. This class sets no click listeners
 * and binds no data. Construction always goes through the three-argument constructor, which runs
 * init once.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.libs.ImageTextButton;

/**
 * 服务中台
 */
public class HomeControllerWidgetServe extends LinearLayout {

    // TODO: 接口交互定义
    public interface HomeControllerWidgetServeDelegate{

    }

    Context context;

    ImageTextButton btn_serve_1;
    ImageTextButton btn_serve_2;
    ImageTextButton btn_serve_3;
    ImageTextButton btn_serve_4;
    ImageTextButton btn_serve_5;
    ImageTextButton btn_serve_6;
    ImageTextButton btn_serve_7;
    ImageTextButton btn_serve_8;


    private void init(Context context, AttributeSet attrs) {
        this.context=context;

        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so each findViewById below searches them; an id that is not in the layout leaves its
        // field null.
        LayoutInflater.from(context)
                .inflate(R.layout.zr_home_widget_serve, this, true);

        btn_serve_1=findViewById(R.id.btn_serve_1);
        btn_serve_2=findViewById(R.id.btn_serve_2);
        btn_serve_3=findViewById(R.id.btn_serve_3);
        btn_serve_4=findViewById(R.id.btn_serve_4);
        btn_serve_5=findViewById(R.id.btn_serve_5);
        btn_serve_6=findViewById(R.id.btn_serve_6);
        btn_serve_7=findViewById(R.id.btn_serve_7);
        btn_serve_8=findViewById(R.id.btn_serve_8);
    }

    public HomeControllerWidgetServe(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public HomeControllerWidgetServe(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes null attrs, which the two-argument constructor forwards with a zero defStyleAttr.
     */
    public HomeControllerWidgetServe(@NonNull Context context) {
        this(context,null);
    }
}
