/*
 * Thin wrapper over JPushInterface for initialising, binding an alias and tag, and pausing or
 * resuming delivery.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.content.Context;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：别名 = 城市编码 + 账号，标签 = 城市
 */
public class MyPushTool {

    /**
     * Every call passes this same sequence, so replies to alias and tag requests cannot be told
     * apart by sequence.
     */
    private static final int SEQUENCE = 1;

    public static void initPush(Context context) {
        JPushInterface.init(context);
    }

    public static void setAliasAndTag(Context context, String alias, String tag) {
        JPushInterface.setAlias(context, SEQUENCE, alias);
        // Replaces the tag set with exactly one tag.
        JPushInterface.setTags(context, SEQUENCE, Collections.singleton(tag));
    }

    public static void deleteAliasAndTag(Context context) {
        JPushInterface.deleteAlias(context, SEQUENCE);
        // Clears the alias and all tags, undoing setAliasAndTag.
        JPushInterface.cleanTags(context, SEQUENCE);
    }

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }
}
