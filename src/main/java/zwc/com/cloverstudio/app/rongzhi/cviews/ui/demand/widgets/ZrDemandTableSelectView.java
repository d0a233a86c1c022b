/*
 * Draws a row of up to five tabs, each made of a label, a select icon and a count badge, addressed
 * by index through three parallel lists. setData labels the tabs, stores each item's url as the
 * label's tag and takes the selected tab from the items. Clicks and selectPosition move the
 * selection, restyle the old and new tabs and pass the index and tag to the delegate. checkPos
 * holds the selected index, starting at -1, and also decides which badge updateMsg changes and
 * what getCheckType returns.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.demand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.ui.TabSelectItem;

public class ZrDemandTableSelectView extends ConstraintLayout implements View.OnClickListener {

    Context context;
    TextView tv_text_0;
    ImageView iv_text_0;
    TextView tv_msg_0;
    TextView tv_text_1;
    ImageView iv_text_1;
    TextView tv_msg_1;
    TextView tv_text_2;
    ImageView iv_text_2;
    TextView tv_msg_2;
    TextView tv_text_3;
    ImageView iv_text_3;
    TextView tv_msg_3;
    TextView tv_text_4;
    ImageView iv_text_4;
    TextView tv_msg_4;

    /**
     * Parallel lists filled in tab order in init; index i in each list belongs to the same tab, so
     * every per-tab update uses one index across all three.
     */
    private List<TextView> textList;
    private List<ImageView> imageList;
    private List<TextView> msgList;

    private int colorNormal = 0;
    private int colorCheck = 0;

    /**
     * Stays -1 until setData marks an item checked or a tab is clicked.
     */
    private int checkPos = -1;

    private ZrTableSelectViewDelegate delegate;
    public void setDelegate(ZrTableSelectViewDelegate delegate) { this.delegate = delegate; }

    public ZrDemandTableSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ZrDemandTableSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrDemandTableSelectView(Context context) {
        this(context,null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_view_demand_tab_select, this, true);
        tv_text_0 = findViewById(R.id.tv_text_0);
        iv_text_0 = findViewById(R.id.iv_text_0);
        tv_msg_0 = findViewById(R.id.tv_msg_0);
        tv_text_1 = findViewById(R.id.tv_text_1);
        iv_text_1 = findViewById(R.id.iv_text_1);
        tv_msg_1 = findViewById(R.id.tv_msg_1);
        tv_text_2 = findViewById(R.id.tv_text_2);
        iv_text_2 = findViewById(R.id.iv_text_2);
        tv_msg_2 = findViewById(R.id.tv_msg_2);
        tv_text_3 = findViewById(R.id.tv_text_3);
        iv_text_3 = findViewById(R.id.iv_text_3);
        tv_msg_3 = findViewById(R.id.tv_msg_3);
        tv_text_4 = findViewById(R.id.tv_text_4);
        iv_text_4 = findViewById(R.id.iv_text_4);
        tv_msg_4 = findViewById(R.id.tv_msg_4);
        tv_text_0.setOnClickListener(this);
        tv_text_1.setOnClickListener(this);
        tv_text_2.setOnClickListener(this);
        tv_text_3.setOnClickListener(this);
        tv_text_4.setOnClickListener(this);

        textList = new ArrayList<>();
        textList.add(tv_text_0);
        textList.add(tv_text_1);
        textList.add(tv_text_2);
        textList.add(tv_text_3);
        textList.add(tv_text_4);
        imageList = new ArrayList<>();
        imageList.add(iv_text_0);
        imageList.add(iv_text_1);
        imageList.add(iv_text_2);
        imageList.add(iv_text_3);
        imageList.add(iv_text_4);
        msgList = new ArrayList<>();
        msgList.add(tv_msg_0);
        msgList.add(tv_msg_1);
        msgList.add(tv_msg_2);
        msgList.add(tv_msg_3);
        msgList.add(tv_msg_4);

        // Both colors are resolved once here and reused for every restyle.
        colorNormal = this.context.getResources().getColor(R.color.def_text_color);
        colorCheck = this.context.getResources().getColor(R.color.base_btn_textcolor);
    }

    /**
     * Input with fewer than 1 or more than 5 items is ignored and the tabs stay as they were.
     * Slots past data.size() have only their label hidden. If several items are checked, checkPos
     * ends at the last one; if none is, checkPos keeps its earlier value. Styling here never calls
     * the delegate.
     */
    public void setData(List<TabSelectItem> data) {
        if (data == null || data.size() <= 0 || data.size() > 5)
            return;

        for (int i = 0; i < 5; i ++) {
            if (i < data.size()) {
                textList.get(i).setVisibility(VISIBLE);
                TabSelectItem item = data.get(i);
                textList.get(i).setText(item.getName());
                // The tag is what check later passes to the delegate; a null url is stored as an
                // empty string.
                textList.get(i).setTag(Optional.ofNullable(item.getUrl()).orElse(""));
                if (item.isCheck()) {
                    checkPos = i;
                    textList.get(i).setTextColor(colorCheck);
                    imageList.get(i).setImageResource(R.mipmap.icon_demand_tab_select_on);
                } else {
                    textList.get(i).setTextColor(colorNormal);
                    imageList.get(i).setImageResource(R.mipmap.icon_demand_tab_select_off);
                }
                // The badge text is always set, but the badge is shown only for counts above 0.
                msgList.get(i).setText(String.valueOf(item.getMsg()));
                if (item.getMsg() > 0)
                    msgList.get(i).setVisibility(VISIBLE);
                else
                    msgList.get(i).setVisibility(GONE);
            }
            else {
                textList.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Changes only the selected tab's badge and does nothing while checkPos is -1. msg must be
     * integer text, because Integer.valueOf throws NumberFormatException otherwise; null counts as
     * 0. For example "3" shows the badge and "0" hides it.
     */
    public void updateMsg(String msg) {
        if (checkPos < 0 || checkPos >= msgList.size())
            return;
        msgList.get(checkPos).setText(msg);
        int num = Integer.valueOf(Optional.ofNullable(msg).orElse("0"));
        if (num > 0)
            msgList.get(checkPos).setVisibility(VISIBLE);
        else
            msgList.get(checkPos).setVisibility(GONE);
    }

    /**
     * Updates badges by index for the first list.size() tabs and leaves the rest untouched; a list
     * longer than the five badges is ignored entirely.
     */
    public void updateMsgs(List<Integer> list) {
        if (list == null || list.size() == 0 || list.size() > msgList.size())
            return;

        for (int i = 0; i < list.size(); i++) {
            // Unboxing here throws NullPointerException if the list holds a null element.
            int num = list.get(i);
            msgList.get(i).setText(String.valueOf(num));
            if (num > 0)
                msgList.get(i).setVisibility(VISIBLE);
            else
                msgList.get(i).setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Stays -1 for any id other than the five labels, and the guard below then ignores the
        // click.
        int position = -1;
        switch (view.getId()) {
            case R.id.tv_text_0:
                position = 0;
                break;
            case R.id.tv_text_1:
                position = 1;
                break;
            case R.id.tv_text_2:
                position = 2;
                break;
            case R.id.tv_text_3:
                position = 3;
                break;
            case R.id.tv_text_4:
                position = 4;
                break;
        }
        // Clicking the tab that is already selected does nothing, so the delegate fires only when
        // the selection changes.
        if (position >= 0 && position != checkPos) {
            // no tab is selected yet when checkPos is still -1
            if (checkPos >= 0) {
                textList.get(checkPos).setTextColor(colorNormal);
                imageList.get(checkPos).setImageResource(R.mipmap.icon_demand_tab_select_off);
            }
            checkPos = position;
            check(position);
        }
    }

    /**
     * Goes through onClick, so selecting the current tab is a no-op and any position outside 0 to
     * 4 does nothing.
     */
    public void selectPosition(int position) {
        switch (position) {
            case 0:
                onClick(tv_text_0);
                break;
            case 1:
                onClick(tv_text_1);
                break;
            case 2:
                onClick(tv_text_2);
                break;
            case 3:
                onClick(tv_text_3);
                break;
            case 4:
                onClick(tv_text_4);
                break;
        }
    }

    /**
     * Maps the selected index to a type; -1 or any other index falls back to DEMAND.
     */
    public Consts.DemandTypeEnum getCheckType() {
        Consts.DemandTypeEnum type = Consts.DemandTypeEnum.DEMAND;
        switch (checkPos) {
            case 0:
                type = Consts.DemandTypeEnum.DEMAND;
                break;
            case 1:
                type = Consts.DemandTypeEnum.AUDIT;
                break;
            case 2:
                type = Consts.DemandTypeEnum.CREDIT;
                break;
            case 3:
                type = Consts.DemandTypeEnum.LOAN;
                break;
            case 4:
                type = Consts.DemandTypeEnum.OVER;
                break;
        }
        return type;
    }

    /**
     * Only onClick calls this, with positions 0 to 4. The tag passed on is null if setData never
     * ran, since no tag was set on the label.
     */
    private void check(int position) {
        if (position > textList.size())
            return;
        checkPos = position;
        textList.get(position).setTextColor(colorCheck);
        imageList.get(position).setImageResource(R.mipmap.icon_demand_tab_select_on);
        if (delegate != null)
            delegate.onSelect(position, (String) textList.get(position).getTag());
    }

    /**
     * tag is the url string that setData stored for the tab, or an empty string when that url was
     * null.
     */
    public interface ZrTableSelectViewDelegate {
        void onSelect(int pos, String tag);
    }


}
