/*
 * Provides a filter bar with three tabs (type, object, process), where opening one tab's dropdown
 * panel closes the other two. The type panel is a two-column picker. setTypeData puts an all entry
 * with an empty key at the top of every second-level list. Tapping a first-level row loads its
 * second-level list with row 0 checked, and submit copies both adapters' checked positions into
 * firstTypeCheckPos and secondTypeCheckPos before reporting the keys to the delegate. The object
 * and process panels are four-column grids whose row 0 is an all entry with an empty key, and
 * tapping a cell relabels the tab and reports its key at once.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.adapter.JRJGCoachDemandFirstTypeAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.adapter.JRJGCoachDemandProcressAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.adapter.JRJGCoachDemandSecondTypeAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.JRJGCoachDemandTypeListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.common.DicBasic;

/**
 * A LinearLayout that inflates its own layout; the panels only get content through setTypeData,
 * setObjectData and setProcessData, and selections only leave the view through the delegate set
 * with setDelegate.
 */
public class CoachDemandWidgetJRJGSelector extends LinearLayout {


    Context context;

    RecyclerView rcv_first_type;
    RecyclerView rcv_second_type;
    RecyclerView rcv_object;
    RecyclerView rcv_process;

    ConstraintLayout cl_type;
    ConstraintLayout cl_object;
    ConstraintLayout cl_process;

    JRJGCoachDemandFirstTypeAdapter firstTypeAdapter;
    JRJGCoachDemandSecondTypeAdapter secondTypeAdapter;
    JRJGCoachDemandProcressAdapter objectAdapter;
    JRJGCoachDemandProcressAdapter procressAdapter;

    /**
     * Backing list for the first-level column; setTypeData appends to it and hands this same list
     * to the adapter.
     */
    List<JRJGCoachDemandTypeListResp.DataBean> typeList;
    /**
     * Rebuilt on each setObjectData call as an all entry at index 0 followed by the supplied
     * items; procressList is built the same way by setProcessData.
     */
    List<DicBasic> objectList;
    List<DicBasic> procressList;

    TextView tv_table_type;
    TextView tv_table_object;
    TextView tv_table_process;
    ImageView iv_table_type;
    ImageView iv_table_object;
    ImageView iv_table_process;

    QMUIRoundButton rbtn_submit;
    QMUIRoundButton rbtn_clear;


    /**
     * Default tab labels, shown when nothing has been submitted or when the all entry (empty key)
     * is picked.
     */
    String typeName = "";
    String objectName = "";
    String processName = "";


    /**
     * Positions last confirmed by submit, with -1 meaning none; the adapters' own checked
     * positions can differ from these while the user browses without submitting.
     */
    private int firstTypeCheckPos = -1;
    private int secondTypeCheckPos = -1;


    private CoachDemandWidgetJRJGSelectorDelegate delegate;


    /**
     * Receives selections; each callback gets an empty string for the all entry, and onTypeChecked
     * gets two empty strings after clear.
     */
    public interface CoachDemandWidgetJRJGSelectorDelegate {

        void onTypeChecked(String vKey1, String vkey2);

        void onObjectChecked(String vkey);

        void onProcressChecked(String vkey);

    }


    public CoachDemandWidgetJRJGSelector(Context context) {
        this(context, null);
    }

    public CoachDemandWidgetJRJGSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandWidgetJRJGSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with attachToRoot true adds the layout as children of this view, so every
        // findViewById below must run after it.
        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_jrjg_selector, this, true);

        tv_table_type = findViewById(R.id.tv_table_type);
        tv_table_object = findViewById(R.id.tv_table_object);
        tv_table_process = findViewById(R.id.tv_table_process);

        iv_table_type = findViewById(R.id.iv_table_type);
        iv_table_object = findViewById(R.id.iv_table_object);
        iv_table_process = findViewById(R.id.iv_table_process);

        cl_type = findViewById(R.id.cl_type);
        cl_object = findViewById(R.id.cl_object);
        cl_process = findViewById(R.id.cl_process);

        rcv_first_type = findViewById(R.id.rcv_first_type);
        rcv_second_type = findViewById(R.id.rcv_second_type);


        rbtn_clear = findViewById(R.id.rbtn_clear);
        rbtn_submit = findViewById(R.id.rbtn_submit);

        rcv_process = findViewById(R.id.rcv_process);
        rcv_object = findViewById(R.id.rcv_object);

        // Tab headers, panel containers and both buttons share onClick, which dispatches on the
        // view id.
        tv_table_type.setOnClickListener(this::onClick);
        rbtn_clear.setOnClickListener(this::onClick);
        rbtn_submit.setOnClickListener(this::onClick);
        tv_table_object.setOnClickListener(this::onClick);
        tv_table_process.setOnClickListener(this::onClick);

        cl_type.setOnClickListener(this::onClick);
        cl_object.setOnClickListener(this::onClick);
        cl_process.setOnClickListener(this::onClick);


        typeList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_first_type.setLayoutManager(linearLayoutManager);
        firstTypeAdapter = new JRJGCoachDemandFirstTypeAdapter(context);
        rcv_first_type.setAdapter(firstTypeAdapter);

        // Tapping a first-level row only swaps the right column to that row's list with its all
        // entry (index 0) checked; nothing is reported until submit.
        firstTypeAdapter.setOnItemClickListener((pos, item) -> {
            secondTypeSelected(item.getType2(), 0);
        });


        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        rcv_second_type.setLayoutManager(linearLayoutManager1);
        secondTypeAdapter = new JRJGCoachDemandSecondTypeAdapter(context);
        rcv_second_type.setAdapter(secondTypeAdapter);
        secondTypeAdapter.setOnItemClickListener((pos, item) -> {
        });


        objectList = new ArrayList<>();
        // Object cells are laid out four per row and report as soon as one is tapped, without a
        // submit step.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_object.setLayoutManager(gridLayoutManager);
        objectAdapter = new JRJGCoachDemandProcressAdapter(context);
        rcv_object.setAdapter(objectAdapter);
        objectAdapter.setOnItemClickListener((pos, item) -> {
            onObjectSelected(item);
        });


        procressList = new ArrayList<>();
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        gridLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        rcv_process.setLayoutManager(gridLayoutManager1);
        procressAdapter = new JRJGCoachDemandProcressAdapter(context);
        rcv_process.setAdapter(procressAdapter);
        procressAdapter.setOnItemClickListener((pos, item) -> {
            onProcessSelected(item);
        });


    }

    /**
     * Sets the tab label and fills the first-level list, then checks (0, 0) in the adapters
     * without touching the stored submit positions; with null or empty data only the label
     * changes.
     */
    public void setTypeData(String name, List<JRJGCoachDemandTypeListResp.DataBean> data) {
        typeName = name;
        tv_table_type.setText(typeName);
        if (null == data || data.size() <= 0) return;

        // Each second-level list starts with an "all" entry that has an empty key
        for (JRJGCoachDemandTypeListResp.DataBean item : data) {
            // A null second-level list becomes an empty one so the all entry can still be
            // inserted; the caller's items are modified in place.
            if (null == item.getType2()) {
                item.setType2(new ArrayList<>());
            }
            JRJGCoachDemandTypeBasic basic=new JRJGCoachDemandTypeBasic();
            basic.setValue("所有");
            basic.setVkey("");
            // Inserting at 0 moves the real entries to index 1 and up, which hideContent depends
            // on when it treats index 0 as all.
            item.getType2().add(0,basic);
        }

        typeList.addAll(data);

        firstTypeAdapter.setData(typeList);
        typeSelected(0, 0);
    }


    /**
     * Passes pos1 to the first-level adapter's checkItem and shows the second-level list it
     * returns with pos2 checked.
     */
    public void typeSelected(int pos1, int pos2) {
        List<JRJGCoachDemandTypeBasic> type2 = firstTypeAdapter.checkItem(pos1);
        secondTypeSelected(type2, pos2);
    }

    public void secondTypeSelected(List<JRJGCoachDemandTypeBasic> type2, int pos2) {

        // With a null or empty list, the right column keeps whatever it showed before.
        if (null == type2 || type2.size() == 0) return;

        secondTypeAdapter.setData(type2);
        secondTypeAdapter.checkItem(pos2);
    }

    /**
     * Unlike setProcessData, this also makes group_object visible; the all entry built from the
     * all argument is always at index 0, so the grid is never empty.
     */
    public void setObjectData(String name, String all,List<DicBasic> data) {
        objectName = name;
        tv_table_object.setText(objectName);
        Group group = findViewById(R.id.group_object);
        group.setVisibility(VISIBLE);

        DicBasic basic = new DicBasic();
        basic.setValue(all);
        basic.setKey("");

        // Clearing first makes repeated calls replace the entries instead of adding to them.
        objectList.clear();

        objectList.add(basic);
        if (null != data&&data.size()>0) {
            objectList.addAll(data);
        }
        objectAdapter.setData(objectList);
        objectAdapter.checkItem(0);
    }

    /**
     * Same rebuild as setObjectData for the process grid, without changing any group's visibility.
     */
    public void setProcessData(String name, String all,List<DicBasic> data) {
        processName = name;
        tv_table_process.setText(processName);

        DicBasic basic = new DicBasic();
        basic.setValue(all);
        basic.setKey("");

        procressList.clear();
        procressList.add(basic);
        if (null != data&&data.size()>0) {
            procressList.addAll(data);
        }

        procressAdapter.setData(procressList);
        procressAdapter.checkItem(0);
    }

    /**
     * Header taps toggle their own panel, taps on a panel container close it, and clear and submit
     * act only on the type panel.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_table_type:
                if (cl_type.getVisibility() == VISIBLE) {
                    hideContent(R.id.tv_table_type);
                } else {
                    showContent(R.id.tv_table_type);
                }
                break;
            case R.id.tv_table_object:
                if (cl_object.getVisibility() == VISIBLE) {
                    hideContent(R.id.tv_table_object);
                } else {
                    showContent(R.id.tv_table_object);
                }
                break;
            case R.id.tv_table_process:
                if (cl_process.getVisibility() == VISIBLE) {
                    hideContent(R.id.tv_table_process);
                } else {
                    showContent(R.id.tv_table_process);
                }
                break;



            case R.id.cl_type:
                hideContent(R.id.tv_table_type);
                break;
            case R.id.cl_object:
                hideContent(R.id.tv_table_object);
                break;
            case R.id.cl_process:
                hideContent(R.id.tv_table_process);
                break;
            case R.id.rbtn_clear:
                clearTypeSelect();
                break;
            case R.id.rbtn_submit:
                onTypeSelected();
                break;


        }
    }


    /**
     * Commits the adapters' current checks; if either is negative, the panel closes without
     * storing or reporting anything. Example: first row 2 with second row 0 reports row 2's type1
     * key and an empty second key.
     */
    private void onTypeSelected() {

        int firstPos = firstTypeAdapter.getCheckPos();
        int secondPos = secondTypeAdapter.getCheckPos();

        if (firstPos < 0 || secondPos < 0) {
            hideContent(R.id.tv_table_type);
            return;
        }

        // Stored before hideContent below, which builds the tab label from these fields.
        this.firstTypeCheckPos = firstPos;
        this.secondTypeCheckPos = secondPos;

        JRJGCoachDemandTypeListResp.DataBean data = firstTypeAdapter.getItem(firstPos);
        JRJGCoachDemandTypeBasic type1 = data.getType1();

        JRJGCoachDemandTypeBasic type2 = secondTypeAdapter.getItem(secondPos);

        String vkey1 = type1.getVkey();
        String v2 = type2.getVkey();
        if (null != delegate) {
            delegate.onTypeChecked(vkey1,v2);
        }

        hideContent(R.id.tv_table_type);
    }

    /**
     * Drops the stored selection so hideContent falls back to typeName, moves the adapters back to
     * (0, 0) and reports two empty keys.
     */
    private void clearTypeSelect() {
        firstTypeCheckPos = -1;
        secondTypeCheckPos = -1;
        typeSelected(0, 0);

        if (null != delegate) {
            delegate.onTypeChecked("", "");
        }
        hideContent(R.id.tv_table_type);
    }


    /**
     * An empty key marks the all entry, which restores the default label instead of its own text;
     * the key, empty or not, still goes to the delegate.
     */
    private void onObjectSelected(DicBasic item) {

        if (TextUtils.isEmpty(item.getKey())) {
            tv_table_object.setText(objectName);

        } else {
            tv_table_object.setText(item.getValue());

        }
        if (null != delegate) {
            delegate.onObjectChecked(item.getKey());
        }
        hideContent(R.id.tv_table_object);
    }

    /**
     * Mirrors onObjectSelected for the process grid.
     */
    private void onProcessSelected(DicBasic item) {

        if (TextUtils.isEmpty(item.getKey())) {
            tv_table_process.setText(processName);

        } else {
            tv_table_process.setText(item.getValue());

        }

        if (null != delegate) {
            delegate.onProcressChecked(item.getKey());

        }
        hideContent(R.id.tv_table_process);
    }




    /**
     * Opens one panel by hiding the keyboard, showing its container and switching icon and label
     * color to the on state; the other two panels are closed through hideContent.
     */
    private void showContent(int viewID) {
        if (R.id.tv_table_type == viewID) {

            QMUIKeyboardHelper.hideKeyboard(cl_type);
            cl_type.setVisibility(VISIBLE);
            iv_table_type.setImageResource(R.mipmap.icon_coach_demand_check_on);
            tv_table_type.setTextColor(context.getColor(R.color.coach_text_blue));


            // Reopening the type panel moves the adapters back to the last submitted positions,
            // dropping any unsubmitted browsing, or to (0, 0) if nothing was submitted.
            if (firstTypeCheckPos >= 0 && secondTypeCheckPos >= 0) {
                typeSelected(firstTypeCheckPos, secondTypeCheckPos);
            } else {
                typeSelected(0, 0);

            }


            hideContent(R.id.tv_table_object);
            hideContent(R.id.tv_table_process);

        } else if (R.id.tv_table_object == viewID) {

            QMUIKeyboardHelper.hideKeyboard(cl_object);
            cl_object.setVisibility(VISIBLE);
            iv_table_object.setImageResource(R.mipmap.icon_coach_demand_check_on);
            tv_table_object.setTextColor(context.getColor(R.color.coach_text_blue));
            hideContent(R.id.tv_table_type);
            hideContent(R.id.tv_table_process);

        } else if (R.id.tv_table_process == viewID) {
            QMUIKeyboardHelper.hideKeyboard(cl_process);
            cl_process.setVisibility(VISIBLE);
            iv_table_process.setImageResource(R.mipmap.icon_coach_demand_check_on);
            tv_table_process.setTextColor(context.getColor(R.color.coach_text_blue));
            hideContent(R.id.tv_table_type);
            hideContent(R.id.tv_table_object);

        }
    }

    /**
     * Closes one panel and restores the off icon and gray label; for the type tab it also rebuilds
     * the label text.
     */
    private void hideContent(int viewID) {

        if (R.id.tv_table_type == viewID) {
            cl_type.setVisibility(GONE);
            iv_table_type.setImageResource(R.mipmap.icon_coach_demand_check_off);
            tv_table_type.setTextColor(context.getColor(R.color.text_gray_666666));

            String typeStr;
            // Example: a first row whose value is A and a stored second index 2 whose value is B
            // give A(B); with second index 0 the label is just A.
            if (firstTypeCheckPos >= 0 && secondTypeCheckPos >= 0) {

                JRJGCoachDemandTypeListResp.DataBean data = firstTypeAdapter.getItem(firstTypeCheckPos);
                JRJGCoachDemandTypeBasic type1 = data.getType1();
                typeStr = type1.getValue();

                // Position 0 is the "all" entry, so only a specific second type is appended
                if (secondTypeCheckPos > 0) {
                    JRJGCoachDemandTypeBasic item2 = data.getType2().get(secondTypeCheckPos);
                    typeStr += "(" + item2.getValue() + ")";
                }

                tv_table_type.setText(typeStr);

            } else {
                typeStr = typeName;
                tv_table_type.setText(typeName);

            }


        } else if (R.id.tv_table_object == viewID) {
            // Object and process labels were already set when the cell was tapped, so closing
            // leaves their text unchanged.
            cl_object.setVisibility(GONE);
            iv_table_object.setImageResource(R.mipmap.icon_coach_demand_check_off);
            tv_table_object.setTextColor(context.getColor(R.color.text_gray_666666));
        } else if (R.id.tv_table_process == viewID) {
            cl_process.setVisibility(GONE);
            iv_table_process.setImageResource(R.mipmap.icon_coach_demand_check_off);
            tv_table_process.setTextColor(context.getColor(R.color.text_gray_666666));
        }
    }

    /**
     * May stay unset; every callback site checks the delegate for null first.
     */
    public void setDelegate(CoachDemandWidgetJRJGSelectorDelegate delegate) {
        this.delegate = delegate;
    }
}
