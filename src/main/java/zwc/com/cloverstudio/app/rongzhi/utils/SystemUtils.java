/*
 * Static helpers for logging, regex checks on user input, dialing and reading the top task. Every
 * checker returns false for null. Most use String.matches, which needs the whole string to fit the
 * pattern.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.regex.Pattern;

public class SystemUtils {

    private static final String TAG = "rongzhi";
    /**
     * Holds ASCII punctuation plus full-width forms such as ！，。【】；. It leaves out the hyphen,
     * underscore, double quote, backslash and space, so "a-b" is not flagged.
     */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");

    public static void log(Object msg) {
        // String.valueOf lets a null message log as "null" instead of throwing.
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * 11 位手机号
     */
    public static boolean isTelphoneNumber(String text) {
        // A 1 followed by ten digits: "12345678901" passes, while "+8612345678901" or a 10-digit
        // value fails.
        return text != null && text.matches("^1\\d{10}$");
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    /**
     * 全部是数字
     */
    public static boolean isDigit(String text) {
        // An empty string fails, because + needs at least one digit.
        return text != null && text.matches("^\\d+$");
    }

    /**
     * 全部是字母
     */
    public static boolean isLetter(String text) {
        // Accepts ASCII letters only, so Chinese or accented letters fail.
        return text != null && text.matches("^[A-Za-z]+$");
    }

    /**
     * 只有特殊字符（非字母数字）
     */
    public static boolean hasOnlySp(String text) {
        // Chinese text counts as special here: "中文" passes because it has no ASCII letter or
        // digit.
        return text != null && text.matches("^[^A-Za-z0-9]+$");
    }

    /**
     * 含特殊字符
     */
    public static boolean isConSpeChar(String text) {
        return text != null && SPECIAL_CHAR.matcher(text).find();
    }

    /**
     * 含特殊字符或空白
     */
    public static boolean isConSpeCharAndSpace(String text) {
        // A plain space or tab makes this true even when isConSpeChar is false.
        return text != null && (isConSpeChar(text) || Pattern.compile("\\s").matcher(text).find());
    }

    /**
     * 含非汉字字符
     */
    public static boolean isUnChineseChar(String text) {
        // True if at least one character is outside U+4E00..U+9FA5: "中文" gives false, "中文a" true
        // and "" false.
        return text != null && text.matches(".*[^\\u4e00-\\u9fa5].*");
    }

    /**
     * 去掉非汉字字符
     */
    public static String filterUnChineseChar(String text) {
        // "A中b文1" becomes "中文".
        return text == null ? null : text.replaceAll("[^\\u4e00-\\u9fa5]", "");
    }

    /**
     * 邀请码：6 位字母或数字
     */
    public static boolean isPromotionCode(String text) {
        // Needs exactly six ASCII letters or digits, so five or seven fail.
        return text != null && text.matches("^[A-Za-z0-9]{6}$");
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and needs no call permission; the user places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 当前任务栈信息
     */
    public static ActivityManager.RunningTaskInfo getRunningTaskInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // Returns an empty RunningTaskInfo instead of null when no task is reported, so its fields
        // can be read without a null check, though they stay unset.
        return tasks.isEmpty() ? new ActivityManager.RunningTaskInfo() : tasks.get(0);
    }

    public static String getDataWithDefVal(String val, String defVal) {
        // TextUtils.isEmpty treats only null and "" as empty, so "  " is returned unchanged.
        return TextUtils.isEmpty(val) ? defVal : val;
    }
}
