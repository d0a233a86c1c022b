/*
 * Backs a RecyclerView of member rows, filling only each row's name text from an item's name, with
 * empty text when the name is null. The adapter owns one list. setData, add, remove, prepend and
 * append change that list and then call the matching RecyclerView notification so rows rebind. No
 * click handling is attached to the rows.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.creditreport.CreditReportMenuItem;

public class ZrEnterpriseBusinessPrimaryMemberListAdapter extends RecyclerView.Adapter<ZrEnterpriseBusinessPrimaryMemberListAdapter.ViewHolder> {

    private List<CreditReportMenuItem> mData = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;

    public ZrEnterpriseBusinessPrimaryMemberListAdapter(Context ctx){
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Clears the list, then copies in the given items. A null list leaves the adapter empty and
     * still triggers a full refresh.
     */
    public void setData(List<CreditReportMenuItem> list) {

        mData.clear();

        if (list != null) {
            mData.addAll(list);
        }

        notifyDataSetChanged();

    }

    /**
     * A pos out of range throws IndexOutOfBoundsException before any notification is sent.
     */
    public void remove(int pos) {

        mData.remove(pos);

        notifyItemRemoved(pos);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_enterprise_business_primary_member_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CreditReportMenuItem item = mData.get(position);

        holder.tv_name.setText(Optional.ofNullable(item.getName()).orElse(""));

    }

    public CreditReportMenuItem getItem(int pos) {

        return mData.get(pos);
    }

    /**
     * This is the adapter's own list, so edits made through it are not notified to the
     * RecyclerView.
     */
    public List<CreditReportMenuItem> getAllData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * pos may equal the current size to add at the end. Only the inserted row is notified, so rows
     * below it shift without a full rebind.
     */
    public void add(int pos, CreditReportMenuItem item) {

        mData.add(pos, item);

        notifyItemInserted(pos);

    }

    public void prepend(List<CreditReportMenuItem> items) {

        mData.addAll(0, items);

        notifyDataSetChanged();

    }

    /**
     * Null or empty input adds nothing but still calls notifyDataSetChanged.
     */
    public void append(List<CreditReportMenuItem> items) {

        if (items != null && items.size() > 0) {
            mData.addAll(items);
        }

        notifyDataSetChanged();

    }

    // VIewHolder缓存布局
    class ViewHolder extends RecyclerView.ViewHolder {

        QMUIRoundButton btn_name;
        TextView tv_name;
        TextView tv_type;
        View view_divider;

        public ViewHolder(View itemView) {
            super(itemView);

            btn_name = itemView.findViewById(R.id.btn_name);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            view_divider = itemView.findViewById(R.id.view_divider);
        }
    }

}
