/*
 * Backs a RecyclerView list of handled monitor records. Each row is bound by casting the inflated
 * root to ZrMonitorHandleOverItemView and handing it its record. Callers change the contents
 * through setData, add, prepend, append, remove or delete. Each of these edits mData first and
 * then sends the matching notify call, so the view stays in step with getItemCount.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.views.ZrMonitorHandleOverItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorHandleInfoBasic;

public class ZrMonitorHandleOverListAdapter extends RecyclerView.Adapter<ZrMonitorHandleOverListAdapter.ViewHolder> {

    /**
     * This list is never reassigned, and getAllData returns this same instance, so changes made
     * through that reference skip the notify calls.
     */
    private List<MonitorHandleInfoBasic> mData = new ArrayList<>();

    private final Context mContext;

    private LayoutInflater mInflater;

    public ZrMonitorHandleOverListAdapter(Context ctx) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * The entries are copied in, so later changes to the caller's list are not seen. A null list
     * simply empties the adapter.
     */
    public void setData(List<MonitorHandleInfoBasic> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size-1, before any notify call is
     * made.
     */
    public void remove(int index) {
        mData.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.zr_adapter_monitor_handle_over_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.item_view.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ZrMonitorHandleOverItemView item_view;

        public ViewHolder(View view) {
            super(view);
            // The root of zr_adapter_monitor_handle_over_item must be a
            // ZrMonitorHandleOverItemView, otherwise this cast throws ClassCastException.
            item_view = (ZrMonitorHandleOverItemView) view;

        }

    }

    public MonitorHandleInfoBasic getItem(int position) {
        return mData.get(position);
    }

    public List<MonitorHandleInfoBasic> getAllData() {
        return mData;
    }

    public void add(int position,
                    MonitorHandleInfoBasic item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Unlike append, there is no null check here, so a null list throws from addAll.
     */
    public void prepend(List<MonitorHandleInfoBasic> items) {
        mData.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * A null or empty list changes nothing but still triggers a full refresh.
     */
    public void append(List<MonitorHandleInfoBasic> items) {
        if (items != null && items.size() > 0) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Does the same as remove, but also returns the removed record to the caller.
     */
    public MonitorHandleInfoBasic delete(int position) {
        MonitorHandleInfoBasic item = mData.remove(position);
        notifyItemRemoved(position);
        return item;
    }
}
