/*
 * Compound view that inflates its progress HUD layout into itself when built, and has Fresco play
 * an animated loading drawable in the hud_image view.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.hud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ZrProgressHudView extends ConstraintLayout {

    Context context;

    /**
     * The shorter constructors chain here, so init runs once per instance.
     */
    public ZrProgressHudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrProgressHudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrProgressHudView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        //从布局样式初始化界面
        LayoutInflater.from(context).inflate(R.layout.zr_view_progress_hud, this, true);
        SimpleDraweeView hudImage = findViewById(R.id.hud_image);
        String uri = "res://" + getContext().getPackageName() + "/" + R.drawable.zr_loading;
        // Fresco must already be initialized before this builder call; autoplay starts the
        // animation once the image loads.
        hudImage.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());

    }


}
