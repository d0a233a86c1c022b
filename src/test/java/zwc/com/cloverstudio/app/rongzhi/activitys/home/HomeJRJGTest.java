/*
 * Drives the institution home screen (HomeJRJGActivity) under Robolectric after an institution
 * login. It checks what the home page, the tabs, the city switch and the Me tab show, and which
 * screen each tap starts. Each test gets its screen from home(), which records it so stopHomes can
 * stop it once the test ends. Assertions take the next intent from the application shadow's queue
 * of started activities. Each start is therefore consumed right after the tap that caused it, so a
 * later check never sees an older start.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.login.LoginJRJGActivity;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.PolicyBasic;

/** The institution's home (HomeJRJGActivity) and its "Me" tab, logged in as jrjg01 of the stand-in. */
public class HomeJRJGTest extends AppTest {

    /**
     * Prefix of the custom intent actions that screens are started with; launches and the
     * getAction checks append the screen's name to it.
     */
    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /**
     * Runs before every test, so each home starts with the SDKs initialised and an institution
     * session in place.
     */
    @Before
    public void login() {
        AppApplication.getInstance().initSDK(); // as for a returning user
        logInAsInstitution(true);
    }

    /**
     * The homes launched by the current test; JUnit makes a new instance per test method, so the
     * list only ever holds that test's homes.
     */
    private final List<Activity> homes = new ArrayList<>();

    /**
     * Launches the institution home by its action and records it for stopHomes; a home launched
     * another way would not be stopped after the test.
     */
    private Activity home() {
        Activity home = launch(ACTION + "HomeJRJGActivity");
        homes.add(home);
        return home;
    }

    /** Stops the homes: their tabs then leave EventBus, so later tests' events don't reach them. */
    @After
    public void stopHomes() {
        // Instrumentation.callActivityOnStop runs each home's onStop directly, with no lifecycle
        // controller needed.
        homes.forEach(new Instrumentation()::callActivityOnStop);
    }

    /**
     * Reads the TextView with this id under a given view, such as one list row; a missing id or a
     * view that is not a TextView throws instead of failing an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsServicesMonitoringAndRecommendationsThatOpenTheDemand() {
        Activity home = home();
        RecyclerView services = home.findViewById(R.id.service_list);
        assertEquals(5, services.getAdapter().getItemCount());
        assertEquals("风险查询", text(services.getChildAt(0), R.id.title));
        // The banner holds a ViewPager as its first child; tapping its first page starts a web
        // screen whose "data" extra is the page address.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.topBanner)).getChildAt(0);
        tap(banner.getChildAt(0));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://city-hangzhou.example/web/jrjg/financeWeek.html", web.getStringExtra("data"));
        assertEquals("杭州星河电子有限公司", text(home.findViewById(R.id.monitor_item_0), R.id.tv_name));
        View recommendation = home.findViewById(R.id.xqtj_item_0);
        assertEquals(View.VISIBLE, recommendation.getVisibility());

        // Tapping the first recommendation opens the demand detail and passes the demand's id in
        // the "demand_detail_id" extra.
        tap(recommendation);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "DemandDetailFollowActivity", detail.getAction());
        assertEquals("D001", detail.getStringExtra("demand_detail_id"));
    }

    @Test
    public void homeShowsPolicyMicroLectureAndThePlatformFiguresThatOpenTheirPages() {
        disk("selected_city_osmh_url", "https://city-hangzhou.example/portal/"); // as the city screen keeps it
        Activity home = home();
        // The policy list sits inside the group_zxzc section; its first policy is taken from the
        // adapter so the expected detail address can use that policy's own id.
        ListView policies = home.findViewById(R.id.group_zxzc).findViewById(R.id.mlistview);
        PolicyBasic policy = (PolicyBasic) policies.getAdapter().getItem(0);
        assertEquals("杭州市小微企业融资担保费补助", policy.getTitle());
        tap(policies.getChildAt(0));
        frames(home.getWindow().getDecorView()); // a list clicks its row once the press has shown
        // Only the part before the first '&' is compared, so extra query parameters after the
        // policy id do not affect the check.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "MyFunctionDetailActivity", page.getAction());
        assertEquals("https://city-hangzhou.example/web/policyDetail.html?policyId=" + policy.getPolicyId(),
                page.getStringExtra("data").split("&")[0]);
        tap(home.findViewById(R.id.group_zxzc).findViewById(R.id.group_btn_more));
        assertEquals("https://city-hangzhou.example/web/policyList.html", shadowOf(app).getNextStartedActivity().getStringExtra("data"));
        // The group_wjt section shows one event: its row opens the sign-up detail and its "more"
        // button opens the sign-up list.
        assertEquals("科创企业融资对接会", text(home.findViewById(R.id.group_wjt), R.id.title));
        tap(home.findViewById(R.id.group_wjt).findViewById(R.id.ll_item));
        assertEquals(ACTION + "EventSignUpDetailActivity", shadowOf(app).getNextStartedActivity().getAction());
        tap(home.findViewById(R.id.group_wjt).findViewById(R.id.group_btn_more));
        assertEquals(ACTION + "EventSignUpActivity", shadowOf(app).getNextStartedActivity().getAction());
        // Row i of the figures list must show shown[i][0] as its title and shown[i][1] as its
        // number, so any change in the order of the rows fails here.
        RecyclerView figures = home.findViewById(R.id.transaction_data).findViewById(R.id.recyclerView);
        String[][] shown = {{"融资对接", "7"}, {"累计融资金额", "460"}, {"累计融资企业", "2"}, {"融资需求", "17"}};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i][0], text(figures.getChildAt(i), R.id.text_title));
            assertEquals(shown[i][1], text(figures.getChildAt(i), R.id.tv_qy_num));
        }
    }

    @Test
    public void tabsSwitchToDemandRiskSearchMonitoringAndMe() {
        Activity home = home();
        ViewPager pager = home.findViewById(R.id.pager);
        // Tabs are clicked from the second to the last and then back to the first, so the expected
        // page is (i + 1) % 5: tab_2 gives 1, tab_5 gives 4, and tab_1 at i = 4 wraps to 0.
        int[] tabs = {R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5, R.id.tab_1};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            assertEquals((i + 1) % 5, pager.getCurrentItem());
        }
    }

    @Test
    public void switchingCityLogsOutToTheInstitutionLogin() {
        // The location button starts LocationSelectActivity. The test then writes the chosen city
        // itself and hands back RESULT_OK, after which the token on disk must be empty and the
        // institution login started by class.
        Activity home = home();
        click(home, R.id.btn_location);
        Intent select = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "LocationSelectActivity", select.getAction());

        disk("selected_city_id", "2"); // the city screen keeps the chosen city
        disk("selected_city_name", "宁波");
        shadowOf(home).receiveResult(select, Activity.RESULT_OK, new Intent());
        assertEquals("", disk("token"));
        assertEquals(LoginJRJGActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabShowsPersonMemberAndCountersAndOpensItsScreens() {
        // The Me tab shows the person, the bank and three counters: follows, monitors and points.
        Activity home = home();
        click(home, R.id.tab_5);
        assertEquals("王经理", text(home, R.id.tv_user_name));
        assertEquals("示例银行杭州分行", text(home, R.id.tv_bank));
        assertEquals("3", text(home, R.id.tv_my_follow));
        assertEquals("3", text(home, R.id.tv_my_monitor));
        assertEquals("110", text(home, R.id.tv_my_integral));

        // views and screens are parallel arrays: the view at index i must start the screen at
        // index i. Both the member badge and the member-centre item lead to
        // MyMemberCenterActivity, and the points total leads to IntegralActivity.
        int[] views = {R.id.iv_member_type, R.id.iv_member_action, R.id.item_hyzx, R.id.item_ddjl, R.id.item_wskpxx, R.id.tv_my_integral};
        String[] screens = {"MyMemberCenterActivity", "MemberCenterActivity", "MyMemberCenterActivity", "OrderActivity",
                "InvoiceTitleActivity", "IntegralActivity"};
        for (int i = 0; i < views.length; i++) {
            click(home, views[i]);
            assertEquals(ACTION + screens[i], shadowOf(app).getNextStartedActivity().getAction());
        }
    }

    /**
     * Same lookup as the View overload but over the whole activity; Java picks this overload for
     * Activity arguments, since Activity is not a View.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
