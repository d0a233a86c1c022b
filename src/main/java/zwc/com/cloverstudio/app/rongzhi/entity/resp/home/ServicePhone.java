/*
 * Read-only holder of a phone string and two time strings, amTime and pmTime, with no parsing.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

public class ServicePhone {
    private String phone;
    private String amTime;
    private String pmTime;

    public String getPhone() {
        return phone;
    }

    public String getAmTime() {
        return amTime;
    }

    public String getPmTime() {
        return pmTime;
    }
}
