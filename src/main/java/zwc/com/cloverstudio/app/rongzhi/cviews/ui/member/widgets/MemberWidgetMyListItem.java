/*
 * Renders one membership record row and forwards taps on its action button to a delegate. setData
 * stores the type code and the record flag in fields, then fills the name, limit and expiry texts
 * and sets the button's look and enabled state. onClick later reads those fields, so the delegate
 * receives whatever the most recent setData call stored. The click listener is attached only
 * inside setData, and taps reach no one until setDelegate supplies a delegate.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.member.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.VipRecordBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;

public class MemberWidgetMyListItem extends LinearLayout implements View.OnClickListener {

    Context context;

    TextView tv_name;
    TextView tv_name_hint;
    TextView tv_limit;
    TextView tv_date;
    QMUIRoundButton rbtn_action;

    /**
     * Null until setDelegate is called; while it is null, onClick does nothing.
     */
    private MemberWidgetMyListItemDelegate delegate;

    public interface MemberWidgetMyListItemDelegate {

        void onActionClick(String vipType, boolean isRecord);

    }

    /**
     * Both values are captured at bind time and passed unchanged to onActionClick. vipType stays
     * null until setData runs with a non-null bean.
     */
    private boolean isRecord = false;
    private String vipType = null;

    public MemberWidgetMyListItem(Context context) {
        this(context, null);
    }

    public MemberWidgetMyListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberWidgetMyListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context,
                      AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_member_widget_my_list_item, this, true);
        tv_name = findViewById(R.id.tv_name);
        tv_name_hint = findViewById(R.id.tv_name_hint);
        tv_limit = findViewById(R.id.tv_limit);
        tv_date = findViewById(R.id.tv_date);
        rbtn_action = findViewById(R.id.rbtn_action);
    }

    public void setData(VipRecordBasic dataBean,
                        boolean isRecord) {
        // A null bean returns early and leaves the texts, the button state and any vipType or
        // isRecord stored by an earlier call untouched.
        if (dataBean == null) {
            return;
        }
        this.isRecord = isRecord;
        this.vipType = dataBean.getVipType();
        String vipTypeDesc = dataBean.getVipTypeDesc();
        // A null or empty description leaves both name views as they were, so a reused view keeps
        // its earlier name.
        if (!TextUtils.isEmpty(vipTypeDesc)) {
            // Text from the full-width parenthesis on is shown as a hint
            int index = vipTypeDesc.indexOf("（");
            // For a description such as "A（B）" the index is 1, so tv_name gets "A" and
            // tv_name_hint gets "（B）" with the parenthesis kept. When there is no parenthesis,
            // tv_name_hint is not cleared.
            if (index >= 0) {
                tv_name.setText(vipTypeDesc.substring(0, index));
                tv_name_hint.setText(vipTypeDesc.substring(index));
            } else {
                tv_name.setText(vipTypeDesc);

            }
        }

        // The equals call is made on the literal, so a null renewal type is safe and takes the
        // else branch. Only the exact string "1" greys out and disables the button.
        if ("1".equals(dataBean.getRenewalType())) {
            rbtn_action.setTextColor(Color.parseColor("#999999"));
            rbtn_action.setBackgroundColor(Color.parseColor("#F0F0F0"));
            rbtn_action.setEnabled(false);
            rbtn_action.setClickable(false);
        } else {
            rbtn_action.setTextColor(Color.parseColor("#FFFFFF"));
            rbtn_action.setBackgroundColor(Color.parseColor("#C69364"));
            rbtn_action.setEnabled(true);
            rbtn_action.setClickable(true);
        }
        // A null or empty limit shows a fixed label instead of an empty field.
        tv_limit.setText(TextUtils.isEmpty(dataBean.getFuncLimit()) ? "无限制" : dataBean.getFuncLimit());
        tv_date.setText(DateTimeTools.changeMillisecondToDateStyleC(dataBean.getExpireDate()));
        if (isRecord) {
            rbtn_action.setText("重新开通");
        } else {
            rbtn_action.setText("续费");
        }
        rbtn_action.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This view is its own listener, so the id check confirms that the event came from the
        // action button.
        if (v.getId() == R.id.rbtn_action) {
            if (this.delegate != null) {
                this.delegate.onActionClick(this.vipType, this.isRecord);
            }
        }
    }

    public void setDelegate(MemberWidgetMyListItemDelegate delegate) {
        this.delegate = delegate;
    }
}
