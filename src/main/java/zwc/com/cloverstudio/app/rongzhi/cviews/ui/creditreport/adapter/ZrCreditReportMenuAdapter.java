/*
 * Backs a RecyclerView of menu entries: each row shows an item's name, and every fourth row hides
 * its divider. Callers fill or edit the adapter's single list through setData, add, remove,
 * prepend and append. Each of these changes the list first and then sends a RecyclerView
 * notification, so rows rebind from the new contents. Taps are reported through
 * OnItemClickListener with the row's current position and name, and only once a listener has been
 * set with setOnItemClickListener.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.creditreport.CreditReportMenuItem;

public class ZrCreditReportMenuAdapter extends RecyclerView.Adapter<ZrCreditReportMenuAdapter.ViewHolder>{

    private List<CreditReportMenuItem> mData = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public ZrCreditReportMenuAdapter(Context ctx){
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
    }

    /**
     * A null list leaves the adapter empty. The elements are copied into mData, so later edits to
     * the caller's list do not show here.
     */
    public void setData(List<CreditReportMenuItem> list) {

        mData.clear();

        if (list != null) {
            mData.addAll(list);
        }

        notifyDataSetChanged();

    }

    /**
     * pos must be in 0 to size-1 or List.remove throws. Only that row is notified as removed.
     */
    public void remove(int pos) {

        mData.remove(pos);

        notifyItemRemoved(pos);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_credit_report_menu_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CreditReportMenuItem item = mData.get(position);

        holder.tv_name.setText(Optional.ofNullable(item.getName()).orElse(""));

        // The divider is hidden where position % 4 == 3, so at positions 3, 7, 11 and so on; every
        // other row shows it.
        holder.view_divider.setVisibility(position % 4 == 3 ? View.GONE : View.VISIBLE);

        holder.item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, because add or
                // remove can shift rows without rebinding them. NO_POSITION means the row is being
                // removed or is not yet laid out.
                int pos = holder.getAdapterPosition();
                if (mClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mClickListener.onItemClick(pos, getItem(pos).getName());
                }
            }
        });

    }

    public CreditReportMenuItem getItem(int pos) {

        return mData.get(pos);
    }

    /**
     * Returns the live list rather than a copy. Changes made through it send no notification, so
     * the RecyclerView must be told separately.
     */
    public List<CreditReportMenuItem> getAllData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void add(int pos, CreditReportMenuItem item) {

        mData.add(pos, item);

        notifyItemInserted(pos);

    }

    /**
     * items must not be null, since List.addAll throws on it. Unlike append, there is no empty
     * check.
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

        ConstraintLayout item_root;
        ImageView iv_image;
        TextView tv_name;
        TextView tv_msg_num;
        ImageView iv_authorized;
        View view_divider;

        public ViewHolder(View itemView) {
            super(itemView);

            item_root = itemView.findViewById(R.id.item_root);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_msg_num = itemView.findViewById(R.id.tv_msg_num);
            iv_authorized = itemView.findViewById(R.id.iv_authorized);
            view_divider = itemView.findViewById(R.id.view_divider);
        }
    }

    // 创建点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position, String itemName);
    }

    // 设置点击事件方法
    public void setOnItemClickListener(OnItemClickListener listener) {

        mClickListener = listener;
    }

}
