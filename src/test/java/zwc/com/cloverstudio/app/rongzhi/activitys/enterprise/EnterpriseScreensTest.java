/*
 * Checks the followed-enterprise, enterprise-group and authorised-enterprise screens under
 * Robolectric, with an institution user logged in before each test. Each test starts a screen by
 * its action name, lays out its RecyclerView so that rows exist as child views, and reads or
 * clicks those rows. Every click is followed to the screen it starts, whose titles, rows and
 * widgets are then checked. The static helpers only lay out or walk view trees. They keep no state
 * between calls.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.creditreport.widgets.EnterpriseCreditEstimateWidgetCreditLevel;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.enterprise.widgets.EnterpriseWidgetGroup;

/** Followed enterprises, their credit report and the enterprise groups (screens joined by their manifest actions). */
public class EnterpriseScreensTest extends AppTest {

    /**
     * Prefix that, joined to an activity's simple class name, gives the intent action used to
     * start that screen.
     */
    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /**
     * Runs before every test, so every screen opens with the institution session already in place.
     */
    @Before
    public void login() {
        AppApplication.getInstance().initSDK(); // as for a returning user
        logInAsInstitution(true);
    }

    /**
     * A RecyclerView creates child views for its rows only after a measure and layout pass.
     * Measuring with 0 (UNSPECIFIED) and laying out 1000 by 20000 pixels attaches enough rows for
     * getChildAt to reach the tenth row (index 9) used below.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    /**
     * The row is a child index, not an adapter position, so it must be one of the rows that list
     * attached. Otherwise getChildAt returns null and the call throws.
     */
    private static String name(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Reads the text in the navigation bar's title view, which the tests use to tell one screen
     * from another.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.navigation_title)).getText().toString();
    }

    @Test
    public void aFollowedEnterpriseOpensItsCreditReportWithItsTabsScreensAndChart() {
        Activity follow = launch(ACTION + "MineFollowEnterpriseActivity");
        // The decor view is the root here because list searches from any view and the activity has
        // no other handle to pass.
        RecyclerView rows = list(follow.getWindow().getDecorView(), R.id.rcv_data);
        assertEquals("一号一号", name(rows, 0));
        // Index 9 checks that the tall layout attached at least ten rows, not just the ones a
        // screen would show.
        assertEquals("十号三号", name(rows, 9));
        // The click goes to the row's follow_item view, not the row itself, because that view
        // carries the listener that opens the report.
        rows.getChildAt(0).findViewById(R.id.follow_item).performClick();
        Activity report = follow(ACTION + "EnterpriseCreditReportActivity");

        ViewPager pager = report.findViewById(R.id.credit_pager);
        // The report pager holds two pages, and the credit-level widget is looked up on the second
        // one below.
        assertEquals(2, pager.getAdapter().getCount());
        // First child view of the pager, which holds the base_info, risk_info and manage_info
        // sections and the iv_action/cl_action pair.
        View base = pager.getChildAt(0);
        assertEquals(4, list(base.findViewById(R.id.base_info), R.id.rcv_data).getAdapter().getItemCount());
        assertEquals(6, list(base.findViewById(R.id.risk_info), R.id.rcv_data).getAdapter().getItemCount());
        base.findViewById(R.id.iv_action).performClick();
        // Clicking iv_action hides cl_action completely (GONE), not just makes it invisible.
        assertEquals(View.GONE, base.findViewById(R.id.cl_action).getVisibility());

        // Each section click opens a separate screen, and each is followed and checked before the
        // next click.
        base.findViewById(R.id.base_info).performClick();
        Activity shareholders = follow(ACTION + "EnterpriseShareholderInfoActivity");
        assertEquals("股东信息", title(shareholders));
        assertEquals("四号四号", name(list(shareholders.getWindow().getDecorView(), R.id.rcv_data), 3));
        base.findViewById(R.id.risk_info).performClick();
        Activity invest = follow(ACTION + "EnterpriseInvestInfoActivity");
        assertEquals("对外投资", title(invest));
        assertEquals("一号一号", name(list(invest.getWindow().getDecorView(), R.id.rcv_data), 0));
        base.findViewById(R.id.manage_info).performClick();
        assertEquals("工商信息", title(follow(ACTION + "EnterpriseBusinessInfoActivity")));

        // After switching to page 1, findChild searches the pager's whole subtree, so it does not
        // depend on which child view holds which page.
        pager.setCurrentItem(1);
        EnterpriseCreditEstimateWidgetCreditLevel level = findChild(pager, EnterpriseCreditEstimateWidgetCreditLevel.class);
        LineChart chart = level.findViewById(R.id.line_chart);
        // The test expects the x-axis formatter to give a label at index 2 and an empty string at
        // index 3.
        assertEquals("2020/02.0", chart.getXAxis().getValueFormatter().getFormattedValue(2f));
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(3f));
        report.findViewById(R.id.iv_back).performClick();
        // The back button finishes the report activity itself instead of starting another screen.
        assertTrue(report.isFinishing());
    }

    /**
     * Depth-first, pre-order search that returns the first view of the class, the starting view
     * included, or null if none matches. A null result here makes the findViewById call above
     * throw.
     */
    private static <T extends View> T findChild(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findChild(((android.view.ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void groupsAreChosenManagedAddedAndFilledAsTheirScreensSetOut() {
        Activity follow = launch(ACTION + "MineFollowEnterpriseActivity");
        click(follow, R.id.tv_group);
        // The group chooser is a dialog, so its rows are read from the latest shown dialog's
        // window, not from the activity.
        RecyclerView choices = list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rcv_data);
        choices.getChildAt(1).performClick();
        // Choosing the second row (index 1) writes that group's name into tv_group.
        assertEquals("存款客户", ((TextView) follow.findViewById(R.id.tv_group)).getText().toString());

        click(follow, R.id.tv_group_manage);
        Activity manage = follow(ACTION + "EnterpeiseGroupManageActivity");
        assertEquals("我的分组", title(manage));
        LinearLayout groups = manage.findViewById(R.id.ll_info);
        // The group manager inflates one widget per group straight into a LinearLayout, so its
        // child count is the group count.
        assertEquals(3, groups.getChildCount());
        EnterpriseWidgetGroup group = (EnterpriseWidgetGroup) groups.getChildAt(0);
        assertEquals("薛城区企业", ((TextView) group.findViewById(R.id.tv_name)).getText().toString());

        click(manage, R.id.navigation_right_img);
        Activity add = follow(ACTION + "EnterpriseAddGroupActivity");
        TextView done = add.findViewById(R.id.navigation_right_title);
        ((TextView) add.findViewById(R.id.et_edit)).setText("重点客户");
        // The right-hand title is checked after a name is typed, since the done action is taken
        // from that same view.
        assertEquals("完成", done.getText().toString());
        done.performClick();
        assertTrue(add.isFinishing());

        // The ll_add view of the first group widget opens the selection screen for that group.
        group.findViewById(R.id.ll_add).performClick();
        Activity select = follow(ACTION + "EnterpriseGroupSelectActivity");
        assertEquals("保存", ((TextView) select.findViewById(R.id.navigation_right_title)).getText().toString());
        RecyclerView rows = list(select.getWindow().getDecorView(), R.id.rcv_data);
        rows.getChildAt(0).findViewById(R.id.follow_item).performClick();
        // Clicking the row's follow_item toggles the row's checkbox on.
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.cb_check)).isChecked());
    }

    @Test
    public void authorisedEnterprisesListWithTheirTabs() {
        Activity authorised = launch(ACTION + "MineAuthorizedEnterpriseActivity");
        RecyclerView rows = list(authorised.getWindow().getDecorView(), R.id.rcv_data);
        assertEquals("二号二号", name(rows, 1));
        LinearLayout tabs = authorised.findViewById(R.id.sv_tab_select);
        assertEquals(3, tabs.getChildCount());
        assertEquals("已过期", ((TextView) tabs.getChildAt(2).findViewById(R.id.tv_text)).getText().toString());
        // getNextStartedActivity pops the next queued start, so null shows that listing the
        // enterprises and reading their tabs left no other screen start pending.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
