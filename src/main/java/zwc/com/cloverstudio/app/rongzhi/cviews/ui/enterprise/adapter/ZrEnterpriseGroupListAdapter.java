/*
 * Shows a list of followed-enterprise entries, each in a ZrFollowEnterpriseItemView inflated from
 * zr_adapter_enterprise_group_item, and turns taps on a row into callbacks that carry the row's
 * position and name. The adapter keeps its own list. setData, prepend and append replace or extend
 * the list and redraw every row, while add, remove and delete change one slot and notify only that
 * slot. At bind time each row's item view gets a delegate. On a tap, that delegate reads the
 * holder's current position and passes it, with the entry's name, to the single
 * OnItemClickListener if one is set.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.views.ZrFollowEnterpriseItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineFollowEnterpriseBasic;

public class ZrEnterpriseGroupListAdapter extends RecyclerView.Adapter<ZrEnterpriseGroupListAdapter.ViewHolder> {

    /**
     * The adapter owns this list and setData copies entries into it, but getAllData hands out this
     * same object, so changes made through that reference are not reported to the RecyclerView.
     */
    private List<MineFollowEnterpriseBasic> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private final Context mContext;
    private OnItemClickListener mClickListener;

    public ZrEnterpriseGroupListAdapter(Context context) {

        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list clears every row; otherwise the old entries are dropped and the new ones copied
     * in before one full redraw.
     */
    public void setData(List<MineFollowEnterpriseBasic> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * pos must be in 0..size-1 or List.remove throws IndexOutOfBoundsException; notifyItemRemoved
     * lets only that row animate out instead of redrawing all rows.
     */
    public void remove(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    // inflates the row layout from xml when needed
    @Override
    public ZrEnterpriseGroupListAdapter.ViewHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType
    ) {
        View view = mInflater.inflate(
            R.layout.zr_adapter_enterprise_group_item,
            parent,
            false
        );
        return new ViewHolder(view);
    }

    // binds the data and the click delegate to the item view in each row
    @Override
    public void onBindViewHolder(
        final ViewHolder holder,
        int position
    ) {
        holder.item_view.setData(mData.get(position));
        // A new delegate is attached on every bind, replacing the one left on a recycled view. The
        // position is read at tap time, not taken from the bind argument, because rows shift after
        // add or remove without being rebound; NO_POSITION (a row being removed or not yet laid
        // out) is skipped.
        holder.item_view.setDelegate(new ZrFollowEnterpriseItemView.ZrFollowEnterpriseItemViewDelegate() {
            @Override
            public void onItemClick() {
                if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), ZrEnterpriseGroupListAdapter.this.getItem(holder.getAdapterPosition()).getName());
                }
            }

            @Override
            public void onCancelClick() {
                if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mClickListener.onCancelClick(holder.getAdapterPosition(), ZrEnterpriseGroupListAdapter.this.getItem(holder.getAdapterPosition()).getName());
                }
            }
        });
    }

    public MineFollowEnterpriseBasic getItem(int pos) {
        return mData.get(pos);
    }

    public List<MineFollowEnterpriseBasic> getAllData() {
        return mData;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * pos may run from 0 to size inclusive; with three entries, pos 3 appends and pos 0 puts the
     * entry first.
     */
    public void add(
        int pos,
        MineFollowEnterpriseBasic list
    ) {
        mData.add(pos, list);
        notifyItemInserted(pos);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {

        ZrFollowEnterpriseItemView item_view;

        public ViewHolder(View itemView) {
            super(itemView);
            item_view = itemView.findViewById(R.id.item_view);
        }
    }

    /**
     * Unlike append, items must not be null here, since addAll with null throws
     * NullPointerException.
     */
    public void prepend(List<MineFollowEnterpriseBasic> items) {
        mData.addAll(0, items);
        notifyDataSetChanged();
    }

    public void append(List<MineFollowEnterpriseBasic> items) {
        // A null or empty list leaves the data unchanged, but the full redraw still runs.
        if (items != null && items.size() > 0) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public MineFollowEnterpriseBasic delete(int pos) {
        // Same as remove, but hands back the entry that was taken out.
        MineFollowEnterpriseBasic utterance = mData.remove(pos);
        notifyItemRemoved(pos);
        return utterance;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    // allows clicks events to be caught
    public interface OnItemClickListener {

        void onItemClick(
            int position,
            String name
        );

        void onCancelClick(
            int position,
            String name
        );
    }
}
