/*
 * Shows a list of text rows and highlights the selected one in a second color. setData replaces
 * the rows and moves the selection back to index 0. Tapping a row moves checkPos to that row and
 * rebinds only the old and new rows, so their colors swap without redrawing the whole list.
 * getSelected reads checkPos back for the caller.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.companyinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * 企业信息底部选择框的列表，单选，默认选中第一项
 */
public class ZrCompanyInfoBottomSheetViewListAdapter extends RecyclerView.Adapter<ZrCompanyInfoBottomSheetViewListAdapter.ViewHolder> {

    /**
     * The adapter's own list: setData copies the entries in, so later adds or removes on the
     * caller's list do not reach the adapter.
     */
    private final List<DataItem> mData = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final int colorNormal;
    private final int colorCheck;
    /**
     * Index into mData. It stays 0 even when the list is empty, which is why getSelected checks
     * the size.
     */
    private int checkPos = 0;

    public ZrCompanyInfoBottomSheetViewListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        colorNormal = context.getResources().getColor(R.color.def_text_color);
        colorCheck = context.getResources().getColor(R.color.base_btn_textcolor);
    }

    public void setData(List<DataItem> list) {
        // Reset before notifying, so the full rebind already paints row 0 as selected.
        checkPos = 0;
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 选中项，没有数据时为null
     */
    public DataItem getSelected() {
        // With an empty list, 0 < 0 is false and the result is null; with three rows and checkPos
        // 2, the third item is returned.
        return checkPos < mData.size() ? mData.get(checkPos) : null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_company_info_bottom_sheet_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null text shows as an empty string rather than failing.
        holder.tv_text.setText(Optional.ofNullable(mData.get(position).getText()).orElse(""));
        holder.tv_text.setTextColor(position == checkPos ? colorCheck : colorNormal);
        holder.itemView.setOnClickListener(v -> {
            int curPos = checkPos;
            // Reads the holder's position at click time instead of the bound position, so rows
            // that shifted after binding still select the right index.
            checkPos = holder.getAdapterPosition();
            // Rebinds the previously selected row first so it returns to colorNormal, then the new
            // row picks up colorCheck.
            notifyItemChanged(curPos);
            notifyItemChanged(checkPos);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.tv_text);
        }
    }

    public static class DataItem {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
