/*
 * Presents financial entries as cards in a Banner carousel and reports taps through one delegate
 * method tagged with a click type. init inflates the layout and calls initBanner, which starts the
 * banner with two newly constructed FinancialBasic objects drawn by ZqyxCardViewHolder.
 * updateBanner later passes a given list to the banner or hides it. The more-button reports
 * MORE_CLICK with a null entry, and a banner tap reports ITEM_CLICK with the entry at the tapped
 * position.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ms.banner.Banner;

import java.util.Arrays;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.views.ZqyxCardViewHolder;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.FinancialBasic;

public class HomeControllerWidgetZqyx extends ConstraintLayout {

    public interface HomeControllerWidgetZqyxDelegate {
        void itemOnClick(Consts.WidgetClickTypeEnum typeEnum, FinancialBasic info);

    }

    private HomeControllerWidgetZqyxDelegate delegate;

    Context context;

    TextView group_name;
    ImageView imageView;
    Banner banner_zqyx;
    TextView group_btn_more;


    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context)
                .inflate(R.layout.zr_home_widget_zqyx, this, true);

        group_name = findViewById(R.id.group_name);
        imageView = findViewById(R.id.imageView);
        group_btn_more = findViewById(R.id.group_btn_more);
        banner_zqyx = findViewById(R.id.banner_zqyx);
        initBanner();

        // The delegate is read at click time, so setDelegate may be called after construction.
        group_btn_more.setOnClickListener(view -> {
            if (delegate != null) {
                delegate.itemOnClick(Consts.WidgetClickTypeEnum.MORE_CLICK, null);
            }
        });
    }

    private void initBanner() {
        //test
        List<FinancialBasic> financialBasicList = Arrays.asList(new FinancialBasic(), new FinancialBasic());
        banner_zqyx.setAutoPlay(false).setPages(financialBasicList, new ZqyxCardViewHolder()).start();
        banner_zqyx.updateBannerStyle(0);
        banner_zqyx.setOnBannerClickListener((dataList, position) -> {
            // The cast holds because every page list given to this banner is a FinancialBasic
            // list, both here and in updateBanner.
            FinancialBasic financialBasic = (FinancialBasic) dataList.get(position);
            if (delegate != null) {
                delegate.itemOnClick(Consts.WidgetClickTypeEnum.ITEM_CLICK, financialBasic);
            }
        });
    }

    public HomeControllerWidgetZqyx(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HomeControllerWidgetZqyx(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeControllerWidgetZqyx(@NonNull Context context) {
        this(context, null);
    }

    public void setDelegate(HomeControllerWidgetZqyxDelegate delegate) {
        this.delegate = delegate;
    }

    public void updateBanner(List<FinancialBasic> financialBasicList) {
        // A null or empty list hides the banner and leaves its previous pages in place; a
        // non-empty list is passed to the banner before the banner is made visible again.
        if (financialBasicList == null || financialBasicList.size() == 0) {
            banner_zqyx.setVisibility(View.GONE);
        } else {
            banner_zqyx.update(financialBasicList);
            banner_zqyx.setVisibility(View.VISIBLE);
        }
    }

}
