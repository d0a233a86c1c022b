/*
 * Lists invoice records in a pull-load list, showing each record's member type, order number,
 * duration in months and buy time, with a divider shown only above the first row. Items are
 * InvoiceBasic objects, the same type the invoice-application list binds.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.InvoiceBasic;

/**
 * 开票记录列表
 */
public class InvoiceRecordListAdapter extends BasePullLoadListAdapter<InvoiceBasic, InvoiceRecordListAdapter.ViewHolder> {

    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(InvoiceBasic dataBean);
    }

    public InvoiceRecordListAdapter(Context ctx) {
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
        // Suffixes are appended to the raw values, e.g. duration 6 shows as "6个月". The buy-time
        // text fills the apply-time field unchanged.
        holder.tv_title.setText(dataBean.getVipType() + "会员服务");
        holder.tv_order_number.setText(dataBean.getOrderNo());
        holder.tv_service_time.setText(dataBean.getDuration() + "个月");
        holder.tv_apply_time.setText(dataBean.getBuyTime());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_invoice_record_item;
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        View rootView;
        View view_first_flag;
        TextView tv_title;
        QMUIRoundButton rbtn_status;
        TextView tv_order_number;
        TextView tv_datetime;
        TextView tv_service_time;
        TextView tv_apply_time;

        public ViewHolder(View view, int itemViewType) {
            super(view, itemViewType);
            //空视图和无更多视图不绑定控件
            if (itemViewType != 999 && itemViewType != 998) {
                // Only real rows look up their views; in the placeholder holders every field stays
                // null.
                rootView = view;
                view_first_flag = view.findViewById(R.id.view_first_flag);
                tv_title = view.findViewById(R.id.tv_title);
                rbtn_status = view.findViewById(R.id.rbtn_status);
                tv_order_number = view.findViewById(R.id.tv_order_number);
                tv_datetime = view.findViewById(R.id.tv_datetime);
                tv_service_time = view.findViewById(R.id.tv_service_time);
                tv_apply_time = view.findViewById(R.id.tv_apply_time);
            }
        }
    }
}
