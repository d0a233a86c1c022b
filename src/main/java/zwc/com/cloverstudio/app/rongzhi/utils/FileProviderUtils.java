/*
 * Turns a local file into a Uri that another app can open, and fills an Intent with it and a MIME
 * type taken from the file extension.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * FileProvider 授权名：包名 + ".provider"
 */
public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    public static void setIntentDataAndType(Context context, Intent intent, File file, boolean writeAble) {
        String name = file.getName();
        // Takes the text after the last dot, lowercased: "Report.PDF" gives "pdf", and a name with
        // no dot gives the whole name, because lastIndexOf returns -1 and +1 makes 0.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        intent.setDataAndType(getUriForFile(context, file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
