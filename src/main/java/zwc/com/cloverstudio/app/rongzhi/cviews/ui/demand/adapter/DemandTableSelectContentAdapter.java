/*
 * Shows DicBasic entries as single-choice check boxes in a RecyclerView. setData replaces the list
 * and clears the selection. A tap on an unchecked row moves the selection through checkItem and
 * then reports the row's position and entry to the registered OnItemClickListener. remove deletes
 * a row and shifts checkPos so that it keeps pointing at the same entry. getCheckPos, getItem and
 * getAllData let callers read the selection and the list back.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.adapter;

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
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;

public class DemandTableSelectContentAdapter extends RecyclerView.Adapter<DemandTableSelectContentAdapter.ViewHolder> {
    private List<DicBasic> mData = new ArrayList<>();

    /**
     * -1 means no row is checked; otherwise it is an index into mData.
     */
    private int checkPos = -1;
    private LayoutInflater mInflater;
    private final Context mContext;
    private OnItemClickListener mClickListener;


    public DemandTableSelectContentAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<DicBasic> data) {
        checkPos = -1;
        mData.clear();
        // Null clears the list; an empty list does the same.
        if (data != null) {
            mData.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Keeps the selection on the same entry. For example, with row 3 checked, removing row 1 makes
     * checkPos 2, removing row 3 clears the selection, and removing row 5 leaves checkPos at 3.
     */
    public void remove(int pos) {
        mData.remove(pos);
        if (pos == checkPos) {
            checkPos = -1;
        } else if (pos < checkPos) {
            checkPos--;
        }
        notifyItemRemoved(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_demand_table_select_content_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean checked = checkPos == position;
        DicBasic item = mData.get(position);
        // The label is set on the CheckBox itself; a null value is shown as empty.
        holder.cb_check.setText(Optional.ofNullable(item.getValue()).orElse(""));
        holder.cb_check.setChecked(checked);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already checked returns early, so the listener fires
                // only when the selection changes.
                if (checkPos == holder.getAdapterPosition()) {
                    return;
                }
                checkItem(holder.getAdapterPosition());
                if (mClickListener != null) {
                    // checkItem only updates checkPos and notifies the list, so the position read
                    // here matches the one just checked, and getItem returns that row's entry.
                    mClickListener.onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
                }
            }
        });


    }


    // Moves the single selection to pos and refreshes the old and new rows.
    public void checkItem(int pos) {
        // Out-of-range indexes and re-selecting the current row change nothing; for example, with
        // 4 rows checkItem(4) is ignored.
        if (pos < mData.size() && pos != checkPos) {
            int curPos = checkPos;
            checkPos = pos;
            if (curPos >= 0) {
                notifyItemChanged(curPos);
            }
            if (checkPos >= 0) {
                notifyItemChanged(checkPos);
            }
        }
    }

    /**
     * Returns -1 when nothing is checked.
     */
    public int getCheckPos() {
        return checkPos;
    }


    public DicBasic getItem(int pos) {
        return mData.get(pos);
    }

    /**
     * Returns the adapter's own list, not a copy; editing it without a notify call leaves the
     * shown rows out of step with the data.
     */
    public List<DicBasic> getAllData() {
        return this.mData;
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

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, DicBasic value);
    }

}
