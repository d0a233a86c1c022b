package zwc.com.cloverstudio.app.rongzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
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
        // The field is not public; clearing it makes each test parse its own folders afresh.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        backend = BackendStub.start(0, null);
        // Set before any activity is built, so the app's first request already goes to this test's
        // backend.
        System.setProperty("rongzhi.server", backend.url());
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so no permission prompt stops a test.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopBackend() {
        // the screens' own onDestroy stops what they started (e.g. an SMS code's countdown)
        for (ActivityController<?> controller : launched) {
            try {
                // A lifecycle step on an activity the test already destroyed throws; that is
                // caught below.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the test itself
            }
        }
        backend.stop();
        // Cleared so a later test never reaches this stopped backend's URL.
        System.clearProperty("rongzhi.server");
    }

    /**
     * Runs the main looper until no HTTP call is open, nothing is queued and no AsyncTask runs (at most 10 s);
     * a task that goes on without any of these (a countdown) is waited for 1 s only.
     */
    protected void idle() {
        // A hard cap of 10 s of wall time, checked once per round.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        int quietButTasks = 0;
        // Ends after 4 fully quiet rounds in a row (about 200 ms at 50 ms each), or after 20
        // rounds (about 1 s) in which only AsyncTasks were running.
        while (quiet < 4 && quietButTasks < 20 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // A call still in OkHttp's dispatcher counts even before the backend sees it;
            // backend.busy() covers a call the backend is serving.
            boolean io = backend.busy() || !shadowOf(Looper.getMainLooper()).isIdle() || httpCalls() > 0;
            quietButTasks = io ? 0 : quietButTasks + 1;
            // Any I/O or active AsyncTask resets the full-quiet count, but AsyncTasks alone don't
            // reset quietButTasks.
            quiet = io || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 ? 0 : quiet + 1;
            try {
                // Gives the backend and OkHttp threads time to make progress between rounds.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The app's HTTP calls still running (one on its way to the stand-in isn't busy there yet). */
    public static int httpCalls() {
        try {
            // Reached by reflection and made accessible, so the count comes from the same client
            // the app uses.
            Method client = HttpTools.class.getDeclaredMethod("getClient");
            client.setAccessible(true);
            // Counts only the calls the dispatcher is running; calls still queued are not
            // included.
            return ((OkHttpClient) client.invoke(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and shows the activity that the manifest gives for this intent, and waits for its calls. */
    protected <T extends Activity> T launch(Intent intent) {
        // MATCH_DEFAULT_ONLY finds only activities whose filter has the DEFAULT category, as
        // startActivity does for an implicit intent.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity for " + intent, info);
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(info.activityInfo.name);
            // setup() runs create, start, postCreate, resume and visible, so the screen is laid
            // out and can take touches.
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            // Recorded before idle(), so @After still tears the activity down if the wait fails.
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
        // Consumes the intent: each call returns the next activity started, in the order they were
        // started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + action, next);
        assertEquals(action, next.getAction());
        return launch(next);
    }

    /**
     * Static, so the 600 ms gap also holds between one test's last tap and the next test's first
     * tap.
     */
    private static long lastTap;

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        tap(view);
    }

    /** Draws the screen for a second of frames, as the display does, for views that move on by drawing (pull-to-refresh). */
    protected void frames(View decor) {
        // Each side is at least 1 px, because Bitmap.createBitmap throws on a zero width or
        // height, as before layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // 20 frames of 50 ms each move the looper clock on by 1 s.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        idle();
    }

    /**
     * Touches the centre of the view as a finger does, after scrolling it into sight: a down and an up go to its
     * window, which hands them to whatever view lies there (a view that covers it takes them).
     */
    protected void tap(View view) {
        // a user's taps are apart: the screen settles (a pager's scroll ends), and BaseActivity drops a touch that
        // comes within 0.5 s of the last one, as a double tap
        frames(view.getRootView());
        // Waits out the rest of 600 ms since the last tap, 100 ms beyond BaseActivity's 0.5 s
        // window; for example, a tap 200 ms after the last one sleeps 400 ms.
        long apart = lastTap + 600 - System.currentTimeMillis();
        try {
            if (apart > 0) Thread.sleep(apart);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Scrolls any scrolling parents so the view lies on screen before its visible rect is
        // measured.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect r = new Rect();
        // Only the visible part is measured, so the touch lands at the centre of what is in sight
        // even on a partly clipped view.
        assertTrue("not shown: " + view, view.isShown() && view.getGlobalVisibleRect(r));
        // Taken before the touch, so the next gap counts from this tap.
        lastTap = System.currentTimeMillis();
        View taker = touch(view.getRootView(), r.exactCenterX(), r.exactCenterY());
        assertNotNull("nothing took the touch on " + view, taker);
        // Passes only if the taker is the view itself or one of its ancestors; a view elsewhere,
        // such as an overlay, fails.
        for (View v = view; v != taker; v = (View) v.getParent()) {
            assertTrue("the touch on " + view + " was taken by " + taker, v.getParent() instanceof View);
        }
        idle();
    }

    /** A down and an up at this point of the window, as a finger gives them; the view that took them, or null. */
    public static View touch(View window, float x, float y) {
        // Both events share one down time, as the events of one gesture do; the up comes 50 ms
        // later.
        long time = SystemClock.uptimeMillis();
        // The window counts as the taker only if it consumed the down; otherwise the result is
        // null and nothing is walked.
        View taker = window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)) ? window : null;
        try {
            // After a consumed down, a ViewGroup keeps its touch target here; following each
            // target's child leads to the innermost view that took the down.
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            // Stops at a plain View, or at a group with no target, because that view handled the
            // down itself.
            for (Object target; taker instanceof ViewGroup && (target = first.get(taker)) != null; ) {
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                taker = (View) child.get(target);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The up is sent even when nothing took the down, so the gesture always ends.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        return taker;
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
        // Role "1" is what the city-and-role screen stores for an institution user.
        disk("selected_user_role", "1");
        disk("selected_city_id", "1");
        disk("selected_city_name", "杭州");
        disk("selected_city_url", "https://city-hangzhou.example/apppp/");
        disk("user_account", "jrjg01");
        disk("risk_search_token_account", "jrjg01");
        disk("operate_switch", String.valueOf(operate));
        // A token issued by the backend for jrjg01, so authenticated calls pass.
        disk("token", backend.newToken("jrjg01"));
    }

    /** The first view under root that shows this text. */
    protected static View withText(View root, String text) {
        // Depth-first with children in index order, so the first match in tree order wins;
        // contentEquals compares styled text by its characters.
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
        // Only the last match is kept, so after a resend the newest code is returned.
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\w+)").matcher(String.join("\n", backend.drainLog()));
        while (m.find()) code = m.group(1);
        assertNotNull("no SMS to " + phone, code);
        return code;
    }
}
