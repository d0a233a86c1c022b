/*
 * Turns DemandBasic records into rows of a pull-to-load list, each row drawn by a ZrXqtjItemView
 * from the zr_adapter_demand_item layout. The overrides give the base adapter its placeholder
 * records, row layout and holders. bindView marks each record for list display, fills the row, and
 * forwards row taps to the single registered listener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.demand.adapter;

import android.content.Context;
import android.view.View;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.views.ZrXqtjItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandBasic;

/**
 * 需求填报提交列表适配器
 */
public class DemandListAdapter extends BasePullLoadListAdapter<DemandBasic, DemandListAdapter.ViewHolder> {
    /**
     * Only one listener is kept; setting another replaces it, and null stops tap reporting because
     * the click handler checks for it.
     */
    private OnItemClickListener mClickListener;

    public DemandListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        emptyBean = new DemandBasic();
        noMoreBean = new DemandBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view,viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        DemandBasic bean = getItem(position);
        // Set before setData so the row view gets the record already marked as a list item.
        bean.setPageType(DemandBasic.PAGE_TYPE_LIST);
        holder.xqtj_item.setData(bean);
        holder.xqtj_item.setOnClickListener((v)->{
            if (mClickListener!=null){
                // The position is read when the row is tapped, not when it was bound, so a row
                // that moved since binding still reports its current record.
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_demand_item;
    }

    public interface OnItemClickListener {
        void onItemClick(DemandBasic bean);
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        ZrXqtjItemView xqtj_item;

        public ViewHolder(View itemView, int viewtype) {
            super(itemView,viewtype);
            // 空白项与"没有更多"项不含列表条目视图
            if (viewtype!=999&&viewtype!=998) {
                xqtj_item = (ZrXqtjItemView) itemView.findViewById(R.id.xqtj_item);
            }
        }
    }
}
