package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;

/** The enterprise home as a returning user sees it: role "7", a city chosen, the SDKs started. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class HomeTestBase extends AppTest {

    /**
     * Actions are this prefix plus the activity's simple name.
     */
    protected static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /** The running home, to pause and resume it around a result. */
    protected ActivityController<HomeActivity> homeController;
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    /** Stops the homes still started: their tabs then leave EventBus, so later tests' events don't reach them. */
    @After
    public void stopHomes() {
        for (ActivityController<HomeActivity> home : homes) {
            // Only homes still at least STARTED are paused and stopped. A home a test already
            // stopped is skipped, so its lifecycle isn't driven back through the same steps.
            if (home.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) home.pause().stop();
        }
    }

    protected HomeActivity launchHome(int cityId) {
        // The city is cached before the home is built, because the home reads it while it is being
        // created.
        choose(cityId);
        disk("selected_user_role", "7");
        // A use count of 1 makes the launch look like a returning user's.
        AppApplication.getInstance().getPreferencesUtils().setValueToPreference("useCount", 1);
        AppApplication.getInstance().initSDK();
        // setup() takes the home through create, start, resume and visible.
        homeController = Robolectric.buildActivity(HomeActivity.class, new Intent(ACTION + "HomeActivity")).setup();
        homes.add(homeController);
        // Runs the main-looper tasks queued during setup, such as loaded data being posted to the
        // views.
        idle();
        // Lets the views lay out and draw so their children can be found.
        frames(homeController.get().getWindow().getDecorView());
        return homeController.get();
    }

    /** Hands the result of the screen the home started for a result back to it, as the user returning to it. */
    protected void returnToHome(Intent data) {
        // This consumes the started-for-result intent; if the home started nothing for a result,
        // it is null and the call fails.
        Intent started = shadowOf(homeController.get()).getNextStartedActivityForResult().intent;
        // The home is paused before the result and resumed after it, in the order the system
        // delivers one.
        homeController.pause();
        shadowOf(homeController.get()).receiveResult(started, Activity.RESULT_OK, data);
        homeController.resume();
        idle();
    }

    /** Caches the city of the stand-in's area list, as LocationSelectActivity does. */
    protected void choose(int cityId) {
        // All provinces are searched. An id that is missing caches nothing, and if several cities
        // match, the last one cached wins.
        for (JsonElement p : backend.state.getAsJsonArray("areaList")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                JsonObject city = c.getAsJsonObject();
                if (city.get("id").getAsInt() != cityId) continue;
                CityItem item = new CityItem();
                item.setId(cityId);
                item.setCity(city.get("city").getAsString());
                item.setProvince(city.get("province").getAsString());
                item.setUrl(city.get("osUrl").getAsString());
                item.setOsMhUrl(city.get("osMhUrl").getAsString());
                item.setCityCode(city.get("cityCode").getAsString());
                CacheTool.getInstance().cacheCityInfo(item);
            }
        }
    }

    /** Logs the account in the way LoginActivity stores it. */
    protected void login(String account) {
        disk("user_account", account);
        disk("token", backend.newToken(account));
    }


    /** The texts of the TextViews with this id under the view. */
    protected static List<String> texts(View view, int id) {
        List<String> result = new ArrayList<>();
        // Depth-first in layout order, and the root view itself is included.
        if (view.getId() == id && view instanceof TextView) result.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) result.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return result;
    }


    /** Runs the main looper until the condition holds (at most 10 s), for screens whose timers keep the task pool busy. */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, polled every 50 ms, so at most about 200 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked failure.
                throw new RuntimeException(e);
            }
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the view showing this text; the row or button that holds it takes the touch. */
    protected void clickText(View root, String text) {
        View v = withText(root, text);
        // Fails with the missing text rather than passing null to tap.
        if (v == null) throw new AssertionError("nothing showing " + text);
        tap(v);
    }
}
