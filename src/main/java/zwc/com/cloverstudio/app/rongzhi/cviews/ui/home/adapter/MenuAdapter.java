/*
 * Shows a list of PlatformTransaction tiles in a RecyclerView. Each tile gets a background
 * resource, a name, a number and a unit. setData swaps in a new list and redraws every item.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.area.PlatformTransaction;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<PlatformTransaction> data = new ArrayList<>();

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zr_home_widget_transaction_item, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        // The holder keeps no child references, so the four views are looked up again on every
        // bind.
        View view = holder.itemView;
        View background = view.findViewById(R.id.background);
        TextView textTitle = view.findViewById(R.id.text_title);
        TextView textNum = view.findViewById(R.id.tv_qy_num);
        TextView textUnit = view.findViewById(R.id.tv_qy_num_unit);

        PlatformTransaction platformTransaction = data.get(position);
        // getResId is used directly as a drawable resource id for the tile background.
        background.setBackgroundResource(platformTransaction.getResId());
        textTitle.setText(platformTransaction.getName());
        textNum.setText(platformTransaction.getNum());
        textUnit.setText(platformTransaction.getUnit());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list appear
     * on the next redraw.
     */
    public void setData(List<PlatformTransaction> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    /**
     * Only wraps itemView; binding does its own lookups.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {

        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }
}
