/*
 * Binds appraisal records into list rows on top of the base pull-load adapter, with blank beans
 * for its empty and no-more rows. Each record row shows the quarter, team name, count, date and
 * score description, coloured by score code. Row taps and the empty view's add button are
 * forwarded to an OnItemClickListener set through setOnItemClickListener. getNowQuarter lets the
 * host find the first record whose isUpdate flag is set.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.counsellorappraise.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.counsellorappraise.CounsellorTeamAppraiseBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

/**
 * @desp 班主任团队评分适配器
 */
public class CounsellorTeamAppraiseListAdapter extends BasePullLoadListAdapter<CounsellorTeamAppraiseBasic, CounsellorTeamAppraiseListAdapter.ViewHolder> {

    /**
     * May stay null; every click handler checks it, so taps are ignored until a listener is set.
     */
    private OnItemClickListener mClickListener;

    public CounsellorTeamAppraiseListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // Blank beans stand in for the empty and no-more rows, so those rows carry no record data.
        emptyBean = new CounsellorTeamAppraiseBasic();
        noMoreBean = new CounsellorTeamAppraiseBasic();
    }

    @Override
    public ViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.zr_adapter_counsellor_appraise_empty_item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_counsellor_team_appraise_item;
    }

    @Override
    public void bindEmptyView(final CounsellorTeamAppraiseListAdapter.ViewHolder holder, int position) {
        // Only the empty layout has the add button; tapping it asks the host to start a new
        // appraisal through onAddClick.
        holder.rtb_add_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener!=null){
                    mClickListener.onAddClick();
                }
            }
        });
    }

    @Override
    public void bindView(final ViewHolder holder, final int position) {

        final CounsellorTeamAppraiseBasic bean = getItem(position);

        // The title uses the creation time, while the date column uses getCreateTimeOrUpdateTime.
        holder.tv_title.setText(DateTimeTools.changeMillsecondToQuarter(bean.getCreateTime()));
        holder.tv_name.setText(Optional.ofNullable(bean.getTeamName()).orElse("无"));
        holder.tv_times.setText(bean.getCount()+"次");
        holder.tv_date.setText(DateTimeTools.changeMillisecondToDateStyleB(bean.getCreateTimeOrUpdateTime()));
        holder.tv_status.setText(Optional.ofNullable(bean.getEvaluationScoreDes()).orElse("无"));
        // Score "1" is green and "2" orange; any other value, including "3" or null, falls to red.
        if("2".equals(bean.getEvaluationScore())){
            holder.tv_status.setTextColor(mContext.getColor(R.color.counsellor_appraise_orange));
        } else if("1".equals(bean.getEvaluationScore())){
            holder.tv_status.setTextColor(mContext.getColor(R.color.counsellor_appraise_green));
        } else {
            holder.tv_status.setTextColor(mContext.getColor(R.color.counsellor_appraise_red));
        }

        holder.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener!=null){
                    // Reads the position at click time instead of the bound position, so the right
                    // item is passed after rows have moved.
                    mClickListener.onItemClick(getItem(holder.getAdapterPosition()));
                }
            }
        });
    }

    /**
     * Scans in list order and returns the first item with isUpdate set, or null when none has it.
     */
    public CounsellorTeamAppraiseBasic getNowQuarter(){
        for (int i = 0; i < getItemCount(); i++) {
            if(getItem(i).isUpdate()){
                return getItem(i);
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(CounsellorTeamAppraiseBasic bean);
        void onAddClick();
    }

    /**
     * Fields stay null for view types that do not look them up, so bindEmptyView may only touch
     * rtb_add_appraise and bindView only the row views.
     */
    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        View item_view;
        TextView tv_title,tv_name,tv_times,tv_date,tv_status;
        QMUIRoundButton rtb_add_appraise;
        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // 998 and 999 are the base adapter's special footer view types; 998 is the empty view
            if (viewType == 998) {
                rtb_add_appraise = itemView.findViewById(R.id.rtb_add_appraise);
            }
            if (viewType != 999 && viewType != 998) {
                item_view = itemView;
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_times = (TextView) itemView.findViewById(R.id.tv_times);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            }
        }
    }
}
