/*
 * Starts crash reporting only when the build enables it.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import zwc.com.cloverstudio.app.rongzhi.BuildConfig;

public class MBugly {

    public static void init(Application application) {
        if (BuildConfig.BUGLY_SWITCH_ON_OFF) {
            // Uses the build's app id and passes BuildConfig.DEBUG as the debug flag, so debug
            // builds run the reporter in debug mode.
            CrashReport.initCrashReport(application, BuildConfig.BUGLY_APPID, BuildConfig.DEBUG);
        }
    }
}
