/*
 * Turns a list of pay orders into rows for a pull-to-load list. bindView fills the text fields,
 * then uses the order's pay status to style the status badge and choose the text and style of the
 * action button. Taps on that button go to a listener set through setOnItemClickListener, which
 * receives the row's current position and its PayOrderBasic. The ViewHolder looks up child views
 * only for real data rows; the two placeholder view types leave its fields unset.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.PayOrderBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class PayOrderListAdapter extends BasePullLoadListAdapter<PayOrderBasic, PayOrderListAdapter.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called; while null, action-button taps do nothing.
     */
    private OnItemClickListener mClickListener;

    public PayOrderListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // Placeholder items go into the base class fields emptyBean and noMoreBean; they are blank
        // PayOrderBasic instances with no data of their own.
        emptyBean = new PayOrderBasic();
        noMoreBean = new PayOrderBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        final PayOrderBasic item = getItem(position);
        // Labels come from string concatenation, so a service time of 12 shows "12个月" and an
        // amount of "99.00" shows "99.00元".
        holder.tv_title.setText(item.getType() + "会员服务");
        holder.tv_order_number.setText(item.getOrderNo());
        holder.tv_datetime.setText(DateTimeTools.changeMillisecondToDateStyleA(item.getCreateTime()));
        holder.tv_service_time.setText(item.getServiceTime() + "个月");
        holder.tv_money.setText(item.getPayAmount() + "元");

        // Recycled holders can carry a disabled or hidden button from an earlier row, so each bind
        // first makes it enabled, clickable and visible. Without this, a reused "已开票" row would
        // stay disabled for a different order.
        holder.rbtn_action.setEnabled(true);
        holder.rbtn_action.setClickable(true);
        holder.rbtn_action.setVisibility(View.VISIBLE);

        // Pay status "1" is a completed order; the action button then depends on the amount and
        // the invoice status.
        if ("1".equals(item.getPayStatus())) {
            holder.rbtn_status.setText("已完成");
            holder.rbtn_status.setTextColor(mContext.getColor(R.color.cr_status_brown_text));
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.cr_status_brown));
            // An amount that parses to zero or less, such as "0" or "0.00", hides the button. A
            // null amount skips this check and falls through to the invoice branches.
            if (item.getPayAmount() != null && Double.valueOf(item.getPayAmount()) <= 0) {
                holder.rbtn_action.setVisibility(View.GONE);
            } else if (!"1".equals(item.getInvoiceStatus())) {
                holder.rbtn_action.setText("申请开票");
                holder.rbtn_action.setTextColor(mContext.getColor(R.color.cr_status_blue_text));
                holder.rbtn_action.setBackgroundColor(mContext.getColor(android.R.color.white));
                holder.rbtn_action.setStrokeData(QMUIDisplayHelper.dp2px(mContext, 1), mContext.getColorStateList(R.color.cr_status_blue_text));
            } else {
                // Invoice status "1" shows a gray, disabled button; a stroke width of 0 removes
                // the outline that other statuses set on the same recycled view.
                holder.rbtn_action.setText("已开票");
                holder.rbtn_action.setEnabled(false);
                holder.rbtn_action.setClickable(false);
                holder.rbtn_action.setTextColor(mContext.getColor(R.color.cr_status_gray_text));
                holder.rbtn_action.setBackgroundColor(mContext.getColor(R.color.cr_status_gray));
                holder.rbtn_action.setStrokeData(0, mContext.getColorStateList(R.color.cr_status_gray));
            }
        } else if ("2".equals(item.getPayStatus())) {
            // Pay status "2" is awaiting payment: a blue badge and an orange-outlined "立即支付"
            // button.
            holder.rbtn_status.setText("待支付");
            holder.rbtn_status.setTextColor(mContext.getColor(R.color.cr_status_blue_text));
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.cr_status_blue));
            holder.rbtn_action.setText("立即支付");
            holder.rbtn_action.setTextColor(mContext.getColor(R.color.cr_status_orange));
            holder.rbtn_action.setBackgroundColor(mContext.getColor(android.R.color.white));
            holder.rbtn_action.setStrokeData(QMUIDisplayHelper.dp2px(mContext, 1), mContext.getColorStateList(R.color.cr_status_orange));
        } else if ("3".equals(item.getPayStatus())) {
            // Pay status "3" is a failed activation: a gray badge and a red-outlined button for
            // deleting the order.
            holder.rbtn_status.setText("开通失败");
            holder.rbtn_status.setTextColor(mContext.getColor(R.color.cr_status_gray_text));
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.cr_status_gray));
            holder.rbtn_action.setText("删除失效订单");
            holder.rbtn_action.setTextColor(mContext.getColor(R.color.cr_status_red));
            holder.rbtn_action.setBackgroundColor(mContext.getColor(android.R.color.white));
            holder.rbtn_action.setStrokeData(QMUIDisplayHelper.dp2px(mContext, 1), mContext.getColorStateList(R.color.cr_status_red));
        }

        // The position is read when the tap happens rather than when the row is bound, so rows
        // that moved after binding still report their current index. The same listener receives
        // taps for every status, so it must check the item's status to decide what to do.
        holder.rbtn_action.setOnClickListener(view -> {
            if (null != mClickListener) {
                mClickListener.onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mClickListener = mOnItemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_pay_order_item;
    }

    /**
     * For placeholder view types the constructor returns early, so every view field stays null and
     * must not be touched for those rows.
     */
    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        View rootView;

        TextView tv_title;
        TextView tv_order_number;
        TextView tv_datetime;
        TextView tv_service_time;
        TextView tv_money;

        QMUIRoundButton rbtn_status;
        QMUIRoundButton rbtn_action;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

            // 空数据项与“没有更多”项不绑定控件
            if (viewType == 999 || viewType == 998) {
                return;
            }

            rootView = itemView;

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_datetime = itemView.findViewById(R.id.tv_datetime);
            tv_service_time = itemView.findViewById(R.id.tv_service_time);
            tv_money = itemView.findViewById(R.id.tv_money);

            rbtn_status = itemView.findViewById(R.id.rbtn_status);
            rbtn_action = itemView.findViewById(R.id.rbtn_action);
        }
    }

    /**
     * Receives the adapter position and the matching order when a row's action button is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PayOrderBasic item);
    }
}
