/*
 * Shows up to two monitor entries in a home-screen section and reports taps to an optional
 * delegate. setData copies the first two entries of the given list into monitorList and binds them
 * to the two item views, hiding any view that has no entry. onClick then maps a tapped view's id
 * back to the entry at the same index. The header arrow and the more-button both report
 * onMoreClick, and clicks are dropped while no delegate is set.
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

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.views.ZrMonitorItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorBasic;

public class HomeControllerWidgetFxjk extends ConstraintLayout {

    public interface HomeControllerWidgetFxjkDelegate {
        void onItemClick(MonitorBasic monitorBasic);

        void onMoreClick();
    }

    private HomeControllerWidgetFxjkDelegate delegate;

    Context context;

    TextView group_name;
    ImageView right_arrow;
    TextView group_btn_more;
    ZrMonitorItemView monitor_item_0;
    ZrMonitorItemView monitor_item_1;

    /**
     * Holds exactly the entries currently bound, in view order: index 0 belongs to monitor_item_0
     * and index 1 to monitor_item_1, which is what onClick relies on.
     */
    private List<MonitorBasic> monitorList;

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context)
                .inflate(R.layout.zr_home_widget_fxjk, this, true);

        monitorList = new ArrayList<>();

        group_name = findViewById(R.id.group_name);
        right_arrow = findViewById(R.id.right_arrow);
        group_btn_more = findViewById(R.id.group_btn_more);
        monitor_item_0 = findViewById(R.id.monitor_item_0);
        monitor_item_1 = findViewById(R.id.monitor_item_1);

        // All four views share one handler that branches on the view id.
        right_arrow.setOnClickListener(this::onClick);
        group_btn_more.setOnClickListener(this::onClick);
        monitor_item_0.setOnClickListener(this::onClick);
        monitor_item_1.setOnClickListener(this::onClick);
    }

    public HomeControllerWidgetFxjk(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HomeControllerWidgetFxjk(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeControllerWidgetFxjk(@NonNull Context context) {
        this(context, null);
    }

    public void setData(List<MonitorBasic> monitorBasicList) {
        // Cleared first so entries from an earlier call never linger; with a one-element list it
        // ends up holding only that element.
        monitorList.clear();
        // A null or empty list hides both items, so setData(null) leaves nothing visible and
        // monitorList empty.
        if (monitorBasicList == null || monitorBasicList.size() <= 0) {
            monitor_item_0.setVisibility(View.GONE);
            monitor_item_1.setVisibility(View.GONE);
        } else {
            monitor_item_0.setVisibility(View.VISIBLE);
            MonitorBasic monitorBasic_0 = monitorBasicList.get(0);
            monitorList.add(monitorBasic_0);
            monitor_item_0.setData(monitorBasic_0);

            // Entries beyond the second are ignored: a list of five binds only indices 0 and 1.
            if (monitorBasicList.size() > 1) {
                monitor_item_1.setVisibility(View.VISIBLE);
                MonitorBasic monitorBasic_1 = monitorBasicList.get(1);
                monitorList.add(monitorBasic_1);
                monitor_item_1.setData(monitorBasic_1);
            } else {
                monitor_item_1.setVisibility(View.GONE);
            }
        }
    }

    public void onClick(View view) {
        // A view set to GONE receives no taps, so an item hidden by setData does not reach its
        // case here.
        switch (view.getId()) {
            case R.id.right_arrow:
            case R.id.group_btn_more:
                if (delegate != null) {
                    delegate.onMoreClick();
                }
                break;
            case R.id.monitor_item_0:
                if (delegate != null) {
                    delegate.onItemClick(monitorList.get(0));
                }
                break;
            case R.id.monitor_item_1:
                if (delegate != null) {
                    delegate.onItemClick(monitorList.get(1));
                }
                break;
        }
    }

    public void setDelegate(HomeControllerWidgetFxjkDelegate delegate) {
        this.delegate = delegate;
    }
}
