/*
 * Builds one record row by inflating a fixed layout into this LinearLayout and, when given a
 * record, filling in its name, time, status and description. Every constructor reaches the
 * three-argument one, which inflates the layout, so the record constructor can look up the child
 * views right after calling this(context, null). Missing fields show a fixed placeholder text, and
 * the status text colour is chosen from the record's status code.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoFirRcordItem;

public class DemandDetailWidgetInfoFiRecordItem extends LinearLayout {
    public DemandDetailWidgetInfoFiRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All the other constructors delegate here, so the layout is always inflated before any
        // child view is looked up.
        init(context, attrs);
    }

    public DemandDetailWidgetInfoFiRecordItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemandDetailWidgetInfoFiRecordItem(Context context) {
        this(context, null);
    }

    public DemandDetailWidgetInfoFiRecordItem(Context context, DemandDetailInfoFirRcordItem firRcordItem, boolean showDivider) {
        this(context, null);
        // With a null record, the inflated layout keeps its default texts and colours.
        if (firRcordItem == null) {
            return;
        }


        // These ids must exist in the layout inflated by init; otherwise findViewById returns null
        // and the setText calls below throw.
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_time = findViewById(R.id.tv_time);
        TextView tv_status = findViewById(R.id.tv_status);
        TextView tv_desc = findViewById(R.id.tv_desc);

        tv_name.setText(Optional.ofNullable(firRcordItem.getName()).orElse("无"));
        tv_time.setText(Optional.ofNullable(firRcordItem.getTime()).orElse("无"));
        tv_status.setText(Optional.ofNullable(firRcordItem.getStatusName()).orElse("无"));
        // Unlike the three fields above, the description also falls back to the placeholder when
        // it is an empty string, not only when it is null.
        tv_desc.setText(!TextUtils.isEmpty(firRcordItem.getDesc()) ? firRcordItem.getDesc() : "无");

        // Status code decides the status text color; unknown codes are gray.
        String stutus = firRcordItem.getStutus();
        // Putting the literal first means a null status makes no call on null and falls through to
        // the gray branch.
        if ("30".equals(stutus)) {
            tv_status.setTextColor(context.getColor(R.color.demand_firecord_status_orange));
        } else if ("40".equals(stutus) || "50".equals(stutus)) {
            tv_status.setTextColor(context.getColor(R.color.demand_firecord_status_green));
        } else if ("42".equals(stutus) || "52".equals(stutus)) {
            tv_status.setTextColor(context.getColor(R.color.demand_firecord_status_red));
        } else {
            tv_status.setTextColor(context.getColor(R.color.demand_firecord_status_gray));
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot set to true, the inflated views are added directly as children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.zr_demand_widget_info_firecord_item, this, true);

    }
}
