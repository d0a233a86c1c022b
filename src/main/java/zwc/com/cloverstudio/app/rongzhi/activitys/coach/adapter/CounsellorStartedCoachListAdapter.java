/*
 * Shows a pull-to-load list of CounsellorCoachDemandBasic records, each drawn by one
 * CoachWidgetItem from zr_adapter_coach_demand_item. The base adapter creates holders through
 * getViewHolder and calls bindView. bindView passes the record to the widget and wires a click
 * that reports the record's report id and dispose status to the registered listener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach.adapter;

import android.content.Context;
import android.view.View;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachWidgetItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CounsellorCoachDemandBasic;

/**
 * 辅导员--发起的，辅导需求
 */
public class CounsellorStartedCoachListAdapter extends BasePullLoadListAdapter<CounsellorCoachDemandBasic, CounsellorStartedCoachListAdapter.ViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called, and until then clicks do nothing.
     */
    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(String id, String status);
    }

    public CounsellorStartedCoachListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // These are blank records for the base class's emptyBean and noMoreBean, with no data of
        // their own.
        emptyBean = new CounsellorCoachDemandBasic();
        noMoreBean = new CounsellorCoachDemandBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        CounsellorCoachDemandBasic item = getItem(position);
        holder.list_item.setData(item);

        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Reads the holder's position when the click happens rather than capturing
                    // position, so a row that moved after binding reports the record it now shows.
                    // String.valueOf turns the report id into the text the listener expects.
                    mClickListener.onItemClick(String.valueOf(getItem(holder.getAdapterPosition()).getReportId()), getItem(holder.getAdapterPosition()).getDisposeStatus());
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
            super(view, viewType);
            //999、998为底部加载视图类型，没有条目控件
            if (viewType != 999 && viewType != 998) {
                // list_item stays null for the two footer types, so bindView relies on being
                // called only for ordinary item rows.
                list_item = (CoachWidgetItem) view.findViewById(R.id.list_item);
            }
        }
    }
}
