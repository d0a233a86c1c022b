/*
 * Lists process options from the dictionary as check boxes, where at most one can be ticked at a
 * time. The ticked row is kept as a position in checkPos, and each bind ticks a box only when its
 * position matches it. A tap anywhere on a row calls checkItem to move the tick and then informs
 * the listener.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;

public class JRJGCoachDemandProcressAdapter extends RecyclerView.Adapter<JRJGCoachDemandProcressAdapter.ViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater;
    private List<DicBasic> mData;
    private OnItemClickListener mClickListener;

    private int checkPos = -1;

    public JRJGCoachDemandProcressAdapter(Context ctx) {
        mData = new ArrayList<>();
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void setData(List<DicBasic> list) {
        // New data starts with no row ticked, whatever was ticked before.
        checkPos = -1;
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    //移除item
    public void remove(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_jrjg_coach_demand_procress_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isChecked = checkPos == position;

        DicBasic basic = mData.get(position);
        holder.cb_check.setText(Optional.ofNullable(basic.getValue()).orElse(""));
        // The tick is set from checkPos on every bind, so a recycled holder does not keep the
        // previous row's state.
        holder.cb_check.setChecked(isChecked);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already ticked returns early, so the listener is not
                // called again and the tick is not cleared.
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

    /**
     * Does nothing when pos is at or past the end or equals the current tick. Otherwise only the
     * previously ticked row, if any, and the new one are rebound; for example, moving from 1 to 3
     * refreshes rows 1 and 3. A negative pos clears the tick.
     */
    public void checkItem(int pos) {
        if (pos >= mData.size()) {
            return;
        }
        if (pos == checkPos) {
            return;
        }
        int lastPos = checkPos;
        checkPos = pos;
        if (lastPos >= 0) {
            notifyItemChanged(lastPos);
        }
        if (checkPos >= 0) {
            notifyItemChanged(checkPos);
        }
    }

    //获取item
    public DicBasic getItem(int pos) {
        return mData.get(pos);
    }
    //获取所有数据
    public List<DicBasic> getAllData() {
        // Hands out the live backing list, and changes made to it are not announced to the
        // RecyclerView.
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, DicBasic item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb_check;
        View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cb_check = itemView.findViewById(R.id.cb_check);
        }
    }
}
