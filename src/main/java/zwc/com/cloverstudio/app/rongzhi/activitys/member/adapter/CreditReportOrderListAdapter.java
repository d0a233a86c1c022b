/*
 * Shows credit report orders in a pull-load list with report type, order number, formatted
 * creation time, company name, file format, mailbox, a status badge and an action button. The
 * status text drives the styling. A finished report gets a disabled, greyed action button, while
 * in-progress and failed reports keep it enabled in blue on white. Row taps and action-button taps
 * go to separate listener methods, and each receives the item at the holder's current adapter
 * position.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch.CreditReportOrderBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

/**
 * 信用报告订单列表适配器
 */
public class CreditReportOrderListAdapter extends BasePullLoadListAdapter<CreditReportOrderBasic, CreditReportOrderListAdapter.ViewHolder> {

    /**
     * Optional; both click paths check it for null, so taps with no listener do nothing.
     */
    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(CreditReportOrderBasic dataBean);

        void onActionClick(CreditReportOrderBasic dataBean);
    }

    public CreditReportOrderListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        emptyBean = new CreditReportOrderBasic();
        noMoreBean = new CreditReportOrderBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        ViewHolder holder = new ViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        CreditReportOrderBasic itemBean = getItem(position);
        holder.tv_title.setText(itemBean.getType() + "企业信用信息报告");
        holder.tv_order_number.setText(itemBean.getOrderNo());
        // Creation time is a millisecond value turned into display text by DateTimeTools' style A.
        holder.tv_datetime.setText(DateTimeTools.changeMillisecondToDateStyleA(itemBean.getCreateTime()));
        holder.tv_target.setText(itemBean.getComName());
        holder.tv_format.setText(itemBean.getFileFormat());
        holder.tv_email.setText(itemBean.getMailbox());

        // The raw status is shown as the badge text and then matched exactly against 生成成功, 生成中 and
        // 生成失败. Any other value changes no colours or enabled state, so the row keeps whatever
        // styling the recycled holder had from its previous item.
        holder.rbtn_status.setText(itemBean.getStatus());

        //按状态设置按钮样式
        if ("生成成功".equals(itemBean.getStatus())) {//棕色
            holder.rbtn_status.setTextColor(mContext.getColor(R.color.cr_status_brown_text));
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.cr_status_brown));
            // Disabling the action button keeps taps on it from reaching onActionClick for a
            // finished report.
            holder.rbtn_action.setEnabled(false);
            holder.rbtn_action.setClickable(false);

            holder.rbtn_action.setTextColor(mContext.getColor(R.color.zr_base_textcolor_s3));
            holder.rbtn_action.setBackgroundColor(mContext.getColor(R.color.base_strock));
            // The stroke uses the same colour as the background, so the disabled button shows no
            // separate outline.
            holder.rbtn_action.setStrokeColors(mContext.getColorStateList(R.color.base_strock));
        } else if ("生成中".equals(itemBean.getStatus())) {//蓝色
            holder.rbtn_status.setTextColor(mContext.getColor(R.color.cr_status_blue_text));
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.cr_status_blue));
            // Enabled state is set in each matched branch because holders are recycled; a holder
            // last bound to a finished report would otherwise stay disabled here.
            holder.rbtn_action.setEnabled(true);
            holder.rbtn_action.setClickable(true);
            holder.rbtn_action.setTextColor(mContext.getColor(R.color.cr_blue));
            holder.rbtn_action.setBackgroundColor(mContext.getColor(android.R.color.white));
            holder.rbtn_action.setStrokeColors(mContext.getColorStateList(R.color.cr_blue_stroke));
        } else if ("生成失败".equals(itemBean.getStatus())) {//灰色
            holder.rbtn_status.setTextColor(mContext.getColor(R.color.cr_status_gray_text));
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.cr_status_gray));
            holder.rbtn_action.setEnabled(true);
            holder.rbtn_action.setClickable(true);
            holder.rbtn_action.setTextColor(mContext.getColor(R.color.cr_blue));
            holder.rbtn_action.setBackgroundColor(mContext.getColor(android.R.color.white));
            holder.rbtn_action.setStrokeColors(mContext.getColorStateList(R.color.cr_blue_stroke));
        }

        // Listeners are reattached on every bind and look the item up through getAdapterPosition
        // at click time rather than capturing the bound position.
        holder.rootView.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()));
            }
        });
        holder.rbtn_action.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onActionClick(getItem(holder.getAdapterPosition()));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_credit_report_order_item;
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        View rootView;
        TextView tv_title;
        TextView tv_order_number;
        TextView tv_datetime;
        TextView tv_target;
        TextView tv_format;
        TextView tv_email;
        QMUIRoundButton rbtn_status;
        QMUIRoundButton rbtn_action;

        public ViewHolder(View view, int itemViewType) {
            super(view, itemViewType);
            //空视图和无更多视图不绑定控件
            if (itemViewType != 999 && itemViewType != 998) {
                // For the empty and no-more rows these fields stay null, so only real rows may be
                // bound.
                rootView = view;
                tv_title = view.findViewById(R.id.tv_title);
                tv_order_number = view.findViewById(R.id.tv_order_number);
                tv_title = view.findViewById(R.id.tv_title);
                tv_datetime = view.findViewById(R.id.tv_datetime);
                tv_target = view.findViewById(R.id.tv_target);
                tv_format = view.findViewById(R.id.tv_format);
                tv_email = view.findViewById(R.id.tv_email);
                rbtn_status = view.findViewById(R.id.rbtn_status);
                rbtn_action = view.findViewById(R.id.rbtn_action);
            }
        }
    }
}
