/*
 * Keeps a list of title strings in a RecyclerView with at most one row checked at a time. setData
 * replaces the list and clears the selection. Tapping a row calls checkItem with the row's current
 * adapter position, which moves checkPos and refreshes only the old and new rows so their check
 * boxes rebind. getCheckItem reads the chosen string back from the same list through checkPos.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

public class InvoiceTitleSelectAdapter extends RecyclerView.Adapter<InvoiceTitleSelectAdapter.ViewHolder> {
    /**
     * Index into mData of the checked row, or -1 when nothing is checked; onBindViewHolder checks
     * only the row whose position equals it.
     */
    private int checkPos = -1;
    private List<String> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mClickListener;


    public InvoiceTitleSelectAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = new ArrayList<>();
    }

    public void setData(List<String> mList) {
        // Reset before the list is replaced, so checkPos cannot point at a row of the old data.
        this.checkPos = -1;
        this.mData.clear();
        // A null or empty list leaves mData empty, and the adapter then shows no rows.
        if (mList != null && mList.size() > 0) {
            this.mData.addAll(mList);
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_dialog_invoice_title_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String value = mData.get(position);
        // A null entry is shown as empty text.
        holder.tv_company_name.setText(Optional.ofNullable(value).orElse(""));
        holder.cb_check.setChecked(position == checkPos);

        holder.rootView.setOnClickListener((v) -> {
            // The position is read when the click happens rather than captured at bind time, so it
            // stays correct after rows move.
            checkItem(holder.getAdapterPosition());
        });
    }


    // Moves the single selection to pos and refreshes the old and new rows.
    public void checkItem(int pos) {
        // Tapping the row that is already checked, or passing an index at or past the end, does
        // nothing; for example, with 3 rows checkItem(3) is ignored.
        if (pos < mData.size() && pos != checkPos) {
            int curPos = checkPos;
            checkPos = pos;
            // For example, moving from row 1 to row 4 rebinds row 1 as unchecked and row 4 as
            // checked, and leaves the other rows untouched.
            if (curPos >= 0) {
                notifyItemChanged(curPos);
            }
            if (checkPos >= 0) {
                notifyItemChanged(checkPos);
            }
        }
    }

    /**
     * Returns null when no row is checked.
     */
    public String getCheckItem() {
        if (checkPos < 0) {
            return null;
        }
        return mData.get(checkPos);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_company_name;
        CheckBox cb_check;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_company_name = itemView.findViewById(R.id.tv_company_name);
            cb_check = itemView.findViewById(R.id.cb_check);
        }
    }


    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
