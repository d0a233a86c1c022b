/*
 * Turns a picked Uri into a local file path that plain file APIs can read. A file-scheme or
 * scheme-less Uri gives its own path. Any other Uri is copied into the app cache under picked/,
 * named after the provider's display name where one can be read. Failures are logged, and the
 * failing copy returns null.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;

public class MFileUtil {

    /**
     * 取 Uri 对应的本地文件路径：file:// 直接返回；content:// 复制到缓存目录后返回副本路径；失败返回 null。
     * 路径同步返回，laterCallback 不会被调用（调用方两条路都处理）。
     */
    public static String getFilePath(Context context, Uri uri, Consumer<String> laterCallback) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // This is the fallback name, "file_" plus the current millisecond count, used when the
        // provider reports no usable display name.
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // Only the last path segment of the display name is kept, and empty, "." and ".."
                // names fall back, so the copy lands directly inside picked/.
                String display = new File(cursor.getString(0)).getName();
                if (!display.isEmpty() && !".".equals(display) && !"..".equals(display)) {
                    name = display;
                }
            }
        } catch (Exception e) {
            // A failed name lookup is only logged, and the copy still goes ahead under the
            // fallback name.
            SystemUtils.log(e.getMessage());
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File target = new File(dir, name);
        // Any exception while opening or copying the stream is logged, and null is returned
        // instead of a path.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            SystemUtils.log("读取文件失败：" + e.getMessage());
            return null;
        }
    }
}
