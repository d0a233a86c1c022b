/*
 * Typed access to a preferences file that is separate from DataTool's core_data file. Reads take a
 * caller default, and writes are queued with apply.
 */
package zwc.com.cloverstudio.app.corelibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static final String PREFERENCES_NAME = "core_preferences";
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getPreferencesUtils(Context context) {
        // The application context is used so the wrapper never keeps an Activity alive.
        return new PreferencesUtils(context.getApplicationContext());
    }

    public int getIntValueByKey(String key, int defVal) {
        // A key stored as a string throws ClassCastException here, so reads and writes must use
        // the same type for each key.
        return preferences.getInt(key, defVal);
    }

    public String getStringValueByKeyName(String key, String defVal) {
        return preferences.getString(key, defVal);
    }

    public void setValueToPreference(String key, String val) {
        // apply returns before the disk write finishes, but reads in the same process see the new
        // value immediately.
        preferences.edit().putString(key, val).apply();
    }

    public void setValueToPreference(String key, int val) {
        preferences.edit().putInt(key, val).apply();
    }
}
