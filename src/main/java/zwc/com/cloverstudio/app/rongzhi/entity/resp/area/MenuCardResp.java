/*
 * Response that carries four PlatformTransaction slots next to the BasicResp fields. Each slot is
 * its own field with its own getter and setter, not an entry in a list. Callers therefore address
 * the slots by number, and a fifth slot would need a new field and new accessors.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.area;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class MenuCardResp extends BasicResp {
    /**
     * Each slot starts as null and stays null until its own setter is called, so readers must
     * check each one separately.
     */
    private PlatformTransaction platformTransaction1;
    private PlatformTransaction platformTransaction2;
    private PlatformTransaction platformTransaction3;
    private PlatformTransaction platformTransaction4;

    public void setPlatformTransaction1(PlatformTransaction platformTransaction1) {
        this.platformTransaction1 = platformTransaction1;
    }

    public PlatformTransaction getPlatformTransaction1() {
        return platformTransaction1;
    }

    public void setPlatformTransaction2(PlatformTransaction platformTransaction2) {
        this.platformTransaction2 = platformTransaction2;
    }

    public PlatformTransaction getPlatformTransaction2() {
        return platformTransaction2;
    }

    public void setPlatformTransaction3(PlatformTransaction platformTransaction3) {
        this.platformTransaction3 = platformTransaction3;
    }

    public PlatformTransaction getPlatformTransaction3() {
        return platformTransaction3;
    }

    public void setPlatformTransaction4(PlatformTransaction platformTransaction4) {
        this.platformTransaction4 = platformTransaction4;
    }

    public PlatformTransaction getPlatformTransaction4() {
        return platformTransaction4;
    }
}
