/*
 * Binds a DemandBasic record to a demand card that has two modes, chosen by its page type. List
 * mode uses a gray-bordered background and shows a level label and the rating. Its money panels
 * and result icon depend on the status code. Any other page type shows a single red loan amount
 * with the detail button and the industry label. When the user is not logged in, the name is
 * masked before display. Every constructor ends in init, which inflates the layout and caches the
 * child views that setData later writes to.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.AmountUtils;

// 首页需求推荐

public class ZrXqtjItemView extends ConstraintLayout {

    Context context;

    ConstraintLayout
            cl_root;

    TextView
            small_label_0,
            small_label_1,
            small_label_top,
            tv_date,
            tv_type,
            tv_name,
            tv_address,
            tv_money_red,
            tv_money_black,
            tv_money_red_hint,
            tv_money_black_hint;

    TextView
            tv_money_red_unit,
            tv_money_black_unit;

    QMUIRoundButton
            detail;

    View
            layout_money_red,
            layout_money_black;

    ImageView
            iv_result;

    /**
     * The shorter constructors chain to this one, so init runs exactly once per instance.
     */
    public ZrXqtjItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public ZrXqtjItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrXqtjItemView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_views_xqtj_itemview, this, true);

        cl_root = this.findViewById(R.id.cl_root);
        tv_name = this.findViewById(R.id.tv_name);
        tv_address = this.findViewById(R.id.tv_address);
        tv_money_red = this.findViewById(R.id.tv_money_red);
        tv_money_black = this.findViewById(R.id.tv_money_black);
        tv_money_red_hint = this.findViewById(R.id.tv_money_red_hint);
        tv_money_black_hint = this.findViewById(R.id.tv_money_black_hint);
        layout_money_red = this.findViewById(R.id.layout_money_red);
        layout_money_black = this.findViewById(R.id.layout_money_black);
        tv_date = this.findViewById(R.id.tv_date);
        tv_type = this.findViewById(R.id.tv_type);
        detail = this.findViewById(R.id.detail);
        small_label_0 = this.findViewById(R.id.small_label_0);
        small_label_1 = this.findViewById(R.id.small_label_1);
        small_label_top = this.findViewById(R.id.small_label_top);
        iv_result = this.findViewById(R.id.iv_result);
        tv_money_black_unit = this.findViewById(R.id.tv_money_black_unit);
        tv_money_red_unit = this.findViewById(R.id.tv_money_red_unit);

    }

    /**
     * Treats the viewer as logged in, so the name is shown unmasked.
     */
    public void setData(DemandBasic demandBasic) {
        setData(demandBasic, true);
    }

    public void setData(DemandBasic demandBasic, boolean isLogin) {
        if (demandBasic == null) {
            return;
        }
        // Only a null name falls back to the company name; an empty name is kept and displays as
        // empty.
        String name = Optional.ofNullable(demandBasic.getName()).orElse(demandBasic.getComName());
        if (!isLogin) {
            // Masking runs before the null guard below, and hideName turns a null name into a
            // fully starred string.
            name = hideName(name);
        }
        tv_name.setText(Optional.ofNullable(name).orElse(""));
        // A trailing space is appended after the address, and after the guaranty type below.
        tv_address.setText(Optional.ofNullable(demandBasic.getAddress()).orElse("") + " ");
        tv_date.setText(Optional.ofNullable(demandBasic.getDuration()).orElse(""));
        tv_type.setText(Optional.ofNullable(demandBasic.getGuarantyType()).orElse("") + " ");
        // A missing rating is replaced by a fixed placeholder, and the label becomes the prefix
        // plus that value.
        String rating = Optional.ofNullable(demandBasic.getRating()).orElse("暂无");
        String label1 = "综合评级-" + rating;
        small_label_1.setText(label1);
        // An empty specified status hides the top label. A non-empty one only sets its text and
        // leaves its visibility as it was.
        if (TextUtils.isEmpty(demandBasic.getSpecifiedStatus())) {
            small_label_top.setVisibility(GONE);
        } else {
            small_label_top.setText(demandBasic.getSpecifiedStatus());
        }

        // Only PAGE_TYPE_LIST gets list styling; every other page type takes the else branch.
        if (DemandBasic.PAGE_TYPE_LIST == demandBasic.getPageType()) {
            cl_root.setBackgroundResource(R.drawable.bg_white_7_con_with_gray_stroke);
            String small_label_0Str = Optional.ofNullable(demandBasic.getSicLevrl()).orElse("暂无");
            small_label_0.setText(small_label_0Str);
            detail.setVisibility(GONE);

            // Status codes that are empty, "30" or "40" skip the status-specific display and use
            // the plain single-amount layout further down.
            if (!TextUtils.isEmpty(demandBasic.getStatus()) && !"30".equals(demandBasic.getStatus()) && !"40".equals(demandBasic.getStatus())) {
                // For "50" or "60" both money panels show: red holds the credit amount and black
                // holds the loan amount, with no result icon.
                if ("50".equals(demandBasic.getStatus()) || "60".equals(demandBasic.getStatus())) {
                    iv_result.setVisibility(GONE);

                    layout_money_red.setVisibility(VISIBLE);
                    layout_money_black.setVisibility(VISIBLE);

                    tv_money_red.setText(AmountUtils.formatAmount(demandBasic.getCreditAmount(),tv_money_red_unit));
                    tv_money_red_hint.setText("授信金额");

                    tv_money_black.setText(AmountUtils.formatAmount(demandBasic.getLoanAmount(),tv_money_black_unit));
                    tv_money_black_hint.setText("需求金额");
                } else {
                    // The remaining statuses show the result icon next to the black loan amount
                    // only.
                    iv_result.setVisibility(VISIBLE);
                    layout_money_black.setVisibility(VISIBLE);
                    layout_money_red.setVisibility(GONE);

                    tv_money_black.setText(AmountUtils.formatAmount(demandBasic.getLoanAmount(),tv_money_black_unit));
                    tv_money_black_hint.setText("融资金额");

                    // 按状态显示结果图标
                    if ("70".equals(demandBasic.getStatus())) {
                        // Statuses "41", "42" and "49" share one icon, and "51" and "52" share
                        // another. A status outside this chain, such as "45", leaves the icon
                        // visible with whatever image it already had.
                        iv_result.setImageResource(R.mipmap.img_xq_fkwc);
                    } else if ("41".equals(demandBasic.getStatus())) {
                        iv_result.setImageResource(R.mipmap.img_xq_shsb);
                    } else if ("42".equals(demandBasic.getStatus())) {
                        iv_result.setImageResource(R.mipmap.img_xq_shsb);
                    } else if ("51".equals(demandBasic.getStatus())) {
                        iv_result.setImageResource(R.mipmap.img_xq_sxsb);
                    } else if ("52".equals(demandBasic.getStatus())) {
                        iv_result.setImageResource(R.mipmap.img_xq_sxsb);
                    } else if ("39".equals(demandBasic.getStatus())) {
                        iv_result.setImageResource(R.mipmap.img_xq_qxgz);
                    } else if ("49".equals(demandBasic.getStatus())) {
                        iv_result.setImageResource(R.mipmap.img_xq_shsb);
                    }
                }
            } else {
                // Plain list case: no icon, and only the black panel with the loan amount.
                iv_result.setVisibility(GONE);
                layout_money_black.setVisibility(VISIBLE);
                layout_money_red.setVisibility(GONE);

                tv_money_black.setText(AmountUtils.formatAmount(demandBasic.getLoanAmount(),tv_money_black_unit));
                tv_money_black_hint.setText("融资金额");
            }
        } else {
            // Non-list mode hides the top label even when a specified status was set above. It
            // also hides the icon and the black panel and puts the loan amount in the red panel.
            cl_root.setBackgroundResource(R.drawable.zr_view_fwtj_bj);
            detail.setVisibility(VISIBLE);

            iv_result.setVisibility(GONE);
            layout_money_black.setVisibility(GONE);
            layout_money_red.setVisibility(VISIBLE);
            small_label_top.setVisibility(GONE);

            tv_money_red.setText(AmountUtils.formatAmount(demandBasic.getLoanAmount(),tv_money_red_unit));
            tv_money_red_hint.setText("贷款金额");

            // In this mode the first small label shows the industry instead of the level, with the
            // same placeholder when it is null.
            String small_label_0Str = Optional.ofNullable(demandBasic.getIndustry()).orElse("暂无");
            small_label_0.setText(small_label_0Str);
        }
    }

    /**
     * Masks a name as ten asterisks followed by its last two characters. For example, "ABCDE"
     * becomes ten stars plus "DE", and a name of two or fewer characters, such as "X", is appended
     * whole. A null or empty name becomes twelve asterisks.
     */
    private String hideName(String name) {
        return !TextUtils.isEmpty(name) ?
                name.length() <= 2 ? "**********" + name : "**********" + name.substring(name.length() - 2) :
                "**********" + "**";
    }
}
