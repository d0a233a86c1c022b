/*
 * Renders financial-institution coaching demands (JRJGCoachDemandBasic) in a pull-to-load list
 * with the zr_adapter_jrjg_coach_demand_item layout. Each ViewHolder looks up its views once. For
 * every row, bindView fills them from the record: a short name badge, district, title, type, times
 * and a status label. The badge colour comes from the resolution progress code. Clicking a row
 * passes the whole record to the listener registered with setOnItemClickListener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandBasic;

/**
 * 金融机构需求列表
 */
public class JRJGCoachDemandListAdapter extends BasePullLoadListAdapter<JRJGCoachDemandBasic, JRJGCoachDemandListAdapter.ViewHolder> {
    /**
     * This is null until a listener is set, and row clicks are ignored while it is null.
     */
    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(JRJGCoachDemandBasic item);
    }

    public JRJGCoachDemandListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // These are blank JRJGCoachDemandBasic instances kept by the base class as emptyBean and
        // noMoreBean.
        emptyBean = new JRJGCoachDemandBasic();
        noMoreBean = new JRJGCoachDemandBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        JRJGCoachDemandBasic item = getItem(position);
        String corporateName = item.getCorporateName();
        // A null or empty corporate name shows the placeholder "无" in both the badge and the name
        // field.
        if (TextUtils.isEmpty(corporateName)) {
            holder.rbtn_image.setText("无");
            holder.tv_name.setText("无");
        } else {
            holder.tv_name.setText(corporateName);

            // The badge holds at most the first four characters. "ABCDEFG" shows "ABCD", and "ABC"
            // is shown whole.
            if (corporateName.length() > 4) {
                holder.rbtn_image.setText(corporateName.substring(0, 4));
            } else {
                holder.rbtn_image.setText(corporateName);
            }
        }
        holder.rbtn_address.setText(item.getDistrict());
        holder.tv_title.setText(item.getDemandTitle());
        // The demand type is written with one trailing space added.
        holder.tv_type.setText(item.getDemandTypeL1() + " ");
        holder.tv_create_time.setText(item.getCreateTime());
        // When the modify time is empty, the update field shows the create time, so both time
        // fields always get text.
        holder.tv_update_time.setText(TextUtils.isEmpty(item.getModifyTime()) ? item.getCreateTime() : item.getModifyTime());
        // The label text comes from the demand status, while its background colour is chosen
        // separately from getResolutionProgress.
        holder.rbtn_status.setText(item.getDamandStatus());
        // Codes "1" to "5" map to gray, orange, green, red and gray-orange. Any other value,
        // including null, matches no branch, and no background call is made.
        if ("1".equals(item.getResolutionProgress())) {
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.coach_demand_status_gray));
        } else if ("2".equals(item.getResolutionProgress())) {
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.coach_demand_status_orange));
        } else if ("3".equals(item.getResolutionProgress())) {
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.coach_demand_status_green));
        } else if ("4".equals(item.getResolutionProgress())) {
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.coach_demand_status_red));
        } else if ("5".equals(item.getResolutionProgress())) {
            holder.rbtn_status.setBackgroundColor(mContext.getColor(R.color.coach_demand_status_gray_orange));
        }

        // The record is looked up at click time from the holder's current adapter position, and
        // the whole object is handed to the listener.
        holder.rootView.setOnClickListener((v) -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    //通过这个方法把布局文件传递给我们的ViewHolder
    @Override
    public int getLayoutId() {

        return R.layout.zr_adapter_jrjg_coach_demand_item;
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        /**
         * This is the inflated row itself. It serves as the click target for the entire item.
         */
        View rootView;
        QMUIRoundButton rbtn_image;
        TextView tv_name;
        TextView tv_title;
        QMUIRoundButton rbtn_address;
        TextView tv_type;
        TextView tv_create_time;
        TextView tv_update_time;
        QMUIRoundButton rbtn_status;

        public ViewHolder(View view, int viewType) {
            super(view, viewType);
            //999、998为底部加载视图类型，没有条目控件
            if (viewType != 999 && viewType != 998) {
                // Every field here stays null for the footer types 999 and 998, so bindView
                // depends on being used only for ordinary rows.
                this.rootView = view;
                rbtn_image = (QMUIRoundButton) view.findViewById(R.id.rbtn_image);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                rbtn_address = (QMUIRoundButton) view.findViewById(R.id.rbtn_address);
                tv_type = (TextView) view.findViewById(R.id.tv_type);
                tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
                tv_update_time = (TextView) view.findViewById(R.id.tv_update_time);
                rbtn_status = (QMUIRoundButton) view.findViewById(R.id.rbtn_status);
            }
        }
    }
}
