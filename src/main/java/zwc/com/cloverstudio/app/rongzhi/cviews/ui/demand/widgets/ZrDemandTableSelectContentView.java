/*
 * Shows a dismissible filter panel with four single-choice grids, each led by a fixed entry with
 * an empty key that stands for no filter on that group. setData fills the grids, the user picks
 * items, and tv_sure turns the picks into a display tag and four keys for the delegate before
 * hiding the panel. Picked positions are copied into fields only on confirm, so showContent can
 * restore the last confirmed choice and drop any picks that were never confirmed. clearFilter
 * returns all groups to the leading entry, while tv_clear only notifies the delegate and hides.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.adapter.DemandTableSelectContentAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;

public class ZrDemandTableSelectContentView extends ConstraintLayout implements View.OnClickListener {

    Context context;

    TextView tv_clear;
    TextView tv_sure;
    RecyclerView rcv_finance_duration;
    RecyclerView rcv_finance_limit;
    RecyclerView rcv_guaranty_type;
    RecyclerView rcv_demand_type;
    /**
     * Rebuilt in place by setData: the empty-key entry sits at index 0 and the supplied items
     * follow it, so index 0 always means no filter for this group.
     */
    List<DicBasic> financeDurationList;
    DemandTableSelectContentAdapter financeDurationAdapter;
    List<DicBasic> financeLimitList;
    DemandTableSelectContentAdapter financeLimitAdapter;
    List<DicBasic> guarantyTypeList;
    DemandTableSelectContentAdapter guarantyTypeAdapter;
    List<DicBasic> demandTypeList;
    DemandTableSelectContentAdapter demandTypeAdapter;

    /**
     * Last confirmed position per group, written only by onSure and clearFilter; 0 is the leading
     * no-filter entry, so the starting value means nothing is filtered.
     */
    private int financeDurationCheckPos = 0;
    private int financeLimitCheckPos = 0;
    private int guarantyTypeCheckPos = 0;
    private int demandTypeCheckPos = 0;

    /**
     * May stay null; both buttons still hide the panel without it.
     */
    private ZrDemandTableSelectContentViewDelegate delegate;
    public void setDelegate(ZrDemandTableSelectContentViewDelegate delegate) { this.delegate = delegate; }

    public ZrDemandTableSelectContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ZrDemandTableSelectContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrDemandTableSelectContentView(Context context) {
        this(context,null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Attaching to this makes the inflated children part of this view, so the findViewById
        // calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.zr_view_demand_tab_select_content, this, true);
        rcv_finance_duration = findViewById(R.id.rcv_finance_duration);
        rcv_finance_limit = findViewById(R.id.rcv_finance_limit);
        rcv_guaranty_type = findViewById(R.id.rcv_guaranty_type);
        rcv_demand_type = findViewById(R.id.rcv_demand_type);
        tv_clear = findViewById(R.id.tv_clear);
        tv_sure = findViewById(R.id.tv_sure);
        tv_clear.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        financeDurationList = new ArrayList<>();
        // Each group gets its own three-column vertical grid, because one layout manager cannot be
        // attached to more than one RecyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcv_finance_duration.setLayoutManager(layoutManager);
        financeDurationAdapter = new DemandTableSelectContentAdapter(context);
        rcv_finance_duration.setAdapter(financeDurationAdapter);
        ((DefaultItemAnimator)rcv_finance_duration.getItemAnimator()).setSupportsChangeAnimations(false);

        financeLimitList = new ArrayList<>();
        layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcv_finance_limit.setLayoutManager(layoutManager);
        financeLimitAdapter = new DemandTableSelectContentAdapter(context);
        rcv_finance_limit.setAdapter(financeLimitAdapter);
        ((DefaultItemAnimator)rcv_finance_limit.getItemAnimator()).setSupportsChangeAnimations(false);

        guarantyTypeList = new ArrayList<>();
        layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcv_guaranty_type.setLayoutManager(layoutManager);
        guarantyTypeAdapter = new DemandTableSelectContentAdapter(context);
        rcv_guaranty_type.setAdapter(guarantyTypeAdapter);
        ((DefaultItemAnimator)rcv_guaranty_type.getItemAnimator()).setSupportsChangeAnimations(false);

        demandTypeList = new ArrayList<>();
        layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcv_demand_type.setLayoutManager(layoutManager);
        demandTypeAdapter = new DemandTableSelectContentAdapter(context);
        rcv_demand_type.setAdapter(demandTypeAdapter);
        ((DefaultItemAnimator)rcv_demand_type.getItemAnimator()).setSupportsChangeAnimations(false);

        // Tapping this view hides the panel without confirming, so any picks made are discarded by
        // the next showContent.
        findViewById(R.id.ll_content).setOnClickListener(v -> {
            setVisibility(GONE);
        });
    }

    /**
     * Each call gives every list a fresh leading entry and then the supplied items; null or empty
     * input leaves only that entry. The grids are reset to index 0, but the confirmed position
     * fields keep their values, so a later showContent reselects those indexes in the new lists.
     */
    public void setData(List<DicBasic> financeDuration, List<DicBasic> financeLimit, List<DicBasic> guarantyType, List<DicBasic> demandType) {
        DicBasic all = new DicBasic();
        all.setValue("不限");
        all.setKey("");
        financeDurationList.clear();
        financeDurationList.add(all);
        if (financeDuration != null && financeDuration.size() > 0)
            financeDurationList.addAll(financeDuration);

        financeDurationAdapter.setData(financeDurationList);
        financeDurationAdapter.checkItem(0);

        all = new DicBasic();
        all.setValue("不限");
        all.setKey("");
        financeLimitList.clear();
        financeLimitList.add(all);
        if (financeLimit != null && financeLimit.size() > 0)
            financeLimitList.addAll(financeLimit);

        financeLimitAdapter.setData(financeLimitList);
        financeLimitAdapter.checkItem(0);

        all = new DicBasic();
        all.setValue("不限");
        all.setKey("");
        guarantyTypeList.clear();
        guarantyTypeList.add(all);
        if (guarantyType != null && guarantyType.size() > 0)
            guarantyTypeList.addAll(guarantyType);

        guarantyTypeAdapter.setData(guarantyTypeList);
        guarantyTypeAdapter.checkItem(0);

        all = new DicBasic();
        all.setValue("不限");
        all.setKey("");
        demandTypeList.clear();
        demandTypeList.add(all);
        if (demandType != null && demandType.size() > 0)
            demandTypeList.addAll(demandType);

        demandTypeAdapter.setData(demandTypeList);
        demandTypeAdapter.checkItem(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                onSure();
                break;
            // Clear only notifies the delegate and hides; the grids and confirmed positions are
            // reset by clearFilter, not here.
            case R.id.tv_clear:
                if (delegate != null) {
                    delegate.onClear();
                }
                setVisibility(GONE);
                break;
        }
    }

    /**
     * A position above 0 adds that item's value to the tag and fills that group's key; position 0
     * adds nothing and leaves the key empty. Example: duration at 2 with value A, guaranty at 1
     * with value B and the other two at 0 give tag "A;B" and keys (key of A, "", key of B, "").
     */
    public void onSure() {
        String tag = "";
        String financeDurationKey = "", financeLimitKey = "", guarantyTypeKey = "", demandTypeKey = "";
        // Reading the adapter here also commits the position, so the next showContent restores
        // this pick.
        financeDurationCheckPos = financeDurationAdapter.getCheckPos();
        if (financeDurationCheckPos > 0) {
            tag += financeDurationAdapter.getItem(financeDurationCheckPos).getValue();
            financeDurationKey = financeDurationAdapter.getItem(financeDurationCheckPos).getKey();
        }
        financeLimitCheckPos = financeLimitAdapter.getCheckPos();
        if (financeLimitCheckPos > 0) {
            // The separator is added only once the tag already holds text, so the result never
            // starts with a semicolon.
            if (TextUtils.isEmpty(tag))
                tag += financeLimitAdapter.getItem(financeLimitCheckPos).getValue();
            else
                tag += ";" + financeLimitAdapter.getItem(financeLimitCheckPos).getValue();
            financeLimitKey = financeLimitAdapter.getItem(financeLimitCheckPos).getKey();
        }
        guarantyTypeCheckPos = guarantyTypeAdapter.getCheckPos();
        if (guarantyTypeCheckPos > 0) {
            if (TextUtils.isEmpty(tag))
                tag += guarantyTypeAdapter.getItem(guarantyTypeCheckPos).getValue();
            else
                tag += ";" + guarantyTypeAdapter.getItem(guarantyTypeCheckPos).getValue();
            guarantyTypeKey = guarantyTypeAdapter.getItem(guarantyTypeCheckPos).getKey();
        }
        demandTypeCheckPos = demandTypeAdapter.getCheckPos();
        if (demandTypeCheckPos > 0) {
            if (TextUtils.isEmpty(tag))
                tag += demandTypeAdapter.getItem(demandTypeCheckPos).getValue();
            else
                tag += ";" + demandTypeAdapter.getItem(demandTypeCheckPos).getValue();
            demandTypeKey = demandTypeAdapter.getItem(demandTypeCheckPos).getKey();
        }

        if (delegate != null) {
            delegate.onSure(tag, financeDurationKey, financeLimitKey, guarantyTypeKey, demandTypeKey);
        }
        setVisibility(GONE);
    }

    /**
     * Resets each grid to its last confirmed position before showing, which discards picks made
     * since the last confirm or clearFilter.
     */
    public void showContent() {

        financeDurationAdapter.checkItem(financeDurationCheckPos);
        financeLimitAdapter.checkItem(financeLimitCheckPos);
        guarantyTypeAdapter.checkItem(guarantyTypeCheckPos);
        demandTypeAdapter.checkItem(demandTypeCheckPos);

        setVisibility(VISIBLE);
    }

    /**
     * Returns both the confirmed fields and the visible grids to the no-filter entry; it neither
     * calls the delegate nor changes visibility.
     */
    public void clearFilter() {
        financeDurationCheckPos = 0;
        financeLimitCheckPos = 0;
        guarantyTypeCheckPos = 0;
        demandTypeCheckPos = 0;
        financeDurationAdapter.checkItem(0);
        financeLimitAdapter.checkItem(0);
        guarantyTypeAdapter.checkItem(0);
        demandTypeAdapter.checkItem(0);
    }

    /**
     * onSure receives the semicolon-joined values of the filtered groups and one key per group,
     * empty for groups left at index 0.
     */
    public interface ZrDemandTableSelectContentViewDelegate {
        void onSure(String tag, String financeDurationKey, String financeLimitKey, String guarantyTypeKey, String demandTypeKey);
        void onClear();
    }
}
