/*
 * Shows saved filter groups as a single-choice list of check boxes followed by one extra row for
 * an add-filter action. setData always appends a placeholder item with id -1, so the last position
 * is the add row, and both onBindViewHolder and the click handler recognise it by position alone.
 * Tapping the add row calls onAddFilterDialog; tapping any other row selects it through checkItem
 * and reports it to onItemClick, unless it is already selected.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerSavedFilterBasic;

/**
 * @desc 常用筛选 (保存用户的筛选)
 */
public class WinCustomerFilterListWithAddAdapter extends RecyclerView.Adapter<WinCustomerFilterListWithAddAdapter.ViewHolder> {

    private List<WinCustomerSavedFilterBasic> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private final Context mContext;
    private OnItemClickListener mClickListener;

    /**
     * Selected position, -1 for none; only rows before the placeholder are ever drawn as checked.
     */
    private int checkPos = -1;

    public WinCustomerFilterListWithAddAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears the selection and rebuilds the rows; even for null or empty input the list ends up
     * holding the placeholder, so getItemCount is at least 1.
     */
    public void setData(List<WinCustomerSavedFilterBasic> data) {
        this.checkPos = -1;
        this.mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }

        // trailing placeholder item shown as the "add filter" button
        WinCustomerSavedFilterBasic endItem = new WinCustomerSavedFilterBasic();
        endItem.setId(-1);
        this.mData.add(endItem);

        notifyDataSetChanged();
    }

    public void remove(int adapterPosition) {
        mData.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }

    @Override
    public WinCustomerFilterListWithAddAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_win_customer_filter_with_add_item, parent, false);
        return new WinCustomerFilterListWithAddAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WinCustomerFilterListWithAddAdapter.ViewHolder holder, int position) {
        // The last row hides the check box and shows only the add icon: with three saved filters
        // the data holds four items and position 3 is the add row.
        if (position == getItemCount() - 1) {
            holder.iv_add_filter.setVisibility(View.VISIBLE);
            holder.cb_check.setVisibility(View.GONE);
        } else {
            holder.iv_add_filter.setVisibility(View.GONE);
            holder.cb_check.setVisibility(View.VISIBLE);
            boolean isCheckItem = checkPos == position;
            WinCustomerSavedFilterBasic item = mData.get(position);
            holder.cb_check.setText(Optional.ofNullable(item.getGroupName()).orElse(""));
            holder.cb_check.setChecked(isCheckItem);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add row is tested first, so tapping it never changes the selection or
                // reaches onItemClick.
                if (holder.getAdapterPosition() == getItemCount() - 1) {
                    if (mClickListener != null) {
                        mClickListener.onAddFilterDialog();
                    }
                    return;
                }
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
        // Ignores positions past the end; a negative position clears the selection and refreshes
        // only the previously selected row.
        if (position >= this.mData.size()) return;
        if (position == checkPos) return;
        int lastChekPos = checkPos;
        checkPos = position;
        // Rebinds just the old and new selected rows, e.g. moving from 0 to 2 refreshes rows 0 and
        // 2.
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
     * Returns the adapter's own list, trailing placeholder with id -1 included, not a copy.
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
        ImageView iv_add_filter;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cb_check = itemView.findViewById(R.id.cb_check);
            iv_add_filter = itemView.findViewById(R.id.iv_add_filter);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, WinCustomerSavedFilterBasic item);
        /**
         * Called instead of onItemClick when the add row is tapped.
         */
        void onAddFilterDialog();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
