/*
 * Shows a titled, collapsible list of record rows, with one DemandDetailWidgetInfoFiRecordItem for
 * each DemandDetailInfoFirRcordItem, stacked inside ll_info. setData replaces all rows at once.
 * addFiRcordItem appends one row to whatever is already there and then makes the whole widget
 * visible. infoItemList holds the row views in the same order as ll_info's children, so its size
 * tells addFiRcordItem whether a new row is the first. Tapping iv_show_hide collapses or expands
 * the rows and swaps the arrow icon.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.views.DemandDetailWidgetInfoFiRecordItem;
import zwc.com.cloverstudio.app.rongzhi.entity.demand.DemandDetailInfoFirRcordItem;

public class DemandDetailWidgetFiRecord extends LinearLayout implements View.OnClickListener {

    Context context;

    TextView tv_name;
    ImageView iv_show_hide;
    ImageView iv_result;
    LinearLayout ll_info;

    /**
     * Row views in the order they were added to ll_info. It is cleared together with ll_info so
     * that both stay in step.
     */
    List<DemandDetailWidgetInfoFiRecordItem> infoItemList;

    public DemandDetailWidgetFiRecord(Context context) {
        this(context, null);
    }

    public DemandDetailWidgetFiRecord(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemandDetailWidgetFiRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_demand_widget_firecord, this, true);

        iv_show_hide = findViewById(R.id.iv_show_hide);
        tv_name = findViewById(R.id.tv_name);

        iv_result = findViewById(R.id.iv_result);

        ll_info = findViewById(R.id.ll_info);

        iv_show_hide.setOnClickListener(this);

        infoItemList = new ArrayList<>();


    }

    /**
     * Old rows are cleared first, so repeated calls do not stack duplicates. A null or empty list
     * leaves the body empty but still sets the title, and a null title shows as empty text.
     */
    public void setData(String title, List<DemandDetailInfoFirRcordItem> itemList) {

        ll_info.removeAllViews();
        infoItemList.clear();

        tv_name.setText(Optional.ofNullable(title).orElse(""));


        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                DemandDetailWidgetInfoFiRecordItem item = new DemandDetailWidgetInfoFiRecordItem(context, itemList.get(i), false);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a 10dp top margin, so three items get margins of
                // 0, 10dp and 10dp.
                if (i > 0)
                    params.setMargins(0, QMUIDisplayHelper.dp2px(context, 10), 0, 0);

                item.setLayoutParams(params);

                ll_info.addView(item);
                infoItemList.add(item);
            }
        }

    }

    /**
     * Existing rows are not cleared, so calling this after setData adds to that set. A null item
     * changes only the title and leaves visibility as it was.
     */
    public void addFiRcordItem(String title, DemandDetailInfoFirRcordItem firRcordItem) {

        tv_name.setText(Optional.ofNullable(title).orElse(""));

        if (firRcordItem != null) {
            DemandDetailWidgetInfoFiRecordItem item = new DemandDetailWidgetInfoFiRecordItem(context, firRcordItem, false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The current row count is used instead of a loop index. The first row ever added gets
            // no gap, and every later row gets 10dp.
            if (infoItemList.size() > 0)
                params.setMargins(0, QMUIDisplayHelper.dp2px(context, 10), 0, 0);

            item.setLayoutParams(params);

            ll_info.addView(item);
            infoItemList.add(item);

            setVisibility(VISIBLE);
        }


    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_show_hide) {
            // Toggles between VISIBLE and GONE. The icon is then chosen from the new state, with
            // icon_open when the rows are shown.
            ll_info.setVisibility(ll_info.getVisibility() == VISIBLE ? GONE : VISIBLE);
            iv_show_hide.setImageResource(ll_info.getVisibility() == VISIBLE ? R.mipmap.icon_open : R.mipmap.icon_close);
        }

    }

}
