/*
 * Adapter that binds SuggestionBasic rows into ZrSuggestionHandleItemView items, built on
 * BasePullLoadListAdapter, whose getItem, emptyBean and noMoreBean it uses. Taps on a row reach
 * the owner through the OnItemClickListener set with setOnItemClickListener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.adapter;

import android.content.Context;
import android.view.View;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.suggestion.views.ZrSuggestionHandleItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion.SuggestionBasic;

public class SuggestionListAdapter extends BasePullLoadListAdapter<SuggestionBasic, SuggestionListAdapter.ViewHolder> {
    public SuggestionListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        emptyBean = new SuggestionBasic();
        noMoreBean = new SuggestionBasic();
    }

    @Override
    public SuggestionListAdapter.ViewHolder getViewHolder(View view, int viewType) {
        return new SuggestionListAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void bindView(final SuggestionListAdapter.ViewHolder holder, int listPosition) {
        final SuggestionBasic data = getItem(listPosition);
        holder.list_item.setData(data);

        // The click reads holder.getAdapterPosition() when the tap happens rather than the
        // captured listPosition, so it resolves the item at the row's current position even if
        // rows have shifted since binding.
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (mClickListener != null) {
                    mClickListener.onItemClick(getItem(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_suggestion_handle_item;
    }

    class ViewHolder extends BasePullLoadListAdapter.ViewHolder {
        public ZrSuggestionHandleItemView list_item;

        public ViewHolder(View convertView, int itemType) {
            super(convertView, itemType);
            // special row types of the base adapter carry no list item
            if (itemType == 999
                    || itemType == 998)
                return;

            // For the two special types above, list_item stays null.
            list_item = convertView.findViewById(R.id.list_item);
        }
    }

    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(SuggestionBasic suggestionBasic);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }
}
