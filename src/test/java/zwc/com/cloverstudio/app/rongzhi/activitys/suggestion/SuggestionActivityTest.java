/*
 * Robolectric tests of the suggestion screens for an institution user, together with public static
 * helpers for other tests: logging in, pulling a QMUI pull layout, reading dialog text, tapping
 * tabs and laying out a row. Each test first logs in as jrjg01 with role 1. The first test pages
 * the to-do list, handles its first suggestion and finds it on the done tab with its result. The
 * second checks that a blank result is refused and that no saveFeedBack request appears in the
 * backend log.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;

/** An institution user handles the suggestions addressed to the institution. */
public class SuggestionActivityTest extends AppTest {

    static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    @Before
    public void logIn() {
        logInAs(backend.newToken("jrjg01"), "1");
    }

    /**
     * A returning user (the app has started its SDKs, as it does once useCount > 0) logged in: stores what the
     * login screens store: role, city (杭州) and token.
     */
    public static void logInAs(String token, String role) {
        ((AppApplication) RuntimeEnvironment.getApplication()).initSDK();
        // The city is cached with its id, names, urls and city code before the role and token,
        // under the keys the login screens write.
        CityItem city = new CityItem();
        city.setId(1);
        city.setCity("杭州");
        city.setProvince("浙江省");
        city.setUrl("https://city-hangzhou.example/apppp/");
        city.setOsMhUrl("https://city-hangzhou.example/portal/");
        city.setCityCode("330100");
        CacheTool.getInstance().cacheCityInfo(city);
        CacheTool.getInstance().cacheData("selected_user_role", role);
        CacheTool.getInstance().cacheData("token", token);
    }

    /** The list of the page's tab (0 to do, 1 done). */
    private static RecyclerView list(Activity activity, int tab) {
        // Each pager child is one tab's page, index 0 for to do and 1 for done, and each page has
        // its own rcv_data list.
        ViewGroup pager = activity.findViewById(R.id.view_pager);
        return ((ViewGroup) pager.getChildAt(tab)).findViewById(R.id.rcv_data);
    }

    /** A user's pull at an edge of a pull layout (QMUIPullLayout.PULL_EDGE_*). */
    public static void pull(QMUIPullLayout layout, int edge) throws Exception {
        // Reflection fetches the private pull action for the edge and passes it to the layout's
        // registered action listener, which is what a finished pull gesture does; with no listener
        // set, the call throws a NullPointerException.
        Method action = QMUIPullLayout.class.getDeclaredMethod("getPullAction", int.class);
        action.setAccessible(true);
        Field listener = QMUIPullLayout.class.getDeclaredField("mActionListener");
        listener.setAccessible(true);
        ((QMUIPullLayout.ActionListener) listener.get(layout)).onActionTriggered((QMUIPullLayout.PullAction) action.invoke(layout, edge));
    }

    /** The texts of the dialog on top (a tip, a confirm dialog). */
    public static String dialogText() {
        StringBuilder s = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
        return s.toString();
    }

    private static void collect(View v, StringBuilder s) {
        // Each text is followed by a bar, so a contains check on the result cannot match across
        // two views.
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s);
        }
    }

    /** Taps a tab of the screen's tab strip (the strip reads taps with a gesture detector). */
    public static void tab(Activity activity, int id, int index) throws Exception {
        QMUIBasicTabSegment tabs = activity.findViewById(id);
        // The strip reacts to taps through a gesture detector that performClick does not drive, so
        // its private onClickTab is called with the tab view at the index in the strip's first
        // child.
        Method click = QMUIBasicTabSegment.class.getDeclaredMethod("onClickTab", QMUITabView.class, int.class);
        click.setAccessible(true);
        click.invoke(tabs, ((ViewGroup) tabs.getChildAt(0)).getChildAt(index), index);
    }

    /** The row at the position, laid out on a tall screen. */
    public static View row(RecyclerView list, int position) {
        // Horizontal lists get a 50000-pixel width and vertical ones a phone width; scrolling
        // first and then laying out on a 50000-tall exact spec binds the holder for the position,
        // and an unbound one makes the return throw.
        int width = list.getLayoutManager().canScrollHorizontally() ? 50000 : 1080;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 50000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void handlingASuggestionMovesItToDoneWithItsResult() throws Exception {
        Activity activity = launch(ACTION + "SuggestionActivity");
        RecyclerView todo = list(activity, 0);
        // The first page holds ten suggestions, and a bottom pull loads the next page.
        assertEquals(10, todo.getAdapter().getItemCount());
        pull(((ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.pull_to_refresh), QMUIPullLayout.PULL_EDGE_BOTTOM);
        idle();
        assertEquals(11 + 1, todo.getAdapter().getItemCount()); // 11 rows and the "no more" row
        // The done tab starts with two suggestions.
        assertEquals(2, list(activity, 1).getAdapter().getItemCount());

        // Tapping the first row opens the handle screen; the result entered there is submitted and
        // a success dialog shows.
        row(todo, 0).findViewById(R.id.list_item).performClick();
        Activity handle = follow(ACTION + "SuggestionHandleActivity");
        ((EditText) handle.findViewById(R.id.et_result)).setText("已安排客户经理上门对接");
        click(handle, R.id.rbtn_submit);
        assertTrue(dialogText().contains("操作成功"));

        // Switching to the done tab reloads it, giving three rows with row 0 carrying the result
        // just entered.
        tab(activity, R.id.page_tabs, 1);
        idle();
        RecyclerView done = list(activity, 1);
        assertEquals(3, done.getAdapter().getItemCount());
        assertEquals("已安排客户经理上门对接", ((TextView) row(done, 0).findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void anEmptyResultIsNotSent() {
        // Opened directly with a suggestion id; a result of only spaces counts as empty.
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("suggestion_detail_id", "1");
        Activity handle = launch(new android.content.Intent(ACTION + "SuggestionHandleActivity").putExtras(extras).setPackage(app.getPackageName()));
        ((EditText) handle.findViewById(R.id.et_result)).setText("   ");
        click(handle, R.id.rbtn_submit);
        assertTrue(dialogText().contains("请输入处理结果"));
        // drainLog returns the backend's request log, so the absence of a saveFeedBack entry means
        // nothing was sent.
        assertTrue(backend.drainLog().stream().noneMatch(line -> line.contains("saveFeedBack")));
    }
}
