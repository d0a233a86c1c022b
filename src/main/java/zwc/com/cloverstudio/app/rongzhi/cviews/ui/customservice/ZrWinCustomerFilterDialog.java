/*
 * Builds a bottom-sheet filter dialog from per-category option views plus a region switch, and
 * lists saved filters as radio buttons. setFilterData creates the option views and the switch.
 * setSavedFilterData fills savedFilterList and savedFilterRb in step, so one index addresses both
 * and matches the button's position in rg_saved_filter. Each change of selection rebuilds the id
 * string with getCheckedIds and asks the delegate for a company count, which comes back through
 * setComNum. setFilterData must run before clearCheck, initCheckState or any selection, because
 * infoSwitchView is created there.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.common.FlowRadioGroup;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.wincustomer.widgets.ZrWinCustomerAddFilterInfoView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.wincustomer.widgets.ZrWinCustomerAddFilterSwitchInfoView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerFilterDataListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerSavedFilterBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer.WinCustomerSavedFilterRuleBasic;

/**
 * 获客工具筛选栏
 */
public class ZrWinCustomerFilterDialog extends Dialog {
    private Context context;
    /** 内容 */
    private NestedScrollView nsv_content;
    /** 内容 */
    private LinearLayout ll_content;
    /** 已保存的筛选条件 */
    private RelativeLayout rl_saved_filter;
    /** 开关 */
    private ImageView iv_saved_filter_close;
    /** 已保存的筛选条件 */
    private FlowRadioGroup rg_saved_filter;
    /** 删除 */
    private ImageView iv_delete;
    /** 保存 */
    private TextView tv_save;
    /** 确定数量 */
    private TextView tv_sure_num;
    /** 子信息views */
    private List<ZrWinCustomerAddFilterInfoView> infoViewList;
    /** 已保存的筛选条件RadioButton */
    private List<RadioButton> savedFilterRb;
    /** 已保存的筛选条件集合 */
    private List<WinCustomerSavedFilterBasic> savedFilterList;
    /** 开关 */
    private ZrWinCustomerAddFilterSwitchInfoView infoSwitchView;

    /**
     * Cleared by firstInitDeleteView so its placement of the delete icon happens once per dialog.
     */
    public boolean isFirst = true;
    /**
     * Becomes true only after setFilterData has built the option views and the switch.
     */
    private boolean initable = false;

    public void setDelegate(ZrWinCustomerFilterDelegate delegate) {
        this.delegate = delegate;
    }

    private ZrWinCustomerFilterDelegate delegate;

    /**
     * The window spans the full display width and is 300 px shorter than the display, e.g. a 2000
     * px tall display gives a 1700 px dialog anchored at the bottom.
     */
    public ZrWinCustomerFilterDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        setContentView(R.layout.zr_dialog_win_customer_filter);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomDialogStyle);
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight() - 300;
        dialogWindow.setAttributes(params);

        nsv_content = findViewById(R.id.nsv_content);
        ll_content = findViewById(R.id.ll_content);
        rl_saved_filter = findViewById(R.id.rl_saved_filter);
        iv_saved_filter_close = findViewById(R.id.iv_saved_filter_close);
        rg_saved_filter = findViewById(R.id.rg_saved_filter);
        iv_delete = findViewById(R.id.iv_delete);
        tv_save = findViewById(R.id.tv_save);
        tv_sure_num = findViewById(R.id.tv_sure_num);

        infoViewList = new ArrayList<>();
        savedFilterList = new ArrayList<>();
        savedFilterRb = new ArrayList<>();


        findViewById(R.id.iv_saved_filter_close).setOnClickListener(v -> showHideSavedFilter());

        // The index of the checked button is used to look up savedFilterList, so it relies on the
        // group's children matching that list's order.
        rg_saved_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Set while initCheckState checks a button programmatically; without this return
                // the host would be called back for a selection it made itself.
                if (initing){
                    return;
                }
                if (delegate != null) {
                    int position = rg_saved_filter.getCheckedRadioButtonIndex();
                    if (position>=0) {
                        // A saved filter with createType "1" is handed to the host and closes the
                        // dialog. Any other type is applied to the option views in place.
                        if ("1".equals(savedFilterList.get(position).getCreateType())) {
                            delegate.onSavedFilterCheck(position);
                            dismiss();
                        }else {
                            onSavedFilterCheck(rg_saved_filter.getCheckedRadioButtonIndex());
                        }
                    }
                }
            }
        });

        // Clears the saved-filter choice, every option view and the switch, and hides the count,
        // save and delete views.
        findViewById(R.id.tv_reset).setOnClickListener(v -> {
            clearCheck();
        });

        findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (delegate != null) {
                String ids = getCheckedIds();
                if (TextUtils.isEmpty(ids)) {
                    delegate.onShowToast("请选择筛选条件");
                    return;
                }

                // holdComNum is the last count received while the count label was visible. Above
                // 300, the host gets onShowToMore with false, marking the save button as the
                // source, instead of onSave.
                if (holdComNum > 300) {
                    delegate.onShowToMore(ids, infoSwitchView.getCheckState(), false);
                } else {
                    delegate.onSave(ids, infoSwitchView.getCheckState());
                }
            }

            // An empty selection returns early and keeps the dialog open. Otherwise it closes even
            // when no delegate is set.
            dismiss();
        });

        findViewById(R.id.cl_sure).setOnClickListener(v -> {
            if (delegate != null) {
                String ids = getCheckedIds();
                if (TextUtils.isEmpty(ids)) {
                    delegate.onShowToast("请选择筛选条件");
                    return;
                }
                // Same threshold as saving, but passes true so the host can tell the confirm
                // button was the source.
                if (holdComNum > 300) {
                    delegate.onShowToMore(ids, infoSwitchView.getCheckState(), true);
                } else {
                    delegate.onSure(ids, infoSwitchView.getCheckState());
                }
            }
            dismiss();
        });

        //删除
        iv_delete.setOnClickListener(v -> {
            if (delegate != null) {
                int position = rg_saved_filter.getCheckedRadioButtonIndex();
                if (position>=0) {
                    if ("2".equals(savedFilterList.get(position).getCreateType())) {
                        delegate.onDelete(String.valueOf(savedFilterList.get(position).getId()),position );
                    }
                }
            }
        });

    }

    /**
     * 选择了已保存的筛选条件
     */
    private void onSavedFilterCheck(int position){
        // Starts from a hidden save button and a visible count, then applies the saved rule to the
        // option views and the switch.
        iv_delete.setVisibility(View.GONE);
        tv_save.setVisibility(View.GONE);
        tv_sure_num.setVisibility(View.VISIBLE);
        WinCustomerSavedFilterBasic resp = savedFilterList.get(position);
        checkSavedFilter(resp);
        infoSwitchView.setCheckState(resp.getBusinessScope());

        // The ids produced by the saved rule are stored as its baseline. initSaveBtnState then
        // keeps save hidden until the user's selection differs from it.
        String ids = getCheckedIds();
        resp.setCheckFilterIds(ids);
        initSaveBtnState(ids);
        if (delegate != null) {
            delegate.onLoadComNum(ids,  infoSwitchView.getCheckState());
        }

        if ("2".equals(resp.getCreateType())) {
            //自定义
            RadioButton rb = savedFilterRb.get(position);
            // Places the icon over the button's top-right corner, e.g. button x 30, width 200 and
            // icon width 40 put the icon at x 190.
            iv_delete.setX(rb.getX() + rb.getWidth() - iv_delete.getWidth());
            iv_delete.setY(rb.getY());
            iv_delete.setVisibility(View.VISIBLE);

            // A button not yet laid out reports x 0, so placement is redone by initDeleteView
            // after the next layout pass.
            if (rb.getX()<=0) {
                //等待有宽度再显示
                rb.post(new Runnable() {
                    @Override
                    public void run() {
                        initDeleteView();
                    }
                });
            }
        }
    }
    /**
     * Shows the delete icon whatever filter is checked, without repositioning it.
     */
    public void firstShowDeleteView(){

        iv_delete.setVisibility(View.VISIBLE);
    }
    //首次显示筛选数据时
    public void firstInitDeleteView(){
        if (!isFirst){
            return;
        }
        isFirst=false;
        initDeleteView();
    }
    /**
     * Recomputes the delete icon's place from the checked button. The icon is shown only when that
     * filter has createType "2", so nothing appears when no button is checked.
     */
    public void initDeleteView(){
        iv_delete.setVisibility(View.GONE);
        int position = rg_saved_filter.getCheckedRadioButtonIndex();
        if (position>=0) {
            WinCustomerSavedFilterBasic resp = savedFilterList.get(position);
            RadioButton rb = savedFilterRb.get(position);
            iv_delete.setX(rb.getX() + rb.getWidth() - iv_delete.getWidth());
            iv_delete.setY(rb.getY());
            if ("2".equals(resp.getCreateType())) {
                iv_delete.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The rule's type map is keyed by each option view's label type. Every option view is handed
     * its entry, including views whose type has no entry in the map.
     */
    private void checkSavedFilter(WinCustomerSavedFilterBasic resp) {
        if (resp == null || resp.getTypeMap() == null) {
            return;
        }
        Map<String, List<WinCustomerSavedFilterRuleBasic.ValueBean>> map = resp.getTypeMap();
        for (ZrWinCustomerAddFilterInfoView info : infoViewList) {
            List<WinCustomerSavedFilterRuleBasic.ValueBean> beans = map.get(info.getLableType());
            info.checkItem(beans);
        }
    }

    /**
     * Joins each option view's id string in view order and then drops one trailing ";". For
     * example, "a;b;" followed by "c;" gives "a;b;c". No separator is inserted between the views'
     * strings.
     */
    public String getCheckedIds() {
        String ids = "";

        for (ZrWinCustomerAddFilterInfoView info : infoViewList) {
            String sonIds = info.getCheckIds();
            if (!TextUtils.isEmpty(sonIds)) {
                ids += sonIds;
            }
        }
        return ids.endsWith(";") ? ids.substring(0, ids.length() - 1) : ids;
    }

    public boolean isInitable() {
        return initable;
    }



    /**
     * True only inside initCheckState; read by the radio group listener.
     */
    private boolean initing = false;
    /**
     * An empty or null list returns before anything is built, so the switch view is not created in
     * that case. Each bean becomes one full-width option view that reports clicks to
     * delegate4InfoView.
     */
    public void setFilterData(List<WinCustomerFilterDataListResp.DataBean> filterDataList) {
        if (filterDataList == null || filterDataList.size() == 0) {
            return;
        }

        for (WinCustomerFilterDataListResp.DataBean bean : filterDataList) {
            ZrWinCustomerAddFilterInfoView view = new ZrWinCustomerAddFilterInfoView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            view.setData(bean);
            view.setDelegate(delegate4InfoView);
            infoViewList.add(view);
            ll_content.addView(view);
        }
            //区域范围
            infoSwitchView = new ZrWinCustomerAddFilterSwitchInfoView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            infoSwitchView.setLayoutParams(layoutParams);
            infoSwitchView.setData("区域范围","限制在展业范围内",true);
            infoSwitchView.setDelegate(delegate4InfoSwitchView);
            ll_content.addView(infoSwitchView);


        initable = true;
    }

    /**
     * 初始化保存按钮的状态
     *
     * @param ids 选择的数据
     */
    private void initSaveBtnState(String ids) {
        // With a saved filter checked, save shows only when the ids differ from that filter's
        // stored baseline. With none checked, it shows whenever any option is selected.
        int position = rg_saved_filter.getCheckedRadioButtonIndex();
        if (position>=0) {
            WinCustomerSavedFilterBasic resp = savedFilterList.get(position);
            if (TextUtils.equals(ids, resp.getCheckFilterIds())) {
                tv_save.setVisibility(View.GONE);
            } else {
                tv_save.setVisibility(View.VISIBLE);
            }
        }else {
            if (TextUtils.isEmpty(ids)) {
                tv_save.setVisibility(View.GONE);
            } else {
                tv_save.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置已保存的筛选条件
     */
    public void setSavedFilterData(List<WinCustomerSavedFilterBasic> list) {
        // The group and both lists are cleared first, so an empty or null list leaves no saved
        // filters at all.
        rg_saved_filter.removeAllViews();
        savedFilterList.clear();
        savedFilterRb.clear();
        if (list == null || list.size() == 0) {
            return;
        }
        savedFilterList.addAll(list);

        int pd = QMUIDisplayHelper.dp2px(context, 12);
        int dis = QMUIDisplayHelper.dp2px(context, 15);
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.color_white_black_selecter);

        for (WinCustomerSavedFilterBasic resp : list) {
            // Each entry's JSON rule is parsed before its button is made, so its type map is ready
            // when the button is selected.
            initRuleBean(resp);
            RadioButton rb = new RadioButton(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(layoutParams);

            // The margins are applied to the same params object already set on the button, so they
            // still take effect.
            layoutParams.setMargins(dis, dis, 0, 0);
            rb.setButtonDrawable(null);
            rb.setPadding(pd, pd, pd, pd);
            rb.setBackgroundResource(R.drawable.bg_blue_gray_3_con_selecter);
            rb.setTextColor(colorStateList);
            // A null group name gives the button empty text.
            rb.setText(Optional.ofNullable(resp.getGroupName()).orElse(""));
            savedFilterRb.add(rb);

            rg_saved_filter.addView(rb);
        }
    }



    /**
     * 解析保存筛选条件的json
     *
     * @param s 已保存的筛选条件
     */
    public void initRuleBean(WinCustomerSavedFilterBasic s) {
        // The rule JSON is parsed with Gson into a list of rule objects. initTypeMap runs only
        // when that list is non-empty, so an empty rule leaves the entry's type map untouched.
        if (s == null || TextUtils.isEmpty(s.getRuleJson())) {
            return;
        }

        Gson gson = new Gson();
        List<WinCustomerSavedFilterRuleBasic> list = gson.fromJson(s.getRuleJson(), new TypeToken<List<WinCustomerSavedFilterRuleBasic>>() {
        }.getType());

        s.setRuleBasicList(list);

        if (s.getRuleBasicList()==null || s.getRuleBasicList().size()<=0){
            return;
        }
        s.initTypeMap();
    }


    /**
     * 选择已保存的筛选条件
     *
     * @param id = -1：新建筛选条件，>=0：已保存筛选条件的id
     */
    public void initCheckState(int id) {
        // Saved filters are matched by their id field, not by position. An id that is not found
        // clears everything. Negative values other than -1 only scroll to the top.
        initing=true;
        if (id >= 0) {
            setSavedFilterState(View.VISIBLE);
            int position = -1;
            for (int i = 0; i < savedFilterList.size(); i++) {
                if (id == savedFilterList.get(i).getId()) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                // Checking the button fires the listener, but initing suppresses it.
                // onSavedFilterCheck is therefore called directly and applies the filter whatever
                // its createType.
                savedFilterRb.get(position).setChecked(true);
                onSavedFilterCheck(position);
            } else {
                clearCheck();
            }
        } else if (id == -1) {
            setSavedFilterState(View.VISIBLE);
            clearCheck();
        }
        nsv_content.scrollTo(0,0);
        initing=false;
    }

    /**
     * A request counter. setLoadComNumFlag increments it for each new count request, and setComNum
     * drops any result whose flag is lower than the latest one issued. For example, after flags 3
     * and 4 have been issued, a late answer tagged 3 is ignored.
     */
    private long loadComNumFlag = 0;
    private int holdComNum = 0;

    public void setComNum(int num, long flag) {
        if (flag < loadComNumFlag) {
            return;
        }
        // The count is kept for the 300 threshold only while the label is visible. The label text
        // is updated either way.
        if (tv_sure_num.getVisibility() == View.VISIBLE) {
            holdComNum = num;
        }
        String ss = "";
        // The count is shown in buckets: 80 prints the exact number, 150 shows "100+", 250 shows
        // "200+", and 301 or more shows "too many".
        if (num <= 100) {
            ss = "(" + num + "家企业)";
        } else if (num <= 200) {
            ss = "(100+家企业)";
        } else if (num <= 300) {
            ss = "(200+家企业)";
        } else {
            ss = "(企业过多)";
        }
        tv_sure_num.setText(ss);
    }

    public long setLoadComNumFlag() {
        loadComNumFlag++;
        return loadComNumFlag;
    }

    /**
     * Removes the entry from both lists at the same index so they stay aligned with the group's
     * children, then resets the whole selection.
     */
    public void deleteSavedFilter(int position) {
        savedFilterList.remove(position);
        rg_saved_filter.removeView(savedFilterRb.get(position));
        savedFilterRb.remove(position);
        clearCheck();
    }

    /**
     * Returns the dialog's own list, so changes the caller makes to it affect the lookups above.
     */
    public List<WinCustomerSavedFilterBasic> getSavedFilterList() {
        return savedFilterList;
    }

    public void setSavedFilterState(int state) {
        if (state == View.VISIBLE) {
            iv_saved_filter_close.setImageResource(R.mipmap.icon_win_customer_on);
            rl_saved_filter.setVisibility(View.VISIBLE);
        } else {
            iv_saved_filter_close.setImageResource(R.mipmap.icon_win_customer_off);
            rl_saved_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles between the two states defined by setSavedFilterState, based on current visibility.
     */
    public void showHideSavedFilter() {
        if (rl_saved_filter.getVisibility() == View.VISIBLE) {
            setSavedFilterState(View.GONE);
        } else {
            setSavedFilterState(View.VISIBLE);
        }
    }

    /**
     * rg_saved_filter.clearCheck fires the listener with index -1, which the listener ignores. The
     * switch is reset to state "1".
     */
    public void clearCheck() {
        rg_saved_filter.clearCheck();
        for (ZrWinCustomerAddFilterInfoView info : infoViewList) {
            info.clearCheck();
        }
        tv_sure_num.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
        tv_save.setVisibility(View.GONE);
        infoSwitchView.setCheckState("1");
    }

    //当子选项切换时
    ZrWinCustomerAddFilterInfoView.ZrWinCustomerAddFilterInfoViewDelegate delegate4InfoView = new ZrWinCustomerAddFilterInfoView.ZrWinCustomerAddFilterInfoViewDelegate() {
        @Override
        public void onItemClick() {
            String ids = getCheckedIds();
            initSaveBtnState(ids);
            tv_sure_num.setVisibility(View.VISIBLE);
            if (delegate != null) {
                delegate.onLoadComNum(ids,  infoSwitchView.getCheckState());
            }
        }
    };
    //当开关切换时
    ZrWinCustomerAddFilterSwitchInfoView.ViewDelegate delegate4InfoSwitchView = new ZrWinCustomerAddFilterSwitchInfoView.ViewDelegate() {
        @Override
        public void onItemClick() {
            if (delegate != null) {
                delegate.onLoadComNum(getCheckedIds(),  infoSwitchView.getCheckState());
            }
        }
    };


    /**
     * Callbacks through which the host shows messages, supplies counts and saved-filter actions,
     * and receives the final selection. The id string comes from getCheckedIds, and checkState
     * comes from the region switch.
     */
    public interface ZrWinCustomerFilterDelegate {
        void onShowToast(String s);

        void onShowToMore(String ids, String checkState,boolean bt);

        void onLoadComNum(String ids, String checkState);

        void onSavedFilterCheck(int index);

        void onSave(String ids, String checkState);

        void onSure(String ids, String checkState);

        void onDelete(String ruleGroupId,int index);
    }


}
