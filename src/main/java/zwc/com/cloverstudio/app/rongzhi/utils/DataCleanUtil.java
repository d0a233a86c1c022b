/*
 * Deletes one app-private database by name.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.content.Context;

public class DataCleanUtil {

    /**
     * 删除应用内指定名称的数据库
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        // Its boolean result is discarded, so callers cannot tell whether the database existed.
        context.deleteDatabase(dbName);
    }
}
