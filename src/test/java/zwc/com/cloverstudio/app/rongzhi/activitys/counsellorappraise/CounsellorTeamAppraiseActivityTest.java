/*
 * Checks the quarterly appraisal an enterprise gives its counsellor team: the list shows an
 * earlier appraisal, the add screen publishes a new one, and a second attempt in the same quarter
 * gets a dialog instead of the add screen. The @Before login runs before each test.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.counsellorappraise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.dialogText;
import static zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest.row;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest;

/** An enterprise in a coaching team appraises its counsellor team once a quarter and reads past appraisals. */
public class CounsellorTeamAppraiseActivityTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    @Before
    public void logIn() {
        SuggestionActivityTest.logInAs(backend.newToken("qiye01"), "7");
    }

    @Test
    public void oneAppraisalAQuarterBesidesThePastOnes() {
        Activity list = launch(ACTION + "CounsellorTeamAppraiseActivity");
        RecyclerView rows = list.findViewById(R.id.rcv_data);
        // Row 0 is an appraisal the backend already holds, shown with its rating and team.
        assertEquals("满意", ((TextView) row(rows, 0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("杭州金融辅导一队", ((TextView) row(rows, 0).findViewById(R.id.tv_name)).getText().toString());

        // The title bar's right-hand text opens the add screen.
        click(list, R.id.navigation_right_title);
        Activity add = follow(ACTION + "AddCounsellorTeamAppraiseActivity");
        // The add screen fills in the team by itself.
        assertEquals("杭州金融辅导一队", ((TextView) add.findViewById(R.id.tv_team)).getText().toString());
        ((RadioButton) add.findViewById(R.id.rb_satisfaction_mid)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_desc)).setText("响应还可以更快");
        click(add, R.id.rbtn_submit);
        assertTrue(dialogText().contains("发布成功"));

        // a second one in the same quarter: the list offers to change this quarter's instead
        click(list, R.id.navigation_right_title);
        // Within the same quarter the list answers with a dialog instead of opening another add
        // screen.
        assertTrue(dialogText().contains("本季度您已评价过辅导团队"));
        // The backend holds two appraisals: the earlier one and the one just published; the
        // refused attempt adds none.
        assertEquals(2, backend.state.getAsJsonObject("coaching").getAsJsonArray("appraisals").size());
    }
}
