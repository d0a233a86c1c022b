/*
 * Static bitmap memory cache keyed by string; initCache must run before any add or get, because
 * mMemoryCache is null until it does.
 */
package zwc.com.cloverstudio.app.rongzhi.libs;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存
 */
public class LruImageCache {

    private static LruCache<String, Bitmap> mMemoryCache;

    /**
     * 使用最大可用内存的 1/8 作为缓存（单位 KB）
     */
    public static void initCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The limit and the entry sizes share the KB unit: a 256 MB heap gives 262144 / 8 = 32768
        // KB, and a 1080x1920 ARGB_8888 bitmap counts as 8100 KB.
        mMemoryCache = new LruCache<String, Bitmap>(maxMemory / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry is kept, so adding under a used key never replaces it.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public static Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }
}
