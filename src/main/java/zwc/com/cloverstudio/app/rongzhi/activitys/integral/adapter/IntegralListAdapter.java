/*
 * Binds score-record rows for a pull-to-load list whose paging and placeholder rows are handled by
 * the base adapter. initEmptyAndNoMoreBean supplies the beans used for those placeholder rows.
 * bindView fills each real row with its description, time, signed score change and resulting
 * balance, colouring the change by record type.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.integral.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.integral.IntegralBasic;

public class IntegralListAdapter extends BasePullLoadListAdapter<IntegralBasic, IntegralListAdapter.ViewHolder> {

    private OnItemClickListener mClickListener;

    public IntegralListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // Two separate instances are assigned to the base-class fields for the empty and no-more
        // states.
        emptyBean = new IntegralBasic();
        noMoreBean = new IntegralBasic();

    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        final IntegralBasic data = getItem(position);
        // Only the last position hides its divider, and INVISIBLE keeps its space: with 5 items,
        // positions 0–3 show the divider and position 4 does not.
        holder.view_divider.setVisibility(position < getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);

        // Null description or time text is shown as an empty string.
        holder.tv_name.setText(Optional.ofNullable(data.getCodeExplain()).orElse(""));
        holder.tv_date.setText(Optional.ofNullable(data.getCreateTime()).orElse(""));
        // Type "1" shows a green "+" change, for example score 20 shows "+20". Any other type,
        // including null, shows a red "-" change.
        if ("1".equals(data.getType())) {
            holder.tv_add_integral.setText("+" + data.getScore());
            holder.tv_add_integral.setTextColor(mContext.getColor(R.color.integral_text_green));
        } else {
            holder.tv_add_integral.setText("-" + data.getScore());
            holder.tv_add_integral.setTextColor(mContext.getColor(R.color.integral_text_red));
        }
        holder.tv_integral.setText(String.valueOf(data.getCurrentScore()));

    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_integral_item;
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        TextView tv_name;
        TextView tv_date;
        TextView tv_add_integral;
        TextView tv_integral;
        View view_divider;

        public ViewHolder(View view, int viewType) {
            // For the two placeholder view types the row fields below stay null.
            super(view, viewType);
            // empty and no-more placeholder rows have no item views
            if (viewType == 999 || viewType == 998) return;
            tv_name = view.findViewById(R.id.tv_name);
            tv_date = view.findViewById(R.id.tv_date);
            tv_add_integral = view.findViewById(R.id.tv_add_integral);
            tv_integral = view.findViewById(R.id.tv_integral);
            view_divider = view.findViewById(R.id.view_divider);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(String data);
    }
}
