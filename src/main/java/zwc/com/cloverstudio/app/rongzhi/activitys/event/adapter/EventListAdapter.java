/*
 * Feeds a pull-to-load list of EventBasic items: getLayoutId names the row layout, getViewHolder
 * wraps each row view, and bindView hands the item and the shared image prefix to the row's
 * ZrEventItemView. A tap reports the tapped item's id and its isIsEnd() value, uninverted, to the
 * listener set with setOnItemClickListener. setImageUrl should be called before rows bind, because
 * rows already on screen keep the prefix they were bound with until they are bound again.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.event.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.event.views.ZrEventItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventBasic;

/**
 * 活动列表
 */
public class EventListAdapter extends BasePullLoadListAdapter<EventBasic, EventListAdapter.ViewHolder> {

    private OnItemClickListener mClickListener;
    /**
     * Prefix handed to every row together with its item; stays empty until setImageUrl is called.
     */
    private String imageUrl = "";

    public EventListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // The base class owns these two fields; here they are filled with blank EventBasic
        // instances.
        emptyBean = new EventBasic();
        noMoreBean = new EventBasic();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @NonNull
    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_event_item;
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, int position) {
        EventBasic eventBasic = getItem(position);
        holder.event_item.setData(eventBasic, imageUrl);

        holder.event_item.setOnClickListener(view -> {
            if (mClickListener != null) {
                // Reads the item at the holder's current adapter position rather than the bound
                // position, so a row that moved after binding still reports the item it now shows.
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()).getId(), getItem(holder.getAdapterPosition()).isIsEnd());
            }
        });
    }


    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        ZrEventItemView event_item;

        public ViewHolder(View view, int viewType) {
            super(view, viewType);
            // 999 / 998 are the footer and empty-tip rows, which have no item view
            if (viewType != 999 && viewType != 998) {
                event_item = view.findViewById(R.id.event_item);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int id, boolean isend);
    }

}
