package zwc.com.cloverstudio.app.rongzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rongzhi.backend.BackendStub;
import zwc.com.cloverstudio.app.corelibs.utils.DataTool;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;

/**
 * Base of the app's tests: the backend stand-in runs in the test's JVM (fresh data from stubs/backend/data.json
 * for each test) and rongzhi.server points the app at it; the permissions the app asks for are granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendStub backend;
    protected Application app;
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // FileProvider keeps the folders it parsed in a static map that outlives each test's own folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        backend = BackendStub.start(0, null);
        System.setProperty("rongzhi.server", backend.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopBackend() {
        // the screens' own onDestroy stops what they started (e.g. an SMS code's countdown)
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the test itself
            }
        }
        backend.stop();
        System.clearProperty("rongzhi.server");
    }

    /**
     * Runs the main looper until no HTTP call is open, nothing is queued and no AsyncTask runs (at most 10 s);
     * a task that goes on without any of these (a countdown) is waited for 1 s only.
     */
    protected void idle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        int quietButTasks = 0;
        while (quiet < 4 && quietButTasks < 20 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean io = backend.busy() || !shadowOf(Looper.getMainLooper()).isIdle() || httpCalls() > 0;
            quietButTasks = io ? 0 : quietButTasks + 1;
            quiet = io || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The app's HTTP calls still running (one on its way to the stand-in isn't busy there yet). */
    public static int httpCalls() {
        try {
            Method client = HttpTools.class.getDeclaredMethod("getClient");
            client.setAccessible(true);
            return ((OkHttpClient) client.invoke(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and shows the activity that the manifest gives for this intent, and waits for its calls. */
    protected <T extends Activity> T launch(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity for " + intent, info);
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(info.activityInfo.name);
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            launched.add(controller);
            T activity = controller.get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T launch(String action) {
        return launch(new Intent(action).setPackage(app.getPackageName()));
    }

    /** The next activity the app started: checks its action, then launches it. */
    protected <T extends Activity> T follow(String action) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + action, next);
        assertEquals(action, next.getAction());
        return launch(next);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the app keeps on disk under this key. */
    protected String disk(String key) {
        return DataTool.getInstance().getCacheData(key);
    }

    protected void disk(String key, String value) {
        DataTool.getInstance().cacheData(key, value);
    }

    /** Logged in as the stand-in's institution user jrjg01 in 杭州, with the keys LoginJRJGActivity keeps on disk. */
    protected void logInAsInstitution(boolean operate) {
        disk("selected_user_role", "1");
        disk("selected_city_id", "1");
        disk("selected_city_name", "杭州");
        disk("selected_city_url", "https://city-hangzhou.example/apppp/");
        disk("user_account", "jrjg01");
        disk("risk_search_token_account", "jrjg01");
        disk("operate_switch", String.valueOf(operate));
        disk("token", backend.newToken("jrjg01"));
    }

    /** The first view under root that shows this text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The last SMS code the stand-in "sent" to this phone (from its log). */
    protected String smsCode(String phone) {
        String code = null;
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\w+)").matcher(String.join("\n", backend.drainLog()));
        while (m.find()) code = m.group(1);
        assertNotNull("no SMS to " + phone, code);
        return code;
    }
}
