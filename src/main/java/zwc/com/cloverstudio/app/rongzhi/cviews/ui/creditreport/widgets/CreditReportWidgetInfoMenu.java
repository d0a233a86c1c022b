/*
 * Shows a heading above a four-column grid of menu items. Every constructor chains into the
 * three-argument one. Its init inflates the layout into this LinearLayout, finds the heading and
 * list views, and attaches a grid layout manager, a divider decoration and the adapter to the
 * list. Callers then fill the view through setData, which sets the heading and hands the item list
 * to the adapter, and they can register a click callback with setDelegate.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.adapter.DividerCreditReportMenuItemDecoration;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.adapter.ZrCreditReportMenuAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.creditreport.CreditReportMenuItem;

public class CreditReportWidgetInfoMenu extends LinearLayout {
    Context context;
    TextView tv_name;
    RecyclerView rcv_data;
    private ZrCreditReportMenuAdapter adapter;

    private CreditReportWidgetInfoDelegate delegate;

    public CreditReportWidgetInfoMenu(@NonNull Context context) {
        this(context, null);
    }

    public CreditReportWidgetInfoMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditReportWidgetInfoMenu(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // init runs after super, so the view exists and can inflate children into itself.
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        context = ctx;
        // attachToRoot is true, so the inflated views become children of this layout; the
        // findViewById lookups below only work because inflation happens first.
        LayoutInflater.from(ctx).inflate(R.layout.zr_credir_report_widget_info_menu, this, true);
        tv_name = findViewById(R.id.tv_name);
        rcv_data = findViewById(R.id.rcv_data);

        adapter = new ZrCreditReportMenuAdapter(context);
        // Four spans with vertical orientation place four items per row, so ten items fill rows of
        // 4, 4 and 2.
        GridLayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL
                , false);
        manager.setOrientation(RecyclerView.VERTICAL);
        // dp2px converts 15dp to pixels for the current screen density, so the divider spacing
        // looks the same on any display.
        rcv_data.addItemDecoration(new DividerCreditReportMenuItemDecoration(QMUIDisplayHelper
                .dp2px(context, 15), 2, context.getColor(R.color.base_strock)));
        rcv_data.setLayoutManager(manager);
        rcv_data.setAdapter(adapter);

        adapter.setOnItemClickListener((position, name) -> {

        });
    }

    public void setData(String name, List<CreditReportMenuItem> basicList) {
        // A null name shows as empty text instead of reaching setText as null.
        tv_name.setText(Optional.ofNullable(name).orElse(""));
        adapter.setData(basicList);
    }

    public void setDelegate(CreditReportWidgetInfoDelegate delegate) {
        this.delegate = delegate;
    }

    public interface CreditReportWidgetInfoDelegate {
        void onItemClick(int position, String name);
    }
}
