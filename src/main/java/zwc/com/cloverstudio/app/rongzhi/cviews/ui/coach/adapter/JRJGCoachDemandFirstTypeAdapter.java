/*
 * Shows the first level of coach demand types as a single-select list of names and reports which
 * entry the user picks. setData replaces the rows and clears the selection. A tap on a row's name
 * goes through checkItem, which moves the highlight by rebinding only the old and new rows, and
 * then calls the registered listener with the position and its item. checkItem also returns the
 * picked item's getType2 list, which a caller can pass on as the next level of choices.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeListResp;

public class JRJGCoachDemandFirstTypeAdapter extends RecyclerView.Adapter<JRJGCoachDemandFirstTypeAdapter.ViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater;
    private List<JRJGCoachDemandTypeListResp.DataBean> mData;
    private OnItemClickListener mClickListener;

    /**
     * Position of the highlighted row, or -1 when there is none; onBindViewHolder compares each
     * bound position with it to choose the text color.
     */
    private int checkPos = -1;

    public JRJGCoachDemandFirstTypeAdapter(Context ctx) {
        mData = new ArrayList<>();
        this.mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void setData(List<JRJGCoachDemandTypeListResp.DataBean> list) {
        checkPos = -1;
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_jrjg_coach_demand_first_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isChecked = checkPos == position;

        JRJGCoachDemandTypeListResp.DataBean listResp = mData.get(position);
        JRJGCoachDemandTypeBasic basicData = listResp.getType1();
        // A null value is shown as an empty string instead of being passed to setText.
        holder.tv_name.setText(Optional.ofNullable(basicData.getValue()).orElse(""));
        if (isChecked){
            holder.tv_name.setTextColor(mContext.getColor(R.color.coach_text_blue));
        }else {
            holder.tv_name.setTextColor(mContext.getColor(R.color.def_text_color));
        }
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already highlighted does nothing, so the listener fires
                // only when the selection actually changes.
                if (checkPos == holder.getAdapterPosition()){
                    return;
                }
                checkItem(holder.getAdapterPosition());
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
                }

            }
        });

    }

//获取item
    public JRJGCoachDemandTypeListResp.DataBean getItem(int pos) {
        return mData.get(pos);
    }
//获取所有数据
    public List<JRJGCoachDemandTypeListResp.DataBean> getAllData() {
        // Returns the adapter's own backing list, so edits made through it are not followed by any
        // notify call.
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns null when pos is at or past the end of the list, and a negative pos such as -1
     * clears the highlight and also returns null. Example: with checkPos 2, checkItem(5) rebinds
     * rows 2 and 5, so row 2 goes back to the default color, row 5 turns blue, and row 5's
     * getType2 list is returned.
     */
    public List<JRJGCoachDemandTypeBasic> checkItem(int pos) {
        if (pos >= mData.size()) {
            return null;
        }
        // There is no same-position check here, so checking the current row again rebinds it and
        // returns its list again.
        int lastPos = checkPos;
        checkPos = pos;
        if (lastPos >= 0) {
            notifyItemChanged(lastPos);
        }
        if (checkPos >= 0) {
            notifyItemChanged(checkPos);
            return getItem(checkPos).getType2();
        }
        return null;
    }

    public int getCheckPos() {
        return checkPos;
    }

    public void add(int pos, JRJGCoachDemandTypeListResp.DataBean item) {
        mData.add(pos, item);
        notifyItemInserted(pos);
    }

    public void prepend(List<JRJGCoachDemandTypeListResp.DataBean> items) {
        mData.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input adds nothing but still triggers a full refresh.
     */
    public void append(List<JRJGCoachDemandTypeListResp.DataBean> items) {
        if (items != null) {
            if (items.size() > 0)
                mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, JRJGCoachDemandTypeListResp.DataBean item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
