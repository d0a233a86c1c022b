/*
 * Binds selectable orders for an invoice application into a pull-load list, showing member type,
 * order number, duration in months and fee. A check box mirrors each item's check flag. Tapping a
 * row flips both the flag and the box, then notifies the listener with no arguments, so the
 * listener has to read the selection back from the items.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.InvoiceBasic;

/**
 * 申请发票列表申请时选择信息的适配器
 */
public class ApplyInvoiceListAdapter extends BasePullLoadListAdapter<InvoiceBasic, ApplyInvoiceListAdapter.ViewHolder> {

    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public ApplyInvoiceListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // Fresh instances serve as the placeholder items for the empty and no-more rows.
        emptyBean = new InvoiceBasic();
        noMoreBean = new InvoiceBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        ViewHolder holder = new ViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        //第一项顶部有一条线
        holder.view_first_flag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        InvoiceBasic dataBean = getItem(position);

        // Labels append fixed suffixes to the raw values, e.g. duration 12 shows as "12个月" and fee
        // 99 as "99元".
        holder.tv_title.setText(dataBean.getVipType() + "会员服务");
        holder.tv_order_number.setText(dataBean.getOrderNo());
        holder.tv_service_time.setText(dataBean.getDuration() + "个月");
        holder.tv_money.setText(dataBean.getFee() + "元");

        holder.cb_check.setChecked(dataBean.isCheck());

        holder.rootView.setOnClickListener(view -> {
            // The item is fetched by the holder's current adapter position at click time, so a row
            // that has moved since binding still updates the right item. The flag is set from the
            // box before the box is toggled, so both end with the same new value.
            InvoiceBasic dataBean_ = getItem(holder.getAdapterPosition());
            dataBean_.setCheck(!holder.cb_check.isChecked());
            holder.cb_check.setChecked(!holder.cb_check.isChecked());
            if (mClickListener != null) {
                mClickListener.onItemClick();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_apply_invoice_item;
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        View rootView;
        View view_first_flag;
        CheckBox cb_check;
        TextView tv_title;
        TextView tv_order_number;
        TextView tv_datetime;
        TextView tv_service_time;
        TextView tv_money;

        public ViewHolder(View view, int itemViewType) {
            super(view, itemViewType);
            //空视图和无更多视图不绑定控件
            if (itemViewType != 999 && itemViewType != 998) {
                // Views are looked up only for real item rows, so these fields stay null in the
                // placeholder holders.
                rootView = view;
                view_first_flag = view.findViewById(R.id.view_first_flag);
                cb_check = view.findViewById(R.id.cb_check);
                tv_title = view.findViewById(R.id.tv_title);
                tv_order_number = view.findViewById(R.id.tv_order_number);
                tv_datetime = view.findViewById(R.id.tv_datetime);
                tv_service_time = view.findViewById(R.id.tv_service_time);
                tv_money = view.findViewById(R.id.tv_money);
            }
        }
    }
}
