/*
 * Binds WinCustomerBasic records into swipeable list rows showing the company initial and name,
 * county, industry, company age and two flags, on top of BasePullLoadListAdapter. Swipe actions
 * come from mSwipeActionList and are attached in one of two ways: with showCollectFlag off they
 * are added once per holder in getViewHolder, and with it on bindView resets them and adds a set
 * chosen by the item's collect value. setSwipeActionList has to run before holders are created for
 * the first way to take effect. Row taps pass the current item to OnItemClickListener.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerBasic;

/**
 * @desc 中标
 */

public class WinCustomerListAdapter extends BasePullLoadListAdapter<WinCustomerBasic, QMUISwipeViewHolder> {

    private OnItemClickListener mClickListener;
    /**
     * Set by setSwipeActionList; until then getViewHolder attaches no swipe actions.
     */
    private boolean mSwipeable = false;
    private boolean showCollectFlag = false;

    public List<QMUISwipeAction> mSwipeActionList = new ArrayList<>();

    public WinCustomerListAdapter(Context context) {
        super(context);
    }

    /**
     * Marks the adapter swipeable even for a null or empty list, and appends rather than replaces,
     * so repeated calls accumulate actions.
     */
    public void setSwipeActionList(List<QMUISwipeAction> swipeActionList) {
        this.mSwipeable = true;
        if (swipeActionList != null && swipeActionList.size() > 0) {
            mSwipeActionList.addAll(swipeActionList);
        }
    }

    public void setShowCollectFlag(boolean show) {
        this.showCollectFlag = show;
    }

    @Override
    public void initEmptyAndNoMoreBean() {
        // Creates blank WinCustomerBasic instances for the inherited emptyBean and noMoreBean
        // fields.
        this.emptyBean = new WinCustomerBasic();
        this.noMoreBean = new WinCustomerBasic();
    }

    @Override
    public QMUISwipeViewHolder getViewHolder(View view, int viewType) {
        QMUISwipeViewHolder holder = new QMUISwipeViewHolder(view);
        if (mSwipeable && !showCollectFlag) {
            // Holders with view type 999 or 998 get no swipe actions.
            if (viewType != 999 && viewType != 998) {
                for (QMUISwipeAction action : mSwipeActionList) {
                    holder.addSwipeAction(action);
                }
            }
        }
        return holder;
    }

    @Override
    public void bindView(QMUISwipeViewHolder holder, final int position) {
        WinCustomerBasic item = getItem(position);
        if (showCollectFlag) {
            // clear the recycled holder's swipe actions before adding this item's
            try {
                Field mSwipeActions = holder.getClass().getDeclaredField("mSwipeActions");
                if (null != mSwipeActions) {
                    mSwipeActions.setAccessible(true);
                    mSwipeActions.set(holder, null);
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Collect mode needs at least three actions in mSwipeActionList: index 0 is always
            // added, then index 2 when collect is "1" and index 1 otherwise.
            holder.addSwipeAction(mSwipeActionList.get(0));
            if ("1".equals(item.getCollect()))
                holder.addSwipeAction(mSwipeActionList.get(2));
            else holder.addSwipeAction(mSwipeActionList.get(1));
        }

        QMUIRoundButton btn_image = holder.itemView.findViewById(R.id.rbtn_image);
        TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        TextView tv_address = holder.itemView.findViewById(R.id.tv_address);
        TextView tv_industry = holder.itemView.findViewById(R.id.tv_industry);
        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);

        String companyName = item.getCompanyName();
        if (TextUtils.isEmpty(companyName)) {
            btn_image.setText("无");
            tv_title.setText("无");
        } else {
            // The round button shows the first character of the name, e.g. "Acme" shows "A".
            btn_image.setText(companyName.substring(0, 1));
            tv_title.setText(companyName);
        }
        tv_address.setText(Optional.ofNullable(item.getCounty()).orElse("无"));
        tv_industry.setText(Optional.ofNullable(item.getIndustry1()).orElse("无"));
        double time = 0;
        // A null or non-numeric comCreationTime throws here and leaves time at 0, so it gets the
        // same 不足20天 text as any value at or below 0; a positive value is printed as its original
        // string, so "3.0" appears as 成立3.0年.
        try {
            time = Double.valueOf(item.getComCreationTime());
        } catch (Exception e) {
        }
        if (time <= 0) {
            tv_time.setText("不足20天");
        } else {
            tv_time.setText("成立" + item.getComCreationTime() + "年");
        }
        // The collect icon shows only in collect mode with collect "1"; the other flag depends
        // only on haveDemand being "是".
        if (showCollectFlag && "1".equals(item.getCollect())) {
            holder.itemView.findViewById(R.id.iv_collect_flag).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.iv_collect_flag).setVisibility(View.GONE);
        }
        if ("是".equals(item.getHaveDemand())) {
            holder.itemView.findViewById(R.id.rbtn_flag).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.rbtn_flag).setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view ->
        {
            // The NO_POSITION check skips taps on a row that is being removed or not yet laid out,
            // and the item is read at tap time rather than captured at bind time.
            if (mClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(getItem(holder.getAdapterPosition()));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zr_adapter_win_customer_item;

    }

    public interface OnItemClickListener {
        void onItemClick(WinCustomerBasic item);
    }

}
