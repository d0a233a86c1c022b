/*
 * Shows one filter label as a name plus a wrap-around grid of chip-styled check boxes, one per
 * dictionary entry. The label can be single or multiple choice. cbList and filterDataList are
 * parallel lists, so index i in both refers to the same entry, and each box's generated view id
 * maps back to that index. User taps notify the delegate. checkItem restores a saved selection
 * from rule values matched against each entry's vkey, and it raises the initing flag so those
 * programmatic changes are not reported. getCheckIds joins the ids of the checked entries with
 * commas.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.wincustomer.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerFilterDataBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerFilterDataListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerSavedFilterRuleBasic;

public class ZrWinCustomerAddFilterInfoItemView extends FrameLayout {

    Context context;

    TextView tv_name;
    FlexboxLayout fl_data;

    ZrWinCustomerAddFilterInfoItemViewDelegate delegate;
    /**
     * Decides in addOrRemoveCheck whether checking a box first clears the others.
     */
    private boolean mulCheck = false;// 是否多选
    private List<WinCustomerFilterDataBasic> filterDataList;// 数据
    private List<CheckBox> cbList;// 勾选框
    /**
     * Taken from getLableNameEname, while the visible name comes from getLableNameCode.
     */
    private String lableName;// 筛选项的名称

    public void setDelegate(ZrWinCustomerAddFilterInfoItemViewDelegate delegate) {
        this.delegate = delegate;
    }

    public ZrWinCustomerAddFilterInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZrWinCustomerAddFilterInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrWinCustomerAddFilterInfoItemView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.zr_views_win_customer_add_filter_info_itemview, this, true);

        tv_name = findViewById(R.id.tv_name);
        fl_data = findViewById(R.id.fl_data);

        filterDataList = new ArrayList<>();
        cbList = new ArrayList<>();

    }

    /**
     * Entries are appended to both lists and to the grid, so calling this again adds further chips
     * instead of replacing them.
     */
    public void setData(WinCustomerFilterDataListResp.DataBean.LableTypeDicBean data) {
        if (data == null) return;

        // 是否多选
        this.mulCheck = data.getMultipleChoiceBoolean();
        // 筛选项的名称
        this.lableName = data.getLableNameEname();

        tv_name.setText(Optional.ofNullable(data.getLableNameCode()).orElse(""));

        // 按钮内边距
        int p = QMUIDisplayHelper.dp2px(context, 12);
        // 按钮边距
        int m = QMUIDisplayHelper.dp2px(context, 15);
        // 颜色
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.color_white_black_selecter);

        // 创建 ui
        if (data.getLableNameDic() != null && data.getLableNameDic().size() > 0) {
            // 数据
            filterDataList.addAll(data.getLableNameDic());
            // 添加显示的按钮
            for (WinCustomerFilterDataBasic basic : data.getLableNameDic()) {
                CheckBox cb = new CheckBox(context);
                // The generated id is how getItemIndex finds this box's position in cbList, and
                // therefore its entry in filterDataList.
                int itemId = View.generateViewId();
                cb.setId(itemId);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT
                );
                cb.setLayoutParams(lp);
                // The margins still take effect because lp is the same object already attached to
                // the box.
                lp.setMargins(m, m, 0, 0);

                // Removing the default check mark leaves the selector background and the text
                // color list as the only signs of the checked state.
                cb.setButtonDrawable(null);
                cb.setPadding(p, p, p, p);
                cb.setBackgroundResource(R.drawable.bg_blue_gray_3_con_selecter);

                cb.setTextColor(colorStateList);

                cb.setText(Optional.ofNullable(basic.getValue()).orElse(""));

                cb.setOnCheckedChangeListener(onCheckedChangeListener);

                cbList.add(cb);

                fl_data.addView(cb);
            }
        }
    }

    public String getLableName() {
        return lableName;
    }

    /**
     * 返回选中值
     */
    public String getCheckIds() {
        // No boxes gives "". Otherwise checked entries are joined in list order, so entries with
        // ids 3 and 7 checked give "3,7".
        if (cbList == null || cbList.size() == 0) return "";

        String ids = "";
        for (CheckBox cb : cbList) {
            if (cb.isChecked()) {
                // 数据id
                String id = String.valueOf(filterDataList.get(getItemIndex(cb.getId())).getId());
                if (!TextUtils.isEmpty(id)) {
                    ids += id + ",";
                }
            }
        }
        // Removes the comma left after the last id. When nothing is checked, ids stays "".
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // While checkItem is restoring a saved selection, changes are neither reported nor put
            // through the single-choice clearing.
            if (initing) return;

            // 处理单选逻辑
            addOrRemoveCheck(isChecked, getItemIndex(buttonView.getId()), false);

            if (delegate != null) {
                delegate.onItemClick();
            }
        }
    };

    // 根据按钮id，返回数组下标
    private int getItemIndex(int itemId) {
        // Returns -1 when no box has the id, which addOrRemoveCheck then ignores.
        if (cbList == null || cbList.size() == 0) return -1;

        for (int i = 0; i < cbList.size(); i++) {
            if (cbList.get(i).getId() == itemId) return i;
        }

        return -1;
    }


    /**
     * Set only for the duration of checkItem and read by the check listener.
     */
    private boolean initing = false;

    /**
     * 显示选中子项
     */
    public void checkItem(List<WinCustomerSavedFilterRuleBasic.ValueBean> valueBeanList) {
        // Existing checks are cleared first, under the flag, so a restore replaces the previous
        // selection rather than adding to it. A null or empty list simply leaves every box
        // unchecked.
        initing = true;
        clearCheck();
        if (valueBeanList == null || valueBeanList.size() == 0) {
            initing = false;
            return;
        }

        for (WinCustomerSavedFilterRuleBasic.ValueBean valueBean : valueBeanList) {
            // 根据rule，找到对应的下标
            int index = -1;
            for (int i = 0; i < filterDataList.size(); i++) {
                // Matches the saved rule to an entry's vkey. When nothing matches, index stays -1
                // and that value is skipped.
                if (TextUtils.equals(valueBean.getRule(), filterDataList.get(i).getVkey())) {
                    index = i;
                    break;
                }
            }

            // Passing init as true skips the single-choice clearing, so every matching saved value
            // stays checked even on a single-choice label.
            addOrRemoveCheck(true, index, true);
        }

        initing = false;
    }

    /**
     * 处理单选逻辑
     *
     * @param init    是否为初始化勾选：如果是初始化数据，则需要强制勾选（会有单选数据同时为true的存在）
     */
    private void addOrRemoveCheck(boolean checked, int index, boolean init) {
        // Out-of-range indexes, including the -1 from a failed lookup, change nothing.
        if (index < 0 || index >= cbList.size()) return;

        CheckBox checkBox = cbList.get(index);
        if (checkBox == null) return;

        // !mulCheck 每次勾选新的，需要清空当前已经勾选的（用户操作时）
        // !init 初始化数据 强制勾选（会有业务层面，单选数据同时为true的存在）
        if (!mulCheck && !init) {
            // In single-choice mode during a user tap, all boxes, the target included, are cleared
            // before the target's own state is set.
            clearCheck();
        }

        checkBox.setChecked(checked);
    }

    // 清除勾选状态
    public void clearCheck() {
        // Each setChecked(false) on a checked box fires the shared listener, which reports it
        // unless initing is set.
        if (cbList == null || cbList.size() == 0) return;

        for (CheckBox cb : cbList) {
            cb.setChecked(false);
        }
    }


    public interface ZrWinCustomerAddFilterInfoItemViewDelegate {

        void onItemClick();

    }
}
