/*
 * Inflates a fixed layout into itself and, on each setData call, hides all five description blocks
 * before revealing at most one of them, chosen by an integer type. The constructors chain down to
 * the three-argument one, so init runs once and binds every view before setData can use them.
 * setData dereferences those views directly, so it must only be called after construction.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.member.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zwc.com.cloverstudio.app.rongzhi.R;

public class MemberWidgetDesc extends LinearLayout {

    Context context;

    TextView tv_name;
    LinearLayout ll_fxjk;
    LinearLayout ll_fxc;
    LinearLayout ll_znhk;
    ConstraintLayout cl_svip;
    LinearLayout ll_zybg;

    public MemberWidgetDesc(Context context) {
        this(context, null);
    }

    public MemberWidgetDesc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberWidgetDesc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context,
                      AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_member_widget_desc, this, true);
        tv_name = findViewById(R.id.tv_name);
        ll_fxjk = findViewById(R.id.ll_fxjk);
        ll_fxc = findViewById(R.id.ll_fxc);
        ll_znhk = findViewById(R.id.ll_znhk);
        ll_zybg = findViewById(R.id.ll_zybg);
        cl_svip = findViewById(R.id.cl_svip);
    }

    // Shows only the description block matching the member type; unknown types show none.
    public void setData(int viewType) {
        // The title is reset on every call, so a view that was last set to type 6 does not keep
        // the alternate title from that case.
        tv_name.setText("会员说明");
        // Hiding every block first means the switch only has to turn one on. For example,
        // setData(2) after setData(3) leaves ll_zybg hidden and shows ll_fxc.
        cl_svip.setVisibility(GONE);
        ll_fxjk.setVisibility(GONE);
        ll_fxc.setVisibility(GONE);
        ll_znhk.setVisibility(GONE);
        ll_zybg.setVisibility(GONE);
        // Any value other than 1, 2, 3, 5 or 6, such as 0 or 4, falls to default and leaves all
        // blocks hidden under the plain title.
        switch (viewType) {
            case 3:
                ll_zybg.setVisibility(VISIBLE);
                break;
            case 1:
                ll_znhk.setVisibility(VISIBLE);
                break;
            case 5:
                ll_fxjk.setVisibility(VISIBLE);
                break;
            case 2:
                ll_fxc.setVisibility(VISIBLE);
                break;
            case 6:
                tv_name.setText("SVIP会员说明");
                cl_svip.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

}
