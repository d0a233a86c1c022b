/*
 * A row view for a followed enterprise. It shows the name, a one-character badge and one action
 * control chosen by the entity's page type. init inflates zr_views_follow_enterprise_itemview into
 * this view, looks up the children and wires the clicks. A tap on the row body goes to the
 * delegate's onItemClick. A tap on any of the three action controls goes to onCancelClick. Both
 * calls are skipped while no delegate is set.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise.MineFollowEnterpriseBasic;

public class ZrFollowEnterpriseItemView extends ConstraintLayout {

    Context context;
    TextView tv_image;
    TextView tv_name;
    TextView tv_person;
    TextView tv_demand;
    TextView tv_date;
    TextView tv_span_0;
    TextView tv_span_1;
    TextView tv_span_2;
    ImageView iv_follow_list;
    ConstraintLayout cl_follow_group;
    ConstraintLayout cl_follow_check;
    private ZrFollowEnterpriseItemViewDelegate delegate;

    public ZrFollowEnterpriseItemView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrFollowEnterpriseItemView(
        Context context,
        AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public ZrFollowEnterpriseItemView(Context context) {
        this(context, null);
    }

    private void init(
        Context context,
        AttributeSet attrs
    ) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_views_follow_enterprise_itemview, this, true);

        tv_image = this.findViewById(R.id.tv_image);
        tv_name = this.findViewById(R.id.tv_name);
        tv_person = this.findViewById(R.id.tv_person);
        tv_demand = this.findViewById(R.id.tv_demand);
        tv_date = this.findViewById(R.id.tv_date);
        tv_span_0 = this.findViewById(R.id.tv_span_0);
        tv_span_1 = this.findViewById(R.id.tv_span_1);
        tv_span_2 = this.findViewById(R.id.tv_span_2);
        iv_follow_list = this.findViewById(R.id.iv_follow_list);
        cl_follow_group = this.findViewById(R.id.cl_follow_group);
        cl_follow_check = this.findViewById(R.id.cl_follow_check);
        // All three controls share onClick, so each reports onCancelClick; setData shows only the
        // ones whose page type matches.
        iv_follow_list.setOnClickListener(this::onClick);
        cl_follow_group.setOnClickListener(this::onClick);
        cl_follow_check.setOnClickListener(this::onClick);
        // Taps that land outside the three controls reach this listener, because a child view with
        // its own click listener handles its own taps.
        this.setOnClickListener(view -> {
            if (delegate != null) {
                delegate.onItemClick();
            }

        });
    }

    /**
     * Public so it can serve as the method reference above; with no delegate it does nothing.
     */
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onCancelClick();
        }
    }

    public void setData(MineFollowEnterpriseBasic enterpriseBasic) {
        if (enterpriseBasic == null) {
            return;
        }
        // Each control is visible only when the page type equals its own constant; a type that
        // matches none of the three hides all of them.
        iv_follow_list.setVisibility(MineFollowEnterpriseBasic.PAGE_TYPE_LIST == enterpriseBasic.getPageType() ? VISIBLE : GONE);
        cl_follow_group.setVisibility(MineFollowEnterpriseBasic.PAGE_TYPE_GROUP == enterpriseBasic.getPageType() ? VISIBLE : GONE);
        cl_follow_check.setVisibility(MineFollowEnterpriseBasic.PAGE_TYPE_CHECK == enterpriseBasic.getPageType() ? VISIBLE : GONE);
        tv_name.setText(Optional.ofNullable(enterpriseBasic.getName()).orElse(""));
        // The badge takes the first character, so a name "Acme" gives "A"; a null or empty name
        // clears the badge, which also keeps substring from being called on an empty string.
        if (TextUtils.isEmpty(enterpriseBasic.getName())) {
            tv_image.setText("");
        } else {
            tv_image.setText(enterpriseBasic.getName().substring(0, 1));
        }
    }

    public interface ZrFollowEnterpriseItemViewDelegate {

        void onItemClick();

        void onCancelClick();
    }

    /**
     * The adapter replaces this on every bind; null turns off both callbacks.
     */
    public void setDelegate(ZrFollowEnterpriseItemViewDelegate delegate) {
        this.delegate = delegate;
    }
}
