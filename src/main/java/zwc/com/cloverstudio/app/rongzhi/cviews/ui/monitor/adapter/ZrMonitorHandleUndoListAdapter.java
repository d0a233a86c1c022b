/*
 * Backs a RecyclerView list of pending monitor records and turns the three action callbacks of
 * each ZrMonitorHandleUndoItemView into adapter events that carry the row position and the record
 * id. onBindViewHolder sets the row data and installs a fresh delegate on every bind. That
 * delegate looks up the position when the row is tapped, not when it is bound, so the reported
 * index reflects any remove, delete or add done since then. One private list holds the contents:
 * setData replaces it, and the other mutators edit it before notifying the RecyclerView.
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
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.views.ZrMonitorHandleUndoItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorHandleInfoBasic;

public class ZrMonitorHandleUndoListAdapter extends RecyclerView.Adapter<ZrMonitorHandleUndoListAdapter.ViewHolder> {

    private List<MonitorHandleInfoBasic> mData = new ArrayList<>();

    private final Context mContext;

    private LayoutInflater mInflater;
    /**
     * Null until setOnItemClickListener is called; while it is null, all three taps are dropped.
     */
    private OnItemClickListener mClickListener;

    public ZrMonitorHandleUndoListAdapter(Context ctx) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Copies the entries rather than keeping the caller's list, and a null list empties the
     * adapter.
     */
    public void setData(List<MonitorHandleInfoBasic> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size-1.
     */
    public void remove(int index) {
        mData.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.zr_adapter_monitor_handle_undo_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.item_view.setData(mData.get(position));
        // A new delegate replaces the old one on every bind, so a recycled row only ever reports
        // the record it currently shows.
        holder.item_view.setDelegate(new ZrMonitorHandleUndoItemView.ZrMonitorHandleUndoItemViewDelegate() {
            @Override
            public void onHandleClick() {
                // The position is read at tap time. NO_POSITION, for example while a removed row
                // is still on screen, drops the tap instead of calling getItem(-1). The id is
                // converted with String.valueOf, so a value of 42 is reported as "42".
                if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mClickListener.onHandleClick(holder.getAdapterPosition(), String.valueOf(getItem(holder.getAdapterPosition()).getId()));
                }
            }

            @Override
            public void onWrongClick() {
                // Uses the same listener and position guard as onHandleClick, and reports through
                // onWrongClick.
                if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mClickListener.onWrongClick(holder.getAdapterPosition(), String.valueOf(getItem(holder.getAdapterPosition()).getId()));
                }
            }

            @Override
            public void onIgnoreClick() {
                // Uses the same guard again and reports through onIgnoreClick.
                if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mClickListener.onIgnoreClick(holder.getAdapterPosition(), String.valueOf(getItem(holder.getAdapterPosition()).getId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ZrMonitorHandleUndoItemView item_view;

        public ViewHolder(View view) {
            super(view);
            // The root of zr_adapter_monitor_handle_undo_item must be a
            // ZrMonitorHandleUndoItemView, otherwise this cast throws ClassCastException.
            item_view = (ZrMonitorHandleUndoItemView) view;

        }

    }

    public MonitorHandleInfoBasic getItem(int position) {
        return mData.get(position);
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it are not announced to the
     * RecyclerView.
     */
    public List<MonitorHandleInfoBasic> getAllData() {
        return mData;
    }

    public void add(int position,
                    MonitorHandleInfoBasic item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * There is no null check here, so a null list throws from addAll. Every existing row shifts
     * down by items.size().
     */
    public void prepend(List<MonitorHandleInfoBasic> items) {
        mData.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the data unchanged but still triggers a full refresh.
     */
    public void append(List<MonitorHandleInfoBasic> items) {
        if (items != null && items.size() > 0) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the removed record. Taps arriving during the removal animation are filtered out by
     * the NO_POSITION checks in the delegate.
     */
    public MonitorHandleInfoBasic delete(int position) {
        MonitorHandleInfoBasic item = mData.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Each method receives the adapter position at the moment of the tap and the record's id as a
     * string.
     */
    public interface OnItemClickListener {

        void onHandleClick(int position, String id);

        void onWrongClick(int position, String id);

        void onIgnoreClick(int position, String id);

    }

}
