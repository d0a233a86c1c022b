/*
 * Checks the enterprise home screen through Robolectric against a backend whose JSON state the
 * tests can change before or during a test. Each test launches the home screen, clicks views found
 * by id or visible text, and then checks the texts shown, the toasts, the dialogs found among the
 * shown ones, or the next started intent. Several checks depend on order. Policies are added
 * before a pull refresh. A login is followed by pause and resume before the home screen reacts.
 * Queued work is idled before a posted start is read. Two private helpers find dialogs by any text
 * they contain.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrLxkfDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrPublishDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.PolicyBasic;

/** The enterprise home: home and service tabs, publish button, customer service, update check, leaving. */
public class HomeActivityTest extends HomeTestBase {

    @Test
    public void homeTabShowsTheCityDataAndReloadsOnPullAndOnACityChange() {
        HomeActivity home = launchHome(1);
        // The topBanner container holds the banner ViewPager as its first child, and its adapter
        // count is the number of banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.topBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // The service tiles and their order for the first city, read in tree order from the
        // service list.
        assertEquals(Arrays.asList("债权融资", "惠企政策", "微讲堂", "金融辅导", "走进金融辅导", "金融辅导团队", "风险排查", "更多服务"),
                texts(home.findViewById(R.id.service_list), R.id.title));
        assertEquals(Arrays.asList("科创贷", "订单贷"), texts(home.findViewById(R.id.home_widget_zqyx), R.id.title));
        assertEquals("杭州市小微企业融资担保费补助", latestPolicy(home));
        assertEquals(Arrays.asList("科创企业融资对接会"), texts(home.findViewById(R.id.group_wjt), R.id.title));

        // Adds a newer policy to the backend's list for city "1" before refreshing, so the new
        // title showing first proves the refresh reloaded the list.
        backend.state.getAsJsonObject("home").getAsJsonObject("policies").getAsJsonArray("1").add(JsonParser.parseString(
                "{\"policyId\":103,\"title\":\"杭州市首贷户奖励\",\"summary\":\"s\",\"img\":\"p.png\",\"releaseDate\":1767225600000,\"category\":\"融资\"}"));
        ((QMUIPullRefreshLayout) home.findViewById(R.id.pull_to_refresh)).setToRefreshDirectly(0, false);
        frames(home.getWindow().getDecorView());
        assertEquals("杭州市首贷户奖励", latestPolicy(home));

        click(home, R.id.btn_location);
        // Picks the second city in the chooser, and returnToHome with an empty intent brings the
        // home screen back to reload for it.
        choose(2);
        returnToHome(new Intent());
        frames(home.getWindow().getDecorView());
        assertEquals("宁波", ((TextView) home.findViewById(R.id.btn_location)).getText().toString());
        assertEquals(Arrays.asList("债权融资", "甬企政策", "微讲堂", "更多服务"), texts(home.findViewById(R.id.service_list), R.id.title));
        assertEquals(Arrays.asList("甬e贷"), texts(home.findViewById(R.id.home_widget_zqyx), R.id.title));
        assertEquals("宁波市制造业企业技改贷款贴息", latestPolicy(home));
        // The second city has no events, so the classroom group is hidden and "0" is stored on
        // disk under selected_city_event_status.
        assertEquals(View.GONE, home.findViewById(R.id.group_wjt).getVisibility());
        assertEquals("0", disk("selected_city_event_status"));
    }

    @Test
    public void aBannerAndAServiceOpenTheirPages() {
        HomeActivity home = launchHome(1);
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.topBanner)).getChildAt(0)).getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "CommonWebActivity", web.getAction());
        assertEquals("https://city-hangzhou.example/web/financeWeek.html", web.getStringExtra("data"));

        clickText(home.findViewById(R.id.service_list), "惠企政策");
        Intent service = shadowOf(app).getNextStartedActivity();
        // The policy tile opens its page through the same web activity as the other web services,
        // with the page address in "data".
        assertEquals(ACTION + "WebRiskSearckActivity", service.getAction());
        assertEquals("https://city-hangzhou.example/web/policyList.html", service.getStringExtra("data"));
    }

    @Test
    public void riskCheckOpensTheCompanysPageOrSaysTheServiceIsNotOpen() {
        login("qiye01");
        // qiye01's company has the risk-check service, so its page opens with the account and the
        // company name in the query.
        clickText(launchHome(1).findViewById(R.id.service_list), "风险排查");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "WebRiskSearckActivity", page.getAction());
        assertTrue(page.getStringExtra("data").startsWith("http://risk-check.example/fxgj/index.html?account=qiye01&comName="));

        login("qiye02");
        clickText(launchHome(1).findViewById(R.id.service_list), "风险排查");
        // qiye02's company lacks the service, so no page opens and the toast names the company
        // instead.
        assertEquals("杭州示例贸易有限公司未开通风险排查服务，请联系平台开通", toast());
    }

    @Test
    public void serviceTabShowsTheAreaCardsAndACardOpensItsPage() {
        HomeActivity home = launchHome(1);
        click(home, R.id.tab_2);
        View cards = home.findViewById(R.id.serve_item_container);
        assertEquals(Arrays.asList("融资服务", "政策服务"), texts(cards, R.id.serve_gb_header_name));
        assertEquals(Arrays.asList("债权融资", "股权融资", "金融需求", "产业政策", "微讲堂"), texts(cards, R.id.serve_itb_btn_title));

        clickText(cards, "股权融资");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "WebRiskSearckActivity", page.getAction());
        assertEquals("https://city-hangzhou.example/web/equityFinancing.html", page.getStringExtra("data"));

        clickText(cards, "微讲堂");
        // The classroom card starts no screen. It switches the home pager to its fourth page
        // (index 3).
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void publishNeedsALoginAndACertifiedCompany() {
        HomeActivity home = launchHome(1);
        click(home, R.id.btn_publish);
        // With no login, the publish button sends the user to the login screen first.
        assertEquals(ACTION + "LoginActivity", shadowOf(app).getNextStartedActivity().getAction());

        login("qiye02");
        // Pausing and resuming lets the home screen pick up the new login, and idle runs the work
        // that posts.
        homeController.pause().resume();
        idle();
        click(home, R.id.btn_publish);
        assertEquals(app.getString(R.string.error_hint_company_un_certification), toast());
        // An uncertified company gets only a toast, and no screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCertifiedCompanyGetsThePublishDialog() {
        login("qiye01");
        HomeActivity home = launchHome(1);
        click(home, R.id.btn_publish);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ZrPublishDialog);
        dialog.findViewById(R.id.cl_loan_demand).performClick();
        Intent publish = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "MyFunctionDetailActivity", publish.getAction());
        // The publish page address carries the token stored on disk at login.
        assertEquals("https://city-hangzhou.example/web/publishDemand.html?token=" + disk("token"), publish.getStringExtra("data"));

        click(home, R.id.btn_publish);
        ShadowDialog.getLatestDialog().findViewById(R.id.cl_coach_demand).performClick();
        // The coach screen is started from posted work, so the queue is idled before the intent is
        // read.
        idle();
        assertEquals(ACTION + "AddCoachActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    /** On a phone's screen with its fonts (as the run command shows it), the dialog is wide enough to show its buttons. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customerServiceShowsTheAreaHoursAndPhoneAndDials() {
        HomeActivity home = launchHome(1);
        click(home, R.id.btn_contact_us);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ZrLxkfDialog);
        // The hours and phone checks use contains, since these views hold more text around the
        // values.
        assertTrue(((TextView) dialog.findViewById(R.id.zr_dialog_lxkf_tv_2)).getText().toString().contains("9:00-12:00"));
        assertTrue(((TextView) dialog.findViewById(R.id.zr_dialog_lxkf_tv_3)).getText().toString().contains("0571-88860001"));
        tap(dialog.findViewById(R.id.zr_dialog_lxkf_btn_cancel));
        // The cancel button closes the dialog without starting a call.
        assertTrue(!dialog.isShowing());

        click(home, R.id.btn_contact_us);
        dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.zr_dialog_lxkf_btn_ok));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The OK button starts a dial intent with the phone number as a tel: URI and closes the
        // dialog.
        assertEquals("tel:0571-88860001", dial.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theUpdateCheckOffersOnlyANewerVersionAndDownloadsIt() {
        launchHome(1);
        // With only the versions the backend starts with, no update offer is shown.
        assertNull(dialogShowing("发现新版本"));

        JsonObject newer = JsonParser.parseString("{\"id\":2,\"versionsNum\":\"1.5.0\",\"url\":\"https://portal.example/app/rongzhi-1.5.0.apk\","
                + "\"type\":\"1\",\"mustUpdate\":\"0\",\"createTime\":\"2026-12-01\",\"remark\":\"新增课堂\",\"versionsCode\":10500}").getAsJsonObject();
        // The added entry carries a higher version code and is not a forced update, so the next
        // launch offers it with its number and remark.
        backend.state.getAsJsonObject("home").getAsJsonArray("versions").add(newer);
        launchHome(1);
        Dialog offer = dialogShowing("发现新版本 1.5.0");
        assertNotNull(offer);
        assertNotNull(withText(offer.getWindow().getDecorView(), "新增课堂"));

        // The update button is found by its string, since the dialog's views are not read by id.
        withText(offer.getWindow().getDecorView(), app.getString(R.string.zr_version_update)).performClick();
        idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The download ends by viewing the saved package file, whose path ends in the apk name
        // checked here.
        assertTrue(install.getDataString().endsWith("/apk/rongzhi.apk"));
    }

    @Test
    public void backAsksToLeaveAndConfirmingClosesTheApp() {
        HomeActivity home = launchHome(1);
        // Back does not leave at once. It shows the exit dialog, found by its content text.
        home.onBackPressed();
        Dialog ask = dialogShowing(app.getString(R.string.main_activity_exit_dialog_content));
        assertNotNull(ask);
        withText(ask.getWindow().getDecorView(), app.getString(R.string.main_activity_exit_dialog_cancel_btn_label)).performClick();
        // Cancelling keeps the activity running.
        assertTrue(!home.isFinishing());

        home.onBackPressed();
        ask = dialogShowing(app.getString(R.string.main_activity_exit_dialog_content));
        withText(ask.getWindow().getDecorView(), app.getString(R.string.main_activity_exit_dialog_sure_btn_label)).performClick();
        // Confirming finishes the home activity.
        assertTrue(home.isFinishing());
    }

    /** The first row the latest-policy list holds (its rows are laid out only on the next frame). */
    private static String latestPolicy(HomeActivity home) {
        ListView list = home.findViewById(R.id.group_zxzc).findViewById(R.id.mlistview);
        // Item 0 of the adapter is the first row the list will show.
        return ((PolicyBasic) list.getAdapter().getItem(0)).getTitle();
    }

    /** The showing dialog with a text that contains this one (QMUIDialog ends its title with a zero-width space). */
    private static Dialog dialogShowing(String text) {
        // getShownDialogs keeps every dialog ever shown, dismissed ones included, so isShowing
        // filters out those already closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && contains(d.getWindow().getDecorView(), text)) return d;
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text contains the given text. The
     * loop condition checks for a ViewGroup on each pass, so a leaf view simply skips the loop.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
