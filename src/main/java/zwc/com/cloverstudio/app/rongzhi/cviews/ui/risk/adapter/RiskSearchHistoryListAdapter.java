/*
 * Backs a RecyclerView list of search-history strings, binding each one to a
 * ZrRiskSearchHistoryItemView and keeping its own copy of the list. Item views report deletes and
 * taps through their delegate. The adapter turns a delete into a removal and passes taps, and the
 * list becoming empty, to an OnItemClickListener. Each mutator changes mData and then sends the
 * matching notify call, so the list and the RecyclerView stay in step.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.views.ZrRiskSearchHistoryItemView;

public class RiskSearchHistoryListAdapter extends RecyclerView.Adapter<RiskSearchHistoryListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: setData copies into it rather than keeping the caller's list.
     */
    private List<String> mData = new ArrayList<>();
    private OnItemClickListener mClickListener;
    private final Context mContext;

    public RiskSearchHistoryListAdapter(Context ctx) {
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
    }

    /**
     * A null list clears the adapter.
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void remove(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_risk_search_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The divider shows on every row except the last. With three items, rows 0 and 1 show it
        // and row 2 hides it.
        holder.item_view.setData(mData.get(position),position<getItemCount()-1);
        // A fresh delegate is set on each bind so that it captures the current holder.
        holder.item_view.setDelegate(new ZrRiskSearchHistoryItemView.ZrRiskSearchHistoryItemViewDelegate() {
            @Override
            public void onDelete(View view) {
                // Reads the holder's current position rather than the bound one, which may be
                // stale after earlier removals. NO_POSITION means the holder is no longer tied to
                // an item, so the delete is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                remove(pos);
                // The listener gets onNoData only when this delete emptied the list.
                if (null != mClickListener && getItemCount() == 0) {
                    mClickListener.onNoData();
                }
            }

            @Override
            public void onClick(String name) {
                if (null != mClickListener) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), name);
                }
            }
        });

    }

    public String getItem(int position) {
        return mData.get(position);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<String> getAllData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Moves an item and rebinds the rows between the two positions so their dividers follow the
     * new order. For example, moving 1 to 3 removes index 1, inserts at index 3 and rebinds
     * positions 1 to 3, a count of 3. Equal or out-of-range positions are ignored.
     */
    public void itemMove(int fromPosition, int toPosition) {
        Log.d("RiskSearchHistoryListAdapter==", fromPosition+"=="+toPosition);
        if (fromPosition < getItemCount() && toPosition < getItemCount() && fromPosition != toPosition) {
            String item = getItem(fromPosition);
            mData.remove(fromPosition);
            mData.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
            notifyItemRangeChanged(Math.min(fromPosition,toPosition),Math.abs(fromPosition - toPosition)+1);
        }

    }


    public void add(int pos, String item) {
        mData.add(pos, item);
        notifyItemInserted(pos);
    }


    /**
     * Inserts the items ahead of the existing ones and keeps their order.
     */
    public void prepend(List<String> items) {
        mData.addAll(0, items);
        notifyDataSetChanged();
    }

    public void append(List<String> items) {
        if (items != null && items.size() > 0) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }


    public void delete(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder  {
        ZrRiskSearchHistoryItemView item_view;


        public ViewHolder(View itemView) {
            super(itemView);

            item_view = itemView.findViewById(R.id.item_view);
        }

    }

    // allows clicks events to be caught
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Implemented by the host. onItemClick gets the row position and the displayed text.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String text);

        void onNoData();
    }

}
