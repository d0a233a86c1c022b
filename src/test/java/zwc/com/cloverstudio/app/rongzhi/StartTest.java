/*
 * Drives the app's start under Robolectric. It covers the privacy dialog on first launch, the
 * intro pages, the city and role screen, and a second launch that loads city data and routes by
 * stored role. It also covers start-up failures: a paused screen, no network, an unreachable
 * server and an expired token. Tests seed state by writing preferences and the cached city, then
 * launch the launcher intent. They check the next started activity's action, toasts and cached
 * values. The backend object answers the app's requests and can be rerouted or stopped per test.
 */
package zwc.com.cloverstudio.app.rongzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rongzhi.backend.BackendStub;
import zwc.com.cloverstudio.app.rongzhi.activitys.guide.GuideLocationActivity;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrPrivacyPolicyDialog;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.hud.ZrProgressHudView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;

/** The start: first launch, intro pages, city and role, second launch, and the failure paths beneath them. */
public class StartTest extends AppTest {

    /**
     * Screens are started by this prefix plus the activity's simple name, so comparing actions is
     * how the tests tell where navigation went.
     */
    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /**
     * Uses the same intent the launcher would, so the entry activity runs as on a real start.
     */
    private WelcomeActivity launchApp() {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void firstLaunchShowsThePrivacyDialogAndItsChoices() {
        WelcomeActivity welcome = launchApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ZrPrivacyPolicyDialog);

        TextView content = dialog.findViewById(R.id.dpp_text_content);
        // The agreement text carries exactly two clickable spans. The first opens the registration
        // protocol and the second the privacy policy, each through CommonWebActivity with the URL
        // in the data extra.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION + "CommonWebActivity", web.getAction());
        assertEquals(BuildConfig.PROTOCOL_REGISTER_URL, web.getStringExtra("data"));
        links[1].onClick(content);
        assertEquals(BuildConfig.PROTOCOL_PRIVACY_URL, shadowOf(app).getNextStartedActivity().getStringExtra("data"));

        // Agreeing moves on to the intro pages and finishes the welcome screen in the same step.
        tap(dialog.findViewById(R.id.dpp_btn_sure));
        assertEquals(ACTION + "GuideActivity", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void needingToThinkClosesTheApp() {
        WelcomeActivity welcome = launchApp();
        // Declining finishes the welcome screen without starting anything else.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dpp_btn_cancel));
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void introPagesEnterTheCityAndRoleScreen() {
        Activity guide = launch(ACTION + "GuideActivity");
        View enter = guide.findViewById(R.id.enterApp);
        assertNotNull(enter);
        ((ViewPager) guide.findViewById(R.id.firstUse)).setCurrentItem(1); // the user swipes to the second page
        // The enter button is tapped only after the pager has been moved to its second page.
        tap(enter);
        follow(ACTION + "GuideLocationActivity");
    }

    @Test
    public void cityAndRoleOpenTheLoginOfThatRole() {
        Activity guide = launch(ACTION + "GuideLocationActivity");
        click(guide, R.id.enterApp);
        // With no city chosen yet, entering is refused with a toast and nothing starts.
        assertEquals("请确认您企业工商注册的城市", toast());

        click(guide, R.id.tv_mlocation);
        Activity select = follow(ACTION + "LocationSelectActivity");
        tap(withText(select.getWindow().getDecorView(), "温州"));
        // Tapping a city that is not open stores no city name and keeps the selector open. An open
        // city is cached and closes it.
        assertEquals("", disk("selected_city_name"));
        tap(withText(select.getWindow().getDecorView(), "杭州"));
        assertTrue(select.isFinishing());
        assertEquals("杭州", CacheTool.getInstance().getSelectedCity().getCity());

        ((GuideLocationActivity) guide).updateSelectedCity();
        // The guide screen reads the cached city only when asked, so it is refreshed before
        // entering again.
        click(guide, R.id.enterApp);
        assertEquals(app.getString(R.string.zr_role_select_hint), toast());
        click(guide, R.id.cl_role_jrjg);
        click(guide, R.id.enterApp);
        // Choosing the institution role stores "1" under selected_user_role, routes to that role's
        // login and counts one use of the app.
        assertEquals("1", disk("selected_user_role"));
        assertEquals(ACTION + "LoginJRJGActivity", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(1, AppApplication.getInstance().appUseCount());
    }

    @Test
    public void aCityThatIsNotOpenIsRefused() {
        // Id 3 is cached as not hot, which this city screen treats as a service that is not open.
        choose(3, "温州");
        Activity guide = launch(ACTION + "GuideLocationActivity");
        click(guide, R.id.cl_role_qy);
        click(guide, R.id.enterApp);
        assertEquals(app.getString(R.string.zr_hint_service_not_open_select_new_city), toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondLaunchLoadsTheCityDataAndGoesOnByRole() {
        // A cached city plus a use count of 1 makes the launch take the returning-user path. That
        // path fills the cache with the public key, the type-and-URL map, the service phone and
        // the card list before going home.
        choose(1, "杭州");
        AppApplication.getInstance().getPreferencesUtils().setValueToPreference("useCount", 1);
        launchApp();
        assertEquals(backend.publicKey(), AppApplication.getInstance().getCacheData(Optional.of("public_key")).orElse(""));
        assertTrue(AppApplication.getInstance().getCache4TypeAndUrl().size() > 0);
        assertTrue(AppApplication.getInstance().getCacheData(Optional.of("servicePhone")).orElse("").contains("phone"));
        assertTrue(AppApplication.getInstance().getCacheData(Optional.of("get_card_by_area_id")).orElse("").contains("cardList"));
        assertEquals(ACTION + "HomeActivity", shadowOf(app).getNextStartedActivity().getAction());

        // With role "1" stored, the same start goes to the institution login instead of home.
        disk("selected_user_role", "1");
        launchApp();
        assertEquals(ACTION + "LoginJRJGActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void leavingWhileTheCityDataLoadsGoesOnOnReturn() {
        choose(1, "杭州");
        AppApplication.getInstance().getPreferencesUtils().setValueToPreference("useCount", 1);
        // The latch holds the public-key answer until after the screen is paused, so the answer
        // arrives while it is in the background.
        CountDownLatch slowKey = new CountDownLatch(1);
        backend.route("app/app/getpublickey", req -> {
            slowKey.await();
            return BackendStub.code(0, "成功");
        });
        ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        start.pause();
        slowKey.countDown();
        idle();
        // Nothing is started while paused; the navigation is kept until the screen resumes.
        assertNull(shadowOf(app).getNextStartedActivity());
        start.resume();
        idle();
        assertEquals(ACTION + "HomeActivity", shadowOf(app).getNextStartedActivity().getAction());
        start.pause().stop().destroy();
    }

    @Test
    public void withoutNetworkTheRefreshButtonShowsTheNoNetworkView() {
        AppApplication.getInstance().getPreferencesUtils().setValueToPreference("useCount", 1);
        WelcomeActivity welcome = launchApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the refresh find no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        welcome.findViewById(R.id.rbtn_refresh).performClick();
        // Idling the main looper for a second lets delayed UI work run before the views are
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_no_net).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.iv_welcome).getVisibility());
    }

    @Test
    public void anUnreachableServerStillLetsTheStartGoOn() {
        // With the server stopped, the public key stays empty, yet the start still reaches home.
        backend.stop();
        choose(1, "杭州");
        AppApplication.getInstance().getPreferencesUtils().setValueToPreference("useCount", 1);
        launchApp();
        assertEquals("", AppApplication.getInstance().getCacheData(Optional.of("public_key")).orElse(""));
        assertEquals(ACTION + "HomeActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void anExpiredTokenAnswerBringsTheLoginAgainDialogAndNothingElse() {
        AppApplication.getInstance().getPreferencesUtils().setValueToPreference("useCount", 1);
        WelcomeActivity welcome = launchApp();
        boolean[] handled = {false};
        // Status 5022 brings up the login-again dialog whether it arrives in a status field or a
        // code field. The last call's callback records whether the response failed, so the final
        // assert checks that a plain failure code reached its callback.
        welcome.hander4JsonResult("{\"status\":5022,\"msg\":\"x\"}", BasicStatusResp.class, r -> handled[0] = true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        welcome.hander4JsonResult("{\"code\":5022}", BasicResp.class, r -> handled[0] = true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        welcome.hander4JsonResult("{\"code\":1,\"msg\":\"失败\"}", BasicResp.class, r -> handled[0] = !r.isRequestSuccess());
        assertTrue(handled[0]);
    }

    @Test
    public void theLoadingHudShowsTheLoadingImage() {
        AppApplication.getInstance().initSDK(); // as for a returning user
        SimpleDraweeView image = new ZrProgressHudView(app).findViewById(R.id.hud_image);
        assertTrue(String.valueOf(image.getController()).contains("res://" + app.getPackageName() + "/" + R.drawable.zr_loading));
    }

    /**
     * Caches a city as the user's choice. Id 3 is marked not hot ("0") and every other id hot
     * ("1"); aCityThatIsNotOpenIsRefused depends on this.
     */
    private void choose(int id, String city) {
        CityItem item = new CityItem();
        item.setId(id);
        item.setCity(city);
        item.setIsHot(id == 3 ? "0" : "1");
        CacheTool.getInstance().cacheCityInfo(item);
    }

}
