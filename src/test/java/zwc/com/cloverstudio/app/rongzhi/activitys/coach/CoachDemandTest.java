/*
 * Drives the enterprise coaching-demand flow end to end under Robolectric. The add screen is
 * filled one field at a time, and each publish attempt's dialog names the next field still
 * missing, so the steps only pass in this order. After publishing, the test reads the backend's
 * JSON state, edits it in place to mark the demand handled with a record, and relaunches the list
 * and detail screens to see that record and submit a rating. All helpers work on the inherited
 * backend and on the inherited launch, click, tap and follow utilities.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.dialogText;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.row;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;

/** An enterprise in a team publishes a coaching demand, follows it and appraises it when finished. */
public class CoachDemandTest extends AppTest {

    /**
     * Prefix of the intent actions that launch screens; the activity's class name is appended to
     * it.
     */
    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps publish and returns the newest dialog's text, so each call shows which validation stops
     * the form.
     */
    private String publishTip(Activity add) {
        click(add, R.id.tv_publish);
        return dialogText();
    }

    /**
     * Collects the text of every TextView under the view, depth first, each followed by '|'; a
     * title "A" over a status "B" gives "A|B|", so row labels can be matched with contains.
     */
    private String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The type option shows its text, and its tick beside it. */
    private static void assertTicked(View dialog, String type) {
        View text = withText(dialog, type);
        // The tick is looked up in the text's parent, so the option's text and its tick must be
        // siblings.
        View tick = ((View) text.getParent()).findViewById(R.id.iv_check);
        Rect r = new Rect();
        // A view can exist yet be clipped out of the dialog; a visible rect of zero width counts
        // as not shown.
        assertTrue(type + " is not shown", text.getGlobalVisibleRect(r) && r.width() > 0);
        assertTrue(type + " has no tick", tick.isShown() && tick.getGlobalVisibleRect(r) && r.width() > 0);
    }

    /**
     * Reads the activity's private mPages map by reflection and takes the list inside the first
     * tab's page; a renamed field makes this throw NoSuchFieldException.
     */
    private RecyclerView myDemands(Activity coach) throws Exception {
        Field pages = CoachActivity.class.getDeclaredField("mPages");
        pages.setAccessible(true);
        return ((Map<?, ? extends View>) pages.get(coach)).get(Consts.PagerEnum.TAB1).findViewById(R.id.rcv_data);
    }

    @Test
    public void aPublishedDemandIsFollowedAndAppraisedWhenFinished() throws Exception {
        SuggestionActivityTest.logInAs(backend.newToken("qiye01"), "7");
        Activity add = launch(ACTION + "AddCoachActivity");
        assertEquals("钱二", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
        // With nothing chosen yet, publishing stops at the type check first.
        assertTrue(publishTip(add).contains("请选择需求类型"));
        click(add, R.id.tv_type);
        View types = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTicked(types, "融资需求"); // preselected
        tap(withText(types, "项目贷款"));
        // The first type stays ticked after a second one is tapped, so the picker keeps several
        // types at once.
        assertTicked(types, "融资需求");
        assertTicked(types, "项目贷款");
        tap(types.findViewById(R.id.rbtn_submit));
        // The chosen types are shown joined by '-', with a trailing space.
        assertEquals("融资需求-项目贷款 ", ((TextView) add.findViewById(R.id.tv_type)).getText().toString());
        assertTrue(publishTip(add).contains("请输入需求标题"));
        type(add, R.id.et_title, "扩大产能资金周转");
        assertTrue(publishTip(add).contains("请选择期望解决期限"));
        click(add, R.id.tv_solve_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 0 is January; the stored details are checked
        // below for the matching yyyy-MM-dd text.
        date.updateDate(2027, 0, 15);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // Lets the dialog's listener write the date before the next publish attempt reads it.
        idle();
        assertTrue(publishTip(add).contains("请输入需求描述"));
        type(add, R.id.et_desc, "需流动资金500万元");
        File file = File.createTempFile("plan", ".pdf");
        Files.write(file.toPath(), "计划书".getBytes("UTF-8"));
        click(add, R.id.tv_upload);
        // Answers the picker that the upload button started with a temp file URI, as if the user
        // had chosen that file.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(publishTip(add).contains("操作成功"));

        JsonArray demands = backend.state.getAsJsonObject("coaching").getAsJsonArray("demands");
        // The demand just published is taken to be the last entry of the backend's demands array.
        JsonObject demand = demands.get(demands.size() - 1).getAsJsonObject();
        String details = demand.get("demandDetails").toString();
        assertTrue(details.contains("2027-01-15") && details.contains("\"elementValue\":\"1\"")); // date and file id kept

        // in "my demands" with its progress; a counsellor finishes it with a handling record
        Activity coach = launch(ACTION + "CoachActivity");
        View item = row(myDemands(coach), 0);
        assertTrue(texts(item).contains("扩大产能资金周转|") && texts(item).contains("待办"));
        // Changing the backend state directly marks the demand handled and appends a handling
        // record; only screens launched after this see the change.
        demand.addProperty("status", "3");
        JsonObject record = new JsonObject();
        record.addProperty("createTime", "2026-12-10");
        record.addProperty("status", "3");
        record.addProperty("currentStatus", "成功");
        record.addProperty("teamName", "杭州金融辅导一队");
        record.addProperty("feedback", "已完成授信500万元");
        demand.getAsJsonArray("demandProcessList").add(record);

        // Relaunched so that the list loads again from the changed state.
        coach = launch(ACTION + "CoachActivity");
        tap(row(myDemands(coach), 0).findViewById(R.id.list_item));
        Activity detail = follow(ACTION + "CoachDetailActivity");
        assertTrue(texts(detail.findViewById(R.id.ll_info)).contains("需求处理记录1"));
        click(detail, R.id.rbtn_submit);
        // Submitting before any rating is chosen is refused with a dialog.
        assertTrue(dialogText().contains("请选择服务评价"));
        tap(((RadioButton) detail.findViewById(R.id.radio_bad)));
        tap(((RadioButton) detail.findViewById(R.id.radio_good))); // the last rating picked counts
        click(detail, R.id.rbtn_submit);
        // The good rating, picked last, is stored as score "1".
        assertEquals("1", demand.getAsJsonObject("evaluation").get("evaluationScore").getAsString());
    }
}
