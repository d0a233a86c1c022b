/*
 * Drives the app inside Robolectric through a script of steps read from the run.steps property,
 * one per line, against a BackendStub server. Started activities are only recorded by Robolectric,
 * so the class keeps its own stack of activity controllers. It builds each requested activity,
 * pops finished ones and hands results back through requestCodes. After each step, waitIdle runs
 * the looper until HTTP calls, the backend, queued messages and AsyncTasks go quiet. print then
 * writes the view tree, screenshots, dialogs, the latest toast and the backend log, whose SMS
 * lines fill the sms map that later steps can type. With run.keep, preferences and backend data
 * are kept in run-state between runs.
 */
package devtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import rongzhi.backend.BackendStub;
import zwc.com.cloverstudio.app.rongzhi.AppTest;

/**
 * The run command's screen driver (see RunApp): not a test of its own, surefire's default includes skip it.
 * Launches the launcher activity with the backend stand-in running, then runs the steps, printing each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppScreen {

    /**
     * This is the output root, taken from the run.dir property and defaulting to "target".
     * Screenshots go under screens/ and kept state goes under run-state/.
     */
    private static final Path DIR = Paths.get(System.getProperty("run.dir", "target"));
    private static final Path STATE = DIR.resolve("run-state");

    /**
     * The head of the deque is the activity on screen: open pushes there, and followActivities and
     * clearTask pop from it.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Maps a started activity to the request code its caller used, so that when it finishes,
     * onActivityResult can be sent to the activity beneath.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private BackendStub backend;
    /**
     * Counts printed screens; it numbers the "=== screen" lines and prefixes the screenshot file
     * names.
     */
    private int screen;
    /** How many dialogs had shown at the last print. */
    private int shownDialogs;
    /** The last SMS code the stand-in sent to each phone (typed by a step "id=sms:<phone>"). */
    private final Map<String, String> sms = new HashMap<>();

    @Test
    public void run() throws Exception {
        boolean keep = Boolean.getBoolean("run.keep");
        Files.createDirectories(STATE);
        // A backend.json path in the state directory is passed only when run.keep is set;
        // otherwise null is passed.
        backend = BackendStub.start(0, keep ? STATE.resolve("backend.json") : null);
        // The backend's url is set as the rongzhi.server property before the launcher activity is
        // built.
        System.setProperty("rongzhi.server", backend.url());
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Preferences are restored only with run.keep and an existing preferences.json. The
        // application's onCreate then runs again, because it already ran before the restore.
        if (keep && restorePreferences(app)) {
            app.onCreate();
        }
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch);
            waitIdle();
            print();
            // Steps are separated by newlines and blank lines are skipped. Each step is echoed,
            // run, waited out and printed, so every step gets its own numbered screen.
            for (String step : System.getProperty("run.steps", "").split("\n")) {
                if (step.isEmpty()) continue;
                System.out.println(">>> " + step);
                step(step);
                waitIdle();
                print();
            }
        } finally {
            if (keep) savePreferences(app);
            backend.stop();
        }
    }

    /**
     * Resolves the intent to an activity class and pushes a controller taken through setup
     * (create, start, resume and make visible). An intent that no activity matches is printed and
     * leaves the stack unchanged.
     */
    private void open(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            System.out.println(">>> no activity for " + intent);
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        System.out.println(">>> started " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * Runs one step. "back" presses back. "swipe:<id>" drags a list row left. "<id>=<text>" sets a
     * TextView's text, and "sms:<phone>" as the text types the last SMS code seen for that phone.
     * A bare "<id>" touches the view, where the id may also be a shown text.
     */
    private void step(String step) throws Exception {
        // Back goes to the dialog on top if one shows, else to the top activity; with no activity
        // and no dialog it does nothing.
        if ("back".equals(step)) {
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (!stack.isEmpty()) {
                stack.peek().get().onBackPressed();
            }
            return;
        }
        if (step.startsWith("swipe:")) {
            View view = find(step.substring(6));
            if (view == null) {
                System.out.println(">>> no view @id/" + step.substring(6));
            } else {
                swipe(view);
            }
            return;
        }
        int eq = step.indexOf('=');
        String id = eq < 0 ? step : step.substring(0, eq);
        View view = find(id);
        // A plain touch step that finds no shown view checks for a swipe action with that text.
        // These actions are drawn by a list decoration, not by views, so find cannot reach them.
        // For example, a step "Delete" touches the centre of an open row's "Delete" action.
        float[] action = eq < 0 && (view == null || !view.isShown()) && !stack.isEmpty() ? swipeAction(window(), id) : null;
        if (action != null) {
            View taker = AppTest.touch(window(), action[0], action[1]);
            System.out.println(">>> touch at " + (int) action[0] + "," + (int) action[1] + " on the swipe action \""
                    + id + "\" taken by " + (taker == null ? "nothing" : describe(taker)));
        } else if (view == null) {
            System.out.println(">>> no view @id/" + id);
        } else if (eq >= 0) {
            String text = step.substring(eq + 1);
            ((TextView) view).setText(text.startsWith("sms:") ? sms.get(text.substring(4)) : text);
        } else {
            touch(view);
        }
    }

    /**
     * Touches the centre of the view as a finger does, after scrolling it into sight (swiping the pagers that hold it
     * to its page, where a finger can): a down and an up dispatched to
     * the window on top, which hands them to whatever view lies there. Prints the view that took the touch.
     */
    private void touch(View view) {
        Dialog dialog = topDialog();
        View window = window();
        Rect r = new Rect();
        // Walks up from the view. Each ViewPager parent that a finger can drag is switched,
        // without animation, to the page holding the view. Pagers that only follow their tabs are
        // left as they are.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof ViewPager && drags((ViewPager) v.getParent())) {
                ViewPager pager = (ViewPager) v.getParent();
                // v is the pager's direct child here, the page itself. Stepping through items
                // stops once that page's left edge equals the pager's scroll, meaning it is the
                // page in sight, or when the adapter runs out of items.
                for (int i = 0; i < pager.getAdapter().getCount() && v.getLeft() != pager.getScrollX(); i++) {
                    pager.setCurrentItem(i, false);
                }
            }
        }
        // Scrolls when the view is hidden or clipped in height. The requested rectangle is at
        // least half the window tall: a 96px button in the 1280px-tall window asks for 640px from
        // its top, so what follows it also comes into sight.
        if (!view.getGlobalVisibleRect(r) || r.height() < view.getHeight()) {
            // scrolled in as a user does, with what follows it in sight too
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), Math.max(view.getHeight(), window.getHeight() / 2)), true);
        }
        // This is checked again after the scroll, because the view may still be off screen or
        // hidden.
        if (!view.isShown() || !view.getGlobalVisibleRect(r)) {
            System.out.println(">>> " + describe(view) + " is not shown: no touch");
            return;
        } else if (view.getRootView() != window) {
            System.out.println(">>> " + describe(view) + " lies under " + dialog.getClass().getName()
                    + ": the touch falls outside it");
            r.set(-1000, -1000, -1000, -1000);
        }
        // The coordinates are in the top window's space, because getGlobalVisibleRect and
        // AppTest.touch both work from its decor view.
        View taker = AppTest.touch(window, r.exactCenterX(), r.exactCenterY());
        System.out.println(">>> touch at " + r.centerX() + "," + r.centerY() + " taken by "
                + (taker == null ? "nothing" : describe(taker)));
    }

    /** The window on top: the dialog's, if one shows, else the activity's. */
    private View window() {
        Dialog dialog = topDialog();
        // Callers must have a dialog showing or an activity on the stack; with neither,
        // stack.peek() is null.
        return dialog != null ? dialog.getWindow().getDecorView() : stack.peek().get().getWindow().getDecorView();
    }

    /**
     * Drags the list row that holds the view to the left as a finger does, in small moves a frame apart, and lets
     * it settle: a row with swipe actions shows them.
     */
    private void swipe(View view) {
        // Climbs to the view whose parent is a RecyclerView, the row. If no RecyclerView is above
        // it, the climb ends at the root and the check below refuses the swipe.
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        Rect r = new Rect();
        if (!(row.getParent() instanceof RecyclerView) || !row.isShown() || !row.getGlobalVisibleRect(r)) {
            System.out.println(">>> " + describe(view) + " is not in a shown list row: no swipe");
            return;
        }
        View window = window();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        float y = r.exactCenterY();
        // The drag starts at 90% of the row's width and makes 40 moves of width/80 each, half the
        // row in total. A 720px row goes from x=648 to x=288.
        float x = r.left + r.width() * 0.9f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < 40; i++) {
            // A frame comes before each move, so the looper clock and the decoration's drawing
            // keep pace with the finger.
            frame(window, canvas);
            x -= r.width() / 80f;
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // 30 more frames, about 480ms of looper time, let the released row finish opening or
        // spring back.
        for (int i = 0; i < 30; i++) frame(window, canvas);
        System.out.println(">>> dragged " + describe(row) + " left from " + (int) (r.left + r.width() * 0.9f) + "," + (int) y
                + " to " + (int) x + "," + (int) y);
    }

    /** A frame of the display: the clock moves on and the window draws (list decorations move rows as they draw). */
    private static void frame(View window, Canvas canvas) {
        // 16ms of looper time is taken as one frame at about 60 frames a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        window.draw(canvas);
    }

    /** Where a swiped-open list row draws the action with this text, in the window's coordinates; null if none does. */
    private static float[] swipeAction(View view, String text) throws Exception {
        // Reads QMUI private fields by reflection. mSelected on the swipe decoration is the row
        // now swiped open, and its mSwipeActions entries hold each action's laid-out left, top,
        // width and height relative to the list. If those field names are not found, field throws
        // NoSuchFieldException and the step fails.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getItemDecorationCount(); i++) {
                if (!(list.getItemDecorationAt(i) instanceof QMUIRVItemSwipeAction)) continue;
                Object open = field(QMUIRVItemSwipeAction.class, "mSelected").get(list.getItemDecorationAt(i));
                if (!(open instanceof QMUISwipeViewHolder)) continue;
                for (Object wrapper : (List<?>) field(QMUISwipeViewHolder.class, "mSwipeActions").get(open)) {
                    Class<?> type = wrapper.getClass();
                    // An action with zero width has not been laid out as visible, so it is passed
                    // over.
                    float width = (Float) field(type, "width").get(wrapper);
                    if (!text.equals(((QMUISwipeAction) field(type, "action").get(wrapper)).getText()) || width <= 0) continue;
                    int[] at = new int[2];
                    list.getLocationInWindow(at);
                    // The centre is the action's box centre plus the list's position in the
                    // window.
                    return new float[] {at[0] + (Float) field(type, "left").get(wrapper) + width / 2,
                            at[1] + (Float) field(type, "top").get(wrapper) + (Float) field(type, "height").get(wrapper) / 2};
                }
            }
        }
        // Shown ViewGroups are searched depth first and the first match wins. Hidden subtrees are
        // skipped, so a list behind a gone view is never matched.
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                float[] at = swipeAction(((ViewGroup) view).getChildAt(i), text);
                if (at != null) return at;
            }
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the given class itself, so each field must be declared there
     * and not in a superclass.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Whether a finger's drag moves the pager: some pagers follow only their tabs. */
    private static boolean drags(ViewPager pager) {
        long time = SystemClock.uptimeMillis();
        // A DOWN at 1,1 goes straight to the pager. It returns true only if the pager takes the
        // gesture, and the CANCEL that follows leaves it out of the drag state.
        boolean drags = pager.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pager.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        return drags;
    }

    private static String describe(View view) {
        StringBuilder line = new StringBuilder(view.getClass().getSimpleName());
        // Views with no id, which is -1, are skipped. An id whose resource name cannot be found
        // adds nothing.
        if (view.getId() > 0) {
            try {
                line.append(" @id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        return line.toString();
    }

    /**
     * The shown view with this @id, or else showing this text (a list row has no id of its own), in the dialog on top,
     * then in the activity; "name#n" picks the n-th shown one. A view that no window shows is taken when nothing else is.
     */
    private View find(String step) {
        int hash = step.lastIndexOf('#');
        String idName = hash < 0 ? step : step.substring(0, hash);
        // The n after "#" counts from 1, so "title#2" is the second shown match. Without "#", the
        // first is taken.
        int n = hash < 0 ? 1 : Integer.parseInt(step.substring(hash + 1));
        Context context = RuntimeEnvironment.getApplication();
        // a number is a text to find: getIdentifier would take it for an id
        int id = idName.matches("\\d+") ? 0 : context.getResources().getIdentifier(idName, "id", context.getPackageName());
        Dialog dialog = topDialog();
        List<View> found = new ArrayList<>();
        // Dialog views are collected first, so within each group below they come before the
        // activity's views.
        if (dialog != null) collect(dialog.getWindow().getDecorView(), id, idName, found);
        if (!stack.isEmpty()) collect(stack.peek().get().getWindow().getDecorView(), id, idName, found);
        // those on the page in sight first, then those on a pager's other pages
        List<View> shown = new ArrayList<>();
        List<View> aside = new ArrayList<>();
        int[] at = new int[2];
        for (View v : found) {
            v.getLocationInWindow(at);
            // A view counts as on the page when it overlaps the window horizontally. In a 720px
            // window, a view at x=720 is aside, on a pager's next page.
            boolean onPage = at[0] + v.getWidth() > 0 && at[0] < v.getRootView().getWidth();
            // Views that are not shown or have zero size go into neither list, but stay in found
            // for the fallback.
            if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) (onPage ? shown : aside).add(v);
        }
        shown.addAll(aside);
        // If there are fewer than n usable views, the first collected view is returned even if it
        // is hidden. For example, "ok#3" with two shown matches returns found.get(0).
        return shown.size() >= n ? shown.get(n - 1) : found.isEmpty() ? null : found.get(0);
    }

    /** Whether the view shows this text: a TextView's own, or what a view that draws its text (a tab) tells a screen reader. */
    private static boolean shows(View view, String text) {
        // contentEquals compares the characters only, so styled text still matches a plain step
        // string.
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        // Views that draw text without being TextViews are matched through what their
        // accessibility node reports as text or content description.
        AccessibilityNodeInfo info = view.createAccessibilityNodeInfo();
        return text.equals(String.valueOf(info.getText())) || text.equals(String.valueOf(info.getContentDescription()));
    }

    private static void collect(View view, int id, String text, List<View> found) {
        // A known id matches by id alone; id 0 means the step is matched as text. The walk is
        // pre-order, so found keeps tree order.
        if (id != 0 ? view.getId() == id : shows(view, text)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /**
     * Waits until the app is quiet, lets 2 s of the main looper's clock pass as a user waits, draws some frames (what
     * moves on as it draws, a pager's scroll, settles) and waits again.
     */
    private void waitIdle() throws Exception {
        waitQuiet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing is drawn with no activity or a zero-sized window, since a Bitmap needs a
        // positive width and height. Ten frames move the clock on by 160ms.
        View window = stack.isEmpty() ? null : window();
        if (window != null && window.getWidth() > 0 && window.getHeight() > 0) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 10; i++) frame(window, canvas);
        }
        waitQuiet();
    }

    /**
     * Runs the main looper until no HTTP call is open, nothing is queued and no AsyncTask runs, or 20 s have passed;
     * a task that goes on without any of these (a countdown) is waited for 1 s only.
     */
    private void waitQuiet() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        int quietButTasks = 0;
        // The wait ends after 5 rounds in a row with nothing running, or 10 rounds with no I/O
        // while an AsyncTask still runs, or 20s of real time.
        while (quiet < 5 && quietButTasks < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the clock moves as the user waits
            // The non-short-circuit | makes followActivities run every round, even when an earlier
            // term is already true, so activities are started and finished while waiting.
            boolean io = followActivities() | !shadowOf(Looper.getMainLooper()).isIdle() | backend.busy()
                    | AppTest.httpCalls() > 0;
            // This counter ignores AsyncTasks. A task that keeps running without I/O therefore
            // ends the wait after 10 rounds, about 1s of looper time.
            quietButTasks = io ? 0 : quietButTasks + 1;
            quiet = io || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 ? 0 : quiet + 1;
            // The real sleep gives background threads, such as HTTP calls and the backend, time to
            // move on between rounds.
            Thread.sleep(100);
        }
    }

    /** Starts the activities the app asked for and drops the finished ones, handing results back. */
    private boolean followActivities() throws Exception {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        // Finishing activities are popped from the top and destroyed. Any request code is
        // delivered through the protected onActivityResult, by reflection, with the finished
        // activity's result. The new top is resumed after that, as Android orders it.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Activity finished = done.get();
            done.pause().stop().destroy();
            Integer code = requestCodes.remove(finished);
            if (!stack.isEmpty()) {
                if (code != null) {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(stack.peek().get(), code, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                stack.peek().resume();
            }
            changed = true;
        }
        Intent next;
        // Drains the intents that the shadow application recorded as started since the last call.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Only an intent carrying both NEW_TASK and CLEAR_TASK empties the stack before it
            // opens.
            if ((next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
                clearTask();
            }
            Integer code = null;
            if (!stack.isEmpty()) {
                // The caller's next for-result record gives the request code. A negative code
                // counts as a plain start with no result.
                ShadowActivity.IntentForResult forResult = shadowOf(stack.peek().get()).getNextStartedActivityForResult();
                if (forResult != null && forResult.requestCode >= 0) code = forResult.requestCode;
                // The current top is paused before the new activity is built on top of it.
                stack.peek().pause();
            }
            open(next);
            // The code is keyed by the newly opened activity, which is now at the head of the
            // stack.
            if (code != null && !stack.isEmpty()) requestCodes.put(stack.peek().get(), code);
            changed = true;
        }
        return changed;
    }

    /** The new task's start closes the screens of the old one, as Android does, and the windows they show. */
    private void clearTask() {
        while (!stack.isEmpty()) {
            Activity activity = stack.peek().get();
            // Each activity's request code is dropped as it finishes, so a cleared activity sends
            // no result to anyone.
            activity.finish();
            requestCodes.remove(activity);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                Context context = dialog.getContext();
                // A dialog's context may be wrapped, for example by a theme wrapper. Unwrapping
                // base contexts finds the activity that owns it.
                while (context != activity && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context == activity && dialog.isShowing()) dialog.dismiss();
            }
            stack.pop().pause().stop().destroy();
        }
    }

    /** The dialog on top: the last shown that still shows. */
    private static Dialog topDialog() {
        // ShadowDialog lists dialogs in the order they were shown, so the scan runs from the end.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    private void print() throws Exception {
        // The counter goes up even when the app has closed, so screen numbers follow step order.
        screen++;
        if (stack.isEmpty()) {
            System.out.println("=== screen " + screen + ": the app has closed");
        } else {
            Activity activity = stack.peek().get();
            View root = activity.getWindow().getDecorView();
            System.out.println("=== screen " + screen + ": " + activity.getClass().getName()
                    + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            tree(root, "");
            // The screenshot name is the zero-padded screen number and the activity name, such as
            // "03-MainActivity".
            save(root, String.format("%02d-%s", screen, activity.getClass().getSimpleName()));
            List<String> beneath = new ArrayList<>();
            // skip(1) leaves out the on-screen activity, which is the deque's head, so the
            // activities beneath are listed from nearest to oldest.
            stack.stream().skip(1).forEach(screen -> beneath.add(screen.get().getClass().getSimpleName()));
            System.out.println("--- open beneath: " + (beneath.isEmpty() ? "nothing" : String.join(", ", beneath)));
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            View root = dialog.getWindow().getDecorView();
            System.out.println("--- dialog " + dialog.getClass().getName());
            tree(root, "");
            save(root, String.format("%02d-dialog", screen));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs shown since the last print that no longer show are reported with their texts. If
        // shownDialogs was 2 and there are now 4, the dialogs at indexes 2 and 3 are checked.
        // Math.min guards against a shorter list.
        for (Dialog closed : dialogs.subList(Math.min(shownDialogs, dialogs.size()), dialogs.size())) {
            List<String> texts = new ArrayList<>();
            if (!closed.isShowing()) texts(closed.getWindow().getDecorView(), texts);
            if (!texts.isEmpty()) {
                System.out.println("--- shown and closed during the step: " + closed.getClass().getName() + " " + texts);
            }
        }
        shownDialogs = dialogs.size();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("--- last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The backend log is drained, so each line prints once. A line "SMS to <phone>: <code>"
        // records the code for that phone: "SMS to 555: 1234" stores 1234 under 555.
        for (String line : backend.drainLog()) {
            System.out.println("--- backend: " + line);
            if (line.startsWith("SMS to ")) sms.put(line.substring(7, line.indexOf(": ")), line.substring(line.indexOf(": ") + 2));
        }
    }

    /**
     * Collects non-empty TextView texts from the tree in order; it is used for dialogs that have
     * already closed.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void tree(View view, String indent) {
        // Views that are INVISIBLE or GONE are left out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" @id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        // The position is in window coordinates, so the printed boxes line up with the touch
        // coordinates printed by touch.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) line.append(" \"").append(text).append('"');
            if (view instanceof EditText && ((EditText) view).getHint() != null) {
                line.append(" hint \"").append(((EditText) view).getHint()).append('"');
            }
        }
        if (view.isClickable()) line.append(" (clickable)");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private void save(View root, String name) throws Exception {
        // A view with no size yet cannot become a bitmap, so nothing is saved for it.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A file with the same name from an earlier run is written over.
        File file = DIR.resolve("screens").resolve(name + ".png").toFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot " + file);
    }

    /**
     * These preference files are the only ones that savePreferences writes. restorePreferences
     * restores whichever names the JSON holds.
     */
    private static final String[] PREFERENCES = {"core_data", "core_preferences"};

    private boolean restorePreferences(Context context) throws Exception {
        Path file = STATE.resolve("preferences.json");
        if (!Files.exists(file)) return false;
        // With the Map<String, Object> type, Gson reads every JSON number as a Double.
        Map<String, Map<String, Object>> all = new Gson().fromJson(
                new String(Files.readAllBytes(file), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
        for (Map.Entry<String, Map<String, Object>> prefs : all.entrySet()) {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefs.getKey(), Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, Object> e : prefs.getValue().entrySet()) {
                // Each Double is put back as an int, so 7.0 becomes 7. Values that are neither
                // numbers nor booleans are put back as their string form.
                if (e.getValue() instanceof Double) {
                    editor.putInt(e.getKey(), ((Double) e.getValue()).intValue());
                } else if (e.getValue() instanceof Boolean) {
                    editor.putBoolean(e.getKey(), (Boolean) e.getValue());
                } else {
                    editor.putString(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            // commit writes synchronously, so the values are in place before the application's
            // onCreate runs again.
            editor.commit();
        }
        return true;
    }

    private void savePreferences(Context context) throws Exception {
        Map<String, Map<String, ?>> all = new HashMap<>();
        for (String name : PREFERENCES) {
            all.put(name, context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
        }
        // Each run with run.keep writes over preferences.json with the current contents of the
        // listed preference files.
        Files.write(STATE.resolve("preferences.json"), new Gson().toJson(all).getBytes(StandardCharsets.UTF_8));
    }
}
