/*
 * Drives a counsellor account from the team's demand list into a demand detail and submits a
 * handling record from the detail's edit widget, covering one accepted submission and the two
 * date-range refusals. openDemand logs in, lets delayed work run, finds the list by controller
 * type and follows a row tap; submit writes a date and returns the resulting dialog text. The
 * backend log is read at the end of each test to see whether a request reached it.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.dialogText;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.row;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetEditItemSelect;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets.CoachDemandDetailWidgetEdit;

/** A counsellor of the team sees the demands of the team's enterprises and adds a handling record. */
public class JRJGCoachDemandTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /**
     * Depth-first search, the root included, that returns the first view that is an instance of
     * cls, or null if there is none; the fill-in tests use it too.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the team's first demand from the "金融需求" tab. */
    private Activity openDemand() {
        SuggestionActivityTest.logInAs(backend.newToken("jrjg01"), "1");
        Activity coach = launch(ACTION + "JRJGCoachActivity");
        // Advances the main looper 300 ms so that delayed posted work runs before the list is
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
        // The list is found inside the JRJGCoachDemandListController view, not by an id on the
        // activity.
        RecyclerView list = find(coach.getWindow().getDecorView(), JRJGCoachDemandListController.class).findViewById(R.id.rcv_data);
        assertEquals("杭州示例科技有限公司", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        tap(row(list, 0));
        return follow(ACTION + "JRJGCoachDemandDetailActivity");
    }

    /**
     * Writes the date straight into item 2's select text, bypassing the date picker, then taps
     * submit and returns the dialog text.
     */
    private String submit(CoachDemandDetailWidgetEdit edit, String date) {
        ((TextView) edit.getItemView(2).findViewById(R.id.tv_select)).setText(date);
        tap(edit.findViewById(R.id.rbtn_submit));
        idle();
        return dialogText();
    }

    @Test
    public void aCounsellorAddsAHandlingRecord() {
        Activity detail = openDemand();
        CoachDemandDetailWidgetEdit edit = find(detail.getWindow().getDecorView(), CoachDemandDetailWidgetEdit.class);
        tap(edit.findViewById(R.id.rbtn_submit));
        // Submitting before a status is picked gives a toast, not a dialog.
        assertEquals("请选择状态更新", toast());
        ((CoachDemandDetailWidgetEditItemSelect) edit.getItemView(0)).setItemSelected(0);
        // Today's date passes both checks: it is not before the demand and not after today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(submit(edit, today).contains("操作成功"));
        // The backend log has to show demand 1 handled with status 2.
        assertTrue(backend.drainLog().stream().anyMatch(line -> line.contains("demand 1 handled: status 2")));
    }

    @Test
    public void theProcessingDateLiesBetweenTheDemandAndToday() {
        Activity detail = openDemand();
        CoachDemandDetailWidgetEdit edit = find(detail.getWindow().getDecorView(), CoachDemandDetailWidgetEdit.class);
        ((CoachDemandDetailWidgetEditItemSelect) edit.getItemView(0)).setItemSelected(0);
        // A handling date before the demand's publication is refused.
        assertTrue(submit(edit, "2026-11-30").contains("处理时间不能早于需求发布时间！"));
        // 86400000 ms is one day, so this is tomorrow's date, which fails the not-after-today
        // check.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        assertTrue(submit(edit, tomorrow).contains("处理时间应不大于当前时间！"));
        // Neither refused attempt sent a request to the backend.
        assertTrue(backend.drainLog().stream().noneMatch(line -> line.contains("addProcess")));
    }
}
