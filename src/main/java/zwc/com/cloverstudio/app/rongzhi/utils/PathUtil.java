/*
 * Resolves a Uri to a file path by delegating to MFileUtil.getFilePath with a null third argument.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.content.Context;
import android.net.Uri;

public class PathUtil {

    public static String getRealPathFromURI(Context context, Uri uri) {
        return MFileUtil.getFilePath(context, uri, null);
    }
}
