/*
 * Shows a plain list of company names from RiskSearchBasic items and reports a tapped row's
 * company name to an OnItemClickListener. The adapter keeps its own list, which setData replaces
 * wholesale. Single inserts, removals, bulk prepend and append, and drag-style moves each change
 * that list and then send the matching RecyclerView notification, so the list animates or redraws
 * to match.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.risk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.RiskSearchBasic;

public class RiskSearchNameListAdapter extends RecyclerView.Adapter<RiskSearchNameListAdapter.ViewHolder> {

    private List<RiskSearchBasic> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private final Context mContext;

    public RiskSearchNameListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list do not
     * show here; passing null just empties the list.
     */
    public void setData(List<RiskSearchBasic> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    /**
     * pos must be a valid index, or List.remove throws; notifying only that slot lets RecyclerView
     * animate the removal.
     */
    public void remove(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_risk_search_name_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RiskSearchBasic data = getItem(position);
        // A missing name shows placeholder text, but a tap still reports the raw name, which may
        // be empty.
        holder.tv_name.setText(TextUtils.isEmpty(data.getCompanyname()) ? "未知" : data.getCompanyname());
        holder.item_view.setOnClickListener(view -> {
            if(mClickListener != null) {
                // The position is read at tap time, so the reported name matches the row's current
                // entry even after moves or removals.
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()).getCompanyname());
            }
        });
    }

    public RiskSearchBasic getItem(int position) {
        return mData.get(position);
    }

    /**
     * Returns the backing list itself; edits made through it send no notifications.
     */
    public List<RiskSearchBasic> getAllData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Moves one entry and rebinds every row between the two positions, because their indices
     * shift: moving 1 to 4 notifies the move, then rebinds 4 rows starting at index 1. Positions
     * at or past the end, or equal positions, do nothing.
     */
    public void itemMove(int fromPosition, int toPosition) {
        Log.d("RiskSearchHistoryListAdapter==", fromPosition + "==" + toPosition);
        if (fromPosition < getItemCount() && toPosition < getItemCount() && fromPosition != toPosition) {
            RiskSearchBasic item = getItem(fromPosition);
            mData.remove(fromPosition);
            mData.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
            notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
        }
    }

    public void add(int pos, RiskSearchBasic bean) {
        mData.add(pos, bean);
        notifyItemInserted(pos);
    }

    public void prepend(List<RiskSearchBasic> beans) {
        mData.addAll(0, beans);
        notifyDataSetChanged();
    }

    /**
     * Even an empty or null list still triggers a full redraw.
     */
    public void append(List<RiskSearchBasic> beans) {
        if(beans != null && beans.size() > 0) {
            mData.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void delete(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View item_view;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            item_view = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
