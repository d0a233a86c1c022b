/*
 * Gets a local file for an image URL through Glide's download-only path.
 */
package zwc.com.cloverstudio.app.rongzhi.core.camera;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片缓存文件
 */
public class ImageCacheUtils {

    /**
     * Glide 4.x 下载（或取已缓存的）图片文件，失败返回 null；须在子线程调用
     */
    public static File getCacheFileTo4x(Context context, String url) {
        try {
            // submit().get() blocks until Glide has the file, either from its disk cache or after
            // downloading. Interruption and load failures are printed and turned into null.
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
