/*
 * Maps integer service numbers to mipmap resource ids, filled once in a static block when the
 * class is first used.
 */
package zwc.com.cloverstudio.app.rongzhi.consts;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ServiceIcon {

    /**
     * Only the keys put below exist; get on any other number, such as 8 or 20, returns null, and
     * unboxing that to int throws.
     */
    public static final Map<Integer, Integer> SERVICE_ICON_MAP = new HashMap<>();

    static {
        SERVICE_ICON_MAP.put(0, R.mipmap.zr_ser_img_8);
        SERVICE_ICON_MAP.put(1, R.mipmap.zr_ser_img_1);
        SERVICE_ICON_MAP.put(2, R.mipmap.zr_ser_img_2);
        SERVICE_ICON_MAP.put(3, R.mipmap.zr_ser_img_3);
        SERVICE_ICON_MAP.put(4, R.mipmap.zr_ser_img_4);
        // Keys 4 and 21 share the same icon.
        SERVICE_ICON_MAP.put(21, R.mipmap.zr_ser_img_4);
        SERVICE_ICON_MAP.put(5, R.mipmap.zr_ser_img_5);
        SERVICE_ICON_MAP.put(6, R.mipmap.zr_me_btn_xx);
        SERVICE_ICON_MAP.put(7, R.mipmap.zr_ser_img_7);
        SERVICE_ICON_MAP.put(17, R.mipmap.ic_know);
        SERVICE_ICON_MAP.put(18, R.mipmap.ic_team);
    }
}
