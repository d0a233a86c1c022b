/*
 * Binds a pull-to-load list of authorized enterprises: each row's item view shows a
 * MineAuthorizedEnterpriseBasic, and a tap passes that row's name to one registered listener. The
 * base adapter calls getLayoutId, getViewHolder and bindView in turn, and the click handler reads
 * the listener field only when the tap happens.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.enterprise.adapter;

import android.content.Context;
import android.view.View;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.views.ZrAuthorizedEnterpriseItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineAuthorizedEnterpriseBasic;

public class AuthorizedEnterpriseListAdapter extends BasePullLoadListAdapter<MineAuthorizedEnterpriseBasic, AuthorizedEnterpriseListAdapter.ViewHolder> {

    private OnItemClickListener mClickListener;

    public AuthorizedEnterpriseListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // Blank entities back the base adapter's empty and no-more placeholder rows.
        emptyBean = new MineAuthorizedEnterpriseBasic();
        noMoreBean = new MineAuthorizedEnterpriseBasic();
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        MineAuthorizedEnterpriseBasic item = getItem(position);
        holder.sqqy_item.setData(item);
        holder.sqqy_item.setOnClickListener(v -> {
            if (mClickListener != null) {
                // The item is looked up at the holder's current adapter position when tapped, not
                // the position it was bound at, so the name still matches after rows shift.
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()).getName());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_authorized_enterprise_item;
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        ZrAuthorizedEnterpriseItemView sqqy_item;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // For view types 999 and 998 the constructor returns before the lookup, so sqqy_item
            // stays null in those holders.
            if (viewType == 999 || viewType == 998) {
                return;
            }
            sqqy_item = (ZrAuthorizedEnterpriseItemView) itemView.findViewById(R.id.sqqy_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String dwmc);
    }
}
