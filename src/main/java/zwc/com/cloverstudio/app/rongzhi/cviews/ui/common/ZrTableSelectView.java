/*
 * Horizontal tab bar built from a list of TabSelectItem. Each tab shows a name, a selected or
 * unselected icon and color, and a count badge. Each tab's URL is kept in the view tag. setData
 * rebuilds every tab, and the tabs are then found again by child index. A click moves the
 * highlight and reports the position and the stored key to the delegate. checkPos is the one piece
 * of selection state shared by setData and the click handler.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.ui.TabSelectItem;

/**
 * 横向TAB选择栏：每个TAB有名称、选中标识和数量角标，点击切换选中并回调位置和TAB的key(url)
 */
public class ZrTableSelectView extends LinearLayout {

    Context context;

    private int colorNormal = 0;
    private int colorCheck = 0;

    /**
     * A value of -1 means no tab is selected. It is also the value after every setData call.
     */
    private int checkPos = -1;

    private ZrTableSelectViewDelegate delegate;

    public void setDelegate(ZrTableSelectViewDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrTableSelectView(Context context) {
        this(context, null);
    }

    public ZrTableSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrTableSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setOrientation(HORIZONTAL);
        // The colors are read once here, so a theme change after construction is not picked up.
        colorNormal = context.getResources().getColor(R.color.def_text_color);
        colorCheck = context.getResources().getColor(R.color.base_btn_textcolor);
    }

    public void setData(List<TabSelectItem> data) {
        // A null list leaves the bar empty with nothing selected.
        removeAllViews();
        checkPos = -1;
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            TabSelectItem item = data.get(i);
            View tab = LayoutInflater.from(context).inflate(R.layout.zr_view_tab_select_item, this, false);
            ((TextView) tab.findViewById(R.id.tv_text)).setText(item.getName());
            // A missing URL is stored as an empty string, so the delegate never receives a null
            // key.
            tab.setTag(Optional.ofNullable(item.getUrl()).orElse(""));
            addView(tab);
            // setMsg and setChecked look the tab up by child index, so they must run after
            // addView.
            setMsg(i, item.getMsg());
            setChecked(i, item.isCheck());
            if (item.isCheck()) {
                // If several items are flagged as checked, the last one becomes checkPos.
                checkPos = i;
            }
            // The loop index is copied into a final local so each click lambda keeps its own
            // position.
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
        }
    }

    /**
     * 更新各TAB的数量角标
     */
    public void updateMsgs(List<Integer> list) {
        if (list == null) {
            return;
        }
        // Both sizes bound the loop. With 3 tabs and a list of 2 counts, only the first two badges
        // change; extra counts beyond the tab count are ignored.
        for (int i = 0; i < list.size() && i < getChildCount(); i++) {
            setMsg(i, list.get(i));
        }
    }

    private void onTabClick(int position) {
        // A click on the tab that is already selected does nothing and does not call the delegate.
        if (position == checkPos) {
            return;
        }
        // The previous tab is un-highlighted only when one exists. After setData with nothing
        // checked, checkPos is -1.
        if (checkPos >= 0) {
            setChecked(checkPos, false);
        }
        checkPos = position;
        setChecked(position, true);
        if (delegate != null) {
            delegate.onTabItemClick(position, (String) getChildAt(position).getTag());
        }
    }

    private void setChecked(int position, boolean check) {
        View tab = getChildAt(position);
        ((TextView) tab.findViewById(R.id.tv_text)).setTextColor(check ? colorCheck : colorNormal);
        ((ImageView) tab.findViewById(R.id.iv_text)).setImageResource(check ? R.mipmap.icon_demand_tab_select_on : R.mipmap.icon_demand_tab_select_off);
    }

    private void setMsg(int position, int num) {
        TextView tv_msg = getChildAt(position).findViewById(R.id.tv_msg);
        tv_msg.setText(String.valueOf(num));
        // Counts of 0 or less hide the badge entirely.
        tv_msg.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    public interface ZrTableSelectViewDelegate {
        void onTabItemClick(int position, String key);
    }
}
