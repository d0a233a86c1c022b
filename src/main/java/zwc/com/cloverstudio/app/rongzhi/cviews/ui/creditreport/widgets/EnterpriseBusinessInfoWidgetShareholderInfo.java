/*
 * Shows a vertical list of items in a RecyclerView backed by its own adapter. Construction runs
 * init, which inflates the layout into this ConstraintLayout, finds the list, attaches a vertical
 * linear layout manager and creates the adapter once. setData then hands each new list directly to
 * that adapter, so the view keeps one adapter for its lifetime.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.adapter.ZrEnterpriseBusinessShareholderListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.creditreport.CreditReportMenuItem;

public class EnterpriseBusinessInfoWidgetShareholderInfo extends ConstraintLayout {
    Context context;
    RecyclerView rcv_data;
    ZrEnterpriseBusinessShareholderListAdapter adapter;

    public EnterpriseBusinessInfoWidgetShareholderInfo(@NonNull Context context) {
        this(context, null);
    }

    public EnterpriseBusinessInfoWidgetShareholderInfo(
            @NonNull Context context,
            @Nullable AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public EnterpriseBusinessInfoWidgetShareholderInfo(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        context = ctx;
        LayoutInflater.from(ctx)
                .inflate(R.layout.zr_enterprise_business_info_widget_shareholder_info, this, true);
        rcv_data = findViewById(R.id.rcv_data);

        // Without a layout manager the RecyclerView would lay out nothing; this one stacks items
        // vertically.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(manager);

        // The adapter is stored in a field so that setData can reach it after construction.
        adapter = new ZrEnterpriseBusinessShareholderListAdapter(context);
        rcv_data.setAdapter(adapter);
    }

    /**
     * No copying or null check happens here; the adapter receives the caller's list as is.
     */
    public void setData(List<CreditReportMenuItem> dataList) {
        adapter.setData(dataList);
    }
}
