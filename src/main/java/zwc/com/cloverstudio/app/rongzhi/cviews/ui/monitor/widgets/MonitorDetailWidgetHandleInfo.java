/*
 * Shows a titled, collapsible list of handle records in one of two modes chosen by setData's type
 * argument. Type 0 uses the undo adapter, colours the count red, and relays its handle, ignore and
 * wrong taps to the delegate with the item position and id. Any other type uses the over adapter,
 * colours the count blue and relays nothing. addItem and deleteItem edit the adapter that matches
 * the stored type and rewrite the count from it, so they do nothing until setData has run. The
 * arrow image shows or hides the list.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.adapter.ZrMonitorHandleOverListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.adapter.ZrMonitorHandleUndoListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorHandleInfoBasic;

public class MonitorDetailWidgetHandleInfo extends LinearLayout implements View.OnClickListener {

    ImageView iv_show_hide;
    TextView tv_name, tv_size;
    RecyclerView rcv_list;

    Context context;

    /**
     * Receives the undo-list item taps; taps that arrive while it is null are dropped.
     */
    private MonitorDetailWidgetHandleInfoDelegate delegate;

    private ZrMonitorHandleOverListAdapter adapterOver;
    private ZrMonitorHandleUndoListAdapter adapterUndo;

    /**
     * Set by setData; addItem and deleteItem act only when it is exactly 0 or 1.
     */
    private int type = 0;//0-未处理 1-已处理

    public MonitorDetailWidgetHandleInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    public MonitorDetailWidgetHandleInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorDetailWidgetHandleInfo(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_monitor_widget_handle_info, this, true);

        iv_show_hide = findViewById(R.id.iv_show_hide);
        tv_name = findViewById(R.id.tv_name);
        tv_size = findViewById(R.id.tv_size);
        rcv_list = findViewById(R.id.rcv_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The layout manager is set once here; setData only swaps adapters.
        rcv_list.setLayoutManager(linearLayoutManager);

        iv_show_hide.setOnClickListener(this);
    }

    /**
     * Each call builds a fresh adapter for the chosen mode and replaces the list's adapter, so the
     * earlier adapter and its items are dropped. A null name shows as empty text, and a null list
     * shows a count of 0.
     */
    public void setData(String name, List<MonitorHandleInfoBasic> list, int type) {
        this.type = type;
        tv_name.setText(Optional.ofNullable(name).orElse(""));

        //0-未处理 1-已处理
        if (type == 0) {

            tv_size.setTextColor(context.getColor(R.color.monitor_confirm_red));

            adapterUndo = new ZrMonitorHandleUndoListAdapter(context);
            rcv_list.setAdapter(adapterUndo);
            // The delegate is read when a tap happens, so setDelegate may be called before or
            // after setData.
            adapterUndo.setOnItemClickListener(new ZrMonitorHandleUndoListAdapter.OnItemClickListener() {
                @Override
                public void onHandleClick(int position, String id) {
                    if (null != delegate) {
                        delegate.onHandleClick(position, id);
                    }
                }

                @Override
                public void onIgnoreClick(int position, String id) {
                    if (null != delegate) {
                        delegate.onIgnoreClick(position, id);
                    }
                }

                @Override
                public void onWrongClick(int position, String id) {
                    if (null != delegate) {
                        delegate.onWrongClick(position, id);
                    }
                }
            });
            adapterUndo.setData(list);

        } else {

            tv_size.setTextColor(context.getColor(R.color.monitor_confirm_blue));

            adapterOver = new ZrMonitorHandleOverListAdapter(context);
            rcv_list.setAdapter(adapterOver);
            adapterOver.setData(list);
        }

        tv_size.setText(String.valueOf(list == null ? 0 : list.size()));
    }

    /**
     * Inserts at position 0 and rereads the count from the adapter, e.g. a list of 3 becomes 4.
     * Before setData, or with a type other than 0 or 1, nothing happens.
     */
    public void addItem(MonitorHandleInfoBasic data) {
        if (type == 0 && adapterUndo != null) {
            adapterUndo.add(0, data);
            tv_size.setText(String.valueOf(adapterUndo.getItemCount()));
            return;
        }
        if (1 == type && adapterOver != null) {
            adapterOver.add(0, data);
            tv_size.setText(String.valueOf(adapterOver.getItemCount()));
        }
    }

    /**
     * Returns the item removed by the adapter for the current type, or null when that adapter is
     * not yet created. The two checks exclude each other on type, so at most one adapter is
     * touched.
     */
    public MonitorHandleInfoBasic deleteItem(int index) {
        MonitorHandleInfoBasic monitorHandleInfoBasic = null;
        if (type == 0 && adapterUndo != null) {
            monitorHandleInfoBasic = adapterUndo.delete(index);
            tv_size.setText(String.valueOf(adapterUndo.getItemCount()));
        }
        if (1 == type && adapterOver != null) {
            monitorHandleInfoBasic = adapterOver.delete(index);
            tv_size.setText(String.valueOf(adapterOver.getItemCount()));
        }
        return monitorHandleInfoBasic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_hide:
                // The icon is read after the toggle, so it matches the list's new visibility.
                rcv_list.setVisibility(rcv_list.getVisibility() == VISIBLE ? GONE : VISIBLE);
                iv_show_hide.setImageResource(rcv_list.getVisibility() == VISIBLE ? R.mipmap.icon_open : R.mipmap.icon_close);
                break;
        }
    }

    public interface MonitorDetailWidgetHandleInfoDelegate {
        void onHandleClick(int position, String id);

        void onIgnoreClick(int position, String id);

        void onWrongClick(int position, String id);
    }

    public void setDelegate(MonitorDetailWidgetHandleInfoDelegate monitorDetailWidgetHandleInfoDelegate) {
        this.delegate = monitorDetailWidgetHandleInfoDelegate;
    }
}
