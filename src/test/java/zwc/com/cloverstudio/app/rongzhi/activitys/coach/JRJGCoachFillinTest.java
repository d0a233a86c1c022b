/*
 * Covers a financial-institution counsellor's service reports. The add form is opened from the
 * coach screen's second tab, its amounts and dates are filled and submitted, and the report is
 * then found in the list and edited. The form is reached through private fields read by reflection
 * and filled by row index: rows 0 to 3 hold the amounts, rows 4 and 5 the start and end dates.
 * Other tests check the form's validation messages, a list row whose type names arrive after the
 * first page, and the help fill-in form. Results are read from toasts, dialog text and the
 * backend's log.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.dialogText;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.pull;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.row;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import rongzhi.backend.BackendStub;
import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemSelect;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandDetailWidgetEdit;

/** A counsellor files a service report for an enterprise of the team through the stand-in's form and changes it. */
public class JRJGCoachFillinTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException here.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(CoachDemandDetailWidgetEdit form, int pos, int id, String text) {
        ((TextView) form.getItemView(pos).findViewById(id)).setText(text);
    }

    /** Fills the form: amounts demandNum, resolved, inProgress, inextricability; start and end date. */
    private static void fill(CoachDemandDetailWidgetEdit form, String start, String end, String... amounts) {
        // Only as many amount rows as values are passed get set; a shorter call leaves the later
        // rows as they were.
        for (int i = 0; i < amounts.length; i++) set(form, i, R.id.et_input, amounts[i]);
        set(form, 4, R.id.tv_select, start);
        set(form, 5, R.id.tv_select, end);
    }

    private String submit(CoachDemandDetailWidgetEdit form) {
        // Idles after the tap so the request and its answer finish before the latest toast is read
        // and returned.
        tap(form.findViewById(R.id.rbtn_submit));
        idle();
        return toast();
    }

    /** The add screen, opened from the "需求填报" tab's add button, with the team's first enterprise chosen. */
    private Activity openAdd(Activity coach) throws Exception {
        // the add button slides in on the "需求填报" tab only
        assertTrue("+ 新增填报 shows on 金融需求", !coach.findViewById(R.id.rbtn_add).getGlobalVisibleRect(new Rect()));
        // The second tab brings the add button into view; the check just before asserts it is off
        // screen on the first tab.
        SuggestionActivityTest.tab(coach, R.id.qmui_tabs, 1);
        idle();
        click(coach, R.id.rbtn_add);
        // The add button opens a choice dialog whose coach fill-in row opens the add screen after
        // a short delay, hence the 200 ms idle.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_coach_fillin));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity add = follow(ACTION + "JRJGCoachFillInAddActivity");
        CoachDemandDetailWidgetEditItemSelect company = (CoachDemandDetailWidgetEditItemSelect) ((CoachDemandDetailWidgetEdit) field(add, "widgetEditCompany")).getItemView(0);
        // Selecting the first company and calling the delegate by hand does what a user's pick
        // would, and the idle lets that company's data load.
        company.setItemSelected(0);
        ((CoachDemandDetailWidgetEditItemSelect.CoachDemandDetailWidgetEditItemSelectDelegate) field(company, "delegate")).onItemSelect(company.getSelectedItem());
        idle();
        return add;
    }

    private Activity coach() {
        // Logs in with a fresh token and role "1", then lets the coach screen's delayed setup run
        // for 300 ms before idling.
        SuggestionActivityTest.logInAs(backend.newToken("jrjg01"), "1");
        Activity coach = launch(ACTION + "JRJGCoachActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
        return coach;
    }

    @Test
    public void aCounsellorFilesAReportAndChangesIt() throws Exception {
        Activity coach = coach();
        Activity add = openAdd(coach);
        CoachDemandDetailWidgetEdit form = (CoachDemandDetailWidgetEdit) field(add, "widgetEditForm");
        // The amounts keep the form's sum rule: 300 = 100 + 150 + 50.
        fill(form, "2026-11-01", "2026-11-20", "300", "100", "150", "50");
        submit(form);
        assertTrue(dialogText().contains("操作成功"));
        assertTrue(backend.drainLog().contains("report 1 filed for 杭州示例科技有限公司"));

        RecyclerView list = JRJGCoachDemandTest.find(coach.getWindow().getDecorView(), JRJGCoachFillinListController.class).findViewById(R.id.rcv_data);
        // Pulling from the top edge refreshes the list, so the new report shows as its first row.
        pull(JRJGCoachDemandTest.find(coach.getWindow().getDecorView(), JRJGCoachFillinListController.class).findViewById(R.id.pull_to_refresh), QMUIPullLayout.PULL_EDGE_TOP);
        idle();
        assertEquals("杭州示例科技有限公司", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        tap(row(list, 0));
        Activity detail = follow(ACTION + "JRJGCoachFillinDetailActivity");
        CoachDemandDetailWidgetEdit shown = (CoachDemandDetailWidgetEdit) field(detail, "widgetEditForm");
        assertEquals("300", ((TextView) shown.getItemView(0).findViewById(R.id.et_input)).getText().toString());
        tap(shown.findViewById(R.id.rbtn_edit));
        // The edit reuses fill with a later end date and amounts that still add up: 400 = 200 +
        // 150 + 50.
        fill(shown, "2026-11-01", "2026-11-25", "400", "200", "150", "50");
        submit(shown);
        assertTrue(backend.drainLog().contains("report 1 changed"));
    }

    @Test
    public void theFormKeepsItsRequiredSumAndDateRules() throws Exception {
        CoachDemandDetailWidgetEdit form = (CoachDemandDetailWidgetEdit) field(openAdd(coach()), "widgetEditForm");
        // An empty fourth amount breaks the sum rule. Each later fill repairs one fault and brings
        // in the next, so each message is checked in turn.
        fill(form, "2026-11-01", "2026-11-20", "300", "100", "150", "");
        assertEquals("需求金额=已经解决金额+正在办理金额+无法解决金额(不满足此条件！！)", submit(form));
        fill(form, "", "2026-11-20", "300", "100", "150", "50");
        assertEquals("请选择对接开始日期", submit(form));
        fill(form, "2026-11-20", "2026-11-01", "300", "100", "150", "50");
        assertEquals("请选择晚于开始日期的对接结束日期", submit(form));
        fill(form, "2026-11-20", "2026-11-01", "300.50", "100.5", "150", "50"); // an equal sum in other decimals
        // 100.5 + 150 + 50 equals 300.50, so the sum passes and the reversed dates are again what
        // is reported.
        assertEquals("请选择晚于开始日期的对接结束日期", submit(form));
        // None of the refused submits reached the backend's add call.
        assertTrue(backend.drainLog().stream().noneMatch(line -> line.contains("addReport")));
    }

    @Test
    public void rowsNameTheirTypeWhenTheTypesComeAfterThemAndTheStatusesNot() {
        backend.route("gmServiceReporting/list", req -> { // a row that gives keys only
            JsonObject resp = BackendStub.status(200, "成功");
            // The row carries only the type keys and a status code, not their display names.
            resp.add("data", BackendStub.page(JsonParser.parseString("[{\"reportId\":1,\"objectName\":\"杭州示例科技有限公司\","
                    + "\"reportTypeL1\":\"qiyexinxishangbao\",\"reportTypeL2\":\"rongziduijieqingkuang\",\"disposeStatus\":\"1\"}]").getAsJsonArray(), req));
            return resp;
        });
        backend.route("gmDemand/getGuidanceTypeList", req -> {
            Thread.sleep(1500); // after the first page
            return JsonParser.parseString("{\"status\":200,\"data\":[{\"type1\":{\"vkey\":\"qiyexinxishangbao\",\"value\":\"企业信息上报\"},"
                    + "\"type2\":[{\"vkey\":\"rongziduijieqingkuang\",\"value\":\"融资对接情况\"}]}]}").getAsJsonObject();
        });
        // The dictionary lookup fails, so the expected type text is built from the late type list
        // alone: the first-level name followed by a space.
        backend.route("select/selectdic", req -> BackendStub.status(500, "失败"));
        RecyclerView list = JRJGCoachDemandTest.find(coach().getWindow().getDecorView(), JRJGCoachFillinListController.class).findViewById(R.id.rcv_data);
        assertEquals("企业信息上报 ", ((TextView) row(list, 0).findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void theHelpFillInReportsOnTheInstitution() throws Exception {
        Activity coach = coach();
        SuggestionActivityTest.tab(coach, R.id.qmui_tabs, 1);
        click(coach, R.id.rbtn_add);
        // The help fill-in row of the same choice dialog opens a separate add screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_help_fillin));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity help = follow(ACTION + "JRJGHelpFillinAddActivity");
        CoachDemandDetailWidgetEdit form = (CoachDemandDetailWidgetEdit) field(help, "widgetEditForm");
        // An empty work-content field is refused before anything is sent.
        assertEquals("请填写工作内容", submit(form));
        set(form, 0, R.id.et_input, "协助开展走访调研");
        submit(form);
        assertTrue(backend.drainLog().contains("report 1 filed for 示例银行杭州分行"));
    }
}
