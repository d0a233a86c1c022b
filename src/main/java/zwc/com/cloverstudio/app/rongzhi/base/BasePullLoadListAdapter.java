/*
 * Provides a RecyclerView adapter for paged lists that adds sentinel rows to the real items. An
 * empty page shows one empty row, and a final page is followed by a no-more row. Sentinels are
 * told apart by their adapter-type values 998 and 999, which drive both layout choice and binding.
 * Subclasses supply the sentinel beans, the item layout, the ViewHolder and the item binding.
 */
package zwc.com.cloverstudio.app.rongzhi.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public abstract class BasePullLoadListAdapter<T extends BasePullLoadListBean, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
        }
    }

    private int pageSize = 10;

    private LayoutInflater mInflater;
    private List<T> mData;

    /**
     * Sentinel rows that subclasses create in initEmptyAndNoMoreBean. Each is the same instance
     * every time it is added.
     */
    public T emptyBean,
            noMoreBean;

    public BasePullLoadListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<T>();
        // The subclass must assign both sentinel beans here, because the next two lines call
        // methods on them.
        initEmptyAndNoMoreBean();
        emptyBean.setRecycleViewAdapterType(998);
        noMoreBean.setRecycleViewAdapterType(999);
    }

    public void setData(List<T> data, boolean hasMore) {
        mData.clear();
        // A null or empty list shows exactly one empty row, whatever hasMore is.
        if (data == null || data.size() <= 0) {
            mData.add(emptyBean);
        } else {
            mData.addAll(data);
            // When no further pages exist, the no-more row follows the items. For example, 3 items
            // with hasMore false give 4 rows.
            if (!hasMore) {
                mData.add(noMoreBean);
            }
        }
        notifyDataSetChanged();
    }

    public void showEmpty() {
        mData.clear();
        mData.add(emptyBean);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the bean itself, so items of real data should not use 998 or
        // 999.
        return mData.get(position).getRecycleViewAdapterType();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 999 inflates the built-in no-more layout, 998 the overridable empty layout, and
        // anything else the subclass item layout.
        int layout = -1;
        if (viewType == 999) {
            layout = R.layout.zr_adapter_no_more_item;
        } else if (viewType == 998) {
            layout = getEmptyLayoutId();
        } else {
            layout = getLayoutId();
        }
        return getViewHolder(mInflater.inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (998 == getItemViewType(position)) {
            bindEmptyView(holder, position);
        } else if (999 == getItemViewType(position)) {
            bindNoMoreView(holder, position);
        } else {
            bindView(holder, position);
        }
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getItems() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void add(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * New items go in front of the existing ones, with a full refresh instead of a range
     * notification.
     */
    public void prepend(List<T> data) {
        mData.addAll(0, data);
        notifyDataSetChanged();
    }

    public void append(List<T> data, boolean hasMore) {
        // An empty or null page adds nothing, not even the no-more row, though the list is still
        // refreshed.
        if (data != null && data.size() > 0) {
            mData.addAll(data);
            if (!hasMore) {
                mData.add(noMoreBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does the same as remove.
     */
    public void delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public abstract int getLayoutId();

    public int getEmptyLayoutId() {
        return R.layout.zr_adapter_empty_item;
    }

    public abstract VH getViewHolder(View view, int viewType);

    public abstract void initEmptyAndNoMoreBean();

    public abstract void bindView(VH holder, int position);

    public void bindEmptyView(VH holder, int position) {

    }

    public void bindNoMoreView(VH holder, int position) {

    }
}
