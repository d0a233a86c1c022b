/* Stand-in for JCore's JCollectionAuth (JPush/JCore, not served): remembers whether data collection is allowed. */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static boolean auth;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }
}
