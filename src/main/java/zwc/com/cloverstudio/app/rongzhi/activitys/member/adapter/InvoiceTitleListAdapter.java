/*
 * Backs a swipeable list of customer invoice titles. Each real row's QMUI swipe holder gets the
 * same shared set of swipe actions, while the empty and no-more rows get none. Row taps pass the
 * item at the holder's current adapter position to the listener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerBasic;

/**
 * 开票客户抬头
 */
public class InvoiceTitleListAdapter extends BasePullLoadListAdapter<WinCustomerBasic, QMUISwipeViewHolder> {

    private OnItemClickListener mClickListener;


    /**
     * 滑动按钮集合
     */
    public List<QMUISwipeAction> mSwipeActionList = new ArrayList<>();

    /**
     * Adds to the actions already held, so calling it twice registers both sets; a null or empty
     * list leaves it unchanged. Only holders created afterwards pick up new actions, because
     * actions are attached in getViewHolder.
     */
    public void setSwipeActionList(List<QMUISwipeAction> swipeActionList) {
        if (swipeActionList != null && swipeActionList.size() > 0) {
            mSwipeActionList.addAll(swipeActionList);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(WinCustomerBasic dataBean);
    }

    public InvoiceTitleListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        emptyBean = new WinCustomerBasic();
        noMoreBean = new WinCustomerBasic();
    }

    @Override
    public QMUISwipeViewHolder getViewHolder(View view, int viewType) {
        // The holder is a plain QMUISwipeViewHolder that caches no views, so views are looked up
        // on each bind.
        QMUISwipeViewHolder holder = new QMUISwipeViewHolder(view);
        //空视图和无更多视图不添加滑动按钮
        if (viewType != 999 && viewType != 998) {
            // The same action objects are added to every real holder, not copies.
            for (QMUISwipeAction action : mSwipeActionList) {
                holder.addSwipeAction(action);
            }
        }
        return holder;
    }

    @Override
    public void bindView(QMUISwipeViewHolder holder, int position) {
        WinCustomerBasic dataBean = getItem(position);
        TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        TextView tv_address = holder.itemView.findViewById(R.id.tv_address);
        // The item is read by adapter position at click time, so the listener gets the row's
        // current item even after the list shifts.
        holder.itemView.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_invoice_title_item;
    }
}
