/*
 * Binds a pull-to-load list of followed enterprises: each row's item view shows a
 * MineFollowEnterpriseBasic, and a tap passes that row's name to the registered listener. The base
 * adapter calls getLayoutId, getViewHolder and bindView in turn, and the listener field is read at
 * tap time, so it can be set after binding.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.enterprise.adapter;

import android.content.Context;
import android.view.View;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.views.ZrFollowEnterpriseItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineFollowEnterpriseBasic;

public class FollowEnterpriseListAdapter extends BasePullLoadListAdapter<MineFollowEnterpriseBasic, FollowEnterpriseListAdapter.ViewHolder> {

    private OnItemClickListener mClickListener;

    public FollowEnterpriseListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // Blank entities back the base adapter's empty and no-more placeholder rows.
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
        holder.follow_item.setOnClickListener(v -> {
            if (mClickListener != null) {
                // The item is read at the holder's current adapter position when tapped, so the
                // name follows the row if the list has shifted.
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()).getName());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_follow_enterprise_item;
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        ZrFollowEnterpriseItemView follow_item;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // View types 999 and 998 return before the lookup and leave follow_item null.
            if (viewType == 999 || viewType == 998) {
                return;
            }
            follow_item = (ZrFollowEnterpriseItemView) itemView.findViewById(R.id.follow_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String dwmc);
    }
}
