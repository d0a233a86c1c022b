/*
 * Contract for turning a resource URL into the path of its local cached file.
 */
package zwc.com.cloverstudio.app.rongzhi.core.camera;

import android.content.Context;

public interface CacheResourcesEngine {

    /**
     * 应用内Multi-level cache path
     */
    String onCachePath(Context context, String url);

}
