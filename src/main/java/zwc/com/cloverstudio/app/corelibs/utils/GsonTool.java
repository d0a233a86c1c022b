/*
 * Turns JSON text into objects through one shared Gson instance.
 */
package zwc.com.cloverstudio.app.corelibs.utils;

import com.google.gson.Gson;

public class GsonTool {

    private static final Gson GSON = new Gson();

    /**
     * json 转对象，json 为空或格式错误时返回 null
     */
    public static <T> T getObjFromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
