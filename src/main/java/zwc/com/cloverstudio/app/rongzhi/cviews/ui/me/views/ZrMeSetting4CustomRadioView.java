/*
 * A selectable row from zr_views_me_listitem_t2 that shows a title beside an image and mirrors the
 * view's selected flag onto both. setSelected passes the flag to ConstraintLayout, then enables
 * the title and selects the image when true, and reverses both when false. This lets
 * state-dependent drawables and text colors in the layout follow the row's selection.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrMeSetting4CustomRadioView extends ConstraintLayout {

    public interface ZrMeListitemT2ViewDelegate {

    }

    Context context;

    //view
    TextView title;
    ImageView image;

    public ZrMeSetting4CustomRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrMeSetting4CustomRadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrMeSetting4CustomRadioView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        //从布局样式初始化界面
        LayoutInflater.from(context).inflate(R.layout.zr_views_me_listitem_t2, this, true);

        //初始化 属性
        title = findViewById(R.id.title);
        image = findViewById(R.id.image);

    }

    public void setTitle(String s) {
        String text = Optional.ofNullable(s).orElse("");
        title.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // The title follows the flag through its enabled state, not its selected state. Until the
        // first setSelected call, the title keeps whatever the layout declares.
        if (selected) {
            title.setEnabled(true);
            image.setSelected(true);//改变背景图 选中状态
        } else {
            title.setEnabled(false);
            image.setSelected(false);
        }

    }
}
