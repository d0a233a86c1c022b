/*
 * Checks the points screen (IntegralActivity) for the institution session: the three totals, the
 * first page of records, the next page loaded on demand, and which rules text the rules dialog
 * shows for the stored role. The @Before writes role, city and token to disk, so every launch
 * reads the same session. The rules test changes the stored role between two launches to see the
 * dialog follow it.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.integral;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;

/** Points of the institution user jrjg01: totals, paged records, rules per role. */
public class IntegralTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.IntegralActivity";

    @Before
    public void login() {
        // Role "1" is stored with city 1 and a fresh token for jrjg01, so the screen loads that
        // account's points.
        disk("selected_user_role", "1");
        disk("selected_city_id", "1");
        disk("selected_city_url", "https://city-hangzhou.example/apppp/");
        disk("token", backend.newToken("jrjg01"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsTotalsAndRecordsPaged() throws Exception {
        Activity points = launch(ACTION);
        assertEquals("110", text(points.findViewById(android.R.id.content), R.id.tv_integral));
        assertEquals("170", text(points.findViewById(android.R.id.content), R.id.tv_count_integral));
        assertEquals("60", text(points.findViewById(android.R.id.content), R.id.tv_used_integral));
        RecyclerView records = points.findViewById(R.id.rcv_data);
        assertEquals(10, records.getAdapter().getItemCount()); // a full first page: more to come
        // The first record is bound into a fresh holder instead of being read from the list's
        // children, so the check does not depend on which rows have been laid out.
        RecyclerView.Adapter adapter = records.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(records, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        View newest = holder.itemView;
        assertEquals("+10", text(newest, R.id.tv_add_integral));
        assertEquals("110", text(newest, R.id.tv_integral));

        Method loadMore = IntegralActivity.class.getDeclaredMethod("loadMoreData"); // what pulling up does
        loadMore.setAccessible(true);
        loadMore.invoke(points);
        idle();
        // 10 records from the first page, 2 more and one footer make 13; the footer at the last
        // position, 12, has view type 999.
        assertEquals(13, records.getAdapter().getItemCount()); // 2 more and the "no more" row
        assertEquals(999, records.getAdapter().getItemViewType(12));
    }

    /**
     * Each call launches a new points screen, opens its rules dialog from the title bar's right
     * text and returns the latest dialog shown.
     */
    private Dialog rules() {
        Activity points = launch(ACTION);
        click(points, R.id.tv_right_title);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rulesDialogShowsTheRulesOfTheRole() {
        Dialog dialog = rules();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_rule_jrjg).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_rule_qy).getVisibility());

        // With role "7" on disk at the next launch, the dialog shows the other rules text and
        // hides the institution one.
        disk("selected_user_role", "7");
        dialog = rules();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_rule_jrjg).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_rule_qy).getVisibility());
    }
}
