/*
 * Drives the customer-finding screen under Robolectric, logged in as account jrjg01, against the
 * backend whose state the tests read and change directly. The helpers reach into the activity's
 * private page map by reflection to get each tab's lists. They read company names row by row, find
 * views by their exact text, and fire the swipe decoration's action callback without a real
 * gesture. Each step that sends a request or changes the UI is followed by idle() before anything
 * is asserted. Because graphics run natively, text line counts come from real measurement.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.wincustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.dialogText;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.row;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;

/** An institution user finds prospective customers with saved filters, collects, ignores and opens them. Texts are measured as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WinCustomerActivityTest extends AppTest {

    /**
     * Screens are launched and checked by intent action, which is this prefix plus a name as it
     * stands, for example ACTION + "WebRiskSearckActivity".
     */
    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";
    private Activity activity;

    @Before
    public void open() {
        // The login comes before launch so that the activity starts with a token the backend has
        // just issued for jrjg01.
        SuggestionActivityTest.logInAs(backend.newToken("jrjg01"), "1");
        activity = launch(ACTION + "WinCustomerActivity");
    }

    /** A list of the tab's controller (0 recommended, 1 collected, 2 ignored). */
    private RecyclerView list(int tab, int id) {
        try {
            // mPages is private, so it is read by reflection. The tab index picks a key in
            // Consts.PagerEnum.values() order, so reordering that enum changes which page each
            // index means.
            Field pages = WinCustomerActivity.class.getDeclaredField("mPages");
            pages.setAccessible(true);
            return ((Map<?, ? extends View>) pages.get(activity)).get(Consts.PagerEnum.values()[tab]).findViewById(id);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so callers fail the test without
            // needing throws clauses.
            throw new AssertionError(e);
        }
    }

    /** The company names of a tab's list. */
    private String names(int tab) {
        RecyclerView list = list(tab, R.id.rcv_data);
        StringBuilder s = new StringBuilder();
        // row() is called for each adapter position before reading it. Rows without a tv_title are
        // skipped, and each name ends with ';'. An empty list therefore gives "", and two rows
        // give "A;B;".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = row(list, i).findViewById(R.id.tv_title);
            if (title != null) s.append(title.getText()).append(';');
        }
        return s.toString();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text, buttons
     * included. It returns null when nothing matches.
     */
    private View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Each shown text under root stands on one line. */
    private static void assertOneLine(View root) {
        // isShown() skips views that are hidden themselves or sit under a hidden ancestor, so only
        // visible text must fit on one line.
        if (root instanceof TextView && root.isShown()) {
            assertEquals("lines of " + ((TextView) root).getText(), 1, ((TextView) root).getLineCount());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) assertOneLine(((ViewGroup) root).getChildAt(i));
        }
    }

    /** A finger's tap on the dialog's view with this text. */
    private void tap(Dialog dialog, String text) {
        // Only the dialog's own window is searched, so the text must be in that dialog.
        tap(find(dialog.getWindow().getDecorView(), text));
    }

    /** A swipe on the row, then a tap on the revealed action with this text. */
    private void swipe(int tab, int position, int textId) throws Exception {
        RecyclerView list = list(tab, R.id.rcv_data);
        QMUIRVItemSwipeAction swipe = null;
        // If several swipe decorations are attached, the last one found is used.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof QMUIRVItemSwipeAction) swipe = (QMUIRVItemSwipeAction) list.getItemDecorationAt(i);
        }
        Field callback = QMUIRVItemSwipeAction.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // Binds the row first, so that findViewHolderForAdapterPosition below has a holder for
        // this position.
        row(list, position);
        ((QMUIRVItemSwipeAction.Callback) callback.get(swipe)).onClickAction(swipe, list.findViewHolderForAdapterPosition(position),
                new QMUISwipeAction.ActionBuilder().text(activity.getString(textId)).build());
        // The action is newly built and carries only the resource text. idle() lets the request
        // and list update that follow finish.
        idle();
    }

    @Test
    public void savedFiltersAndPickedLabelsGiveTheList() {
        // the first saved filter (制造业, under 3 years, in the business area)
        assertEquals(4, list(0, R.id.rcv_filter).getAdapter().getItemCount() + 1);
        assertEquals("杭州精工机械有限公司;杭州恒达电机有限公司;杭州智造装备有限公司;", names(0));

        click(activity, R.id.tv_edit_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        tap(filter, "信息技术");
        // The count under the sure button updates as labels are tapped, before anything is
        // confirmed: one label gives 3 companies, and adding a second gives 2.
        assertEquals("(3家企业)", ((TextView) filter.findViewById(R.id.tv_sure_num)).getText().toString());
        tap(filter, "有需求");
        assertEquals("(2家企业)", ((TextView) filter.findViewById(R.id.tv_sure_num)).getText().toString());
        tap(filter, "确定");
        assertEquals("杭州云帆软件有限公司;杭州联创网络有限公司;", names(0));

        // save the combination under a name
        click(activity, R.id.tv_edit_filter);
        // Saving opens a second dialog, which becomes the latest one.
        tap(ShadowDialog.getLatestDialog(), "保存");
        Dialog name = ShadowDialog.getLatestDialog();
        tap(name, "确定");
        // With an empty name the save is refused and the name dialog stays open, so the same name
        // dialog object is used for the retry.
        assertEquals("请输入筛选组合名称", toast());
        ((EditText) name.findViewById(R.id.et_edit)).setText("科技有需求");
        tap(name, "确定");
        assertEquals("添加成功", toast());
        RecyclerView chips = list(0, R.id.rcv_filter);
        assertEquals(4, chips.getAdapter().getItemCount());

        // use it again from its chip, then delete it
        tap(find(chips, "科技有需求"));
        assertEquals("杭州云帆软件有限公司;杭州联创网络有限公司;", names(0));
        click(activity, R.id.tv_edit_filter);
        // This goes through the dialog object fetched at the first opening, not the latest dialog.
        filter.findViewById(R.id.iv_delete).performClick();
        idle();
        assertTrue(dialogText().contains("是否确认删除该筛选组合?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dpp_btn_sure).performClick();
        idle();
        assertEquals("删除成功", toast());
        assertEquals(3, chips.getAdapter().getItemCount());
    }

    @Test
    public void noLabelsIsRefused() {
        click(activity, R.id.tv_edit_filter);
        tap(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("请选择筛选条件", toast());
    }

    @Test
    public void collectedAndIgnoredCompaniesMoveBetweenTabs() throws Exception {
        swipe(0, 0, R.string.win_customer_collect);
        assertEquals("操作成功", toast());
        // After the first row is collected, the second row (恒达) is ignored. It drops out of the
        // recommended list, while the collected row stays and shows its flag.
        swipe(0, 1, R.string.win_customer_ignore);
        assertEquals("杭州精工机械有限公司;杭州智造装备有限公司;", names(0));
        assertEquals(View.VISIBLE, row(list(0, R.id.rcv_data), 0).findViewById(R.id.iv_collect_flag).getVisibility());

        tab(activity, R.id.view_tabs, 1);
        idle();
        assertEquals("杭州精工机械有限公司;", names(1));
        tab(activity, R.id.view_tabs, 2);
        idle();
        assertEquals("杭州恒达电机有限公司;", names(2));
        // Removing the ignore empties the ignored tab, and back on tab 0 the company returns at
        // its original position.
        swipe(2, 0, R.string.win_customer_remove_ignore);
        assertEquals("", names(2));
        tab(activity, R.id.view_tabs, 0);
        idle();
        assertEquals("杭州精工机械有限公司;杭州恒达电机有限公司;杭州智造装备有限公司;", names(0));
    }

    @Test
    public void eachViewCountsAgainstTheQuota() {
        JsonObject quota = backend.state.getAsJsonObject("winCustomer").getAsJsonObject("quota").getAsJsonObject("F1001");
        // Sets the viewing counter in the backend state directly. Each opened detail raises it by
        // one: 17 becomes 18, then 19.
        quota.addProperty("cycleNumber", 17);
        // At 17 the detail opens without any dialog. The started intent carries the company name
        // in its data extra.
        row(list(0, R.id.rcv_data), 0).performClick();
        idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "WebRiskSearckActivity", detail.getAction());
        assertTrue(detail.getStringExtra("data").contains("enterpriseName=杭州精工机械有限公司"));
        assertEquals(18, quota.get("cycleNumber").getAsInt());

        row(list(0, R.id.rcv_data), 1).performClick();
        idle();
        // At 18 used views, a dialog asks first and shows 20 − 18 = 2 views remaining.
        assertTrue(dialogText().contains("剩余查看次数|2 / 20"));
        assertOneLine(ShadowDialog.getLatestDialog().getWindow().getDecorView()); // its window wraps it: wide enough
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(ACTION + "WebRiskSearckActivity", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(19, quota.get("cycleNumber").getAsInt());

        quota.addProperty("cycleNumber", 20);
        row(list(0, R.id.rcv_data), 1).performClick();
        idle();
        assertTrue(dialogText().contains("您的查看次数已达上限"));
        // getNextStartedActivity removes each intent it returns. Since the earlier intents were
        // already taken, null here means the limit dialog started nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
