/*
 * Read-only pair of a vkey and a value string; neither field has a setter here.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

public class CoachDemandTypeBasic {
    private String vkey;
    private String value;

    public String getVkey() {
        return vkey;
    }

    public String getValue() {
        return value;
    }
}
