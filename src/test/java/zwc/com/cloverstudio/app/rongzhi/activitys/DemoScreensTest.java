/*
 * Opens each demo screen from its action with an optional "data" extra, then drives it the way a
 * user would and checks the lists, toasts, dialogs and follow-on screens it produces. Several
 * checks build list rows with the adapter's getView and click them directly rather than through
 * the window, so they rely on the listeners being set inside getView.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;

/** The demo screens: message centre, to-do list with appraisal, company information, the developing page. */
public class DemoScreensTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    private Activity open(String screen, String extra) {
        // Puts the extra under "data"; null is passed for screens that take no data.
        return launch(new Intent(ACTION + screen).setPackage(app.getPackageName()).putExtra("data", extra));
    }

    @Test
    public void messageCentreListsMessagesAndOpensOne() {
        Activity centre = open("MessageCenterActivity", "9");
        // The "data" extra is shown as the count in the title, and the list below holds that many
        // messages.
        assertEquals("消息中心（9）", ((TextView) centre.findViewById(R.id.navigation_title)).getText().toString());
        click(centre, R.id.close);
        // Closing the hint hides its hint_tv.
        assertEquals(View.GONE, centre.findViewById(R.id.hint_tv).getVisibility());
        ListView list = centre.findViewById(R.id.mlistview);
        assertEquals(9, list.getAdapter().getCount());
        // The row is a fresh view from getView, not one attached to the list; performItemClick
        // still runs the list's item listener, which starts MessageDetailActivity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        follow(ACTION + "MessageDetailActivity");
    }

    @Test
    public void todoListShowsDetailsAndLeadsToAppraisal() {
        Activity todo = open("MyTodoListActivity", null);
        ListView list = todo.findViewById(R.id.listview);
        assertEquals(9, list.getAdapter().getCount());
        View row = list.getAdapter().getView(3, null, list);
        // Clicking the fourth row (position 3) shows its details in a toast rather than opening a
        // screen.
        list.performItemClick(row, 3, 3);
        idle();
        assertEquals("显示详情：固定资产评估服务", toast());

        TextView appraise = row.findViewById(R.id.five_title);
        // The appraisal link on that row's view is visible and opens AppraiseActivity when
        // clicked.
        assertEquals(View.VISIBLE, appraise.getVisibility());
        appraise.performClick();
        idle();
        Activity appraisal = follow(ACTION + "AppraiseActivity");
        // Submitting the appraisal with nothing filled in shows a dialog.
        click(appraisal, R.id.submit_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void companyInformationEditsAndPicksAnIndustry() {
        Activity company = open("CompanyInfoActivity", null);
        Button button = company.findViewById(R.id.button);
        // The name field is the et_sub_title nested inside the input_qymc block, so it is found in
        // two steps.
        EditText name = company.findViewById(R.id.input_qymc).findViewById(R.id.et_sub_title);
        assertEquals("更改信息", button.getText().toString());
        assertTrue(!name.isEnabled());
        // The button switches the form into edit mode, which enables the fields and renames the
        // button.
        click(company, R.id.button);
        assertEquals("保存更改", button.getText().toString());
        assertTrue(name.isEnabled());

        click(company, R.id.input_sshy_l2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(R.id.rcv_data);
        // The industry sheet offers 10 options; confirming without picking one reports the first
        // option in a toast.
        assertEquals(10, options.getAdapter().getItemCount());
        sheet.findViewById(R.id.tv_ok).performClick();
        assertEquals("确定:国家二级行业1", toast());
    }

    @Test
    public void developingPageShowsItsTitle() {
        // This screen takes its title from "nav_title", not from "data".
        Activity page = launch(new Intent(ACTION + "DevelopingActivity").setPackage(app.getPackageName())
                .putExtra("nav_title", "申报"));
        assertEquals("申报", ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
        assertTrue(hasText(page.getWindow().getDecorView(), app.getString(R.string.zr_developing_hint)));
    }

    /**
     * Depth-first search like withText, but answering only whether any TextView shows the text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
