/*
 * Application subclass that stores itself in a static field at startup so other code can reach it
 * without a Context. It also holds a process-lifetime string cache in memory and hands out the
 * disk stores. Reads from the disk cache go through DataTool, and preferences go through
 * PreferencesUtils. Both rely on the static instance having been set by onCreate.
 */
package zwc.com.cloverstudio.app.corelibs.application;

import android.app.Application;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import zwc.com.cloverstudio.app.corelibs.utils.DataTool;
import zwc.com.cloverstudio.app.corelibs.utils.PreferencesUtils;

public class CoreApplication extends Application {

    private static CoreApplication coreApplication;
    //内存缓存，进程结束即失效
    private final Map<String, String> memoryCache = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getCoreApplication returns null, and DataTool.getInstance depends
        // on this value.
        coreApplication = this;
    }

    public static CoreApplication getCoreApplication() {
        return coreApplication;
    }

    /**
     * An absent key is ignored. An absent value removes the entry, because ConcurrentHashMap
     * rejects null values.
     */
    public void cacheData(Optional<String> key, Optional<String> val) {
        if (!key.isPresent()) return;
        if (val.isPresent()) {
            memoryCache.put(key.get(), val.get());
        } else {
            memoryCache.remove(key.get());
        }
    }

    public Optional<String> getCacheData(Optional<String> key) {
        // Optional.map turns a missing entry into an empty Optional, so callers get empty both for
        // an absent key and for an uncached one.
        return key.map(memoryCache::get);
    }

    public void clearCacheData() {
        memoryCache.clear();
    }

    /**
     * 读取磁盘缓存（与 DataTool 同一存储）
     */
    public String readDataFromDisk(Optional<String> key) {
        // An absent key is passed on to DataTool as null.
        return DataTool.getInstance().getCacheData(key.orElse(null));
    }

    public PreferencesUtils getPreferencesUtils() {
        return PreferencesUtils.getPreferencesUtils(this);
    }
}
