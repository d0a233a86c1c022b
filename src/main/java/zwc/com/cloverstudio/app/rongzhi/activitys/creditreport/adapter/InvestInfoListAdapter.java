/*
 * Shows a pull-to-load list of EnterpriseInvestInfoBasic items, one name per row. The base adapter
 * drives the list and calls back here for the row layout, for holders built by getViewHolder, and
 * for bindView to fill each data row.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.creditreport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.EnterpriseInvestInfoBasic;

public class InvestInfoListAdapter extends BasePullLoadListAdapter<EnterpriseInvestInfoBasic, InvestInfoListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String msg);
    }

    private OnItemClickListener mClickListener;

    public InvestInfoListAdapter(Context context) {
        super(context);
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        TextView tv_name;

        /**
         * Placeholder rows never look up tv_name, so it stays null for them.
         */
        public ViewHolder(View view, int viewType) {
            super(view, viewType);
            // 999 and 998 are the empty / no-more placeholder rows
            if(viewType != 999 && viewType != 998){
                tv_name = view.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Gives the base adapter fresh, blank beans for its emptyBean and noMoreBean fields.
     */
    @Override
    public void initEmptyAndNoMoreBean() {
        emptyBean = new EnterpriseInvestInfoBasic();
        noMoreBean = new EnterpriseInvestInfoBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view,viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_invest_info_item;
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        EnterpriseInvestInfoBasic basic = getItem(position);
        // A null name is shown as empty text, so an old value in a reused holder is cleared.
        holder.tv_name.setText(Optional.ofNullable(basic.getName()).orElse(""));
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

}
