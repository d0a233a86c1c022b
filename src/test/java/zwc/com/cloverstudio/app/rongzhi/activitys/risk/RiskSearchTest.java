/*
 * Robolectric tests of the risk search tab, its search screen and the credit report screens, run
 * as the institution user jrjg01. Before each test the user is logged in and two backend-issued
 * risk search tokens are cached. The tab is built on a bare host activity with a delegate that
 * records every search text it opens, so hot names, history and taps can be checked without the
 * home screen. Report tests launch the info screen with a company id, follow each screen it starts
 * and read the orders from the backend's state.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;

/** Risk search (the JRJG tab 3 and its search screen) and ordering a credit report, as jrjg01 of the stand-in. */
public class RiskSearchTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    @Before
    public void login() {
        logInAsInstitution(true);
        // what HomeJRJGActivity keeps from getAppToken
        AppApplication.getInstance().cacheData(Optional.of("risk_search_token"), Optional.of(backend.newToken("jrjg01")));
        AppApplication.getInstance().cacheData(Optional.of("risk_search_sso_token"), Optional.of(backend.newToken("jrjg01")));
    }

    /** The tab as HomeJRJGActivity makes it: a RiskSearchController whose delegate opens the search screen. */
    private RiskSearchController riskTab(List<String> opened) {
        // A plain activity hosts the controller so that only the controller's own code runs;
        // setContentView attaches it before registerEvent, and idle lets its first loads finish
        // before the test reads it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RiskSearchController risk = new RiskSearchController(host);
        // Each search the tab opens is appended to the caller's list: a tapped hot name, the empty
        // text of the search bar, or a history entry.
        risk.setDelegate(opened::add);
        host.setContentView(risk);
        risk.registerEvent();
        idle();
        return risk;
    }

    /**
     * Reads the text of each listed view that is visible, in id order, skipping hidden views; a
     * page of three hot names therefore gives a three-item list.
     */
    private static List<String> texts(View root, int... ids) {
        List<String> list = new ArrayList<>();
        for (int id : ids) {
            TextView view = root.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) list.add(view.getText().toString());
        }
        return list;
    }

    private static List<String> hot(View tab) {
        return texts(tab, R.id.tv_text_0, R.id.tv_text_1, R.id.tv_text_2, R.id.tv_text_3, R.id.tv_text_4);
    }

    /**
     * Measures and lays the list out at 1000 by 5000 so its rows exist as children; without a
     * layout, getChildAt would return null.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    @Test
    public void hotNamesPageOnAndTheSearchHistoryIsKeptAndDeletable() {
        List<String> opened = new ArrayList<>();
        RiskSearchController tab = riskTab(opened);
        // The first page of hot names fills all five slots.
        assertEquals(List.of("杭州示例科技有限公司", "杭州星河电子有限公司", "杭州青山纺织有限公司", "宁波海港物流有限公司",
                "杭州绿洲农业科技有限公司"), hot(tab));
        tab.findViewById(R.id.ll_change).performClick();
        idle();
        // The second page has three names, leaving two slots hidden, and a third change goes back
        // to the first page.
        assertEquals(List.of("杭州西湖文化传媒有限公司", "浙江示例建设集团有限公司", "杭州云端数据服务有限公司"), hot(tab));
        tab.findViewById(R.id.ll_change).performClick();
        idle();
        assertEquals("杭州示例科技有限公司", hot(tab).get(0));
        tab.findViewById(R.id.tv_text_1).performClick();
        // Tapping hot name 1 opens its text, and tapping the search bar opens an empty search, in
        // that order in the list.
        tab.findViewById(R.id.view_search).performClick();
        assertEquals(List.of("杭州星河电子有限公司", ""), opened);

        // a search adds to the history, kept on the device when the tab lets go
        Bundle data = new Bundle();
        data.putString("data", "星河");
        // The tab is still registered while the search screen runs with 星河, and afterwards it
        // shows its history list.
        launch(new Intent(ACTION + "RiskSearchActivity").putExtras(data).setPackage(app.getPackageName()));
        idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rcv_list).getVisibility());
        // The history reaches device storage only when the tab unregisters.
        tab.unregisterEvent();
        assertEquals("星河", disk("risk_search_history"));

        // A new tab reads the stored history back: one row whose name opens a search and whose
        // delete icon removes it, leaving the empty view and hiding the clear button.
        RiskSearchController again = riskTab(opened);
        RecyclerView history = list(again, R.id.rcv_list);
        assertEquals(1, history.getAdapter().getItemCount());
        history.getChildAt(0).findViewById(R.id.tv_name).performClick();
        // Index 2, because the first two entries came from the hot name and the search bar.
        assertEquals("星河", opened.get(2));
        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_empty_view).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_clear).getVisibility());
        again.unregisterEvent();
        assertEquals("", disk("risk_search_history"));
    }

    @Test
    public void typingSuggestsNamesAndASearchListsTheMatchesHighlightedThatOpenTheirDetail() {
        // the "my" table the start loads from getMyByAreaId
        AppApplication.getInstance().cacheTypeAndUrl(Map.of("12", new Gson().fromJson(
                "{\"type\":\"12\",\"url\":\"https://city-hangzhou.example/web/jrjg/riskDetail.html\"}", OperateInfo.class)));
        // The type 12 url cached above is the base of the detail link checked at the end of this
        // test.
        Activity search = launch(new Intent(ACTION + "RiskSearchActivity").putExtra("data", "").setPackage(app.getPackageName()));
        ((TextView) search.findViewById(R.id.et_search)).setText("示例");
        // Typing 示例 lists two suggested names containing it, with the first one shown first.
        idle();
        RecyclerView names = list(search.getWindow().getDecorView(), R.id.rcv_search);
        assertEquals(2, names.getAdapter().getItemCount());
        assertEquals("杭州示例科技有限公司", ((TextView) names.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        TextView input = search.findViewById(R.id.et_search);
        // The search is sent through the keyboard's search action; after it, the suggestion list
        // is hidden and the results list is shown.
        input.clearFocus();
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.GONE, names.getVisibility());
        RecyclerView data = list(search.getWindow().getDecorView(), R.id.rcv_data);
        // Row 1 of the results is the second match, and its title carries a colour span over
        // exactly the search word.
        TextView title = data.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("浙江示例建设集团有限公司", title.getText().toString());
        Spanned text = (Spanned) title.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals("示例", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // Tapping the second suggestion narrows the results to that one company: row 0 is that
        // company and row 1 has no title view.
        names.getChildAt(1).performClick();
        idle();
        // The results are laid out again so that the new rows become the list's children.
        list(search.getWindow().getDecorView(), R.id.rcv_data);
        View row = data.getChildAt(0);
        assertEquals("浙江示例建设集团有限公司", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertNull(data.getChildAt(1).findViewById(R.id.tv_title));
        assertEquals("周建", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("注册时间：2005-01-12", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());

        // Tapping a row starts the detail screen with the cached url plus the company's name,
        // credit code, legal person, capital and status as query parameters.
        row.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "WebRiskSearckActivity", detail.getAction());
        assertEquals("https://city-hangzhou.example/web/jrjg/riskDetail.html?enterpriseName=浙江示例建设集团有限公司"
                + "&creditCode=91330000MA2K00007G&faren=周建&regcap=1亿人民币&status=存续&token=", detail.getStringExtra("data"));

        // On this screen the clear button closes the search screen.
        search.findViewById(R.id.tv_clear).performClick();
        assertTrue(search.isFinishing());
    }

    /**
     * Opens the report info screen for a company id, with a fixed company name and demand id; the
     * demand id comes back as the order's demandNo.
     */
    private Activity reportInfo(String comId) {
        return launch(new Intent(ACTION + "CreditReportInfoActivity").setPackage(app.getPackageName())
                .putExtra("demand_detail_comid", comId).putExtra("demand_detail_comname", "杭州星河电子有限公司")
                .putExtra("demand_detail_id", "D2026001"));
    }

    /**
     * Finds a view inside one of the three report cards (base, pro, ce), whose layouts reuse the
     * same ids.
     */
    private static TextView card(Activity activity, int card, int id) {
        return activity.findViewById(card).findViewById(id);
    }

    @Test
    public void aReportIsOrderedWithEmailAndPhoneUntilTheFreeDownloadsAreUsedUp() throws Exception {
        Activity info = reportInfo("5002");
        // jrjg01 starts with one free base download, while the pro and ce cards offer a membership
        // and a custom report.
        assertEquals("免费下载1次", card(info, R.id.cr_info_base, R.id.rbtn_download_times).getText().toString());
        assertEquals("开通会员", card(info, R.id.cr_info_pro, R.id.tv_download).getText().toString());
        assertEquals("定制报告", card(info, R.id.cr_info_ce, R.id.tv_download).getText().toString());

        // The sample opens through a PDF view intent, and the file written under credit must begin
        // with the PDF header bytes.
        card(info, R.id.cr_info_base, R.id.tv_view_sample).performClick();
        idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File sample = new File(app.getExternalFilesDir(null), "credit/企业评估报告模板.pdf");
        assertTrue(new String(Files.readAllBytes(sample.toPath())).startsWith("%PDF"));

        card(info, R.id.cr_info_base, R.id.tv_download).performClick();
        // The order form shows the remaining count and is prefilled with the user's phone and
        // email from the backend.
        Activity download = follow(ACTION + "CreditReportDownloadActivity");
        assertEquals("可用次数：1", ((TextView) download.findViewById(R.id.tv_cr_times)).getText().toString());
        assertEquals("13900000001", ((TextView) download.findViewById(R.id.et_cr_phone)).getText().toString());
        assertEquals("jrjg01@example.com", ((TextView) download.findViewById(R.id.et_cr_email)).getText().toString());
        click(download, R.id.rbtn_send_report);
        Activity result = follow(ACTION + "CreditReportSubmitResultActivity");
        assertEquals("邮箱：jrjg01@example.com", ((TextView) result.findViewById(R.id.tv_email)).getText().toString());
        // The newest order is the last one in the backend's list, and its fields tie it to the
        // base card, the company id and the demand id.
        JsonArray orders = backend.state.getAsJsonArray("reportOrders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("基础版", order.get("type").getAsString());
        assertEquals("5002", order.get("comId").getAsString());
        assertEquals("D2026001", order.get("demandNo").getAsString());
        assertEquals("1", order.get("status").getAsString());
        click(result, R.id.rbtn_view_order);
        assertEquals(ACTION + "OrderActivity", shadowOf(app).getNextStartedActivity().getAction());

        // back on the cards: no free download left, so the membership tips instead of the order screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
        // Resuming the info screen reloads the cards, so the count drops to zero and the base
        // download button is disabled.
        idle();
        assertEquals("免费下载0次", card(info, R.id.cr_info_base, R.id.rbtn_download_times).getText().toString());
        assertFalse(card(info, R.id.cr_info_base, R.id.tv_download).isEnabled());
        // performClick runs the click listener even on a disabled view, which is how the test
        // reaches the membership tip; no screen is started.
        card(info, R.id.cr_info_base, R.id.tv_download).performClick();
        assertEquals(app.getString(R.string.open_membership_tips_pro), dialogText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The first text in the latest dialog that contains 开通 (the membership tip), or null if no
     * text does.
     */
    private static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .filter(t -> t.contains("开通")).findFirst().orElse(null);
    }

    /**
     * Depth-first collection of every TextView's text under a view, in child order.
     */
    private static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView) list.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) list.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return list;
    }

    @Test
    public void expiredMembershipsLeadToTheirMemberCentre() {
        Activity info = reportInfo("5002");
        // The pro and ce cards show different tips; tapping the sure button in the ce dialog opens
        // the member centre with member_type 4.
        card(info, R.id.cr_info_pro, R.id.tv_download).performClick();
        assertEquals(app.getString(R.string.open_membership_tips_pro), dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        card(info, R.id.cr_info_ce, R.id.tv_download).performClick();
        assertEquals(app.getString(R.string.open_membership_tips_ce), dialogText());
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.rbtn_sure);
        assertNotNull(sure);
        sure.performClick();
        Intent member = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "MemberCenterActivity", member.getAction());
        assertEquals(4, member.getIntExtra("member_type", 0));

        // without the enterprise nothing is ordered
        info = reportInfo("");
        // With an empty company id the order fails with the default failure toast.
        card(info, R.id.cr_info_base, R.id.tv_download).performClick();
        assertEquals(app.getString(R.string.zr_hint_def_action_fail), toast());

        // a login the server no longer knows: the login-again dialog, no cards
        disk("token", "gone");
        info = reportInfo("5002");
        // An unknown token shows the login-again dialog and leaves the card titles empty.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", card(info, R.id.cr_info_base, R.id.tv_title).getText().toString());
    }

    @Test
    public void theOrderFormChecksEmailAndPhone() {
        // Removing jrjg01's email on the backend leaves the form's email field unfilled; the order
        // count taken next must not grow.
        backend.state.getAsJsonObject("riskSearch").getAsJsonObject("emails").remove("jrjg01");
        int orders = backend.state.getAsJsonArray("reportOrders").size();
        Activity info = reportInfo("5002");
        card(info, R.id.cr_info_base, R.id.tv_download).performClick();
        BaseActivity download = follow(ACTION + "CreditReportDownloadActivity");
        TextView email = download.findViewById(R.id.et_cr_email);
        TextView phone = download.findViewById(R.id.et_cr_phone);
        // Each row holds an email, a phone and the toast expected; in every row one field is bad
        // and the other is valid, so each toast names the bad field.
        String[][] cases = {{"", "13900000001", "请输入邮箱"}, {"jrjg01.example.com", "13900000001", app.getString(R.string.zr_hint_error_email)},
                {"a@example.com", "", "请输入电话"}, {"a@example.com", "12345", "请输入正确的电话"}};
        for (String[] c : cases) {
            email.setText(c[0]);
            phone.setText(c[1]);
            click(download, R.id.rbtn_send_report);
            assertEquals(c[2], toast());
        }
        // None of the cases starts a screen or adds an order.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(orders, backend.state.getAsJsonArray("reportOrders").size());
    }
}
