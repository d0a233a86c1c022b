/*
 * Renders financial-institution coaching fill-in records (JRJGCoachFillinBasic) in a pull-to-load
 * list with the zr_adapter_jrjg_coach_fillin_item layout. For each row, bindView shows the object
 * name in three places and fills district, report type, status and creation date. It colours the
 * status text by dispose status and hides the address group for one report type. Clicking a row
 * gives the full record to the listener set through setOnItemClickListener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachFillinBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

/**
 * 金融机构辅导填报
 */
public class JRJGCoachFillinListAdapter extends BasePullLoadListAdapter<JRJGCoachFillinBasic, JRJGCoachFillinListAdapter.ViewHolder> {
    /**
     * This is null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(JRJGCoachFillinBasic item);
    }

    public JRJGCoachFillinListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // These are blank JRJGCoachFillinBasic objects that fill the base class's emptyBean and
        // noMoreBean.
        emptyBean = new JRJGCoachFillinBasic();
        noMoreBean = new JRJGCoachFillinBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        JRJGCoachFillinBasic item = getItem(position);
        String objectName = item.getObjectName();
        // A null or empty object name puts the placeholder "无" into the badge, the name field and
        // the object field.
        if (TextUtils.isEmpty(objectName)) {
            holder.rbtn_image.setText("无");
            holder.tv_name.setText("无");
            holder.tv_object.setText("无");
        } else {
            holder.tv_name.setText(objectName);
            holder.tv_object.setText(objectName);

            // The badge keeps only the first character. "ABC" shows "A", and a one-character name
            // is shown unchanged.
            if (objectName.length() > 1) {
                holder.rbtn_image.setText(objectName.substring(0, 1));
            } else {
                holder.rbtn_image.setText(objectName);
            }
        }
        holder.rbtn_address.setText(item.getDistrict());
        // The report type name is shown with a trailing space added.
        holder.tv_type.setText(item.getReportTypeL1Name() + " ");
        holder.tv_status.setText(item.getDisposeStatusString());
        // The raw create time is formatted by DateTimeTools.changeMillisecondToDateStyleB and
        // prefixed with a fixed label.
        holder.tv_date.setText("需求创建时间："+ DateTimeTools.changeMillisecondToDateStyleB(item.getCreateTime()));
        // The text colour follows the dispose status: "1" gray, "2" orange, "3" green, "4" red,
        // "5" gray-orange. Any other value leaves the text colour as it was.
        if ("1".equals(item.getDisposeStatus())) {
            holder.tv_status.setTextColor(mContext.getColor(R.color.coach_demand_status_gray));
        } else if ("2".equals(item.getDisposeStatus())) {
            holder.tv_status.setTextColor(mContext.getColor(R.color.coach_demand_status_orange));
        } else if ("3".equals(item.getDisposeStatus())) {
            holder.tv_status.setTextColor(mContext.getColor(R.color.coach_demand_status_green));
        } else if ("4".equals(item.getDisposeStatus())) {
            holder.tv_status.setTextColor(mContext.getColor(R.color.coach_demand_status_red));
        } else if ("5".equals(item.getDisposeStatus())) {
            holder.tv_status.setTextColor(mContext.getColor(R.color.coach_demand_status_gray_orange));
        }

        // The address group is hidden only when the report type code equals this exact string.
        // Because both branches set the visibility, a recycled row never keeps the previous
        // record's state.
        if ("xiezhukaizhangongzuo".equals(item.getReportTypeL1())) {
            holder.group_address.setVisibility(View.GONE);
        } else {
            holder.group_address.setVisibility(View.VISIBLE);
        }
        // The click reads the current adapter position, so the listener gets the record the row
        // shows at that moment.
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

        return R.layout.zr_adapter_jrjg_coach_fillin_item;
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        View rootView;
        QMUIRoundButton rbtn_image;
        TextView tv_name;
        QMUIRoundButton rbtn_address;
        /**
         * This is a ConstraintLayout Group, so changing its visibility shows or hides all the
         * address views it references together.
         */
        Group group_address;
        TextView tv_object;
        TextView tv_type;
        TextView tv_status;
        TextView tv_date;

        public ViewHolder(View view, int viewType) {
            super(view, viewType);
            //999、998为底部加载视图类型，没有条目控件
            if (viewType != 999 && viewType != 998) {
                // For footer types 999 and 998 none of these views are looked up, so the holder's
                // fields stay null.
                this.rootView = view;
                rbtn_image = (QMUIRoundButton) view.findViewById(R.id.rbtn_image);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                rbtn_address = (QMUIRoundButton) view.findViewById(R.id.rbtn_address);
                group_address = (Group) view.findViewById(R.id.group_address);
                tv_object = (TextView) view.findViewById(R.id.tv_object);
                tv_type = (TextView) view.findViewById(R.id.tv_type);
                tv_status = (TextView) view.findViewById(R.id.tv_status);
                tv_date = (TextView) view.findViewById(R.id.tv_date);
            }
        }
    }
}
