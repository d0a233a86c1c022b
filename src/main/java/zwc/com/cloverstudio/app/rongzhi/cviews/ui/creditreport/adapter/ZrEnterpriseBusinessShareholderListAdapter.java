/*
 * Backs a RecyclerView of shareholder rows. Of the row's four text views, only the name is filled,
 * from the item's name. The adapter keeps one list, and each edit method changes it before
 * notifying the RecyclerView, either per item for add and remove or in full for setData, prepend
 * and append.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.adapter;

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
import zwc.com.cloverstudio.app.rongzhi.entity.creditreport.CreditReportMenuItem;

public class ZrEnterpriseBusinessShareholderListAdapter extends RecyclerView.Adapter<ZrEnterpriseBusinessShareholderListAdapter.ViewHolder> {

    private List<CreditReportMenuItem> mData = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;

    public ZrEnterpriseBusinessShareholderListAdapter(Context ctx){
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
    }

    /**
     * The given list is copied, not kept. Null is treated as empty, and the whole list is redrawn
     * either way.
     */
    public void setData(List<CreditReportMenuItem> list) {

        mData.clear();

        if (list != null) {
            mData.addAll(list);
        }

        notifyDataSetChanged();

    }

    public void remove(int pos) {

        mData.remove(pos);

        notifyItemRemoved(pos);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_enterprise_business_shareholder_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CreditReportMenuItem item = mData.get(position);

        // Optional turns a null name into empty text, so a recycled row never keeps the previous
        // item's name.
        holder.tv_name.setText(Optional.ofNullable(item.getName()).orElse(""));

    }

    public CreditReportMenuItem getItem(int pos) {

        return mData.get(pos);
    }

    /**
     * Hands out the same list the adapter draws from, with no copy made.
     */
    public List<CreditReportMenuItem> getAllData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Accepts pos from 0 to size inclusive; anything else throws before notifyItemInserted runs.
     */
    public void add(int pos, CreditReportMenuItem item) {

        mData.add(pos, item);

        notifyItemInserted(pos);

    }

    /**
     * Inserts at index 0 and keeps the given order, so [a, b] prepended to [c] gives [a, b, c].
     * items must not be null.
     */
    public void prepend(List<CreditReportMenuItem> items) {

        mData.addAll(0, items);

        notifyDataSetChanged();

    }

    public void append(List<CreditReportMenuItem> items) {

        if (items != null && items.size() > 0) {
            mData.addAll(items);
        }

        notifyDataSetChanged();

    }

    // VIewHolder缓存布局
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_type;
        TextView tv_money;
        TextView tv_true_money;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_true_money = itemView.findViewById(R.id.tv_true_money);
        }
    }

}
