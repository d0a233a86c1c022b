/*
 * Shows the second level of coach demand types as a single-select list where each row has a name
 * and a check box. The selected position lives in checkPos. On each bind the matching row gets
 * blue text and a ticked box, while the others get gray text and an empty box. A tap on the row
 * moves the selection through checkItem and then notifies the listener, and getCheckPos lets a
 * caller read the choice back.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeBasic;

public class JRJGCoachDemandSecondTypeAdapter extends RecyclerView.Adapter<JRJGCoachDemandSecondTypeAdapter.ViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater;
    private List<JRJGCoachDemandTypeBasic> mData;
    private OnItemClickListener mClickListener;

    /**
     * -1 means no row is selected; setData puts it back to -1.
     */
    private int checkPos = -1;

    public JRJGCoachDemandSecondTypeAdapter(Context ctx) {
        mData = new ArrayList<>();
        this.mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void setData(List<JRJGCoachDemandTypeBasic> list) {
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
        View view = mInflater.inflate(R.layout.zr_adapter_jrjg_coach_demand_second_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isChecked = checkPos == position;

        JRJGCoachDemandTypeBasic basic = mData.get(position);
        holder.tv_name.setText(Optional.ofNullable(basic.getValue()).orElse(""));
        // Both the text color and the check box are set on every bind, in both branches, so a
        // recycled holder shows only its current row's state.
        if (isChecked){
            holder.tv_name.setTextColor(mContext.getColor(R.color.coach_text_blue));
        }else {
            holder.tv_name.setTextColor(mContext.getColor(R.color.text_gray_666666));
        }
        holder.cb_check.setChecked(isChecked);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row again is ignored, so a row cannot be deselected by
                // tapping it.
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
     * Skips a pos at or past the end and the current selection, and a negative pos clears the
     * selection. Otherwise, for example going from 0 to 4, rows 0 and 4 are rebound so the color
     * and the tick move together.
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

    public int getCheckPos() {
        return checkPos;
    }

    //获取item
    public JRJGCoachDemandTypeBasic getItem(int pos) {
        return mData.get(pos);
    }
    //获取所有数据
    public List<JRJGCoachDemandTypeBasic> getAllData() {
        // Returns the backing list itself rather than a copy.
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, JRJGCoachDemandTypeBasic item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        CheckBox cb_check;
        View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            cb_check = itemView.findViewById(R.id.cb_check);
        }
    }
}
