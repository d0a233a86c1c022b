package devtools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program: the backend stand-in and the app under Robolectric, from the manifest's launcher intent.
 * Run with {@code mvn test-compile exec:exec@run-app -Dapp.args="[--keep] step ..."}. A step is an @id to click
 * (e.g. {@code btn_login}) or a text shown on screen to click (a list row), {@code id=text} to type into a
 * field, or {@code back}. {@code --keep} keeps the
 * stand-in's data and the app's stored preferences in target/run-state/ from one run to the next.
 */
public class RunApp {

    /**
     * Hands the steps on as one newline-separated system property, because JUnitCore.runClasses
     * takes no arguments; with no steps the property is an empty string.
     */
    public static void main(String[] args) {
        StringBuilder steps = new StringBuilder();
        for (String arg : args) {
            if ("--keep".equals(arg)) {
                System.setProperty("run.keep", "true");
            } else {
                steps.append(arg).append('\n');
            }
        }
        System.setProperty("run.steps", steps.toString());
        Result result = JUnitCore.runClasses(AppScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 1 on any failed test so a script can tell the run failed; the failure traces
        // are printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
