/*
 * Renders one not-yet-handled monitoring alert as a card with three action buttons. init inflates
 * the layout, caches the child views and wires each button to one method of the nested delegate
 * interface. setData fills the alert texts and severity style from a MonitorHandleInfoBasic.
 * setDelegate can be called at any time, because the click listeners read the delegate field only
 * when a click happens.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorHandleInfoBasic;

public class ZrMonitorHandleUndoItemView extends ConstraintLayout {

    Context context;

    TextView tv_text_type;
    TextView tv_text_date;
    TextView tv_text_yjsj;
    TextView tv_text_level;
    TextView tv_detail;
    TextView tv_btn_handle;
    TextView tv_btn_ignore;
    TextView tv_btn_wrong;

    /**
     * Read inside each click listener rather than captured when the listener is attached, so it
     * can be set, replaced or cleared with null after construction; while it is null, clicks do
     * nothing.
     */
    private ZrMonitorHandleUndoItemViewDelegate delegate;


    public ZrMonitorHandleUndoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public ZrMonitorHandleUndoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrMonitorHandleUndoItemView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, so init runs
        // exactly once.
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Attaching to this is what lets findViewById below find the buttons; the listeners can
        // only be attached after this inflate.
        LayoutInflater.from(context).inflate(R.layout.zr_views_monitor_undo_itemview, this, true);

        tv_text_type = findViewById(R.id.tv_text_type);
        tv_text_date = findViewById(R.id.tv_text_date);
        tv_text_yjsj = findViewById(R.id.tv_text_yjsj);
        tv_text_level = findViewById(R.id.tv_text_level);
        tv_detail = findViewById(R.id.tv_detail);
        tv_btn_handle = findViewById(R.id.tv_btn_handle);
        tv_btn_ignore = findViewById(R.id.tv_btn_ignore);
        tv_btn_wrong = findViewById(R.id.tv_btn_wrong);

        // The delegate methods take no arguments, so a delegate can tell which alert was clicked
        // only through whatever it captured itself, for example one delegate created per bound
        // item.
        tv_btn_handle.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onHandleClick();
            }
        });
        tv_btn_ignore.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onIgnoreClick();
            }
        });
        tv_btn_wrong.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onWrongClick();
            }
        });

    }

    /**
     * This works like the handled card's setData but has no handling time or result stamp. Null
     * info leaves the views unchanged.
     */
    public void setData(MonitorHandleInfoBasic info) {
        if (info != null) {
            // The placeholder replaces only null values; empty strings are displayed as they are.
            tv_text_type.setText(Optional.ofNullable(info.getAlertType()).orElse("无"));
            tv_text_date.setText(Optional.ofNullable(info.getAlertTime()).orElse("无"));
            tv_text_yjsj.setText(Optional.ofNullable(info.getAlertTitle()).orElse("无"));
            tv_text_level.setText(Optional.ofNullable(info.getAlertSeverity()).orElse("无"));
            tv_detail.setText(Optional.ofNullable(info.getAlertContent()).orElse("无"));

            // Exact string match on severity. Unknown or null values fall to the last branch, and
            // colour and background are always set together so recycled views are fully restyled.
            if ("高".equals(info.getAlertSeverity())) {
                tv_text_level.setTextColor(context.getColor(R.color.monitor_level_h));
                tv_text_level.setBackgroundResource(R.drawable.zr_monitor_level_h);
            } else if ("中".equals(info.getAlertSeverity())) {
                tv_text_level.setTextColor(context.getColor(R.color.monitor_level_m));
                tv_text_level.setBackgroundResource(R.drawable.zr_monitor_level_m);
            } else if ("低".equals(info.getAlertSeverity())) {
                tv_text_level.setTextColor(context.getColor(R.color.monitor_level_s));
                tv_text_level.setBackgroundResource(R.drawable.zr_monitor_level_s);
            } else {
                tv_text_level.setTextColor(context.getColor(R.color.monitor_level_xs));
                tv_text_level.setBackgroundResource(R.drawable.zr_monitor_level_xs);
            }
        }
    }

    public void setDelegate(ZrMonitorHandleUndoItemViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callback for the three buttons; each method maps to exactly one button.
     */
    public interface ZrMonitorHandleUndoItemViewDelegate {
        void onHandleClick();
        void onIgnoreClick();
        void onWrongClick();
    }

}
