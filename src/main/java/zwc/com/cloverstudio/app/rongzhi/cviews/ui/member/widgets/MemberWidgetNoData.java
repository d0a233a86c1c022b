/*
 * A placeholder view that only inflates its fixed layout into itself and has no data or behavior
 * of its own. The one- and two-argument constructors chain to the three-argument one, so every
 * creation path runs init once.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.member.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * 会员列表无数据时的占位
 */
public class MemberWidgetNoData extends LinearLayout {

    Context context;

    public MemberWidgetNoData(Context context) {
        this(context, null);
    }

    public MemberWidgetNoData(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberWidgetNoData(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // With attachToRoot true, the layout's views become children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.zr_member_widget_no_data, this, true);
    }
}
