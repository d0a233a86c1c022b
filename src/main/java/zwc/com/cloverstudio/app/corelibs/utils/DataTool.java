/*
 * String cache on disk kept in its own SharedPreferences file. Every getInstance call builds a new
 * wrapper around the application instance.
 */
package zwc.com.cloverstudio.app.corelibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import zwc.com.cloverstudio.app.corelibs.application.CoreApplication;

/**
 * 磁盘缓存（SharedPreferences 文件 core_data），不存在的 key 返回 ""
 */
public class DataTool {

    private static final String DATA_NAME = "core_data";
    private final SharedPreferences preferences;

    private DataTool(Context context) {
        preferences = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
    }

    public static DataTool getInstance() {
        // This needs CoreApplication.onCreate to have run first; otherwise the static instance is
        // null.
        return new DataTool(CoreApplication.getCoreApplication());
    }

    /**
     * val 为 null 时删除该 key
     */
    public void cacheData(String key, String val) {
        // commit writes synchronously on the calling thread, unlike the apply used by
        // PreferencesUtils.
        preferences.edit().putString(key, val).commit();
    }

    public String getCacheData(String key) {
        return preferences.getString(key, "");
    }
}
