/*
 * Shows a vertical list of recent risk searches, seeded from CacheTool in init and saved back only
 * when cacheHistory is called. addData puts a new term at the top, moves a repeated term there
 * instead, and trims the list to ten. Tapping an entry forwards its text to the delegate and moves
 * that entry to the top. hideShowEmpty flips between the empty view and the list with its clear
 * icon, so callers invoke it where the list changes between empty and non-empty.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.adapter.RiskSearchHistoryListAdapter;
import zwc.com.cloverstudio.app.rongzhi.utils.DialogUtils;

public class ZrRiskSearchHistoryView extends FrameLayout {
    Context context;
    RecyclerView rcv_list;
    ImageView iv_clear;
    RelativeLayout rl_empty_view;
    /**
     * Holds the live history; its contents are what cacheHistory saves.
     */
    private RiskSearchHistoryListAdapter adapter;
    private ZrRiskSearchHistoryViewDelegate delegate;

    public ZrRiskSearchHistoryView(@NonNull Context context) {
        this(context, null);
    }

    public ZrRiskSearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrRiskSearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_view_risk_search_history, this, true);

        iv_clear = findViewById(R.id.iv_clear);
        rcv_list = findViewById(R.id.rcv_list);
        rl_empty_view = findViewById(R.id.rl_empty_view);

        List<String> cacheHistory = CacheTool.getInstance().getRiskSearchHistory();
        adapter = new RiskSearchHistoryListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_list.setLayoutManager(layoutManager);
        rcv_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new RiskSearchHistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String txt) {
                if (delegate != null) {
                    delegate.onItemClick(txt);
                }
                // Moving the entry after notifying the delegate keeps the tapped term first, as
                // addData does for repeats.
                adapter.itemMove(position, 0);// 此处实现排序
            }

            @Override
            public void onNoData() {
                rcv_list.setVisibility(GONE);
                hideShowEmpty();
            }
        });
        iv_clear.setOnClickListener(v -> {
            DialogUtils.newInstance(context).showNormalAlertDialog(
                    "提示",
                    "是否确认删除所有搜索记录？",
                    "确认",
                    "取消",
                    () -> {

                    },
                    () -> {
                        // Runs from the second callback passed to the dialog. It flips the state
                        // only when entries exist, so clearing an already empty list leaves the
                        // empty view as it is.
                        if (adapter.getItemCount() > 0) {
                            hideShowEmpty();
                            adapter.setData(null);
                        }
                    }
            );
        });

        // The adapter gets the cached list even when it is null or empty, but the empty-view state
        // is flipped only when at least one entry was cached.
        adapter.setData(cacheHistory);
        if (cacheHistory != null && cacheHistory.size() > 0) {
            hideShowEmpty();
        }
    }

    public void addData(String txt) {
        if (TextUtils.isEmpty(txt)) return;
        // Flips to the list before the first entry is added, because the list is about to become
        // non-empty.
        if (adapter.getItemCount() == 0) {
            hideShowEmpty();
        }
        List<String> allData = adapter.getAllData();
        int replacePosition = -1;
        //先判断是否存在
        if (allData != null && allData.size() > 0) {
            for (int i = 0; i < allData.size(); i++) {
                if (txt.equals(allData.get(i))) {
                    replacePosition = i;
                    break;
                }
            }
        }
        // A repeat leaves the size unchanged; a new term grows it by one.
        if (replacePosition >= 0) {
            adapter.itemMove(replacePosition, 0);
        } else {
            adapter.add(0, txt);
        }
        // Caps the history at ten. With ten entries, a new term makes eleven, and the last entry
        // (index 10) is removed.
        if (adapter.getItemCount() > 10) {
            adapter.remove(adapter.getItemCount() - 1);
        }
    }

    public void hideShowEmpty() {
        if (rl_empty_view.getVisibility() == GONE) {
            rl_empty_view.setVisibility(VISIBLE);
            rcv_list.setVisibility(GONE);
            iv_clear.setVisibility(GONE);
        } else {
            rl_empty_view.setVisibility(GONE);
            rcv_list.setVisibility(VISIBLE);
            iv_clear.setVisibility(VISIBLE);
        }
    }

    /**
     * This view never calls this itself; the host must call it to save changes made by addData, by
     * taps or by clearing.
     */
    public void cacheHistory() {
        CacheTool.getInstance().cacheRiskSearchHistory(adapter.getAllData());
    }

    /**
     * 设置代理
     */
    public void setDelegate(ZrRiskSearchHistoryViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 回调接口
     */
    public interface ZrRiskSearchHistoryViewDelegate {
        void onItemClick(String txt);
    }

}
