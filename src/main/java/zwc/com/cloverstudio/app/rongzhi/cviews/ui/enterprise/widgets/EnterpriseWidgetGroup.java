/*
 * A collapsible group panel with a header (name and count), a vertical list of followed
 * enterprises and an add row. init inflates zr_enterprise_widget_group and sets this view as the
 * click listener for the header and the add row. It also creates a ZrEnterpriseGroupListAdapter
 * whose row taps are passed on to this view's delegate. setData fills the header and gives the
 * list to the adapter. Tapping the header shows or hides ll_info, and tapping the add row calls
 * onAddClick.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.adapter.ZrEnterpriseGroupListAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineFollowEnterpriseBasic;

public class EnterpriseWidgetGroup extends LinearLayout implements View.OnClickListener {

    Context context;
    LinearLayout ll_top;
    TextView tv_name;
    TextView tv_size;
    LinearLayout ll_info;
    RecyclerView rcv_data;
    LinearLayout ll_add;
    /**
     * Created once in init and kept for the life of the view; setData only refills it.
     */
    private ZrEnterpriseGroupListAdapter adapter;
    private EnterpriseWidgetGroupDelegate delegate;

    public EnterpriseWidgetGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public EnterpriseWidgetGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterpriseWidgetGroup(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_enterprise_widget_group, this, true);
        ll_top = this.findViewById(R.id.ll_top);
        tv_name = this.findViewById(R.id.tv_name);
        tv_size = this.findViewById(R.id.tv_size);
        ll_info = this.findViewById(R.id.ll_info);
        rcv_data = this.findViewById(R.id.rcv_data);
        ll_add = this.findViewById(R.id.ll_add);
        ll_top.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        adapter = new ZrEnterpriseGroupListAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_data.setLayoutManager(linearLayoutManager);
        rcv_data.setAdapter(adapter);
        // Row callbacks are forwarded with position and name unchanged; the delegate is read at
        // tap time, so one set after init still receives them, and taps are dropped while it is
        // null.
        adapter.setOnItemClickListener(new ZrEnterpriseGroupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                if (delegate != null) {
                    delegate.onItemClick(position, name);
                }
            }

            @Override
            public void onCancelClick(int position, String name) {
                if (delegate != null) {
                    delegate.onCancelClick(position, name);
                }
            }
        });
    }

    public void setData(String name, List<MineFollowEnterpriseBasic> basicList) {

        // The count shows the list size in brackets: a null list gives "(0)", three entries give
        // "(3)". The adapter copies the entries, so later changes to basicList do not appear until
        // setData is called again.
        tv_name.setText(Optional.ofNullable(name).orElse(""));
        tv_size.setText(basicList == null ? "(0)" : "(" + String.valueOf(basicList.size()) + ")");

        adapter.setData(basicList);
    }

    @Override
    public void onClick(final View view) {
        // One listener serves both the header and the add row, so the view id decides which action
        // runs.
        int id = view.getId();
        if (id == R.id.ll_add) {
            if (delegate != null) {
                delegate.onAddClick();
            }
        } else if (id == R.id.ll_top) {
            // Only VISIBLE switches to GONE; GONE or INVISIBLE both switch to VISIBLE.
            ll_info.setVisibility(ll_info.getVisibility() == View.VISIBLE ? GONE : VISIBLE);
        }
    }

    /**
     * May be called before or after setData; null silences add, item and cancel callbacks alike.
     */
    public void setDelegate(EnterpriseWidgetGroupDelegate delegate) {
        this.delegate = delegate;
    }

    public interface EnterpriseWidgetGroupDelegate {

        void onItemClick(int position, String name);

        void onAddClick();

        void onCancelClick(int position, String name);
    }
}
