/*
 * Adapter for a pull-to-load list of MonitorBasic rows. Each row shows a company name, that name's
 * first character in a round badge, a rating, a date and an action button. The isHistory flag
 * switches every row between two modes: history rows show the removal date and one button label,
 * and other rows show the start date and another. Tapping the action button passes the row's
 * current position and item to an optional listener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.monitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class MonitorWaitListAdapter extends BasePullLoadListAdapter<MonitorBasic, MonitorWaitListAdapter.ViewHolder> {

    private OnItemClickListener mClickListener;
    /**
     * Defaults to false, so rows use the start-date mode until setHistory(true) is called.
     */
    private boolean isHistory = false;

    public MonitorWaitListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        emptyBean = new MonitorBasic();
        noMoreBean = new MonitorBasic();
    }

    @Override
    public MonitorWaitListAdapter.ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        MonitorBasic item = getItem(position);
        String companyName = item.getCompanyName();
        if(!TextUtils.isEmpty(companyName)) {
            holder.tv_name.setText(companyName);
            if(companyName.length()> 0) {
                // substring(0, 1) takes the first UTF-16 char of the name, so a name of 5
                // characters gives a one-character badge.
                holder.rbtn_image.setText(companyName.substring(0, 1));
            } else {
                holder.rbtn_image.setText("");
            }
        } else {
            holder.rbtn_image.setText("");
            holder.tv_name.setText("");
        }
        String s = item.getRating();
        // A null or empty rating shows a fixed placeholder. Otherwise an R prefix is added unless
        // the text already contains R anywhere, so "3" becomes "R3" while "R3" and "AR" are left
        // as they are.
        if(s==null || s.isEmpty()) {
            s = "暂无";
        } else {
            if(!s.contains("R")) s = "R" + s;
        }
        holder.tv_level.setText(s);
        if(isHistory) {
            holder.tv_date.setText("移除时间：" + DateTimeTools.changeMillisecondToDateStyleA(item.getRemoveDate()));
            holder.rbtn_action.setText("重新监控");
        } else {
            String startDate = item.getStartDate();
            // startDate is parsed as a decimal count of milliseconds. A null or empty value leaves
            // only the label, and non-numeric text makes Long.parseLong throw
            // NumberFormatException.
            holder.tv_date.setText("业务时间：" + (TextUtils.isEmpty(startDate) ? "" : DateTimeTools.changeMillisecondToDateStyleA(Long.parseLong(startDate))));
            holder.rbtn_action.setText("加入监控");
        }
        holder.rbtn_action.setOnClickListener(v -> {
            // The position is read again at click time and the click is dropped when it is
            // NO_POSITION, which happens when the row no longer maps to an adapter position.
            if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                mClickListener.onActionClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * bindView reads this flag for each row, so rows already on screen keep their old texts until
     * they are bound again.
     */
    public void setHistory(boolean history) {
        isHistory = history;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_monitor_wait_item;
    }


    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {

        QMUIRoundButton rbtn_image, rbtn_status, rbtn_action;
        TextView tv_name, tv_level, tv_date;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // view types 999 and 998 are special rows without these child views
            if (viewType != 999 && viewType != 998) {
                rbtn_image = itemView.findViewById(R.id.rbtn_image);
                tv_name = itemView.findViewById(R.id.tv_name);
                rbtn_status = itemView.findViewById(R.id.rbtn_status);
                tv_level = itemView.findViewById(R.id.tv_level);
                rbtn_action = itemView.findViewById(R.id.rbtn_action);
                tv_date = itemView.findViewById(R.id.tv_date);
            }
        }
    }

    public interface OnItemClickListener {
        void onActionClick(int position, MonitorBasic item);
    }
}
