/*
 * Robolectric tests of the institution's monitoring tab and the monitor detail screen, run against
 * the backend's monitor state for F1001. openTab builds the tab controller inside a bare activity,
 * registers it on EventBus and posts a refresh event, so the lists load only after that post;
 * @After unregisters it again. page selects a pager page and finds its controller by class, row
 * lays out a list and finds a row by its text, and confirm reads and accepts the top dialog. Tests
 * edit backend.state before openTab to set the quota, the membership or extra companies, and they
 * read it after actions to see what the app saved.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BasePullLoadListAdapter;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.MonitorTabControllerEventMessage;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor.MonitorBasic;

/**
 * Monitoring as jrjg01 (institution F1001 of stubs/backend/data.json: member, quota 4; monitored 星河 (alerts
 * 高/低/中 unhandled, 中 handled), 青山 (中), 明湖 (none unhandled); to be monitored 远航, 云帆; history 绿洲).
 * The tab is made as HomeJRJGActivity makes its tab 4; a row tap opens the detail as the home's sendToFxjkDetail.
 */
public class MonitorTest extends AppTest {

    /**
     * The detail screen's action; openDetail adds the extras the home passes.
     */
    private static final String DETAIL = "zwc.com.cloverstudio.app.rongzhi.action.MonitorDetailActivity";

    /**
     * Set only by openTab and left null by tests that open only the detail screen, hence the null
     * check in unregister.
     */
    private MonitorTabController tab;
    /**
     * The last company the delegate received from a row tap.
     */
    private MonitorBasic tapped;
    /**
     * How many times the delegate's onUpgradeClick ran.
     */
    private int upgrades;

    @After
    public void unregister() {
        if (tab != null) tab.unregisterEvent();
    }

    /** The monitoring tab as HomeJRJGActivity builds it (pager page, onStart registerEvent, tab select refresh). */
    private void openTab(boolean operate) {
        logInAsInstitution(operate);
        // A bare Activity hosts the controller, because the tests need only its view tree.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        tab = new MonitorTabController(home);
        tab.setDelegate(new MonitorTabController.MonitorTabControllerDelegate() {
            public void onUpgradeClick() {
                upgrades++;
            }

            public void monitorItemOnClick(MonitorBasic monitorBasic) {
                tapped = monitorBasic;
            }

            // The loading hooks are empty; the tests idle the looper instead.
            public void showLoadding() {
            }

            public void hideLoadding() {
            }
        });
        home.setContentView(tab, new ViewGroup.LayoutParams(-1, -1));
        // Registering must come before the post, or the refresh event has no receiver and the
        // lists stay empty.
        tab.registerEvent();
        EventBus.getDefault().post(new MonitorTabControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
        idle();
    }

    private View page(int position) {
        ((QMUIViewPager) tab.findViewById(R.id.pager)).setCurrentItem(position, false);
        idle();
        // Positions map to controller classes: 0 is the watch list, 1 the to-be-monitored list, 2
        // the history. The pager's child order need not follow page positions, so the page is
        // found by class.
        Class<?> cls = new Class<?>[]{MonitorController.class, MonitorWaitController.class, MonitorHistoryController.class}[position];
        ViewGroup pager = tab.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (cls.isInstance(pager.getChildAt(i))) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The company names the page's list shows. */
    private static List<String> names(View page) {
        // Reads the adapter's items rather than the views, so every loaded company counts even if
        // it has no row on screen; items without a company name are skipped.
        List<String> names = new ArrayList<>();
        RecyclerView rv = page.findViewById(R.id.rcv_data);
        for (Object o : ((BasePullLoadListAdapter<?, ?>) rv.getAdapter()).getItems()) {
            MonitorBasic m = (MonitorBasic) o;
            if (m.getCompanyName() != null) names.add(m.getCompanyName());
        }
        return names;
    }

    /** The list laid out with all its rows. */
    private static RecyclerView laidOut(RecyclerView rv) {
        // An exact 720 width with an unspecified height lets the list grow as tall as its content,
        // so every row is bound and laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv;
    }

    /** The row of the page's list that shows this text. */
    private View row(View page, String name) {
        // Returns the first laid-out row with a view whose text contains the given text.
        RecyclerView rv = laidOut(page.findViewById(R.id.rcv_data));
        for (int i = 0; i < rv.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            rv.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private void click(View view) {
        // Idles after the click, so the click handlers and any backend replies finish before the
        // test reads.
        view.performClick();
        idle();
    }

    /** Clicks the sure button of the dialog on top and gives its text. */
    private String confirm(int contentId, int sureId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The text is read before the sure button is clicked, so it is what the user saw.
        String content = ((TextView) dialog.findViewById(contentId)).getText().toString();
        click(dialog.findViewById(sureId));
        return content;
    }

    private JsonObject company(String companyId) {
        // Returns the live object from the backend's companies array of F1001, so tests can change
        // it or read what the app saved; an unknown id fails with that id.
        for (JsonElement e : backend.state.getAsJsonObject("monitor").getAsJsonObject("F1001").getAsJsonArray("companies")) {
            if (e.getAsJsonObject().get("companyId").getAsString().equals(companyId)) return e.getAsJsonObject();
        }
        throw new AssertionError(companyId);
    }

    private JsonObject alert(String companyId, int id) {
        for (JsonElement e : company(companyId).getAsJsonArray("alerts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    private MonitorDetailActivity openDetail(String id, String companyId, String name) {
        // Built as the home builds it: "data" holds the monitor id, followed by the company id and
        // name; setPackage makes the implicit action resolve within the app.
        Intent intent = new Intent(DETAIL).setPackage(app.getPackageName())
                .putExtra("data", id).putExtra("demand_detail_comid", companyId).putExtra("demand_detail_comname", name);
        return launch(intent);
    }

    @Test
    public void watchListCountsAndFilters() {
        openTab(true);
        View list = page(0);
        // Three companies are monitored and one slot is left (quota 4 - 3 = 1).
        assertEquals("3", text(list, R.id.tv_num_hint_2));
        assertEquals("家，还可监控企业", text(list, R.id.tv_num_hint_3));
        assertEquals("1", text(list, R.id.tv_num_hint_4));
        // The add-number notice stays hidden for a member with quota left, unlike the non-member
        // case below.
        assertEquals(View.GONE, list.findViewById(R.id.tv_add_num).getVisibility());
        ViewGroup levels = list.findViewById(R.id.sv_tab_select);
        // Tab 0 counts all three companies, tabs 1 and 2 count one each and tab 3's badge is
        // hidden; filtering by tab 2 leaves only 青山, so each company is counted under one level
        // only.
        assertEquals("3", text(levels.getChildAt(0), R.id.tv_msg));
        assertEquals("1", text(levels.getChildAt(1), R.id.tv_msg));
        assertEquals("1", text(levels.getChildAt(2), R.id.tv_msg));
        assertEquals(View.GONE, levels.getChildAt(3).findViewById(R.id.tv_msg).getVisibility());
        assertEquals(List.of("杭州星河电子有限公司", "杭州青山纺织有限公司", "杭州明湖食品有限公司"), names(list));
        // Each row shows a risk grade and the number of unhandled alerts, three for 星河.
        assertEquals("R5", text(row(list, "杭州星河电子有限公司"), R.id.tv_level));
        assertEquals("3", text(row(list, "杭州星河电子有限公司"), R.id.tv_undo));

        click(levels.getChildAt(2));
        assertEquals(List.of("杭州青山纺织有限公司"), names(list));
        // Tab 0 is restored before searching, so the search runs over all levels.
        click(levels.getChildAt(0));
        EditText search = list.findViewById(R.id.et_search);
        search.setText("明湖");
        // The search is submitted through the keyboard's search action, as a user does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(List.of("杭州明湖食品有限公司"), names(list));

        click(row(list, "杭州明湖食品有限公司").findViewById(R.id.monitor_item));
        // The row's monitor_item click reaches the delegate with the company, whose id for 明湖 is
        // C3003.
        assertEquals("C3003", tapped.getCompanyId());
    }

    /** Pulls the page's list (all rows laid out, so at its end) up, as a finger does to load more. */
    private void pullUp(View page) {
        QMUIPullLayout pull = page.findViewById(R.id.pull_to_refresh);
        View rv = laidOut(page.findViewById(R.id.rcv_data));
        // Imitates a finger: the nested scroll starts and is accepted, then 1000 px go unconsumed
        // downward at the list's end, which the pull layout takes as a load-more pull.
        pull.onStartNestedScroll(rv, rv, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        pull.onNestedScrollAccepted(rv, rv, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        pull.onNestedScroll(rv, 0, 0, 0, 1000, ViewCompat.TYPE_TOUCH, new int[2]);
        pull.onStopNestedScroll(rv, ViewCompat.TYPE_TOUCH);
        // Two seconds of looper time let the pull layout's timed steps and the load complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
    }

    @Test
    public void watchListLoadsMoreByTen() {
        JsonObject template = company("C3003");
        // Nine deep copies of 明湖 with new ids and names raise the watch list to 12, while the
        // template in the state stays unchanged.
        for (int i = 0; i < 9; i++) {
            JsonObject c = template.deepCopy();
            c.addProperty("companyId", "P" + i);
            c.addProperty("companyName", "杭州分页" + i + "有限公司");
            backend.state.getAsJsonObject("monitor").getAsJsonObject("F1001").getAsJsonArray("companies").add(c);
        }
        openTab(true);
        View list = page(0);
        // Pages hold 10: the first load shows 10, one pull adds the other 2 for 12, and the last
        // one added (P8) sits at index 11.
        assertEquals(10, names(list).size());
        pullUp(list);
        assertEquals(12, names(list).size());
        assertEquals("杭州分页8有限公司", names(list).get(11));
        pullUp(list);
        // With nothing left, a further pull only toasts.
        assertEquals("没有更多监控了", toast());
    }

    @Test
    public void operateSwitchOffShowsOnlyTheWatchList() {
        openTab(false);
        // With the operate switch off, the tabs are hidden, the pager holds a single page and the
        // count group is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.tabs).getVisibility());
        assertEquals(1, ((QMUIViewPager) tab.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, tab.findViewById(R.id.group_num_count).getVisibility());
        assertEquals(3, names(page(0)).size());
        // The statistics endpoint must not be called at all in this mode.
        assertFalse(String.join("\n", backend.drainLog()).contains("alert/company/statistics"));

        MonitorDetailActivity detail = openDetail("M2", "C3002", "杭州青山纺织有限公司");
        // The detail screen hides its remove button in this mode too.
        assertEquals(View.GONE, detail.findViewById(R.id.rbtn_remove).getVisibility());
    }

    @Test
    public void addFromToBeMonitoredUsesTheQuota() {
        openTab(true);
        View wait = page(1);
        assertEquals(List.of("杭州远航物流有限公司", "杭州云帆机械有限公司"), names(wait));
        // The to-be-monitored row prefixes its date with the business-time label.
        assertTrue(text(row(wait, "杭州远航物流有限公司"), R.id.tv_date).startsWith("业务时间：2024-11-01"));
        click(row(wait, "杭州远航物流有限公司").findViewById(R.id.rbtn_action));
        assertEquals("确定将该企业加入监控吗？", confirm(R.id.tv_content, R.id.rbtn_sure));
        assertEquals("操作成功", toast());
        assertEquals(List.of("杭州云帆机械有限公司"), names(wait));
        // Adding uses the last slot: four monitored and none left (4 of 4).
        assertEquals("4", text(wait, R.id.tv_num_hint_2));
        assertEquals("0", text(wait, R.id.tv_num_hint_4));
        // The watch list reloads and now includes the added company.
        assertTrue(names(page(0)).contains("杭州远航物流有限公司"));

        // no quota left, member: only a notice; the company stays waiting
        click(row(page(1), "杭州云帆机械有限公司").findViewById(R.id.rbtn_action));
        assertEquals("您的可监控企业数量已用完，暂时无法加入监控", confirm(R.id.tv_content, R.id.rbtn_sure));
        // Its backend state value is unchanged, so it stays waiting.
        assertEquals("3", company("C3005").get("state").getAsString());
    }

    @Test
    public void noQuotaNotMemberOffersTheUpgrade() {
        JsonObject inst = backend.state.getAsJsonObject("monitor").getAsJsonObject("F1001");
        // A non-member with quota 2 and three companies monitored is over by one (3 - 2 = 1), so
        // the add-number notice shows.
        inst.addProperty("isMember", false);
        inst.addProperty("quota", 2);
        openTab(true);
        View wait = page(1);
        assertEquals(View.VISIBLE, wait.findViewById(R.id.tv_add_num).getVisibility());
        assertEquals("家，权限已到期，已超", text(wait, R.id.tv_num_hint_3));
        assertEquals("1", text(wait, R.id.tv_num_hint_4));
        click(row(wait, "杭州远航物流有限公司").findViewById(R.id.rbtn_action));
        assertEquals("您的可监控企业数量已用完，升级会员可监控更多企业", confirm(R.id.tv_content, R.id.rbtn_sure));
        // Confirming that notice calls onUpgradeClick exactly once.
        assertEquals(1, upgrades);
    }

    @Test
    public void remonitorFromHistory() {
        openTab(true);
        View history = page(2);
        assertEquals("1", text(history, R.id.tv_num_hint_2));
        assertEquals(List.of("杭州绿洲农业有限公司"), names(history));
        View row = row(history, "杭州绿洲农业有限公司");
        assertTrue(text(row, R.id.tv_date).startsWith("移除时间：2024-09-30"));
        click(row.findViewById(R.id.rbtn_action));
        confirm(R.id.tv_content, R.id.rbtn_sure);
        assertEquals("操作成功", toast());
        assertTrue(names(history).isEmpty());
        assertTrue(names(page(0)).contains("杭州绿洲农业有限公司"));
        // The watch count goes from 3 to 4 after the re-monitor.
        assertEquals("4", text(page(0), R.id.tv_num_hint_2));
    }

    @Test
    public void remonitorWithNoQuotaIsRefusedByTheServer() {
        // A quota of 3 equals the monitored count; the request still goes out, the backend's
        // refusal text appears as the toast, and the company stays in history.
        backend.state.getAsJsonObject("monitor").getAsJsonObject("F1001").addProperty("quota", 3);
        openTab(true);
        View history = page(2);
        click(row(history, "杭州绿洲农业有限公司").findViewById(R.id.rbtn_action));
        confirm(R.id.tv_content, R.id.rbtn_sure);
        assertEquals("可监控企业数量已用完", toast());
        assertEquals(List.of("杭州绿洲农业有限公司"), names(history));
    }

    @Test
    public void detailHandlesAlerts() {
        logInAsInstitution(true);
        MonitorDetailActivity detail = openDetail("M1", "C3001", "杭州星河电子有限公司");
        assertEquals("法人代表：王建国", text(detail.findViewById(R.id.base_info), R.id.tv_text_fddbr));
        assertEquals("所属行业：制造业", text(detail.findViewById(R.id.base_info), R.id.tv_text_hy));
        View undo = detail.findViewById(R.id.undo_info);
        View over = detail.findViewById(R.id.over_info);
        // Three alerts are unhandled and one is handled.
        assertEquals("3", text(undo, R.id.tv_size));
        assertEquals("1", text(over, R.id.tv_size));

        // Each row gives the alert id, the expected actionResult and actionComment in the backend,
        // and the action word in the confirmation.
        String[][] cases = {{"101", "1", "风险已处理", "已处理"}, {"102", "2", "已处理预警事件", "忽略"}, {"104", "3", "标记为误报件", "误报"}};
        int[] buttons = {R.id.tv_btn_handle, R.id.tv_btn_ignore, R.id.tv_btn_wrong};
        for (int i = 0; i < 3; i++) {
            // Each pass acts on the first unhandled row with a different button, so the rows hit
            // are alerts 101, 102 and then 104.
            click(laidOut(undo.findViewById(R.id.rcv_list)).getChildAt(0).findViewById(buttons[i]));
            assertEquals("确定将该预警标记为" + cases[i][3] + "吗？", confirm(R.id.dpp_text_content, R.id.dpp_btn_sure));
            JsonObject alert = alert("C3001", Integer.parseInt(cases[i][0]));
            assertEquals(cases[i][1], alert.get("actionResult").getAsString());
            assertEquals(cases[i][2], alert.get("actionComment").getAsString());
            // Unhandled falls 3 to 2, 1, 0 and handled rises 1 to 2, 3, 4; after i = 0 both counts
            // are 2.
            assertEquals(String.valueOf(2 - i), text(undo, R.id.tv_size));
            assertEquals(String.valueOf(2 + i), text(over, R.id.tv_size));
        }
        assertEquals("主要股东变更", text(laidOut(over.findViewById(R.id.rcv_list)).getChildAt(0), R.id.tv_text_yjsj));
    }

    @Test
    public void removeFromMonitoringMovesToHistory() {
        openTab(true);
        click(row(page(0), "杭州星河电子有限公司").findViewById(R.id.monitor_item));
        // Opens the detail with the tapped company's values, as the home does with the item from
        // the delegate.
        MonitorDetailActivity detail = openDetail(tapped.getId(), tapped.getCompanyId(), tapped.getCompanyName());
        click(detail.findViewById(R.id.rbtn_remove));
        assertEquals("确定将该企业移出监控吗？", confirm(R.id.tv_content, R.id.rbtn_sure));
        assertEquals("操作成功", toast());
        // Removing a company finishes the detail screen.
        assertTrue(detail.isFinishing());

        // back on the home, its onResume refreshes the tab
        EventBus.getDefault().post(new MonitorTabControllerEventMessage(null, Consts.ControllerEventTypeEnum.REFRESH_MONITOR_LIST));
        idle();
        // The watch count drops to 2 (3 - 1), and the removed company appears in the history.
        assertFalse(names(page(0)).contains("杭州星河电子有限公司"));
        assertEquals("2", text(page(0), R.id.tv_num_hint_2));
        assertTrue(names(page(2)).contains("杭州星河电子有限公司"));
    }

    @Test
    public void expiredTokenAsksToLogInAgain() {
        logInAsInstitution(true);
        // The backend does not accept this token, so the detail screen's request fails.
        disk("token", "expired");
        openDetail("M1", "C3001", "杭州星河电子有限公司");
        ArrayList<View> found = new ArrayList<>();
        // The token-fail message must be shown somewhere in the top dialog's view tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, app.getString(R.string.zr_token_fail_msg), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }
}
