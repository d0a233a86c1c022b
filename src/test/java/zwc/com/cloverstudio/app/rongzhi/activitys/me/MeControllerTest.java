/*
 * Tests the Me tab of the enterprise home through HomeTestBase.launchHome, first with no session
 * and then logged in as enterprise accounts in different certification states. Logged out, the
 * login prompt and item4 both start LoginActivity for a result. Logged in, the tab shows the
 * account, certification, phone and message badge, and each item opens its own screen.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeActivity;
import zwc.com.cloverstudio.app.rongzhi.activitys.home.HomeTestBase;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.certification.ZrUnCertificationDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views.ZrMeNormalItemView;
import zwc.com.cloverstudio.app.rongzhi.libs.ImageTextButton;

/** The "Me" tab of the enterprise home, logged out and logged in. */
public class MeControllerTest extends HomeTestBase {

    @Test
    public void loggedOutItShowsNotLoggedInAndLeadsToLogin() {
        // With no session, item4 starts the login for a result instead of its own screen.
        HomeActivity home = launchHome(1);
        click(home, R.id.tab_5);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_unlogin).getVisibility());
        click(home, R.id.tv_unlogin);
        assertEquals(ACTION + "LoginActivity", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        click(home, R.id.item4);
        assertEquals(ACTION + "LoginActivity", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void loggedInItShowsTheAccountAndCertificationAndOpensEachItem() {
        // The account is logged in before the home is built, as a returning user would be.
        login("qiye01");
        HomeActivity home = launchHome(1);
        click(home, R.id.tab_5);
        assertEquals(View.GONE, home.findViewById(R.id.tv_unlogin).getVisibility());
        assertEquals("qiye01", text(home, R.id.user_name));
        assertEquals("已认证", text(home, R.id.me_company_certification_status));
        assertEquals("已认证", ((ZrMeNormalItemView) home.findViewById(R.id.item5)).getSubTitle());
        assertEquals("13800000001", disk("user_phone"));
        assertEquals("2", ((ImageTextButton) home.findViewById(R.id.btn_xiaoxi)).getBadgeText());

        click(home, R.id.item4);
        assertEquals(ACTION + "EventSignUpListActivity", shadowOf(app).getNextStartedActivity().getAction());
        click(home, R.id.item6);
        assertEquals(ACTION + "PersonalInformationActivity", shadowOf(app).getNextStartedActivity().getAction());
        click(home, R.id.item5);
        Intent company = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "MyFunctionDetailActivity", company.getAction());
        // The company page address carries the current token from disk as its query parameter.
        assertEquals("https://city-hangzhou.example/web/companyInfo.html?token=" + disk("token"), company.getStringExtra("data"));
        click(home, R.id.item8);
        // Account settings is started for a result, so it is taken from the home's own for-result
        // queue, not from the application's queue.
        assertEquals(ACTION + "AccountSettingActivity", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void theCertificationStateComesFromTheServer() {
        login("qiye03");
        HomeActivity home = launchHome(1);
        click(home, R.id.tab_5);
        assertEquals("认证中，请耐心等待", text(home, R.id.me_company_certification_status));
        // The first home is stopped before the second launch replaces homeController; stopHomes
        // then skips it, since it is no longer started.
        homeController.pause().stop();

        login("qiye02");
        home = launchHome(1);
        click(home, R.id.tab_5);
        assertEquals("请立即认证", text(home, R.id.me_company_certification_status));
        // Advancing the main looper's clock by one second runs the tasks due in that time, after
        // which the latest dialog must be the uncertified dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZrUnCertificationDialog);
    }

    /**
     * Reads the TextView with this id anywhere in the home.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
