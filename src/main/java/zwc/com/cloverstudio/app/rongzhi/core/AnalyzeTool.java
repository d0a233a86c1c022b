/*
 * Offers a static init(Application) whose empty body does nothing.
 */
package zwc.com.cloverstudio.app.rongzhi.core;

import android.app.Application;

public class AnalyzeTool {

    public static void init(Application application) {
    }

}
