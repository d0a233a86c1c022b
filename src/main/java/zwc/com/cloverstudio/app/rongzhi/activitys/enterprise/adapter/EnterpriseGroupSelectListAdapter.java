/*
 * Binds a selectable list of followed enterprises in which each row pairs an item view with a
 * checkbox, and the box's state is kept on the entity's check flag. bindView restores the box from
 * the item and then wires the item view's delegate and the checkbox listener. A tap on the row
 * toggles the box through performClick, and the checked-change listener writes the new state back
 * to the item before the click listener is told the position and name. The cancel action reports
 * the position and name without touching the check state.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.enterprise.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.views.ZrFollowEnterpriseItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineFollowEnterpriseBasic;

public class EnterpriseGroupSelectListAdapter extends BasePullLoadListAdapter<MineFollowEnterpriseBasic, EnterpriseGroupSelectListAdapter.ViewHolder> {

    private OnItemClickListener mClickListener;

    public EnterpriseGroupSelectListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        emptyBean = new MineFollowEnterpriseBasic();
        noMoreBean = new MineFollowEnterpriseBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        MineFollowEnterpriseBasic item = getItem(position);
        holder.follow_item.setData(item);
        // Holders are reused across rows, so the box is set from the entity on every bind rather
        // than keeping the previous row's state.
        holder.cb_check.setChecked(item.isCheck());
        holder.follow_item.setDelegate(new ZrFollowEnterpriseItemView.ZrFollowEnterpriseItemViewDelegate() {
            @Override
            public void onItemClick() {
                // performClick toggles the box and fires onCheckedChanged, so the item's check
                // flag is already updated by the time onItemClick reaches the listener.
                holder.cb_check.performClick();
                // Both callbacks skip the listener when the holder reports NO_POSITION, which
                // RecyclerView returns for a holder that is no longer bound to a row.
                if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()).getName());
                }
            }

            @Override
            public void onCancelClick() {
                if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mClickListener.onCancelClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()).getName());
                }
            }
        });
        holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes the toggled state back to the entity at the holder's current position, so
                // the next bind restores it.
                getItem(holder.getAdapterPosition()).setCheck(b);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_enterprise_group_select_item;
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        CheckBox cb_check;
        ZrFollowEnterpriseItemView follow_item;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            if (viewType == 999 || viewType == 998) {
                return;
            }
            follow_item = (ZrFollowEnterpriseItemView) itemView.findViewById(R.id.follow_item);
            cb_check = (CheckBox) itemView.findViewById(R.id.cb_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String name);

        void onCancelClick(int position, String name);
    }
}
