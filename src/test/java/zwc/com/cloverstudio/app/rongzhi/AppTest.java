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

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rongzhi.backend.BackendStub;
import zwc.com.cloverstudio.app.corelibs.utils.DataTool;

/**
 * Base of the app's tests: the backend stand-in runs in the test's JVM (fresh data from stubs/backend/data.json
 * for each test) and rongzhi.server points the app at it; the permissions the app asks for are granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendStub backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start(0, null);
        System.setProperty("rongzhi.server", backend.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("rongzhi.server");
    }

    /** Runs the main looper until no HTTP call is open and nothing is queued (at most 10 s). */
    protected void idle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = backend.busy() || !shadowOf(Looper.getMainLooper()).isIdle()
                    || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Builds and shows the activity that the manifest gives for this intent, and waits for its calls. */
    protected <T extends Activity> T launch(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity for " + intent, info);
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(info.activityInfo.name);
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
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

    /** The last SMS code the stand-in "sent" to this phone (from its log). */
    protected String smsCode(String phone) {
        String code = null;
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\w+)").matcher(String.join("\n", backend.drainLog()));
        while (m.find()) code = m.group(1);
        assertNotNull("no SMS to " + phone, code);
        return code;
    }
}
