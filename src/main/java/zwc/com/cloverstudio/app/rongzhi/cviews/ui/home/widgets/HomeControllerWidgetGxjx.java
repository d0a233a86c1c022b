/*
 * A card carousel that inflates its layout into itself and fills its banner with pages right away.
 * Every constructor chains to the three-argument one, which runs init once. init finds banner_gxjx
 * and then initBanner sets it up with two empty CustomData pages rendered by
 * CustomViewHolder4Gxjx, with auto play turned off.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ms.banner.Banner;

import java.util.Arrays;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.views.CustomViewHolder4Gxjx;
import zwc.com.cloverstudio.app.rongzhi.entity.ui.CustomData;

/**
 * 首页 精选 卡片轮播
 */
public class HomeControllerWidgetGxjx extends ConstraintLayout {

    Context context;

    Banner banner_gxjx;

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context)
                .inflate(R.layout.zr_home_widget_gxjx, this, true);

        // Must be looked up before initBanner, which uses it directly.
        banner_gxjx = findViewById(R.id.banner_gxjx);
        initBanner();
    }

    private void initBanner() {
        //test
        List<CustomData> dataList = Arrays.asList(new CustomData(), new CustomData());
        // A builder chain on the banner; start is called last, after the pages and holder are in
        // place.
        banner_gxjx.setAutoPlay(false).setPages(dataList, new CustomViewHolder4Gxjx()).start();
    }

    public HomeControllerWidgetGxjx(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HomeControllerWidgetGxjx(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeControllerWidgetGxjx(@NonNull Context context) {
        this(context, null);
    }
}
