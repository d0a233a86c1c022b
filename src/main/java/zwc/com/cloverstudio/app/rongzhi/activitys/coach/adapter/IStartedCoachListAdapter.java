/*
 * Shows the current user's own CoachDemandBasic records in a pull-to-load list, using the same row
 * layout and CoachWidgetItem as the counsellor list. bindView hands each record to the widget and
 * sets a click handler. On click, the registered listener receives the record's demand id and
 * status strings.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach.adapter;

import android.content.Context;
import android.view.View;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachWidgetItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandBasic;

/**
 * 我发起的辅导需求
 */
public class IStartedCoachListAdapter extends BasePullLoadListAdapter<CoachDemandBasic, IStartedCoachListAdapter.ViewHolder> {
    /**
     * This is null until setOnItemClickListener runs, and clicks are dropped while it is null.
     */
    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(String id, String status);
    }

    public IStartedCoachListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // These give the base class blank CoachDemandBasic objects for its emptyBean and
        // noMoreBean slots.
        emptyBean = new CoachDemandBasic();
        noMoreBean = new CoachDemandBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        CoachDemandBasic item = getItem(position);
        holder.list_item.setData(item);
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The item is fetched again at click time from the holder's current adapter
                    // position, so the id and status belong to the row as it is now, not as it was
                    // when bound.
                    mClickListener.onItemClick(getItem(holder.getAdapterPosition()).getDemandId(), getItem(holder.getAdapterPosition()).getStatus());
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    //通过这个方法把布局文件传递给我们的ViewHolder
    @Override
    public int getLayoutId() {

        return R.layout.zr_adapter_coach_demand_item;
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        CoachWidgetItem list_item;

        public ViewHolder(View view, int viewType) {
            super(view,viewType);
            //999、998为底部加载视图类型，没有条目控件
            if (viewType != 999 && viewType != 998) {
                // For footer view types this widget is never looked up, so bindView may only run
                // for ordinary rows.
                list_item = (CoachWidgetItem) view.findViewById(R.id.list_item);
            }
        }
    }
}
