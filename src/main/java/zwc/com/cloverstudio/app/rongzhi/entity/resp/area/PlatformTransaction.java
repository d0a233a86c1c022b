/*
 * A statistic entry with name, num and unit as text plus an image resource id. Only num and resId
 * can change after creation. num is a String, so any number formatting is kept as received.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.area;

public class PlatformTransaction {
    private String name;
    private String num;
    private String unit;
    private int resId;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
