/*
 * Adapter for a pull-to-load list of MonitorBasic rows. The base class inflates each row from
 * getLayoutId, creates holders through getViewHolder and calls bindView, which hands the row's
 * item to its ZrMonitorItemView. Clicks on that view go to an optional listener set through
 * setOnItemClickListener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.monitor.adapter;

import android.content.Context;
import android.view.View;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.views.ZrMonitorItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorBasic;

public class MonitorListAdapter  extends BasePullLoadListAdapter<MonitorBasic, MonitorListAdapter.ViewHolder> {

    /**
     * Optional; while it is null, taps on a row do nothing.
     */
    private OnItemClickListener mClickListener;

    public MonitorListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // Fresh, unfilled MonitorBasic instances fill the base class's emptyBean and noMoreBean
        // fields.
        emptyBean = new MonitorBasic();
        noMoreBean = new MonitorBasic();
    }

    @Override
    public MonitorListAdapter.ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        MonitorBasic item = getItem(position);
        holder.monitor_item.setData(item);
        // The position is read again at click time instead of reusing bindView's argument, so the
        // listener gets the item at the row's current adapter position even if rows moved after
        // binding.
        holder.monitor_item.setOnClickListener(v -> {
            if(mClickListener!=null) mClickListener.onItemClick(getItem(holder.getAdapterPosition()));
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_monitor_item;
    }


    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        /**
         * Stays null for view types 999 and 998.
         */
        ZrMonitorItemView monitor_item;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // view types 999 and 998 are special rows without the item view
            if(viewType != 999 && viewType != 998) {
                monitor_item = itemView.findViewById(R.id.monitor_item);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MonitorBasic item);
    }
}
