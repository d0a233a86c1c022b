/*
 * Singleton cache engine that asks ImageCacheUtils for the cached file of a URL. It returns that
 * file's absolute path, or an empty string when null comes back.
 */
package zwc.com.cloverstudio.app.rongzhi.core.camera;

import android.content.Context;

import java.io.File;

public class GlideCacheEngine implements CacheResourcesEngine {

    private static final int GLIDE_VERSION = 4;

    @Override
    public String onCachePath(Context context, String url) {
        File cacheFile = ImageCacheUtils.getCacheFileTo4x(context, url);
        return cacheFile != null ? cacheFile.getAbsolutePath() : "";
    }

    private GlideCacheEngine() {
    }

    private static GlideCacheEngine instance;

    /**
     * Created lazily on the first call; every later call returns that same instance.
     */
    public static GlideCacheEngine createCacheEngine() {
        if (null == instance) {
            synchronized (GlideCacheEngine.class) {
                if (null == instance) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }
}
