/*
 * Bottom sheet for picking a two-level demand type. setData fills one row with level-one items,
 * and selecting one through firstCheck rebuilds a second row from that entry's level-two list.
 * firstPos and secondPos index into dataList and its level-two lists, and the submit button reads
 * them. Submit dismisses the dialog and gives the delegate a label such as "X-Y", the two vkeys
 * and both positions; without setData it reports an empty label, null keys and -1 positions.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachWidgetAddTypeItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandTypeBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandTypeListResp;

public class ZrAddCoachDialog extends Dialog {

    private Context context;
    private QMUIFloatLayout fl_first_list;
    private QMUIFloatLayout fl_second_list;
    private List<CoachDemandTypeListResp.DataBean> dataList;
    private List<CoachWidgetAddTypeItem> firstList;
    private List<CoachWidgetAddTypeItem> secondList;
    /**
     * -1 means nothing is selected; firstCheck and secondCheck compare against these to ignore
     * reselecting the current item.
     */
    private int firstPos = -1;
    private int secondPos = -1;

    /**
     * vkeys removed in setData from the level-two list of one specific level-one entry; "qita" is
     * among them but is appended again afterwards.
     */
    String[] hideList = {"zengdai","xudai","jiangchengben","youhuarongzijiegou","qita"};

    private ZrAddCoachDialogDelegate delegate;

    public void setDelegate(ZrAddCoachDialogDelegate delegate) {
        this.delegate = delegate;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public ZrAddCoachDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        setContentView(R.layout.zr_dialog_add_coach);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomDialogStyle);
        window.setGravity(Gravity.BOTTOM);// 底部显示
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the dialog to the full display width so it spans the bottom of the screen.
        lp.width = defaultDisplay.getWidth();
        window.setAttributes(lp);
        dataList = new ArrayList<>();
        fl_first_list = findViewById(R.id.fl_first_list);
        fl_second_list = findViewById(R.id.fl_second_list);
        firstList = new ArrayList<>();
        secondList = new ArrayList<>();

        findViewById(R.id.rbtn_submit).setOnClickListener(view -> {
            dismiss();
            if (delegate != null) {
                String typeText = "";
                String firstTypeVkey = null;
                String secondTypeVkey = null;
                // With level-one value "X" and level-two value "Y", the label is "X-Y"; with no
                // level-two selection it is just "X", and secondTypeVkey stays null.
                if (firstPos >= 0 && firstList.size() > 0) {
                    firstTypeVkey = dataList.get(firstPos).getDemandTypeL1().getVkey();
                    typeText += dataList.get(firstPos).getDemandTypeL1().getValue();
                    if (secondPos >= 0 && secondList.size() > 0) {
                        secondTypeVkey = dataList.get(firstPos).getDemandTypeL2().get(secondPos).getVkey();
                        typeText = typeText + "-" + dataList.get(firstPos).getDemandTypeL2().get(secondPos).getValue();
                    }
                }
                delegate.onSubmit(typeText, firstTypeVkey, secondTypeVkey, firstPos, secondPos);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });


    }

    /**
     * Null or empty input leaves the dialog unchanged. dataList holds the same DataBean objects as
     * data, so the level-two filtering below also changes the lists firstCheck reads later, as
     * well as the caller's objects.
     */
    public void setData(List<CoachDemandTypeListResp.DataBean> data) {

        if(data == null || data.size() == 0) return;

        dataList.addAll(data);
        CoachWidgetAddTypeItem item;
        for (int i = 0; i < data.size(); i++) {
            item = new CoachWidgetAddTypeItem(context);
            item.setDataFirst(data.get(i).getDemandTypeL1().getValue(), false);
            // The tag is the index into dataList that onFirstClick passes to firstCheck.
            item.setTag(i);


            // For this entry only, every hideList key is dropped and the "qita" entries are then
            // appended again, so they stay but move to the end: [a, qita, b, zengdai] becomes [a,
            // b, qita].
            if("jinrongcehuaxietiao".equals(data.get(i).getDemandTypeL1().getVkey())){
                List<CoachDemandTypeBasic> newList = new ArrayList<>();
                for (CoachDemandTypeBasic demandList: data.get(i).getDemandTypeL2()){
                    if(!Arrays.asList(hideList).contains(demandList.getVkey())){
                        newList.add(demandList);
                    }
                }
                for (CoachDemandTypeBasic demandList: data.get(i).getDemandTypeL2()){
                    if("qita".equals(demandList.getVkey())){
                        newList.add(demandList);
                    }
                }
                data.get(i).setDemandTypeL2(newList);
            }


            item.setOnClickListener(this::onFirstClick);
            fl_first_list.addView(item);
            firstList.add(item);
        }
        // On the first call firstPos is -1, so this selects the first entry and builds its
        // level-two row.
        firstCheck(0);
    }

    private void onFirstClick(View v) {
        firstCheck((Integer) v.getTag());
    }

    private void onSecondClick(View v) {
        secondCheck((Integer) v.getTag());
    }

    /**
     * Ignores the already-selected index and indexes past the end. Otherwise it checks only pos
     * and discards the old level-two row. If the entry has level-two options, it rebuilds them
     * with the first one pre-selected (secondPos 0); with none, secondPos stays -1 and submit
     * reports only the level-one type.
     */
    public void firstCheck(int pos) {
        if (pos == this.firstPos || pos >= firstList.size()) return;
        firstPos = pos;
        for (int i = 0; i < firstList.size(); i++) {
            firstList.get(i).switchCheckFirst(i == pos);
        }

        secondList.clear();
        secondPos = -1;
        fl_second_list.removeAllViews();

        if (dataList.get(pos).getDemandTypeL2() == null || dataList.get(pos).getDemandTypeL2().size() == 0) return;
        secondPos = 0;
        CoachWidgetAddTypeItem item;
        for (int i = 0; i < dataList.get(pos).getDemandTypeL2().size(); i++) {
            item = new CoachWidgetAddTypeItem(context);
            item.setDataSecond(dataList.get(pos).getDemandTypeL2().get(i).getValue(), i == 0);
            item.setTag(i);
            item.setOnClickListener(this::onSecondClick);
            fl_second_list.addView(item);
            secondList.add(item);
        }
    }

    /**
     * Same guard as firstCheck; this only moves the check mark and secondPos, and the row itself
     * is kept.
     */
    public void secondCheck(int pos) {
        if (pos == this.secondPos || pos >= secondList.size()) return;
        secondPos = pos;
        for (int i = 0; i < secondList.size(); i++) {
            secondList.get(i).switchCheckSecond(i == pos);
        }
    }

    public interface ZrAddCoachDialogDelegate {
        /**
         * firstPos and secondPos are -1 when nothing was selected at that level, and the matching
         * key is then null.
         */
        void onSubmit(String value, String firstTypeKey, String secondTypeKey, int firstPos, int secondPos);
    }
}
