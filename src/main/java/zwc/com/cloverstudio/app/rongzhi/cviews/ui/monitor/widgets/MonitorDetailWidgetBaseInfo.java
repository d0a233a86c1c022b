/*
 * Shows a monitored company's base information as a collapsible card and forwards its two button
 * taps to a delegate. setData fills the labelled text rows from a
 * MonitorDetailCompanyInfoResp.DataBean and keeps that bean. onClick later passes the bean to the
 * delegate's onDetailClick or onRemoveClick. The arrow image opens and closes the info block, and
 * the host can hide the remove button.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.monitor.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorDetailCompanyInfoResp;

public class MonitorDetailWidgetBaseInfo extends LinearLayout implements View.OnClickListener {

    ImageView iv_show_hide;
    LinearLayout ll_info;
    QMUIRoundButton rbtn_detail, rbtn_remove;
    TextView tv_text_fddbr, tv_text_hy, tv_text_zhxypj, tv_text_sxje, tv_text_sxksrq, tv_text_sxdqrq, tv_text_lxr, tv_text_lxdh, tv_text_dzyx;

    Context context;

    /**
     * Receives detail and remove taps; while it is null those taps are ignored.
     */
    private MonitorDetailWidgetBaseInfoDelegate delegate;

    /**
     * 数据
     */
    private MonitorDetailCompanyInfoResp.DataBean detailBean;

    /**
     * The other constructors chain down to this one, so init runs once per instance.
     */
    public MonitorDetailWidgetBaseInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    public MonitorDetailWidgetBaseInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorDetailWidgetBaseInfo(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with attachToRoot true makes the layout's children children of this
        // LinearLayout, so the findViewById lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.zr_monitor_widget_base_info, this, true);

        rbtn_detail = findViewById(R.id.rbtn_detail);
        rbtn_remove = findViewById(R.id.rbtn_remove);
        iv_show_hide = findViewById(R.id.iv_show_hide);
        ll_info = findViewById(R.id.ll_info);
        tv_text_fddbr = findViewById(R.id.tv_text_fddbr);
        tv_text_hy = findViewById(R.id.tv_text_hy);
        tv_text_zhxypj = findViewById(R.id.tv_text_zhxypj);
        tv_text_sxje = findViewById(R.id.tv_text_sxje);
        tv_text_sxksrq = findViewById(R.id.tv_text_sxksrq);
        tv_text_sxdqrq = findViewById(R.id.tv_text_sxdqrq);
        tv_text_lxr = findViewById(R.id.tv_text_lxr);
        tv_text_lxdh = findViewById(R.id.tv_text_lxdh);
        tv_text_dzyx = findViewById(R.id.tv_text_dzyx);

        //click
        iv_show_hide.setOnClickListener(this);
        rbtn_detail.setOnClickListener(this);
        rbtn_remove.setOnClickListener(this);
    }

    /**
     * A null bean is still stored, so later taps hand null to the delegate, while the text rows
     * keep what they showed before. Each optional text field falls back to the placeholder 无 when
     * it is null or empty.
     */
    public void setData(MonitorDetailCompanyInfoResp.DataBean dataBean) {

        this.detailBean = dataBean;

        if (dataBean != null) {
            tv_text_fddbr.setText("法人代表：" + (TextUtils.isEmpty(dataBean.getLegalName()) ? "无" : dataBean.getLegalName()));
            if (TextUtils.isEmpty(dataBean.getIndystry())){
                tv_text_hy.setText("所属行业：" + "无");
            }else {
                // Only the part before the first slash is shown, e.g. "A/B/C" shows "A". A value
                // made only of slashes, such as "/", splits to an empty array and reaches the else
                // branch, which shows the raw value.
                String[] words = dataBean.getIndystry().split("/");
                if (words != null && words.length > 0) {
                    tv_text_hy.setText("所属行业：" + words[0]);
                } else {
                    tv_text_hy.setText("所属行业：" + dataBean.getIndystry());
                }
            }

            tv_text_zhxypj.setText("综合信用评级：" + (TextUtils.isEmpty(dataBean.getRating()) ? "无" : dataBean.getRating()));
            // The amount is appended as is, with no empty fallback, followed by a fixed unit
            // suffix.
            tv_text_sxje.setText("授信金额：" + dataBean.getCreditAmount() + "万元");
            tv_text_sxksrq.setText("授信开始日期：" + (TextUtils.isEmpty(dataBean.getCreditStartDate()) ? "无" : dataBean.getCreditStartDate()));
            tv_text_sxdqrq.setText("授信结束日期：" + (TextUtils.isEmpty(dataBean.getCreditEndDate()) ? "无" : dataBean.getCreditEndDate()));
            tv_text_lxr.setText("联系人：" + (TextUtils.isEmpty(dataBean.getContactName()) ? "无" : dataBean.getContactName()));
            tv_text_lxdh.setText("联系电话：" + (TextUtils.isEmpty(dataBean.getPhone()) ? "无" : dataBean.getPhone()));
            tv_text_dzyx.setText("联系邮箱：" + (TextUtils.isEmpty(dataBean.getEmail()) ? "无" : dataBean.getEmail()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_hide:
                // The icon is chosen after the toggle, so it follows the new state: icon_open
                // while the block is visible, icon_close once it is gone.
                ll_info.setVisibility(ll_info.getVisibility() == VISIBLE ? GONE : VISIBLE);
                iv_show_hide.setImageResource(ll_info.getVisibility() == VISIBLE ? R.mipmap.icon_open : R.mipmap.icon_close);
                break;
            case R.id.rbtn_detail:
                // Passes the bean last given to setData, which is null if setData was never called
                // or received null.
                if (null != delegate) {
                    delegate.onDetailClick(detailBean);
                }
                break;
            case R.id.rbtn_remove:
                if (null != delegate) {
                    delegate.onRemoveClick(detailBean);
                }
                break;
        }
    }

    /**
     * Takes a View visibility constant; only the remove button is affected.
     */
    public void setRemoveBtnVisibility(int visibility) {
        rbtn_remove.setVisibility(visibility);
    }

    public interface MonitorDetailWidgetBaseInfoDelegate {

        void onDetailClick(MonitorDetailCompanyInfoResp.DataBean data);

        void onRemoveClick(MonitorDetailCompanyInfoResp.DataBean data);
    }

    public void setDelegate(MonitorDetailWidgetBaseInfoDelegate monitorDetailWidgetBaseInfoDelegate) {
        this.delegate = monitorDetailWidgetBaseInfoDelegate;
    }
}
