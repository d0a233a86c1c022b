/*
 * Lists services as icon-and-title cells in a RecyclerView and reports a tap on a cell to an
 * optional listener, passing the tapped item and its position. setData replaces the whole list and
 * redraws every row. Glide loads each icon from the item's icon URL. Until the icon arrives, the
 * cell shows a per-type placeholder from ServiceIcon.SERVICE_ICON_MAP, or a generic menu icon.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.consts.ServiceIcon;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve.UserServiceBasic;

class ServiceMenuAdapter extends RecyclerView.Adapter<ServiceMenuAdapter.MenuViewHolder> {
    private List<UserServiceBasic> data = new ArrayList<>();
    private OnClickServiceListener listener;

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zr_home_widget_serve_item, parent,false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final View itemView = holder.itemView;
        final UserServiceBasic data = this.data.get(position);
        final ImageView icon = itemView.findViewById(R.id.icon);
        // A service type id with no entry in the map yields null, which selects
        // R.mipmap.ic_sevice_menu as the placeholder.
        final Integer resId = ServiceIcon.SERVICE_ICON_MAP.get(data.getServiceTypeId());
        Glide.with(itemView).load(data.getIcon()).placeholder(resId==null? R.mipmap.ic_sevice_menu : resId).into(icon);
        final TextView title = itemView.findViewById(R.id.title);
        title.setText(data.getServiceName());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps; position is the value captured when the row was bound.
        itemView.setOnClickListener(v -> {
            if (listener!=null) listener.onClickService(v, data, position);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public OnClickServiceListener getListener() {
        return listener;
    }

    public void setListener(OnClickServiceListener listener) {
        this.listener = listener;
    }

    public void setData(List<UserServiceBasic> data) {
        // The given list is kept without copying, so later changes to it by the caller appear only
        // after another notify.
        this.data = data;
        notifyDataSetChanged();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder{
        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnClickServiceListener {
        void onClickService(View v, UserServiceBasic data, int position);
    }
}
