/*
 * Shows saved filter groups as a single-choice list of check boxes, one row per
 * WinCustomerSavedFilterBasic, labelled with its group name. setData replaces the rows and clears
 * the selection, and checkItem moves the selection while refreshing only the old and new rows. A
 * row tap selects that row through checkItem and then reports its position and item to the
 * registered OnItemClickListener; tapping the row that is already selected does nothing.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerSavedFilterBasic;

/**
 * @desc 常用筛选 (保存用户的筛选)
 */
public class WinCustomerFilterListAdapter extends RecyclerView.Adapter<WinCustomerFilterListAdapter.ViewHolder> {

    private List<WinCustomerSavedFilterBasic> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private final Context mContext;
    private WinCustomerFilterListAdapter.OnItemClickListener mClickListener;

    /**
     * Position of the selected row, or -1 when none is selected; onBindViewHolder checks the box
     * only at this position.
     */
    private int checkPos = -1;

    public WinCustomerFilterListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Resets the selection before refilling, so an old position never points into the new rows; a
     * null list leaves the adapter empty.
     */
    public void setData(List<WinCustomerSavedFilterBasic> data) {
        this.checkPos = -1;
        this.mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void remove(int adapterPosition) {
        mData.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }

    @Override
    public WinCustomerFilterListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_win_customer_filter_item, parent, false);
        return new WinCustomerFilterListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WinCustomerFilterListAdapter.ViewHolder holder, int position) {
        holder.cb_check.setVisibility(View.VISIBLE);
        boolean isCheckItem = checkPos == position;
        WinCustomerSavedFilterBasic item = mData.get(position);
        holder.cb_check.setText(Optional.ofNullable(item.getGroupName()).orElse(""));
        holder.cb_check.setChecked(isCheckItem);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early on the selected row, so the listener is not called again for the
                // same choice and a row cannot be unselected by tapping it.
                if (holder.getAdapterPosition() == getCheckItemPos()) return;
                checkItem(holder.getAdapterPosition());
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
                }
            }
        });
    }

    /**
     * 选中某项
     */
    public void checkItem(int position) {
        // Positions past the end are ignored, but a negative position is accepted and clears the
        // selection: with checkPos 2, checkItem(-1) refreshes row 2 only.
        if (position >= this.mData.size()) return;
        if (position == checkPos) return;
        int lastChekPos = checkPos;
        checkPos = position;
        // Only the affected rows are rebound, e.g. moving from 1 to 3 refreshes rows 1 and 3; the
        // -1 checks skip a refresh when nothing was or is selected.
        if (lastChekPos >= 0) {
            notifyItemChanged(lastChekPos);
        }
        if (checkPos >= 0) {
            notifyItemChanged(checkPos);
        }
    }

    public int getCheckItemPos() {
        return this.checkPos;
    }

    public WinCustomerSavedFilterBasic getItem(int position) {
        return mData.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it are not announced to
     * the RecyclerView.
     */
    public List<WinCustomerSavedFilterBasic> getAllData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        CheckBox cb_check;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cb_check = itemView.findViewById(R.id.cb_check);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, WinCustomerSavedFilterBasic item);
    }

    public void setOnItemClickListener(WinCustomerFilterListAdapter.OnItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
