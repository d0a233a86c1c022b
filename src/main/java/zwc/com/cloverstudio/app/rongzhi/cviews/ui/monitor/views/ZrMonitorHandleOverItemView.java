/*
 * Renders one already-handled monitoring alert as a card. Each constructor funnels into init,
 * which inflates the item layout into this ConstraintLayout and caches its child views. setData
 * then copies the text fields of a MonitorHandleInfoBasic into those views, styles the severity
 * label and picks a result stamp. setData relies on init having run and on the Context stored
 * there, and a null info leaves the card showing whatever it last held.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorHandleInfoBasic;

public class ZrMonitorHandleOverItemView extends ConstraintLayout {

    /**
     * Stored by init so that setData can resolve colours through context.getColor.
     */
    Context context;

    TextView tv_text_type;
    TextView tv_text_date;
    TextView tv_text_yjsj;
    TextView tv_text_level;
    TextView tv_detail;
    TextView tv_handle_person;
    TextView tv_handle_date;
    ImageView iv_result;


    public ZrMonitorHandleOverItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public ZrMonitorHandleOverItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain into the three-argument one (null attrs, defStyle 0), so
     * init runs once per instance whichever constructor the framework or caller uses.
     */
    public ZrMonitorHandleOverItemView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Passing this with attachToRoot true makes the inflated views children of this layout, so
        // this must run before the findViewById lookups below or they would return null.
        LayoutInflater.from(context).inflate(R.layout.zr_views_monitor_over_itemview, this, true);

        tv_text_type = findViewById(R.id.tv_text_type);
        tv_text_date = findViewById(R.id.tv_text_date);
        tv_text_yjsj = findViewById(R.id.tv_text_yjsj);
        tv_text_level = findViewById(R.id.tv_text_level);
        tv_detail = findViewById(R.id.tv_detail);
        tv_handle_person = findViewById(R.id.tv_handle_person);
        tv_handle_date = findViewById(R.id.tv_handle_date);
        iv_result = findViewById(R.id.iv_result);

    }


    /**
     * A null info returns without touching any view, so a reused card keeps the previous item's
     * content.
     */
    public void setData(MonitorHandleInfoBasic info) {
        if (info != null) {
            // Only a null getter result falls back to the placeholder string; an empty string is
            // shown as an empty label.
            tv_text_type.setText(Optional.ofNullable(info.getAlertType()).orElse("无"));
            tv_text_date.setText(Optional.ofNullable(info.getAlertTime()).orElse("无"));
            tv_text_yjsj.setText(Optional.ofNullable(info.getAlertTitle()).orElse("无"));
            tv_text_level.setText(Optional.ofNullable(info.getAlertSeverity()).orElse("无"));
            tv_detail.setText(Optional.ofNullable(info.getAlertContent()).orElse("无"));
            // The handling time is prefixed with a fixed label, and the placeholder is appended
            // after that label when the time is null.
            tv_handle_date.setText("处理时间：" + Optional.ofNullable(info.getActionTime()).orElse("无"));

            // Severity is matched against three exact strings; anything else, including null, gets
            // the last style. For example, "中" selects monitor_level_m for both colour and
            // background. Every branch sets both, so a reused view never keeps an old style.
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

            // The stamp is made visible first so a view hidden for an earlier item shows again.
            // Codes "1", "2" and "3" choose the over, ignore and wrong images; any other code,
            // such as null or "0", hides it with INVISIBLE, which keeps its space in the layout.
            iv_result.setVisibility(VISIBLE);
            if ("1".equals(info.getActionResult())) {
                iv_result.setImageResource(R.mipmap.img_monitor_handle_result_over);
            } else if ("2".equals(info.getActionResult())) {
                iv_result.setImageResource(R.mipmap.img_monitor_handle_result_ignore);
            } else if ("3".equals(info.getActionResult())) {
                iv_result.setImageResource(R.mipmap.img_monitor_handle_result_wrong);
            } else {
                iv_result.setVisibility(INVISIBLE);
            }
        }
    }

}
