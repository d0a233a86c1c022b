/*
 * Lists plain strings, one text row each, and reports taps through an optional listener. setData
 * replaces the contents and redraws everything. Each bound row gets a click handler that looks up
 * the row's current position and passes it, with its string, to the listener from
 * setOnItemClickListener. No selection is kept, so what a tap does is up to the listener.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.adapter;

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

/**
 * 选择弹框(ZrItemSelectDialog)的列表，点击一项回调位置和内容
 */
public class DialogItemSelectAdapter extends RecyclerView.Adapter<DialogItemSelectAdapter.ViewHolder> {
    /**
     * Created once in the constructor and never replaced; setData only clears and refills it.
     */
    private List<String> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mClickListener;

    public DialogItemSelectAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = new ArrayList<>();
    }

    public void setData(List<String> mList) {
        this.mData.clear();
        if (mList != null) {
            this.mData.addAll(mList);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.zr_adapter_dialog_item_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry is shown as empty text, but the listener still receives the raw value,
        // including null.
        holder.tv_name.setText(Optional.ofNullable(mData.get(position)).orElse(""));
        holder.itemView.setOnClickListener(v -> {
            // The listener is checked on every tap, so setting it after rows are bound still takes
            // effect, and taps with no listener do nothing.
            if (mClickListener != null) {
                // Read at click time so the index matches mData after any insertions or removals
                // since binding.
                int pos = holder.getAdapterPosition();
                mClickListener.onItemClick(pos, mData.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Receives the tapped row's index in the list and the string stored at that index.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }
}
